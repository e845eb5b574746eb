/*
 * Shows a PC cloud game's detail screen: a header with icon, title, score, tags and uploader,
 * above a pager with a detail tab and a comment tab. onCreate binds only the title from the game
 * passed in the intent. onPostCreate, onNewIntent, a login change and the retry button all fetch
 * the full detail through GameApi, and a successful response replaces currentGame and drives
 * bindGameDetail, which fills the header and rebuilds the tabs. The favorite flag of currentGame
 * is kept in step from its own toggle, an RxBus message, a broadcast and an activity result, each
 * also updating the collection icon. Subscriptions and the receiver set up in onCreate are
 * released in onDestroy.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import image.ImageLoader
import util.ActivityUtil
import util.DensityUtil
import util.ToastUtil
import util.ViewUtils
import app.account.UserManager
import app.clone.ReceiverRegistrar
import app.api.ApiCallback
import app.api.GameApi
import app.promo.CollectionUtils
import app.promo.DrawableUtils
import app.promo.FirstCouponManager
import listener.TabSelectedListener
import bus.RxBus
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.utils.HmyCloudMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityPcCloudGameDetailBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Suppresses the lint warning for the Disposables returned by the click subscriptions in
 * initListener, which are not kept.
 */
@SuppressLint("CheckResult")
class PcCloudGameDetailActivity : BaseVBTabActivity<ActivityPcCloudGameDetailBinding>() {

    /**
     * Starts as the game from the intent and is replaced by the server's detail on each successful
     * load, so it can become null if the response has no detail, after which loadGameDetail
     * returns early.
     */
    var currentGame: BeanGame? = null
    var detailResponse: JBeanGameDetail? = null
    /**
     * Read by bindGameDetail, openUpUserPage and showDetailAndCommentTabs; stays null until the
     * first successful load.
     */
    var detailData: JBeanGameDetail.DataBean? = null
    /**
     * Both subscriptions are created in subscribeEvents and disposed in onDestroy.
     */
    var loginSubscription: Disposable? = null
    var messageSubscription: Disposable? = null
    /**
     * Kept so onDestroy can unregister the same instance that subscribeEvents registered.
     */
    var collectReceiver: CollectReceiver? = null

    /**
     * Starts true and is only recomputed in the isDetail branch of bindGameDetail; it picks the
     * light or dark header style in bindGameTags and setupAppBarListener, so it must be set before
     * either runs.
     */
    var hasAlbumImage = true

    /**
     * Passes the broadcast's "game_id" extra and its "boolean" extra to the callback; a missing
     * boolean extra is read as false, which means not favorited.
     */
    class CollectReceiver(val onCollect: (String?, Boolean) -> Unit) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The tracking hook runs before the intent is handled, so it sees every broadcast,
            // including those with a null intent.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent != null) {
                onCollect(intent.getStringExtra("game_id"), intent.getBooleanExtra("boolean", false))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pc_cloud_game_detail
    }

    override fun parseIntent() {
        // If the "item" extra is absent, currentGame stays null and loadGameDetail does nothing.
        currentGame = intent.getSerializableExtra("item") as BeanGame?
    }

    /**
     * The event subscriptions and click listeners are set up before the first bind, so changes
     * arriving while the detail loads are already handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.setStatusBarLightMode(mActivity, true)
        // Pads the toolbar by the status bar height so its icons sit below the status bar.
        ViewUtils.setPaddingTop(
            binding.toolBarLayout,
            DensityUtil.getStatusBarHeight(resources)
        )
        subscribeEvents()
        initListener()
        setupRetryListener()
        // isDetail is false, so only the two title views are filled from the intent's game; the
        // images, score and tabs wait for the network response.
        bindGameDetail(currentGame, null, false)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The first detail request is started here, after onCreate has finished setting up views
        // and listeners.
        loadGameDetail()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come first because parseIntent reads the activity's current intent.
        setIntent(intent)
        parseIntent()
        loadGameDetail()
    }

    /**
     * Connects the pager and the tab strip both ways and builds one custom tab per adapter page;
     * it depends on the adapter already holding its pages.
     */
    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Moves the tab indicator along with the finger while the pager is being dragged.
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // One tab is created per page, and the first one gets the selected style because it is the
        // page shown first.
        repeat(pagerAdapter.count) { position ->
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_item_simulator_detail))
            tabLayout.getTabAt(position)?.customView?.findViewById<TextView>(R.id.tvTitle)?.apply {
                text = pagerAdapter.getPageTitle(position)
                if (position == 0) {
                    setTextAppearance(mActivity, R.style.tab_fc_select_style)
                }
            }
        }

        // The listener swaps each tab's title between the selected and normal styles and creates
        // the custom view if a tab lacks one, so the findViewById calls have a view to search.
        tabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_detail)
                }
                tab.customView?.findViewById<TextView>(R.id.tvTitle)
                    ?.setTextAppearance(mActivity, R.style.tab_fc_select_style)
                // A tab tap drives the pager, and onPageSelected selects the tab; reselecting an
                // already selected tab goes to onTabReselected, so this pair of listeners does not
                // keep calling each other.
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_detail)
                }
                tab.customView?.findViewById<TextView>(R.id.tvTitle)
                    ?.setTextAppearance(mActivity, R.style.tab_fc_normal_style)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(loginSubscription)
        RxBus.dispose(messageSubscription)
        // Unregisters only when subscribeEvents actually created the receiver.
        collectReceiver?.let { unregisterReceiver(it) }
    }

    fun checkTabByPosition(position: Int) {
        // Smooth-scrolls to the given page; positions outside the adapter's range are clamped by
        // ViewPager.
        viewPager?.setCurrentItem(position, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request code 2222 may carry "is_favorite"; when that extra is missing, the
        // game keeps its current favorite value.
        if (requestCode == 2222 && data != null) {
            currentGame?.let { game ->
                game.isFavorite = data.getBooleanExtra("is_favorite", game.isFavorite)
                binding.ivCollection.isSelected = game.isFavorite
            }
        }
    }

    /**
     * Every click stream keeps only the first click in each 1000 ms window, so a double tap does
     * not open a screen twice.
     */
    fun initListener() {
        RxView.clicks(binding.ivBack).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { finish() }
        RxView.clicks(binding.ivGameIcon).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            val iconUrl = currentGame?.verticalPic
            // The icon opens the image viewer only when the game has a vertical picture and the
            // user is logged in; otherwise the tap does nothing.
            if (!isEmpty(iconUrl) && UserManager.getInstance().isLoggedIn()) {
                ImageViewerActivity.start(mActivity, binding.ivGameIcon, iconUrl)
            }
        }
        RxView.clicks(binding.upAvatarIv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            openUpUserPage()
        }
        RxView.clicks(binding.ivCollection).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            toggleFavorite()
        }
        // Sharing is skipped while there is no current game.
        RxView.clicks(binding.ivDetailMore).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            currentGame?.let { game ->
                FirstCouponManager.getInstance().shareGame(mActivity, game)
            }
        }

        RxView.clicks(binding.llComment).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
             // The current game is passed as is, which can be null before or after a load.
             CommentUtils.checkCommentPermission(mActivity, currentGame);
        }
        RxView.clicks(binding.llStart).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            // The start button shows the offline notice for the current game instead of launching
            // it.
            HmyCloudMagic.showOfflineNotice(mActivity, currentGame);
        }
    }

    fun subscribeEvents() {
        loginSubscription = RxBus.getDefault().toObservable(
            UserManager.LoginStateChangedEvent::class.java
        ).subscribe { loadGameDetail() }
        messageSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java)
            .subscribe { message ->
                if (message.code == 10012 && message.`object` is BeanGame) {
                    val game = message.`object` as BeanGame
                    if (currentGame?.id == game.id) {
                        currentGame?.isFavorite = game.isFavorite
                        binding.ivCollection.isSelected = game.isFavorite
                    }
                }
            }
        // The broadcast carries the id as a string and is compared with currentGame's id; a
        // mismatch leaves the screen unchanged.
        val receiver = CollectReceiver { gameId, favorite ->
            if (currentGame?.id == gameId) {
                currentGame?.isFavorite = favorite
                binding.ivCollection.isSelected = favorite
            }
        }
        collectReceiver = receiver
        ReceiverRegistrar.registerReceiver(
            this, receiver, IntentFilter("com.a3733.simulator.action.COLLECT")
        )
    }

    fun setupRetryListener() {
        // A retry shows the loading state again before requesting, because loadGameDetail's own
        // startLoading call is skipped when it returns early.
        binding.mDetailLoadLayout.setOnRetryListener {
            binding.mDetailLoadLayout.startLoading(true)
            loadGameDetail()
        }
    }

    fun loadGameDetail() {
        // Nothing is requested once the activity is closing or before a game is known.
        if (isClosed() || currentGame == null) return
        binding.mDetailLoadLayout.startLoading(true)
        GameApi.getInstance().getGameDetail(
            currentGame?.id,
            currentGame?.packageName,
            mActivity,
            object : ApiCallback<JBeanGameDetail>() {
                override fun onOk(bean: JBeanGameDetail?) {
                    // The activity may have closed while the request was in flight, so no views
                    // are touched then.
                    if (isClosed()) return
                    detailResponse = bean
                    detailData = bean?.data
                    // Replaces the intent's game with the server's full game object, so later
                    // handlers read the fresh favorite flag and ids.
                    currentGame = detailData?.detail
                    bindGameDetail(currentGame, bean, true)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    binding.mDetailLoadLayout.onNg(true, errMsg)
                    // An error code of 0 is treated as the game being gone: the generic error
                    // message set by onNg is replaced with a specific text and icon.
                    if (errCode == 0) {
                        binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                        binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                    }
                }
            })
    }

    /**
     * gameBean only supplies the titles; everything after the isDetail check reads currentGame and
     * detailData, and detailBean is not read at all.
     */
    fun bindGameDetail(
        gameBean: BeanGame?,
        detailBean: JBeanGameDetail?,
        isDetail: Boolean
    ) {
        binding.tvTitle.text = gameBean?.notNullTitle
        binding.tvGameName.text = gameBean?.notNullTitle

        // The intent-only bind from onCreate stops here, so the tabs are not built before any
        // detail data exists.
        if (!isDetail) return
        currentGame?.let {
            ImageLoader.loadRounded(
                mActivity,
                it.verticalPic,
                binding.ivGameIcon,
                8f,
                R.drawable.shape_place_holder_f0_10
            )
            binding.ivCollection.isSelected = it.isFavorite
            // An empty titleimg switches the header to a flat white style; for example, a null or
            // "" titleimg makes hasAlbumImage false.
            hasAlbumImage = !TextUtils.isEmpty(it.titleimg)
            // Without an album image the header gets dark text, a scrollable tab strip without
            // side margins, a 24 dp gap under the icon, a visible divider and no shadow.
            if (!hasAlbumImage) {
                binding.albumImage.setBackgroundResource(R.color.white)
                binding.albumImage.foreground = null
                binding.tvGameName.setTextColor(mActivity.resources.getColor(R.color.color_111111))
                binding.tvYou.setTextColor(mActivity.resources.getColor(R.color.color_12))
                binding.tvUShare.setTextColor(mActivity.resources.getColor(R.color.color_12))
                binding.tvScore.setTextColor(mActivity.resources.getColor(R.color.color_0AB965))
                binding.tvScoreCommentNum.setTextColor(mActivity.resources.getColor(R.color.color_86))
                binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                val layoutParams: LinearLayout.LayoutParams =
                    binding.tabLayout.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                val lp = binding.ivGameIcon.layoutParams as ConstraintLayout.LayoutParams
                lp.bottomMargin = DensityUtil.dp2px(24f)
                binding.contentLine.visibility = View.VISIBLE
                binding.albumShadow.visibility = View.GONE
            } else {
                // With an album image the picture is loaded behind the header, and the light text
                // colors set in the layout are kept.
                ImageLoader.load(mActivity, it.titleimg, binding.albumImage, 0)
            }
            // Runs only after hasAlbumImage is set, because the listener's mode depends on it.
            setupAppBarListener()
        }

        detailData?.let { data ->
            if (data.cmtSum > 0) {
                binding.llScore.visibility = View.VISIBLE
                binding.tvScoreCommentNum.text = "${data.cmtSumText}评价"
                binding.tvScore.text = data.detail?.score
            } else {
                binding.llScore.visibility = View.GONE
            }
            // Up主信息
            data.detail?.upInfo?.avatar?.let {
                ImageLoader.loadAvatar(mActivity, it, binding.upAvatarIv)
            }

            // The uploader row is shown whenever upInfo exists, even if it has no avatar to load.
            val upInfo = data.detail?.upInfo
            if (upInfo == null) {
                binding.llUpLayout.visibility = View.GONE
            } else {
                binding.llUpLayout.visibility = View.VISIBLE
            }
        }

        // Tags come from the refreshed currentGame, and the tabs are rebuilt last so the fragments
        // receive the new detailData.
        bindGameTags(currentGame?.newCateList)
        showDetailAndCommentTabs()
    }

    fun bindGameTags(topTags: List<BeanGame.AppCateBean>?) {
        // The tag group is hidden for both a null and an empty list, and old tags are always
        // removed first, so a reload never stacks duplicates.
        binding.gameTagGroup.visibility =
            if (CollectionUtils.isEmpty(topTags)) View.GONE else View.VISIBLE
        binding.gameLayoutTag.removeAllViews()
        if (topTags == null) return
        topTags.forEachIndexed { index, cateBean ->
            val tagView = TextView(this)
            tagView.text = cateBean.title
            tagView.gravity = Gravity.CENTER
            tagView.textSize = 11f
            // Over an album image, the tags use translucent white text with a white outline; on
            // the plain header they use gray text on a faint dark fill.
            if (hasAlbumImage) {
                tagView.setTextColor(Color.parseColor("#ccffffff"))
                tagView.setBackground(
                    DrawableUtils.createStrokedRect(
                        Color.TRANSPARENT,
                        DensityUtil.dp2px(4f).toFloat(), DensityUtil.dp2px(1f), Color.parseColor("#80ffffff")
                    )
                )
            } else {
                tagView.setTextColor(mActivity.resources.getColor(R.color.color_86))
                tagView.setBackground(
                    DrawableUtils.createStrokedRect(
                        Color.parseColor("#0D000000"),
                        DensityUtil.dp2px(4f).toFloat(), DensityUtil.dp2px(1f), Color.TRANSPARENT
                    )
                )
            }
            tagView.setPadding(
                DensityUtil.dp2px(4f),
                DensityUtil.dp2px(2f),
                DensityUtil.dp2px(4f),
                DensityUtil.dp2px(2f)
            )
            // Margins are applied after addView, once the tag has layout params from its parent.
            binding.gameLayoutTag.addView(tagView)
            // The first tag gets no left margin, the others 8 dp, and the last one also 8 dp on
            // the right; with three tags that gives 0, 8 and 8+8 dp, and a single tag gets no
            // right margin.
            if (index > 0) {
                ViewUtils.setMarginLeft(tagView, DensityUtil.dp2px(8f))
                if (index == topTags.size - 1) {
                    ViewUtils.setMarginRight(tagView, DensityUtil.dp2px(8f))
                }
            } else {
                ViewUtils.setMarginLeft(tagView, 0)
            }
        }
    }

    /**
     * Sends the current favorite flag, and the callback's isData becomes the new flag, with its
     * message shown as a toast; a null result leaves both the flag and the icon unchanged.
     */
    fun toggleFavorite() {
        currentGame?.let { game ->
            FirstCouponManager.getInstance().requestBooleanResult(
                mActivity,
                true,
                game.classid,
                game.id,
                game.isFavorite
            ) { result ->
                if (result != null) {
                    currentGame?.isFavorite = result.isData
                    binding.ivCollection.isSelected = result.isData
                    ToastUtil.show(mActivity, result.msg)
                }
            }
        }
    }

    fun openUpUserPage() {
        // Opens the uploader's page with request code 1, passing the user id as a string; nothing
        // happens when the detail has no upInfo.
        detailData?.detail?.upInfo?.let { upInfo ->
            UpUserPageActivity.startForResult(mActivity, upInfo.userId.toString(), 1)
        }
    }

    /**
     * Sets the toolbar to white, then adds a collapse listener in one of two styles chosen by
     * hasAlbumImage.
     */
    fun setupAppBarListener() {
        binding.mToolbar.setBackgroundResource(R.color.white)
        if (!hasAlbumImage) {
            binding.ivCollection.setImageResource(R.drawable.selector_detail_favorite_black)
            binding.ivDetailMore.setImageResource(R.drawable.ic_detail_more_black)
            binding.ivBack.setImageResource(R.mipmap.ic_detail_toolbar_back_black)
            binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.black))
            binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset == 0 || Math.abs(verticalOffset) < appBarLayout.totalScrollRange) {
                    binding.titleLine.visibility = View.GONE
                } else {
                    binding.titleLine.visibility = View.VISIBLE
                }
                // Gives the collapsed fraction; with a range of 400, an offset of -100 gives 0.25,
                // which is just enough to show the title.
                val alpha: Float =
                    Math.abs(verticalOffset) * 1f / appBarLayout.totalScrollRange
                if (alpha >= 0.25f) {
                    binding.tvTitle.visibility = View.VISIBLE
                } else {
                    binding.tvTitle.visibility = View.GONE
                }
            })
        } else {
            // Album mode starts with a fully transparent toolbar background; mutate keeps this
            // alpha change from affecting other users of the same drawable.
            binding.mToolbar.background.mutate().alpha = 0
            binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val alpha: Float = abs(verticalOffset * 1f) / appBarLayout.totalScrollRange
                binding.mToolbar.background.mutate()
                    .setAlpha((255 * alpha).roundToInt())
                // The icons turn black only when more than half collapsed; at exactly 0.5 they
                // stay white.
                if (alpha.toDouble() > 0.5) {
                    binding.ivCollection.setImageResource(R.drawable.selector_detail_favorite_black)
                    binding.ivDetailMore.setImageResource(R.drawable.ic_detail_more_black)
                    binding.ivBack.setImageResource(R.mipmap.ic_detail_toolbar_back_black)
                    binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.black))
                } else {
                    binding.ivCollection.setImageResource(R.drawable.selector_detail_favorite_white)
                    binding.ivDetailMore.setImageResource(R.drawable.ic_detail_more_white)
                    binding.ivBack.setImageResource(R.mipmap.ic_detail_toolbar_back_white)
                    binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.white))
                }
                // Dark status bar icons are turned on at the same threshold as the black toolbar
                // icons, so the two always match.
                ActivityUtil.setStatusBarLightMode(mActivity, alpha.toDouble() > 0.5)

                // The tab strip keeps its rounded top while it is still over the header, and
                // becomes plain white once fully collapsed.
                if (verticalOffset == 0 || Math.abs(verticalOffset) < appBarLayout.totalScrollRange) {
                    binding.titleLine.visibility = View.GONE
                    binding.llTabLayout.setBackgroundResource(R.drawable.shape_white_top_co24)
                } else {
                    binding.titleLine.visibility = View.VISIBLE
                    binding.llTabLayout.setBackgroundResource(R.color.white)
                }

                // Same value as alpha; the title appears from 25 percent collapse, earlier than
                // the icon color change.
                val alpha2: Float =
                    Math.abs(verticalOffset) * 1f / appBarLayout.totalScrollRange
                if (alpha2 >= 0.25f) {
                    binding.tvTitle.visibility = View.VISIBLE
                } else {
                    binding.tvTitle.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Hides the loading view and rebuilds both pages from scratch each time a load succeeds.
     */
    fun showDetailAndCommentTabs() {
        binding.mDetailLoadLayout.onOk()
        binding.viewPager.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        tabLayout.removeAllTabs()
        pagerAdapter.clear()
        // The adapter is notified after clearing, so the pager drops the old fragments before the
        // new ones are added.
        pagerAdapter.notifyDataSetChanged()

        // 详情页
        val detailFragment = WhaleCloudGameDetailFragment.newInstance(detailData)
        // The detail fragment receives detailData, which may be null if the response had no data.
        pagerAdapter.addItem(detailFragment, mActivity.resources.getString(R.string.details))
        
        // 评论页
        val commentFragment = WhaleCloudCommentFragment.newInstanceFromGame(currentGame, true, true)
        pagerAdapter.addItem(commentFragment, "评价")
        
        // Called last because setupViewPager creates one tab per page from pagerAdapter.count.
        setupViewPager()
    }
}
