/*
 * Shows a two-pane screen: a category list on the left and a paged list of games for the selected
 * category on the right. onViewCreated fetches the categories through loadHome, which picks the
 * first category's typeid and then loads page 1 of its games through loadList. Choosing another
 * category, a login event or a pay-result event resets page to 1 and reloads the list for the
 * current categoryId. The shared page counter is set to 1 before each refresh and advanced after
 * every successful response, so load-more requests continue from the last page received.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import bus.RxBus
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import util.DensityUtil
import util.LoadingDialogUtil
import util.ViewUtils
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.rvmanager.ScrollTopLayoutManager
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentMainZuHao7Binding
import com.a3733.gamebox.vest.zuhao.adapter.MainZuHao7Adapter
import com.a3733.gamebox.vest.zuhao.adapter.MainZuHao7LeftAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.a3733.gamebox.vest.zuhao.bean.ZhListData
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhLoginEvent
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class MainZuHao7Fragment : BaseVBRecyclerFragment<FragmentMainZuHao7Binding>() {


    private var leftAdapter: MainZuHao7LeftAdapter? = null
    private var adapter: MainZuHao7Adapter? = null
    /**
     * Both subscriptions made in initRxBus are kept here so onDestroy can dispose them.
     */
    private var loginDisposable: Disposable? = null
    private var payResultDisposable: Disposable? = null

    /**
     * Category sent with every list request; loadHome replaces it with the first category's
     * typeid, so this starting value is used only if the category list comes back null or empty.
     */
    private var categoryId = 6

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_zu_hao7
    }

    override fun initData() {

    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // Pads the title bar down by the status bar height so the title sits below it.
        ViewUtils.setPaddingTop(
            binding.titleLayout,
            DensityUtil.getStatusBarHeight(resources)
        )
        rootView.setBackgroundResource(R.color.transparent)
        bindRetryListener()
        initRxBus()
        initListener()
        // Both adapters are created here, before loadHome sends its request, so its callbacks find
        // them already set.
        initClassifyList()
        initRecyclerView()
        loadHome()
    }

    fun initListener() {
        // throttleFirst drops further taps within 1000 ms of the first, so a quick double tap
        // opens the search screen only once.
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                openSearch()
            }
    }

    fun initRxBus() {
        // A login or pay-result event reloads page 1 of the current category.
        loginDisposable =
            RxBus.getDefault().toObservable(RxBusZhLoginEvent::class.java)
                .subscribe { onRefresh() }
        payResultDisposable =
            RxBus.getDefault().toObservable(RxBusZhPayResultEvent::class.java)
                .subscribe { onRefresh() }
    }

    /**
     * Returning false leaves the first load to loadHome in onViewCreated.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(loginDisposable)
        RxBus.dispose(payResultDisposable)
    }

    override fun onLoadMore() {
        loadList(false)
    }

    override fun onRefresh() {
        // Resetting page to 1 makes loadList replace the adapter's items instead of appending to
        // them.
        page = 1
        loadList(true)
    }

    /**
     * Empties both the list view and the adapter before reloading, so the old items are gone while
     * page 1 is fetched.
     */
    fun refresh() {
        recyclerView?.clear()
        adapter?.clear()
        onRefresh()
    }

    private fun retryLoad() {
        // Retry starts again from the category request, so a failed loadHome or a failed
        // refreshing loadList is recovered by reloading both.
        binding.hMEmptyLayout.startLoading(true)
        loadHome()
    }

    fun bindRetryListener() {
        binding.hMEmptyLayout.setOnRetryListener {
            retryLoad()
        }
    }

    fun initClassifyList() {
        binding.rvClassify.layoutManager = LinearLayoutManager(mActivity)
        leftAdapter = MainZuHao7LeftAdapter(mActivity).apply {
            showFooter = false
        }
        leftAdapter?.onSelectListener = { position, item ->
            if (categoryId != item.typeid) {
                categoryId = item.typeid
                LoadingDialogUtil.show(mActivity)
                onRefresh()
            }

        }
        binding.rvClassify.adapter = leftAdapter
    }

    fun loadHome(){
        GameApi.getInstance().getZhGameListSeven(mActivity, object : ApiCallback<ZhHomeData>(){
            override fun onOk(data: ZhHomeData?) {
                // Null data or null categories leave this list empty, so the left pane is cleared
                // and categoryId keeps its value.
                val list = arrayListOf<ZhHomeData.CategoryItem>()
                data?.data?.categories?.let {
                    list.addAll(it)
                    // the first category is selected initially
                    list.firstOrNull()?.let { first -> categoryId = first.typeid }
                }
                // true replaces any earlier categories, so a retry does not duplicate them;
                // position 0 matches the categoryId taken above.
                leftAdapter?.addItems(list, true)
                leftAdapter?.setSelectedPosition(0)
                loadList(true)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
                binding.hMEmptyLayout.onNg(true, errMsg)
            }

        })
    }

    /**
     * b marks a refresh: only then is the loading dialog dismissed, the list scrolled to the top
     * and the empty layout hidden or given the error; a load-more call leaves these alone.
     */
    fun loadList(b: Boolean){
        GameApi.getInstance().getZhCategoryGames(mActivity,page,false, categoryId,
            object : ApiCallback<ZhListData>(){
                override fun onOk(data: ZhListData?) {
                    // page == 1 makes addItems replace the items; later pages append.
                    adapter?.addItems(data?.data,page == 1)
                    // A non-empty page reports that more may follow; an empty or null one ends
                    // load-more.
                    recyclerView?.onOk(!data?.data.isNullOrEmpty(), null)
                    // page advances only on success: a refresh leaves it at 2, so the next
                    // onLoadMore asks for page 2, while a failed request keeps the same page for
                    // the next try.
                    page++
                    if (!b) return
                    LoadingDialogUtil.dismiss()
                    recyclerView.scrollToPosition(0)
                    binding.hMEmptyLayout.visibility = View.GONE
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView?.onNg(errCode, errMsg)
                    if (!b) return
                    LoadingDialogUtil.dismiss()
                    binding.hMEmptyLayout.onNg(true, errMsg)
                }

            })
    }

    fun openSearch(){
        ZhSearchActivity.start(mActivity)
    }

    fun initRecyclerView(){
        rootView.setBackgroundResource(R.color.transparent)
        adapter = MainZuHao7Adapter(mActivity)
        // 12 dp top and bottom padding with clipToPadding off lets items scroll through the padded
        // area.
        DensityUtil.dp2px(12F).let { margin ->
            recyclerView.setPadding(0, margin, 0, margin)
        }

        val layoutManager = ScrollTopLayoutManager(mActivity)
        recyclerView.layoutManager = layoutManager
        recyclerView.clipToPadding = false
        recyclerView.adapter = adapter
    }


}
