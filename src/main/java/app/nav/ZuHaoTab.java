/*
 * A BaseTab subclass that supplies MainZhActivity as its activity class.
 */
package app.nav;

import tab.BaseTab;

import com.a3733.gamebox.vest.zuhao.ui.MainZhActivity;

public class ZuHaoTab extends BaseTab {

    @Override
    public Class<?> getActivityClass() {
        return MainZhActivity.class;
    }

}
