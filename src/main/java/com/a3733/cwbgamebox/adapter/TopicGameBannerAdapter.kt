/*
 * Builds on UpGameBannerAdapter's banner binding for the topic game page. After the parent binds,
 * it applies horizontal padding per banner and restyles the label and title for banners of type
 * "1". It then draws a bottom gradient with a blur behind the content. The gradient colour comes
 * from the banner's colour value, or black when that value is not a valid colour. Nothing happens
 * when data is null, and any failure while styling is only printed.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanIndexIndex
import com.juliang.yzb.R
import app.promo.ColorUtils
import util.DensityUtil
import util.ActivityUtil
import util.ViewUtils

// 专题游戏页使用的banner
class TopicGameBannerAdapter(activity: Activity, list: List<JBeanIndexIndex.BannerBean>) :
    UpGameBannerAdapter(activity, list) {

    override fun onBindView(
        holder: UpGameBannerAdapter.GameBannerViewHolder?,
        data: JBeanIndexIndex.BannerBean?,
        position: Int,
        size: Int
    ) {
        // The parent binds first, so every setting below overrides what it set.
        super.onBindView(holder, data, position, size)
        if (null != data) {
            // A padding of 0 leaves the item's padding as it was. For example, a padding of 12
            // becomes dp2px(12) on the left and right sides only.
            if (data.padding != 0) {
                val padding = DensityUtil.dp2px(data.padding.toFloat())
                holder?.itemView?.setPadding(padding, 0, padding, 0)
            }
            var game: BeanGame? = null
            // Only type "1" banners carry a game whose subtitle and titles restyle the label and
            // name.
            if (data.type == "1") {
                game = data.game
                holder?.binding?.tvLabel?.apply {
                    setBackgroundResource(R.drawable.shape_topic_banner_subtitle_bg)
                    textSize = 11f
                    paint.isFakeBoldText = true
                    setPadding(
                        DensityUtil.dp2px(4f),
                        0, DensityUtil.dp2px(4f), 0
                    )
                    layoutParams.height = DensityUtil.dp2px(17f)
                    gravity = Gravity.CENTER
                    ViewUtils.setRoundCorner(this, DensityUtil.dp2px(6f))
                    text = game?.subtitle
                    // The expression is true when game is null, subtitle is null or subtitle is
                    // empty. In all those cases the label is hidden.
                    visibility = if (game?.subtitle?.isEmpty() != false) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                // Without a subtitle the name shows the game's title, and with one it shows
                // mainTitle.
                holder?.binding?.tvName?.text =
                    if (game?.subtitle?.isEmpty() != false) game?.title
                    else game?.mainTitle
            }
            try {
                holder?.binding?.apply {
                    // The blur is set up only while the activity is not destroyed, since it
                    // attaches to the view tree.
                    if (!ActivityUtil.isDestroyed(activity)) {
                        // The radius rounds only the bottom two corners of rfl, matching the
                        // bottom blur strip.
                        val corner = DensityUtil.dp2px(data.radius)
                        val color = if (ColorUtils.isValidColor(data.getColorValue())) {
                            Color.parseColor(data.getColorValue())
                        } else {
                            Color.BLACK
                        }
                        // The gradient runs from transparent at the top to the banner colour at
                        // the bottom, and vLine uses the same colour.
                        val bgDrawable =
                            GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                                    Color.TRANSPARENT, color
                                )
                            )
                        llContent.background = null
                        vLine.setBackgroundColor(color)
                        rfl.visibility = View.VISIBLE
                        rfl.setRadius(0, 0, corner, corner)
                        // 底部毛玻璃效果
                        blurView.background = bgDrawable
                        // The blur samples from rfl's root view. With auto update off it is not
                        // redrawn on every frame.
                        blurView.setupWith(rfl.rootView as ViewGroup)
                        blurView.setBlurAutoUpdate(false)
                        blurView.setBlurEnabled(true)
                        blurView.setBlurRadius(5f)
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
