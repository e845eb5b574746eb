package com.a3733.cwbgamebox.ui.sdk

import android.app.Activity
import android.content.Intent
import app.promo.JumpHelper
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ActivityTransparentThemeBinding
import com.juliang.yzb.R

/**
 * Runs an action that was asked for from outside the box's own screens (an ad over a game), from a
 * screen of the box; it closes when the user comes back to it.
 */
class ExternalLaunchActivity : BaseVBActivity<ActivityTransparentThemeBinding>() {
    companion object {
        @JvmStatic
        fun start(activity: Activity, beanAction: BeanAction?) {
            val intent = Intent(activity, ExternalLaunchActivity::class.java)
            intent.putExtra("action", beanAction)
            activity.startActivity(intent)
        }
    }

    private var firstResume = true

    override fun getLayoutId(): Int = R.layout.activity_transparent_theme

    override fun isToolbarEnabled(): Boolean = false

    override fun initData() {
        val beanAction = intent.getSerializableExtra("action") as BeanAction?
        if (beanAction == null) {
            // Without an action there is nothing to run.
            finish()
            return
        }
        JumpHelper.handleAction(this, beanAction)
    }

    override fun onResume() {
        super.onResume()
        // The first resume is this screen's own start. Any later one means the user came back from
        // what the action opened, so the screen closes.
        if (firstResume) {
            firstResume = false
        } else {
            finish()
        }
    }
}
