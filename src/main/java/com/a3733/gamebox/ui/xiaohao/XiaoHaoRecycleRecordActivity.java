package com.a3733.gamebox.ui.xiaohao;

import android.content.Context;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.BuyXiaoHaoRecycleRecordAdapter;
import com.a3733.gamebox.bean.JBeanXiaoHaoMyRecycle;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

import util.ActivityUtil;

/**
 * 我的小号回收记录，分页加载；可赎回的记录在列表里赎回，成功后整页刷新。
 */
public class XiaoHaoRecycleRecordActivity extends BaseRecyclerActivity {

    public BuyXiaoHaoRecycleRecordAdapter adapter;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, XiaoHaoRecycleRecordActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiao_hao_recycle_record;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("回收记录");
    }

    @Override
    public void init() {
        adapter = new BuyXiaoHaoRecycleRecordAdapter(this);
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

    public void loadPage() {
        GameApi.getInstance().getXiaoHaoMyRecycle(mActivity, page, new ApiCallback<JBeanXiaoHaoMyRecycle>() {
            @Override
            public void onOk(JBeanXiaoHaoMyRecycle bean) {
                JBeanXiaoHaoMyRecycle.DataBean data = bean.getData();
                // A response without data counts as an empty page.
                List<JBeanXiaoHaoMyRecycle.DataBean.XiaoHaoRecycleRecordBean> list = data == null ? null : data.getList();
                // text1 comes with every page. A page without data keeps the text shown before.
                if (data != null) {
                    adapter.setText1(data.getText1());
                }
                // The first page replaces the list and later pages append.
                adapter.addItems(list, page == 1);
                // The page advances only on success, so a failed page is asked again.
                page++;
                // An empty or null page ends paging.
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无回收记录");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
