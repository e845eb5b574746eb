package com.a3733.gamebox.ui.user;

import android.content.Context;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.player.MyRecommendListAdapter;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

import util.ActivityUtil;

/**
 * The game recommendations the user has written, page by page.
 */
public class MyRecommendListActivity extends BaseRecyclerActivity {

    public MyRecommendListAdapter adapter;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, MyRecommendListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_recommend_list;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("我的推荐");
    }

    @Override
    public void init() {
        adapter = new MyRecommendListAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the next load replace the list.
        page = 1;
        loadRecommends();
    }

    @Override
    public void onLoadMore() {
        loadRecommends();
    }

    public void loadRecommends() {
        GameApi.getInstance().getRecommendList(mActivity, page, new ApiCallback<JBeanPlayerRecommendList>() {
            @Override
            public void onOk(JBeanPlayerRecommendList bean) {
                // A response without a data object counts as an empty page.
                List<JBeanPlayerRecommendList.DataBean.DataList> list =
                        bean.getData() == null ? null : bean.getData().getList();
                adapter.addItems(list, page == 1);
                // The page moves on only after a success, so a failed load-more asks for the same
                // page again.
                page++;
                // More pages are expected only while a page comes back non-empty.
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无推荐");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
