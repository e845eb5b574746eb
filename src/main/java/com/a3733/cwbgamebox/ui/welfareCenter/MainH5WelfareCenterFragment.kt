/*
 * Shows the welfare-center web page and relays app actions into it. The fragment subscribes to
 * sticky ActionItem events on the bus and handles only those at position 3. Each action is
 * serialized to JSON and passed to the page's JavaScript onAction function, and onResume is also
 * called once, after the first action. The fragment also watches the web view's scroll position
 * and posts a 10011 message each time the back-to-top state flips. It posts that state again
 * whenever the fragment is shown after its first showing.
 */
package com.a3733.cwbgamebox.ui.welfareCenter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import app.event.ActionItem
import util.GsonHolder
import bus.RxBus
import com.blankj.utilcode.util.ScreenUtils

import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.ui.MainWebViewFragment
import com.a3733.gamebox.util.WebViewUtils
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

import io.reactivex.disposables.Disposable

class MainH5WelfareCenterFragment : MainWebViewFragment() {

    companion object {
        /**
         * The url and an is_full flag set to true go into the arguments bundle, so they are still
         * there if the fragment is recreated.
         */
        fun newInstance(url: String?): MainH5WelfareCenterFragment {
            val fragment = MainH5WelfareCenterFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putBoolean("is_full", true)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This stays null until subscribeToActions first runs, and the null check there keeps it to
     * one subscription per instance.
     */
    var mH5Disposable: Disposable? = null
    /**
     * This holds the last back-to-top state that was posted, so a 10011 message is sent only when
     * the state changes.
     */
    var isShowBackTop = false
    var scrollBackTopHeight = 0

    override fun getFragmentName(): String {
        return "福利中心"
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(mH5Disposable)
        // Clears the stored sticky ActionItem so a fragment created later does not receive a stale
        // action on subscribe.
        RxBus.getDefault().removeStickyEvent(ActionItem::class.java)
    }

    /**
     * This is true until the first action has been delivered to the page, so onResume is sent only
     * once.
     */
    var isFirstLoad = true
    override fun subscribeToActions() {
        swipeRefreshLayout?.isEnabled = true
        swipeRefreshLayout?.isRefreshing = false
        if (mH5Disposable == null) {
            // The sticky subscription means an ActionItem posted before this point is still
            // delivered once the subscription starts.
            mH5Disposable = RxBus.getDefault().toObservableSticky(ActionItem::class.java)
                .subscribe { actionItem ->
                    if (actionItem.position == 3) {
                        val action = actionItem.action
                        if (action != null) {
                            // Any failure during serialization or script loading is caught and
                            // printed here, so it never escapes the subscriber.
                            try {
                                // The JSON text is inlined directly as the argument literal of
                                // onAction, so the page receives it as an object.
                                val setting = GsonHolder.getGson().toJson(action)
                                webView?.run {
                                    val js = "javascript:onAction($setting)"
                                    JSHookAop.loadUrl(this, js)
                                    this.loadUrl(js)
                                }

                                if (isFirstLoad) {
                                    webView?.run {
                                        JSHookAop.loadUrl(this, "javascript:onResume()")
                                        this.loadUrl("javascript:onResume()")
                                    }
                                }
                                isFirstLoad = false
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
        }
    }

    override fun backToTop() {
        webView?.scrollTo(0, 0)
    }

    override fun initView(
        view: View?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.initView(view, container, savedInstanceState)

        // The threshold is one full screen height in pixels, measured when the view is built.
        scrollBackTopHeight = ScreenUtils.getScreenHeight()

        emptyView.visibility = View.VISIBLE
        emptyView.startLoading(true)

        // Posts a bus message whenever the back-to-top button should be shown or hidden
        webView?.viewTreeObserver?.addOnScrollChangedListener {
            webView?.let {
                // With a threshold of 1920, scrolling to 2000 posts true once, scrolling on to
                // 2500 posts nothing, and returning to 1000 posts false.
                if (isShowBackTop != it.scrollY > scrollBackTopHeight) {
                    isShowBackTop = it.scrollY > scrollBackTopHeight
                    RxBus.getDefault().post(RxBusBaseMessage(10011, isShowBackTop))
                }
            }
        }

        WebViewUtils.bindSwipeRefresh(webView, swipeRefreshLayout)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // Re-shows post the state computed from the current scroll, but the first showing is
        // skipped.
        if (isShown && !isFirstShown && webView != null) {
            RxBus.getDefault().post(RxBusBaseMessage(10011, webView.scrollY > ScreenUtils.getScreenHeight()))
        }
    }
}
