package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import util.DensityUtil

/**
 * Icons with titles in pages of rowCount x columnCount cells that swipe sideways, with a dot per
 * page below. Sizes are given in dp (text in sp); [show] builds the pages.
 */
class GridViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var dataAllCount = 0
    private var columnCount = 4
    private var rowCount = 1
    private var pointIsShow = true
    private var imageWidth = 40
    private var imageHeight = 40
    private var textImgMargin = 4
    private var verticalSpacing = 10
    private var textSize = 12
    private var pagerMarginTop = 0
    private var pagerMarginHorizontal = 0
    private var pagePaddingHorizontal = 0
    private var pagePaddingVertical = 0
    private var pointMarginPage = 8
    private var pagerBg = 0
    private var pointBgRes = 0
    private var pointSelectColor = Color.DKGRAY
    private var pointNormalColor = Color.LTGRAY
    private var loader: ImageTextLoaderInterface? = null
    private var clickListener: GridItemClickListener? = null

    private val pager = WrapHeightPager(context)
    private val points = LinearLayout(context)

    init {
        orientation = VERTICAL
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        points.gravity = Gravity.CENTER
        addView(points, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updatePoints(position)
            }
        })
    }

    /**
     * Item indexes given to the loader and the click listener run from 0 up to this count.
     */
    fun setDataAllCount(count: Int) = apply { dataAllCount = count }
    /**
     * Kept at least 1, so perPage is never 0 in the page-count division.
     */
    fun setColumnCount(count: Int) = apply { columnCount = count.coerceAtLeast(1) }
    fun setRowCount(count: Int) = apply { rowCount = count.coerceAtLeast(1) }
    fun setPointIsShow(show: Boolean) = apply { pointIsShow = show }
    fun setImageWidth(width: Int) = apply { imageWidth = width }
    fun setImageHeight(height: Int) = apply { imageHeight = height }
    fun setTextImgMargin(margin: Int) = apply { textImgMargin = margin }
    fun setVerticalSpacing(spacing: Int) = apply { verticalSpacing = spacing }
    fun setTextSize(size: Int) = apply { textSize = size }
    fun setPagerMarginTop(margin: Int) = apply { pagerMarginTop = margin }
    fun setPagerMarginHorizontal(margin: Int) = apply { pagerMarginHorizontal = margin }
    fun setPagePaddingHorizontal(padding: Int) = apply { pagePaddingHorizontal = padding }
    fun setPagePaddingVertical(padding: Int) = apply { pagePaddingVertical = padding }
    fun setPointMarginPage(margin: Int) = apply { pointMarginPage = margin }
    fun setPagerBg(resId: Int) = apply { pagerBg = resId }
    fun setPointBgRes(resId: Int) = apply { pointBgRes = resId }
    fun setPointSelectColor(color: Int) = apply { pointSelectColor = color }
    fun setPointNormalColor(color: Int) = apply { pointNormalColor = color }
    fun setImageTextLoaderInterface(loader: ImageTextLoaderInterface) = apply { this.loader = loader }
    fun setGridItemClickListener(listener: GridItemClickListener) = apply { clickListener = listener }

    fun show() {
        val dp = { v: Int -> DensityUtil.dp2px(v.toFloat()) }
        (pager.layoutParams as LayoutParams).setMargins(dp(pagerMarginHorizontal), dp(pagerMarginTop), dp(pagerMarginHorizontal), 0)
        pager.setBackgroundResource(pagerBg)
        pager.setPadding(dp(pagePaddingHorizontal), dp(pagePaddingVertical), dp(pagePaddingHorizontal), dp(pagePaddingVertical))
        val perPage = rowCount * columnCount
        // This is ceiling division: 9 items at 2 rows x 4 columns give (9 + 7) / 8 = 2 pages, and
        // 0 items give 0 pages.
        val pageCount = (dataAllCount + perPage - 1) / perPage
        // Each call sets a new adapter, so every page is rebuilt with the current settings.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pageCount
            // The page view itself is the key object returned by instantiateItem.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // In the example above, page 1 holds only index 8: from 8 to min(9, 16).
                val page = buildPage(position * perPage, minOf(dataAllCount, (position + 1) * perPage))
                container.addView(page)
                return page
            }
        }
        // Old dots are removed so the count matches the new pages.
        points.removeAllViews()
        points.setBackgroundResource(pointBgRes)
        (points.layoutParams as LayoutParams).topMargin = dp(pointMarginPage)
        // A single page, or none, shows no dots.
        points.visibility = if (pointIsShow && pageCount > 1) View.VISIBLE else View.GONE
        for (i in 0 until pageCount) {
            // Each dot is 8dp wide and 3dp tall.
            points.addView(View(context), LayoutParams(dp(8), dp(3)))
        }
        // Colours the dots for the first page; later pages are coloured from onPageSelected.
        updatePoints(0)
    }

    private fun buildPage(from: Int, to: Int): View {
        val page = LinearLayout(context)
        page.orientation = VERTICAL
        var row: LinearLayout? = null
        for (index in from until to) {
            // A new row starts every columnCount cells, counted from the page's first index.
            if ((index - from) % columnCount == 0) {
                row = LinearLayout(context)
                page.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    // Spacing goes between rows, never above the first.
                    if (index > from) topMargin = DensityUtil.dp2px(verticalSpacing.toFloat())
                })
            }
            // Equal weights split each row into columnCount equal widths.
            row?.addView(buildCell(index), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // The last row keeps its cells at column width.
        val missing = if (to > from) columnCount - 1 - (to - from - 1) % columnCount else 0
        // With 1 item in the last row of 4 columns, missing = 4 - 1 - (0 % 4) = 3 blank cells. A
        // full row adds 0, and an empty page skips this.
        repeat(missing) { row?.addView(View(context), LayoutParams(0, 0, 1f)) }
        return page
    }

    private fun buildCell(index: Int): View {
        val cell = LinearLayout(context)
        cell.orientation = VERTICAL
        cell.gravity = Gravity.CENTER_HORIZONTAL
        val icon = LottieAnimationView(context)
        cell.addView(icon, LayoutParams(DensityUtil.dp2px(imageWidth.toFloat()), DensityUtil.dp2px(imageHeight.toFloat())))
        val title = TextView(context)
        title.gravity = Gravity.CENTER
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        title.maxLines = 1
        cell.addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = DensityUtil.dp2px(textImgMargin.toFloat())
        })
        // The loader fills the icon and title; index counts across all pages, not within this one.
        loader?.displayImageText(cell, icon, title, index)
        // The listener is read at click time, so one set after show() still applies.
        cell.setOnClickListener { clickListener?.click(index) }
        return cell
    }

    private fun updatePoints(selected: Int) {
        for (i in 0 until points.childCount) {
            points.getChildAt(i).background = GradientDrawable().apply {
                cornerRadius = DensityUtil.dp2px(2f).toFloat()
                setColor(if (i == selected) pointSelectColor else pointNormalColor)
            }
        }
    }

    fun interface ImageTextLoaderInterface {
        fun displayImageText(itemView: View, imageView: LottieAnimationView, textView: TextView?, position: Int)
    }

    fun interface GridItemClickListener {
        fun click(position: Int)
    }

    /**
     * Told when a swipe of the pages starts and ends, so an outer pager can stop sliding meanwhile.
     */
    abstract class PageStateListener {
        abstract fun disableScroll()
        abstract fun enableScroll()
    }

    /** A ViewPager as tall as its tallest page. */
    private class WrapHeightPager(context: Context) : ViewPager(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Each page is measured with unlimited height to find its natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = maxOf(height, child.measuredHeight)
            }
            // Padding is added because the pages fill only the area inside it.
            height += paddingTop + paddingBottom
            // The height is exact: the tallest page now held by the pager, plus padding.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        }
    }
}
