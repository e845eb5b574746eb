package com.a3733.gamebox.ui.up.tab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.up.UpDynamicAdapter;
import com.a3733.gamebox.bean.BeanUpDynamic;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * An uploader's page tab: what the uploader wrote (comments), newest first.
 */
public class UpDynamicFragment extends BaseRecyclerFragment {

    public static final String ARG_USER_ID = "user_id";

    public UpDynamicAdapter adapter;
    public String userId;

    public static UpDynamicFragment newInstance(String userId) {
        UpDynamicFragment fragment = new UpDynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void readArguments() {
        userId = getArguments() == null ? null : getArguments().getString(ARG_USER_ID);
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        adapter = new UpDynamicAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    private void loadPage() {
        GameApi.getInstance().getUpComments(mActivity, userId, page, new ApiCallback<BeanUpDynamic>() {
            @Override
            public void onOk(BeanUpDynamic bean) {
                if (closed) {
                    return;
                }
                List<BeanComment> list = bean.getData();
                adapter.addItems(list, page == 1);
                page++;
                recyclerView.onOk(list != null && !list.isEmpty(), bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                if (!closed) {
                    recyclerView.onNg(code, msg);
                }
            }
        });
    }
}
