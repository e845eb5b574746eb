package com.a3733.gamebox.ui.xiaohao.manage;

import android.content.Context;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.XiaoHaoManageByGameAdapter;
import com.a3733.gamebox.bean.JBeanXiaoHaoManage;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

import util.ActivityUtil;

/**
 * The user's game sub-accounts (xiaohao), by game, page by page.
 */
public class XiaoHaoManageHomeActivity extends BaseRecyclerActivity {

    public XiaoHaoManageByGameAdapter adapter;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, XiaoHaoManageHomeActivity.class);
    }

    @Override
    public int getLayoutId() {
        // The same layout as XiaoHaoManageGameActivity.
        return R.layout.activity_xiao_hao_manage_home;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("小号管理");
    }

    @Override
    public void init() {
        adapter = new XiaoHaoManageByGameAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadXiaoHao();
    }

    @Override
    public void onLoadMore() {
        loadXiaoHao();
    }

    public void loadXiaoHao() {
        GameApi.getInstance().getXiaoHaoManage(mActivity, page, "", new ApiCallback<JBeanXiaoHaoManage>() {
            @Override
            public void onOk(JBeanXiaoHaoManage bean) {
                // A response without data counts as an empty page.
                List<JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean> list =
                        bean.getData() == null ? null : bean.getData().getList();
                // The first page replaces the list and later pages append.
                adapter.addItems(list, page == 1);
                // The page advances only on success, so a failed page is retried.
                page++;
                // An empty or null page ends paging.
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无小号");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
