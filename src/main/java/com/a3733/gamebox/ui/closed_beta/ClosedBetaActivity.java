package com.a3733.gamebox.ui.closed_beta;

import android.content.Context;

import util.ActivityUtil;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.ClosedBetaAdapter;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaList;
import com.a3733.gamebox.ui.index.BaseListActivity;

/**
 * The games in closed beta with their perks; the list comes whole and reloads after the user
 * joins a beta or claims a perk.
 */
public class ClosedBetaActivity extends BaseListActivity<JBeanClosedBetaList.ClosedBetaBean> {

    public static void start(Context context) {
        ActivityUtil.startActivity(context, ClosedBetaActivity.class);
    }

    /**
     * Paging is off, so the whole list arrives in one request.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected HMBaseAdapter<JBeanClosedBetaList.ClosedBetaBean> createAdapter() {
        return new ClosedBetaAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_closed_beta);
    }

    @Override
    protected void loadPage(int page) {
        // The page number is ignored because the single request returns every closed beta.
        GameApi.getInstance().getClosedBetaList(this, pageCallback(JBeanClosedBetaList::getData));
    }
}
