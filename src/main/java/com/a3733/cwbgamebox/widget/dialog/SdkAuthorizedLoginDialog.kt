/*
 * Shows a dialog that asks the user to log in to, or switch to, the account tied to an SDK token.
 * isVertical selects the style: a full-width bottom sheet with larger spacing, or a centred 320 dp
 * card with tighter spacing. The dialog plugs into BaseVBDialog through the width, layout, view
 * and listener hooks. A caller must call setSdkAuthorizedUserInfo to supply the token and the
 * account shown. The login button then passes that token to UserManager.loginWithToken.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import image.ImageLoader
import util.DensityUtil
import util.ToastUtil
import app.account.UserManager
import com.a3733.cwbgamebox.bean.BeanSdkLoginCheck
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.databinding.DialogSdkAuthorizedLoginBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SdkAuthorizedLoginDialog(val activity: Activity, private val isVertical: Boolean) :
    BaseVBDialog<DialogSdkAuthorizedLoginBinding>(
        activity,
        if (isVertical) R.style.DialogStyleBottom else R.style.DialogStyleCenter
    ) {

    /**
     * Starts empty, so tapping login before setSdkAuthorizedUserInfo sends an empty token.
     */
    private var sdkToken: String? = ""

    override fun getWidth(): Int {
        return if (isVertical) ViewGroup.LayoutParams.MATCH_PARENT else DensityUtil.dp2px(320f)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_sdk_authorized_login
    }

    override fun getHorizontalMargin(): Float {
        return 0f
    }

    override fun initListener() {
        // throttleFirst keeps only the first tap in each 1000 ms window, so rapid taps cannot send
        // duplicate login requests or dismiss calls.
        RxView.clicks(binding.tvLogin)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { login() }

        RxView.clicks(binding.tvCancel)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
    }

    /**
     * On success, a toast is shown and the dialog closes. On failure, nothing happens and the
     * dialog stays open without a message.
     */
    private fun login() {
        UserManager.getInstance().loginWithToken(
            activity,
            sdkToken,
            object : UserManager.LoginCallback {
                override fun onSuccess(user: BeanUser?) {
                    ToastUtil.show(activity, "登录成功")
                    dismiss()
                }

                override fun onFailure(error: String?) {
                }
            }
        )
    }

    override fun initView() {
        setCanceledOnTouchOutside(false)

        // 设置样式
        if (isVertical) {

            // The layout params objects are changed in place without being reassigned, so the new
            // margins and avatar size take effect when the layout is next measured.
            binding.llLayout.setBackgroundResource(R.drawable.shape_white_r15_top)

            var layoutParams: LinearLayout.LayoutParams =
                binding.tvTips.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.dp2px(28f)

            layoutParams = binding.ivAvatar.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.dp2px(36f)
            layoutParams.width = DensityUtil.dp2px(72f)
            layoutParams.height = DensityUtil.dp2px(72f)

            layoutParams = binding.tvLogin.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.dp2px(41f)
        } else {
            binding.llLayout.setBackgroundResource(R.drawable.shape_white_r16)

            var layoutParams: LinearLayout.LayoutParams =
                binding.tvTips.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.dp2px(15f)

            layoutParams = binding.ivAvatar.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.dp2px(15f)
            layoutParams.width = DensityUtil.dp2px(50f)
            layoutParams.height = DensityUtil.dp2px(50f)

            layoutParams = binding.tvLogin.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.dp2px(20f)
        }

    }

    fun setSdkAuthorizedUserInfo(data: BeanSdkLoginCheck.DataBean, sdkToken: String) {
        this.sdkToken = sdkToken

        // Status 2 selects the login wording for the button, title and tip. Any other status
        // selects the switch-account wording.
        binding.tvLogin.text = if (data.status == 2) "登录" else "切换"
        binding.tvTitle.text =
            if (data.status == 2) "是否登录至以下账号" else "是否切换至以下账号"
        binding.tvTips.text =
            if (data.status == 2) "系统检测到你当前已登录以下账号" else "系统检测到你当前登录账号不一致"
        val user = data.memInfo
        // With no memInfo, the avatar, nickname and account views keep their layout defaults.
        if (user != null) {
            ImageLoader.load(activity, user.avatar, binding.ivAvatar)

            binding.tvNickname.text = user.nickname


            // The mobile number is shown first, falling back to userId. The account row is hidden
            // only when both are null or empty.
            var account = user.mobile // 账号优先显示手机号码
            if (account.isNullOrEmpty()) {
                account = user.userId // 手机号不存在时，显示用户id
            }
            binding.tvAccount.text = account
            binding.tvAccount.visibility = if (account.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

}
