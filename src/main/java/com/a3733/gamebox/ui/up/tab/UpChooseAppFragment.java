/*
 * Lists installed apps for the user to pick, with the loading done by ChooseAppAdapter.refresh,
 * once consent to read the installed-package list is stored in PreferenceStore. onRefresh either
 * loads at once or first shows a consent dialog. A package broadcast receiver, registered in
 * onViewCreated and unregistered in onDestroyView, reloads the list on install, removal and
 * change. The selection listener must be set before onViewCreated, since it is passed to the
 * adapter only there.
 */
package com.a3733.gamebox.ui.up.tab;

import util.ViewUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.account.PreferenceStore;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.ui.up.UpChooseAppActivity;
import com.a3733.gamebox.ui.up.adapter.ChooseAppAdapter;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;

public class UpChooseAppFragment extends BaseRecyclerFragment {

    public ChooseAppAdapter adapter;
    public UpChooseAppActivity.ItemSelectedListener itemSelectedListener;

    public static UpChooseAppFragment newInstance() {
        return new UpChooseAppFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_swipe_recycler;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);

        setHasOptionsMenu(true);
        adapter = new ChooseAppAdapter(mActivity);
        adapter.setOnItemSelectedListener(itemSelectedListener);
        recyclerView.setAdapter(adapter);
        ViewUtils.setPaddingTop(recyclerView, 5);

        registerReceiver();
    }

    @Override
    public void onRefresh() {
        // With game-update checking on, consent to read installed apps is switched on too, so the
        // consent dialog is skipped.
        if (PreferenceStore.getInstance().isCheckGameUpdate()) {
            PreferenceStore.getInstance().setAppManagerGetInstalledApp(true);
        }

        if (PreferenceStore.getInstance().isAppManagerGetInstalledApp()) {
            getData();
        } else {
            CommonDialog dialog = new CommonDialog(mActivity, true);
            dialog.setMsg("是否允许获取设备已安装列表");
            dialog.setPositiveBtn(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Consent is saved before loading, so later refreshes and the package receiver
                    // load without asking again.
                    PreferenceStore.getInstance().setAppManagerGetInstalledApp(true);
                    getData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            dialog.setCancelBtn(getString(R.string.not_required_for_the_time_being), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Declining saves nothing, so the next refresh asks again. The list shows an
                    // error, and a second dialog explains why.
                    recyclerView.onNg(-1, getString(R.string.failed_to_get_app_list_1));
                    CommonDialog dialog = new CommonDialog(mActivity);
                    dialog.setMsg(getString(R.string.failed_to_get_app_list_1));
                    dialog.setTitle(getString(R.string.insufficient_permissions));
                    dialog.setPositiveBtn(getString(R.string.confirm), null);
                    dialog.show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onLoadMore() {
    }

    public final void getData() {
        // The Action is the completion callback of the adapter's refresh, so it can run after the
        // fragment has closed.
        adapter.refresh(new Action() {
            @Override
            public void run() throws Exception {
                // A closed fragment does not update the list after the refresh.
                if (closed) {
                    return;
                }
                recyclerView.onOk(false, getString(R.string.no_installed_packages));
            }
        });
    }

    public void setOnItemSelectedListener(UpChooseAppActivity.ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Package events reload the list only after consent. EMPTY_ACTION means such reloads leave
     * recyclerView's loading state alone.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Analytics hook for the received broadcast; it does not change how the intent is
            // handled below.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (PreferenceStore.getInstance().isAppManagerGetInstalledApp()) {
                adapter.refresh(Functions.EMPTY_ACTION);
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        mActivity.registerReceiver(packageReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        mActivity.unregisterReceiver(packageReceiver);
    }

    @Override
    public void onDestroyView() {
        // Each onViewCreated registers once and each onDestroyView unregisters once, which keeps
        // the pair balanced when the view is recreated.
        unregisterReceiver();
        super.onDestroyView();
    }
}
