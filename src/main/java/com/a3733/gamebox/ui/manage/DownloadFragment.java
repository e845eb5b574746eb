/*
 * Lists download history, offers two buttons that act on every download at once, and can show one
 * express ad. Arguments from newInstance set isWebApp, which is passed to the adapter, and
 * isFromUp, which decides whether loadAd runs when the view is created. Download events arrive
 * through an RxBus subscription opened in onViewCreated and disposed in onDestroyView. Each event
 * only relabels the stop-all button; the list itself is reloaded by onRefresh on resume and
 * whenever the tab becomes shown. Ad loading chooses between two ad networks and keeps the loaded
 * ad so it can be destroyed with the view.
 */
package com.a3733.gamebox.ui.manage;

import bus.RxBus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.DialogUtil;
import util.FastClickUtil;
import util.ToastUtil;

import ttad.AdManager;

import butterknife.BindView;
import butterknife.OnClick;

import gdt.GdtAdManager;

import cn.luhaoming.libraries.base.BasicActivity;

import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.DownloadHistoryAdapter;
import com.a3733.gamebox.download.DownloadInstallHelper;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.DensityUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Random;

public class DownloadFragment extends BaseRecyclerFragment {

    @BindView(R.id.btnStopAll)
    TextView btnStopAll;

    @BindView(R.id.expressAdContainer)
    FrameLayout mExpressContainer; // 原生广告

    public static final String KEY_WEB_APP = "is_web_app";
    public static final String KEY_FROM_UP = "is_from_up";

    public boolean isWebApp;
    public boolean isFromUp;
    public BasicActivity basicActivity;
    public DownloadHistoryAdapter downloadAdapter;
    public Disposable downloadDisposable;
    public TTNativeExpressAd ttNativeAd;
    public NativeExpressADView nativeAd;
    /**
     * Static, so this rotation counter is shared by every instance and keeps its value when the
     * screen is reopened in the same process; see loadAd.
     */
    public static int adTimes;

    public static DownloadFragment newInstance(boolean isWebApp, boolean isFromUp) {

        Bundle b = new Bundle();
        b.putBoolean(KEY_WEB_APP, isWebApp);
        b.putBoolean(KEY_FROM_UP, isFromUp);
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_manager;
    }

    @Override
    public void readArguments() {
        // basicActivity stays null when the host is not a BasicActivity, and onDownloadChanged
        // then never defers for dragging.
        if (mActivity instanceof BasicActivity) {
            basicActivity = (BasicActivity) mActivity;
        }
        if (getArguments() != null) {
            isWebApp = getArguments().getBoolean(KEY_WEB_APP);
            isFromUp = getArguments().getBoolean(KEY_FROM_UP);
        }
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        downloadAdapter = new DownloadHistoryAdapter(mActivity,isWebApp);
        recyclerView.setAdapter(downloadAdapter);
        refreshLayout.setBackgroundResource(R.color.transparent);
        recyclerView.addItemDecoration(new RecycleViewItemDecoration(DensityUtil.dp2px(20f), DensityUtil.dp2px(18f), true));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // A zero change duration drops the fade that would otherwise play each time a row is
        // notified as changed.
        itemAnimator.setChangeDuration(0);
        // Every DownloadInfo posted on the bus reaches onDownloadChanged until this disposable is
        // released in onDestroyView; rows are not reloaded from here.
        downloadDisposable = RxBus.getDefault().toObservable(DownloadInfo.class).subscribe(new Consumer<DownloadInfo>() {
            @Override
            public void accept(@NonNull DownloadInfo downloadInfo) throws Exception {
                onDownloadChanged(downloadInfo);
            }
        });
        if (isFromUp) {
            loadAd();
        }
    }

    @Override
    public void onLoadMore() {//no more
    }

    @Override
    public void onRefresh() {
        if (downloadAdapter != null) {
            // refreshDatas reloads the adapter's records and notifyDataSetChanged redraws every
            // row; onOk then settles the recycler state, with the given text for an empty list.
            downloadAdapter.refreshDatas();
            downloadAdapter.notifyDataSetChanged();
        }
        recyclerView.onOk(false, "没有下载记录");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the button label and the list are updated, since downloads can change state while
        // the screen is hidden.
        updateStopAllButton();
        onRefresh();
    }

    @Override
    public void onShownChanged(boolean shown, boolean isFirst) {
        super.onShownChanged(shown, isFirst);
        if (shown) {
            onRefresh();
        }
    }

    @SensorsDataInstrumented
    @OnClick({ R.id.btnDelAll, R.id.btnStopAll})
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Both buttons are refused with a toast when no valid download exists, so the delete
        // confirmation never appears for an empty list.
        int all = DownloadInstallHelper.getInstance().countValidDownloads();
        if (all < 1) {
            ToastUtil.show(mActivity, "下载列表为空");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int id = view.getId();
        if (id == R.id.btnStopAll) {
            try {
                // A single active download is enough to make the button pause all; with none it
                // calls download with null item arguments, the case the button labels
                // continue_all. A failure is printed and the list reloaded so the rows reflect
                // whatever state was reached.
                if (DownloadInstallHelper.getInstance().countActiveDownloads() > 0) {
                    DownloadInstallHelper.getInstance().pauseAll();
                } else {
                    DownloadInstallHelper.getInstance().download(mActivity, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onRefresh();
            }
        } else if (id == R.id.btnDelAll) {
            // Deletion waits for confirmation, and the list is refreshed after deleteAll(true)
            // whether or not it throws.
            DialogUtil.showConfirm(mActivity, "删除全部下载记录和安装包", new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        DownloadInstallHelper.getInstance().deleteAll(true);
                        onRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onRefresh();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
        // Every exit path records the click with the tracking helper exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bus subscription and any ad kept by showBannerAd or showNativeAd along with
        // the view.
        RxBus.dispose(downloadDisposable);
        if (ttNativeAd != null) ttNativeAd.destroy();
        if (nativeAd != null) nativeAd.destroy();
    }


    /**
     * With both networks enabled, adTimes alternates the choice: at 0 it is reseeded randomly to 0
     * or 1, otherwise it is incremented. For example, a seed of 1 shows the banner, the next call
     * makes it 2 and shows the native ad, and then 3 shows the banner again; a seed of 0 shows the
     * native ad and reseeds on the next call. Only in this case is fallback true, so a failed load
     * tries the other network once; with a single network enabled, nothing else is tried.
     */
    public final void loadAd() {
        boolean ttEnable = AdManager.enabled && !TextUtils.isEmpty(AdManager.expressPositionId);
        boolean gdtEnable = GdtAdManager.enabled && !TextUtils.isEmpty(GdtAdManager.expressPositionId);
        if (ttEnable && gdtEnable) {
            if (adTimes == 0) {
                adTimes = new Random().nextInt(2);
            } else {
                adTimes++;
            }
            if (adTimes % 2 == 0) {
                showNativeAd(true);
            } else {
                showBannerAd(true);
            }
        } else if (ttEnable) {
            showBannerAd(false);
        } else if (gdtEnable) {
            showNativeAd(false);
        }
    }

    /**
     * Loads an express ad into mExpressContainer through AdManager and stores a successful ad for
     * onDestroyView. On error it tries the native ad only if fallback is set, and that retry
     * passes false, so the two loaders cannot keep calling each other.
     */
    public final void showBannerAd(final boolean fallback) {
        AdManager.loadExpressAd(mActivity,
                AdManager.expressPositionId,
                600,
                0,
                mExpressContainer, new AdManager.TemplateAdCallback() {
                    @Override
                    public void onError() { // 加载失败
                        if (fallback) showNativeAd(false);
                    }

                    @Override
                    public void onAdLoaded(TTNativeExpressAd ttNativeExpressAd) { // 加载成功
                        ttNativeAd = ttNativeExpressAd;
                    }

                    @Override
                    public void onFullScreenVideoLoaded(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }

                    @Override
                    public void onAdClose() {

                    }
                });
    }

    /**
     * Mirrors showBannerAd for GdtAdManager: the loaded view is kept in nativeAd for destruction,
     * and a failure tries the banner once, only when fallback is true.
     */
    public final void showNativeAd(final boolean fallback) {
        GdtAdManager.loadExpressAd(mActivity,
                GdtAdManager.expressPositionId,
                mExpressContainer,
                new GdtAdManager.NativeAdCallback() {
                    @Override
                    public void onError() { // 加载失败
                        if (fallback) showBannerAd(false);
                    }

                    @Override
                    public void onAdLoaded(NativeExpressADView nativeExpressADView) { // 加载成功
                        nativeAd = nativeExpressADView;
                    }

                    @Override
                    public void onAdClose() {
                    }
                });
    }

    public final void onDownloadChanged(DownloadInfo downloadInfo) {
        // For a state-3 event while the host reports a list drag, the relabel is skipped rather
        // than queued, so the label waits for the next event or for onResume.
        if (downloadInfo != null && downloadInfo.getState() == 3) {
            if (basicActivity != null) {
                if (basicActivity.isDragging()) { // 正在拖动列表，继续等待
                    return;
                }
            }
        }
        updateStopAllButton();
    }

    public final void updateStopAllButton() {
        if (btnStopAll != null) {
            // Posting runs the count and setText on the UI thread, and the null check is repeated
            // because unbind may have cleared btnStopAll before the runnable runs. Any active
            // download shows pause_all; none shows continue_all.
            btnStopAll.post(new Runnable() {
                @Override
                public void run() {
                    if (btnStopAll != null) {
                        int active = DownloadInstallHelper.getInstance().countActiveDownloads();
                        btnStopAll.setText(active > 0 ? R.string.pause_all : R.string.continue_all);
                    }
                }
            });
        }
    }
}
