/*
 * Hosts one UpIndexFragment as a child in the R.id.fl container and passes back-to-top, pause and
 * resume calls down to it. Page tracking uses a fixed page name and prefixes event ids with "M9_".
 * Each time the page is shown again after its first showing, it posts RxBus message 10009 carrying
 * whether the child list's back-to-top control is visible.
 */
package com.a3733.cwbgamebox.ui.classify

import com.a3733.cwbgamebox.ui.home.UpIndexFragment
import com.a3733.cwbgamebox.ui.main.BaseMainSearchViewFragment
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentMainClassifyBinding
import com.a3733.gamebox.databinding.IncludeUpHomeTabSearchNewBinding
import com.juliang.yzb.R
import bus.RxBus
import fragments.FragmentUtils
import scroll.TopScrollTarget

class MainClassifyFragment : BaseMainSearchViewFragment<FragmentMainClassifyBinding>(),
    TopScrollTarget {

    companion object {
        const val KEY = "30"

        fun newInstance() = MainClassifyFragment()
    }

    /**
     * Assigned only in initView. backToTop, onPause, onResume and onShownChanged all read it, so
     * initView must run first; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: UpIndexFragment

    override fun getLayoutId(): Int = R.layout.fragment_main_classify
    override fun backToTop() {
        fragment.backToTop()
    }

    override fun getSearchViewBinding(): IncludeUpHomeTabSearchNewBinding {
        return binding.llTop
    }

    override fun getFragmentName(): String {
        return "游戏库"
    }

    override fun initView() {
        fragment = UpIndexFragment.createWithExtras(KEY, "3", false, 0)
        val fm = childFragmentManager
        FragmentUtils.replaceFragment(fm, fragment, R.id.fl)
    }

    override fun shouldTrackPageView(): Boolean = true

    override fun getPageName(): String {
        return "game_library_page_view"
    }

    override fun getEventId(eventId: String?): String {
        // For example, eventId "click" gives "M9_click", and a null eventId gives "M9_null"
        // through Kotlin string templating.
        return "M9_${eventId}"
    }

    override fun onPause() {
        super.onPause()
        fragment.onPause()
    }

    override fun onResume() {
        super.onResume()
        fragment.onResume()
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // The first showing is skipped. The flag is true only when recyclerView is non-null and
        // reports the control visible, so a null recyclerView sends false.
        if (isShown && !isFirstShown) {
            RxBus.getDefault()
                .post(RxBusBaseMessage(10009, fragment.recyclerView?.isBackToTopVisible() == true))
        }
    }
}
