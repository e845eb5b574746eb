package com.a3733.gamebox.ui.index;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.MakeGoldAdapter;
import com.a3733.gamebox.bean.BeanGame;

/**
 * Earn gold coins: the games that pay gold coins for being installed and played, with what each
 * pays.
 */
public class BtnMakeGoldActivity extends BaseGameListActivity {

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        // Its own adapter, which shows what each game pays.
        return new MakeGoldAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_make_gold);
    }

    @Override
    protected void loadPage(int page) {
        // This request takes the activity before the page, unlike the other lists.
        GameApi.getInstance().getIntegralApps(this, page, gameListCallback());
    }
}
