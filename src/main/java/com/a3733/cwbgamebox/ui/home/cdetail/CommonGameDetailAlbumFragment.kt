/*
 * Shows one game's detail screen from a JBeanGameDetail set on thisBean before the view is
 * created. onViewCreated unpacks it into dataBean and x, wires clicks, bus subscriptions and a
 * broadcast receiver, then calls bindGameDetail. bindGameDetail sets the bottom buttons, builds
 * the tab pages once through setupTabs, and configures the download button. Toolbar, status bar
 * and tab styling follow scrollRatio, which the detail child page reports as it scrolls; past 0.61
 * the top bar turns opaque with dark icons. Downloads may pass through storage and
 * install-permission checks and an ad before starting, and onDestroy releases every subscription
 * and the receiver.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.viewpager.widget.ViewPager

import util.ActivityUtil
import util.DensityUtil
import util.DialogUtil
import util.PackageUtils
import util.PermissionUtils
import util.ToastUtil

import app.account.AnalyticsManager
import app.account.IndexConfig
import app.account.PreferenceStore
import app.account.UcGameDownloader
import app.account.UserManager

import app.clone.GameActionUtils
import app.clone.ReceiverRegistrar
import app.clone.SensorsDataMagic

import app.event.CommentRef
import app.event.GameCommentRef
import app.event.GameHolder2

import app.api.ApiCallback
import app.api.GameApi

import app.promo.GameBoxUtils
import app.promo.FirstCouponManager
import app.promo.JumpHelper

import ttad.AdManager
import gdt.GdtAdManager

import bus.RxBus

import listener.TabSelectedListener

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter

import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailToolBoxFragment
import com.a3733.cwbgamebox.ui.gamedetail.UpGameDetailCollectionList2Fragment
import com.a3733.cwbgamebox.ui.home.simulator.GameCommentNewFragment
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.utils.HmyCloudMagic
import com.a3733.cwbgamebox.widget.dialog.SignTaskDoneDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentCommonGameDetailAlbumBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.GMWebViewActivity
import com.a3733.gamebox.ui.etc.H5GamePipActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.ui.game.CwbGameDetailGiftFragment
import com.a3733.gamebox.ui.game.GameDetailTradeFragment
import com.a3733.gamebox.ui.game.GameDetailUpGamesFragment
import com.a3733.gamebox.ui.game.gift.GameDetailGiftDialog
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import io.reactivex.disposables.Disposable

import java.util.Random
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt
import util.PermissionCallback

/**
 * Relies on binding, tabLayout, viewPager, pagerAdapter and mActivity, none of which are declared
 * in this class. pagerAdapter is assigned in initView, so initView must run before any tab code.
 */
@SuppressLint("CheckResult", "SetTextI18n")
class CommonGameDetailAlbumFragment : BaseVBTabFragment<FragmentCommonGameDetailAlbumBinding>() {

    /**
     * The five subscriptions created in initRxBus; onDestroy disposes each one.
     */
    private var refreshDisposable: Disposable? = null
    private var reloadDisposable: Disposable? = null
    private var favoriteDisposable: Disposable? = null
    /**
     * Listens for GameHolder2 events that clear the need-to-pay flag on the shown game.
     */
    private var payDisposable: Disposable? = null
    private var commentDisposable: Disposable? = null

    /**
     * Registered at the end of initRxBus and unregistered in onDestroy only when non-null.
     */
    private var collectReceiver: CollectReceiver? = null
    /**
     * Replaced by a new instance each time initDetailFragment runs. When the tabs are not rebuilt,
     * setupTabs refreshes this existing instance instead.
     */
    private var detailFragment: CommonGameDetail2Fragment? = null

    /**
     * In this class it is set to 2 for the classid branch and 1 for the normal branch; the cloud
     * branch leaves it unchanged.
     */
    private var tabType = 0

    /**
     * Chooses the initial tab in selectDefaultTab through a fixed index-to-title table, and is
     * also copied into the detail child page. mTabIndex2 is only copied to the child.
     */
    var mTabIndex = 0
    var mTabIndex2 = 0

    /**
     * Taken from sandBoxButton in initView, so it stays null until initView has run.
     */
    private var downloadButton: DownloadButton? = null
    /**
     * Kept so that onAdReady can check and show the same video instance that loadRewardVideo
     * returned.
     */
    private var rewardVideoAd: RewardVideoAD? = null

    /**
     * A one-shot request from the caller. "1" asks for confirmation before downloading, and "2"
     * clicks download directly. setupDownloadButton clears it to "" after handling it once. It is
     * also copied into the detail child page.
     */
    var isDownloadStatus: String? = null

    /**
     * Registered with this fragment as lifecycle owner. A back press first tries to leave
     * fullscreen; if exitFullscreen returns true, the press is used up there. Otherwise
     * goBackOrFinish runs.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (GameActionUtils.exitFullscreen(mActivity)) {
                return
            }
            goBackOrFinish()
        }
    }


    /**
     * Reads nothing, because the data arrives through the public thisBean field and not through
     * fragment arguments.
     */
    override fun readArguments() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_common_game_detail_album

    /**
     * Holds dataBean.detail. Every action, click handler and bus filter in this class reads it,
     * and each successful loadGameDetail replaces it.
     */
    var x: BeanGame? = null
    /**
     * Must be assigned before onViewCreated. If it is null, x and dataBean stay null and most
     * bindings are skipped.
     */
    var thisBean: JBeanGameDetail? = null
    private var dataBean: JBeanGameDetail.DataBean? = null

    /**
     * The data is already present, so the load layout goes straight to its OK state with no
     * request.
     */
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        binding.mDetailLoadLayout.onOk()
        dataBean = thisBean?.data
        x = dataBean?.detail
        // initView must come before bindGameDetail, because it creates pagerAdapter and
        // downloadButton, which setupTabs and setupDownloadButton use.
        initView()
        initRxBus()

        initListener()
        setupRetry()

        // isTabReset is true here, so the bottom bar, button rows and tab pages are built on first
        // display.
        bindGameDetail(x, thisBean, true)
    }

    //---------------------------------- tab ----------------------------------
    private fun setupTabs() {
        // setupTabs is reached only from bindGameDetail with isTabReset true. The pages are built
        // once per fragment instance. After that, needTabSetup stays false and later calls, such
        // as after a reload or a pay event, only refresh the existing detail page.
        binding.mDetailLoadLayout.onOk()
        if (!needTabSetup) {
            // 只刷新UI，不重建 Fragment
            detailFragment?.refreshView(x, thisBean, true, true)
            return
        }
        needTabSetup = false
        // Clears both the TabLayout and the adapter so the rebuild starts from an empty list.
        tabLayout.removeAllTabs()
        pagerAdapter.clear()
        // Toolbar height (44dp) plus the status bar height. It is passed to the non-detail pages
        // as their top padding or height, since the toolbar overlays the pager.
        val toolbarHeight = DensityUtil.dp2px(44f) + DensityUtil.getStatusBarHeight(resources)

        val cate = x?.classid
        // Cloud games get only the details and community pages, always added. The tab strip
        // becomes scrollable and wraps its content.
        if (x?.isPcCloudGame == true || x?.isWhaleGame == true) {//云游戏
            initDetailFragment()
            pagerAdapter.addItem(detailFragment, getString(R.string.details))
            val gameCommentFragment = GameCommentNewFragment.newInstance(x, false, true)
            gameCommentFragment.paddingViewHeight = toolbarHeight
            pagerAdapter.addItem(gameCommentFragment, getString(R.string.community))
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
            // This cast requires the TabLayout's parent to be a LinearLayout; with any other
            // parent it throws ClassCastException.
            val params = tabLayout.layoutParams as LinearLayout.LayoutParams
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT
        } else if (cate == "70" || cate == "115" || cate == "41") {
            tabType = 2
            initDetailFragment()
            pagerAdapter.addItem(detailFragment, getString(R.string.details))
            if (dataBean?.tabControl?.isCard == true) {
                val cwbGameDetailGiftFragment = CwbGameDetailGiftFragment.newInstance(x)
                cwbGameDetailGiftFragment.setHeight(toolbarHeight)
                pagerAdapter.addItem(cwbGameDetailGiftFragment, getString(R.string.tab_gift))
            }


            if (dataBean?.tabControl?.isCollect == true) {
                // This local cate shadows the outer one and comes from x.cate, not x.classid.
                val cate = x?.cate
                val title = x?.title
                val upGameDetailCollectionListFragment = UpGameDetailCollectionList2Fragment.newInstance(cate, title)
                upGameDetailCollectionListFragment.paddingViewHeight = toolbarHeight
                pagerAdapter.addItem(upGameDetailCollectionListFragment, getString(R.string.tab_collection))
            }
            val gameCommentFragment = GameCommentNewFragment.newInstance(x, false, true)
            gameCommentFragment.paddingViewHeight = toolbarHeight
            pagerAdapter.addItem(gameCommentFragment, getString(R.string.community))
        } else {//普通
            tabType = 1
            initDetailFragment()
            if (dataBean?.tabControl?.isInfo == true) {
                pagerAdapter.addItem(detailFragment, getString(R.string.details))
            }
            // The trade page is created even when isPay is false and it is not added.
            val gameDetailTradeFragment = GameDetailTradeFragment.newInstance(x)
            gameDetailTradeFragment.setHeight(toolbarHeight)
            if (dataBean?.tabControl?.isPay == true) {
                pagerAdapter.addItem(gameDetailTradeFragment, getString(R.string.transaction))
            }
            if ("41" == x?.classid) {
                pagerAdapter.addItem(GameDetailUpGamesFragment.newInstance(dataBean)
                    .setHeight(toolbarHeight), "UP资源")
            }
            if (dataBean?.tabControl?.isToolbox == true) {
                val gameDetailToolBoxFragment = GameDetailToolBoxFragment.newInstance("${x?.id}")
                gameDetailToolBoxFragment.paddingViewHeight = toolbarHeight
                pagerAdapter.addItem(gameDetailToolBoxFragment, getString(R.string.tool_box))
            }
            val gameCommentFragment = GameCommentNewFragment.newInstance(x, false, true)
            gameCommentFragment.paddingViewHeight = toolbarHeight
            if (dataBean?.tabControl?.isComment == true) {
                pagerAdapter.addItem(gameCommentFragment, getString(R.string.community))
            }

        }
        // Order matters. setupViewPager adds the custom tab views through updateTabStyle(0), then
        // selectDefaultTab restyles them, and only then can setTabBadge find each tab's
        // customView.
        setupViewPager()
        selectDefaultTab()
        // The badge goes on the tab found by title, so it lands on tab 0 when no community page
        // exists.
        val commentCount = dataBean?.extraInfo?.commentCount
        if (commentCount != null) {
            setTabBadge(findCommentTabIndex(), commentCount, tabLayout)
        }
    }

    private fun initDetailFragment() {
        // Makes the toolbar background white but fully transparent. mutate keeps this alpha change
        // from affecting other users of the same drawable.
        binding.mToolbar.setBackgroundResource(R.color.white)
        binding.mToolbar.background.mutate().alpha = 0
        // Scroll distance at which scrollRatio reaches 1.0. For example, a scroll of 61dp gives
        // 0.61, the threshold used in updateToolbarAlpha.
        val maxScroll = DensityUtil.dp2px(100f)
        // Passes this screen's state into the child, including the one-shot download request and
        // the tab indexes.
        detailFragment = CommonGameDetail2Fragment()
        detailFragment?.thisBean = thisBean
        detailFragment?.isDownloadStatus = isDownloadStatus
        detailFragment?.mTabIndex = mTabIndex
        detailFragment?.mTabIndex2 = mTabIndex2
        // 详情页滚动时按滚动距离更新顶部栏透明度
        detailFragment?.onScrollChangeListener = { scrollY: Int ->
            scrollRatio = scrollY * 1.0f / maxScroll
            updateToolbarAlpha(false)
        }
    }

    /**
     * Returns the last page whose title contains the community string, or 0 when no title matches.
     */
    fun findCommentTabIndex(): Int {
        var index = 0
        for (i in 0 until pagerAdapter.count) {
            if (!TextUtils.isEmpty(pagerAdapter.getPageTitle(i))) {
                if (pagerAdapter.getPageTitle(i)?.contains(mActivity.resources.getString(R.string.community)) == true)
                    index = i
            }
        }
        return index
    }

    /**
     * Maps mTabIndex to fixed title text and selects the last page whose title contains that text.
     * Titles come from string resources, so a match needs the resource text to contain the
     * literal. For an index outside 0..6, the text is empty; every non-empty title contains it, so
     * the last page is chosen.
     */
    private fun selectDefaultTab() {
        var text = when (mTabIndex) {
            0 -> {
                "详情"
            }
            1 -> {
                "社区"
            }
            2 -> {
                "礼包"
            }
            3 -> {
                "合集"
            }
            4 -> {
                "交易"
            }
            5 -> {
                "工具箱"
            }
            6 -> {
                "UP资源"
            }
            else -> ""
        }

        var index = 0
        val count = pagerAdapter.count
        for (i in 0 until count) {
            if (!TextUtils.isEmpty(pagerAdapter.getPageTitle(i))) {
                if (pagerAdapter.getPageTitle(i)?.contains(text) == true)
                    index = i
            }
        }
        // Setting currentItem fires the page listener added in setupViewPager, which selects the
        // tab. updateTabStyle is also called directly to restyle immediately.
        viewPager.currentItem = index
        updateTabStyle(viewPager.currentItem)
    }


    //---------------------------------- back ---------------------------------
    private fun goBackOrFinish() {
        // On any page but the first, back returns to page 0. A second back press then finishes the
        // activity.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0)
            return
        }

        mActivity.finish()
    }


    //---------------------------------- download ------------------------------
    private var confirmDialog: CommonDialog? = null

    /**
     * Calls the button's own onClick method with itself, not the listener installed in
     * setupDownloadButton. That way the ad and permission path ends in the real download without
     * re-entering handleDownloadClick.
     */
    private fun triggerDownload() {
        downloadButton?.takeIf { it is View.OnClickListener }?.let {
            it.onClick(it)
        }
    }

    /**
     * On API 26+ without permission to install packages, it resets the exit-dialog flag and sends
     * the user to the system setting. The download does not continue automatically after that, so
     * the user must tap again. With permission already granted, it goes on to handleDownloadClick.
     */
    internal fun checkInstallPermission(isShowDialog: Boolean) {
        if (Build.VERSION.SDK_INT >= 26 && !mActivity.packageManager.canRequestPackageInstalls()) {
            PreferenceStore.getInstance().setHasShowExitDialog(false)

            // isShowDialog carries whether storage was already granted before the tap. In that
            // case a dialog explains first; if storage was just granted, the settings screen opens
            // directly.
            if (isShowDialog) {
                DialogUtil.showConfirm(mActivity,
                    "该游戏含有数据包，请打开“允许安装未知应用”后才能下载安装",
                    DialogInterface.OnClickListener { dialog, which ->
                        openUnknownSourceSettings()
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    })
            } else {
                openUnknownSourceSettings()
            }

        } else {
            handleDownloadClick()
        }
    }

    /**
     * 根据下载按钮状态决定是否先展示广告
     */
    private fun handleDownloadClick() {
        // An ad comes first only when the button is in its download state and
        // GameBoxUtils.isSpecialUpPackage is true. Every other state clicks through immediately.
        val btn = downloadButton
        if (btn?.isDownloadState() == true && GameBoxUtils.isSpecialUpPackage(mActivity)) {
            showAdBeforeDownload()
        } else {
            triggerDownload()
        }
    }

    private fun showAdBeforeDownload() {
        // Each ad source counts as on only when it is enabled and has a non-empty position id.
        val adOn = AdManager.enabled && !TextUtils.isEmpty(AdManager.slot2PositionId)
        val gdtOn = GdtAdManager.enabled && !TextUtils.isEmpty(GdtAdManager.rewardPositionId)
        when {
            adOn && gdtOn -> {
                val btTimes = GameDetailActivity.adTimes
                // When both ad sources are on, the counter is kept in GameDetailActivity.adTimes
                // so it alternates across screens. The first time it starts at a random 0 or 1,
                // and after that it increases by one each time. Even values show the reward video
                // and odd values show the interstitial. For example, a start of 1 gives
                // interstitial, then 2 gives reward, then 3 gives interstitial.
                val adTimes = if (btTimes == 0) Random().nextInt(2) else btTimes + 1
                // A stored 0 counts as unset. If the random draw gives 0, it stays 0 and the next
                // download draws again; only a draw of 1 starts the 1, 2, 3 sequence.
                GameDetailActivity.adTimes = adTimes
                if (adTimes % 2 == 0) {
                    showRewardVideoAd(true)
                } else {
                    showInterstitialAd(true)
                }
            }

            // With only one source on, that source is used every time. With neither on, the
            // download starts without an ad.
            adOn -> showInterstitialAd(false)
            gdtOn -> showRewardVideoAd(false)
            else -> triggerDownload()
        }
    }

    /**
     * The download starts on both a load error and the ad closing, so a failed ad never blocks it.
     */
    private fun showInterstitialAd(isRetry: Boolean) {
        AdManager.loadInterstitial(mActivity, AdManager.slot2PositionId, object : AdManager.TemplateAdCallback {
            override fun onError() {
                triggerDownload()
            }

            override fun onAdClose() {
                triggerDownload()
            }
        })
    }

    /**
     * The download starts in onReward whatever isReward is, so a skipped or failed video still
     * proceeds.
     */
    private fun showRewardVideoAd(isRetry: Boolean) {
        rewardVideoAd = GdtAdManager.loadRewardVideo(mActivity,
            GdtAdManager.rewardPositionId,
            object : GdtAdManager.RewardAdListener() {
                override fun onReward(isReward: Boolean) {
                    triggerDownload()
                }

                override fun onAdReady() {
                    val rvAd = rewardVideoAd
                    // The video is shown only if it loaded, has not been shown yet and is still
                    // valid. Otherwise onReward(false) runs, so the download still starts even
                    // without an ad.
                    if (rvAd != null && !rvAd.hasShown() && rvAd.isValid) {
                        rvAd.showAD()
                    } else {
                        onReward(false)
                    }
                }
            })
    }

    /**
     * Opens this app's page in the unknown-sources setting. The API 26 requirement is met because
     * checkInstallPermission only calls it after checking SDK_INT >= 26.
     */
    @RequiresApi(api = 26)
    private fun openUnknownSourceSettings() {
        val packageURI = Uri.parse("package:" + mActivity.packageName)
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        startActivity(intent)
    }


    //---------------------------------- load ----------------------------------
    private fun loadGameDetail() {
        // Needs the current game's id and package name to request it again, so it does nothing
        // while x is null.
        if (x == null) {
            return
        }
        binding.mDetailLoadLayout.startLoading(true)
        GameApi.getInstance()
            .getGameDetailV2(x?.id, x?.packageName, mActivity, object : ApiCallback<JBeanGameDetail>() {
                // A success replaces thisBean, dataBean and x together, then rebinds with tab
                // reset. The tab pages themselves are not rebuilt after the first time.
                override fun onOk(bean: JBeanGameDetail?) {
                    thisBean = bean
                    dataBean = bean?.data
                    x = dataBean?.detail

                    bindGameDetail(x, bean, true)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    binding.mDetailLoadLayout.onNg(true, errMsg)
                    // Error code 0 switches the error view to the game-gone text and icon; other
                    // codes keep the server message from onNg.
                    if (errCode == 0) {
                        binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                        binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                    }
                }
            })
    }

    private fun setupRetry() {
        // The retry tap starts the loading state and then reloads. loadGameDetail calls
        // startLoading again itself.
        binding.mDetailLoadLayout.setOnRetryListener {
            binding.mDetailLoadLayout.startLoading(true)
            loadGameDetail()
        }
    }

    //---------------------------------- actions --------------------------------
    private fun collectGame() {
        // Sends the current favorite flag to requestBooleanResult and takes isData from the reply
        // as the new state. The view's selection is set before updateCollectIcon because that
        // method reads isSelected.
        x?.let {
            FirstCouponManager.getInstance()
                .requestBooleanResult(mActivity,
                    true,
                    it.classid,
                    it.id,
                    it.isFavorite) { jbbb ->
                    if (jbbb != null) {
                        x?.setFavorite(jbbb.isData)
                        binding.ivCollection.setSelected(jbbb.isData)
                        updateCollectIcon()
                        ToastUtil.show(mActivity, jbbb.msg)
                    }
                }
        }
    }

    /**
     * True when there is no 648 card info or its status is 0. The bottom-left button then opens
     * the gift dialog instead of the card flow.
     */
    private fun isCard648NotTaken(extraInfo: JBeanGameDetail.ExtraInfo?): Boolean {
        return extraInfo == null || extraInfo.card648Info == null || extraInfo.card648Info.status == 0
    }

    private fun showGiftDialog() {
        // The isShowDialog check prevents a second gift dialog while one is open. The voucher and
        // rebate variants below differ only in TabType.
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(mActivity,
                x,
                true,
                true,
                true,
                GameDetailGiftDialog.TabType.SHOW_GIFT).show()
        }
    }

    private fun showVoucherDialog() {
        // Same guard as the gift dialog, opening on the voucher tab.
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(mActivity,
                x,
                true,
                true,
                true,
                GameDetailGiftDialog.TabType.SHOW_VOUCHER).show()
        }
    }

    private fun showRebateDialog() {
        // Same guard, opening on the rebate tab; nothing in this class calls it.
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(mActivity,
                x,
                true,
                true,
                true,
                GameDetailGiftDialog.TabType.SHOW_REBATES).show()
        }
    }

    private fun handleCard648Take() {
        // The user must be logged in. ensureLoggedIn returning false ends the flow here.
        if (!JumpHelper.ensureLoggedIn(mActivity, true)) {
            return
        }

        val card648Info = dataBean?.extraInfo?.card648Info
        // Status 2 requests a new card. Any other status shows the card password already stored in
        // card648Info.
        if (card648Info?.status == 2) {
            requestCard648()
        } else {
            dataBean?.extraInfo?.card648Info?.let {
                SignTaskDoneDialog(mActivity, x, dataBean?.extraInfo?.card648Info?.cardpass).show()
            }
        }
    }

    private fun requestCard648() {
        if (dataBean?.extraInfo?.card648Info == null) return
        val cardId = dataBean?.extraInfo?.card648Info?.id
        // A reply with code > 0 counts as success. The message is shown as a toast even on
        // failure.
        FirstCouponManager.getInstance()
            .requestCardNumber(mActivity, cardId, "0", 1) { jbCard: JBeanGetCardNumber? ->
                if (jbCard != null) {
                    ToastUtil.show(mActivity, jbCard.msg)
                    // This local dataBean shadows the field, so this.dataBean below is the
                    // fragment's detail data and dataBean is the card reply.
                    val dataBean = jbCard.data
                    if (jbCard.code > 0) {
                        detailFragment?.setTv648TakeText()
                        // Stores the new password locally, so a later tap takes the status-not-2
                        // path and shows it without another request.
                        this.dataBean?.extraInfo?.card648Info?.setCardpass(dataBean?.cardpass)
                        SignTaskDoneDialog(mActivity, x, dataBean?.cardpass).show()
                        dataBean?.setSection_name(getPageName())
                        // Posts the card reply, tagged with this page's name, to other bus
                        // subscribers.
                        RxBus.getDefault().post(dataBean)
                    }
                }
            }
    }

    /**
     * Jumps with animation to the community page, or to page 0 if there is none.
     */
    fun checkCommentTab() {
        viewPager?.setCurrentItem(findCommentTabIndex(), true)
    }

    fun checkTabByPosition(position: Int) {
        viewPager?.setCurrentItem(position, true)
    }

    //--------------------------------- ui --------------------------------------

    private var numberTypeface: Typeface? = null
    /**
     * scrollY divided by 100dp. It is 0 at the top and can go above 1.0 on long scrolls.
     */
    private var scrollRatio = 0.0f
    /**
     * True while the top bar is in its transparent, white-icon look. updateToolbarAlpha uses it to
     * detect crossing the 0.61 threshold, and updateCollectIcon uses it to pick the icon.
     */
    private var isTransparentTop = true

    private fun initListener() {
        // Each click stream uses throttleFirst, so only the first tap in any one-second window is
        // handled.
        RxView.clicks(binding.ivBackLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                goBackOrFinish()
            }
        RxView.clicks(binding.ivCollectionLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                collectGame()
                SensorsDataMagic.trackEventWithProperties("game_collect_click",
                    SensorsDataMagic.GameSourceProperties(x))
            }

        RxView.clicks(binding.ivDetailMoreLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                x?.let { it1 -> FirstCouponManager.getInstance().shareGame(mActivity, it1) }
            }

        RxView.clicks(binding.flBottomLeft).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // Type 1 opens the gift dialog or the 648 card flow, and type 2 opens vouchers.
                // Type 3 falls through to the comment check, as does a missing bottomBtn; any
                // other type does nothing. This matches what updateBottomBar shows.
                val bottomBtn = dataBean?.extraInfo?.bottomBtn
                if (bottomBtn != null) {
                    // A null type leaves the handler without reaching the comment check.
                    when (dataBean?.extraInfo?.bottomBtn?.type ?: return@subscribe) {
                        1 -> {
                            if (isCard648NotTaken(dataBean?.extraInfo)) {
                                showGiftDialog()
                            } else {
                                handleCard648Take()
                            }
                            return@subscribe
                        }

                        2 -> {
                            showVoucherDialog()
                            return@subscribe
                        }

                        3 -> {
                        }

                        else -> {
                            return@subscribe
                        }
                    }
                }
                CommentUtils.checkCommentPermission(mActivity, x)
            }

        RxView.clicks(binding.btnH5Start).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            val game = x
            // Needs a non-empty h5Url and a logged-in user. The game opens only when dlConfig is
            // 0, so with configs 1 or 2 the tap does nothing.
            if (!TextUtils.isEmpty(game?.h5Url)) {
                val user = UserManager.getInstance()
                if (!user.isLoggedIn) {
                    LoginActivity.startForResult(mActivity)
                    return@subscribe
                }
                if (IndexConfig.getInstance().dlConfig == 0) {
                    // screenOrientation 1 opens the page in vertical mode; every other value opens
                    // it as not vertical.
                    val isVertical = game?.screenOrientation == 1
                    H5GamePipActivity.start(mActivity, game?.h5Url, isVertical, game?.title)
                }
            }
        }
        RxView.clicks(binding.btnUcDownload).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            // When checkNeedDownload returns true the game is launched; otherwise downloadGame is
            // called.
            if (UcGameDownloader.checkNeedDownload(mActivity, x)) {
                UcGameDownloader.launchGame(x)
            } else {
                UcGameDownloader.downloadGame(mActivity, x)
            }
        }

        RxView.clicks(binding.btnGmUrl).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            GMWebViewActivity.start3733(mActivity, x?.gmUrl)
            AnalyticsManager.getInstance().onEvent(mActivity, "into_gm_form_detail")
        }

        RxView.clicks(binding.llPcCloudBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            HmyCloudMagic.showOfflineNotice(mActivity, x)
        }
    }

    private fun updateToolbarAlpha(isInit: Boolean) {
        // Alpha grows 1.64 times faster than scrollRatio and is capped at 255. For example, ratio
        // 0.5 gives round(209.1) = 209, and ratio 0.61 gives round(255.1) = 255, so the bar is
        // fully opaque right at the threshold.
        var alpha = (255 * scrollRatio * 1.64).roundToInt()
        if (alpha > 255) {
            alpha = 255
        }
        binding.mToolbar.background.mutate().alpha = alpha

        // isTransparentTop equals (ratio > 0.61) only when the flag disagrees with the scroll
        // position. For example, with a transparent flag and ratio 0.7, the icons and tabs restyle
        // once per crossing instead of on every scroll event. isInit forces it.
        if (isInit || isTransparentTop == (scrollRatio > 0.61f)) {
            if (scrollRatio > 0.61f) {
                isTransparentTop = false

                setTopBarDark()

                updateTabStyleAll(true)

            } else {
                isTransparentTop = true
                updateTabStyleAll(false)

                // The white tint is restored here, but the layout backgrounds that setTopBarDark
                // clears are not.
                binding.ivDetailMore.setColorFilter(mActivity.resources.getColor(R.color.white))

                binding.ivBack.setColorFilter(mActivity.resources.getColor(R.color.white))
            }

            updateCollectIcon()


            // Light status-bar mode, meaning dark icons, and the white status bar view are used
            // only past the threshold.
            ActivityUtil.setStatusBarLightMode(mActivity, scrollRatio > 0.61f)

            binding.mStatusBar.setBackgroundResource(if (scrollRatio > 0.61f) R.color.white else 0)
        }
    }

    /**
     * 设置二级Tab标题
     */
    fun setTabBadge(tabidx: Int, number: String, mTabLayout: TabLayout) {
        // Needs the tab's custom view, which updateTabStyle adds. An empty number leaves the badge
        // unchanged and "0" hides it. Strings longer than two characters show "99+": "100" becomes
        // "99+", while "57" stays "57".
        val tab = mTabLayout.getTabAt(tabidx)
        if (tab?.customView == null) return
        val tvTitleSub: TextView? = tab.customView?.findViewById(R.id.tvTitleSub)
        if (tvTitleSub != null && !TextUtils.isEmpty(number)) {
            if (number == "0") {
                tvTitleSub.visibility = View.GONE
            } else {
                tvTitleSub.visibility = View.VISIBLE
                tvTitleSub.text = if (number.length > 2) "99+" else number
            }
        }
    }

    /**
     * The button rows are set first so that setupDownloadButton can read btnUcDownload.isShown
     * when choosing its mode. isTabReset also gates the bottom bar, collect icon, button row and
     * tab setup. The final sandbox check overrides any earlier visibility of the H5, GM and UC
     * buttons.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun bindGameDetail(game: BeanGame?,
                       detailBean: JBeanGameDetail?,
                       isTabReset: Boolean) {

        updateUcDownloadButton(game)
        updateH5StartButton(game)

        if (isTabReset) {
            val extraInfo = detailBean?.data?.extraInfo
            if (extraInfo != null) {
                updateBottomBar(extraInfo)
                // The share/more button shows only when extraInfo.share is 1; with no extraInfo,
                // its visibility is left as it was.
                binding.ivDetailMoreLayout.visibility = if (extraInfo.share == 1) View.VISIBLE else View.GONE
            }
            x?.let {
                // Selection is set before updateCollectIcon, which reads it.
                binding.ivCollection.isSelected = it.isFavorite
                updateCollectIcon()
                binding.mStatusBar.visibility = View.VISIBLE
                // Exactly one of the three button rows is shown: PC cloud, whale, or common.
                if (it.isPcCloudGame) {
                    binding.llCommonBtn.visibility = View.GONE
                    binding.llPcCloudBtn.visibility = View.VISIBLE
                    binding.llWhaleBtn.visibility = View.GONE
                } else if (it.isWhaleGame) {
                    binding.llCommonBtn.visibility = View.GONE
                    binding.llPcCloudBtn.visibility = View.GONE
                    binding.llWhaleBtn.visibility = View.VISIBLE


                    // The whale row uses mDownloadButton, configured here, not the downloadButton
                    // taken from sandBoxButton.
                    binding.mDownloadButton.setTextSize(16f)
                    binding.mDownloadButton.setHeight(DensityUtil.dp2px(44f))
                    binding.mDownloadButton.init(mActivity, it)

                } else {
                    binding.llCommonBtn.visibility = View.VISIBLE
                    binding.llPcCloudBtn.visibility = View.GONE
                    binding.llWhaleBtn.visibility = View.GONE
                }
            }
            setupTabs()
        }

        setupDownloadButton(game, isTabReset)

        // A null game or addSandbox other than 0 hides all three extra buttons, whatever the
        // earlier calls set.
        if (game == null || game.addSandbox != 0) {

            binding.btnH5Start.visibility = View.GONE

            binding.btnGmUrl.visibility = View.GONE

            binding.btnUcDownload.visibility = View.GONE

        }
    }

    /**
     * Mode 2 is used when a GM or UC button is in play beside the download button, and mode 1
     * otherwise. isShown is true only when btnUcDownload and all its ancestors are visible and
     * attached, so it depends on updateUcDownloadButton having run first.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setupDownloadButton(g: BeanGame?, isDetail: Boolean) {
        downloadButton?.setHeight(DensityUtil.dp2px(44f))
        downloadButton?.setTextSize(14f)

        if ("43" == g?.classid && !isEmpty(g.gmUrl)) {
            // With classid "43" and a GM URL, the button stays in mode 2 even when the GM button
            // is hidden for a game that needs payment.
            binding.btnGmUrl.visibility = if (g.isNeedPay) View.GONE else View.VISIBLE
            downloadButton?.setMode(2)
        } else {
            binding.btnGmUrl.visibility = View.GONE

            if (binding.btnUcDownload.isShown) {
                downloadButton?.setMode(2)
            } else {
                downloadButton?.setMode(1)
            }
        }

        downloadButton?.setIsShowVideoAdIcon(GameBoxUtils.isSpecialUpPackage(mActivity))
        // Replaces any previous listener on each bind. Packages ending in .zip go through the
        // storage request first; everything else goes straight to handleDownloadClick.
        downloadButton?.setOnClickListener { view ->
            val downA = x?.downA
            if (downA != null && downA.endsWith(".zip")) {
                // Both values are read before the request. hasStoragePermission therefore reflects
                // the state before this tap, and canInstall only changes the wording of the
                // request message.
                val canInstall = Build.VERSION.SDK_INT < 26 || mActivity.packageManager.canRequestPackageInstalls()
                val hasStoragePermission =
                    mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                PermissionUtils.requestPermissions(mActivity,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    "该游戏含有数据包，需要申请存储权限${
                        if (canInstall) "" else "并且打开“允许安装未知应用”后"
                    }才能进行下载安装",
                    object : PermissionCallback {
                        // Continues whatever allGranted is. A denial does nothing, so the download
                        // does not start.
                        override fun onGranted(allGranted: Boolean) {
                            checkInstallPermission(hasStoragePermission)
                        }

                        override fun onDenied() {
                        }
                    })
            } else {
                handleDownloadClick()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // For classid "41" or the special package, starting a download opens AppManagerActivity.
        // Only "41" changes the button text.
        if ("41" == x?.classid || GameBoxUtils.isSpecialUpPackage(mActivity)) {
            if ("41" == x?.classid) {
                downloadButton?.setDownloadText("试玩")
            }
            downloadButton?.setOnClickDownloadListener(object : DownloadButton.DownloadClickListener() {
                override fun onStart() {
                    AppManagerActivity.start(mActivity, 2, false, true)
                }
            })
        }

        binding.sandBoxButton.init(g)

        // Runs one second later, only for binds with isDetail true, and skips a destroyed
        // activity. The request is cleared to "" after the first handling, so later rebinds (for
        // example after a pay event) do not repeat the prompt or the click.
        downloadButton?.postDelayed({
            if (isDetail) {
                val downloadStatus = isDownloadStatus
                if (!TextUtils.isEmpty(downloadStatus) && !ActivityUtil.isDestroyed(mActivity)) {
                    if (downloadStatus == "1") {
                        x?.let {
                            if (!TextUtils.isEmpty(it.downA) && !PackageUtils.isInstalled(mActivity, it.packageName)) {
                                // The confirmation appears only when there is a download URL and
                                // the package is not installed; otherwise request "1" is dropped
                                // silently.
                                confirmDialog = CommonDialog(mActivity, true)
                                confirmDialog?.setMsg("是否开始下载该游戏？")
                                confirmDialog?.setPositiveBtn(getString(R.string.sure)) {
                                    // performClick goes through the listener set above, including
                                    // the zip permission and ad steps, unlike triggerDownload.
                                    downloadButton?.performClick()
                                }
                                confirmDialog?.show()
                            }
                        }
                    } else if (downloadStatus == "2") {
                        downloadButton?.performClick()
                    }
                    isDownloadStatus = ""
                }
            }
        }, 1000)
    }

    fun updateUcDownloadButton(game: BeanGame?) {
        // 检测是否已安装
        if (PackageUtils.isInstalled(mActivity, game?.packageName)) {
            binding.btnUcDownload.visibility = View.GONE
            return
        }

        // 非UC游戏不显示
        val isUc = game?.isUcDl()
        if (isUc == 0) {
            binding.btnUcDownload.visibility = View.GONE
            return
        }

        // 已有下载记录时不显示
        val info = if (game != null && game.id != null) {
            DownloadInstallHelper.getInstance().getDownloadInfo(game.id)
        } else {
            null
        }
        if (info != null) {
            binding.btnUcDownload.visibility = View.GONE
            return
        }

        // Games that still need payment are hidden even when they qualify.
        binding.btnUcDownload.visibility = if (game != null && game.isNeedPay) View.GONE else View.VISIBLE

        // 根据类型设置文字
        val isUcType = game?.isUcDl()
        if (isUcType == 1) {
            binding.btnUcDownload.setText(R.string.uc_download)
        } else if (isUcType == 2) {
            binding.btnUcDownload.setText(R.string.pea_pod_download)
        } else {
            binding.btnUcDownload.visibility = View.GONE
        }
    }

    private fun updateH5StartButton(game: BeanGame?) {

        // Config 0 shows the button only when both h5Url and downA are set and no payment is
        // needed. Config 1 hides it but keeps its space. Config 2 shows "coming soon" unless
        // payment is needed. Any other value leaves it unchanged.
        when (IndexConfig.getInstance().dlConfig) {
            0 -> {
                if (!TextUtils.isEmpty(game?.h5Url) && !TextUtils.isEmpty(game?.downA)) {
                    binding.btnH5Start.visibility = if (game == null || !game.isNeedPay) View.VISIBLE else View.GONE
                } else {
                    binding.btnH5Start.visibility = View.GONE
                }

            }
            1 -> {
                binding.btnH5Start.visibility = View.INVISIBLE
            }
            2 -> {
                binding.btnH5Start.visibility = if (game == null || !game.isNeedPay) View.VISIBLE else View.GONE
                binding.btnH5Start.text = getString(R.string.coming_soon)
            }
        }


    }

    private fun updateBottomBar(extraInfo: JBeanGameDetail.ExtraInfo?) {
        val bottomBtn = extraInfo?.bottomBtn
        // No button, or type 3, shows the comment entry. Types 1 and 2 show the benefits entry
        // with a gift or coupon flag. Other types keep the previous visibility.
        if (bottomBtn == null || bottomBtn.type == 3) {
            binding.tvBottomFuli.visibility = View.GONE
            binding.ivBottomFuliFlag.visibility = View.GONE
            binding.tvBottomComment.visibility = View.VISIBLE
            return
        }

        if (bottomBtn.type == 1 || bottomBtn.type == 2) {
            binding.tvBottomFuli.visibility = View.VISIBLE
            binding.ivBottomFuliFlag.visibility = View.VISIBLE
            binding.tvBottomComment.visibility = View.GONE
            binding.ivBottomFuliFlag.setImageResource(if (bottomBtn.type == 1) R.mipmap.ic_common_d_bottom_take_gift else R.mipmap.ic_common_d_bottom_take_coupon)
        }
    }

    /**
     * A selected collect icon looks the same in both top-bar states. An unselected one is white on
     * the transparent bar and black on the opaque bar. The layout background is cleared only in
     * the opaque state.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateCollectIcon() {
        if (isTransparentTop) {
            binding.ivCollection.setImageResource(if (binding.ivCollection.isSelected) R.mipmap.ic_common_detail_collect_p else R.mipmap.ic_common_detail_collect_white)

        } else {
            binding.ivCollection.setImageResource(if (binding.ivCollection.isSelected) R.mipmap.ic_common_detail_collect_p else R.mipmap.ic_common_detail_collect_black)

            binding.ivCollectionLayout.setBackgroundResource(0)
        }
    }

    /**
     * Tints the more and back icons dark and removes their layout backgrounds. Returning to the
     * transparent state restores only the tint.
     */
    private fun setTopBarDark() {

        binding.ivDetailMore.setColorFilter(mActivity.resources.getColor(R.color.color_191b1f))

        binding.ivDetailMoreLayout.setBackgroundResource(0)

        binding.ivBack.setColorFilter(mActivity.resources.getColor(R.color.color_191b1f))

        binding.ivBackLayout.setBackgroundResource(0)
    }

    /**
     * True until the first updateTabStyle or updateTabStyleAll pass adds one custom tab per page.
     * Later passes only restyle the existing tabs.
     */
    private var needTabInit = true
    /**
     * Cleared the first time setupTabs builds the pages. After that, setupTabs only refreshes the
     * detail page.
     */
    private var needTabSetup = true

    /**
     * On page 0 (the detail page, which can be transparent), tab 0 is highlighted and colors come
     * from the text styles alone. On any other page, the selected tab is highlighted and every
     * title is forced dark. For example, at position 2, tab 2 gets the select style and
     * numberTypeface, and the rest get the normal style.
     */
    private fun updateTabStyle(position: Int) {
        val count = pagerAdapter.count
        for (i in 0 until count) {
            if (needTabInit) {
                tabLayout.addTab(tabLayout.newTab()
                    .setCustomView(R.layout.tablayout_item_title_common_detail))
            }

            val tvTitle: TextView? = tabLayout.getTabAt(i)?.customView?.findViewById(R.id.tvTitle)
            val tvTitleSub: TextView? = tabLayout.getTabAt(i)?.customView?.findViewById(R.id.tvTitleSub)

            // Base badge color. For positions other than 0 it is overridden with gray further
            // down.
            tvTitleSub?.setTextColor(Color.parseColor("#ccbec2c5"))
            tvTitleSub?.setTextSize(10f)

            tvTitle?.text = pagerAdapter.getPageTitle(i)

            if (position == 0) {
                if (i == 0) {
                    tvTitle?.setTextAppearance(mActivity, R.style.tab_common_title_detail_select_style)
                    tvTitle?.typeface = numberTypeface
                } else {
                    tvTitle?.setTextAppearance(mActivity, R.style.tab_common_title_detail_normal_style)

                    tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                }

            } else {
                if (position == i) {
                    tvTitle?.setTextAppearance(mActivity, R.style.tab_common_title_detail_select_style)
                    tvTitle?.typeface = numberTypeface
                } else {
                    tvTitle?.setTextAppearance(mActivity, R.style.tab_common_title_detail_normal_style)

                    tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

                tvTitle?.setTextColor(mActivity.resources.getColor(R.color.color_191b1f))

                tvTitleSub?.setTextColor(mActivity.resources.getColor(R.color.color_93999f))
            }

        }
        needTabInit = false
    }

    /**
     * Always highlights tab 0, because it is only called from updateToolbarAlpha while the detail
     * page drives scrolling. isPass true forces dark titles for the opaque bar; false leaves the
     * colors from the text styles.
     */
    private fun updateTabStyleAll(isPass: Boolean) {
        val count = pagerAdapter.count
        for (i in 0 until count) {
            if (needTabInit) {
                tabLayout.addTab(tabLayout.newTab()
                    .setCustomView(R.layout.tablayout_item_title_common_detail))
            }

            val tvTitle: TextView? = tabLayout.getTabAt(i)?.customView?.findViewById(R.id.tvTitle)
            val tvTitleSub: TextView? = tabLayout.getTabAt(i)?.customView?.findViewById(R.id.tvTitleSub)

            tvTitleSub?.setTextColor(Color.parseColor("#ccbec2c5"))
            tvTitleSub?.setTextSize(10f)

            tvTitle?.text = pagerAdapter.getPageTitle(i)

            if (i == 0) {

                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_title_detail_select_style)

                tvTitle?.typeface = numberTypeface

            } else {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_title_detail_normal_style)

                tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            }

            if (isPass) {
                tvTitle?.setTextColor(mActivity.resources.getColor(R.color.color_191b1f))
                tvTitleSub?.setTextColor(mActivity.resources.getColor(R.color.color_93999f))
            }

        }
        needTabInit = false
    }


    //--------------------------------- rxbus ----------------------------------
    private fun initRxBus() {
        // A login-state change reloads the whole detail, so user-specific fields such as favorite
        // or card status are fetched again.
        reloadDisposable = RxBus.getDefault()
            .toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe { loadGameDetail() }

        favoriteDisposable = RxBus.getDefault()
            .toObservable(RxBusBaseMessage::class.java)
            .subscribe { bean ->
                val `object` = bean.`object`
                // Only a message with code 10012 carrying a BeanGame with this game's id updates
                // the favorite state.
                if (bean.code == 10012 && `object` is BeanGame) {
                    val game = `object`

                    if (x?.id == game.id) {
                        x?.setFavorite(game.isFavorite)
                        binding.ivCollection.setSelected(game.isFavorite)
                        updateCollectIcon()
                    }
                }
            }

        payDisposable = RxBus.getDefault()
            .toObservable(GameHolder2::class.java)
            .subscribe { gameHolder: GameHolder2? ->
                if (gameHolder?.game != null) {
                    if (x == null) {
                        return@subscribe
                    }
                    // A payment event matches by package name when both sides have one, and by id
                    // otherwise. A match clears the need-to-pay flag and rebinds with tab reset,
                    // which refreshes the buttons and the detail page.
                    if (!TextUtils.isEmpty(x?.packageName) && !TextUtils.isEmpty(gameHolder.game?.packageName)) {
                        if (gameHolder.game?.packageName != x?.packageName) {
                            return@subscribe
                        }
                        x?.setNeedPay(false)
                    } else {
                        if (x?.id != gameHolder.game?.id) {
                            return@subscribe
                        }
                        x?.setNeedPay(false)
                    }
                    updateH5StartButton(x)
                    bindGameDetail(x, thisBean, true)
                }
            }

        commentDisposable = RxBus.getDefault()
            .toObservable(CommentRef::class.java)
            .subscribe { subject: CommentRef? ->
                if (subject != null && x?.id == subject.sourceId) {
                    val commentCount = dataBean?.extraInfo?.commentCount
                    if (commentCount != null) {
                        var count = commentCount.toInt()
                        count--
                        if (count < 0) {
                            count = 0
                        }
                        dataBean?.extraInfo?.setCommentCount(count.toString())
                        // Tab
                        val commentIdx = findCommentTabIndex()
                        val countStr = count.toString()
                        setTabBadge(commentIdx, countStr, tabLayout)
                    }
                }
            }

        refreshDisposable = RxBus.getDefault()
            .toObservable(GameCommentRef::class.java)
            .subscribe {
                // Fetches the whole detail again but keeps only the new comment count for the
                // stored data and the badge. Failures are ignored and the current count stays.
                GameApi.getInstance()
                    .getGameDetailV2(x?.id, x?.packageName, mActivity, object : ApiCallback<JBeanGameDetail>() {
                        override fun onOk(bean: JBeanGameDetail?) {
                            val commentCount = bean?.data?.extraInfo?.commentCount ?: return
                            dataBean?.extraInfo?.setCommentCount(commentCount)
                            setTabBadge(findCommentTabIndex(), commentCount, tabLayout)
                        }

                        override fun onNg(errCode: Int, errMsg: String) {
                        }
                    })
            }

        // Updates the favorite state only when the broadcast's game id matches the shown game.
        val receiver = CollectReceiver { id, isFavorite ->
            if (x?.id == id) {
                x?.setFavorite(isFavorite)
                binding.ivCollection.setSelected(isFavorite)
                updateCollectIcon()
            }
        }
        collectReceiver = receiver
        ReceiverRegistrar.registerReceiver(mActivity, receiver, IntentFilter("com.a3733.simulator.action.COLLECT"))
    }

    /**
     * Forwards the "game_id" extra and the "boolean" extra (false when absent) to the callback. A
     * null intent is ignored.
     */
    class CollectReceiver(private val collectCallback: (String?, Boolean) -> Unit) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (intent != null) {
                val id = intent.getStringExtra("game_id")
                val isFavorite = intent.getBooleanExtra("boolean", false)
                collectCallback(id, isFavorite)
            }
        }
    }

    fun initView() {
        // The adapter is created here, once. setupTabs later clears and refills it.
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        // The page starts with the transparent top bar, so the status bar starts with light icons
        // (light mode off).
        ActivityUtil.setStatusBarLightMode(mActivity, false)
        binding.mStatusBar.layoutParams.height = DensityUtil.getStatusBarHeight(resources)
        downloadButton = binding.sandBoxButton.downloadButton
        // When the sandbox button reports an info state of 2, the UC download button is hidden.
        binding.sandBoxButton.setExternalListener { info ->
            if (info != null) {
                if (2 == info.state) {
                    binding.btnUcDownload.visibility = View.GONE
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2222 returns an is_favorite extra. If the extra is missing, the current
        // flag is kept.
        if (requestCode == 2222 && data != null) {
            val gameSelf = x
            if (gameSelf != null) {
                gameSelf.setFavorite(data.getBooleanExtra("is_favorite", gameSelf.isFavorite))
                binding.ivCollection.setSelected(gameSelf.isFavorite)
                updateCollectIcon()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes all five bus subscriptions from initRxBus and unregisters the receiver from the
        // same activity it was registered on.
        RxBus.dispose(reloadDisposable)
        RxBus.dispose(favoriteDisposable)
        RxBus.dispose(payDisposable)
        RxBus.dispose(refreshDisposable)
        RxBus.dispose(commentDisposable)
        collectReceiver?.let {
            mActivity.unregisterReceiver(it)
        }
        // A confirmation dialog still showing from the delayed download request is dismissed.
        confirmDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun setupViewPager() {
        // Keeps every page alive, so switching tabs never recreates a child page.
        viewPager.offscreenPageLimit = pagerAdapter.count
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {
                val currentPosition = position
                tabLayout.setScrollPosition(currentPosition, positionOffset, true, true)
            }

            // Selecting the tab fires onTabSelected below, which restyles the tabs and the top
            // bar.
            override fun onPageSelected(position: Int) {
                val tab: TabLayout.Tab? = tabLayout.getTabAt(position)
                tab?.select()
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })

        // Loaded before updateTabStyle(0) so the first highlighted title already uses it.
        numberTypeface = Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")

        // Because needTabInit is still true, this first call is the one that adds the custom tab
        // views.
        updateTabStyle(0)
        tabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
                updateTabStyle(tab.position)

                // Back on the detail page, the top bar is restyled from its last scrollRatio, with
                // isInit forcing the update. Any other page forces the opaque look.
                if (tab.position == 0) {
                    updateToolbarAlpha(true)
                } else {
                    // Only the icons, status bar mode and flag change here; the toolbar background
                    // alpha keeps whatever value the detail page last set.
                    ActivityUtil.setStatusBarLightMode(mActivity, true)
                    isTransparentTop = false
                    updateCollectIcon()

                    setTopBarDark()

                }
            }
        })

    }
}
