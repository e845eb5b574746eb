/*
 * Shows the confirmation after an opening-account purchase. It displays the message from the pay
 * result passed in by the buy screen. It also sets up a download button for the game from the
 * result's data, with custom size, height and label.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import util.DensityUtil
import com.a3733.cwbgamebox.bean.OpenAccountPayResult
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivityGameDetailOpenAccountBuyDoneBinding
import com.juliang.yzb.R

class GameDetailOpenAccountBuyDoneActivity :
    BaseVBActivity<ActivityGameDetailOpenAccountBuyDoneBinding>() {

    /**
     * Read from the "game" extra in parseIntent; it stays null when there is no intent.
     */
    private var payResult: OpenAccountPayResult? = null

    companion object {
        fun start(activity: Activity, payResult: OpenAccountPayResult?) {
            val starter = Intent(activity, GameDetailOpenAccountBuyDoneActivity::class.java)
            starter.putExtra("game", payResult)
            activity.startActivity(starter)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_detail_open_account_buy_done
    }

    override fun parseIntent() {
        intent?.run {
            // The cast to a nullable type lets a missing extra leave payResult null instead of
            // throwing.
            payResult = getSerializableExtra("game") as OpenAccountPayResult?
        }
    }

    override fun init() {
        // A null result leaves the success text empty.
        binding.tvSuccessDesc.text = payResult?.msg

        binding.mDownloadButton.setTextSize(15f)
        binding.mDownloadButton.setHeight(DensityUtil.dp2px(40f))
        binding.mDownloadButton.setDownloadText("下载游戏")
        // The button gets the result's data, which is null when no result was passed.
        binding.mDownloadButton.init(mActivity, payResult?.data)
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle("交易成功")
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyToolbarStyle()
    }

}
