/*
 * Shows the device's installed apps and lets the user select several of them to uninstall. Before
 * anything is listed, onRefresh requires a stored consent flag and asks the user through a dialog
 * when it is not set. The adapter reports selections through batchDelete, which turns on batch
 * mode. That flag controls the visibility of the two options-menu items, which are rebuilt through
 * invalidateOptionsMenu. A package broadcast receiver, registered in onViewCreated and removed in
 * onDestroyView, reloads the list when apps are added, removed or changed.
 */
package com.a3733.gamebox.ui.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import util.FastClickUtil;
import util.PackageUtils;

import app.account.AnalyticsManager;
import app.account.PreferenceStore;

import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.InstalledAdapter;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import util.DensityUtil;

import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：已安装
 */
public class InstalledFragment extends BaseRecyclerFragment implements InstalledAdapter.OnBatchDeleteListener {


    public static final String KEY_WEB_APP = "is_web_app";

    /**
     * Menu item ids created in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    public static final int ITEM_BATCH_UNINSTALL = 1; // 批量卸载
    public static final int ITEM_QUIT_UNINSTALL = 2; // 退出卸载

    public boolean isWebApp;
    public InstalledAdapter adapter;
    /**
     * Holds the list object the adapter passed to batchDelete, not a copy, and uninstallSelected
     * reads it.
     */
    public List<String> selectedPackages = new ArrayList<>();

    public boolean isBatchMode;

    @Override
    public int getLayoutId() {
        return R.layout.include_swipe_recycler;
    }

    @Override
    public void readArguments() {
        if (getArguments() != null) {
            isWebApp = getArguments().getBoolean(KEY_WEB_APP);
        }
    }

    public static InstalledFragment newInstance(boolean isWebApp) {
        Bundle b = new Bundle();
        b.putBoolean(KEY_WEB_APP, isWebApp);
        InstalledFragment fragment = new InstalledFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);

        // This call is needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        adapter = new InstalledAdapter(mActivity,isWebApp);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewItemDecoration(DensityUtil.dp2px(20f), DensityUtil.dp2px(18f), true));
        refreshLayout.setBackgroundResource(R.color.transparent);
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view.
        registerReceiver();
        adapter.setOnBatchDelete(this);
    }

    @Override
    public void batchDelete(boolean select, List<String> datas) {
        // A false select is ignored, so deselecting everything neither leaves batch mode nor
        // replaces selectedPackages.
        if (select) {
            setBatchMode(true);
            selectedPackages = datas; // 执行批量选择
        }
    }


    @Override
    public void onLoadMore() {//no more
    }

    @Override
    public void onRefresh() {
        // Having game-update checks enabled counts as consent, so the flag is set and the dialog
        // is skipped.
        if (PreferenceStore.getInstance().isCheckGameUpdate()) {
            PreferenceStore.getInstance().setAppManagerGetInstalledApp(true);
        }
        if (PreferenceStore.getInstance().isAppManagerGetInstalledApp()) {
            getData();
        } else {
            CommonDialog dialog = new CommonDialog(mActivity, true);
            dialog.setMsg(getString(R.string.application_management_needs_to_obtain_the_installed_list_of_devices));
            dialog.setTitle(getString(R.string.application_management));
            // Confirm stores consent, so later refreshes load directly.
            dialog.setPositiveBtn(getString(R.string.confirm),  new View.OnClickListener() {
                 @SensorsDataInstrumented
                 @Override
                 public void onClick(View view) {
                     PreferenceStore.getInstance().setAppManagerGetInstalledApp(true);
                     getData();
                     SensorsDataAutoTrackHelper.trackViewOnClick(view);
                 }
            });
            // Cancel stores nothing, so the same prompt returns on the next refresh; the list
            // shows an error state and a second dialog repeats the failure message.
            dialog.setCancelBtn(getString(R.string.not_required_for_the_time_being),  new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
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

    public final void getData() {
        adapter.refresh(new Action() {
            @Override
            public void run() throws Exception {
                // The callback may run after the fragment is closed, and in that case the recycler
                // is left untouched.
                if (closed) {
                    return;
                }
                recyclerView.onOk(false, getString(R.string.no_installed_packages));
            }
        });
    }
    /**
     * 注册包移除、安装、改变
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry package: URIs, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        mActivity.registerReceiver(packageReceiver, filter);
    }

    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Without consent, package changes are ignored; EMPTY_ACTION skips the empty-list
            // update that getData makes.
            if (PreferenceStore.getInstance().isAppManagerGetInstalledApp()) {
                adapter.refresh(Functions.EMPTY_ACTION);
            }
        }
    };

    /**
     * 释放包监听器
     */
    private void unregisterReceiver() {
        mActivity.unregisterReceiver(packageReceiver);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // A rapid repeat tap is consumed, returning true without acting.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackMenuItem(this,item);
            return true;
        }

        switch (item.getItemId()) {
            case ITEM_BATCH_UNINSTALL:
                uninstallSelected();
                break;
            case ITEM_QUIT_UNINSTALL:
                exitBatchMode();
                break;
        }

        boolean resume = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this,item);
        return resume;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem uninstaller = menu.add(Menu.NONE, ITEM_BATCH_UNINSTALL, Menu.NONE, R.string.batch_uninstaller);
        uninstaller.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem quit = menu.add(Menu.NONE, ITEM_QUIT_UNINSTALL, Menu.NONE, R.string.quit_uninstall);
        quit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Both items are added again on every rebuild and are visible only in batch mode;
        // setBatchMode triggers the rebuild.
        if (isBatchMode) {
            uninstaller.setVisible(true);
            quit.setVisible(true);
        } else {
            uninstaller.setVisible(false);
            quit.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        unregisterReceiver();
        super.onDestroyView();
    }
    public final void uninstallSelected() {
        // With nothing selected, only a toast is shown. Otherwise each non-null package gets its
        // own uninstall call and one uninstall analytics event, and batch mode then ends whatever
        // the outcome of those calls.
        int size = selectedPackages.size();
        if (size == 0) {
            Toast.makeText(mActivity, R.string.please_select_the_app_to_uninstall_first, Toast.LENGTH_SHORT).show();
            return;
        }
        for (String packageName : selectedPackages) {
            if (packageName != null) {
                PackageUtils.uninstall(mActivity, packageName);
                AnalyticsManager.getInstance().onEvent(mActivity, "uninstall");
            }
        }
        exitBatchMode();
    }

    public final void exitBatchMode() {
        // Resets the adapter's long-press and checkbox state and its checked map before clearing
        // the flag; selectedPackages is left as it is until the next batchDelete.
        adapter.setIsLong(false);
        adapter.setIsShowCheckBox(false);
        adapter.getCheckStateMap().clear();
        adapter.notifyDataSetChanged();
        setBatchMode(false);
    }

    public final void setBatchMode(boolean batch) {
        this.isBatchMode = batch;
        // invalidateOptionsMenu makes the host rebuild the menu, so onCreateOptionsMenu applies
        // the new visibility.
        getActivity().invalidateOptionsMenu();
    }
}
