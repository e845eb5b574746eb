/*
 * Reports banner exposures for a full-width banner holder; only page selection does any work, and
 * the scroll callbacks are left empty.
 */
package com.a3733.cwbgamebox.adapter

import app.promo.CollectionUtils
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.youth.banner.listener.OnPageChangeListener

class FullBannerPageListener(
    private val bean: UpHomeSelectIndex.DataBean,
    private val adapter: UpIndexItemAdapter,
    private val holder: UpIndexItemAdapter.FullBannerHolder
) : OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // An index outside bannerList is skipped, so a selection with no matching bean sends no
        // exposure.
        if (CollectionUtils.isValidIndex(bean.bannerList, position)) {
            holder.binding.banner.let { banner ->
                adapter.reportBannerExposure(
                    banner, bean.bannerList[position], position
                )
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
