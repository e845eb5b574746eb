/*
 * Builds the account-rental home screen: a recycler of recommended rental cards, with a header
 * holding a game banner and a hot-order list. `onRefresh` resets `page` and calls
 * `loadHomeData(true)`, which refills the cards and rebuilds the header, while load-more fetches
 * without touching the header. Login and pay-result events on `RxBus` both trigger `onRefresh`,
 * and those subscriptions are disposed in `onDestroy`. Taps on the search and collect entries are
 * throttled. Collect sends users who are not logged in to login instead.
 */
package com.a3733.gamebox.vest.zuhao.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtil
import util.ViewUtils
import bus.RxBus
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.CollectionUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.homepage.BannerImageAdapter
import com.a3733.gamebox.bean.JBeanIndexIndex
import com.a3733.gamebox.databinding.FragmentMainZhHomeBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.vest.zuhao.adapter.MainRentCardAdapter
import com.a3733.gamebox.vest.zuhao.adapter.MainZhHomeBannerAdapter
import com.a3733.gamebox.vest.zuhao.adapter.MainZhHomeOrderAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhLoginEvent
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhCollectActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity
import com.a3733.gamebox.widget.AutoHeightBanner
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 租号首页
 */
@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class MainZhHomeFragment : BaseVBRecyclerFragment<FragmentMainZhHomeBinding>() {

    private var rentCardAdapter: MainRentCardAdapter? = null
    /**
     * Kept so onDestroy can dispose the bus subscription.
     */
    private var loginSubscription: Disposable? = null
    private var payResultSubscription: Disposable? = null
    /**
     * Inflated on the first addHeader call and reused after that.
     */
    private var headerView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_zh_home
    }

    override fun initData() {
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // Offsets the title bar by the status bar height so it sits below the status bar.
        ViewUtils.setMarginTop(binding.titleLayout, DensityUtil.getStatusBarHeight(resources))

        initRxBus()
        setupRecycler()
        initListener()
    }

    private fun openSearch() {
        ZhSearchActivity.start(mActivity)
    }

    private fun openCollect() {
        if (UserManager.getInstance().isLoggedIn) {
            ZhCollectActivity.start(mActivity)
        } else {
            LoginActivity.start(mActivity)
        }
    }

    fun loadHomeData(isRefresh: Boolean) {
        GameApi.getInstance().getZhHomeData(mActivity, object : ApiCallback<ZhHomeData?>() {
            override fun onOk(data: ZhHomeData?) {
                if (rentCardAdapter != null) {
                    // With page 1 the tjGame list replaces the cards; after that it is appended.
                    rentCardAdapter!!.addItems(
                        data?.data?.tjGame,
                        page == 1
                    )
                }

                if (recyclerView != null) {
                    // Passes false on every success, whatever the list held.
                    recyclerView.onOk(false, null);
                }
                // The request here takes no page argument, so page only decides whether the next
                // addItems replaces or appends.
                page++


                if (isRefresh) {
                    addHeader(data?.data)
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                if (recyclerView != null) {
                    recyclerView.onNg(errCode, errMsg);
                }
            }
        })
    }

    fun setupTopBanner(
        mActivity: Activity,
        banner: AutoHeightBanner,
        list: List<JBeanIndexIndex.BannerBean>
    ) {
        // Does nothing on an empty list, since the first item's radius, scale and padding style
        // the whole banner.
        if (!list.isEmpty()) {
            // The cast needs the activity to be a LifecycleOwner, or it throws ClassCastException.
            banner.addBannerLifecycleObserver(mActivity as LifecycleOwner)
            banner.setIntercept(false)
            banner.setAdapter(BannerImageAdapter(mActivity, list).setRadius(list.get(0).radius))
            // Height comes from the screen width (index 0) combined with the first item's scale.
            banner.setHeight(
                DensityUtil.getScreenSize(mActivity)[0],
                (list.get(0).scale).toFloat()
            )
            banner.setLoopTime(5000)
            banner.setIndicator(RectangleIndicator(mActivity))
            banner.setIndicatorSelectedColor(Color.WHITE)
            banner.setIndicatorNormalColor(Color.parseColor("#66ffffff"))
            // The youth banner library takes normal and then selected width, so unselected dots
            // are 4dp wide and the current one is 10dp.
            banner.setIndicatorWidth(
                BannerUtils.dp2px(4f),
                BannerUtils.dp2px(10f)
            )
            banner.setIndicatorHeight(BannerUtils.dp2px(4f))
            banner.setIndicatorSpace(
                BannerUtils.dp2px(6f)
            )
            banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            banner.setIndicatorMargins(
                IndicatorConfig.Margins(
                    0,
                    0,
                    DensityUtil.dp2px(14f + list.get(0).padding),
                    DensityUtil.dp2px(10f)
                )
            )
        }
    }

    fun setupGameBanner(
        mActivity: Activity,
        banner: AutoHeightBanner?,
        bannerList: List<ZhItemBean>?
    ) {
        // With no banner view there is nothing to set up, so it returns quietly.
        if (banner == null) return
        // A null or empty list hides the banner, and any list with items shows it again.
        if (CollectionUtils.isEmpty(bannerList)) {
            banner.setVisibility(View.GONE)
        } else {
            banner.setVisibility(View.VISIBLE)
            banner.addBannerLifecycleObserver(mActivity as LifecycleOwner)
            banner.setIntercept(false)
            banner.setAdapter(MainZhHomeBannerAdapter(mActivity, bannerList))
            banner.setLoopTime(5000)
            banner.setIndicator(RectangleIndicator(mActivity))
            banner.setIndicatorSelectedColor(Color.WHITE)
            banner.setIndicatorNormalColor(Color.parseColor("#66ffffff"))
            banner.setIndicatorWidth(
                BannerUtils.dp2px(4f),
                BannerUtils.dp2px(10f)
            )
            banner.setIndicatorHeight(BannerUtils.dp2px(4f))
            banner.setIndicatorSpace(
                BannerUtils.dp2px(6f)
            )
            banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            banner.setIndicatorMargins(
                IndicatorConfig.Margins(
                    0,
                    0,
                    DensityUtil.dp2px(30f),
                    DensityUtil.dp2px(10f)
                )
            )
        }
    }

    /**
     * 热租订单
     */
    fun setupHotRent(
        mActivity: Activity,
        mRentRecyclerView: RecyclerView?,
        clHotRent: View?,
        zhItemBean: ZhItemBean?
    ) {
        // The single order is shown as a one-item list. Nested scrolling is off so it moves with
        // the outer recycler.
        if (zhItemBean != null) {
            mRentRecyclerView?.setVisibility(View.VISIBLE)

            val padding = DensityUtil.dp2px(10f)
            mRentRecyclerView?.setPadding(0, padding, 0, 0)
            mRentRecyclerView?.setLayoutManager(LinearLayoutManager(mActivity))
            mRentRecyclerView?.setNestedScrollingEnabled(false)

            val adapter = MainZhHomeOrderAdapter(mActivity)
            // Lets the order adapter ask the whole home screen to reload.
            adapter.onRefreshListener = { this.onRefresh() }
            adapter.setEnableFooter(false)
            mRentRecyclerView?.setAdapter(adapter)
            // true makes the adapter replace any earlier items rather than adding to them.
            adapter.addItems(mutableListOf(zhItemBean), true);

            // With an order present the section below sits flush; without one it gets a 10dp gap
            // instead.
            ViewUtils.setMarginTop(clHotRent, 0)
        } else {
            mRentRecyclerView?.setVisibility(View.GONE)
            ViewUtils.setMarginTop(clHotRent, DensityUtil.dp2px(10f))
        }
    }

    fun initListener() {
        // throttleFirst keeps the first tap and drops further taps within 1000 ms, which stops
        // duplicate screens opening.
        RxView.clicks(binding.enterEdit).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { unit: Any? -> openSearch() }
        RxView.clicks(binding.collectEnter).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { unit: Any? -> openCollect() }
    }

    fun initRxBus() {
        loginSubscription =
            RxBus.getDefault().toObservable(RxBusZhLoginEvent::class.java).subscribe {
                onRefresh()
            }
        payResultSubscription =
            RxBus.getDefault().toObservable(RxBusZhPayResultEvent::class.java).subscribe {
                onRefresh()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing both subscriptions stops bus events from calling onRefresh after the fragment
        // is destroyed.
        RxBus.dispose(loginSubscription)
        RxBus.dispose(payResultSubscription)
    }

    override fun onLoadMore() {
        loadHomeData(false)
    }

    override fun onRefresh() {
        page = 1
        loadHomeData(true)
    }

    fun refresh() {
        // Clears the recycler state and the cards before reloading, so stale items never mix with
        // page 1.
        recyclerView?.clear()
        rentCardAdapter?.clear()
        onRefresh()
    }

    fun addHeader(data: ZhHomeData.Data?) {
        // The header is inflated once, and later refreshes reuse the same view with new data.
        if (headerView == null) {
            headerView = View.inflate(mActivity, R.layout.header_zh_main_home, null)
            headerView?.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            val clHotRent = headerView?.findViewById<View?>(R.id.clHotRent)
        }

        // Views are looked up again on each call because they are held only in locals.
        val banner = headerView?.findViewById<AutoHeightBanner>(R.id.banner)
        val rentRecycler = headerView?.findViewById<RecyclerView>(R.id.mRentRecyclerView)
        val clHotRent = headerView?.findViewById<View?>(R.id.clHotRent)

        setupGameBanner(mActivity, banner, data?.gameList)
        setupHotRent(mActivity, rentRecycler, clHotRent, data?.zhOrder)

        // A fresh holder wrapping the same header view is set on each refresh. onBind is empty
        // because the content was already filled in above.
        rentCardAdapter?.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {
            override fun onBind(position: Int) {
            }
        })
    }

    fun setupRecycler() {
        rootView.setBackgroundResource(R.color.white)
        rentCardAdapter = MainRentCardAdapter(mActivity)

        val padding = DensityUtil.dp2px(10f)
        // The 10dp top and bottom padding, with clipToPadding false, lets cards scroll through the
        // padding area.
        recyclerView.setPadding(0, padding, 0, padding)
        recyclerView.setClipToPadding(false)

        recyclerView.setAdapter(rentCardAdapter)
    }
}
