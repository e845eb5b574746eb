package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemClockInBannerBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.juliang.yzb.R
import com.youth.banner.adapter.BannerAdapter
import image.ImageLoader

/**
 * Today's welfare games of the clock-in page, one banner page each; a page shows [couponIconUrl]
 * when the games come with coupons, and a tap opens the game on its coupons.
 */
class ClockInBannerAdapter(val activity: Activity, list: List<BeanGame>?) :
    BannerAdapter<BeanGame, ClockInBannerAdapter.PageHolder>(list ?: emptyList()) {

    /**
     * One icon is shared by every page; null or empty hides it. It is read at bind time, so pages
     * already bound keep the value they had.
     */
    var couponIconUrl: String? = null

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(DataBindingUtil.inflate(activity.layoutInflater, R.layout.item_clock_in_banner, parent, false))

    override fun onBindView(holder: PageHolder, data: BeanGame, position: Int, size: Int) {
        val binding = holder.binding
        ImageLoader.loadRounded(activity, data.titlepic, binding.ivIcon, 12f, R.drawable.shape_place_holder)
        binding.tvTitle.text = data.title
        binding.tvSubTitle.text = data.subtitle
        // The coupon view is hidden when there is no URL, but the load below still runs with that
        // value.
        binding.ivCoupon.visibility = if (couponIconUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        ImageLoader.load(activity, couponIconUrl, binding.ivCoupon)
        // Each page opens the detail of its own game, starting on the coupons.
        binding.root.setOnClickListener { GameDetailActivity.startDetailAndCoupon(activity, data.id, "") }
    }

    class PageHolder(val binding: ItemClockInBannerBinding) : RecyclerView.ViewHolder(binding.root)
}
