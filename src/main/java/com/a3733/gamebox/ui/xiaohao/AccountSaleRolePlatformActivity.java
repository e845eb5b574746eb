package com.a3733.gamebox.ui.xiaohao;

import app.promo.ActivityRouter.IntentExtras;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.accountsale.AccountSaleChooseRolePlatformAdapter;
import com.a3733.gamebox.bean.JBeanAccountSaleChooseGameList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.widget.XiaoHaoTradePlatformView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the platform a sold role plays on; the adapter returns the choice as "play_from_bean".
 */
public class AccountSaleRolePlatformActivity extends BaseRecyclerActivity {

    /**
     * The three platforms offered, in display order. The rows are built from these names alone,
     * with no request.
     */
    public static final String[] PLATFORMS = {XiaoHaoTradePlatformView.ANDROID, XiaoHaoTradePlatformView.IOS,
            XiaoHaoTradePlatformView.ALL};

    /**
     * The platform passed in. It may be null when none has been picked yet, and then no row is
     * checked.
     */
    public JBeanAccountSaleChooseGameList.PlayFrom selected;
    public AccountSaleChooseRolePlatformAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sale_role_platform;
    }

    @Override
    protected void parseIntent() {
        selected = (JBeanAccountSaleChooseGameList.PlayFrom) getIntent().getSerializableExtra(IntentExtras.EXTRA_BEAN);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("选择角色平台");
    }

    @Override
    protected boolean isAutoRefreshFirstTime() {
        // Off because init calls onRefresh itself once the adapter exists; the rows need no server
        // data.
        return false;
    }

    @Override
    public void init() {
        adapter = new AccountSaleChooseRolePlatformAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        List<JBeanAccountSaleChooseGameList.PlayFrom> list = new ArrayList<>();
        for (String name : PLATFORMS) {
            JBeanAccountSaleChooseGameList.PlayFrom playFrom = new JBeanAccountSaleChooseGameList.PlayFrom();
            playFrom.setName(name);
            // Matched by name only, so a passed platform whose name is not one of PLATFORMS leaves
            // every row unchecked.
            playFrom.setCheck(selected != null && name.equals(selected.getName()));
            list.add(playFrom);
        }
        adapter.addItems(list, true);
        // There is never a further page.
        recyclerView.onOk(false, null);
    }

    @Override
    public void onLoadMore() {
        recyclerView.onOk(false, null);
    }
}
