/*
 * Shows one user's profile page. The target id comes from the launch intent, and the profile is
 * fetched from GameApi. The server's is_self flag then picks either the own-profile header with
 * two pages or the other-user header with three pages. Each bind step appends the colour, size and
 * bold pairs that styleTab reads, so binding must come before setupViewPager. After data arrives,
 * RxBus subscriptions reload the page on login changes, jump to the second page on a sticky
 * tab-switch event, and keep the follow button in step with FocusState posts. onDestroy disposes
 * these subscriptions and drops the sticky event.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import app.account.UserManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import cn.luhaoming.libraries.util.CommonPopupWindowUtils
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.bean.BeanUserIndexInfo
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ActivityUpUserPageBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.up.tab.UpDynamicFragment
import com.a3733.gamebox.ui.up.tab.UpPublishFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import app.event.FocusState
import app.event.TabSwitchEvent
import image.ImageLoader
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import util.ToastUtil
import util.ViewUtils

class UpUserPageActivity : BaseVBTabActivity<ActivityUpUserPageBinding>() {

    companion object {
        /**
         * Stores the id under the "id" key that parseIntent reads back.
         */
        fun startActivity(context: Context, userId: String) {
            val intent = Intent(context, UpUserPageActivity::class.java).apply {
                putExtra("id", userId)
            }
            context.startActivity(intent)
        }

        /**
         * The context must be an Activity, because the cast throws for any other Context.
         */
        fun startForResult(context: Context, userId: String, requestCode: Int) {
            val intent = Intent(context, UpUserPageActivity::class.java).apply {
                putExtra("id", userId)
            }
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }

    /**
     * These two handles, together with mDisposable, are disposed and reassigned on every
     * subscribeEvents call, so a reload never leaves two live subscriptions of the same kind.
     */
    var mDisposableTabSwitch: Disposable? = null
    var mDisposableFocusState: Disposable? = null

    /**
     * Built on the first menu tap and then reused, so its click wiring is set up only once.
     */
    var popWindow: CommonPopupWindowUtils? = null

    var userId: String? = null
    var mData: BeanUserIndexInfo.DataBean? = null
    var mDisposable: Disposable? = null

    // 标签样式配置
    var tabTextColor = ArrayList<String>()
    /**
     * In these lists and tabTextColor above, index 0 styles an unselected tab and index 1 a
     * selected one. styleTab reads only those two slots.
     */
    var tabTextSize = ArrayList<Float>()
    var tabTextBold = ArrayList<Boolean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_up_user_page
    }

    override fun parseIntent() {
        // Stays null when the launcher passed no "id" extra.
        userId = intent?.getStringExtra("id")
    }

    override fun initToolbar() {
        super.initToolbar()
        setToolbarLineViewVisibility(View.GONE)

        toolbar?.run {
            // A top margin of the status bar height keeps the transparent toolbar below the status
            // bar.
            ViewUtils.setMargins(this, 0, DensityUtil.getStatusBarHeight(resources), 0, 0)
            setBackgroundColor(resources.getColor(R.color.transparent))
            setTitleNavigationIcon(R.mipmap.ic_detail_toolbar_back_white)
            DensityUtil.setSize(this.iv_right, DensityUtil.dp2px(18f), DensityUtil.dp2px(18f))
            // throttleFirst passes the first tap and drops any tap within the next 500 ms, so a
            // double tap cannot open the menu twice.
            RxView.clicks(this.iv_right)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { showActionMenu() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The collapsing toolbar stops shrinking at 69dp plus the status bar height.
        binding.ctb.minimumHeight = DensityUtil.dp2px(69f) + DensityUtil.getStatusBarHeight(resources)
        // Fades the header as it collapses. For example, with a totalScrollRange of 300 and an
        // offset of -150 the alpha is 0.5, and at -300 it is 0.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            binding.ctb.alpha = 1 - Math.abs(verticalOffset) * 1f / appBarLayout.totalScrollRange
        })
        // A first guess made by comparing the local user id before any data arrives. The bind
        // methods set the background again from the server flag.
        binding.appBarLayout.setBackgroundResource(
            if (userId == UserManager.getInstance().userId)
                R.drawable.ic_up_self_user_page else R.drawable.ic_up_other_user_page
        )

        // 清空标签样式数组
        tabTextColor.clear()
        tabTextSize.clear()
        tabTextBold.clear()

        loadUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the sticky tab-switch event so that a later instance of this page does not jump
        // to its second tab on subscribing.
        RxBus.getDefault().removeStickyEvent(TabSwitchEvent::class.java)
        RxBus.dispose(mDisposable)
        RxBus.dispose(mDisposableTabSwitch)
        RxBus.dispose(mDisposableFocusState)
    }

    fun loadUserInfo() {
        GameApi.getInstance().getUserIndexInfo(this, userId, object : ApiCallback<BeanUserIndexInfo>() {
            override fun onOk(bean: BeanUserIndexInfo?) {
                // Nothing changes unless both data and up are present. onNg ignores errors, so a
                // failed load leaves the page without tabs.
                bean?.data?.up?.let { upInfo ->
                    mData = bean.data
                    // A reload (after a login change) replaces the pages the last load added.
                    pagerAdapter.clear()
                    // Branches on the server's flag rather than the local id comparison used in
                    // onCreate.
                    if (bean.data.isIs_self) {
                        bindSelfUserView(upInfo)
                    } else {
                        bindOtherUserView(upInfo)
                    }
                    // This must run after the bind call has added pages and filled the style
                    // lists, because styleTab indexes slots 0 and 1 and would throw on empty
                    // lists.
                    setupViewPager()
                    // Subscribing after the pages exist lets a pending sticky tab-switch event
                    // find a second page to move to.
                    subscribeEvents()
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
            }
        })
    }

    override fun setupViewPager() {
        viewPager.setAdapter(pagerAdapter)
        // Clears the listeners left by an earlier load, so a reload does not stack duplicate
        // styling listeners.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.setupWithViewPager(viewPager)
        // 初始化标签样式（第一个选中）
        for (i in 0 until pagerAdapter.count) {
            // The first tab is styled as selected to match the pager's starting page. Missing tabs
            // are skipped.
            val tab = tabLayout.getTabAt(i) ?: continue
            styleTab(tab, i == 0)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTab(tab, true)
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    fun subscribeEvents() {
        // Each successful load calls this again, so the old subscriptions are disposed before new
        // ones are made.
        RxBus.dispose(mDisposable)
        RxBus.dispose(mDisposableTabSwitch)
        RxBus.dispose(mDisposableFocusState)
        // 重新加载用户信息
        mDisposable = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java).subscribe { loadUserInfo() }

        // Tab切换事件：切换到第二页
        mDisposableTabSwitch = RxBus.getDefault().toObservableSticky(TabSwitchEvent::class.java).subscribe {
            // Sticky delivery means an event posted before this screen subscribed still moves the
            // pager, to index 1. That is Publish on the own page and Game on another user's page.
            if (pagerAdapter != null && pagerAdapter.count > 0) {
                viewPager?.setCurrentItem(1)
            }
        }

        // 关注状态事件
        mDisposableFocusState = RxBus.getDefault().toObservable(FocusState::class.java).subscribe { event ->
            if (mData != null && event.upId == userId) {
                // A null isFocus counts as not following. This screen also receives its own
                // toggleFollow post and simply writes the same value again.
                mData?.is_focus = event.isFocus ?: 0
                binding.tvFocus.text = if (mData?.is_focus == 1) getString(R.string.followed) else getString(R.string.up_follow)
                binding.tvFocus.isSelected = (mData?.is_focus == 1)
            }
        }
    }

    fun bindSelfUserView(upInfo: BeanUserIndexInfo.UpBean) {
        // Hiding the right icon removes the block-user menu from the own page.
        toolbar?.iv_right?.visibility = View.GONE
        binding.appBarLayout.setBackgroundResource(R.drawable.ic_up_self_user_page)
        binding.clSelf.visibility = View.VISIBLE
        binding.tvSelfNickname.text = upInfo.nickname
        binding.tvIp.text = String.format(getString(R.string.ip_territory), upInfo.ip_region)
        ImageLoader.load(mActivity, upInfo.avatar, binding.ivSelfAvatar)

        // The own page has two tabs, Dynamic and Publish.
        pagerAdapter.addItem(UpDynamicFragment.newInstance(userId), getString(R.string.tab_dynamic))
        pagerAdapter.addItem(UpPublishFragment.newInstance(userId), getString(R.string.up_publish))

        // 自己：未选中颜色#666666，选中#111111；字体大小20sp固定；加粗固定
        tabTextColor.add("#666666")
        tabTextColor.add("#111111")
        tabTextSize.add(20f)
        tabTextSize.add(20f)
        tabTextBold.add(true)
        tabTextBold.add(true)
    }

    fun bindOtherUserView(upInfo: BeanUserIndexInfo.UpBean) {
        // The right icon shown here opens showActionMenu.
        toolbar?.setRightTitleDrawable(R.drawable.ic_up_user_page_right)
        binding.appBarLayout.setBackgroundResource(R.drawable.ic_up_other_user_page)
        binding.clOther.visibility = View.VISIBLE
        binding.tvOtherNickname.text = upInfo.nickname

        // Html.fromHtml renders any markup in the formatted string resource around the count.
        binding.tvFollows.text = Html.fromHtml(String.format(getString(R.string.up_res_details_user_follows), upInfo.focus_count))
        binding.tvFans.text = Html.fromHtml(String.format(getString(R.string.up_res_details_user_fans), upInfo.fans_count))

        binding.tvFocus.text = if (mData?.is_focus == 1) getString(R.string.followed) else getString(R.string.up_follow)
        binding.tvFocus.isSelected = (mData?.is_focus == 1)
        ImageLoader.load(mActivity, upInfo.avatar, binding.ivOtherAvatar)

        // 关注按钮点击（登录拦截）
        RxView.clicks(binding.tvFocus)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // A logged-out tap opens login, and the follow is not retried. The login change
                // that follows triggers loadUserInfo through the RxBus subscription.
                if (!UserManager.getInstance().isLoggedIn) {
                    LoginActivity.startForResult(mActivity)
                    return@subscribe
                }
                toggleFollow()
            }

        // 添加Fragment
        pagerAdapter.addItem(UpDynamicFragment.newInstance(userId), getString(R.string.tab_dynamic))
        // Another user's page has three tabs: Dynamic, Game and Resource.
        pagerAdapter.addItem(UpUserGameFragment.newInstance(userId), getString(R.string.game))
        pagerAdapter.addItem(UpPublishFragment.newInstance(userId), getString(R.string.up_resource))

        // 他人：未选中#333333/15sp/不加粗，选中#111111/18sp/加粗
        tabTextColor.add("#333333")
        tabTextColor.add("#111111")
        tabTextSize.add(15f)
        tabTextSize.add(18f)
        tabTextBold.add(false)
        tabTextBold.add(true)
    }

    fun toggleFollow() {
        // Sends the wanted new state: is_focus 0 becomes "1" (follow), and any other value, or
        // missing data, becomes "0" (unfollow).
        val isFocus = if (mData?.is_focus == 0) "1" else "0"
        GameApi.getInstance().focusUser(this, userId, isFocus, object : ApiCallback<JBeanBase>() {
            override fun onOk(bean: JBeanBase) {
                mData?.let {
                    // The local state flips only after the server accepts the change, for example
                    // 0 to 1, which shows "followed" and selects the button. The FocusState post
                    // then informs other subscribers.
                    it.is_focus = if (it.is_focus == 0) 1 else 0
                    binding.tvFocus.text = if (it.is_focus == 1) getString(R.string.followed) else getString(R.string.up_follow)
                    binding.tvFocus.isSelected = (it.is_focus == 1)
                    RxBus.getDefault().post(FocusState(userId, it.is_focus))
                }
                ToastUtil.show(mActivity, bean.msg)
            }

            override fun onNg(errCode: Int, errMsg: String) {
            }
        })
    }

    fun showActionMenu() {
        // Built only when popWindow is null, so the block click handler is attached just once to
        // the reused content view.
        popWindow = popWindow ?: CommonPopupWindowUtils.Builder(this)
            .setView(R.layout.popup_up_user_page_action)
            .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.AnimDown)
            .setBackgroundLevel(1f)
            .setViewOnClickListener { contentView, _ ->
                contentView.findViewById<TextView>(R.id.tvBlockUser)?.let { tvBlock ->
                    RxView.clicks(tvBlock)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe {
                            if (!UserManager.getInstance().isLoggedIn) {
                                LoginActivity.startForResult(mActivity)
                                return@subscribe
                            }
                            blockUser()
                        }
                }
            }
            .setOutsideTouchable(true)
            .create()

        toolbar?.let {
            // Drops the menu down beneath the toolbar's right icon.
            popWindow?.showAsDropDown(it.iv_right)
        }
    }

    fun blockUser() {
        // On success the page closes, because the blocked user's profile is no longer wanted.
        GameApi.getInstance().blockUser(this, userId, "1", object : ApiCallback<JBeanBase>() {
            override fun onOk(bean: JBeanBase) {
                ToastUtil.show(mActivity, bean.msg)
                finish()
            }

            override fun onNg(errCode: Int, errMsg: String) {
            }
        })
    }

    fun styleTab(tab: TabLayout.Tab, isSelect: Boolean) {
        // The custom layout is inflated the first time a tab is styled, and later calls restyle
        // that same view.
        val customView = if (tab.customView == null) {
            tab.setCustomView(R.layout.layout_tab_text)
            tab.customView
        } else tab.customView
        val textView = customView?.findViewById<TextView>(android.R.id.text1)

        // For another user, a selected tab gets #111111, 18sp and bold, while an unselected one
        // gets #333333, 15sp and regular weight.
        textView?.setTextColor(Color.parseColor(if (isSelect) tabTextColor[1] else tabTextColor[0]))
        textView?.textSize = if (isSelect) tabTextSize[1] else tabTextSize[0]
        textView?.paint?.isFakeBoldText = if (isSelect) tabTextBold[1] else tabTextBold[0]
    }
}
