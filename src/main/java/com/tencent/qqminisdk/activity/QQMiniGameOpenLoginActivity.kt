/*
 * Runs an effectively invisible activity that starts a QQ or WeChat login, chosen by the "type"
 * extra. After starting the login, it waits on RxBus for a QQMiniGameLoginResultEvent. Each event
 * shows a toast for its result code. Any result other than 1 also reports a null login result to
 * QQMiniGameManager, and every event then closes the activity. The bus subscription is disposed in
 * onDestroy.
 */
package com.tencent.qqminisdk.activity

import bus.RxBus

import android.content.Intent
import android.os.Bundle

import util.ToastUtil

import app.promo.NotificationHelper

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivitySandboxScreenRecordBinding
import com.juliang.yzb.R
import com.tencent.qqminisdk.event.QQMiniGameLoginResultEvent
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.tauth.Tencent

import io.reactivex.disposables.Disposable

class QQMiniGameOpenLoginActivity : BaseVBActivity<ActivitySandboxScreenRecordBinding>() {
    /**
     * Holds the "type" extra. A null or unmatched value makes onCreate finish the activity right
     * away.
     */
    var mLoginType: String? = ""

    /**
     * Assigned in onCreate on every path, including the one that calls finish(). This keeps the
     * RxBus.dispose call in onDestroy from hitting an uninitialised lateinit.
     */
    lateinit var disposable: Disposable
    override fun getLayoutId(): Int {
        return R.layout.activity_sandbox_screen_record
    }

    override fun initData() {
        mLoginType = intent?.getStringExtra("type")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results to the Tencent SDK (no extra listener: the login call holds its own).
        Tencent.onActivityResultData(requestCode, resultCode, data, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is shrunk to 1×1 px, and outside touches do not close it, so the activity
        // stays alive unseen while the login flow runs.
        setFinishOnTouchOutside(false)
        val layoutParams = window.attributes
        layoutParams.height = 1
        layoutParams.width = 1
        window.attributes = layoutParams

        // The helper is attached to this activity before either login call uses it.
        NotificationHelper.getInstance().attach(this)

        // mLoginType is read after super.onCreate, so this check depends on initData having run by
        // then.
        when (mLoginType) {
            QQ.NAME -> {
                NotificationHelper.getInstance().loginWithQQ(this)
            }

            Wechat.NAME -> {
                NotificationHelper.getInstance().loginWithWechat(this, 1)
            }

            else -> finish()
        }


        val valObservable = RxBus.getDefault().toObservable(QQMiniGameLoginResultEvent::class.java)
        disposable = valObservable
            .subscribe { event ->
                when (event.result) {
                    1 -> {
                        ToastUtil.show(this, "授权成功，请重新进行支付")
                    }

                    3 -> {
                        ToastUtil.show(this, "授权取消")
                    }

                    4 -> {
                        ToastUtil.show(this, "拒绝授权")
                    }

                    2 -> {
                        ToastUtil.show(this, "授权失败")
                    }
                }
                // Every code except 1 reports a null result, including values with no toast.
                if (event.result != 1) {
                    QQMiniGameManager.get().sendLoginResult(this, null)
                }
                finish()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(disposable)
    }
}
