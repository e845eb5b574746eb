/*
 * A transparent, 1×1-pixel activity that runs one share through ShareUtils and then closes.
 * initData builds a ShareInfo from the intent, either from separate FROM_SMLT extras or from a
 * serialized object, and reads the platform from the "type" extra; if either is missing it shows a
 * failure toast and finishes. Every share outcome restarts the simulator game flow with the
 * current game info, shows a toast and finishes. A pause followed by a resume also finishes the
 * activity, so returning from the share target closes it even when no callback arrives.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivitySandboxScreenRecordBinding
import com.juliang.yzb.R
import app.promo.Logger
import app.promo.ShareUtils
import app.account.SimulatorPluginMagic
import share.ShareInfo
import util.ToastUtil

class SimulatorShareActivityOld :
    BaseVBActivity<ActivitySandboxScreenRecordBinding>() {
    var shareInfo: ShareInfo? = null
    var platform: String? = null
    /**
     * Set in onPause and checked in onResume. It is still false on the first resume after
     * creation, so only a later return to this activity closes it.
     */
    var isPause = false
    var fromSmlt = false

    override fun finish() {
        super.finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_sandbox_screen_record

    override fun initData() {
        // When FROM_SMLT is true, the ShareInfo is assembled field by field; SHARE_TYPE falls back
        // to 2 when the extra is absent.
        if (intent.hasExtra("FROM_SMLT") && intent.getBooleanExtra("FROM_SMLT", false)) {
            fromSmlt = true
            shareInfo = ShareInfo()
            shareInfo!!.setToBitmap(intent.getBooleanExtra("IS_2_BITMAP", false))
            shareInfo!!.setImage_file(intent.getStringExtra("IMG_PATH"))
            shareInfo!!.setShare_type(intent.getIntExtra("SHARE_TYPE", 2))
        } else {
            shareInfo = intent.getSerializableExtra("serializable") as ShareInfo?
        }
        platform = intent.getStringExtra("type")
        // A null or empty platform counts as a failure, the same as a missing ShareInfo.
        if (shareInfo == null || TextUtils.isEmpty(platform)) {
            ToastUtil.show(this, getString(R.string.sharing_failed))
            finish()
            return
        }
        ShareUtils.shareAfterClientCheck(
            this, platform!!, shareInfo!!,
            object : ShareUtils.ShareResultListener() {
                // The three callbacks differ only in their log tag text and toast message
                // (success, cancelled, failed); each relaunches the simulator game flow before
                // finishing.
                override fun onComplete() {
                    Logger.log("SimulatorShareActivity", "onComplete")
                    SimulatorPluginMagic.startSimulatorGameFlow(mActivity,
                        SimulatorPluginMagic.currentGameInfo()
                    )
                    ToastUtil.show(mActivity, "分享成功")
                    (mActivity as BaseVBActivity<*>).finish()
                }

                override fun onCancel() {
                    Logger.log("SimulatorShareActivity", "onCancel")
                    SimulatorPluginMagic.startSimulatorGameFlow(mActivity,
                        SimulatorPluginMagic.currentGameInfo()
                    )
                    ToastUtil.show(mActivity, "分享已取消")
                    (mActivity as BaseVBActivity<*>).finish()
                }

                override fun onError() {
                    Logger.log("SimulatorShareActivity", "onError")
                    SimulatorPluginMagic.startSimulatorGameFlow(mActivity,
                        SimulatorPluginMagic.currentGameInfo()
                    )
                    ToastUtil.show(mActivity, "分享失败")
                    (mActivity as BaseVBActivity<*>).finish()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The clear background and 1×1 window keep this activity out of sight while the share
        // runs.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.decorView.setBackgroundColor(0)
        val layoutParams = window.attributes
        layoutParams.height = 1
        layoutParams.width = 1
        window.attributes = layoutParams
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes initData read the new extras rather than the ones from
        // the first launch.
        setIntent(intent)
        initData()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        if (isPause) {
            isPause = false
            finish()
        }
    }

    companion object {
        /**
         * Does nothing for a null activity. It sets only "type" and "serializable", so launches
         * made here always take the serialized branch in initData. NEW_TASK plus NEW_DOCUMENT
         * opens the activity as its own task entry.
         */
        fun start(activity: Activity?, platform: String?, shareInfo: ShareInfo?) {
            if (activity != null) {
                val starter = Intent(activity, SimulatorShareActivityOld::class.java)
                starter.putExtra("type", platform)
                starter.putExtra("serializable", shareInfo)
                starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                activity.startActivity(starter)
            }
        }
    }
}
