/*
 * Builds the "my game" tab list by mapping each UpHomeSelectIndex.DataBean row to a view type and
 * a matching holder, and hands any type not listed here to HomePcCloudGameAdapter. getItemViewType
 * rewrites some rows first: an in-play row (75) with no games becomes an empty-state type, and
 * type 79 becomes the empty state while logged out. onCreate then picks the holder for the final
 * type. Holders read the adapter's mutable callback fields and the empty and preGameList state at
 * bind time, so the host should assign them before binding. Download rows (10001–10003) reuse the
 * play layout and add pause-all and delete-all actions backed by DownloadInstallHelper.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.PreferenceStore
import app.account.UserManager
import app.promo.AnimHelper
import util.DensityUtil
import util.ToastUtil
import util.ViewUtils
import app.promo.CollectionUtils
import track.onTrackedClick
import com.a3733.cwbgamebox.bean.BeanMyGameEmpty
import com.a3733.cwbgamebox.ui.gameLibrary.AddSandBoxGameActivity
import com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudGameViewFragment2
import com.a3733.cwbgamebox.ui.play.VideoPlayActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog
import com.a3733.gamebox.adapter.homepage.BannerImageAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanIndexIndex
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemMyGameEmptyBinding
import com.a3733.gamebox.databinding.ItemMyGameInstructionsSpBinding
import com.a3733.gamebox.databinding.ItemMyGameOnHookSpBinding
import com.a3733.gamebox.databinding.ItemMyGamePlaySpBinding
import com.a3733.gamebox.databinding.ItemMyGameRecommendSpBinding
import com.a3733.gamebox.databinding.ItemMyGameSandboxEmptyBinding
import com.a3733.gamebox.databinding.ItemMyGameSubscrubeTipsBinding
import com.a3733.gamebox.databinding.ItemUpBannerBinding
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.widget.AutoHeightBanner
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import java.util.concurrent.TimeUnit

/**
 * 我的游戏tab适配器
 */

@SuppressLint("CheckResult")
class MyGameItemAdapter(
    mActivity: FragmentActivity,
    val firstId: Int,
    val secondId: Int,
) : HomePcCloudGameAdapter(mActivity) {

    /**
     * Banner setup lives here so it can be called without an adapter instance; BannerHolder calls
     * it on every bind.
     */
    companion object {
        fun setupBanner(activity: Activity, banner: AutoHeightBanner, banners: List<JBeanIndexIndex.BannerBean>) {
            // With an empty list nothing is configured and the banner keeps its previous state.
            // This check also guards the banners[0] reads below, because the first banner's
            // radius, scale and padding style the whole carousel.
            if (banners.isNotEmpty()) {
                banner.apply {
                    // The cast requires the activity to implement LifecycleOwner; a plain Activity
                    // that does not implement it throws ClassCastException here.
                    addBannerLifecycleObserver(activity as LifecycleOwner)
                    setIntercept(false)
                    setAdapter(
                        BannerImageAdapter(activity, banners)
                            .setRadius(banners[0].radius)
                    )
                    // Height is derived from the first value returned by DensityUtil.getScreenSize
                    // combined with the first banner's scale.
                    setHeight(DensityUtil.getScreenSize(activity)[0], banners[0].scale.toFloat())
                    // Pages advance automatically every 5000 ms.
                    setLoopTime(5000L)
                    setIndicator(RectangleIndicator(activity))
                    setIndicatorSelectedColor(Color.WHITE)
                    setIndicatorNormalColor(Color.parseColor("#66ffffff"))
                    // Indicator bars are 4dp wide when unselected and 10dp when selected,
                    // following the banner library's (normal, selected) parameter order.
                    setIndicatorWidth(
                        BannerUtils.dp2px(4f),
                        BannerUtils.dp2px(10f)
                    )
                    setIndicatorHeight(BannerUtils.dp2px(4f))
                    setIndicatorSpace(BannerUtils.dp2px(6f))
                    setIndicatorGravity(2)
                    // The right margin follows the first banner's padding plus 14dp, so a padding
                    // of 12 gives 26dp; the bottom margin is fixed at 10dp.
                    setIndicatorMargins(
                        IndicatorConfig.Margins(
                            0, 0,
                            DensityUtil.dp2px(banners[0].padding + 14f),
                            DensityUtil.dp2px(10f)
                        )
                    )
                }
            }
        }
    }

    /**
     * Empty-state configuration read by resolveEmpty; null there means a default "no data" state
     * with no button.
     */
    var empty: BeanMyGameEmpty? = null

    /**
     * Called from the empty-state button when the installed-app list permission has not been
     * granted.
     */
    var applyPermission: (() -> Unit)? = null

    /**
     * Invoked inside resolveEmpty, so it fires on every bind of an empty row that shows the
     * permission prompt, not just once.
     */
    var showApplyPermission: (() -> Unit)? = null

    /**
     * Fired by the recommend row's "change" button right after its rotate animation starts.
     */
    var onRecommendChange: (() -> Unit)? = null

    /**
     * Passed into each nested NewMyGameListAdapter, and also called after a download delete or
     * when a pause, resume or delete throws.
     */
    var onRefreshData: (() -> Unit)? = null

    /**
     * Forwarded unchanged to each nested NewMyGameListAdapter.
     */
    var onOperateResult: ((Int) -> Unit)? = null

    /**
     * Receives the tvEdit view itself when the subscribe-tips row's edit button is tapped.
     */
    var editListener: ((TextView) -> Unit)? = null

    /**
     * Only its emptiness is checked, in SubscribeTipsHolder, and that result is then overwritten
     * by the position check there.
     */
    var preGameList: ArrayList<BeanGame> = ArrayList()

    override fun isSectionExposure(): Boolean {
        return false
    }

    /**
     * Only the returned type changes; item.viewType stays as it is, and PlayGameHolder later
     * passes that original value to its nested adapter. Example: a row of type 75 with firstId 2
     * and an empty sandboxList returns 10005. The same row with firstId 1 and an empty gameList
     * returns 10000. A non-empty list returns 75. A row of type 79 while logged out returns 10000.
     * All other types pass through unchanged.
     */
    override fun getItemViewType(position: Int, item: UpHomeSelectIndex.DataBean): Int {
        when (item.viewType) {
            75 -> { // 在玩
                if (firstId == 2) { // 沙盒
                    val sandboxList = item.sandboxList
                    if (sandboxList == null || sandboxList.isEmpty()) {
                        return 10005
                    }
                } else {
                    val gameList = item.gameList
                    if (gameList == null || gameList.isEmpty()) {
                        return 10000
                    }
                }
            }

            79 -> {
                if (!UserManager.getInstance().isLoggedIn) {
                    return 10000
                }
            }
        }
        return item.viewType
    }

    /**
     * Types 10001–10003 share the play layout but get DownloadGameHolder for their extra controls;
     * any unmatched type falls back to the parent adapter.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            77 -> { // 轮播
                BannerHolder(
                    getBinding<ItemUpBannerBinding>(parent, R.layout.item_up_banner)
                )
            }

            75 -> { // 在玩游戏
                PlayGameHolder(
                    getBinding<ItemMyGamePlaySpBinding>(parent, R.layout.item_my_game_play_sp)
                )
            }

            76 -> { // 推荐游戏
                RecommendGameHolder(
                    getBinding<ItemMyGameRecommendSpBinding>(parent, R.layout.item_my_game_recommend_sp)
                )
            }

            79 -> { // 云挂机
                OnHookHolder(
                    getBinding<ItemMyGameOnHookSpBinding>(parent, R.layout.item_my_game_on_hook_sp)
                )
            }

            80 -> { // 预约提醒
                SubscribeTipsHolder(
                    getBinding<ItemMyGameSubscrubeTipsBinding>(parent, R.layout.item_my_game_subscrube_tips)
                )
            }

            78 -> {
                InstructionsHolder(
                    getBinding<ItemMyGameInstructionsSpBinding>(parent, R.layout.item_my_game_instructions_sp)
                )
            }

            10000 -> { // 空状态样式
                EmptyGameHolder(
                    getBinding<ItemMyGameEmptyBinding>(parent, R.layout.item_my_game_empty)
                )
            }

            10001, 10002, 10003 -> { // 下载中详细、待安装详细、已安装详细
                DownloadGameHolder(
                    getBinding<ItemMyGamePlaySpBinding>(parent, R.layout.item_my_game_play_sp)
                )
            }

            10005 -> { // 沙盒空状态
                EmptySandboxHolder(
                    getBinding<ItemMyGameSandboxEmptyBinding>(parent, R.layout.item_my_game_sandbox_empty)
                )
            }

            else -> super.onCreate(parent, viewType)
        }
    }

    /**
     * Empty override, so the parent's implementation of this hook does nothing for this adapter.
     */
    override fun setInFirstBg(itemView: View?, position: Int) {
    }


    /**
     * Declared open so DownloadGameHolder can extend its bind with download controls.
     */
    open inner class PlayGameHolder // 在玩游戏、下载中游戏、待安装游戏、已安装游戏
        (
        val binding: ItemMyGamePlaySpBinding,
    ) : HMBaseViewHolder(binding.root) {

        // Each bind creates a new NewMyGameListAdapter and layout manager, so rebinding replaces
        // the whole nested list instead of updating it.
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            // The list source depends on firstId: 2 uses sandboxList, anything else uses gameList;
            // the result goes straight to addItems.
            var gameList =
                if (firstId == 2) item.sandboxList else item.gameList

            binding.apply {
                // Hidden here on every bind; DownloadGameHolder calls this method first and only
                // then reveals the bar for download types, so that order must be kept.
                llOperate.visibility = View.GONE
                if (item.headerTitle.isNullOrEmpty()) {
                    tvTitle.visibility = View.GONE
                } else {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = item.headerTitle
                }
                // The row's own viewType is passed on, so download rows tell the nested adapter
                // which kind of list it is showing.
                val adapter = NewMyGameListAdapter(activity, item.viewType, firstId, secondId)
                adapter.onRefreshData = onRefreshData
                adapter.onOperateResult = onOperateResult
                adapter.setEnableFooter(false)
                rvGame.apply {
                    layoutManager = LinearLayoutManager(activity)
                    isNestedScrollingEnabled = false
                    itemAnimator = null
                    // A recycled holder already carries the decoration from its last bind;
                    // removing index 0 before adding keeps exactly one 10dp spacer instead of
                    // stacking more.
                    if (itemDecorationCount > 0) {
                        removeItemDecorationAt(0)
                    }
                    addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(10f), 0, false))
                }
                var moreHeight = 0
                // Only the firstId 1 / secondId 3 combination gets a 10dp bottom padding; every
                // other combination gets 0.
                if (firstId == 1 && secondId == 3) {
                    moreHeight = DensityUtil.dp2px(10f)
                }
                ViewUtils.setPadding(
                    rvGame, DensityUtil.dp2px(18f),
                    DensityUtil.dp2px(10f),
                    DensityUtil.dp2px(18f), moreHeight
                )
                rvGame.adapter = adapter
                adapter.addItems(gameList, true)
            }
        }
    }

    /**
     * Adds a count label, a pause/continue toggle and a delete-all action on top of the play list,
     * depending on whether the row is 10001, 10002 or 10003.
     */
    inner class DownloadGameHolder // 下载中、待安装、已安装
        (mBinding: ItemMyGamePlaySpBinding) : PlayGameHolder(mBinding) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // The parent bind builds the nested list and hides llOperate; the when block below
            // then labels the bar and shows it again.
            super.onBind(position)
            val item = getItem(position)
            val gameList: List<BeanGame?>? = item.gameList
            var deleteTip = "删除将清空列表所有的下载任务和安装包"
            when (item.viewType) {
                10001 -> { // 下载中
                    // The label reflects the download state at bind time: one or more active
                    // downloads shows "pause all", none shows "continue all".
                    if (DownloadInstallHelper.getInstance().countActiveDownloads() > 0) {
                        binding.tvPause.text = activity.getString(R.string.pause_all)
                    } else {
                        binding.tvPause.text = activity.getString(R.string.continue_all)
                    }
                    binding.tvOperate.text = "下载中·" + gameList?.size
                    binding.llOperate.visibility = View.VISIBLE
                    binding.tvPause.visibility = View.VISIBLE
                    deleteTip = "删除将清空下载中列表所有的<br>下载任务和安装包"
                }

                10002 -> { // 待安装
                    binding.tvOperate.text = "待安装·" + gameList?.size
                    binding.tvPause.visibility = View.GONE
                    binding.llOperate.visibility = View.VISIBLE
                    deleteTip = "删除将清空待安装列表所有的安装包"
                }

                10003 -> { // 已安装
                    binding.tvOperate.text = "已安装·" + gameList?.size
                    binding.tvPause.visibility = View.GONE
                    binding.llOperate.visibility = View.VISIBLE
                    deleteTip = "删除将清空已安装列表所有的安装包"
                }

                else -> binding.llOperate.visibility = View.GONE
            }

            // The listener is attached again on each bind, and throttleFirst drops any further
            // taps within 500 ms of the first one.
            RxView.clicks(binding.tvPause)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    if (DownloadInstallHelper.getInstance().countValidDownloads() < 1) {
                        ToastUtil.show(activity, "下载列表为空")
                        return@subscribe
                    }

                    try {
                        // Toggles based on the live count: with active downloads it pauses all and
                        // relabels to "continue all"; otherwise it calls download with null
                        // arguments and relabels to "pause all". The label changes locally without
                        // a rebind.
                        if (DownloadInstallHelper.getInstance().countActiveDownloads() > 0) {
                            DownloadInstallHelper.getInstance().pauseAll()
                            binding.tvPause.text = activity.getString(R.string.continue_all)
                        } else {
                            DownloadInstallHelper.getInstance().download(activity, null, null)
                            binding.tvPause.text = activity.getString(R.string.pause_all)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        onRefreshData?.invoke()
                    }
                }

            // The message chosen in the when block is captured once here for the dialog lambdas
            // below.
            val finalDeleteTip = deleteTip
            RxView.clicks(binding.tvDelete)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    if (DownloadInstallHelper.getInstance().countValidDownloads() < 1) {
                        ToastUtil.show(activity, "下载列表为空")
                        return@subscribe
                    }

                    // The first lambda sets up the cancel button and the second the confirm
                    // button; each is throttled to 500 ms.
                    var dialog = NewCommonDialog.create(activity, "删除提示",
                        finalDeleteTip,
                        { dialog1: NewCommonDialog, btnCancel: TextView ->
                            btnCancel.text = activity.getString(R.string.cancel)
                            RxView.clicks(btnCancel)
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe { o1: Any? -> dialog1.dismiss() }
                        },
                        { dialog2: NewCommonDialog, btnConfirm: TextView ->
                            RxView.clicks(btnConfirm)
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe { o12: Any? ->
                                    try {
                                        // The row is removed from this adapter and notified before
                                        // the deletion runs, so the section disappears
                                        // immediately. The position used is the one captured at
                                        // bind time.
                                        removeItem(item)
                                        notifyItemRemoved(position)
                                        // 10001 calls deleteAllDownloading(true), 10002 calls
                                        // deleteAllDownloaded(true, false), and 10003 calls
                                        // deleteAllDownloaded(true, true).
                                        if (item.viewType == 10001) {
                                            DownloadInstallHelper.getInstance().deleteAllDownloading(true)
                                        } else if (item.viewType == 10002) {
                                            DownloadInstallHelper.getInstance().deleteAllDownloaded(true, false)
                                        } else if (item.viewType == 10003) {
                                            DownloadInstallHelper.getInstance().deleteAllDownloaded(true, true)
                                        }
                                        // On success the host refreshes and a toast confirms. On
                                        // an exception the host refreshes without a toast. The
                                        // dialog is dismissed after the try/catch in both cases.
                                        onRefreshData?.invoke()
                                        ToastUtil.show(activity, "删除成功")
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                        onRefreshData?.invoke()
                                    }
                                    dialog2.dismiss()
                                }
                        })
                    dialog?.show()
                }
        }
    }

    /**
     * Returns the empty-state bean to display. A null empty gives a default "no data" bean with
     * firstId 0, an empty button text and no click action, so EmptyGameHolder hides its button.
     */
    fun resolveEmpty() : BeanMyGameEmpty {
        var empty = this@MyGameItemAdapter.empty
        // The local copy shadows the field, so the replacement beans built below are returned
        // without changing the stored configuration.
        if (empty == null) {
            empty = BeanMyGameEmpty(
                0, "暂无数据",
                R.mipmap.ic_my_game_empty, "", false, false, null
            )
        } else {
            var msg = ""
            // The login check runs before the permission check, so a logged-out user sees the
            // login prompt even if the permission is also missing. The message depends on the tab:
            // firstId 1 with secondId 4, firstId 3, or any other combination.
            if (empty.isNeedLogin && !UserManager.getInstance().isLoggedIn) {
                if (firstId == 1 && secondId == 4) {
                    msg = "你还未登录，登录查看预约游戏";
                } else if (firstId == 3) {
                    msg = "你还未登录，登录查看云挂机"
                } else {
                    msg = "你还未登录，登录查看在玩游戏"
                }
                // The new beans keep the configured firstId, which EmptyGameHolder reads to decide
                // whether to show the sandbox add icon.
                empty = BeanMyGameEmpty(empty.firstId, msg,
                    R.mipmap.ic_my_game_unlogin, "立即登录", true, false
                ) { LoginActivity.start(activity) }
            } else if (empty.isApplyPermission && !PreferenceStore.getInstance().isAppManagerGetInstalledApp()) {
                // This side effect runs every time the permission prompt is resolved. When neither
                // condition holds, the configured bean is returned unchanged.
                showApplyPermission?.invoke()
                msg = "未获取到应用列表\n开启权限，可享更多游戏服务"
                empty = BeanMyGameEmpty(empty.firstId, msg,
                    R.mipmap.ic_my_game_unpermission, "前往开启", false, true
                ) { applyPermission?.invoke() }
            }
        }
        return empty;
    }

    inner class EmptyGameHolder // 空状态样式
        (val binding: ItemMyGameEmptyBinding) : HMBaseViewHolder(binding.root) {

        // The button appears only when btnText is non-empty and onBtnClick is set; otherwise it is
        // hidden and its listener cleared.
        override fun onBind(position: Int) {
            val empty = resolveEmpty();

            binding.apply {
                tvEmpty.text = empty.msg
                ivEmpty.setImageResource(empty.icon)
                if (empty.btnText != null && !empty.btnText.isNullOrEmpty()
                    && empty.onBtnClick != null
                ) {
                    // For firstId 2 an add icon is placed on the left of the button; otherwise any
                    // drawable is cleared, because a recycled view may still carry one.
                    if (empty.firstId == 2) {
                        var drawable =
                            activity.resources.getDrawable(R.mipmap.ic_my_game_sandbox_add)
                        tvBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    } else {
                        tvBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                    tvBtn.text = empty.btnText
                    tvBtn.visibility = View.VISIBLE
                    RxView.clicks(tvBtn)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe { o: Any? -> empty.onBtnClick?.invoke() }
                } else {
                    tvBtn.visibility = View.GONE
                    // RxView.clicks works through the view's click listener, so clearing it here
                    // also stops a subscription left over from an earlier bind.
                    tvBtn.setOnClickListener(null)
                }
            }
        }
    }

    inner class BannerHolder
        (val binding: ItemUpBannerBinding) : HMBaseViewHolder(binding.root) {

        // Runs setupBanner with this row's bannerList on every bind; an empty list leaves the
        // banner untouched.
        override fun onBind(position: Int) {
            val item = getItem(position)
            setupBanner(activity, binding.banner, item.bannerList)
        }
    }

    inner class InstructionsHolder
        (val binding: ItemMyGameInstructionsSpBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            // Clicks are reported with the row's click_id. A non-empty guideImg opens the video
            // player with that value; otherwise webUrl opens in a web view without a toolbar.
            binding.root.onTrackedClick(item.click_id) {
                if (!item.guideImg.isNullOrEmpty()) {
                    VideoPlayActivity.start(activity, item.guideImg)
                } else {
                    WebViewActivity.startNoToolBar(activity, item.webUrl)
                }
            }
        }
    }

    inner class OnHookHolder
        (val binding: ItemMyGameOnHookSpBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // Each bind swaps in a fresh CloudGameViewFragment2. Any existing one is found among
            // the activity's fragments and removed in the same transaction, so R.id.frameLayout
            // never holds two.
            // 创建云游戏列表Fragment
            val currentFragment = activity.supportFragmentManager.fragments
            var oldCloudFragment: Fragment? = null
            // The loop keeps the last CloudGameViewFragment2 it finds; if several exist, only that
            // last one is removed.
            for (fragment in currentFragment) {
                if (fragment is CloudGameViewFragment2) {
                    oldCloudFragment = fragment
                }
            }
            val ft = activity.supportFragmentManager.beginTransaction()
            if (oldCloudFragment != null) {
                ft.remove(oldCloudFragment)
            }
            val fragment = CloudGameViewFragment2.newInstance()
            ft.add(R.id.frameLayout, fragment)
            ft.show(fragment)
            // commit executes asynchronously, so R.id.frameLayout must be in the activity's view
            // hierarchy when the transaction actually runs.
            ft.commit()
        }
    }

    inner class RecommendGameHolder // 推荐游戏
        (val binding: ItemMyGameRecommendSpBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            if (item.headerTitle.isNullOrEmpty()) {
                binding.llTop.visibility = View.GONE
            } else {
                binding.llTop.visibility = View.VISIBLE
                binding.tvTitle.text = item.headerTitle
            }

            // Throttled to one tap per 1000 ms. The callback fires immediately while the 500 ms
            // rotation is still playing.
            RxView.clicks(binding.llChangeIt)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    AnimHelper.getInstance().rotate(binding.ivRotate, 500) // 旋转动画

                    onRecommendChange?.invoke()
                }

            val adapter = UpGameSearchListAdapter(activity)
            // isShowBtn maps to btnStatus 0, and its absence maps to 1; the meaning of those
            // values lies in UpGameSearchListAdapter.
            adapter.btnStatus = if (item.isShowBtn) 0 else 1
            binding.rvGame.isNestedScrollingEnabled = false
            binding.rvGame.itemAnimator = null
            binding.rvGame.layoutManager = LinearLayoutManager(activity)
            binding.rvGame.adapter = adapter
            adapter.setEnableFooter(false)
            adapter.addItems(item.gameList, true)
        }
    }

    inner class EmptySandboxHolder
        (val binding: ItemMyGameSandboxEmptyBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            // A null or empty note hides tvNote. An empty note is still assigned below but stays
            // hidden, and the text is parsed as HTML.
            binding.tvNote.visibility =
                if (item.note.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (item.note != null) {
                binding.tvNote.text = Html.fromHtml(item.note)
            }
            // The button is throttled to 500 ms and opens the add-sandbox-game screen.
            RxView.clicks(binding.tvBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? -> AddSandBoxGameActivity.start(activity) }
        }
    }

    inner class SubscribeTipsHolder
        (val binding: ItemMyGameSubscrubeTipsBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvTip.text = item.headerTitle
            // tvEdit's final visibility is set by position alone, because the later check
            // overwrites this one: it is shown at adapter position 0 and hidden elsewhere.
            if (CollectionUtils.isEmpty(preGameList)) {
                binding.tvEdit.visibility = View.GONE
            } else {
                binding.tvEdit.visibility = View.VISIBLE
            }
            if (position == 0) {
                binding.tvEdit.visibility = View.VISIBLE
            } else {
                binding.tvEdit.visibility = View.GONE
            }

            // Throttled to one tap per 1000 ms; the tvEdit view itself is handed to editListener,
            // and nothing happens if the listener is unset.
            RxView.clicks(binding.tvEdit)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    if (editListener != null) {
                        editListener?.invoke(binding.tvEdit)
                    }
                }
        }
    }

}
