/*
 * Fills a horizontal row with at most two image ads from the row's action list, each split evenly
 * by weight. Each ad is inflated through the adapter and gets a rounded image, an optional caption
 * and a tracked click that hands the action to JumpHelper. The container is emptied at the start
 * of every bind, so a recycled holder never stacks children.
 */
package com.a3733.cwbgamebox.holder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import track.onTrackedClick
import image.ImageLoader
import util.ViewUtils
import util.DensityUtil
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemSandboxAdBinding
import com.a3733.gamebox.databinding.ItemSpSandboxAdBinding
import com.juliang.yzb.R

class SpSandboxAdHolder(
    val binding: ItemSpSandboxAdBinding,
    adapter: HMBaseAdapter<*>?
) :
    HMBaseDataViewHolder<UpHomeSelectIndex.DataBean>(
        binding.root, adapter
    ) {

    @SuppressLint("CheckResult")
    override fun onBindData(bean: UpHomeSelectIndex.DataBean?, position: Int) {
        // The row is cleared before the null checks, so a null bean or a null list leaves an empty
        // row rather than earlier ads.
        binding.ll.removeAllViews()

        if (bean == null) return
        val tabActionList = bean.tabActionList
        if (tabActionList == null) {
            return
        }

        tabActionList.forEachIndexed { i, action ->
            // Only the first two ads are shown
            if (i < 2) {
                // The returned binding is cast to ItemSandboxAdBinding, so the layout id and the
                // cast have to change together.
                val childBinding = adapter.getBinding(
                    binding.ll,
                    R.layout.item_sandbox_ad
                ) as ItemSandboxAdBinding
                val itemView = childBinding.getRoot()
                // Each image's aspect ratio comes from its own action's scale.
                childBinding.ivAd.setRatio(action.scale.toFloat())
                ImageLoader.loadRounded(
                    activity,
                    action.bgImgUrl,
                    childBinding.ivAd,
                    action.radius,
                    R.drawable.shape_white_r8
                )
                childBinding.tvTitle.setText(action.text1)
                // The caption is hidden when text1 is null or empty.
                childBinding.tvTitle.setVisibility(if (TextUtils.isEmpty(action.text1)) View.GONE else View.VISIBLE)

                // A zero width with weight 1 shares the space evenly: two ads get half each, and a
                // single ad fills the row.
                val lp =
                    LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                lp.weight = 1.0f
                binding.ll.addView(itemView, lp)

                itemView.onTrackedClick(action.click_id) {
                    JumpHelper.handleAction(activity, action)
                }

                // The 11dp left margin goes only on the second ad. It is applied after addView, so
                // it changes the params attached just above.
                if (i != 0) {
                    ViewUtils.setMarginLeft(itemView, DensityUtil.dp2px(11f))
                }
            }
        }
    }
}
