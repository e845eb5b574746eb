/*
 * Hosts the application-management screen as four pager tabs: download management, instant play,
 * installed apps and pending updates. The static start overloads pack a tab index and two flags
 * into an intent aimed at NewAppManagerActivity. parseIntent reads the same keys back into fields,
 * and onCreate builds the fragments from those fields. onCreate then maps the requested ITEM_*
 * value to a pager position through toPagerIndex. The toolbar's right icon opens the service
 * center.
 */
package com.a3733.gamebox.ui.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import util.ActivityUtil;

import com.a3733.cwbgamebox.ui.home.InstantPlayFragment;
import com.a3733.cwbgamebox.ui.home.NewAppManagerActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseTabActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class AppManagerActivity extends BaseTabActivity {

    /**
     * ITEM_* values are request codes, not pager positions, and toPagerIndex translates them, so
     * changing either these values or the tab order in onCreate needs both updated.
     */
    public static final int ITEM_DOWNLOAD = 2; // 下载管理
    public static final int ITEM_INSTALLED = 0; // 已安装的应用
    public static final int ITEM_UPDATE = 1; // 待更新的应用

    public static final String KEY_INDEX = "index"; ///< tab index
    public static final String KEY_WEB_APP = "is_web_app"; ///< is web app
    public static final String KEY_FROM_UP = "is_from_up"; ///< is from up

    public int tabIndex;
    public boolean isWebApp; ///< 是否为网页应用
    public boolean isFromUp; ///< 是否需要广告

    /**
     * The shorter overloads default isWebApp and isFromUp to false.
     */
    public static void start(Context context, int index) {
        start(context, index, false);
    }

    public static void start(Context context, int index, boolean isWebApp) {
        start(context, index, isWebApp, false);
    }

    public static void start(Context context, int index, boolean isWebApp, boolean isFromUp) {
        Intent intent = new Intent(context, NewAppManagerActivity.class);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_WEB_APP, isWebApp);
        intent.putExtra(KEY_FROM_UP, isFromUp);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tablayout_up;
    }

    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing index defaults to ITEM_DOWNLOAD, which toPagerIndex turns into position 0,
            // the download tab.
            tabIndex = intent.getIntExtra(KEY_INDEX, ITEM_DOWNLOAD);
            isWebApp = intent.getBooleanExtra(KEY_WEB_APP, false);
            isFromUp = intent.getBooleanExtra(KEY_FROM_UP, false);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initToolbar() {
        super.initToolbar();

        setTitleText(getString(R.string.application_management));
        setToolbarLineViewVisibility(View.GONE);

        applyToolbarStyle();

        if (toolbar != null && toolbar.iv_right != null) {
            toolbar.iv_right.setImageResource(R.mipmap.ic_my_top_service);
            toolbar.iv_right.setVisibility(View.VISIBLE);
            // throttleFirst lets only the first tap in each 500 ms window through, so a quick
            // double tap opens the service center once.
            RxView.clicks(toolbar.iv_right).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(this::gotoServiceCenter);
        }
    }

    private void gotoServiceCenter(Object o) throws Exception {
        ServiceCenterActivity.start(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags passed here are the ones read in parseIntent, so they must already be set before
        // this point.
        pagerAdapter.addItem(DownloadFragment.newInstance(isWebApp, isFromUp), getString(R.string.download_management)); // 下载管理
        // Position 1 is not reached through an index passed to start, because 1 is ITEM_UPDATE,
        // which toPagerIndex maps to 3.
        pagerAdapter.addItem(InstantPlayFragment.Companion.newInstance(), getString(R.string.instant_play)); // 即玩
        pagerAdapter.addItem(InstalledFragment.newInstance(isWebApp), getString(R.string.installed_apps)); // 已安装的应用
        pagerAdapter.addItem(UpdateFragment.newInstance(isWebApp), getString(R.string.to_update)); // 待更新

        setupViewPager();

        viewPager.setCurrentItem(toPagerIndex(tabIndex));
    }

    /**
     * Maps an ITEM_* constant to the position of its fragment in the pager above.
     */
    private static int toPagerIndex(int index) {
        // For example, ITEM_INSTALLED (0) gives 2 and ITEM_UPDATE (1) gives 3, while any other
        // value, such as 3, is used as the position unchanged.
        switch (index) {
            case ITEM_DOWNLOAD:
                return 0;
            case ITEM_INSTALLED:
                return 2;
            case ITEM_UPDATE:
                return 3;
            default:
                return index;
        }
    }



}
