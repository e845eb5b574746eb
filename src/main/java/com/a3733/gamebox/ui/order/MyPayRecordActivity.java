/*
 * Hosts two tabs of payment records, successful and unpaid, under a "My orders" title, with the
 * toolbar and status bar tinted the same grey.
 */
package com.a3733.gamebox.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import util.ActivityUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseTabActivity;
import com.a3733.gamebox.ui.order.fragment.MyPayRecordFragment;

public class MyPayRecordActivity extends BaseTabActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_pay_record;
    }

    @Override
    public void parseIntent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument is the status value the adapter shows as paid (2) or unpaid (1). Both pages
        // are added before setupViewPager so the pager is built with both tabs.
        pagerAdapter.addItem(MyPayRecordFragment.newInstance(2), "支付成功");
        pagerAdapter.addItem(MyPayRecordFragment.newInstance(1), "未支付");

        setupViewPager();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyPayRecordActivity.class);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("我的订单");
        applyToolbarStyle();
        toolbar.setTitleBgColor(R.color.ysf_grey_F9F9F9);
        View viewStatusBar = findViewById(R.id.viewStatusBar);
        // The layout may not contain viewStatusBar, so the tint is applied only when it exists.
        if (viewStatusBar != null)
            viewStatusBar.setBackgroundResource(R.color.ysf_grey_F9F9F9);
    }
}
