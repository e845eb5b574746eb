/*
 * Builds a horizontal strip of image-and-title tabs from a DataBean's tabActionList, rebuilding
 * the ll container on every bind. Sizing and title styling come from the TabStyleCallback. Lists
 * of one to four items get a computed width and a scroller that blocks touch, while longer lists
 * use itemWidth. Each tab gets a ratio-scaled icon, a click that goes through JumpHelper and
 * records icon_click, and exposure tracking.
 */
package com.a3733.cwbgamebox.holder

import app.clone.SensorsDataMagic
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import track.ClickTracker
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import com.a3733.cwbgamebox.widget.RatioImageView
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean
import com.a3733.gamebox.databinding.ItemUpTransverseListBinding
import com.juliang.yzb.R
import com.blankj.utilcode.util.ScreenUtils
import image.ImageLoader
import app.promo.JumpHelper
import util.DensityUtil
import util.ViewUtils

open class SpImageTextTabViewHolder(
    val binding: ItemUpTransverseListBinding,
    private val render: TabStyleCallback,
    adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<DataBean?>(binding.root, adapter as HMBaseAdapter<DataBean?>?) {

    /**
     * Supplied by whoever creates the holder. itemSpacing is the left margin for every tab after
     * the first, and a null itemWidth keeps the layout's own width for long lists.
     */
    interface TabStyleCallback {
        fun itemSpacing(): Int
        fun onBindContainer(container: LinearLayout?, position: Int)
        fun itemWidth(): Int?
        fun styleTitle(tv: TextView?)
    }

    /**
     * The getter runs on every access, so each loop pass asks the adapter again for an
     * item_image_text_tab_action binding, with ll passed as parent. Subclasses may override it.
     */
    open val itemBinding: ViewDataBinding
        get() = adapter.getBinding<ViewDataBinding>(binding.ll, R.layout.item_image_text_tab_action)

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindData(bean: DataBean?, position: Int) {
        binding.layoutTop.root.visibility = View.GONE
        binding.llBottom.visibility = View.GONE

        // 开始items
        binding.ll.removeAllViews()

        // 1~4个时按屏幕宽度平分并禁止横向滑动，否则使用render提供的宽度
        val listSize = bean?.tabActionList?.size ?: 0
        val fitToScreen = listSize in 1..4
        val width =
            when (listSize) {
                // A fixed dp gutter is subtracted before dividing. At 1080px and density 3, three
                // items give (1080 - 126) / 3 = 318px, and one or four items take the quarter
                // branch: (1080 - 153) / 4 = 231px.
                2 -> (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(33f)) / 2
                3 -> (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(42f)) / 3
                else -> (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(51f)) / 4
            }

        // Returning true consumes every touch, so the scroller cannot be dragged when the tabs fit
        // the screen; returning false lets scrolling work normally.
        binding.hsv.setOnTouchListener(
            if (fitToScreen) View.OnTouchListener { _, _ -> true }
            else View.OnTouchListener { _, _ -> false })
        bean?.let {
            it.tabActionList?.let { list ->
                list.forEachIndexed { index, action ->
                    render.onBindContainer(binding.ll, position);
                    val tabBinding: ViewDataBinding =
                        itemBinding

                    val root = tabBinding.root

                    val flContent = root.findViewById<View>(R.id.flContent)
                    val ivIcon = root.findViewById<RatioImageView>(R.id.ivIcon)
                    val tvTitle = root.findViewById<TextView>(R.id.tvTitle)

                    if (fitToScreen) {
                        val params = flContent?.layoutParams
                        params?.width = width
                    } else {
                        render.itemWidth()?.let {
                            val params = flContent?.layoutParams
                            params?.width = render.itemWidth()!!
                        }
                    }

                    render.styleTitle(tvTitle)

                    // scale sets the icon's aspect ratio, and the image is loaded only when
                    // iconUrl is non-null.
                    ivIcon?.setRatio(action.scale.toFloat())
                    action.iconUrl?.let {
                        ivIcon?.let { icon ->
                            ImageLoader.load(
                                context as Activity,
                                action.iconUrl, icon, R.drawable.shape_place_holder
                            )
                        }
                    }

                    tvTitle?.text = action.text1

                    ClickTracker.bindClick(root, action.click_id) {
                        JumpHelper.handleAction(context as Activity, action)

                        SensorsDataMagic.trackEventWithProperties("icon_click",
                            SensorsDataMagic.IconProperties(activity, action.text1, index))
                    }
                    binding.ll.addView(root)
                    ViewUtils.setMarginLeft(root, if (index > 0) render.itemSpacing() else 0)

                    // The exposure key for row 2, tab 1 and actionCode 5 is 2_1_5, and nothing is
                    // tracked when flContent is missing.
                    if (!action.isAddedExposure) {
                        flContent?.let {
                            SensorsDataMagic.trackExposure(
                                it,
                                "icon_exposure",
                                "${position}_${index}_${action.actionCode}",
                                SensorsDataMagic.IconProperties(activity, action.text1, index)
                            )
                        }
                    }
                }
            }
        }

        // The background and bottom margin of llContent are cleared on every bind, including for a
        // null bean.
        binding.llContent.setBackgroundResource(0);
        ViewUtils.setMarginBottom(binding.llContent, 0)
    }
}
