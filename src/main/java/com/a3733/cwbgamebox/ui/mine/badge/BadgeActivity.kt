/*
 * Shows a badge screen with a header (the user's avatar, nickname and worn badge) above a list of
 * badges loaded through GameApi.getBadge. onRefresh resets page to 1, fills the header from
 * UserManager and then fetches the list. The login-state RxBus event also calls onRefresh. The
 * wear field holds the badge last passed to showWear, which is called from three places: the API
 * response, MainMySelfNewFragment.wearBadge, and RxBus messages with code 10015. A tap on the
 * worn-badge area reads wear. The two RxBus subscriptions are created in onCreate and disposed in
 * onDestroy.
 */
package com.a3733.cwbgamebox.ui.mine.badge

import bus.RxBus
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import util.DensityUtil
import com.a3733.cwbgamebox.adapter.BadgeAdapter
import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityBadgeBinding
import com.a3733.gamebox.ui.MainMySelfNewFragment
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import image.ImageLoader
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt

class BadgeActivity : BaseVBRecyclerActivity<ActivityBadgeBinding>() {

    var badgeTitle: String? = null
    var adapter: BadgeAdapter? = null
    var wear: BeanBadge.BeanBadgeItem? = null

    /**
     * Both are assigned in subscribeRxBus, which onCreate calls; onDestroy reads them, so an early
     * destroy before that call would throw UninitializedPropertyAccessException.
     */
    lateinit var subscribe: Disposable
    lateinit var wearSubscribe: Disposable

    companion object {
        /**
         * The title default applies only when the argument is omitted; passing null explicitly
         * stores a null extra, and that becomes the toolbar title.
         */
        fun start(
            context: Context?,
            title: String? = "成就徽章"
        ) {
            val intent = Intent(context, BadgeActivity::class.java)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_badge
    }

    override fun parseIntent() {
        badgeTitle = intent?.getStringExtra("title")
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(badgeTitle)
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.apply {
            setTitleNavigationIcon(R.mipmap.ic_badge_back)
            setBackgroundResource(R.color.transparent)
            tv_title?.setTextColor(Color.parseColor("#FFFCEC"))

            // Moves the toolbar content down by the status bar height.
            setPadding(0, DensityUtil.getStatusBarHeight(this@BadgeActivity.resources), 0, 0)

            tv_right_title?.apply {
                visibility = View.VISIBLE
                gravity = Gravity.CENTER
                text = "获取记录"
                textSize = 11f
                setTextColor(Color.WHITE)

                val drawable: Drawable =
                    mActivity.resources.getDrawable(R.mipmap.ic_badge_record_arrow)
                compoundDrawablePadding = DensityUtil.dp2px(2.0f)
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    drawable,
                    null
                )

                // throttleFirst keeps only the first tap in each 500 ms window, so quick repeated
                // taps open the record screen once.
                RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe { onRecordClick(it) }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar starts fully transparent, which matches the alpha that onOffsetChanged
        // computes at offset 0. mutate() keeps the alpha change from affecting other users of the
        // same drawable.
        binding.mToolbar.background.mutate().alpha = 0
        toolbar?.tv_title?.alpha = 0F

        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onOffsetChanged(appBarLayout, verticalOffset)
            }
        )

        try {
            // If setting the colour fails, the error is only printed and the screen carries on.
            window.navigationBarColor = Color.parseColor("#0F0E0C")
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        subscribeRxBus()

        initRecycleView()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(subscribe)
        RxBus.dispose(wearSubscribe)
    }

    fun initRecycleView() {
        // Lets the swipe refresh layout yield to horizontally scrolling lists inside items
        adapter = BadgeAdapter(this) {
            refreshLayout?.setHorizontalRecyclerView(it)
        }.apply { setEnableFooter(false) }

        recyclerView.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(this@BadgeActivity)
            clipToPadding = false
            // With clipToPadding off, items scroll through the 14dp side and bottom padding
            // instead of being clipped at it.
            setPadding(DensityUtil.dp2px(14.0f), 0, DensityUtil.dp2px(14.0f), DensityUtil.dp2px(14.0f))
            addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(14.0f), 0, false))
            adapter = this@BadgeActivity.adapter
            setLoadMoreEnabled(false)
        }
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        binding.apply {
            RxView.clicks(clWear).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onWearClick(it) }
        }
    }

    private fun subscribeRxBus() {
        subscribe = RxBus.getDefault().toObservable(
            UserManager.LoginStateChangedEvent::class.java
        ).subscribe { onRefresh() }

        wearSubscribe =
            RxBus.getDefault().toObservable(RxBusBaseMessage::class.java)
                .subscribe {
                    // Only code 10015 updates the worn badge; its object is cast to a badge item,
                    // and null is allowed.
                    if (it.code == 10015) {
                        showWear(it.`object` as BeanBadge.BeanBadgeItem?)
                    }
                }
    }

    // Fades the toolbar background and title in as the app bar collapses
    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Pull-to-refresh is enabled only while the app bar is fully expanded, at offset 0.
        val isEnabled = verticalOffset == 0
        binding.swipeRefreshLayout.isEnabled = isEnabled

        val scrollRange = appBarLayout.totalScrollRange.toFloat()
        val absOffset = abs(verticalOffset * 1.0f)
        // For example, with a scroll range of 300 and an offset of -150, alpha is 0.5. The
        // background alpha is then 128 (127.5 rounded) and the title alpha is 0.5.
        val alpha = absOffset / scrollRange
        binding.mToolbar.background.mutate()
            .setAlpha((alpha * 255).roundToInt())
        toolbar?.tv_title?.alpha = alpha
    }

    override fun getPageName(): String {
        return "Badge_pageView"
    }

    override fun onRefresh() {
        // Resetting to 1 makes the next successful response replace the list instead of appending
        // to it.
        page = 1
        refreshUserInfo()
        getData()
    }

    override fun onLoadMore() {
        getData()
    }

    fun getData() {
        GameApi.getInstance().getBadge(this, object : ApiCallback<BeanBadge>() {

            override fun onOk(bean: BeanBadge?) {
                adapter?.addItems(bean?.data?.list, page == 1)
                recyclerView.onOk(false, "暂无数据")
                // page counts successful responses; getBadge is not passed the page.
                page++

                showWear(bean?.data?.wear)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }

        })
    }

    private fun onWearClick(it: Any?) {
        // wear is stored even when is_wear is not 1, so any non-null badge opens its detail page.
        // Only a null badge falls back to the record list.
        val badge = wear
        if (badge != null) {
            BadgeDetailActivity.start(mActivity, badge)
        } else {
            BadgeRecordActivity.start(this)
        }
    }

    private fun onRecordClick(it: Any?) {
        BadgeRecordActivity.start(this)
    }

    private fun refreshUserInfo() {
        val userManager = UserManager.getInstance()
        if (userManager.isLoggedIn) {
            ImageLoader.loadAvatar(
                mActivity,
                userManager.currentUser?.avatar,
                binding.ivAvatar,
            )

            binding.tvNickname.text = userManager.currentUser?.nickname

            showWear(MainMySelfNewFragment.wearBadge)
        } else {
            binding.ivAvatar.setImageResource(R.mipmap.img_user_default)
            binding.tvNickname.text = "未登录"
        }
    }

    fun showWear(badge: BeanBadge.BeanBadgeItem?) {
        wear = badge
        // A badge counts as worn only when is_wear equals 1; any other value, or null, shows the
        // default icon and "未佩戴".
        if (badge != null && badge.is_wear == 1) {
            binding.tvWear.text = "已佩戴"
            // If icon_url is null, ivWear keeps whatever image it already had.
            badge.icon_url?.let { ImageLoader.load(mActivity, it, binding.ivWear, R.mipmap.ic_badge_record) }
        } else {
            binding.tvWear.text = "未佩戴"
            binding.ivWear.setImageResource(R.mipmap.ic_badge_record)
        }

    }

}
