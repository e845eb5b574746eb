/*
 * Shows the welfare center as a recycler list loaded in one request from GameApi, with a title bar
 * that turns from transparent to white once the list has scrolled past half the bar's height.
 * onViewCreated runs the setup in order: status bar padding, so the title height is measured with
 * it; then the adapter; then the RxBus subscriptions, whose handlers use that adapter. Login,
 * logout and clock-in events arrive through RxBus subscriptions that stay open until onDestroy.
 * The adapter's onBackRefresh callback sets isBackRefresh, so the next time the fragment is shown
 * it reloads everything rather than only rebinding clock-in rows.
 */
package com.a3733.cwbgamebox.ui.welfareCenter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.account.IndexConfig
import app.account.PreferenceStore
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import util.DensityUtil
import com.a3733.cwbgamebox.adapter.UpWelfareCenterIndexAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.dialog.MoneyCardCountdownDialog
import com.a3733.gamebox.bean.BeanWelfareCenter
import com.a3733.gamebox.bean.JBeanClockIn
import com.a3733.gamebox.bean.JBeanIndexExtra
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentWelafreCenterBinding
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable
import androidx.recyclerview.widget.RecyclerView
import scroll.TopScrollTarget

class UpWelfareCenterFragment : BaseVBRecyclerFragment<FragmentWelafreCenterBinding>(),
    TopScrollTarget {

    companion object {
        fun newInstance() = UpWelfareCenterFragment()
    }

    /**
     * Scroll threshold in pixels for the title background. It stays 0 until the posted measurement
     * runs, so before then any positive scroll turns the title white.
     */
    var topHalfHeight = 0

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    lateinit var mAdapter: UpWelfareCenterIndexAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_welafre_center
    }

    fun applyStatusBarPadding() {
        binding.llTitle.setPadding(0, DensityUtil.getStatusBarHeight(resources), 0, 0)
        // The title is read inside post because it has not been measured yet. For example, 72 px
        // of padding plus 96 px of content gives a height of 168 and a threshold of 84.
        binding.llTitle.post {
            topHalfHeight = binding.llTitle.height / 2
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        applyStatusBarPadding()
        initRecyclerView()
        initRxBus()
    }

    fun initRxBus() {
        mDisposableLoginState = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe { onRefresh() }
        mDisposableLogoutEvent = RxBus.getDefault().toObservable(LogoutEvent::class.java)
            .subscribe { onRefresh() }
        mDisposableClockIn = RxBus.getDefault().toObservable(JBeanClockIn::class.java).subscribe {
            refreshClockInItems()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(mDisposableLoginState)
        RxBus.dispose(mDisposableLogoutEvent)
        RxBus.dispose(mDisposableClockIn)
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        // The list reloads from the top, so the accumulated scroll offset starts again from zero.
        lastY = 0
        loadData()
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        if (isShown) {
            showMoneyCardCountdown()
            // A refresh requested by the adapter replaces the light rebind; otherwise only
            // clock-in rows are rebound to pick up state changed while the fragment was hidden.
            if (isBackRefresh) {
                isBackRefresh = false
                onRefresh()
            } else {
                refreshClockInItems()
            }
        }
        if (isShown && !isFirstShown) {
            // Reposts the current back-to-top visibility under the same code the scroll listener
            // uses, so receivers match this fragment after it returns.
            RxBus.getDefault().post(RxBusBaseMessage(10011, recyclerView.isBackToTopVisible))
        }
    }

    // Rebinds the items of view type 35 so they pick up the latest clock-in state
    fun refreshClockInItems() {
        val items = mAdapter.items ?: return
        items.forEachIndexed { index, bean ->
            if (bean.viewType == 35) {
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    fun showMoneyCardCountdown() {
        if (PreferenceStore.getInstance().isDummyFlag) {
            return
        }
        try {
            val bean: JBeanIndexExtra.CountDownBean? = IndexConfig.getInstance().countdown
            // endTime is in seconds and is compared in milliseconds. A missing countdown gives 0,
            // which fails the check; endTime 1000 becomes 1,000,000 ms.
            val endTime = bean?.endTime ?: 0L
            if (UserManager.getInstance().isLoggedIn &&
                !UserManager.getInstance().isSqkMember &&
                PreferenceStore.getInstance().isMoneySaveMoneyDialog &&
                PreferenceStore.getInstance().isMoneySaveCardShowTimeNotToday &&
                endTime * 1000 - System.currentTimeMillis() > 0
            ) {
                // The showing is recorded before the dialog is built, so it stays recorded even if
                // show throws into the catch below.
                PreferenceStore.getInstance().markMoneySaveCardShown()
                MoneyCardCountdownDialog(mActivity).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    lateinit var mDisposableLoginState: Disposable
    lateinit var mDisposableLogoutEvent: Disposable
    lateinit var mDisposableClockIn: Disposable
    var isBackRefresh = false

    fun loadData() {
        GameApi.getInstance().getWelfareCenter(mActivity, object :
            ApiCallback<BeanWelfareCenter>() {
            override fun onOk(bean: BeanWelfareCenter?) {
                // A null body is reported through the list's failure path with code 0 and an empty
                // message.
                if (bean == null) {
                    recyclerView.onNg(0, "")
                    return
                }
                // The white background set in initRecyclerView is replaced only once data has
                // arrived.
                refreshLayout.setBackgroundResource(R.color.color_def5f7)
                mAdapter.addItems(bean.data, true)
                recyclerView.onOk(false, null)
                page++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    var lastY = 0

    fun initRecyclerView() {
        recyclerView.setOnScrollToTopVisibleListener { visible ->
            if (userVisibleHint && isShown) {
                RxBus.getDefault().post(
                    RxBusBaseMessage(
                        10011, visible
                    )
                )
            }
        }

        refreshLayout.setBackgroundColor(Color.WHITE)
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.setAutoScrollToTop(false)
        // With no item animator, notifyItemChanged in refreshClockInItems redraws rows without a
        // change animation.
        recyclerView.itemAnimator = null
        mAdapter = UpWelfareCenterIndexAdapter(mActivity)
        mAdapter.onBackRefresh = {
            isBackRefresh = true
        }
        mAdapter.setNoMoreTip("")
        recyclerView.setAdapter(mAdapter)


        lastY = 0;
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When the list cannot scroll up it is at the top, so lastY is reset and any drift
                // from summed dy values is cleared.
                if (!recyclerView.canScrollVertically(-1)) {
                    lastY = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastY += dy;
                // With a threshold of 84, scrolling until dy sums to 90 turns the title white;
                // scrolling back to 80 turns it transparent again.
                binding.llTitle.setBackgroundResource(if (lastY > topHalfHeight) R.color.white else R.color.transparent)
                // RecyclerView reports dy 0 after layout passes with no scroll, and the title is
                // forced transparent in that case.
                if (dy == 0) {
                    binding.llTitle.setBackgroundResource(R.color.transparent)
                }
            }
        })
    }
}
