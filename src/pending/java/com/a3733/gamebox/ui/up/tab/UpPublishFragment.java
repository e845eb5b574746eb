package com.a3733.gamebox.ui.up.tab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.up.UpPublishAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * An uploader's page tab: the games the uploader published.
 */
public class UpPublishFragment extends BaseRecyclerFragment {

    public UpPublishAdapter adapter;
    public String userId;

    public static UpPublishFragment newInstance(String userId) {
        UpPublishFragment fragment = new UpPublishFragment();
        Bundle args = new Bundle();
        args.putString(UpDynamicFragment.ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void readArguments() {
        userId = getArguments() == null ? null : getArguments().getString(UpDynamicFragment.ARG_USER_ID);
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        adapter = new UpPublishAdapter(mActivity);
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
        GameApi.getInstance().getUpGameList(mActivity, userId, page, new ApiCallback<BeanGameList>() {
            @Override
            public void onOk(BeanGameList bean) {
                if (closed) {
                    return;
                }
                List<BeanGame> list = bean.getData() == null ? null : bean.getData().getList();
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
