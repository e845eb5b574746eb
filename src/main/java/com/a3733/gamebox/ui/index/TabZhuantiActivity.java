package com.a3733.gamebox.ui.index;

import android.content.Context;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.ZhuantiAdapter;
import com.a3733.gamebox.bean.BeanZhuanti;
import com.a3733.gamebox.bean.JBeanZhuantiIndex;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

import util.ActivityUtil;

/**
 * 专题列表，分页加载；点专题进入其游戏列表。
 */
public class TabZhuantiActivity extends BaseRecyclerActivity {

    public ZhuantiAdapter adapter;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, TabZhuantiActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_zhuanti;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("专题");
    }

    @Override
    public void init() {
        adapter = new ZhuantiAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again at page 1. Load-more keeps the page that follows the last good
        // answer.
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    public void loadPage() {
        GameApi.getInstance().getZhuantiIndex(page, mActivity, new ApiCallback<JBeanZhuantiIndex>() {
            @Override
            public void onOk(JBeanZhuantiIndex bean) {
                List<BeanZhuanti> list = bean.getData() == null ? null : bean.getData().getList();
                // The flag is true only for page 1, the page a refresh asks for.
                adapter.addItems(list, page == 1);
                // The page moves on only after a good answer, so a failed load asks for the same
                // page again.
                page++;
                // An empty or missing list counts as no more data, with this text for an empty
                // page.
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无专题");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
