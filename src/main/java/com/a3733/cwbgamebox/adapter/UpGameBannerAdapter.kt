/*
 * Shows home-page banner entries as carousel slides. Each slide inflates a data-bound layout and
 * loads a rounded cover image. It then uses the entry's type string to choose which overlay text,
 * icon, label and tag row to show. Every overlay view is hidden first, and only the branch for the
 * type shows again the views it has data for, so a reused holder does not keep views visible from
 * an earlier entry. A tap on the slide opens the banner and records a "banner_click" event with
 * the slide position.
 */
package com.a3733.cwbgamebox.adapter

import app.clone.SensorsDataMagic
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import track.onTrackedClick
import com.a3733.gamebox.bean.JBeanIndexIndex
import com.a3733.gamebox.databinding.BannerUpHomeGameBinding
import com.juliang.yzb.R
import com.youth.banner.adapter.BannerAdapter
import app.promo.GameBoxUtils
import util.ViewUtils
import util.DensityUtil
import image.ImageLoader

/**
 * Both generic types are nullable, so every holder and binding access goes through safe calls, and
 * a null holder turns each view update into a no-op.
 */
open class UpGameBannerAdapter(val activity: Activity, list: List<JBeanIndexIndex.BannerBean>) : BannerAdapter<JBeanIndexIndex.BannerBean?, UpGameBannerAdapter.GameBannerViewHolder?>(list) {

    /**
     * 创建Holder.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): GameBannerViewHolder {
        // The root is not attached here because the banner's RecyclerView adds each holder's view
        // itself.
        val binding: BannerUpHomeGameBinding = DataBindingUtil.inflate(activity.layoutInflater, R.layout.banner_up_home_game, parent, false)
        return GameBannerViewHolder(binding)
    }

    /**
     * 绑定数据.
     */
    override fun onBindView(holder: GameBannerViewHolder?, data: JBeanIndexIndex.BannerBean?, position: Int, size: Int) {
        // The cover is drawn with a 12f corner radius and a placeholder drawable, and only when
        // titleimg is non-null.
        data?.titleimg?.let {
            ImageLoader.loadRounded(activity, it, holder?.binding?.ivThumb, 12f,
                    R.drawable.shape_place_holder, 95)
        }
        // These five views start hidden on every bind, and the when below shows only the ones that
        // apply to this type.
        holder?.binding?.llContent?.visibility = View.GONE
        holder?.binding?.ivIcon?.visibility = View.GONE
        holder?.binding?.scrollViewTag?.visibility = View.GONE
        holder?.binding?.tvSubheading?.visibility = View.GONE
        holder?.binding?.tvLabel?.visibility = View.GONE
        // "34" and "31" read the heji collection, "4" reads the banner's own title and subtitle,
        // "1" and "35" read the attached game, and any other type shows only the plain title.
        when (data?.type) {
            "34", "31" -> {
                val heji = data.heji
                holder?.binding?.llContent?.visibility = if (heji?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.ivIcon?.visibility = if (data.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.tvSubheading?.visibility = if (heji?.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.tvName?.text = heji?.title
                holder?.binding?.tvSubheading?.text = heji?.desc
                ImageLoader.loadRounded(activity, data.icon, holder?.binding?.ivIcon, 8f, 0)
            }
            "4" -> {
                holder?.binding?.llContent?.visibility = if (data.bannerTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.ivIcon?.visibility = if (data.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.tvSubheading?.visibility = if (data.bannerSubtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.tvName?.text = data.bannerTitle
                holder?.binding?.tvSubheading?.text = data.bannerSubtitle
                ImageLoader.loadRounded(activity, data.icon, holder?.binding?.ivIcon, 8f, 0)
            }
            "1" -> {
                holder?.binding?.llContent?.visibility = if (data.game?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.ivIcon?.visibility = if (data.game?.titlepic.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.scrollViewTag?.visibility = View.VISIBLE
                ImageLoader.loadRounded(activity, data.game?.titlepic, holder?.binding?.ivIcon, 8f, 0, 95)
                holder?.binding?.tvName?.text = data.game?.title
                holder?.binding?.layoutTag?.let { layoutTag ->
                    layoutTag.removeAllViews()
                    // Games with classid "40" take their tags from newCateList titles, and all
                    // other games take them from extraTag names.
                    if ("40" == data.game?.classid) {
                        data.game?.newCateList?.forEachIndexed { index, taglistBean ->
                            createTagView(activity, layoutTag, index, taglistBean.title)
                        }
                    } else {
                        data.game?.extraTag?.forEachIndexed { index, taglistBean ->
                            createTagView(activity, layoutTag, index, taglistBean.name)
                        }
                    }
                }
            }
            "35" -> {
                holder?.binding?.llContent?.visibility = if (data.game?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.tvName?.text = data.game?.title
                holder?.binding?.tvLabel?.visibility = if (data.game?.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.tvLabel?.text = data.game?.subtitle
                // The subheading is visible when either text is present. It prefers yxftitle and
                // falls back to newstext, so an empty yxftitle with newstext "x" shows "x".
                holder?.binding?.tvSubheading?.visibility = if (data.game?.yxftitle.isNullOrEmpty() && data.game?.newstext.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.tvSubheading?.setText(if ((TextUtils.isEmpty(data.game?.yxftitle))) data.game?.newstext else data.game?.yxftitle)
            }
            else -> {
                holder?.binding?.llContent?.visibility = if (data?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder?.binding?.tvName?.text = data?.title
            }
        }
        // A click on the tag scroller is sent on to the item view, so it runs the same tracked
        // handler as a click anywhere else on the slide.
        holder?.binding?.scrollViewTag?.setOnClickListener { v ->
            holder.itemView?.performClick()
        }
        // The click first opens the banner through GameBoxUtils, then reports bannerName together
        // with this slide's position.
        holder?.itemView?.onTrackedClick(data?.click_id, false, null) {
            GameBoxUtils.openBanner(activity, data)
            SensorsDataMagic.trackEventWithProperties("banner_click", SensorsDataMagic.BannerProperties(activity, data?.bannerName, position))
        }
    }

    /**
     * Builds one small white pill-shaped tag with 6dp by 3dp padding and appends it to the given
     * parent.
     */
    fun createTagView(context: Context, parentViewGroup: ViewGroup, position: Int, tagName: String?): TextView {
        val tv = TextView(context)
        tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tv.setPadding(DensityUtil.dp2px(6f), DensityUtil.dp2px(3f), DensityUtil.dp2px(6f), DensityUtil.dp2px(3f))
        tv.textSize = 11f
        tv.includeFontPadding = false
        tv.gravity = Gravity.CENTER
        // The view is added before its margin is set. For parents such as LinearLayout, this lets
        // the parent replace the plain layout params with its own kind, which can hold margins.
        parentViewGroup.addView(tv)
        tv.setTextColor(Color.WHITE)
        tv.setBackgroundResource(R.drawable.shape_white_70_co20)
        // Only tags after the first get an 8dp left gap, so index 0 sits flush and index 1 starts
        // 8dp after it.
        if (position != 0) {
            ViewUtils.setMarginLeft(tv, DensityUtil.dp2px(8f))
        }
        tv.text = tagName
        return tv
    }

    /**
     * The holder keeps the binding so onBindView can reach the layout's views without looking them
     * up again.
     */
    class GameBannerViewHolder(val binding: BannerUpHomeGameBinding) : RecyclerView.ViewHolder(binding.root)
}
