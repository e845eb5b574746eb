/*
 * Renders the welfare center index as a mixed list, choosing a holder from each item's viewType.
 * The options are a user and banner header, a paged action grid, list sections that each host a
 * nested RecyclerView, a game sign-in card, or a blank view for any other type. List sections and
 * the sign-in card share bindTop and bindBottom for their header image, "more" link and bottom
 * bar. Those clicks go through onItemClick, which copies the item into a BeanAction and hands it
 * to JumpHelper. Login state is read from UserManager during each bind, and logged-out users are
 * routed to LoginActivity.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import track.onTrackedClick
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailSignDetailActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.adapter.homepage.BannerImageAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanWelfareCenter
import com.a3733.gamebox.databinding.IncludeWelfareCenterIndexItemBottomBinding
import com.a3733.gamebox.databinding.IncludeWelfareCenterIndexItemTopBinding
import com.a3733.gamebox.databinding.ItemUpGridViewpageBinding
import com.a3733.gamebox.databinding.ItemUpWelfareCenterIndexTopBinding
import com.a3733.gamebox.databinding.ItemUpWelfareCenterListBinding
import com.a3733.gamebox.databinding.ItemWelfareCenterIndexGameSignInBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.youth.banner.util.BannerUtils
import util.DensityUtil
import com.blankj.utilcode.util.ScreenUtils
import app.promo.GuideHelper
import app.promo.JumpHelper
import image.ImageLoader
import app.account.AnalyticsManager
import app.account.PreferenceStore
import app.account.UserManager
import util.ViewUtils
import java.util.concurrent.TimeUnit
import util.FastClickUtil

/**
 * The adapter's items are BeanWelfareCenter.DataBean entries, and each entry's own viewType
 * decides how it is laid out and bound.
 */
class UpWelfareCenterIndexAdapter(activity: Activity) :
    BaseVBAdapter<BeanWelfareCenter.DataBean>(activity) {

    /**
     * Optional callback that the owner sets. It runs before navigation for viewType 46 and 44
     * items and for grid entries with actionCode 20; while it is null those clicks only navigate.
     */
    var onBackRefresh: (() -> Unit)? = null

    /**
     * The layout is driven purely by data, so a bean's viewType must match one of the branches in
     * onCreate to get real content.
     */
    override fun getItemViewType(position: Int, item: BeanWelfareCenter.DataBean): Int =
        item.viewType


    /**
     * Inflates the binding for the given viewType and wraps it in the matching inner holder; the
     * holder's onBind later fills it from getItem(position).
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            // header with user info and banner
            35 -> {
                val itemUserInfoBinding = getBinding<ItemUpWelfareCenterIndexTopBinding>(
                    parent, R.layout.item_up_welfare_center_index_top
                )
                TopHolder(itemUserInfoBinding)
            }

            // paged action grid
            24 -> {
                val binding = getBinding<ItemUpGridViewpageBinding>(
                    parent, R.layout.item_up_grid_viewpage
                )
                GridViewPageTabHolder(binding)

            }

            // These types all inflate the same list layout, and ItemHolder tells them apart at
            // bind time by reading bean.viewType.
            36, 37, 38, 39, 43, 44, 46 -> {
                val binding = getBinding<ItemUpWelfareCenterListBinding>(
                    parent, R.layout.item_up_welfare_center_list
                )
                ItemHolder(binding)
            }

            // game sign-in card
            45 -> {
                val binding = getBinding<ItemWelfareCenterIndexGameSignInBinding>(
                    parent, R.layout.item_welfare_center_index_game_sign_in
                )
                GameSignInHolder(binding)
            }

            else -> {
                // An unrecognised viewType still yields a holder, backed by an empty View whose
                // onBind does nothing, so that row renders as blank.
                val view = View(activity)
                object : HMBaseViewHolder(view) {
                    override fun onBind(position: Int) {
                    }
                }
            }
        }
    }

    /**
     * Common click path for section headers and bottom bars: it notifies the owner when needed,
     * then navigates through JumpHelper.
     */
    fun onItemClick(bean: BeanWelfareCenter.DataBean) {
        // The refresh callback fires before the jump, so the owner is notified while this screen
        // is still in front.
        if (bean.viewType == 46 || bean.viewType == 44) {
            onBackRefresh?.invoke()
        }
        // Only the action code, extra id, header title and web URL are carried over, and the
        // header title is passed as text1.
        val action = BeanAction()
        action.setActionCode(bean.actionCode)
        action.extraId = bean.extractId
        action.text1 = bean.headerTitle
        action.webUrl = bean.webUrl
        JumpHelper.handleAction(activity, action)
    }

    fun bindBottom(
        bean: BeanWelfareCenter.DataBean,
        binding: IncludeWelfareCenterIndexItemBottomBinding
    ) {
        // The bottom bar is hidden when bottomText is null or empty, but its click handler is
        // still attached on every bind.
        binding.root.isVisible = !bean.bottomText.isNullOrEmpty()
        binding.tvBottom.text = bean.bottomText
        binding.llBottom.onTrackedClick(bean.click_id) {
            // For viewType 46 a logged-out user is sent to login instead of to the item's action;
            // every other type goes straight to onItemClick.
            if (bean.viewType == 46 && !UserManager.getInstance()
                    .isLoggedIn
            ) {
                LoginActivity.start(activity)
            } else {
                onItemClick(bean)
            }
        }
    }

    fun bindTop(
        bean: BeanWelfareCenter.DataBean,
        binding: IncludeWelfareCenterIndexItemTopBinding
    ) {
        // Resource 0 clears the header image, so a recycled view does not keep the previous item's
        // picture.
        if (bean.headImg.isNullOrEmpty()) {
            binding.ivTop.setImageResource(0)
        } else {
            ImageLoader.load(
                activity,
                bean.headImg,
                binding.ivTop,
                0
            )
        }
        // "More" appears only when the item has an action and no bottom bar, so the two entry
        // points never show together. For example, actionCode 5 with an empty bottomText shows it,
        // and the same item with bottomText "All" hides it.
        binding.tvMore.isVisible =
            bean.actionCode != 0 && bean.bottomText.isNullOrEmpty()
        binding.tvMore.onTrackedClick(bean.click_id) {
            onItemClick(
                bean
            )
        }
    }

    /**
     * Binds the page header, which holds the background image, the user card with its sign-in
     * button, and an optional banner carousel.
     */
    inner class TopHolder(val binding: ItemUpWelfareCenterIndexTopBinding) :
        HMBaseViewHolder(
            binding.getRoot()
        ) {
        override fun onBind(position: Int) {
            val bgInfo = getItem(position).bgInfo
            val bannerList = getItem(position).bannerList
            // When bgInfo is null, the background, user card and sign-in handling are all skipped,
            // but the banner below is still bound.
            if (bgInfo != null) {
                // Top padding equal to the status bar height is added only when there is no
                // background image, so the content starts below the status bar; an image instead
                // draws from the very top.
                binding.root.setPadding(
                    0,
                    if (!bgInfo.bg_img.isNullOrEmpty()) 0 else DensityUtil.getStatusBarHeight(
                        activity.resources
                    ), 0, 0
                )
                binding.clUser.isVisible = bgInfo.isShowUser
                // The image height keeps the configured aspect ratio from the screen width: a 1080
                // px wide screen with proportion 2.0 gives 540 px. Without an image, -2
                // (WRAP_CONTENT) is used.
                binding.ivTopBanner.layoutParams.height = if (!bgInfo.bg_img.isNullOrEmpty()) {
                    (ScreenUtils.getScreenWidth() / bgInfo.proportion).toInt()
                } else {
                    -2
                }
                ImageLoader.load(
                    activity,
                    bgInfo.bg_img,
                    binding.ivTopBanner
                )
                // The user is captured once per bind, and the click handlers below close over it,
                // so they reflect login state as of the last bind.
                val user = UserManager.getInstance().currentUser

                binding.run {
                    // With no user, the card shows the login/register prompt, the default avatar
                    // and an unselected sign-in button.
                    if (user == null) {
                        tvNickname.setText(R.string.login_register)
                        tvAccount.isVisible = false
                        ivAvatar.setImageResource(R.mipmap.img_user_default)
                        tvSign.isSelected = false
                        tvSign.text = activity.getString(R.string.sign_in)
                    } else {
                        tvNickname.text = user.getNickname()
                        // The account text is still set when hidden, so it reads correctly if the
                        // username later becomes non-empty.
                        tvAccount.isVisible = !user.getUsername().isNullOrEmpty()
                        tvAccount.text =
                            activity.getString(R.string.account_number) + user.getUsername()
                        ImageLoader.loadAvatar(
                            activity,
                            user.getAvatar(),
                            ivAvatar
                        )
                        // The selected state and the label both follow clockedIn, so a user who
                        // has already signed in sees the signed-in style.
                        tvSign.isSelected = user.clockedIn
                        tvSign.text =
                            if (user.clockedIn) activity.getString(R.string.signed_in) else activity.getString(
                                R.string.sign_in
                            )
                    }
                }

                // Tapping the user card does something only for a logged-out user; for a logged-in
                // user the tap is tracked but triggers no action.
                binding.clUser.onTrackedClick(
                    bgInfo.click_id,
                    true
                ) { if (user == null) LoginActivity.start(activity) }


                // throttleFirst drops taps that arrive within 500 ms of an accepted tap. A
                // logged-in user's tap becomes a BeanAction with code 1014 passed to JumpHelper.
                RxView.clicks(binding.tvSign).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (user == null) {
                            LoginActivity.start(activity)
                        } else {
                            val action = BeanAction()
                            action.actionCode = 1014
                            JumpHelper.handleAction(
                                activity,
                                action
                            )
                        }
                    }
            }
            // isBanner is true only for a non-null, non-empty list, and it drives both the
            // container's visibility and the bottom margin below.
            val isBanner = bannerList?.isNotEmpty() == true
            binding.flBanner.isVisible = isBanner
            if ((bannerList?.size ?: 0) > 0) {
                // The cast requires the hosting activity to be a LifecycleOwner; otherwise this
                // line throws ClassCastException.
                binding.banner.addBannerLifecycleObserver(activity as LifecycleOwner)
                binding.banner.setAdapter(
                    BannerImageAdapter(
                        activity,
                        bannerList
                    )
                )
                // The banner height comes from the screen width and the first banner's scale; the
                // !! throws if that scale is null.
                binding.banner.setHeight(
                    DensityUtil.getScreenSize(
                        activity
                    )[0], bannerList?.get(0)?.scale!!
                )
                // Slides auto-advance every 5000 ms.
                binding.banner.setLoopTime(5000)
                binding.banner.setIndicator(
                    binding.indicator,
                    false
                )
                binding.banner.setIndicatorSelectedColor(Color.parseColor("#F05F29"))
                binding.banner.setIndicatorNormalColor(Color.parseColor("#33000000"))
                // The two indicator widths, 6 dp and 10 dp, are converted to pixels through
                // BannerUtils.
                binding.banner.setIndicatorWidth(
                    BannerUtils.dp2px(6f),
                    BannerUtils.dp2px(10f)
                )
                binding.banner.setIndicatorHeight(BannerUtils.dp2px(6f))
                binding.banner.setIndicatorSpace(BannerUtils.dp2px(4f))
            }

            // A 30 dp bottom margin under the background image is kept whenever the banner or the
            // user card is visible, and is 0 dp otherwise.
            val showMask = isBanner || binding.clUser.isVisible
            ViewUtils.setMarginBottom(
                binding.ivTopBanner,
                DensityUtil.dp2px(if (showMask) 30f else 0f)
            )
        }
    }

    /**
     * Binds one list section: it shares the header and bottom helpers, then configures the nested
     * RecyclerView's adapter, layout and spacing according to viewType.
     */
    inner class ItemHolder(val binding: ItemUpWelfareCenterListBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position)
            bindTop(bean, binding.includeTop)
            bindBottom(bean, binding.includeBottom)
            // Margins are reset on every bind because several branches below change them, and
            // holders are recycled between the types that share this layout.
            ViewUtils.setMargins(
                binding.rv,
                0,
                0,
                0,
                0
            )
            ViewUtils.setMargins(
                binding.clContent,
                DensityUtil.dp2px(2f),
                0,
                DensityUtil.dp2px(2f),
                0
            )
            // The default is a generic list adapter keyed by viewType; branches 38, 44 and 46 swap
            // in their own adapters.
            var baseVBAdapter: BaseVBAdapter<*> = UpWelfareCenterListAdapter(activity, bean.viewType)
            var dataList: List<Any?>? = null
            var layoutManager: RecyclerView.LayoutManager? = null
            // Default card background; only the viewType 24 branch clears it.
            var bgRes: Int = R.drawable.ic_welfare_center_list_bg
            // coin banner: shown in the header banner instead of the list
            if (bean.viewType == 43) {
                binding.includeTop.mBanner.isVisible = true
                val coinBannerAdapter = UpWelfareCenterCoinBannerAdapter(activity, bean.img_web)
                binding.includeTop.mBanner.setAdapter(coinBannerAdapter)

                binding.includeTop.mBanner
                    .addBannerLifecycleObserver(activity as LifecycleOwner)
                    .setIndicatorSpace(
                        BannerUtils.dp2px(
                            3f
                        )
                    )
                    .setBannerRound(
                        BannerUtils.dp2px(10f).toFloat()
                    )
                // Returning here skips the nested list setup, so for this type the RecyclerView
                // keeps whatever adapter and data it already had.
                return
            } else {
                binding.includeTop.mBanner.isVisible = false
                // Branches 38, 36, 44 and 46 each add one decoration per bind, so removing one
                // first keeps the count at one across rebinds.
                if (binding.rv.itemDecorationCount > 0) {
                    binding.rv.removeItemDecorationAt(0)
                }
            }

            // A type with no branch here keeps the default adapter with a null data list, and it
            // keeps the RecyclerView's previous layout manager.
            when (bean.viewType) {
                39 -> {
                    layoutManager = LinearLayoutManager(activity)
                    dataList = bean.hotAct
                    ViewUtils.setMargins(
                        binding.rv,
                        0,
                        DensityUtil.dp2px(2f),
                        0,
                        DensityUtil.dp2px(8f)
                    )
                }
                37 -> {
                    layoutManager = LinearLayoutManager(activity)
                    ViewUtils.setMargins(
                        binding.rv,
                        0,
                        -DensityUtil.dp2px(5f),
                        0,
                        0
                    )
                    dataList = bean.tabActionList
                }

                38 -> {
                    baseVBAdapter = UpGameListAdapter(activity).apply {
                        type = 6
                    }
                    // Games scroll horizontally inside the card.
                    layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    binding.rv.addItemDecoration(
                        RecycleViewItemDecoration(
                            DensityUtil.dp2px(17f),
                            DensityUtil.dp2px(10f),
                            true
                        )
                    )
                    // Side padding combined with clipToPadding set to false lets the first and
                    // last cards scroll into the padded edge.
                    binding.rv.setPadding(DensityUtil.dp2px(2f), 0, DensityUtil.dp2px(2f), 0)
                    binding.rv.clipToPadding = false
                    dataList = bean.gameList
                }

                36 -> {
                    ViewUtils.setMargins(
                        binding.rv,
                        DensityUtil.dp2px(14f),
                        DensityUtil.dp2px(6f),
                        DensityUtil.dp2px(14f),
                        DensityUtil.dp2px(20f)
                    )
                    // Actions are shown as a two-column grid, with decoration spacing between the
                    // cells.
                    layoutManager = GridLayoutManager(activity, 2)
                    dataList = bean.tabActionList
                    binding.rv.addItemDecoration(
                        RecycleViewItemDecoration(
                            DensityUtil.dp2px(14f),
                            DensityUtil.dp2px(11f),
                            false
                        )
                    )
                }

                44 -> {
                    baseVBAdapter = Up648GiftBagAdapter(activity)
                    dataList = bean.card648List
                    ViewUtils.setMargins(
                        binding.rv,
                        0,
                        DensityUtil.dp2px(8f),
                        0,
                        DensityUtil.dp2px(18f)
                    )
                    layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    // Side padding with clipToPadding set to false (below) lets the edge cards
                    // scroll into the padding, the same as in the game list.
                    binding.rv.setPadding(DensityUtil.dp2px(3f), 0, DensityUtil.dp2px(3f), 0)
                    binding.rv.addItemDecoration(
                        RecycleViewItemDecoration(
                            0,
                            DensityUtil.dp2px(12f),
                            true
                        )
                    )
                    binding.rv.clipToPadding = false
                }

                46 -> {
                    baseVBAdapter = BountyQuestAdapter(activity)
                    dataList = bean.bountyTaskList
                    layoutManager = LinearLayoutManager(activity)
                    ViewUtils.setMargins(
                        binding.rv,
                        DensityUtil.dp2px(13f),
                        DensityUtil.dp2px(8f),
                        DensityUtil.dp2px(13f),
                        DensityUtil.dp2px(18f)
                    )
                    binding.rv.addItemDecoration(
                        RecycleViewItemDecoration(
                            DensityUtil.dp2px(20f),
                            0,
                            false
                        )
                    )
                    // Nested scrolling is turned off so this list does not scroll on its own
                    // inside the outer list; the same is applied to every type below.
                    binding.rv.isNestedScrollingEnabled = false
                }
            }
            // Type 24 hides the header image and "more" link and drops the card background. It
            // uses 3 columns when there are exactly 3 actions and 4 otherwise, so 5 actions give 4
            // columns across 2 rows.
            if (bean.viewType == 24) {
                binding.includeTop.ivTop.isVisible = false
                binding.includeTop.tvMore.isVisible = false
                binding.clContent.setBackgroundResource(0)
                val spanCount = if (bean.tabActionList.size == 3) 3 else 4
                layoutManager = GridLayoutManager(activity, spanCount)
                dataList = bean.tabActionList
                bgRes = 0
                ViewUtils.setMargins(
                    binding.clContent,
                    DensityUtil.dp2px(4f),
                    0,
                    DensityUtil.dp2px(4f),
                    0
                )
            }
            // The background is applied after the branches so that type 24's reset of bgRes to 0
            // takes effect.
            binding.clContent.setBackgroundResource(bgRes)
            // A null layoutManager leaves the RecyclerView's existing one in place.
            layoutManager?.let {
                binding.rv.layoutManager = it
            }
            // Removing the item animator avoids change animations when the data is replaced on
            // each rebind.
            binding.rv.itemAnimator = null
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.adapter = baseVBAdapter
            baseVBAdapter.setEnableFooter(false)
            // The cast lets a single call feed whichever list the branch picked; the list's
            // element type must match the adapter chosen in that same branch.
            @Suppress("UNCHECKED_CAST")
            val listAdapter = baseVBAdapter as BaseVBAdapter<Any?>
            listAdapter.addItems(dataList, true)
        }
    }

    /**
     * Binds the paged icon grid: it styles the pager, loads each cell's icon and title from
     * tabActionList, and routes cell taps to JumpHelper.
     */
    inner class GridViewPageTabHolder(val binding: ItemUpGridViewpageBinding) :
        HMBaseViewHolder(
            binding.root
        ) {
        override fun onBind(position: Int) {
            val bean = getItem(position)
            // A null item leaves the grid as it was last bound.
            if (bean == null) {
                return
            }
            binding.run {
                gridViewpager.setBackgroundResource(0)
                line.visibility = View.GONE
                gridViewpager.setPagerMarginHorizontal(4)
                gridViewpager.setPagePaddingHorizontal(0)
                gridViewpager.setPagerMarginTop(5)
                gridViewpager.setImageHeight(48)
                gridViewpager.setImageWidth(48)
                gridViewpager.setPointMarginPage(5)
                gridViewpager.setPagePaddingVertical(14)
                gridViewpager.setTextSize(13)
                gridViewpager.setPagerBg(R.drawable.ic_up_welfare_center_action_bg)
                gridViewpager.setPointSelectColor(Color.parseColor("#21B98A"))
                gridViewpager.setPointNormalColor(Color.parseColor("#CDEAEC"))
                // The pager is sized from tabActionList with 5 columns. The loader callback
                // receives checkedPos as the index into tabActionList for each cell.
                gridViewpager
                    .setDataAllCount(bean.tabActionList.size)
                    .setColumnCount(5)
                    .setPointBgRes(R.drawable.shape_cdeaec_co10)
                    .setImageTextLoaderInterface { view, icon, title, checkedPos ->
                        if (TextUtils.isEmpty(bean.tabActionList[checkedPos]?.iconLottieZip)) {
                            // With no Lottie archive, the cell shows the static icon URL.
                            ImageLoader.load(
                                activity,
                                bean.tabActionList[checkedPos].iconUrl,
                                icon
                            );
                        } else {
                            // The failure listener is set before the animation URL, so a failed
                            // load falls back to the static icon and logs the error. Any exception
                            // thrown during setup is caught and printed, so one bad cell does not
                            // break the rest of the grid.
                            try {
                                icon.setFailureListener {
                                    ImageLoader.load(
                                        activity,
                                        bean.tabActionList[checkedPos].iconUrl,
                                        icon
                                    )
                                    it?.message?.let { errMsg -> Log.e("LottieView", errMsg) }
                                }
                                icon.setAnimationFromUrl(bean.tabActionList[checkedPos]?.iconLottieZip)
                                icon.playAnimation()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        title?.text = bean.tabActionList[checkedPos].text1
                        // The guide is checked only for the first cell. If its action has code 13
                        // and is_guide is 1, the second guide is shown anchored to that cell;
                        // otherwise the new-guide preference is cleared.
                        if (checkedPos == 0) {
                            if (bean.tabActionList[0].actionCode == 13 && bean.tabActionList[0].is_guide == 1) {
                                GuideHelper.getInstance().showSecondGuide(activity, view)
                            } else {
                                PreferenceStore.getInstance().setShowNewGuide(false)
                            }
                        }
                    }
                    .setGridItemClickListener {
                        // Rapid repeated taps are ignored by FastClickUtil.
                        if (!FastClickUtil.isFastClick()) {
                            // An action with code 20 notifies the owner to refresh before the jump
                            // happens.
                            if (bean.tabActionList[it].actionCode == 20) {
                                onBackRefresh?.invoke()
                            }
                            JumpHelper.handleAction(
                                activity,
                                bean.tabActionList[it]
                            )
                            // The analytics event is sent after navigation is handed off, using
                            // the tapped action's click_id.
                            AnalyticsManager.getInstance()
                                .onEvent(activity, bean.tabActionList[it].click_id)
                        }
                    }.show()
            }
        }
    }

    /**
     * Binds the game sign-in card: it shares the header and bottom helpers, and the sign-in view
     * reports the selected game so the detail area can be filled.
     */
    inner class GameSignInHolder(val binding: ItemWelfareCenterIndexGameSignInBinding) :
        HMBaseViewHolder(
            binding.root
        ) {
        override fun onBind(position: Int) {
            val bean = getItem(position)
            bindTop(bean, binding.includeTop)
            bindBottom(bean, binding.includeBottom)

            binding.run {
                // The callback receives the selected sign-in entry, which may be null; a null
                // entry is still logged, but it leaves the detail texts and handlers unchanged.
                signInView.setData(bean.signInList) {
                    AnalyticsManager.getInstance().onEvent(activity, it?.click_id)
                    if (it != null) {
                        tvTitle.text = it?.game_title
                        tvDesc.text = it?.desc
                        val gameSubtitle = it?.game_subtitle
                        // The subtitle tag is hidden when the subtitle is null or empty, though
                        // its text is still set.
                        tvTag.text = gameSubtitle
                        tvTag.isVisible = !TextUtils.isEmpty(gameSubtitle)
                        // The sign button needs a logged-in user and then opens sign-in details
                        // for the selected game; the !! throws if game_id is null.
                        RxView.clicks(tvSign).throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { _: Any? ->
                                if (!UserManager.getInstance().isLoggedIn) {
                                    LoginActivity.start(activity)
                                } else {
                                    GameDetailSignDetailActivity.start(
                                        activity,
                                        it?.game_id!!
                                    )
                                }
                            }

                        // Tapping the card opens the selected game's detail page; the !! throws if
                        // game_classid is null.
                        clContent.onTrackedClick(it?.click_id) {
                            GameDetailActivity.start(
                                activity,
                                it?.game_id,
                                it?.game_classid!!
                            )
                        }

                    }
                }
            }
        }
    }
}
