package com.a3733.gamebox.ui.up;

import android.app.Activity;
import android.content.Intent;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseTabActivity;
import com.a3733.gamebox.ui.up.tab.UpChooseApkFragment;
import com.a3733.gamebox.ui.up.tab.UpChooseAppFragment;

/**
 * 选择要上传的应用：已安装应用、本机安装包两页；选中后把路径、图标路径和名称作为结果返回。
 */
public class UpChooseAppActivity extends BaseTabActivity {

    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_ICON = "icon";
    public static final String EXTRA_NAME = "name";

    /**
     * A page calls this with the chosen item's file path, icon path and name.
     */
    public interface ItemSelectedListener {
        void onItemSelected(String path, String iconPath, String name);
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UpChooseAppActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_up_choose_app;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("选择应用");
    }

    @Override
    public void init() {
        // Both pages share this listener: the first pick puts path, icon path and name under the
        // EXTRA_ keys and closes the screen.
        ItemSelectedListener listener = (path, iconPath, name) -> {
            Intent data = new Intent();
            data.putExtra(EXTRA_PATH, path);
            data.putExtra(EXTRA_ICON, iconPath);
            data.putExtra(EXTRA_NAME, name);
            setResult(RESULT_OK, data);
            finish();
        };
        UpChooseAppFragment appFragment = UpChooseAppFragment.newInstance();
        appFragment.setOnItemSelectedListener(listener);
        UpChooseApkFragment apkFragment = UpChooseApkFragment.newInstance();
        apkFragment.setOnItemSelectedListener(listener);
        // Installed apps are the first page, install packages the second.
        pagerAdapter.addItem(appFragment, "已安装应用");
        pagerAdapter.addItem(apkFragment, "安装包");
        // Runs after both pages are added to the pager adapter.
        setupViewPager();
    }
}
