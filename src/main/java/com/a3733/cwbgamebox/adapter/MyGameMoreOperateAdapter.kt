/*
 * Builds the rows of a "more operations" menu for one game, where each list item is an integer
 * code from 1 to 9. In onBind, the code picks the row's icon and title. A click on the row first
 * reports the code through onResult and then, for a few codes, acts directly: it creates a
 * home-screen shortcut, uninstalls the package, or deletes the download. A code that matches no
 * branch sets neither icon nor title. The game may be null, so its fields are read with safe
 * calls.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup

import util.PackageUtils

import app.promo.ShortcutHelper

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemMyGameMoreOperateBinding
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.okserver.download.DownloadManager
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

class MyGameMoreOperateAdapter(
    val activity: Activity,
    val game: BeanGame?,
    val onResult: ((Int) -> Unit)?
) : BaseVBAdapter<Int>(activity) {

    /**
     * Inflates the row layout through the base adapter's getBinding and wraps the binding in an
     * ItemHolder.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemMyGameMoreOperateBinding>(parent, R.layout.item_my_game_more_operate)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemMyGameMoreOperateBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            when {
                item == 1 -> {
                    binding.ivIcon.setImageResource(R.mipmap.ic_my_game_shortcut)
                    binding.tvTitle.text = "将游戏图标添加到主屏幕"
                }
                item == 2 -> {
                    binding.ivIcon.setImageResource(R.mipmap.ic_my_game_on_hook)
                    binding.tvTitle.text = "添加到云挂机"
                }
                item == 3 -> {
                    binding.ivIcon.setImageResource(R.mipmap.ic_my_game_uninstall)
                    binding.tvTitle.text = "卸载此游戏"
                }
                item == 4 -> {
                    binding.ivIcon.setImageResource(R.mipmap.ic_my_game_uninstall)
                    // Code 4's title follows the download state. A null or empty id skips the
                    // lookup, which leaves info null, so the row shows the delete-task title. Only
                    // a record whose state equals DownloadManager.FINISH shows the delete-package
                    // title.
                    val info = if (game?.id.isNullOrEmpty()) null else DownloadInstallHelper.getInstance().getDownloadInfo(game!!.id)
                    binding.tvTitle.text = if (info?.state == DownloadManager.FINISH) "删除安装包" else "删除下载任务"
                }
                item == 5 -> {
                    binding.ivIcon.setImageResource(R.mipmap.ic_my_game_remove_sandbox)
                    binding.tvTitle.text = "从辅助空间删除该游戏"
                }
                item == 6 -> {
                    binding.ivIcon.setImageResource(R.mipmap.ic_my_game_top)
                    binding.tvTitle.text = "置顶"
                }
                item == 7 -> {
                    binding.ivIcon.setImageResource(R.mipmap.ic_my_game_uninstall)
                    binding.tvTitle.text = "从列表删除"
                }
                item == 8 -> {
                    binding.ivIcon.setImageResource(R.mipmap.ic_my_game_ignore_update)
                    binding.tvTitle.text = "忽略更新"
                }
                item == 9 -> {
                    binding.ivIcon.setImageResource(R.mipmap.ic_my_game_clear_data)
                    binding.tvTitle.text = "清除数据"
                }
            }
            // Each bind subscribes to root clicks again. Because of throttleFirst, two taps 300 ms
            // apart fire once, while taps 600 ms apart fire twice.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // onResult receives every code, including codes with no local action below, so
                    // the caller sees each choice before any action here runs.
                    onResult?.invoke(item)
                    when (item) {
                        1 -> ShortcutHelper.createShortcut(activity, Intent().apply {
                            `package` = activity.packageName
                            action = Intent.ACTION_VIEW
                            // The deep link carries the game's title, id, classid, the fixed value
                            // 103 and detailid. String.format writes a null field as the text
                            // "null".
                            data = Uri.parse(String.format("a3733://launch?inl=&true&gameName=%s&ei=%s&ci=%s&ac=%s&da=%s", game?.title, game?.id, game?.classid, 103, game?.detailid))
                        }, game?.titlepic, game?.title, game?.id, true)
                        2 -> {
                        }
                        // The uninstall target is the game's package name; with a null game, null
                        // is passed on.
                        3 -> PackageUtils.uninstall(activity, game?.packageName)
                        4 -> DownloadInstallHelper.getInstance().deleteDownload(game?.id)
                        5 -> {
                        }
                        6 -> {
                        }
                        9 -> {
                        }
                    }
                }
        }
    }

}
