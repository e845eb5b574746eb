/*
 * Feeds a banner carousel with BeanAction entries, each drawn as a card with an icon, a rounded
 * background image, a title and up to two text lines, all tinted from the entry's bgColor.
 * onCreateHolder inflates the card layout through data binding. onBindView passes each non-null
 * entry to the holder's setGameView with a 4dp padding. setGameView fills the views and binds the
 * click, which runs JumpHelper and sends a banner_click analytics event.
 */
package com.a3733.cwbgamebox.adapter

import track.ClickTracker
import image.ImageLoader
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.clone.SensorsDataMagic
import app.promo.ColorUtils
import app.promo.DrawableUtils
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemSpRecommendTopicGameBannerBinding
import com.bumptech.glide.Glide
import com.juliang.yzb.R
import com.youth.banner.adapter.BannerAdapter
import util.DensityUtil

class RecommendTopicBannerGameAdapter(val activity: Activity, list: List<BeanAction>?) :
    BannerAdapter<BeanAction, RecommendTopicBannerGameAdapter.BannerGameHolder>(list) {
    override fun onBindView(holder: BannerGameHolder?, data: BeanAction?, position: Int, size: Int) {
        // When holder or data is null, nothing is bound and the recycled view keeps whatever it
        // showed before.
        holder?.let { h -> h.binding?.let { b -> data?.let { d -> h.setGameView(activity, d, DensityUtil.dp2px(4f)) } } }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerGameHolder {
        val bind = DataBindingUtil.inflate<ViewDataBinding>(
            activity.layoutInflater,
            R.layout.item_sp_recommend_topic_game_banner, parent, false
        )
        // The cast relies on item_sp_recommend_topic_game_banner producing
        // ItemSpRecommendTopicGameBannerBinding as its generated binding class.
        return BannerGameHolder(bind as ItemSpRecommendTopicGameBannerBinding)
    }

    open class BannerGameHolder(val binding: ItemSpRecommendTopicGameBannerBinding) : HMBaseViewHolder(binding.root) {
        /**
         * Left empty because all content is set by setGameView, called from the adapter's
         * onBindView.
         */
        override fun onBind(position: Int) {
        }

        fun setGameView(activity: Activity, data: BeanAction?, paddings: Int) {
            data?.let {
                binding.apply {
                    clContent.setPadding(paddings, paddings, paddings, paddings)
                    Glide.with(activity).asBitmap().load(it.iconUrl ?: "").into(ivIcon)
                    ImageLoader.loadRounded(activity, it.bgImgUrl ?: "", ivThumb, 10f, 0)
                    // Fallback title: with the game's subtitle null or empty, it is the game's
                    // title alone; otherwise mainTitle and subtitle are joined, so "Hero" and
                    // "Remake" give "Hero - Remake". With game null, the result is null.
                    val titleStr =
                        if (data.game?.subtitle == null || data.game?.subtitle.isNullOrEmpty()) data.game?.title else
                            data.game?.mainTitle + " - " + data.game?.subtitle

                    // The entry's own title wins, and titleStr is used only when that title is
                    // null; an empty title is still shown as empty.
                    tvTitle.text = it.title ?: titleStr
                    tvText1.text = it.text1
                    tvText2.text = it.text2

                    // Empty or null text lines are set to GONE so they take no space in the card.
                    tvText1.visibility = if (it.text1.isNullOrEmpty()) View.GONE else View.VISIBLE
                    tvText2.visibility = if (it.text2.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // Only strings that isValidColor accepts reach parseColor, which would
                    // otherwise throw on a bad string; anything else falls back to black.
                    val cardColor = if (ColorUtils.isValidColor(it.bgColor)) Color.parseColor(it.bgColor) else Color.BLACK
                    // Vertical gradient through transparent, the card color at 0.8 alpha, then the
                    // full card color, all derived from cardColor.
                    vGradient.background = DrawableUtils.createVerticalGradient3Colors(
                        Color.TRANSPARENT,
                        com.blankj.utilcode.util.ColorUtils.setAlphaComponent(cardColor, 0.8f), cardColor
                    )
                    clContent.background = DrawableUtils.createRoundRect(cardColor, DensityUtil.dp2px(12f).toFloat())
                    // The second text line gets a card-colored shape with radii 9dp, 0, 0 and
                    // 16dp, so two of its corners stay square.
                    tvText2.background =
                        DrawableUtils.createRoundRectShape(
                            cardColor, DensityUtil.dp2px(9f).toFloat(), 0f, 0f, DensityUtil.dp2px(16f).toFloat()
                        )

                    // The click is bound through ClickTracker with the entry's click_id. The event
                    // takes the title text as shown, after the fallback. position is not a
                    // parameter of setGameView, so it resolves to the holder's own member.
                    ClickTracker.bindClick(root, it.click_id) {
                        JumpHelper.handleAction(activity, it)
                        SensorsDataMagic.trackEventWithProperties(
                            "banner_click",
                            SensorsDataMagic.BannerProperties(activity, tvTitle.text.toString(), position)
                        )
                    }
                }
            }
        }
    }

}
