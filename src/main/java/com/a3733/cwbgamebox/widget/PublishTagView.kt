package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import util.DensityUtil

import com.a3733.gamebox.bean.BeanIdTitle

/**
 * Row of comment tags on the publish screen; a tap hands the tag's title to the listener.
 */
class PublishTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    private val container = LinearLayout(context)

    /** True when there is no tag to show. */
    var isNoneData: Boolean = true
        private set

    init {
        isHorizontalScrollBarEnabled = false
        addView(container)
    }

    fun setPublishTags(tags: List<BeanIdTitle>?, onTagClick: (String) -> Unit) {
        // Removes the old tags so a repeated call replaces them rather than appending.
        container.removeAllViews()
        // A null list, null titles and empty titles are dropped. isNoneData follows this filtered
        // list, so a list holding only such entries counts as no data.
        val titles = tags.orEmpty().mapNotNull { it.title }.filter { it.isNotEmpty() }
        isNoneData = titles.isEmpty()
        val padH = DensityUtil.dp2px(12f)
        val padV = DensityUtil.dp2px(5f)
        for (title in titles) {
            val tv = TextView(context)
            tv.text = title
            tv.textSize = 13f
            tv.setTextColor(Color.parseColor("#555555"))
            tv.setBackgroundColor(Color.parseColor("#F2F2F2"))
            tv.setPadding(padH, padV, padH, padV)
            // The listener receives the title, not the tag's id.
            tv.setOnClickListener { onTagClick(title) }
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Every tag, the last one too, keeps an 8dp gap on its right.
            lp.rightMargin = DensityUtil.dp2px(8f)
            container.addView(tv, lp)
        }
    }
}
