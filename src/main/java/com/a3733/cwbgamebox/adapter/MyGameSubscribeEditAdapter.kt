/*
 * Drives a batch-edit list of subscribed games, where each row shows an icon, a title, a
 * subscriber count, a status badge and a checkbox. Selection is stored in each BeanGame's
 * isSelect, and onBind reads it back, so a checked row stays checked after rebinding. With
 * isWifiAuto true, updateCheckState refuses to check a game that is installed, has a download
 * record (unless its state is "2"), or already has WiFi auto-download. In that case it forces the
 * box off and shows a toast, and onBind draws such installed or auto-download rows with a gray
 * checked icon. onCheckListener fires after every attempt so the host can refresh, and
 * isAllCantCheck tells it whether no row is selectable.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup

import util.PackageUtils
import util.ToastUtil

import app.clone.GameActionUtils
import app.promo.AutoDownloadNotifier

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemMyGamePreEditBinding
import com.juliang.yzb.R

@SuppressLint("CheckResult")
class MyGameSubscribeEditAdapter(val activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    /**
     * Called at the end of every updateCheckState, whether the requested state was applied or
     * refused.
     */
    var onCheckListener: (() -> Unit)? = null

    /**
     * A plain stored flag: rows pick up a new value only when they are bound again. With false,
     * every row can be checked freely.
     */
    var isWifiAuto = true

    /**
     * Counts the items that are installed or have auto-download enabled. The result is true only
     * when at least one item exists and all of them count: 3 items all installed gives 3 == 3, so
     * true, while an empty list gives 0, so false. Outside WiFi-auto mode it is always false.
     */
    val isAllCantCheck: Boolean
        get() {
            var cantCheckNum = 0
            if (isWifiAuto) {
                items?.forEach {
                    val installed = isInstalled(it)
                    if (AutoDownloadNotifier.getInstance().isAutoDownloadEnabled(it.id) || installed) {
                        cantCheckNum++
                    }
                }
                return cantCheckNum != 0 && cantCheckNum == items?.size
            }
            return false
        }

    /**
     * A null or empty package name counts as not installed, without asking PackageUtils.
     */
    fun isInstalled(game: BeanGame): Boolean {
        return if (!TextUtils.isEmpty(game.packageName)) {
            PackageUtils.isInstalled(activity, game.packageName)
        } else false
    }

    fun updateCheckState(game: BeanGame, binding: ItemMyGamePreEditBinding, isChecked: Boolean) {
        // The reasons are tested in order, so an installed game takes the first branch even if
        // auto-download is on. The toast appears only when the user tried to check; an uncheck
        // passes silently.
        if (isWifiAuto) {
            // 先判断是否手动下载条件都不符合
            when {
                isInstalled(game) -> { // 是否已安装
                    if (isChecked) {
                        ToastUtil.show(activity, "此游戏已下载")
                    }
                    binding.mCheckBox.isChecked = false
                    game.isSelect = false
                }
                // A download record blocks checking only for games whose state is not "2", the
                // state that onBind labels as reserved.
                game.state != "2" && GameActionUtils.getDownloadInfo(game) != null -> {
                    if (isChecked) {
                        ToastUtil.show(activity, "此游戏已下载")
                    }
                    binding.mCheckBox.isChecked = false
                    game.isSelect = false
                }
                AutoDownloadNotifier.getInstance().isAutoDownloadEnabled(game.id) -> { // 是否已有wifi自动下载
                    if (isChecked) {
                        ToastUtil.show(activity, "此游戏已开启WiFi自动下载")
                    }
                    binding.mCheckBox.isChecked = false
                    game.isSelect = false
                }
                else -> {
                    binding.mCheckBox.isChecked = isChecked
                    game.isSelect = isChecked
                }
            }
        } else {
            binding.mCheckBox.isChecked = isChecked
            game.isSelect = isChecked
        }
        // Fires in both modes and after refused attempts, so listeners should re-read isSelect
        // rather than assume the change happened.
        onCheckListener?.invoke()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemMyGamePreEditBinding>(parent, R.layout.item_my_game_pre_edit)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemMyGamePreEditBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // A null item returns early and leaves the row as it was last bound.
            val game: BeanGame = getItem(position) ?: return

            ImageLoader.loadRounded(activity, game.titlepic, binding.ivIcon, 12f, R.drawable.shape_place_holder)

            // mainTitle is shown when present; when it is null or empty, title is shown instead.
            binding.tvTitle.text = if (game.mainTitle.isNullOrEmpty()) game.title else game.mainTitle

            binding.tvSubscribeNum.text = String.format(activity.getString(R.string.subscribe_number), game.subscribeNum.toString())

            val installed = isInstalled(game)
            if (game.state == "2") {
                binding.tvStatus.text = "已预约"
                binding.tvStatus.setTextColor(activity.resources.getColor(R.color.color_FF7D02))
                binding.tvStatus.setBackgroundResource(R.mipmap.batch_status_pre)
            } else {
                binding.tvStatus.setTextColor(activity.resources.getColor(R.color.color_1CCE94))
                binding.tvStatus.setBackgroundResource(R.drawable.batch_status_online)
                val downloadInfo = GameActionUtils.getDownloadInfo(game)
                // A game that is not in state "2" shows the downloaded label when it has a
                // download record or is installed; otherwise it shows the
                // online-but-not-downloaded label.
                if (downloadInfo != null || installed) {
                    binding.tvStatus.text = "已下载"
                } else {
                    binding.tvStatus.text = "已上线未下载"
                }
            }

            // The checkbox mirrors the stored isSelect. In WiFi mode, the drawable marks installed
            // or auto-download games as not selectable.
            if (isWifiAuto) {
                binding.mCheckBox.isChecked = game.isSelect
                if (installed || AutoDownloadNotifier.getInstance().isAutoDownloadEnabled(game.id)) {
                    binding.mCheckBox.setButtonDrawable(R.mipmap.c_check_batch_wifi_auto_gray_checked)
                } else {
                    binding.mCheckBox.setButtonDrawable(R.drawable.selector_check_batch_wifi_auto)
                }
            } else {
                binding.mCheckBox.isChecked = game.isSelect
                binding.mCheckBox.setButtonDrawable(R.drawable.selector_check_batch_wifi_auto)
            }

            // Setting isChecked from code, here or in updateCheckState, also fires this listener,
            // including a recycled view's previous listener. The isPressed test lets only a real
            // touch on the checkbox reach updateCheckState, which avoids re-entry and stray
            // toasts.
            binding.mCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    updateCheckState(game, binding, isChecked)
                }
            }
            // A tap on the row requests the opposite of the box's current state, so refusal rules
            // apply the same way as for a tap on the checkbox.
            binding.root.setOnClickListener {
                updateCheckState(game, binding, !binding.mCheckBox.isChecked)
            }
        }
    }

}
