/*
 * Shows a fixed row of game icons and turns each tap into a launch of the game or of its detail
 * page. onCreate inflates one item layout per row, and ItemHolder.onBind loads the icon and
 * subscribes a throttled click handler for that position. The handler chooses a route from the
 * item's classid. When type is 0, it also checks the h5Url, the login state, the download config
 * and whether the package is installed. Any case it does not handle ends on GameDetailActivity.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import androidx.annotation.NonNull
import app.account.IndexConfig
import app.account.UserManager
import app.clone.PackageInfoUtil
import util.PackageUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemOnlinePlayBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.H5GamePipActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager
import java.util.concurrent.TimeUnit

class OnlinePlayAdapter(
    activity: Activity
) : BaseVBAdapter<BeanGame>(activity) {

    /**
     * Set by the caller. Only 0 enables the H5 and installed-package shortcuts; any other value
     * sends taps that are not mini-games straight to the detail page.
     */
    var type = 0

    override fun getItemCount(): Int {
        // Always ten rows, whatever the data holds; onBind shows a placeholder icon for any
        // position whose item is null.
        return 10
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemOnlinePlayBinding>(parent, R.layout.item_online_play)
        return ItemHolder(binding)
    }

    inner class ItemHolder(@NonNull val binding: ItemOnlinePlayBinding)
        : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            if (item == null) {
                binding.ivIcon.setImageResource(R.drawable.ic_up_home_recently_play_list_placeholder)
            } else {
                ImageLoader.loadRounded(activity, item.titlepic, binding.ivIcon,8f, 0)
            }

            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (item == null) return@subscribe
                    if ("120" == item.classid) {
                        QQMiniGameManager.get().startMiniAppById(activity, item.appId.toString())
                    } else if ("130" == item.classid) {
                        WeChatGameManager.startWxGame(activity, item)
                    } else {
                        if (type == 0) {
                            if (!TextUtils.isEmpty(item.h5Url)) { // h5 游戏
                                if (!UserManager.getInstance().isLoggedIn()) {
                                    LoginActivity.startForResult(activity)
                                    return@subscribe
                                }
                                // Only with dlConfig 0 and a game that needs no payment does the
                                // H5 game open in the picture-in-picture activity; otherwise
                                // control falls through to the detail page.
                                if (IndexConfig.getInstance().dlConfig == 0 && !item.isNeedPay) {
                                    H5GamePipActivity.start(activity, item.h5Url, item.screenOrientation == 1, item.title)
                                    return@subscribe
                                }
                            } else if (PackageInfoUtil.isPackageInstalled(activity, item.packageName)) { // 开始游戏
                                PackageUtils.launchApp(activity, item.packageName)
                                return@subscribe
                            }
                        }
                        GameDetailActivity.start(activity, item, binding.ivIcon)
                    }
                }
        }

    }
}
