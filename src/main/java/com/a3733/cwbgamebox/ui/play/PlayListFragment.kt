/*
 * Shows one tab of a game list, chosen by two tab ids, by requesting pages of sections from
 * GameApi and feeding them into MyGameItemAdapter. onViewCreated builds the adapter and wires its
 * callbacks, then loadPageData sets the empty-state info, registers a package receiver for some
 * tabs and calls onRefresh. onRefresh resets page to 1 and calls getData, whose response goes to
 * addList; addList adds the items and advances page for the next load-more. Login changes, package
 * installs or removals, resume on some tabs, and granting access to the installed-app list all
 * lead back to onRefresh. The waitingPermission flag is shared by the permission dialog, the
 * adapter callbacks and onShownChanged, and the tab ids must be set through create before the view
 * exists.
 */
package com.a3733.cwbgamebox.ui.play

import app.account.PreferenceStore
import app.account.UserManager
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import cn.luhaoming.libraries.bean.BeanApkInfo
import com.a3733.cwbgamebox.adapter.MyGameItemAdapter
import com.a3733.cwbgamebox.bean.BeanMyGameEmpty
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.home.NewAppManagerActivity
import com.a3733.cwbgamebox.widget.SkeletonLoadLayout
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.FragmentPlayRecyclerBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import io.reactivex.disposables.Disposable
import app.promo.AnimHelper
import app.promo.JumpHelper
import util.PackageUtils
import java.util.concurrent.TimeUnit

/**
 * Open so subclasses can replace addList, getData, loadPageData, receiveAppChange and
 * isRegisterReceiver.
 */
open class PlayListFragment : BaseVBRecyclerFragment<FragmentPlayRecyclerBinding>() {
    var adapter: MyGameItemAdapter? = null
    /**
     * Read when the adapter, the empty info and the receiver condition are built; buildEmptyInfo
     * handles the values 1 and 3 to 7, and 3 turns off load-more.
     */
    var firstTabId = 1
    var secondTabId = 1
    var preGameList: ArrayList<BeanGame> = ArrayList<BeanGame>()
    /**
     * Assigned only when the host is NewAppManagerActivity, which is why onDestroyView checks
     * isInitialized first.
     */
    lateinit var subscribe: Disposable


    /**
     * Sent with every page request; stays null unless the stored preference allows reading
     * installed apps, and is refilled by getLocalApkList.
     */
    var apkList: List<BeanApkInfo?>? = null

    /**
     * Holds the last non-null list from a successful getRecommend call.
     */
    var recommendList: List<BeanGame>? = null
    /**
     * page advances on every delivered response, even an empty one; an empty or null list tells
     * the recycler there is nothing more to load. Example: a refresh sets page to 1, the reply
     * raises it to 2, and the next load-more requests page 2.
     */
    open fun addList(list: List<UpHomeSelectIndex.DataBean>?, isRefresh: Boolean) {
        adapter?.addItems(list, isRefresh)
        recyclerView.onOk(!(list == null || list.isEmpty()), "")
        page++
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_play_recycler
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // Every login state change triggers a full refresh of this tab.
        if (mActivity is NewAppManagerActivity) {
            subscribe =
                RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java).subscribe { event: UserManager.LoginStateChangedEvent? -> onRefresh() }
        }

        refreshLayout.setBackgroundResource(R.color.transparent)
        recyclerView.setAutoScrollToTop(false)
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        recyclerView.setItemAnimator(null)
        adapter = MyGameItemAdapter(mActivity, firstTabId, secondTabId)
        // Tab 3 shows a single page, with no load-more and no footer.
        if (firstTabId == 3) {
            recyclerView.setLoadMoreEnabled(false)
            adapter?.setEnableFooter(false)
        }

        adapter?.applyPermission = { showPermissionDialog() }
        adapter?.onRefreshData = {
            recyclerView.getEmptyLayout().startLoading(true)
            onRefresh()
        }
        // Only raises the flag, so onShownChanged checks the preference again when the fragment is
        // shown.
        adapter?.showApplyPermission = { waitingPermission = true }
        // Fetches a new recommendation and replaces the game list of the first viewType 76 item,
        // redrawing only that position; a failed fetch (null) or a missing item leaves the list
        // unchanged.
        adapter?.onRecommendChange = {
            getRecommend {
                it?.let {
                    // view type 76 is the recommend section
                    adapter?.getItems()?.firstOrNull { data ->
                        data.viewType == 76
                    }?.let { item ->
                        adapter?.getItems()?.indexOf(item)?.let { position ->
                            item.gameList = it
                            adapter?.notifyItemChanged(position)
                        }
                    }
                }
            }
        }
        recyclerView.setAdapter(adapter)
        setupLoadingLayout()
        // This is the first load, because isAutoRefreshFirstTime returns false.
        loadPageData()
    }

    /**
     * Uses a skeleton of item_play_list_skeleton as the progress view; retry shows the loading
     * state and then refreshes.
     */
    fun setupLoadingLayout() {
        recyclerView?.getEmptyLayout()?.setEmptyIcon(R.mipmap.ic_my_game_empty)
        val layout =
            SkeletonLoadLayout(mActivity, R.layout.item_play_list_skeleton, recyclerView, adapter)
        recyclerView?.getEmptyLayout()?.setProgressView(layout)
        recyclerView?.getEmptyLayout()?.setOnRetryListener {
            recyclerView.getEmptyLayout().startLoading(true)
            this.onRefresh()
        }
    }


    override fun getBgRes(): Int {
        return R.color.transparent
    }

    /**
     * Requests the current page; isRefresh is passed through so addList can tell the adapter
     * whether to replace or append. A null bean calls neither addList nor the recycler, so page
     * stays unchanged.
     */
    open fun getData(isRefresh: Boolean = true) {
        GameApi.getInstance().getTabSpList(
            mActivity,
            firstTabId.toString(),
            secondTabId.toString(),
            apkList,
            page,
            object : ApiCallback<UpHomeSelectIndex>() {
                override fun onOk(bean: UpHomeSelectIndex?) {
                    bean?.let {
                        addList(it.data, isRefresh)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    /**
     * Reads the installed APKs only while the preference is set, otherwise clears the list so
     * requests go without it.
     */
    fun getLocalApkList() {
        apkList = if (PreferenceStore.getInstance().isAppManagerGetInstalledApp()) {
            PackageUtils.getInstalledApks(mActivity)
        } else {
            null
        }
    }

    /**
     * Success with a list stores it and calls the listener; success without a list calls nothing;
     * failure calls the listener with null. The rotate animation is stopped only on success.
     */
    fun getRecommend(listener: ((List<BeanGame>?) -> Unit)?) {
        GameApi.getInstance().getRecommendedGames(mActivity,
            firstTabId.toString(),
            secondTabId.toString(),
            object : ApiCallback<JBeanGameList>() {
                override fun onOk(bean: JBeanGameList?) {
                    AnimHelper.getInstance().stopRotate()
                    bean?.data?.list?.let {
                        recommendList = it
                        listener?.invoke(it)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    listener?.invoke(null)
                }
            })
    }

    open fun loadPageData() {
        // Must come before onRefresh, which reads adapter.empty.isApplyPermission.
        adapter?.empty = this.buildEmptyInfo()
        if (isRegisterReceiver) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            filter.addDataScheme("package")
            mActivity.registerReceiver(appChangeReceiver, filter)
        }
        onRefresh()
    }

    /**
     * Disabled because loadPageData starts the first refresh itself.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return false
    }

    /**
     * The receiver is registered in loadPageData and unregistered in onDestroyView under this same
     * condition. Both tab ids must therefore keep their values for the life of the view, or the
     * unregister will not match the register.
     */
    open val isRegisterReceiver: Boolean
        get() = firstTabId == 1 && secondTabId != 4

    /**
     * Mirrors onViewCreated and loadPageData: drops the bus subscription if one was made, stops
     * the rotate animation and unregisters the receiver under the same condition used to register
     * it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // only subscribed when hosted by NewAppManagerActivity
        if (::subscribe.isInitialized) {
            RxBus.dispose(subscribe)
        }
        AnimHelper.getInstance().stopRotate()
        if (isRegisterReceiver) {
            mActivity?.unregisterReceiver(appChangeReceiver)
        }
    }

    /**
     * Uses the page left by the last addList instead of resetting it.
     */
    override fun onLoadMore() {
        getData(false)
    }

    /**
     * The full-screen loader appears only when the user's own list is empty and no pull-to-refresh
     * is running. Tab 2 checks sandboxList and the other tabs check gameList.
     */
    override fun onRefresh() {
        // view type 75 holds the user's own game list
        val myGameItem = adapter?.getItems()?.firstOrNull { it.viewType == 75 }
        val sandboxList = (if (firstTabId == 2) myGameItem?.sandboxList else myGameItem?.gameList)
        if (sandboxList.isNullOrEmpty() && !refreshLayout.isRefreshing()) {
            recyclerView.getEmptyLayout().startLoading(true)
        }

        // Tabs that need installed-app access read the APK list again, so newly installed apps are
        // included.
        if (adapter?.empty?.isApplyPermission == true) {
            getLocalApkList()
        }
        // Reset before getData, because getData sends the current page.
        page = 1
        getData()

    }

    override fun onResume() {
        super.onResume()
        // page is 1 only until the first response arrives. After that, tabs 5, 6 and 7 reload each
        // time they resume.
        if (page != 1) {
            if ((firstTabId == 5) || (firstTabId == 6) || (firstTabId == 7)) onRefresh()
        }

    }

    /**
     * On first show, asks for access when the tab needs it, the preference is not yet set and
     * MainPlayFragment holds no dialog. On later shows, a pending request that has since been
     * granted clears the flag, reloads the APKs and refreshes.
     */
    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)

        if (isFirstShown && MainPlayFragment.commonDialog == null) {
            if (adapter?.empty?.isApplyPermission == true) {
                if (!PreferenceStore.getInstance().isAppManagerGetInstalledApp()) {
                    showPermissionDialog()
                }
            }
        }
        if (isShown && waitingPermission) {
            if (adapter?.empty?.isApplyPermission == true) {
                if (PreferenceStore.getInstance().isAppManagerGetInstalledApp()) {
                    waitingPermission = false

                    getLocalApkList()
                    onRefresh()
                }
            }
        }
    }

    /**
     * The default ignores the package name and direction and reloads the whole list.
     */
    open fun receiveAppChange(packageName: String?, isInstall: Boolean) {
        onRefresh()
    }

    /**
     * isEmpty stays true only for tab 1 with sub-tabs 1 and 2, and isApplyPermission is false only
     * for tab 1 with sub-tabs 1 to 3. Example: create(5) gives isApplyPermission true, the button
     * text and a jump listener. create(1) has secondTabId 0, so it takes the else branch: isEmpty
     * false and isApplyPermission true.
     */
    fun buildEmptyInfo(): BeanMyGameEmpty {
        var isEmpty = true
        var buttonTxt = ""
        var title = "暂无数据"
        var isApplyPermission = true
        var emptyListener: (() -> Unit)? = null
        when (firstTabId) {
            1 -> {
                when (secondTabId) {
                    1 -> {
                        title = "暂无已装的游戏"
                        isApplyPermission = false
                    }

                    2 -> {
                        title = "太棒啦，你的游戏都是最新版"
                        isApplyPermission = false
                    }

                    3 -> {
                        title = "暂无下载任务"
                        isApplyPermission = false
                        isEmpty = false
                    }

                    4 -> {
                        title = "暂无已预约的游戏"
                        isEmpty = false
                    }

                    else -> isEmpty = false
                }
            }

            3 -> {
                title = "还未添加游戏到云挂机哦"
                isEmpty = false
            }

            4 -> {
                title = "暂无玩过的PC云游戏"
                isEmpty = false
            }

            5 -> {
                // Tabs 5 to 7 each attach a button action that jumps through JumpHelper with its
                // own BeanAction.
                emptyListener = {
                    JumpHelper.handleAction(
                        mActivity, BeanAction(
                            42
                        )
                    )
                }
                title = "暂无玩过的模拟器游戏"
                buttonTxt = "去游戏库逛逛"
                isEmpty = false
            }

            6 -> {
                emptyListener = {
                    JumpHelper.handleAction(
                        mActivity, BeanAction(
                            26
                        )
                    )
                }
                title = "暂无玩过的小游戏"
                buttonTxt = "去游戏库逛逛"
                isEmpty = false
            }

            7 -> {
                emptyListener = {
                    JumpHelper.handleAction(
                        mActivity, BeanAction(
                            1, null, getString(
                                R.string.play_online
                            ), null
                        )
                    )
                }
                title = "暂无玩过的h5游戏"
                buttonTxt = "去游戏库逛逛"
                isEmpty = false
            }

            else -> isEmpty = false
        }
        return BeanMyGameEmpty(
            firstTabId,
            title,
            R.mipmap.ic_my_game_empty,
            buttonTxt,
            isApplyPermission,
            isEmpty,
            emptyListener
        )
    }

    /**
     * Sets waitingPermission first, so a cancel leaves it true and onShownChanged checks again.
     * The dialog is stored in MainPlayFragment.commonDialog, and onShownChanged checks that field
     * before opening another one. throttleFirst ignores taps that come within 500 ms of the
     * previous one.
     */
    @SuppressLint("CheckResult")
    fun showPermissionDialog() {
        waitingPermission = true
        MainPlayFragment.commonDialog = NewCommonDialog.create(
            mActivity,
            getString(R.string.application_management), getString(R.string.application_management_needs_to_obtain_the_installed_list_of_devices), { dialog, tvCancel ->
                tvCancel.text = getString(R.string.not_required_for_the_time_being)
                RxView.clicks(tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    dialog.dismiss()
                }
            }, { dialog, tvSure ->
                tvSure.text = getString(R.string.sure)
                RxView.clicks(tvSure).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The order matters: save the preference, read the APKs, clear the old
                        // items, show the loader, then refresh with the new list.
                        waitingPermission = false

                        PreferenceStore.getInstance().setAppManagerGetInstalledApp(true)

                        getLocalApkList()
                        adapter?.clear()
                        recyclerView.getEmptyLayout().startLoading(true)
                        onRefresh()
                        dialog.dismiss()
                    }
            })
        MainPlayFragment.commonDialog?.show()
    }

    /**
     * Takes the package name from the scheme-specific part of the package: URI and ignores any
     * other action.
     */
    private val appChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            var packName: String? = null
            val data = intent.data
            if (data != null) {
                packName = data.schemeSpecificPart
            }
            if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
                receiveAppChange(packName, false)
            } else if (Intent.ACTION_PACKAGE_ADDED == intent.action) {
                receiveAppChange(packName, true)
            }
        }
    }
    /**
     * True while access to the installed-app list has been asked for but not yet granted.
     */
    var waitingPermission = false

    companion object {

        /**
         * Ids are set on fields before the view is created; secondTabId defaults to 0, which with
         * firstTabId 1 still registers the package receiver.
         */
        fun create(firstTabId: Int, secondTabId: Int = 0): PlayListFragment {
            val fragment = PlayListFragment()
            fragment.firstTabId = firstTabId
            fragment.secondTabId = secondTabId
            return fragment
        }
    }
}
