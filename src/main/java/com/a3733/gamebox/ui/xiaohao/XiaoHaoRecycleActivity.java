package com.a3733.gamebox.ui.xiaohao;

import android.content.Context;
import android.content.Intent;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.BuyXiaoHaoRecycleAdapter;
import com.a3733.gamebox.bean.JBeanXiaoHaoAllPlayer;
import com.a3733.gamebox.bean.JBeanXiaoHaoManage;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

import util.ActivityUtil;

/**
 * Sub-account recycling: the user's sub-accounts that can be sold back for platform coins, all or
 * those of the given game's sub-account; the adapter recycles one and refreshes this list. The
 * title bar leads to the recycle records.
 */
public class XiaoHaoRecycleActivity extends BaseRecyclerActivity {

    public static final String EXTRA_XIAO_HAO = "xiao_hao";

    /**
     * This may be null, and then every recyclable sub-account is listed.
     */
    public JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean xiaoHao;
    public BuyXiaoHaoRecycleAdapter adapter;

    public static void start(Context context, JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean xiaoHao) {
        Intent intent = new Intent(context, XiaoHaoRecycleActivity.class);
        intent.putExtra(EXTRA_XIAO_HAO, xiaoHao);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiao_hao_recycle;
    }

    @Override
    protected void parseIntent() {
        xiaoHao = (JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean) getIntent().getSerializableExtra(EXTRA_XIAO_HAO);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("小号回收");
        // The right title opens the recycle records.
        toolbar.setTextRightTitle("回收记录").setRightTitleClickListener(v -> XiaoHaoRecycleRecordActivity.start(this));
    }

    @Override
    public void init() {
        adapter = new BuyXiaoHaoRecycleAdapter(this);
        // Fixed wording for the adapter. The second part warns that a recycled sub-account cannot
        // be got back.
        adapter.setData("回收后可获得", "平台币，回收后小号不可找回");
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
        // The list is narrowed by the passed sub-account's nickname; an empty keyword lists all.
        String keyword = xiaoHao == null ? "" : xiaoHao.getNickname();
        GameApi.getInstance().getAllPlayers(mActivity, page, "1", keyword, new ApiCallback<JBeanXiaoHaoAllPlayer>() {
            @Override
            public void onOk(JBeanXiaoHaoAllPlayer bean) {
                List<JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList> list =
                        bean.getData() == null ? null : bean.getData().getList();
                // The first page replaces the list and later pages append.
                adapter.addItems(list, page == 1);
                // The page advances only on success, so a failed page is retried on the next load
                // more.
                page++;
                // An empty or null page ends paging.
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无可回收的小号");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
