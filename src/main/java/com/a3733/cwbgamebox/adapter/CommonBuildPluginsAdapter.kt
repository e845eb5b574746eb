/*
 * Fills rows for a game's built-in plugins with a title, a description, an icon when one is given,
 * and a divider drawable built in code.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup

import util.DensityUtil

import app.promo.DrawableUtils

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemCommonBuildPluginsBinding
import com.juliang.yzb.R

@SuppressLint("CheckResult")
class CommonBuildPluginsAdapter(activity: Activity) :
    BaseVBAdapter<JBeanGameDetail.BuiltInPlugins>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return AnnouncementHolder(getBinding(parent, R.layout.item_common_build_plugins))
    }

    inner class AnnouncementHolder(val binding: ItemCommonBuildPluginsBinding)
        : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // A null item returns early, so the row keeps whatever its views last showed.
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.title
            binding.tvDesc.text = item.desc

            // An empty or null icon skips loading, leaving ivIcon as it was.
            if (!TextUtils.isEmpty(item.icon)) {
                ImageLoader.load(activity, item.icon, binding.ivIcon)
            }

            // Each bind creates a fresh drawable from color_E3E5E8 and 1dp converted to pixels,
            // passed as a float.
            binding.line.background = DrawableUtils.createRoundRect(
                activity.resources.getColor(R.color.color_E3E5E8),
                DensityUtil.dp2px(1f).toFloat()
            )
        }
    }
}
