package com.a3733.gamebox.ui.up.tab;

import android.os.Bundle;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.up.UpDynamicAdapter;
import com.a3733.gamebox.bean.BeanUpDynamic;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.index.BaseListFragment;

/**
 * An uploader's page tab: what the uploader wrote (comments), newest first.
 */
public class UpDynamicFragment extends BaseListFragment<BeanComment> {

    /**
     * The user id key, shared with UpPublishFragment, which builds its arguments through userArgs.
     */
    public static final String ARG_USER_ID = "user_id";

    public String userId;

    public static UpDynamicFragment newInstance(String userId) {
        UpDynamicFragment fragment = new UpDynamicFragment();
        fragment.setArguments(userArgs(userId));
        return fragment;
    }

    /**
     * Package-private so both uploader tabs put the user id under the same key.
     */
    static Bundle userArgs(String userId) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        return args;
    }

    @Override
    protected void readArguments() {
        // Without arguments userId stays null and is passed to the request as it is.
        userId = getArguments() == null ? null : getArguments().getString(ARG_USER_ID);
    }

    @Override
    protected HMBaseAdapter<BeanComment> createAdapter() {
        return new UpDynamicAdapter(mActivity);
    }

    @Override
    protected void loadPage(int page) {
        GameApi.getInstance().getUpComments(mActivity, userId, page, pageCallback(BeanUpDynamic::getData));
    }
}
