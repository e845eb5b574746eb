/*
 * Offers two ways to set a new avatar, camera or gallery, inside the shared BaseDialog frame,
 * which gets its layout id and title from getLayoutId and getTitle. Each choice closes the dialog
 * and hands the work to the host activity.
 */
package com.a3733.gamebox.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import util.PermissionCallback;
import util.PermissionUtils;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.account.MyProfileActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 设置头像对话框
 */
public class SetAvatarDialog extends BaseDialog {

    @BindView(R.id.llCamera)
    LinearLayout llCamera;
    @BindView(R.id.llGallery)
    LinearLayout llGallery;

    public static final int REQUEST_CODE_CAMERA = 0xabcd;

    public SetAvatarDialog(Activity activity) {
        super(activity);
    }

    private void openCamera() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        String rationale = activity.getString(R.string.camera_and_storage_permission_are_required_to_take_photos);
        PermissionUtils.requestPermissions(activity, permissions, rationale, new PermissionCallback() {
            @Override
            public void onGranted(boolean granted) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                dismiss();
            }

            @Override
            public void onDenied() {
                dismiss();
                PermissionUtils.showDeniedDialog(activity, activity.getString(R.string.authorization_denied1),
                        activity.getString(R.string.no_permission_no_way_to_take_photos));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_set_avatar;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.avatar_settings);
    }

    @Override
    public void initData() {

    }

    /**
     * Both rows pass only one click per 1000 ms and cast the host to MyProfileActivity. This
     * dialog must therefore be shown only from that screen, or a click throws a
     * ClassCastException.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initListener() {

        RxView.clicks(llCamera)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The dialog is closed before the host opens the camera, so it is not left
                        // showing when the user comes back.
                        dismiss();
                        ((MyProfileActivity)activity).openCamera();
                    }
                });

        RxView.clicks(llGallery)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Same order for the gallery: close first, then let the host run
                        // openGallerySingle.
                        dismiss();
                        ((MyProfileActivity)activity).openGallerySingle();
                    }
                });
    }

    
}
