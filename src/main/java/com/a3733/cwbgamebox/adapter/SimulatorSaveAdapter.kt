/*
 * Shows save entries for a simulator game: an icon, title, uploader nickname and avatar, and a
 * marker on saves that belong to the signed-in user. onCreate inflates the row, and onBind fills
 * it from the SaveBean at that position. Tapping a row opens nothing and only shows a fixed toast
 * message.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.account.UserManager
import util.ToastUtil
import com.a3733.cwbgamebox.bean.SimulatorConfigBean
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemSimulatorSaveBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.io.File
import java.util.concurrent.TimeUnit
import cn.luhaoming.libraries.base.HMBaseViewHolder

class SimulatorSaveAdapter(activity: Activity) : BaseVBAdapter<SimulatorConfigBean.SaveBean>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_simulator_save))
    }

    inner class ItemHolder(val binding: ItemSimulatorSaveBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean: SimulatorConfigBean.SaveBean = getItem(position) ?: return

            // With a viewType of -1, the icon comes from iconUrl or from a local file path held in
            // icon. When both are set, both loads are issued and the file load goes second.
            // Anything thrown while starting these loads is printed, and binding carries on.
            if (bean.viewType == -1) {
                try {
                    bean.iconUrl?.let {
                        ImageLoader.loadRounded(activity, it, binding.ivIcon, 4f,
                            R.drawable.shape_d9_co4)
                    }
                    bean.icon?.let {
                        ImageLoader.loadRounded(activity,
                            File(it),
                            binding.ivIcon,
                            4f,
                            R.drawable.shape_d9_co4)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else {
                ImageLoader.loadRounded(activity, bean.icon, binding.ivIcon, 4f, R.drawable.shape_d9_co4)
            }
            // A save counts as the user's own only when both ids are non-empty and equal, so a
            // signed-out user or a save with no owner never matches.
            val isMySave = !TextUtils.isEmpty(bean.user_id) && !TextUtils.isEmpty(UserManager.getInstance()?.currentUser?.userId)
                    && UserManager.getInstance()?.currentUser?.userId == bean.user_id
            // The marker is hidden only for rows whose viewType is not -1 and that are not the
            // user's own. Rows with viewType -1 always show it.
            if (bean.viewType != -1 && !isMySave) {
                binding.tvMySign.visibility = View.GONE
            } else {
                binding.tvMySign.visibility = View.VISIBLE
            }

            binding.tvTitle.text = bean.title
            binding.tvName.text = bean.nickname
            ImageLoader.loadAvatar(activity, bean.avatar, binding.ivAvatar)

            // The click is throttled to one per 500 ms, so rapid taps do not stack up toasts.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    ToastUtil.show(activity, "请进入游戏使用存档")
                }
        }

    }

}
