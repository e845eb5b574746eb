/*
 * Ties a banner holder's pager to the adapter: scrolling recolors the content area and selecting a
 * page reports that banner's exposure.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.youth.banner.listener.OnPageChangeListener
import app.promo.CollectionUtils

class BannerPageListener(
    private val adapter: UpIndexItemAdapter,
    private val holder: UpIndexItemAdapter.BannerHolder,
    private val bean: UpHomeSelectIndex.DataBean
) : OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // The color is taken from the page at position alone; positionOffset is not used, so the
        // gradient switches from page to page rather than blending.
        val bannerBean = bean.bannerList[position]
        holder.binding.llContent.apply {
            adapter.setGradientBackground(this, bannerBean.colorValue)
        }
    }

    override fun onPageSelected(position: Int) {
        if (CollectionUtils.isValidIndex(bean.bannerList, position)) {
            holder.binding.banner.apply {
                this@BannerPageListener.adapter.reportBannerExposure(this, bean.bannerList[position], position)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        
    }

}
