package com.a3733.gamebox.ui.up;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.up.UpLoaderAdapter;
import com.a3733.gamebox.bean.BeanUpLoader;
import com.a3733.gamebox.bean.BeanUserIndexInfo;
import com.a3733.gamebox.ui.index.BaseListActivity;

/**
 * The uploaders the user follows; one unfollowed leaves the list, and an emptied list reloads.
 */
public class FocusUpActivity extends BaseListActivity<BeanUserIndexInfo.UpBean> {

    @Override
    protected HMBaseAdapter<BeanUserIndexInfo.UpBean> createAdapter() {
        UpLoaderAdapter upAdapter = new UpLoaderAdapter(this);
        // Whatever the adapter reports through this listener reloads the whole list through
        // onRefresh.
        upAdapter.setListener(this::onRefresh);
        return upAdapter;
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_focus_up);
    }

    @Override
    protected void loadPage(int page) {
        // getData picks the page's items out of the response for the base list.
        GameApi.getInstance().getFocusUpers(this, page, pageCallback(BeanUpLoader::getData));
    }
}
