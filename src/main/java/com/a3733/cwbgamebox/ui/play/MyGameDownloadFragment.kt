/*
 * Shows the user's downloaded games in up to three sections: still downloading, finished and up to
 * date, and finished with an update available. When all three are empty, it shows an empty item
 * followed by recommended games instead. The list is rebuilt from DownloadInstallHelper's
 * downloads each time getData runs. An RxBus subscription opened in onViewCreated turns each
 * DownloadInfo event into one of three outcomes: a full refresh, a redraw of only the downloading
 * section, or nothing. onResume and adapter operate result 4 both lead to onRefresh, and the
 * subscription is disposed in onDestroyView.
 */
package com.a3733.cwbgamebox.ui.play

import bus.RxBus
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.account.SimulatorPluginMagic
import util.PackageUtils
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.okserver.download.DownloadManager
import io.reactivex.disposables.Disposable

class MyGameDownloadFragment : PlayListFragment() {

    /**
     * Set in onViewCreated and disposed in onDestroyView, so download events stop reaching a
     * destroyed view.
     */
    private var subscription: Disposable? = null

    companion object {
        /**
         * secondTabId defaults to 0 when only the first tab is given.
         */
        fun create(firstTabId: Int, secondTabId: Int = 0): MyGameDownloadFragment {
            return MyGameDownloadFragment().apply {
                this.firstTabId = firstTabId
                this.secondTabId = secondTabId
            }
        }
    }

    override fun onViewCreated(
        view: View?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, container, savedInstanceState)
        // A zero change duration lets the frequent notifyItemChanged calls during downloads redraw
        // without a change animation.
        recyclerView.itemAnimator?.changeDuration = 0
        // Only operate type 4 reloads the list; every other type is ignored.
        adapter?.onOperateResult = { operateType: Int ->
            if (operateType == 4) {
                onRefresh()
            }
        }
        subscription = RxBus.getDefault().toObservable(
            DownloadInfo::class.java
        ).subscribe(
            { info: DownloadInfo? ->
                try {
                    // FINISH or NONE moves a game between sections or out of the list, so the
                    // whole list is rebuilt.
                    if (info?.state == DownloadManager.FINISH ||
                        info?.state == DownloadManager.NONE
                    ) {
                        onRefresh()
                        return@subscribe
                    }
                    // Only the downloading section needs to be redrawn here
                    if (info?.state == DownloadManager.PAUSE &&
                        DownloadInstallHelper.getInstance()
                            .countActiveDownloads() == 0
                    ) {
                        // The downloading section is the item with viewType 10001; if no such item
                        // exists, nothing is redrawn.
                        val downloadItemData =
                            (adapter?.items?.firstOrNull { (it as UpHomeSelectIndex.DataBean).viewType == 10001 } as? UpHomeSelectIndex.DataBean)
                        if (downloadItemData != null) {
                            adapter?.items?.indexOf(downloadItemData)?.let {
                                adapter?.notifyItemChanged(
                                    it
                                )
                            }
                        }
                        return@subscribe
                    }
                    // WAITING with exactly one active download redraws only the downloading
                    // section. For example, one download starting after all others were paused
                    // gives a count of 1.
                    if (info?.state == DownloadManager.WAITING &&
                        DownloadInstallHelper.getInstance().countActiveDownloads() == 1
                    ) {
                        val downloadItemData =
                            (adapter?.items?.firstOrNull { (it as UpHomeSelectIndex.DataBean).viewType == 10001 } as? UpHomeSelectIndex.DataBean)
                        if (downloadItemData != null) {
                            adapter?.items?.indexOf(downloadItemData)?.let {
                                adapter?.notifyItemChanged(
                                    it
                                )
                            }
                        }
                        return@subscribe
                    }
                    // Refresh only if the game is shown in one of the finished sections
                    if (info?.state == 7) {
                        val items = adapter?.items ?: return@subscribe
                        // Games are collected from the finished (10002) and update (10003)
                        // sections.
                        val installedItemData =
                            items.filter {
                                (it as UpHomeSelectIndex.DataBean).viewType == 10002 ||
                                        (it).viewType == 10003
                            }.map { it as UpHomeSelectIndex.DataBean }
                        val gameList =
                            installedItemData.flatMap { it.gameList.orEmpty() }
                        // Games are matched by gameId. A game shown in neither section leaves the
                        // list untouched.
                        val findGame =
                            gameList.firstOrNull { it.id == info.gameId }
                        if (findGame == null) {
                            return@subscribe
                        }
                        onRefresh()
                    }
                } catch (e: Exception) {
                    // Any failure in handling the event falls back to a full refresh. This
                    // includes an item that is not a DataBean, which makes the casts above throw.
                    e.printStackTrace()
                    onRefresh()
                }
            })
        // The list is a single page, so load-more is turned off and no end tip is shown.
        adapter?.setNoMoreTip("")
        recyclerView.isLoadMoreEnabled = false
    }

    @SuppressLint("CheckResult")
    override fun getData(isRefresh: Boolean) {
        try {
            // post runs the build later on the UI thread. isRefresh is ignored, and every call
            // rebuilds the whole list.
            recyclerView.post(this::buildDownloadList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildDownloadList() {
        // Simulator downloads are left out of all sections.
        val downList = DownloadInstallHelper.getInstance().allDownloads
            .filter {
                !SimulatorPluginMagic.isSimulatorDownload(
                    it
                )
            }
        // Any state other than FINISH counts as in progress, including paused and waiting
        // downloads.
        val downingList = downList.filter {
            it.state != DownloadManager.FINISH
        }.map { DownloadInstallHelper.toBeanGame(it) }
        val installedList = downList.filter {
            // Finished downloads are split by PackageUtils.hasUpdate: those without an update go
            // here, and the rest go to upList.
            it.state == DownloadManager.FINISH && !PackageUtils.hasUpdate(mActivity, it.packageName)
        }.map { DownloadInstallHelper.toBeanGame(it) }
        val upList = downList.filter {
            it.state == DownloadManager.FINISH && PackageUtils.hasUpdate(mActivity, it.packageName)
        }.map { DownloadInstallHelper.toBeanGame(it) }
        // Sections are added in the order 10001, 10002, 10003, and each is added only when it has
        // games.
        val downloadList = mutableListOf<UpHomeSelectIndex.DataBean>()
        if (downingList.isNotEmpty()) {
            downloadList.add(UpHomeSelectIndex.DataBean(10001, downingList))
        }
        if (installedList.isNotEmpty()) {
            downloadList.add(UpHomeSelectIndex.DataBean(10002, installedList))
        }
        if (upList.isNotEmpty()) {
            downloadList.add(UpHomeSelectIndex.DataBean(10003, upList))
        }
        // Nothing downloaded: show the empty item followed by recommendations
        if (downloadList.isEmpty()) {
            downloadList.add(UpHomeSelectIndex.DataBean(10000))
            // With no recommendations held, they are requested and RecommendCallback finishes the
            // list later; otherwise the held list is shown at once.
            if (recommendList.isNullOrEmpty()) {
                getRecommend(
                    RecommendCallback(
                        this,
                        downloadList
                    )
                )
            } else {
                showRecommend(downloadList, recommendList)
            }
            return
        }
        // This path ends with the same addItems and onOk calls as showRecommend.
        adapter?.addItems(downloadList, true)
        recyclerView.onOk(false, null)
    }

    /**
     * Holds the fragment and the list that already contains the empty item, and passes the fetched
     * games to showRecommend.
     */
    private class RecommendCallback internal constructor(
        private val fragment: MyGameDownloadFragment,
        private val list: MutableList<UpHomeSelectIndex.DataBean>,
    ) : Function1<List<BeanGame?>?, Unit> {
        override fun invoke(some: List<BeanGame?>?) {
            fragment.showRecommend(list, some)
        }
    }

    fun showRecommend(
        downloadList: MutableList<UpHomeSelectIndex.DataBean>,
        recommendList: List<BeanGame?>?,
    ) {
        // A null result shows the empty item alone.
        if (recommendList != null) {
            // Recommendations form a viewType 76 section with a header title and the button shown.
            val recommendItemData = UpHomeSelectIndex.DataBean(76, recommendList)
            recommendItemData.setIsShowBtn(true)
            recommendItemData.setHeaderTitle("游戏推荐")
            downloadList.add(recommendItemData)
        }
        adapter?.addItems(downloadList, true)
        recyclerView.onOk(false, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.dispose(subscription)
    }

    override fun onRefresh() {
        // Each flag is true only when the matching section exists and has at least one game.
        val hasDowning =
            (adapter?.items?.firstOrNull { (it as UpHomeSelectIndex.DataBean).viewType == 10001 } as? UpHomeSelectIndex.DataBean)?.gameList?.isNotEmpty()
                ?: false
        val hasInstalled =
            (adapter?.items?.firstOrNull { (it as UpHomeSelectIndex.DataBean).viewType == 10002 } as? UpHomeSelectIndex.DataBean)?.gameList?.isNotEmpty()
                ?: false
        val isInstalledUp =
            (adapter?.items?.firstOrNull { (it as UpHomeSelectIndex.DataBean).viewType == 10003 } as? UpHomeSelectIndex.DataBean)?.gameList?.isNotEmpty()
                ?: false
        // The empty layout's loading view starts only when no section has games and
        // pull-to-refresh isn't already showing, so a list with content is not covered.
        if (!hasDowning && !hasInstalled && !isInstalledUp && !refreshLayout.isRefreshing) {
            recyclerView.emptyLayout
                .startLoading(true)
        }
        page = 1
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume re-reads download states and re-checks hasUpdate for finished
        // games.
        onRefresh()
    }
}
