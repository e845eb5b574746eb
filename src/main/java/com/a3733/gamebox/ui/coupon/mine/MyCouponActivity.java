/*
 * Shows the user's coupons in three tabs (available, used and expired), each a CouponFragment
 * built with a status number. It also offers a link to the coupon center and a toolbar entry to
 * the explanation page. Each resume posts the COUPON_REFRESH text on the RxBus. Opening the screen
 * turns off the login tip flag, which a successful claim in CouponListActivity turns on.
 */
package com.a3733.gamebox.ui.coupon.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import util.ActivityUtil;
import util.FastClickUtil;

import app.account.IndexConfig;

import app.api.ApiPaths;

import bus.RxBus;

import butterknife.BindView;

import com.a3733.cwbgamebox.ui.home.UpCouponCenterActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseTabActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MyCouponActivity extends BaseTabActivity {

    /**
     * Text posted on the RxBus on every resume.
     */
    public static final String COUPON_REFRESH = "coupon_refresh";

    @BindView(R.id.tvMore)
    TextView tvMore;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_mine;
    }

    @Override
    public void init() {
    }

    /**
     * Throttled, so only the first tap in any one second opens the coupon center.
     */
    public final void initListener() {
        RxView.clicks(tvMore)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ActivityUtil.startActivity(mActivity, UpCouponCenterActivity.class);
                    }
                });
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.my_voucher));
        toolbar.setTextRightTitle(getString(R.string.instructions))
                .setRightTitleClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A fast repeat tap is ignored but still tracked.
                        if (!FastClickUtil.isFastClick()) {
                            WebViewActivity.start(mActivity, ApiPaths.H5Urls.couponExplainUrl());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        toolbar.tv_right_title.setTextSize(13);
        toolbar.tv_right_title.setTextColor(mActivity.getResources().getColor(R.color.color_97));

        setupViewPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab order differs from the argument order: the second tab is built with 2 and the third
        // with 1.
        pagerAdapter.addItem(CouponFragment.newInstance(0), getString(R.string.available1));
        pagerAdapter.addItem(CouponFragment.newInstance(2), getString(R.string.used));
        pagerAdapter.addItem(CouponFragment.newInstance(1), getString(R.string.expired1));

        // Runs after the three pages are added; initToolbar also calls it.
        setupViewPager();

        IndexConfig.getInstance().setShowLoginTip(false);

        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on each resume, including the first, so listeners for COUPON_REFRESH get a reload
        // request whenever the screen comes back.
        RxBus.getDefault().post(COUPON_REFRESH);
    }
}
