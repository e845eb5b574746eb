/*
 * Shows a new-user image popup and reacts to login: the accept button sends logged-out users to
 * LoginActivity, and a later login event arriving over RxBus decides the next step. Users who are
 * logged in but not isNewBackUser get BeanAction(102) handled and the dialog closed. Otherwise,
 * accept calls showNext, while a login event instead refetches the popup data and redraws the
 * image. The RxBus subscription is held in mDisposable and released in dismiss.
 */
package com.a3733.cwbgamebox.widget.dialog

import image.ImageLoader
import bus.RxBus
import android.app.Activity
import android.view.Gravity
import android.view.WindowManager
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.JumpHelper
import com.a3733.cwbgamebox.bean.BeanNewUserPop
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.DialogNewUserBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class NewUserDialog(
    val activity: Activity,
    var data: BeanNewUserPop.DataBean?,
    val showNext: () -> Unit) : BaseVBDialog<DialogNewUserBinding>(activity) {

    var mDisposable: Disposable? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_new_user
    }

    override fun setStyle() {
        window?.run {
            val params: WindowManager.LayoutParams? = this.attributes
            params?.gravity = Gravity.CENTER            //设置布局对其方式
            //设置窗口宽度为300dp，高度自适应
            params?.width = DensityUtil.dp2px(300f)
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = params
        }
    }

    override fun initListener() {
        // Kept in a field, unlike the click subscriptions, so dismiss can dispose it; events are
        // ignored while the user is still logged out.
        mDisposable = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java).subscribe {
            if (UserManager.getInstance().isLoggedIn()) {
                if (!UserManager.getInstance().isNewBackUser) {
                    JumpHelper.handleAction(activity, BeanAction(102))
                    dismiss()
                } else {
                    fetchNewUserData()
                }
            }
        }

        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
        RxView.clicks(binding.tvAccept)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (!UserManager.getInstance().isLoggedIn) {
                    LoginActivity.start(activity)
                    // The dialog stays open so the login event subscription can continue the flow.
                    return@subscribe
                }
                if (!UserManager.getInstance().isNewBackUser) {
                    JumpHelper.handleAction(activity, BeanAction(102))
                    dismiss()
                } else {
                    showNext()
                    dismiss()
                }
            }
    }

    override fun initView() {
        data?.image?.let {
            ImageLoader.load(activity, it, binding.ivImage)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Disposing after super.dismiss stops login events from reaching a closed dialog.
        RxBus.dispose(mDisposable)
    }

    fun fetchNewUserData() {
        GameApi.getInstance().getNewUserPop(activity, object : ApiCallback<BeanNewUserPop?>() {
            override fun onOk(bean: BeanNewUserPop?) {
                // A response that arrives after dismissal is dropped; a null bean or null data
                // leaves the current image unchanged.
                if (!isShowing) return
                if (bean == null) return
                bean.data?.run {
                    data = this
                    initView()
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                // Any API error closes the dialog.
                dismiss()
            }
        })
    }
}
