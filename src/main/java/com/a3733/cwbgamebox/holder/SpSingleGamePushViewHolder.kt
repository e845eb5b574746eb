/*
 * Binds a single featured game card. It first tags the game with the section title and position,
 * then sizes and loads the video thumbnail. Shared game and title fields go to UpGameListAdapter,
 * and the tag chips are then restyled. Last, a gradient blur footer is drawn in the row's header
 * color, inside a try block so a styling failure only logs.
 */
package com.a3733.cwbgamebox.holder

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.TextView
import image.ImageLoader
import util.ActivityUtil
import app.promo.ColorUtils
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemSingleGamePushBinding
import com.juliang.yzb.R

class SpSingleGamePushViewHolder(
    val binding: ItemSingleGamePushBinding,
    adapter: HMBaseAdapter<*>?
) :
    HMBaseDataViewHolder<UpHomeSelectIndex.DataBean>(
        binding.getRoot(), adapter
    ) {

    override fun onBindData(bean: UpHomeSelectIndex.DataBean?, position: Int) {
        if (bean == null) {
            return
        }

        val game = bean.game
        // The game object is changed in place, so the section name and the position string (for
        // example "3") go with it into the calls below.
        game.section_name = bean.headerTitle
        game.section_id = position.toString()

        // A zero scale keeps the thumbnail's default ratio from the layout.
        if (game.scale.toFloat() != 0f) {
            binding.ivThumb.setRatio(game.scale.toFloat())
        }

        ImageLoader.load(activity, game.videoThumb, binding.ivThumb)
        UpGameListAdapter.bindGameItem(
            context as Activity, binding, 0, game, position, 56f,
            (if (!bean.isShowBtn) 1 else 0),
            true
        )
        UpGameListAdapter.bindTitleInfo(binding, game)

        // This runs after the shared binding calls, so every TextView tag ends up with this
        // background, size and color. Other child views are left alone.
        for (i in 0 until binding.layoutTag.getChildCount()) {
            val view = binding.layoutTag.getChildAt(i)
            if (view is TextView) {
                view.setBackgroundResource(R.drawable.shape_white_75_co4)
                view.setTextSize(10f)
                view.setIncludeFontPadding(false)
                view.setTextColor(Color.parseColor("#CCFFFFFF"))
            }
        }

        // Any error here is printed and swallowed, which can leave the footer partly styled.
        try {
            if (!ActivityUtil.isDestroyed(activity)) {
                val color: Int
                // A missing or invalid headerColor falls back to black.
                if (ColorUtils.isValidColor(bean.headerColor)) {
                    color = Color.parseColor(bean.headerColor)
                } else {
                    color = Color.BLACK
                }
                // The gradient runs from transparent at the top to the header color at the bottom.
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.TRANSPARENT, color)
                )
                binding.vLine.setBackgroundColor(color)
                binding.blurView.setBackground(drawable)

                // The blur samples the root view of rfl, with auto-update off and radius 5.
                binding.blurView.setupWith(binding.rfl.getRootView() as ViewGroup)
                binding.blurView.setBlurAutoUpdate(false)
                binding.blurView.setBlurEnabled(true)
                binding.blurView.setBlurRadius(5f)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
