package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.PackageUtils;

/**
 * The apps installed on the device. A tap opens the app, its button uninstalls it; a long press
 * starts batch mode, where taps tick the apps to uninstall together.
 */
public class InstalledAdapter extends HMBaseAdapter<PackageInfo> {

    public interface OnBatchDeleteListener {
        /** select is true when batch mode starts; datas is the live list of ticked package names. */
        void batchDelete(boolean select, List<String> datas);
    }

    public boolean isLong;
    public boolean isShowCheckBox;
    public final Map<String, Boolean> mCheckStateMap = new HashMap<>();
    public final List<String> checkedPackages = new ArrayList<>();
    public OnBatchDeleteListener onBatchDelete;

    /** The list is the same whether or not the app manager was opened from the web app. */
    public InstalledAdapter(Activity activity, boolean isWebApp) {
        super(activity);
        setEnableFooter(false);
    }

    /** Reads the installed apps off the main thread, shows them, then runs onDone. */
    @SuppressLint("CheckResult")
    public void refresh(Action onDone) {
        Observable.fromCallable(() -> PackageUtils.getInstalledPackages(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    setItems(list);
                    onDone.run();
                }, Throwable::printStackTrace);
    }

    public void setIsLong(boolean isLong) {
        this.isLong = isLong;
    }

    public void setIsShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

    public Map<String, Boolean> getCheckStateMap() {
        return mCheckStateMap;
    }

    public void setOnBatchDelete(OnBatchDeleteListener onBatchDelete) {
        this.onBatchDelete = onBatchDelete;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_installed));
    }

    private void toggle(String packageName) {
        boolean checked = !Boolean.TRUE.equals(mCheckStateMap.get(packageName));
        mCheckStateMap.put(packageName, checked);
        checkedPackages.clear();
        for (Map.Entry<String, Boolean> entry : mCheckStateMap.entrySet()) {
            if (entry.getValue()) {
                checkedPackages.add(entry.getKey());
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends HMBaseViewHolder {
        public final CheckBox cbCheck;
        public final ImageView ivIcon;
        public final TextView tvTitle;
        public final TextView tvInfo;
        public final View btnUninstall;

        public ViewHolder(View itemView) {
            super(itemView);
            cbCheck = itemView.findViewById(R.id.cbCheck);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            btnUninstall = itemView.findViewById(R.id.btnUninstall);
        }

        @Override
        public void onBind(int position) {
            PackageInfo info = getItem(position);
            if (info == null) {
                return;
            }
            PackageManager pm = activity.getPackageManager();
            String packageName = info.packageName;
            ivIcon.setImageDrawable(info.applicationInfo.loadIcon(pm));
            tvTitle.setText(info.applicationInfo.loadLabel(pm));
            tvInfo.setText(info.versionName);
            cbCheck.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
            cbCheck.setChecked(Boolean.TRUE.equals(mCheckStateMap.get(packageName)));
            btnUninstall.setVisibility(isLong ? View.GONE : View.VISIBLE);
            btnUninstall.setOnClickListener(v -> PackageUtils.uninstall(activity, packageName));
            itemView.setOnClickListener(v -> {
                if (isShowCheckBox) {
                    toggle(packageName);
                } else {
                    PackageUtils.launchApp(activity, packageName);
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (!isLong) {
                    isLong = true;
                    isShowCheckBox = true;
                    toggle(packageName);
                    if (onBatchDelete != null) {
                        onBatchDelete.batchDelete(true, checkedPackages);
                    }
                }
                return true;
            });
        }
    }
}
