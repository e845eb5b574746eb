package com.a3733.gamebox.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.a3733.gamebox.databinding.ActivityMyProfileBinding;
import com.a3733.gamebox.magic.GalleryMagic;
import com.a3733.gamebox.widget.dialog.BaseDialog;
import com.a3733.gamebox.widget.dialog.SetAvatarDialog;
import com.a3733.gamebox.widget.dialog.SetBirthdayDialog;
import com.a3733.gamebox.widget.dialog.SetNicknameDialog;
import com.a3733.gamebox.widget.dialog.SetQQDialog;
import com.a3733.gamebox.widget.dialog.SetSexDialog;

import image.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import util.LoadingDialogUtil;

/**
 * The user's profile: avatar (camera or gallery, uploaded to the server), nickname, sex, birthday
 * and QQ, each changed through its dialog; the screen reloads when a dialog closes.
 */
public class MyProfileActivity extends BaseVBActivity<ActivityMyProfileBinding> {

    /**
     * Null until a profile request succeeds. Until then the sex and QQ dialogs open without the
     * current values.
     */
    public BeanUserEx userEx;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_profile;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("个人资料");
    }

    @Override
    public void init() {
        // The avatar dialog does not go through showDialog, so closing it reloads nothing. The
        // upload refreshes the avatar itself.
        binding.llAvatar.setOnClickListener(v -> new SetAvatarDialog(mActivity).show());
        binding.llNickname.setOnClickListener(v -> showDialog(new SetNicknameDialog(mActivity)));
        binding.llSex.setOnClickListener(v -> {
            SetSexDialog dialog = new SetSexDialog(mActivity);
            if (userEx != null) {
                dialog.setSex(userEx.getSex());
            }
            showDialog(dialog);
        });
        binding.llBirthday.setOnClickListener(v -> showDialog(new SetBirthdayDialog(mActivity)));
        binding.llQQ.setOnClickListener(v -> {
            SetQQDialog dialog = new SetQQDialog(mActivity);
            if (userEx != null) {
                dialog.changeQQNum(userEx.getQq());
            }
            showDialog(dialog);
        });
    }

    @Override
    public void initData() {
        loadUserEx();
    }

    public void showDialog(BaseDialog dialog) {
        // Every dismiss reloads the profile, whether or not a value changed.
        dialog.setOnDismissListener(d -> loadUserEx());
        dialog.show();
    }

    public void showUser(BeanUser user) {
        // Without a current user this screen cannot show anything, so it closes.
        if (user == null) {
            finish();
            return;
        }
        ImageLoader.loadAvatar(mActivity, user.getAvatar(), binding.ivAvatar);
        binding.tvUsername.setText(user.getUsername());
        binding.tvNickname.setText(user.getNickname());
    }

    public void loadUserEx() {
        // The cached user is shown at once; the extra fields follow when the request answers.
        showUser(UserManager.getInstance().getCurrentUser());
        GameApi.getInstance().getUserInfoEx(mActivity, new ApiCallback<JBeanUserEx>() {
            @Override
            public void onOk(JBeanUserEx jBeanUserEx) {
                userEx = jBeanUserEx.getData();
                if (userEx == null) {
                    return;
                }
                int sex = userEx.getSex();
                // 1 shows female, 2 shows male, and any other value leaves it blank.
                binding.tvSex.setText(sex == 1 ? "女" : sex == 2 ? "男" : "");
                binding.tvBirthday.setText(userEx.getBirthday());
                binding.tvQQ.setText(userEx.getQq());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
            }
        });
    }

    public void openCamera() {
        // Without an output file, the camera returns only a small bitmap under the "data" extra,
        // which is read in onActivityResult.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), SetAvatarDialog.REQUEST_CODE_CAMERA);
    }

    public void openGallerySingle() {
        GalleryMagic.pickImage(mActivity, path -> uploadAvatar(new File(path)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled capture and a result without extras are all ignored.
        if (requestCode != SetAvatarDialog.REQUEST_CODE_CAMERA || resultCode != RESULT_OK || data == null
                || data.getExtras() == null) {
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        if (photo == null) {
            return;
        }
        // Each photo overwrites the same cache file, compressed as JPEG at quality 90.
        File file = new File(getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // A failed write drops the photo without uploading or telling the user.
            return;
        }
        uploadAvatar(file);
    }

    /** Uploads the new avatar, then fetches and saves the user that carries it. */
    public void uploadAvatar(File file) {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().uploadAvatar(file, mActivity, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase jBeanBase) {
                // The user is fetched after the upload so the saved copy has the new avatar. The
                // loading dialog stays until this second request ends.
                GameApi.getInstance().getUserInfo(true, mActivity, new ApiCallback<JBeanUser>() {
                    @Override
                    public void onOk(JBeanUser jBeanUser) {
                        LoadingDialogUtil.dismiss();
                        UserManager.getInstance().saveUser(jBeanUser.getData());
                        showUser(jBeanUser.getData());
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        LoadingDialogUtil.dismiss();
                    }
                });
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }
}
