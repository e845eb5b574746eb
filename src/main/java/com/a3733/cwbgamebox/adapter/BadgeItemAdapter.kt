/*
 * Binds badge items into one of four row looks, chosen once per adapter by displayMode. onCreate
 * picks a holder class, and every holder's onBind first calls setViewData for the shared fields;
 * the record-grid and horizontal holders then hide or resize views after that shared pass.
 * setViewData finds views by id and null-checks them, so one method fills both binding types. A
 * click on a row opens BadgeDetailActivity and tells it whether the adapter is in record-grid
 * mode.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import util.DateUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.mine.badge.BadgeDetailActivity
import com.a3733.gamebox.databinding.ItemBadgeGridBinding
import com.a3733.gamebox.databinding.ItemBadgeLinerVerticalBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

class BadgeItemAdapter(
    activity: Activity, private val displayMode: Int 
) : BaseVBAdapter<BeanBadge.BeanBadgeItem>(activity) {

    // displayMode: 2 = horizontal list, 3 = vertical list, 4 = record grid, anything else = grid
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (displayMode) {
            2 -> LinearHorizontalHolder(
                getBinding(parent, R.layout.item_badge_grid)
            )
            3 -> LinearVerticalHolder(
                getBinding(parent, R.layout.item_badge_liner_vertical)
            )
            4 -> GridRecordHolder(
                getBinding(parent, R.layout.item_badge_grid)
            )

            else -> GridHolder(
                getBinding(parent, R.layout.item_badge_grid)
            )
        }
    }
    /**
     * Views are looked up by id instead of through the typed binding so both binding classes work
     * here; any id a layout lacks gives null, and that step is skipped.
     */
    fun setViewData(binding: ViewBinding, bean: BeanBadge.BeanBadgeItem?) {
        val root = binding.root
        val ivBadge = root.findViewById<ImageView>(R.id.ivBadge)
        val tvName = root.findViewById<TextView>(R.id.tvName)
        val tvSubtitle = root.findViewById<TextView>(R.id.tvSubtitle)
        val tvDesc = root.findViewById<TextView>(R.id.tvDesc)
        val tvGetNumber = root.findViewById<TextView>(R.id.tvGetNumber)
        val ivNew = root.findViewById<ImageView>(R.id.ivNew)

        // The icon loads only when both the view and icon_url are non-null.
        ivBadge?.let { bean?.icon_url?.let { url -> ImageLoader.load(activity, url, it, 0) } }
        tvName?.text = bean?.name
        tvDesc?. let { view ->
            view.text = bean?.arrive_text
            // Description and subtitle use GONE when null or empty, so the row keeps no blank
            // space for them.
            view.visibility = if (bean?.arrive_text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        tvSubtitle?.let { view ->
            view.text = bean?.subtitle
            view.visibility = if (bean?.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Kotlin string templates print a null have_num, or a null bean, as "null".
        tvGetNumber?.text = "已有${bean?.have_num}人获得"
        ivNew?.apply {
            // Only is_new equal to exactly 1 shows the marker; a null bean or any other value
            // hides it.
            visibility = if (bean?.is_new == 1) View.VISIBLE else View.GONE
        }
        // A badge is drawn at 30% opacity unless isHave() returns true, which includes the
        // null-bean case.
        val isWoreBadge = bean?.isHave() == true
        binding.root.alpha = if (isWoreBadge) 1.0f else 0.3f

        // throttleFirst lets the first click through and drops the rest within 500 ms, so a quick
        // double tap opens one detail screen.
        RxView.clicks(binding.root)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { openBadgeDetail(this, bean, it) }
    }

    /**
     * The click object o is ignored; the last argument is true only when displayMode is 4.
     */
    private fun openBadgeDetail(adapter: BadgeItemAdapter, item: BeanBadge.BeanBadgeItem?, o: Any) {
        BadgeDetailActivity.start(adapter.activity, item, adapter.displayMode == 4)
    }

    /**
     * Declared open so the record and horizontal holders can reuse its binding and shared bind
     * step.
     */
    open inner class GridHolder(val binding: ItemBadgeGridBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item= getItem(position)
            setViewData(binding, item)
        }
    }

    inner class LinearVerticalHolder(val binding: ItemBadgeLinerVerticalBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item= getItem(position)
            setViewData(binding, item)
        }
    }


    inner class  GridRecordHolder(binding: ItemBadgeGridBinding): GridHolder(binding){

        /**
         * Runs the shared bind, then hides the count of users who obtained the badge.
         */
        override fun onBind(position: Int) {
            super.onBind(position)
            binding.tvGetNumber.visibility = View.GONE
        }
    }

    inner class  LinearHorizontalHolder(binding: ItemBadgeGridBinding): GridHolder(binding){

        /**
         * The order matters because super.onBind sets tvDesc's visibility from the data; the
         * overrides below must come after it, or tvDesc could show again.
         */
        override fun onBind(position: Int) {
            super.onBind(position)
            val item = getItem(position)
            binding.clContent.layoutParams.width = DensityUtil.dp2px(100f)
            binding.ivBadge.layoutParams.width = DensityUtil.dp2px(70f)
            binding.ivBadge.layoutParams.height = DensityUtil.dp2px(70f)
            binding.ivNew.visibility = View.GONE
            binding.tvGetNumber.visibility = View.GONE
            binding.tvDesc.visibility = View.GONE
            binding.tvGetDate.visibility = View.VISIBLE
            // create_time is taken as seconds and multiplied by 1000 to get milliseconds, e.g.
            // 1700000000 becomes 1700000000000.
            binding.tvGetDate.text = DateUtil.format(item.create_time * 1000, DateUtil.DATE_PATTERN) + " 获得"
        }
    }


}
