/*
 * Gives tabs a larger look: items 80dp wide and 9dp apart, container padding of 12dp on both
 * sides, 10dp top and 5dp bottom, and 13sp white titles padded 8dp through ViewUtils.
 */
package com.a3733.cwbgamebox.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.a3733.cwbgamebox.holder.SpImageTextTabViewHolder
import util.ViewUtils
import util.DensityUtil

class WhiteBoldTabStyle : SpImageTextTabViewHolder.TabStyleCallback {
    override fun itemWidth(): Int = DensityUtil.dp2px(80f)

    override fun itemSpacing(): Int = DensityUtil.dp2px(9f)

    override fun onBindContainer(container: LinearLayout?, position: Int) {
        container?.setPadding(DensityUtil.dp2px(12f), DensityUtil.dp2px(10f), DensityUtil.dp2px(12f), DensityUtil.dp2px(5f))
    }

    override fun styleTitle(tv: TextView?) {
        tv?.apply {
            ViewUtils.setPadding(this, DensityUtil.dp2px(8f))
            textSize = 13f
            setTextColor(Color.WHITE)
            // isFakeBoldText thickens the strokes of the current typeface instead of switching to
            // a bold font.
            paint.isFakeBoldText = true
        }
    }
}
