package com.a3733.gamebox.ui.index;

import app.api.GameApi;

import com.a3733.gamebox.R;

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
        // A missing data block is passed on as a null list instead of being read through.
        GameApi.getInstance().getOnlineList(this, page,
                pageCallback(bean -> bean.getData() == null ? null : bean.getData().getList()));
    }
}
