package com.a3733.gamebox.ui.zhuanyou;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.ZhuanyouRuleAdapter;
import com.a3733.gamebox.bean.JBeanZhuanyouRule;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.ArrayList;

import util.ActivityUtil;

/**
 * The transfer schemes a game offers, under the player's transfer point balance; picking one opens
 * the application form. Pulling down asks the server for the rules again.
 */
public class ZhuanyouChooseSchemeActivity extends BaseRecyclerActivity {

    public static final String EXTRA_RULE = "rule";

    public JBeanZhuanyouRule.DataBean rule;
    public ZhuanyouRuleAdapter adapter;

    public static void start(Activity activity, JBeanZhuanyouRule jBeanZhuanyouRule) {
        Intent intent = new Intent(activity, ZhuanyouChooseSchemeActivity.class);
        // Only the data part is passed. If it is null, the screen shows nothing and pulling down
        // does not request anything.
        intent.putExtra(EXTRA_RULE, jBeanZhuanyouRule.getData());
        ActivityUtil.startActivity(activity, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void parseIntent() {
        rule = (JBeanZhuanyouRule.DataBean) getIntent().getSerializableExtra(EXTRA_RULE);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.f1_choose_zhuanyou_scheme));
    }

    @Override
    protected boolean isAutoRefreshFirstTime() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void init() {
        adapter = new ZhuanyouRuleAdapter(this);
        recyclerView.setAdapter(adapter);
        showRule(rule, null);
    }

    @Override
    public void onRefresh() {
        // Without a game there is no id to ask with, so the refresh just ends.
        if (rule == null || rule.getGame() == null) {
            recyclerView.onOk(false, null);
            return;
        }
        GameApi.getInstance().getZhuanyouRules(this, rule.getGame().getId(), new ApiCallback<JBeanZhuanyouRule>() {
            @Override
            public void onOk(JBeanZhuanyouRule bean) {
                // A response without data keeps the rules shown before, while its message is still
                // shown.
                if (bean.getData() != null) {
                    rule = bean.getData();
                }
                showRule(rule, bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    public final void showRule(JBeanZhuanyouRule.DataBean data, String msg) {
        // The message becomes the empty-list text.
        if (data == null) {
            recyclerView.onOk(false, msg);
            return;
        }
        adapter.setSubmit(data.getGame());
        // The transfer point balance is shown as its decimal string.
        adapter.setData(String.valueOf(data.getBal()));
        adapter.setDescribe(data.getDescribe());
        // A null list is shown as empty rather than passed on.
        adapter.addItem(data.getList() == null ? new ArrayList<>() : data.getList(), 1);
        // The rules come whole, so there is never a further page.
        recyclerView.onOk(false, msg);
    }
}
