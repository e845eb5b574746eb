package com.a3733.gamebox.ui.index;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanOnline;

/**
 * The games played online, without download.
 */
public class OnlineGameActivity extends BaseGameListActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.play_online);
    }

    @Override
    protected void loadPage(int page) {
        GameApi.getInstance().getOnlineList(this, page, new ApiCallback<JBeanOnline>() {
            @Override
            public void onOk(JBeanOnline bean) {
                onPageOk(bean.getData() == null ? null : bean.getData().getList(), bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                onPageNg(code, msg);
            }
        });
    }
}
