/*
 * Base for main-tab fragments that share a top search bar. It wires each icon in the bar to its
 * destination through tracked clicks whose ids come from the subclass via getEventId. It also
 * keeps the unread-message dot in step with bus events and fills a flipping hint view with search
 * keywords. Subclasses supply the included bar binding and do their own setup in initView, which
 * onViewCreated calls last. The keyword list is shared by the flipper, onShownChanged and
 * openSearch, and the flipper's displayed child indexes into it.
 */
package com.a3733.cwbgamebox.ui.main

import track.onTrackedClick
import bus.RxBus
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import util.DensityUtil
import util.ViewUtils
import app.promo.CollectionUtils
import app.account.AnalyticsManager
import app.account.IndexConfig
import app.account.UserManager
import app.clone.SensorsDataMagic
import app.api.ApiConfig
import util.FastClickUtil
import app.promo.ChatManager
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxManageActivity
import com.a3733.gamebox.bean.DefaultSearchBean
import com.a3733.gamebox.bean.homepage.BeanUnReadCount
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.databinding.IncludeUpHomeTabSearchNewBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.QRCodeActivity
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.ui.user.MessageCenterActivity
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable

abstract class BaseMainSearchViewFragment<T : ViewDataBinding> : BaseVBTabFragment<T>() {

    /**
     * Set in onViewCreated from getSearchViewBinding(); every other member reads it, so nothing
     * may use it before then.
     */
    private lateinit var searchViewBinding: IncludeUpHomeTabSearchNewBinding

    /**
     * 搜索展示
     */
    private var searchList: MutableList<DefaultSearchBean> = ArrayList()

    private lateinit var logoutDisposable: Disposable
    private lateinit var readCountDisposable: Disposable

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        searchViewBinding = getSearchViewBinding()

        // Pads the bar's root by the status bar height so the bar sits below the status bar.
        ViewUtils.setPaddingTop(searchViewBinding.root, DensityUtil.getStatusBarHeight(resources))

        //搜索
        searchViewBinding.llSearch.onTrackedClick(
            getEventId("SEARCH")) { openSearch() }

        searchViewBinding.ivMyGame.onTrackedClick(
            getEventId("GAMELIST")) {
                AppManagerActivity.start(mActivity, 0)
            }

        searchViewBinding.ivMessage.onTrackedClick(
            getEventId("MSG"), true) {
                // Users who are not logged in are sent to login for a result instead of to the
                // message center.
                if (!UserManager.getInstance().isLoggedIn) {
                    LoginActivity.startForResult(mActivity)
                    return@onTrackedClick
                }
                MessageCenterActivity.start(mActivity, true)
            }

        searchViewBinding.ivQrCode.onTrackedClick(
            getEventId("QRCODE")) {
                QRCodeActivity.start(mActivity)
            }

        searchViewBinding.clService.onTrackedClick(
            getEventId("SERVICE")) {
                ChatManager.startChat(mActivity)
            }

        searchViewBinding.ivSandBoxManage.onTrackedClick(
            getEventId("SANDBOX_MANAGE")) {
                SandBoxManageActivity.Launcher.start(mActivity)
            }

        // Any logout hides the red dot at once, whether or not the fragment is shown.
        logoutDisposable =
            RxBus.getDefault().toObservable(LogoutEvent::class.java).subscribe { logoutEvent: LogoutEvent? ->
                searchViewBinding.tvRedMessagePoint.setVisibility(View.GONE)
            }

        readCountDisposable = RxBus.getDefault()
            .toObservable(BeanUnReadCount.DataBean::class.java)
            .subscribe { dataBean ->
                if (dataBean != null && isShown) {
                    // unread count text, currently not displayed
                    if (dataBean.sum <= 99) dataBean.sum.toString()
                    // Only a sum of zero hides the dot; any positive sum, such as 5 or 150, shows
                    // it without a number. Events that arrive while the fragment is hidden are
                    // ignored.
                    if (dataBean.sum == 0) {
                        searchViewBinding.tvRedMessagePoint.setVisibility(View.GONE)
                    } else {
                        searchViewBinding.tvRedMessagePoint.setVisibility(View.VISIBLE)
                    }
                }
            }

        // The list is filled before initView runs, so subclasses see a populated flipper.
        updateSearchList()

        initView()
    }

    abstract fun getSearchViewBinding(): IncludeUpHomeTabSearchNewBinding

    abstract fun initView()

    abstract fun getEventId(eventId: String?): String?

    override fun onDestroy() {
        super.onDestroy()
        // Releasing both subscriptions stops the bus from reaching the views of a destroyed
        // fragment.
        RxBus.dispose(logoutDisposable)
        RxBus.dispose(readCountDisposable)
    }

    override fun onShownChanged(shown: Boolean, firstShown: Boolean) {
        super.onShownChanged(shown, firstShown)
        try {
            // Flipping is toggled only after the first show and only for lists of two or more. A
            // single keyword, such as the test-environment label, never flips. Any exception from
            // the flipper is swallowed.
            if (firstShown || CollectionUtils.isEmpty(searchList) || searchList.size <= 1)
                return
            if (shown)
                searchViewBinding.vst.startFlipping()
            else
                searchViewBinding.vst.stopFlipping()
        } catch (ignored: Throwable) {
        }
    }


    /**
     * 搜索界面
     */
    fun openSearch() {
        var keyword: String
        var imageUrl = ""
        // The search screen gets whichever keyword the flipper shows now. With three entries and
        // displayedChild 1, it gets the second entry's keyword and image. An out-of-range index
        // falls back to the search_for_it string with an empty image URL.
        val index = searchViewBinding.vst.displayedChild
        if (CollectionUtils.isValidIndex(searchList, index)) {
            keyword = searchList[index].keyword
            imageUrl = searchList[index].img
        } else {
            keyword = getString(R.string.search_for_it)
        }
        SearchActivity.start(mActivity,
            searchViewBinding.llSearch, null, keyword, imageUrl)

        AnalyticsManager.getInstance().onEvent(mActivity, getEventId("SEARCH"))
        SensorsDataMagic.trackEvent("search_click")
    }


    /**
     * 更新搜索列表
     */
    fun updateSearchList() {
        // Cleared first so that repeated calls replace entries rather than append to them.
        searchList.clear()
        var color = Color.parseColor("#93999F")
        // Test environments A and C show a single label, coloured green or red, instead of real
        // keywords. Otherwise the configured list is used, or a single search_for_it entry when
        // that list is empty.
        if (ApiConfig.getInstance().isTestA()) {
            searchList.add(DefaultSearchBean("a环境"))
            color = Color.GREEN
        } else if (ApiConfig.getInstance().isTestC()) {
            searchList.add(DefaultSearchBean("c环境"))
            color = Color.RED
        } else {
            val configSearchList =
                IndexConfig.getInstance().searchList
            if (!CollectionUtils.isEmpty(configSearchList)) {
                searchList.addAll(configSearchList)
            } else {
                searchList.add(DefaultSearchBean(getString(R.string.search_for_it)))
            }
        }
        searchViewBinding.vst.setData(mActivity, searchList, color, 12.0f) {
            onFlipIndexChanged(it)
        }
    }


    /**
     * The index argument is not used, because openSearch reads the flipper's displayed child
     * itself. Fast repeats are filtered out.
     */
    private fun onFlipIndexChanged(index: Int) {
        if (!FastClickUtil.isFastClick()) {
            openSearch()
        }
    }

}
