/*
 * Full-width dialog that renders a comment into ShareCommentView and lets the user share it as an
 * image to one of four platforms, or save it when sharing is not initialised. Platform clicks go
 * to the ShareClick consumers, which post calls to shareToPlatform with codes 0 to 3. From there
 * an optional save-confirmation sheet leads to requestStoragePermission, which renders the view to
 * a Bitmap and a PNG file and hands the file to ShareUtils. image and imageFile are shared state:
 * a saved file is reused for later shares, and dismiss releases both.
 */
package com.a3733.gamebox.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import util.PermissionCallback;
import util.PermissionUtils;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.ShareUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanShareInfo;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.widget.ShareCommentView;
import com.jakewharton.rxbinding2.view.RxView;

import storage.BitmapUtils;
import app.util.FileUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ShareCommentDialog extends Dialog {

    @BindView(R.id.shareGameView)
    ShareCommentView shareGameView;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.llQQ)
    LinearLayout llQQ;
    @BindView(R.id.llQZone)
    LinearLayout llQZone;
    @BindView(R.id.llWechat)
    LinearLayout llWechat;
    @BindView(R.id.llWechatMoments)
    LinearLayout llWechatMoments;
    @BindView(R.id.rlDialog)
    RelativeLayout rlDialog;

    public Bitmap image;
    public File imageFile;

    public ShareCommentDialog(@NonNull final Context context, BeanComment bean, JBeanShareInfo.Data data) {
        super(context, R.style.DialogStyle);

        // setupWindow calls requestWindowFeature, which Android accepts only before content is
        // set, so it must stay ahead of setContentView.
        setupWindow();
        View view = View.inflate(context, R.layout.dialog_share_comment, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        shareGameView.setInfo(context, bean, data);

        if (ShareUtils.isMobInitialized()) {
            ll_share.setVisibility(View.VISIBLE);
            // QQ sharing is only offered in the main app package
            if(!getContext().getPackageName().equals("com.a3733.gamebox")) {
                llQQ.setVisibility(View.GONE);
                llQZone.setVisibility(View.GONE);
            }
        } else {
            ll_share.setVisibility(View.GONE);
            // Without sharing initialised the platform row is hidden, so the save flow starts by
            // itself with platform -1. It is posted so that it runs after the constructor and
            // bindShareClicks have finished.
            view.postDelayed(new Runnable() { // 未初始化share的情况下执行
                @Override
                public void run() {
                    shareToPlatform(context, -1);
                }
            }, 0);
        }

        bindShareClicks(context);
    }

    @Override
    public void dismiss() {
        // Frees the bitmap's memory. The null check covers a dismiss that happens before any image
        // was rendered.
        if(image != null && !image.isRecycled()){
            image.recycle();
        }

        // The rendered file lasts only as long as the dialog, because a finished share dismisses
        // the dialog, which removes the file.
        FileUtils.delete(imageFile);
        super.dismiss();
    }

    /**
     * Renders the view into a new Bitmap and writes it as a PNG, keeping both references so
     * dismiss can release them.
     */
    public final void saveImageFile() {
        image = shareGameView.createImage();
        imageFile = BitmapUtils.saveBitmap(image, Bitmap.CompressFormat.PNG);
    }

    public final void bindShareClicks(final Context context) {
        // Tapping the preview card or the backdrop closes the dialog. Every click in this dialog
        // uses a 500 ms throttle.
        RxView.clicks(shareGameView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });
        RxView.clicks(rlDialog).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });
        RxView.clicks(llQQ).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new QqShareClick(this, context));
        RxView.clicks(llQZone).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new QZoneShareClick(this, context));
        RxView.clicks(llWechat).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new WechatShareClick(this, context));
        RxView.clicks(llWechatMoments).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new WechatMomentsShareClick(this, context));
    }

    public final void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with a tip that names the action, share or save, depending
     * on whether sharing is initialised. context must be an Activity because of the casts.
     */
    public final void requestStoragePermission(final Context context, final int platform) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        final String shareType = context.getString(ShareUtils.isMobInitialized() ? R.string.share : R.string.preservation);
        String tip = String.format(context.getString(R.string.need_storage_permission_to_share), shareType);
        PermissionUtils.requestPermissions((Activity) context, permissions, tip, new PermissionCallback() {
            @Override
            public void onGranted(boolean isOk) {
                // The dialog may have closed while the permission prompt was up, and in that case
                // nothing is rendered or shared.
                if (!isShowing()) {
                    return;
                }

                if (!isOk) {
                    return;
                }

                // if share install
                if (ShareUtils.isMobInitialized()) {
                    // The file is created once and reused, so repeated shares from the same dialog
                    // send the same image.
                    if (imageFile == null)
                        saveImageFile();

                    ShareUtils.shareFile(context, platform, imageFile, new ShareUtils.ShareFinishListener() {
                        @Override
                        public void onFinished() {
                            dismiss();
                        }
                    });

                } else { // if share not install
                    // Save-only path: the image is written out and the dialog stays open. The
                    // returned file is not kept in imageFile, so dismiss does not delete it.
                    image = shareGameView.createImage();
                    BitmapUtils.saveBitmap(image, Bitmap.CompressFormat.PNG);
                    ToastUtil.show(context, context.getString(R.string.saved_to_album));
                }
            }
            @Override
            public void onDenied() {
                PermissionUtils.showDeniedDialog((Activity) context, context.getString(R.string.authorization_denied1),
                        String.format(context.getString(R.string.no_permission_no_way_to_share), shareType));
            }
        });
    }

    /**
     * Without sharing initialised, the user must first accept a bottom save-confirmation sheet;
     * otherwise the permission request starts directly. platform only reaches
     * ShareUtils.shareFile, so its value does not matter on the save path.
     */
    public final void shareToPlatform(final Context context, final int platform) {
        if (!ShareUtils.isMobInitialized()) { // if share not install
            new ShareCommentSaveDialog((Activity) context, new ShareCommentSaveDialog.SaveListener() {
                @Override
                public void onSave() {
                    requestStoragePermission(context, platform);
                }
            }).show();
        } else {
            requestStoragePermission(context, platform);
        }
    }

}
