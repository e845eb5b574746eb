package com.a3733.gamebox.ui.index;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.up.UpDynamicAdapter;
import com.a3733.gamebox.bean.JBeandDynamic;
import com.a3733.gamebox.bean.cy.BeanComment;

/**
 * What players post about their games (the dynamics), newest first.
 */
public class DynamicMainActivity extends BaseListActivity<BeanComment> {

    private static final int PAGE_SIZE = 20;

    @Override
    protected HMBaseAdapter<BeanComment> createAdapter() {
        // The same rows as the detail screen's replies.
        return new UpDynamicAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.tab_dynamic);
    }

    @Override
    protected void loadPage(int page) {
        // getData is already the list of posts, so it serves directly as the page of items.
        GameApi.getInstance().getDynamicList(0, page, PAGE_SIZE, this, pageCallback(JBeandDynamic::getData));
    }
}
