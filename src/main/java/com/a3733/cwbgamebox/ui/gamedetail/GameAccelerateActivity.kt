package com.a3733.cwbgamebox.ui.gamedetail

import android.app.Activity
import android.content.Intent
import app.promo.VpnManager
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ActivityGameAccelerateBinding
import com.blankj.utilcode.util.AppUtils
import com.juliang.yzb.R
import image.ImageLoader

/** Opens an installed game through the accelerator: once its VPN is ready the game is launched. */
class GameAccelerateActivity : BaseVBActivity<ActivityGameAccelerateBinding>() {
    companion object {
        @JvmStatic
        fun start(activity: Activity, game: BeanGame?) {
            val intent = Intent(activity, GameAccelerateActivity::class.java)
            intent.putExtra("item", game)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_game_accelerate

    override fun isToolbarEnabled(): Boolean = false

    override fun initData() {
        val game = intent.getSerializableExtra("item") as BeanGame?
        if (game?.packageName == null) {
            // With no game or no package name there is nothing to launch, so the screen closes at
            // once.
            finish()
            return
        }
        ImageLoader.load(this, game.titlepic, binding.ivIcon)
        binding.tvTitle.text = game.title
        // The launch and finish are posted to the UI thread whatever thread the ready callback
        // comes on; until then the screen shows the game's icon and title.
        VpnManager.getInstance().runWhenReady(this) {
            runOnUiThread {
                AppUtils.launchApp(game.packageName)
                finish()
            }
        }
    }
}
