/*
 * Shows a fixed number of recent-game icons, using a placeholder image and no click action for any
 * slot whose item is null. Each bound game responds to a tracked tap. The tap first sends a
 * logged-out user to login. Otherwise it branches on the game's classid, so a QQ or WeChat mini
 * game opens in its SDK. An installed package is launched directly, and anything else opens the
 * game detail screen.
 */
package com.a3733.cwbgamebox.adapter

import track.onTrackedClick
import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import app.account.UserManager
import app.clone.PackageInfoUtil
import util.PackageUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemUpIndexSandboxBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.juliang.yzb.R
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager

/**
 * count defaults to 10 and alone decides how many rows the list reports.
 */
class UpGameRecentPlayAdapter(activity: Activity, private val count: Int = 10) :
    BaseVBAdapter<BeanGame>(activity) {

    /**
     * The row count ignores how many games are actually held, so rows beyond them reach onBind
     * with a null item.
     */
    override fun getItemCount(): Int = count

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemUpIndexSandboxBinding>(parent, R.layout.item_up_index_sandbox)
        return ItemHolder(binding)
    }

    inner class ItemHolder(private val binding: ItemUpIndexSandboxBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean = getItem(position)
            // Non-null items get an icon and a click action; null items fall to the placeholder
            // branch below.
            if (bean != null) {
                if (bean.titlepic != null) {
                    ImageLoader.load(activity, bean.titlepic, binding.ivIcon, R.drawable.shape_place_holder)
                }

                binding.root.onTrackedClick(bean.click_id, true) {
                    // The login check runs on each tap, not at bind time, so logging in later
                    // takes effect without rebinding.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.startForResult(activity)
                        return@onTrackedClick
                    }

                    // classid "120" launches by appId through the QQ mini-game manager and "130"
                    // hands the whole bean to the WeChat game manager; other values fall through
                    // to the package check.
                    if ("120" == bean.classid) {
                        QQMiniGameManager.get().startMiniAppById(activity, bean.appId.toString())
                    } else if ("130" == bean.classid) {
                        WeChatGameManager.startWxGame(activity, bean)
                    } else if (!PackageInfoUtil.isPackageInstalled(
                            activity,
                            bean.packageName
                        )
                    ) {
                        // ivIcon is passed along with the bean for the detail screen's use.
                        GameDetailActivity.start(
                            activity,
                            bean,
                            binding.ivIcon
                        )
                    } else {
                        // Reached only when the package is reported installed.
                        PackageUtils.launchApp(activity, bean.packageName)
                    }
                }
            } else {
                // Holders are recycled, so the listener and icon left by a previously bound game
                // must be cleared, or an empty slot would still open that game.
                binding.root.setOnClickListener(null)
                binding.ivIcon.setImageResource(R.drawable.ic_up_home_recently_play_list_placeholder)
            }
        }
    }
}
