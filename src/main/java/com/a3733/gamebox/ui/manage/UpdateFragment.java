/*
 * Shows the installed apps for which the server reports an update. The flow runs onRefresh, then a
 * consent check, then loadUpdateList, which gathers the installed APKs locally, sends them through
 * upgradeGames and puts the returned games into the adapter. A package broadcast receiver is
 * registered while arguments are read and unregistered in onDestroyView, so any install, removal
 * or change of a package on the device triggers the same refresh. Reading the installed app list
 * depends on a consent flag kept in PreferenceStore. That flag is set automatically when the game
 * update check preference is on, and otherwise by the user through a dialog.
 */
package com.a3733.gamebox.ui.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.account.PreferenceStore;
import app.api.ApiCallback;
import app.api.GameApi;
import util.PackageUtils;

import cn.luhaoming.libraries.bean.BeanApkInfo;
import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.UpdateAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import util.DensityUtil;

import java.util.List;

public class UpdateFragment extends BaseRecyclerFragment {

    /**
     * Bundle key that newInstance writes and readArguments reads back.
     */
    public static final String webAppKey = "is_web_app";

    public UpdateAdapter adapter;
    /**
     * Must be read before onViewCreated builds the adapter, otherwise the adapter is created with
     * false.
     */
    public boolean webApp;

    public static UpdateFragment newInstance(boolean isWebApp) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(webAppKey, isWebApp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update;
    }

    @Override
    public void readArguments() {
        // Registration happens here and is paired with the unregister call in onDestroyView.
        registerReceiver();
        // Without arguments, webApp keeps its default of false.
        if (getArguments() != null) {
            webApp = getArguments().getBoolean(webAppKey);
        }
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        // The adapter is created here, so any earlier callback that uses it, such as a package
        // broadcast finishing a request, depends on this having run.
        adapter = new UpdateAdapter(mActivity, webApp);
        recyclerView.setAdapter(adapter);

        // 修改背景色、内间距
        refreshLayout.setBackgroundResource(R.color.transparent);

        // 20 dp and 18 dp are converted to pixels for the item spacing applied by the decoration.
        int sp20 = DensityUtil.dp2px(20.0F);
        int sp18 = DensityUtil.dp2px(18.0F);
        recyclerView.addItemDecoration(new RecycleViewItemDecoration(sp20, sp18, true));
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the base class tears the view down, matching the registration made
        // in readArguments.
        unregisterReceiver();
        super.onDestroyView();
    }

    private void registerReceiver() {
        IntentFilter category = new IntentFilter();
        category.addAction("android.intent.action.PACKAGE_ADDED");
        category.addAction("android.intent.action.PACKAGE_REMOVED");
        category.addAction("android.intent.action.PACKAGE_CHANGED");
        // The package broadcasts carry a package: URI, and a filter with actions but no data
        // scheme would not match them.
        category.addDataScheme("package");
        mActivity.registerReceiver(packageReceiver, category);
    }

    private void unregisterReceiver() {
        mActivity.unregisterReceiver(packageReceiver);
    }

    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Each install, removal or change reloads the whole list, and it shows the consent
            // dialog again if consent was never given.
            onRefresh();
        }
    };

    @Override
    public void onRefresh() {
        PreferenceStore ps = PreferenceStore.getInstance();
        // When the game update check preference is on, consent to read installed apps is granted
        // and stored without asking.
        if (ps.isCheckGameUpdate()) {
            ps.setAppManagerGetInstalledApp(true);
        }

        if (ps.isAppManagerGetInstalledApp()) {
            loadUpdateList();
        } else {
            // With no stored consent the user is asked. Confirming stores consent and loads the
            // list, while declining shows an error state and a second dialog.
            CommonDialog dialog = new CommonDialog(getActivity(), true);
            dialog.setMsg(getString(R.string.update_check_needs_to_get_the_installed_list_of_devices));
            dialog.setTitle(getString(R.string.update_check));
            dialog.setPositiveBtn(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    PreferenceStore.getInstance().setAppManagerGetInstalledApp(true);
                    loadUpdateList();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setCancelBtn(getString(R.string.not_required_for_the_time_being), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Puts the list into its failure state with code -1, so no update list is
                    // shown.
                    recyclerView.onNg(-1, getString(R.string.failed_to_get_app_list_1));

                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setMsg(getString(R.string.failed_to_get_app_list_1));
                    dialog.setTitle(getString(R.string.insufficient_permissions));
                    dialog.setPositiveBtn(getString(R.string.confirm), null);
                    dialog.show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();
        }
    }

    public final void loadUpdateList() {
        List<BeanApkInfo> beanApkInfoList = PackageUtils.getInstalledApks(mActivity);
        // With no installed packages the empty state is shown and the refresh spinner is stopped
        // without contacting the server.
        if (beanApkInfoList.isEmpty()) {
            recyclerView.onOk(true, getString(R.string.no_installed_packages));
            refreshLayout.setRefreshing(false);
            return;
        }

        // On success the adapter items are replaced by the returned games and the response message
        // is passed to the list, and on failure the server code and message are shown.
        GameApi.getInstance().upgradeGames(beanApkInfoList, mActivity, new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList jBeanGameList) {
                List<BeanGame> beanGameList = jBeanGameList.getData().getList();
                adapter.setItems(beanGameList);
                recyclerView.onOk(false, jBeanGameList.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    /**
     * Empty because all updates arrive in a single request, so there is no further page to load.
     */
    @Override
    public void onLoadMore() {
    }
}
