/*
 * Binds PC cloud game cards. Each row shows a rounded head icon, a cover image, a download button
 * initialised with the game, a state tag, the title, and either a description line or a horizontal
 * strip of category tags. When yxftitle is set it wins and the tag strip is hidden; otherwise the
 * strip is rebuilt from newCateList, or hidden when that list is empty. A tap anywhere on the row,
 * the tag strip included, goes through ClickTracker with the game's click_id and then opens
 * GameDetailActivity.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import track.ClickTracker
import app.promo.CollectionUtils
import app.promo.DrawableUtils
import util.DensityUtil
import util.ViewUtils
import util.DensityUtil as DisplayDensityUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemPcCloudGameBottomBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.juliang.yzb.R

class PcCloudGameBottomListAdapter(
    val activity: Activity,
) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemPcCloudGameBottomBinding>(parent, R.layout.item_pc_cloud_game_bottom))
    }

    inner class ItemHolder(@NonNull val binding: ItemPcCloudGameBottomBinding)
        : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // Positions with no item return before anything is bound, so the holder keeps its
            // previous content.
            val item = getItem(position) ?: return
            ImageLoader.loadRounded(activity, item.titlepic, binding.headIcon, 10F, R.drawable.shape_place_holder10)

            ImageLoader.load(activity, item.titleimg, binding.ivIcon, R.drawable.shape_place_holder)
            binding.downloadButton.setTextSize(14f)
            binding.downloadButton.setHeight(DensityUtil.dp2px(28f))
            binding.downloadButton.init(activity, item)

            if (TextUtils.isEmpty(item.stateTag)) {
                binding.tagView.visibility = View.GONE
            }else {
                binding.tagView.visibility = View.VISIBLE
                binding.tagView.text = item.stateTag
            }

            binding.tagView.setBackgroundDrawable(
                DrawableUtils.createRoundRect(Color.parseColor("#99121212"), DensityUtil.dp2px(4f).toFloat())
            )

            binding.tvName.setText(item.getNotNullTitle())
            if (!TextUtils.isEmpty(item.yxftitle)) {
                binding.tvDesc.visibility = View.VISIBLE
                binding.tvDesc.setText(item.yxftitle)
                binding.hsvCenter.visibility = View.GONE
            } else {
                binding.tvDesc.visibility = View.GONE
                if (!CollectionUtils.isEmpty(item.newCateList)) {
                    binding.hsvCenter.visibility = View.VISIBLE
                    // Recycled holders still carry the previous game's tags, so the strip is
                    // emptied before the new ones are added.
                    binding.layoutTag.removeAllViews() // 清除tag

                    var index = 0
                    // Tag
                    item.newCateList?.let {
                        for (appCateBean in it) {
                            val tvTag = TextView(
                                activity
                            )
                            tvTag.text = appCateBean.title
                            tvTag.gravity = Gravity.CENTER
                            tvTag.textSize = 11f
                            tvTag.setTextColor(Color.parseColor("#ba868686"))
                            tvTag.setBackgroundDrawable(
                                DrawableUtils.createStrokedRect(
                                    0,
                                    DensityUtil.dp2px(4f).toFloat(),
                                    DensityUtil.dp2px(1f),
                                    Color.parseColor("#ba868686")
                                )
                            )
                            tvTag.setPadding(DisplayDensityUtil.dp2px(4f),DisplayDensityUtil.dp2px(1f),
                                DisplayDensityUtil.dp2px(4f),DisplayDensityUtil.dp2px(1f)
                            )
                            // Margins are set only after addView, because the tag gets its layout
                            // params from layoutTag once it is added.
                            binding.layoutTag.addView(tvTag)
                            // index counts the tags added so far. The first tag (index 0) gets no
                            // left margin and every later tag gets 8 dp. For a list of 3, the
                            // third tag takes index to 3, which equals the size, so it also gets a
                            // 0 dp right margin.
                            if (index++ > 0) {
                                ViewUtils.setMarginLeft(tvTag, DisplayDensityUtil.dp2px(8f))
                                if (index == it.size) {
                                    ViewUtils.setMarginRight(tvTag, DisplayDensityUtil.dp2px(0f))
                                }
                            } else {
                                ViewUtils.setMarginLeft(tvTag, 0)
                            }
                        }
                    }

                    // Taps on the strip are passed to the root view so they reach the same
                    // ClickTracker handler as the rest of the row.
                    binding.hsvCenter.setOnClickListener {
                        binding.root.performClick()
                    }
                } else binding.hsvCenter.visibility = View.GONE
            }

            ClickTracker.bindClick(itemView, item.click_id, extra = null) {
                GameDetailActivity.start(activity, item)
            }
        }
    }
}
