/*
 * Shows a bottom sheet where the user can search and page through games in a four-column staggered
 * grid, then hands the tapped game back to the caller and closes. initView runs before
 * initListener, so the adapter exists before any text change or refresh reaches the callbacks that
 * fill it. Every search edit, clear or pull-to-refresh restarts at page 1, and the list view calls
 * onLoadMore for later pages. All requests share pageIndex and requestSeq, so only the newest
 * page-1 request, and load-mores issued after it, may change the list.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import util.DensityUtil
import cn.luhaoming.libraries.widget.HMRecyclerView
import com.a3733.cwbgamebox.adapter.ClockInMoreGameAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.homepage.JBeanGameCollect
import com.a3733.gamebox.databinding.DialogClockInMoreGameBinding
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit

class ClockInMoreGameDialog(private val mActivity: Activity? = null, var onDialogItemClickListener: ((BeanGame) -> Unit)? = null) :
    BaseBottomDialog<DialogClockInMoreGameBinding>(), HMRecyclerView.OnLoadingListener {
    /**
     * Holds the next page to ask for. It is set to 1 on refresh and raised by one after each
     * successful response, so once page 1 loads it is 2 and onLoadMore asks for page 2.
     */
    private var pageIndex = 0

    /** Bumped by each page-1 request; responses from an older request are dropped. */
    private var requestSeq = 0
    override fun getLayoutRes(): Int {
        return R.layout.dialog_clock_in_more_game
    }

    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it has no one to hand a
        // game to and closes.
        if (mActivity == null || onDialogItemClickListener == null) return dismiss()
        initView()
        initListener()
    }

    private lateinit var mAdapter: ClockInMoreGameAdapter

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? -> onCloseClick(o) }
        RxView.clicks(binding.btnDeleteSearch).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? -> onDeleteSearchClick(o) }
        // Each edit shows the clear button only when there is text, and restarts from page 1.
        // Typing "abc" therefore sends three page-1 requests, and only the last answer is kept.
        binding.etSearch.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                binding.btnDeleteSearch.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                onRefresh()
            }
        })
        RxView.clicks(binding.etSearch).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? -> onSearchClick(o) }
    }

    private fun onCloseClick(o: Any?) {
        dismiss()
    }

    /**
     * Clearing the text also fires the watcher; this second refresh bumps the sequence again, so
     * only its answer fills the list.
     */
    private fun onDeleteSearchClick(o: Any?) {
        binding.etSearch.setText("")
        onRefresh()
    }

    private fun onSearchClick(o: Any?) {
        KeyboardUtils.showSoftInput(binding.etSearch)
    }

    private fun initView() {
        // The local copy gives a non-null activity to the adapter below.
        val mActivity = mActivity ?: return
        mActivity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The list height is fixed at 60% of the screen width, for example 648 px on a 1080 px
        // wide screen.
        binding.swipeRefreshLayout.layoutParams.height = (ScreenUtils.getScreenWidth() * 0.6f).toInt()
        val padding8 = DensityUtil.dp2px(8F)
        val padding7 = DensityUtil.dp2px(7F)
        binding.recyclerView.setPadding(padding8, padding7, padding8, padding7)
        binding.recyclerView.clipToPadding = false
        binding.recyclerView.setOnLoadingListener(this)
        binding.recyclerView.attach(binding.swipeRefreshLayout,
            binding.emptyLayout, binding.btnScrollToTop)
        // A tap passes the game on first and then closes the dialog.
        mAdapter = ClockInMoreGameAdapter(mActivity, {
            onDialogItemClickListener?.invoke(it)
            dismiss()
        })
        mAdapter.setEnableFooter(true)
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(4, RecyclerView.VERTICAL)
        binding.recyclerView.adapter = mAdapter
        onRefresh()
    }

    override fun onDestroy() {
        KeyboardUtils.hideSoftInput(binding.etSearch)
        super.onDestroy()
    }

    override fun onLoadMore() {
        loadGames(pageIndex)
    }

    override fun onRefresh() {
        pageIndex = 1
        loadGames(1)
    }

    override fun onResume() {
        super.onResume()
    }
    /**
     * A page-1 request takes a new sequence number, while a later page reuses the current one. Any
     * newer refresh makes it stale, and its result or error is then ignored.
     */
    fun loadGames(index: Int) {
        val seq = if (index == 1) ++requestSeq else requestSeq
        GameApi.getInstance().getCardGames(mActivity, binding.etSearch.text.toString(), pageIndex,
            object : ApiCallback<JBeanGameCollect?>() {
                override fun onOk(data: JBeanGameCollect?) {
                    if (seq != requestSeq) return
                    val games = data?.data?.list
                    mAdapter.addItems(games, index == 1)
                    pageIndex++
                    binding.recyclerView.onOk(games != null && games.size > 0, data?.msg)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    if (seq != requestSeq) return
                    binding.recyclerView.onNg(errCode, errMsg)
                }

                // This has no sequence check, so any token error empties the list.
                override fun onTokenError(activity: Activity) {
                    super.onTokenError(activity)
                    mAdapter.clear()
                }
            })
    }
}
