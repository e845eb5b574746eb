/*
 * Stands in as an empty page that implements ScrollHeader. Its argument reading, view setup and
 * backToTop do nothing. Each time it becomes visible, it pushes fixed values to whatever
 * ScrollListener has been registered through setOnScrollListener.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import scroll.ScrollHeader
import scroll.ScrollListener

import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.gamebox.databinding.FragmentEmptyBinding
import com.juliang.yzb.R

class EmptyFragment : BaseVBFragment<FragmentEmptyBinding>(), ScrollHeader {

    override fun getLayoutId(): Int = R.layout.fragment_empty

    override fun readArguments() {
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
    }

    /**
     * Calls the listener only when the fragment turns visible, so the header state follows
     * whichever page is currently showing.
     */
    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        if (isShown) {
            setMainHeaderViewAlpha()
        }
    }

    override fun backToTop() {}

    var scrollListener: ScrollListener? = null

    override fun setMainHeaderViewAlpha() {
        // Always passes 1f and 0, and does nothing while no listener is set.
        scrollListener?.onScroll(1f, 0)
    }

    override fun setOnScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    var height = 0

    companion object {
        /**
         * The height is kept in a field on the instance, not in an arguments bundle.
         */
        fun create(height: Int): EmptyFragment {
            val fragment = EmptyFragment()
            fragment.height = height
            return fragment
        }
    }

}
