/*
 * Hosts a page with a collapsing header, a scrolling feed of recent claims, a rules dialog and two
 * tabs, "游戏列表" and "我的领取", backed by Gift648Fragment and My648WelfareFragment. onCreate builds the
 * pager adapter first, because setupTabs fills it, then wires the header fade and the rule button,
 * and finally requests the claim log. A successful log response sets ruleText, the feed, the
 * header image and the background colour. showRuleDialog reads ruleText only when it first builds
 * the dialog, so the rules shown depend on whether the log had arrived by then.
 */
package com.a3733.cwbgamebox.ui.welfareCenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import image.ImageLoader
import app.api.ApiCallback
import app.api.GameApi
import util.ActivityUtil
import util.DensityUtil
import util.ViewUtils
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.bean.BeanGift648Log
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.databinding.ActivityGift648Binding
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class Gift648Activity : BaseVBTabActivity<ActivityGift648Binding>() {

    companion object {
        /**
         * Starts the page with a plain intent and no extras.
         */
        fun start(context: Context) {
           context.startActivity(Intent(context, Gift648Activity::class.java))
        }
    }

    /**
     * Rule text from the last successful log response; it stays null until then, or if the
     * response carries none.
     */
    private var ruleText: String? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)
        binding.vst.setTextStyle(10f, 0, getColor(R.color.white))
        // The toolbar starts fully transparent and gains opacity only as the header collapses.
        // mutate() keeps the alpha change on this view's own drawable rather than one shared with
        // other users of the same resource.
        binding.mToolbar.background.mutate().alpha = 0
       binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, i ->
            var offset = Math.abs((i * 1f)) / appBarLayout.totalScrollRange
            // Maps offset onto alpha 0..255; the 0.5 example gives 127.5, rounded to 128.
            binding.mToolbar.background.mutate().alpha = (255 * offset).roundToInt()
            toolbar?.let {
                val navigationIconRes: Int
                // Past half collapsed, the toolbar switches to black text and a black back icon;
                // at exactly 0.5 it still uses white.
                if (offset > 0.5) {
                    it.tv_right_title?.setTextColor(Color.BLACK)
                    it.tv_title?.setTextColor(Color.BLACK)
                    navigationIconRes = R.mipmap.ic_detail_toolbar_back_black
                } else {
                    it.tv_right_title?.setTextColor(Color.WHITE)
                    it.tv_title?.setTextColor(Color.WHITE)
                    navigationIconRes = R.mipmap.ic_detail_toolbar_back_white
                }
                it.setTitleNavigationIcon(navigationIconRes)
            }
            // Status bar icons switch at the same 0.5 threshold as the toolbar text.
            ActivityUtil.setStatusBarLightMode(mActivity, offset > 0.5)
        }

        // throttleFirst passes the first tap and drops further taps for the next 500 ms, so a
        // double tap calls showRuleDialog once.
        RxView.clicks(binding.llRule)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                showRuleDialog()
            }
        setupTabs()
        loadGiftLog()
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gift_648
    }

    override fun getPageName(): String {
        return "free_648benefits_pageView"
    }

    override fun init() {

    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(getString(R.string.gift_648))
        setToolbarLineViewVisibility(View.GONE)
        // The toolbar is made transparent and pushed down by the status bar height, so it sits
        // below the status bar rather than under it.
        toolbar?.apply {
            setBackgroundResource(R.color.transparent)
            ViewUtils.setMarginTop(this, DensityUtil.getStatusBarHeight(resources))
        }
    }

    private fun loadGiftLog() {
        val api = GameApi.getInstance()
        api.getGift648Log(mActivity, object : ApiCallback<BeanGift648Log>() {
            override fun onOk(bean: BeanGift648Log?) {
                ruleText = bean?.data?.rule_text
                binding.tvNumber.text =
                    "今日已有" + bean?.data?.num + "人领"

                // Each claim becomes an HTML font string with four spans: nickname and game title
                // in get_game_color, and the "领取了" text and card label in get_time_color. Seven
                // arguments fill the seven %s slots in order.
                val textList = mutableListOf<String>()
                val gameColor = bean?.data?.configs?.get_game_color
                val timeColor = bean?.data?.configs?.get_time_color
                bean?.data?.list?.forEach {
                    val nickName = String.format(
                        "<font color=%s>%s</font>" +
                                "<font color=%s> 领取了 </font>" +
                                "<font color=%s>%s</font>" +
                                " <font color=%s>%s</font>"
                        , gameColor, it.nickname, timeColor, gameColor, it.game_title, timeColor, "648充值卡"
                    )
                    textList.add(nickName)
                }
                binding.vst.setTextList(textList)

                // The header image loads only when titleimg is present; otherwise the layout's
                // image stays.
                bean?.data?.configs?.titleimg?.let {
                    ImageLoader.load(mActivity, it, binding.ivTopBg)
                }
                // A null or malformed bg_color is skipped, leaving the layout's default background.
                val bgColor = runCatching { Color.parseColor(bean?.data?.configs?.bg_color) }.getOrNull()
                if (bgColor != null) binding.coordinatorLayout.setBackgroundColor(bgColor)
            }

            // A failed request changes nothing on screen: counter, feed and header keep their
            // layout defaults, and ruleText stays null.
            override fun onNg(errCode: Int, errMsg: String?) {
            }
        })
    }

    private fun setupTabs() {
        // Existing tabs are cleared, and both pages are added and notified before setupViewPager
        // runs.
        tabLayout?.removeAllTabs()

        val erlEnableFc = Gift648Fragment.create()
        pagerAdapter.addItem(erlEnableFc, "游戏列表")
        pagerAdapter.addItem(My648WelfareFragment.newInstance(), "我的领取")
        pagerAdapter.notifyDataSetChanged()
        setupViewPager()

        // 自定义一下TabItem样式
        val count = pagerAdapter.count
        for (i in 0 until count) {

            val tabAt = tabLayout.getTabAt(i)

            val view = View.inflate(this, R.layout.layout_tab_648, null)
            // -1 is MATCH_PARENT for both dimensions, so the custom view fills the tab.
            view.layoutParams = ViewGroup.LayoutParams(-1, -1)
            tabAt?.customView = view

            ViewUtils.setMargins(
                view,
                DensityUtil.dp2px(4f),
                0,
                DensityUtil.dp2px(4f),
                0
            )

            val ivTitle = view.findViewById<ImageView>(R.id.ivTitle)

            // Icons are chosen by matching the page title string. A title changed in addItem must
            // also change here, or that tab gets no icon.
            when(pagerAdapter.getPageTitle(i)) {
                "游戏列表" -> {
                    ivTitle?.setImageResource(R.drawable.ic_648_tab_game_list)
                }
                "我的领取" -> {
                    ivTitle?.setImageResource(R.drawable.ic_648_tab_my_claim)
                }
            }
        }

        // Selection styling is driven only from this listener; reselection needs no change because
        // the tab is already styled.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTabStyle(it, true)
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTabStyle(it, false)
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // 首次默认选中
        tabLayout?.getTabAt(0)?.let {
            // The listener is added after the tabs exist, so the first tab's initial selection
            // never reaches it; it is styled here directly.
            updateTabStyle(it, true)
        }
    }

    /**
     * A selected tab gets the #FF556D tint and the tab background drawable. An unselected one gets
     * a white tint and background resource 0, which removes any background.
     */
    private fun updateTabStyle(tab: TabLayout.Tab, isSelect: Boolean) {
        val customView = tab.customView
        val ivTitle = customView?.findViewById<ImageView>(R.id.ivTitle)
        val flTab = customView?.findViewById<FrameLayout>(R.id.flTab)
        ivTitle?.setColorFilter(if (isSelect) Color.parseColor("#FF556D") else Color.WHITE)
        flTab?.setBackgroundResource(if (isSelect) R.drawable.ic_648_welfare_tab_bg else 0)
    }

    /**
     * Built once, on the first tap, and reused afterwards. Its message is set only at that point,
     * so later changes to ruleText do not reach an existing dialog.
     */
    private var ruleDialog: CommonDialog? = null
    private fun showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = CommonDialog(mActivity).apply {
                setMsg(ruleText)
            }
            ruleDialog?.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                setTitle(getString(R.string.activity_rules))
                setMsgGravity(Gravity.START)
                setPositiveBtnBg(R.drawable.shape_orange_radius16)
            }
        }
        ruleDialog?.show()
    }

    override fun onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        ruleDialog?.dismiss()
        super.onDestroy()
    }
}
