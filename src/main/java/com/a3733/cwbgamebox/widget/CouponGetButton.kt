/*
 * A text-view button that shows the claim state of one coupon and, on tap, runs a guarded claim
 * for it. setCoupon stores the coupon and its success callback, subscribes to bus updates and
 * throttled clicks, then calls refresh to set the label and selected state. A tap goes through
 * login, the optional isSvip gate and the already-taken check before the coupon is handed to
 * GameActionUtils.claimCouponByGame with a ReceiveCallback. On success that callback stores the
 * returned coupon, refreshes the label and forwards the result to getCallback. The bus
 * subscription is released when the view is detached.
 */
package com.a3733.cwbgamebox.widget

import app.account.UserManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.clone.GameActionUtils
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import bus.RxBus
import io.reactivex.disposables.Disposable
import app.promo.FirstCouponManager
import app.promo.JumpHelper
import util.ToastUtil
import java.util.concurrent.TimeUnit

class CouponGetButton : AppCompatTextView {
    lateinit var mActivity: Activity
    var coupon: JBeanAllCoupon.DataBean.BeanAllCoupon? = null
    var getCallback: ((coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?, msg: String?) -> Unit)? =
        null

    /**
     * 需要判断是否是会员
     */
    var isCheckSvip = false

    /**
     * 已经领取了
     */
    var alreadyReceivedCallBack: (() -> Unit)? = null

    /**
     * 需要检测安装（默认开启）
     */
    var isCheckInstall = true

    private var disposable: Disposable? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // The hosting context must be an Activity; any other context makes this cast throw while
        // the view is being constructed.
        mActivity = context as Activity
        // A background set from XML is kept, and the default drawable is applied only when none
        // was given.
        if (background == null) {
            setBackgroundResource(R.drawable.bg_coupon_svip_btn)
        }
        gravity = Gravity.CENTER
        // The button starts selected; refresh clears this only for an untaken coupon whose
        // remainPercent is 0.
        isSelected = true
        setTextColor(context.getColor(R.color.white))
    }

    override fun onDetachedFromWindow() {
        // Dropping the bus subscription here stops coupon updates from reaching a view that is no
        // longer on screen.
        RxBus.dispose(disposable)
        super.onDetachedFromWindow()
    }

    @SuppressLint("CheckResult")
    private fun subscribeEvents() {
        RxBus.dispose(disposable)
        // Every posted coupon of this type arrives here, but only one whose id equals the
        // currently stored coupon's id updates the label, so a later setCoupon changes which
        // events match.
        disposable = RxBus.getDefault().toObservable(JBeanAllCoupon.DataBean.BeanAllCoupon::class.java).subscribe { bean ->
            if (bean?.id == coupon?.id) {
                refresh(bean)
            }
        }

        // throttleFirst keeps the first tap in each 500 ms window and drops the rest, so a quick
        // double tap starts one claim rather than two.
        RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // 判断登录
            if (!JumpHelper.ensureLoggedIn(mActivity, true)) {
                LoginActivity.start(mActivity)
                return@subscribe
            }

            if (isCheckSvip) {
                // 如果不是会员，就返回去开通会员
                val user: BeanUser? = UserManager.getInstance().currentUser
                // A null current user passes this gate; only a known user whose isSvip is false is
                // sent to the tip dialog.
                if (user != null && !user.isSvip) {
                    FirstCouponManager.getInstance().showUpCouponCenterTip(
                        mActivity, 2, null, "", false
                    )
                    return@subscribe
                }
            }

            // A taken coupon never reaches the claim call; a caller-supplied
            // alreadyReceivedCallBack replaces the default toast.
            if (coupon != null && coupon!!.isTakeStatus) {
                if (alreadyReceivedCallBack != null) {
                    alreadyReceivedCallBack?.invoke()
                } else {
                    ToastUtil.show(context, context.getString(R.string.received))
                }
                return@subscribe
            }

            // With no coupon set, a tap that passes the checks does nothing.
            coupon?.let {
                GameActionUtils.claimCouponByGame(
                    mActivity,
                    it,
                    1,
                    isCheckInstall,
                    false,
                    ReceiveCallback(this)
                )
            }
        }
    }

    /**
     * 领取成功后自己刷新、回调刷新
     */
    private class ReceiveCallback(private val button: CouponGetButton) :
        GameActionUtils.CouponCallback {
        /**
         * A null result clears the stored coupon while refresh leaves the label unchanged, so
         * later taps do nothing.
         */
        override fun onSuccess(coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?, msg: String?) {
            this.button.coupon = coupon
            this.button.refresh(coupon)
            this.button.getCallback?.invoke(coupon, msg)
        }
    }

    /**
     * Label rules: taken shows received and selected; untaken with remainPercent 0 shows run_out
     * and unselected; otherwise receive and selected, e.g. remainPercent 35 and not taken gives
     * receive. A null coupon leaves the view as it is.
     */
    fun refresh(coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?) {
        if (coupon != null) {
            if (coupon.isTakeStatus) {
                isSelected = true
                text = context.getString(R.string.received)
            } else {
                if (coupon.remainPercent == 0) {
                    isSelected = false
                    text = context.getString(R.string.run_out)
                } else {
                    isSelected = true
                    text = context.getString(R.string.receive)
                }
            }
        }
    }

    /**
     * Each call releases the previous bus subscription and subscribes again, so only the latest
     * one stays active until detach.
     */
    fun setCoupon(
        coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?,
        getCallback: ((coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?, msg: String?) -> Unit)? = null
    ) {
        this.coupon = coupon
        this.getCallback = getCallback
        subscribeEvents()
        refresh(coupon)
    }
}
