/*
 * Shows installed packages as selectable rows with their icon, label and APK size, and lets the
 * user pick one. The list starts empty and is filled only when refresh() is called. refresh()
 * loads the packages through PackageUtils on an IO thread, then replaces the contents of apps on
 * the main thread and redraws. Each bind looks up the icon and label through the PackageManager
 * taken in the constructor. Tapping select applies a size limit, caches the icon as a PNG and
 * passes the APK path, the icon path and the label to the listener.
 */
package com.a3733.gamebox.ui.up.adapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.FileSizeFormatter;
import util.ToastUtil;
import util.PackageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.DrawableUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.up.UpChooseAppActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseAppAdapter extends RecyclerView.Adapter<ChooseAppAdapter.ViewHolder> {

    /**
     * Starts empty; refresh() clears and refills this same list rather than replacing it.
     */
    public List<PackageInfo> apps = new ArrayList<>();
    public Activity activity;
    public PackageManager packageManager;

    public UpChooseAppActivity.ItemSelectedListener listener;

    public ChooseAppAdapter(Activity activity) {
        this.activity = activity;
        // Fetched once here because every bind queries it for the icon and label.
        packageManager = activity.getPackageManager();
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PackageInfo app = apps.get(position);
        // The icon and label are kept in locals, so the click handler saves and reports exactly
        // what this row displayed.
        Drawable icon = packageManager.getApplicationIcon(app.applicationInfo);
        holder.ivGameIcon.setImageDrawable(icon);
        CharSequence appName = packageManager.getApplicationLabel(app.applicationInfo);
        holder.tvGameName.setText(appName);

        // publicSourceDir is the installed APK's path; its length is the size shown, or 0 if the
        // file is missing.
        File file = new File(app.applicationInfo.publicSourceDir);
        String formatSize = FileSizeFormatter.formatSize(file.length());
        holder.tvInfo.setText(formatSize);

        holder.btnSelect.setOnClickListener(v -> {
            // Same 5,368,709,120-byte (5120 × 1024 × 1024) limit, computed in long arithmetic; the
            // file is measured again on each tap.
            if (file.length() > 5120L * 1024L * 1024L) {
                ToastUtil.show(activity, "文件超过5120M");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener != null) {
                // The file name is the current millisecond count plus a fixed suffix, so taps at
                // different times get separate PNGs.
                String apkIconPath = activity.getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + "ic_close_cloud_task.png";
                DrawableUtils.saveDrawable(icon, apkIconPath, Bitmap.CompressFormat.PNG);
                // The listener receives the APK file path first, then the newly written icon PNG,
                // then the label as plain text.
                listener.onItemSelected(app.applicationInfo.publicSourceDir, apkIconPath, appName.toString());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_up_local_app, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.btnSelect)
        Button btnSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void refresh(Action onComplete) {
        // The package query runs on Schedulers.io(), and only the list swap and notify run on the
        // main thread, so apps is changed only on the UI thread.
        Observable.create((ObservableOnSubscribe<List<PackageInfo>>) emitter -> {
                    emitter.onNext(PackageUtils.getInstalledPackages(activity));
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apps -> {
                    // Clearing and then adding keeps the same list object; notifyDataSetChanged is
                    // used because no finer change events are computed.
                    ChooseAppAdapter.this.apps.clear();
                    ChooseAppAdapter.this.apps.addAll(apps);
                    ChooseAppAdapter.this.notifyDataSetChanged();
                }, Functions.ERROR_CONSUMER, onComplete);
    }

    public void setOnItemSelectedListener(UpChooseAppActivity.ItemSelectedListener listener) {
        this.listener = listener;
    }
}
