package com.a3733.cwbgamebox.widget.vp

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages made of ready views. Null entries are skipped. Turning to a page asks the pager for a new
 * layout, so an AutoHeightViewPager takes that page's height.
 */
class AutoHeightPagerAdapter : PagerAdapter() {

    private val views = ArrayList<View>()
    private var primaryItem: Any? = null

    fun setViews(list: List<View?>) {
        views.clear()
        list.forEach { if (it != null) views.add(it) }
        notifyDataSetChanged()
    }

    fun getView(position: Int): View? = views.getOrNull(position)

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getItemPosition(obj: Any): Int {
        val index = views.indexOf(obj)
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        if (primaryItem !== obj) {
            primaryItem = obj
            container.requestLayout()
        }
    }
}
