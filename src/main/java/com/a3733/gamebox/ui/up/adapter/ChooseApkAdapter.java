/*
 * Lists AppInfo entries as selectable rows showing an icon, a title, a version and the size of a
 * file on disk, each with a select button. Binding reads the size from a File built from the
 * entry's getPackageName() value. Tapping select rejects files over the size limit. Otherwise it
 * writes the icon as a PNG into the cache directory and passes the file path, the icon path and
 * the title text to the listener set through setOnItemSelectedListener. The handler reads the
 * listener field when tapped, so a listener set after binding still receives the selection.
 */
package com.a3733.gamebox.ui.up.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.FileSizeFormatter;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import appinfo.AppInfo;

import app.promo.DrawableUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.up.UpChooseAppActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.List;

public class ChooseApkAdapter extends RecyclerView.Adapter<ChooseApkAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller must notify the adapter after changing it.
     */
    public List<AppInfo> items;
    public Activity activity;
    public PackageManager packageManager;

    public UpChooseAppActivity.ItemSelectedListener listener;

    public ChooseApkAdapter(Activity activity, List<AppInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppInfo app = items.get(position);
        holder.ivGameIcon.setImageDrawable(app.getAppIcon());
        // The title view shows getApkIconPath() and the size comes from a file at
        // getPackageName(); the listener receives these same two values on selection.
        holder.tvGameName.setText(app.getApkIconPath());

        // File.length() returns 0 when the path does not exist, so a missing file shows as zero
        // size and passes the limit check.
        File file = new File(app.getPackageName());
        String formatSize = FileSizeFormatter.formatSize(file.length());
        // Gives text such as "1.2 (12)" for version 1.2 with version code 12.
        holder.tvInfo.setText(app.getVersion() + " (" + app.getVersionCode() + ")");
        holder.tvSize.setText(formatSize);

        holder.btnSelect.setOnClickListener(v -> {
            // 5120 × 1024 × 1024 = 5,368,709,120 bytes, which exceeds the int range, so the L
            // suffixes keep the product in long; the length is re-read at tap time, not taken from
            // the bound value.
            if (file.length() > 5120L * 1024L * 1024L) {
                ToastUtil.show(activity, "文件超过5120M");
                // Tracking is called on both exits, so every tap is recorded whether it is
                // rejected or not.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener != null) {
                // The name is the current millisecond count plus a fixed suffix, for example
                // <cache>/<millis>ic_close_cloud_task.png, so taps at different milliseconds write
                // separate files.
                String apkIconPath = activity.getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + "ic_close_cloud_task.png";
                DrawableUtils.saveDrawable(app.getAppIcon(), apkIconPath, Bitmap.CompressFormat.PNG);
                // The icon is saved before the callback runs, so the file is written by the time
                // the listener gets its path.
                listener.onItemSelected(app.getPackageName(), apkIconPath, app.getApkIconPath());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_up_local_apk, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.btnSelect)
        Button btnSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemSelectedListener(UpChooseAppActivity.ItemSelectedListener listener) {
        this.listener = listener;
    }
}
