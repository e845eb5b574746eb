/*
 * Gives an image-and-text tab row a compact look: items 65dp wide and 12dp apart, container
 * padding of 10dp left and top, 14dp right and 3dp bottom, and 12sp black titles without font
 * padding. A null container or title view is left unchanged.
 */
package com.a3733.cwbgamebox.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.a3733.cwbgamebox.holder.SpImageTextTabViewHolder
import util.DensityUtil

class SmallBlackTabStyle : SpImageTextTabViewHolder.TabStyleCallback {
    override fun itemWidth(): Int = DensityUtil.dp2px(65f)

    override fun itemSpacing(): Int = DensityUtil.dp2px(12f)

    override fun onBindContainer(container: LinearLayout?, position: Int) {
        container?.setPadding(DensityUtil.dp2px(10f), DensityUtil.dp2px(10f), DensityUtil.dp2px(14f), DensityUtil.dp2px(3f))
    }

    override fun styleTitle(tv: TextView?) {
        tv?.textSize = 12f
        tv?.setTextColor(Color.BLACK)
        tv?.includeFontPadding = false
    }
}
