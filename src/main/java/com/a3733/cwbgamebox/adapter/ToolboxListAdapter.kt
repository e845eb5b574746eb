/*
 * Renders toolbox sections, each row showing a section title, a nested vertical list of that
 * section's games and an optional image banner. onCreate inflates the row layout through
 * getBinding and wraps it in an ItemHolder. onBind then reads the item at that position and fills
 * every part of the row. Rows are recycled, so the banner container's visibility is set in both
 * branches; a reused row does not keep a banner from an earlier section.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanToolbox.BeanToolboxList
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.adapter.homepage.BannerImageAdapter
import com.a3733.gamebox.databinding.ItemToolboxListBinding
import com.juliang.yzb.R
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.util.BannerUtils
import util.DensityUtil

class ToolboxListAdapter(activity: Activity) :
    BaseVBAdapter<BeanToolboxList>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemToolboxListBinding>(parent, R.layout.item_toolbox_list)
        return ItemHolder(binding)
    }

    /**
     * Keeps the row binding so that onBind can reach the title, the inner list and the banner
     * views without looking them up again.
     */
    inner class ItemHolder(binding: ItemToolboxListBinding) :
        HMBaseViewHolder(binding.root) {
        val binding: ItemToolboxListBinding

        init {
            this.binding = binding
        }

        override fun onBind(position: Int) {
            val item: BeanToolboxList = getItem(position)
            binding.tvClassify.text = item.title
            // With no item animator, the inner list shows its games without the default add or
            // change animations.
            binding.rvTool.setItemAnimator(null)
            binding.rvTool.layoutManager = LinearLayoutManager(activity)
            // Nested scrolling is turned off, so the inner list does not scroll by itself inside
            // the outer list.
            binding.rvTool.isNestedScrollingEnabled = false
            // Each bind builds a new ToolboxAdapter for this section's game_list, with its footer
            // turned off.
            val rvToolAdapter = ToolboxAdapter(activity)
            rvToolAdapter.setEnableFooter(false)
            binding.rvTool.adapter = rvToolAdapter
            rvToolAdapter.addItems(item.game_list, true)
            if (item.banner.isNullOrEmpty()) {
                binding.flBanner.visibility = View.GONE
            } else {
                binding.flBanner.visibility = View.VISIBLE
                // The activity is cast to LifecycleOwner so that the banner can follow its
                // lifecycle, and the cast throws if the activity is not one.
                binding.banner.addBannerLifecycleObserver(activity as LifecycleOwner)
                binding.banner.setAdapter(BannerImageAdapter(activity, item.banner))
                // The height is the first value from getScreenSize minus 114dp. For example, if
                // that value is 1080 and dp2px(114) gives 342, the height is 738, which setHeight
                // then combines with scale.
                val height = DensityUtil.getScreenSize(activity)[0] - DensityUtil.dp2px(114f)
                // This branch runs only when banner has at least one entry, so index 0 exists, and
                // the first banner's scale sets the size for the whole carousel.
                val scale = item.banner!![0].scale
                binding.banner.setIndicator(binding.indicator, false)
                binding.banner.setHeight(height, scale)
                binding.banner.setIndicatorSelectedColor(Color.parseColor("#32B768"))
                binding.banner.setIndicatorNormalColor(Color.parseColor("#E6FFFFFF"))
                binding.banner.setIndicatorWidth(BannerUtils.dp2px(6f), BannerUtils.dp2px(10f))
                binding.banner.setIndicatorHeight(BannerUtils.dp2px(6f))
                binding.banner.setBannerRound(8f)
                binding.banner.setIndicatorSpace(BannerUtils.dp2px(6f))
                binding.banner.setLoopTime(5000)
                binding.banner.indicator.indicatorConfig.setMargins(
                    IndicatorConfig.Margins(0, 0, DensityUtil.dp2px(20f), DensityUtil.dp2px(8f))
                )
                // A single banner has nothing to page through, so the indicator is hidden when
                // there is one entry or fewer.
                binding.indicator.visibility =
                    if (item.banner!!.size <= 1) View.GONE else View.VISIBLE
            }
        }
    }
}
