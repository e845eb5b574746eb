/*
 * Lists games, each row showing a rounded icon, title, text and a horizontal nested list of that
 * game's coupons, built by UpCouponListAdapter. Every row's nested list uses one shared spacing
 * decoration. Tapping anywhere on the row opens the game detail screen, with the icon passed as
 * the shared view.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemUpCouponBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

class UpCouponAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {
    /**
     * A single instance with 10 dp spacing, converted to pixels, is shared by every nested coupon
     * list.
     */
    var itemDecoration: RecycleViewItemDecoration

    init {
        itemDecoration = RecycleViewItemDecoration(DensityUtil.dp2px(10f), false)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemUpCouponBinding>(parent, R.layout.item_up_coupon)
        return CouponHolder(binding)
    }

    inner class CouponHolder(private val binding: ItemUpCouponBinding) :
        HMBaseViewHolder(binding.root) {

        /**
         * Bound to the whole row's clicks, not just the icon. The icon view is passed to
         * GameDetailActivity.start.
         */
        private fun onCouponIconClicked(game: BeanGame, o: Any?) {
            GameDetailActivity.start(activity, game, binding.ivIcon)
        }

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val game = getItem(position)


            ImageLoader.loadRounded(activity, game.titlepic, binding.ivIcon, 8f, R.drawable.shape_place_holder)
            binding.tvTitle.text = game.title
            binding.tvContent.text = game.newstext

            // Recycled rows run onBind again on the same RecyclerView. Removing the decoration
            // first keeps it from being added twice, which would double the spacing.
            binding.rvCoupon.removeItemDecoration(itemDecoration)
            // A new inner adapter is created on each bind, so coupons from a previously bound game
            // don't carry over.
            val adapter = UpCouponListAdapter(activity)
            binding.rvCoupon.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.rvCoupon.isNestedScrollingEnabled = false
            binding.rvCoupon.addItemDecoration(itemDecoration)
            binding.rvCoupon.adapter = adapter
            adapter.addItems(game.couponList, true)
            adapter.setEnableFooter(false)

            // Throttled to 500 ms, so a quick double tap opens the detail screen only once.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { v -> onCouponIconClicked(game, v) }
        }
    }

}
