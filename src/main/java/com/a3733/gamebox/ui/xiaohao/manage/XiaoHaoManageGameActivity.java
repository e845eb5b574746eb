package com.a3733.gamebox.ui.xiaohao.manage;

import android.content.Context;
import android.content.Intent;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameRecycleAccountAdapter;
import com.a3733.gamebox.bean.JBeanXiaoHaoManage;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.widget.dialog.XiaoHaoManageDialog;

import java.util.List;

import util.ActivityUtil;

/**
 * The user's sub-accounts (xiaohao) of one game; a tap opens the manage dialog of that account
 * (rename, recycle, sell).
 */
public class XiaoHaoManageGameActivity extends BaseRecyclerActivity {

    public static final String EXTRA_GAME = "game";

    /**
     * This may be null. The title then falls back to the generic one and the request goes out with
     * an empty app id.
     */
    public JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean game;
    public GameRecycleAccountAdapter adapter;

    public static void start(Context context, JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean game) {
        Intent intent = new Intent(context, XiaoHaoManageGameActivity.class);
        intent.putExtra(EXTRA_GAME, game);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        // The layout is shared with XiaoHaoManageHomeActivity.
        return R.layout.activity_xiao_hao_manage_home;
    }

    @Override
    public void parseIntent() {
        game = (JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean) getIntent().getSerializableExtra(EXTRA_GAME);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText(game == null ? "小号管理" : game.getTitle());
    }

    @Override
    public void init() {
        // The adapter's selection hook is overridden so a tap opens the manage dialog instead.
        adapter = new GameRecycleAccountAdapter(mActivity) {
            @Override
            public void setSelect(JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean xiaoHao) {
                // A null pick is ignored.
                if (xiaoHao != null) {
                    XiaoHaoManageDialog dialog = new XiaoHaoManageDialog(mActivity, xiaoHao);
                    // Any change made in the dialog reloads the list from page 1, since a rename
                    // or recycle alters the rows. The returned nickname is not used.
                    dialog.setOnManageListener(nickname -> onRefresh());
                    dialog.show();
                }
            }
        };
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
        // An empty app id is sent when no game was passed.
        String appId = game == null ? "" : game.getAppId();
        GameApi.getInstance().getXiaoHaoManageByApp(mActivity, page, "", appId, new ApiCallback<JBeanXiaoHaoManage>() {
            @Override
            public void onOk(JBeanXiaoHaoManage bean) {
                // A response without data counts as an empty page.
                List<JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean> list =
                        bean.getData() == null ? null : bean.getData().getList();
                // The first page replaces the list and later pages append.
                adapter.addItems(list, page == 1);
                // The page advances only on success.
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
