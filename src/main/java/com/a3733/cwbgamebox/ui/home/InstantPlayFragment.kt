/*
 * Shows the signed-in user's games as a paged four-column grid, and points signed-out users to the
 * login screen. onViewCreated runs setupAdapter, then initListener, so the adapter, the empty view
 * and the login subscription exist before any load. Refresh and load-more both go through getData,
 * which shares the inherited page counter. Changes in login state restart loading from page 1, and
 * both the "more" button and the empty view's button open the same "在线玩" action.
 */
package com.a3733.cwbgamebox.ui.home

import app.account.UserManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import com.a3733.cwbgamebox.adapter.InstantPlayAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.FragmentInstantPlayBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.promo.JumpHelper

class InstantPlayFragment : BaseVBRecyclerFragment<FragmentInstantPlayBinding>() {
    private lateinit var mAdapter: InstantPlayAdapter
    lateinit var subscribe: Disposable

    override fun getLayoutId(): Int {
        return R.layout.fragment_instant_play
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        setupAdapter()
        initListener()
    }

    /**
     * The page counter moves on only after a successful response, so a failed load retries the
     * same page next time.
     */
    fun getData() {
        if (UserManager.getInstance().isLoggedIn()) {
            GameApi.getInstance().getDownloadedGamesDetailed(page, mActivity, true, "", 12, false, object :
                ApiCallback<JBeanGameList>() {
                override fun onOk(bean: JBeanGameList) {
                    val data: List<BeanGame> = bean.getData().getList()
                    // A page of 1 replaces the old items rather than appending to them, so
                    // onRefresh starts a clean list.
                    mAdapter.addItems(data, page == 1)
                    page++
                    recyclerView?.onOk(data.size > 0, bean.getMsg())
                    val llTop = binding?.llTop
                    if (llTop != null) {
                        // 数组非空时显示 LinearLayout
                        llTop.setVisibility(if (mAdapter.getItems().isNullOrEmpty()) View.GONE else View.VISIBLE)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView?.onNg(errCode, errMsg)
                }
            })
        } else {
            // Nothing here handles the login result. The LoginStateChangedEvent subscription in
            // initListener triggers the reload.
            LoginActivity.startForResult(mActivity)
            recyclerView?.onOk(false, "请先登录")
        }
    }

    fun initListener() {
        val observable = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
        // The subscription is held so onDestroy can dispose it, so initListener must run before
        // the fragment is destroyed.
        subscribe = observable.subscribe {
            onRefresh()
        }
        // throttleFirst keeps only the first click in each 500 ms window, so a quick double tap
        // navigates once.
        RxView.clicks(binding.tvMore)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe({ onMoreClick() })
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(subscribe)
    }

    override fun onRefresh() {
        // Resetting the page to 1 makes getData's success path replace the items.
        page = 1
        getData()
    }

    override fun onLoadMore() {
        getData()
    }

    fun setupAdapter(){
        // The empty view is inflated without a parent and handed to the list, which shows it when
        // there are no items.
        var clearView =  View.inflate(mActivity, R.layout.layout_instant_play_empty, null)
        RxView.clicks(clearView.findViewById<TextView>(R.id.goBtn))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe({ onEmptyGoClick() })
        recyclerView.setEmptyView(clearView)
        rootView.setBackgroundResource(R.color.white)
        mAdapter = InstantPlayAdapter(mActivity)
        // An empty tip means no text is shown when the last page is reached.
        mAdapter.setNoMoreTip("")
        recyclerView.setLayoutManager(GridLayoutManager(mActivity, 4))
        recyclerView.setAdapter(mAdapter)
    }

    private fun onMoreClick(){
        var action = BeanAction()
        action.setText1("在线玩")
        action.setActionCode(1)
        JumpHelper.handleAction(mActivity, action)

    }

    private fun onEmptyGoClick(){
        var action = BeanAction()
        action.setText1("在线玩")
        action.setActionCode(1)
        JumpHelper.handleAction(mActivity, action)

    }


    companion object {
        fun newInstance(): InstantPlayFragment {
            return InstantPlayFragment()
        }
    }
}
