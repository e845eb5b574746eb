/*
 * Lists the .apk files found in device storage as AppInfo rows, reading each archive's label,
 * icon, version and size through PackageManager, for the user to pick one. A pull-to-refresh first
 * asks for storage permission, and only a grant leads to getData. getData rescans, clears apkList
 * and rebuilds it, then notifies the adapter built over that list in onViewCreated. The selection
 * listener must be set before onViewCreated, since it is passed to the adapter only there.
 */
package com.a3733.gamebox.ui.up.tab;

import util.ViewUtils;
import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import util.PermissionCallback;
import util.PermissionUtils;
import util.FileSizeFormatter;
import app.util.FileUtils;

import appinfo.AppInfo;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.ui.up.UpChooseAppActivity;
import com.a3733.gamebox.ui.up.adapter.ChooseApkAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpChooseApkFragment extends BaseRecyclerFragment {

    public ChooseApkAdapter adapter;
    public List<AppInfo> apkList = new ArrayList<>();
    public UpChooseAppActivity.ItemSelectedListener itemSelectedListener;

    public static UpChooseApkFragment newInstance() {
        return new UpChooseApkFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_swipe_recycler;
    }

    /**
     * Nothing loads here; the list is filled only from onRefresh.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);

        setHasOptionsMenu(true);
        adapter = new ChooseApkAdapter(mActivity, apkList);
        // Copies whatever listener is set at this moment; setting one after this point does not
        // reach the adapter.
        adapter.setOnItemSelectedListener(itemSelectedListener);
        recyclerView.setAdapter(adapter);
        ViewUtils.setPaddingTop(recyclerView, 5);
    }

    @Override
    public void onRefresh() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(mActivity, permissions,
                "需要申请存储权限才能使用该功能",
                new PermissionCallback() {
                    @Override
                    public void onGranted(boolean overallSuccess) {
                        getData();
                    }

                    @Override
                    public void onDenied() {
                        PermissionUtils.showDeniedDialog(mActivity,
                                mActivity.getString(R.string.authorization_denied1),
                                "没有权限无法使用该功能");
                        // Puts the list into its error state with code -1 and the
                        // insufficient-permissions text.
                        recyclerView.onNg(-1,
                                getString(R.string.insufficient_permissions));
                    }
                });
    }

    @Override
    public void onLoadMore() {
    }

    public final void getData() {
        List<String> paths = FileUtils.getFilesByExtension(mActivity, new String[]{".apk"});
        // Cleared before the scan, so a null path list gives an empty grid rather than stale rows.
        apkList.clear();
        if (paths != null) {
            PackageManager pm = mActivity.getPackageManager();
            for (String path : paths) {
                try {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        PackageInfo pkgInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                        // An archive that is not installed has no source path in its
                        // applicationInfo. Pointing both dirs at the file lets loadLabel and
                        // getApplicationIcon read resources from the apk itself.
                        pkgInfo.applicationInfo.sourceDir = path;
                        pkgInfo.applicationInfo.publicSourceDir = path;
                        AppInfo info = new AppInfo();
                        info.setAppName(pkgInfo.applicationInfo.loadLabel(pm).toString());
                        info.setAppIcon(pm.getApplicationIcon(pkgInfo.applicationInfo));
                        info.setApkPath(path);
                        // The byte length of the file is turned into readable text.
                        info.setSize(FileSizeFormatter.formatSize(file.length()));
                        info.setVersion(pkgInfo.versionName);
                        info.setVersionCode(pkgInfo.versionCode);
                        apkList.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        adapter.notifyDataSetChanged();
        recyclerView.onOk(false, getString(R.string.no_data));
    }

    /**
     * Must be called before onViewCreated, which is where the listener is handed to the adapter.
     */
    public void setOnItemSelectedListener(UpChooseAppActivity.ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }
}
