/*
 * Shows the detail screen for one cloud game. It starts from the BeanGame passed in the intent,
 * then fetches the full detail from GameApi and rebinds the header, score, uploader row, download
 * button and two pager tabs (details and comments). The favorite flag on game is kept in step from
 * four sources: the toolbar toggle, RxBus messages with code 10012, a COLLECT broadcast, and the
 * result for request 2222. Login changes and the retry action both run loadDetail again. The bus
 * subscriptions and the receiver are created in onCreate and released in onDestroy.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import image.ImageLoader

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import util.ToastUtil
import util.ViewUtils
import util.ActivityUtil
import util.DensityUtil

import app.account.UserManager

import app.clone.ReceiverRegistrar

import app.api.GameApi
import app.api.ApiCallback

import app.promo.FirstCouponManager

import bus.RxBus

import listener.TabSelectedListener

import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityWhaleCloudGameDetailBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.juliang.yzb.R
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The click subscriptions in initListener return Disposables that are not stored, which is what
 * this suppression covers.
 */
@SuppressLint("CheckResult")
class WhaleCloudGameDetailActivity : BaseVBTabActivity<ActivityWhaleCloudGameDetailBinding>() {

    /**
     * Starts as the intent item and is replaced by the loaded detail object after each successful
     * fetch. If the response carries no detail it becomes null, and from then on loadDetail
     * returns early.
     */
    var game: BeanGame? = null
    var gameDetailResponse: JBeanGameDetail? = null
    /**
     * The data part of the last successful response. openUpUserPage, bindGameDetail and
     * showDetailTabs read it, and it stays null until the first load succeeds.
     */
    var detailData: JBeanGameDetail.DataBean? = null
    var loginSubscription: Disposable? = null
    var favoriteSubscription: Disposable? = null
    var collectReceiver: CollectReceiver? = null
    /**
     * Set in bindGameDetail from whether titleimg is empty, before setupScrollListener reads it to
     * choose the toolbar behaviour.
     */
    var hasTitleImg = true

    /**
     * Reads the "game_id" extra and the "boolean" extra, which defaults to false, and hands both
     * to the callback. A null intent is ignored.
     */
    class CollectReceiver(val onCollect: (String?, Boolean) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            intent?.let {
                val id = it.getStringExtra("game_id")
                val isFavorite = it.getBooleanExtra("boolean", false)
                onCollect.invoke(id, isFavorite)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_whale_cloud_game_detail
    }

    /**
     * The first bindGameDetail call passes isDetail false, so only the two title views are filled
     * from the intent item. Everything else waits for loadDetail, which onPostCreate starts once
     * these listeners are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.setStatusBarLightMode(mActivity, true)
        ViewUtils.setPaddingTop(binding.toolBarLayout, DensityUtil.getStatusBarHeight(resources))
        subscribeEvents()
        initListener()
        setupRetryListener()
        bindGameDetail(game, null, false)
    }

    override fun parseIntent() {
        game = intent.getSerializableExtra("item") as BeanGame?
    }

    /**
     * Login state changes trigger a full reload so that user-specific fields such as the favorite
     * flag are fetched again.
     */
    fun subscribeEvents() {
        loginSubscription = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe { loadDetail() }

        favoriteSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java)
            .subscribe { data ->
                // Sync the favorite state pushed for the same game
                if (data.code == 10012) {
                    val receivedData = data.`object`
                    // Only BeanGame payloads whose id matches the shown game are applied. Other
                    // payloads under the same code are ignored.
                    if (receivedData is BeanGame) {
                        val receivedGame: BeanGame = receivedData
                        if (game?.id == receivedGame.id) {
                            game?.setFavorite(receivedGame.isFavorite)
                            binding.ivCollection.isSelected = receivedGame.isFavorite
                        }
                    }
                }
            }

        // Applies the broadcast the same way as the RxBus path: it updates both the model flag and
        // the selected state of the collection icon when the ids match.
        val receiver = CollectReceiver { id, isFavorite ->
            if (game?.id == id) {
                game?.setFavorite(isFavorite)
                binding.ivCollection.isSelected = isFavorite
            }
        }
        collectReceiver = receiver
        // The receiver is registered through ReceiverRegistrar and is removed with
        // unregisterReceiver in onDestroy.
        ReceiverRegistrar.registerReceiver(this, receiver, IntentFilter("com.a3733.simulator.action.COLLECT"))
    }

    fun initListener() {
        // Each click stream keeps only the first click in any 1000 ms window, so a double tap
        // finishes or opens a screen once.
        RxView.clicks(binding.ivBack).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            finish()
        }

        RxView.clicks(binding.ivGameIcon).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            val gameIconUrl = game?.verticalPic
            // The full-size viewer opens only when the vertical picture URL is present and a user
            // is logged in.
            if (!isEmpty(gameIconUrl) && UserManager.getInstance().isLoggedIn) {
                ImageViewerActivity.start(mActivity, binding.ivGameIcon, gameIconUrl)
            }
        }

        RxView.clicks(binding.upAvatarIv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            openUpUserPage()
        }

        RxView.clicks(binding.ivCollection).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            toggleFavorite()
        }

        RxView.clicks(binding.ivDetailMore).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            game?.let { game ->
                FirstCouponManager.getInstance().shareGame(mActivity, game)
            }
        }

        RxView.clicks(binding.llComment).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            CommentUtils.checkCommentPermission(mActivity, game)
        }
    }

    /**
     * Sends the current isFavorite value with the game's class and id. The callback's isData
     * becomes the new state. For example, false is sent, the server answers true, and the icon
     * turns selected and the message is toasted. A null result leaves the state unchanged.
     */
    fun toggleFavorite() {
        game?.let { gameValue ->
            FirstCouponManager.getInstance().requestBooleanResult(
                mActivity,
                true,
                gameValue.classid,
                gameValue.id,
                gameValue.isFavorite
            ) { jbbb ->
                if (jbbb != null) {
                    game?.setFavorite(jbbb.isData)
                    binding.ivCollection.isSelected = jbbb.isData
                    ToastUtil.show(mActivity, jbbb.msg)
                }
            }
        }
    }

    /**
     * Does nothing until a detail with uploader info has loaded. It opens the uploader page for
     * result with request code 1.
     */
    fun openUpUserPage() {
        detailData?.detail?.upInfo?.let { bean ->
            UpUserPageActivity.startForResult(mActivity, bean.userId.toString(), 1)
        }
    }

    fun setupRetryListener() {
        // Shows the loading state again before refetching, so the error view is replaced while the
        // request runs.
        binding.mDetailLoadLayout.setOnRetryListener {
            binding.mDetailLoadLayout.startLoading(true)
            loadDetail()
        }
    }

    /**
     * The first fetch starts here, after onCreate has registered the bus, the receiver and the
     * retry handler.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        loadDetail()
    }

    fun loadDetail() {
        // Skips the request when the screen is closing or when there is no game whose id and
        // package name could be sent.
        if (isClosed || game == null) return

        binding.mDetailLoadLayout.startLoading(true)
        val api = GameApi.getInstance()
        api.getGameDetail(game?.id, game?.packageName, mActivity, object : ApiCallback<JBeanGameDetail>() {
            override fun onOk(bean: JBeanGameDetail?) {
                // Drops a response that arrives after the screen has closed, so no views are bound
                // on a dead activity.
                if (isClosed) return
                gameDetailResponse = bean
                detailData = gameDetailResponse?.data
                // Replaces the intent item with the server's detail object. From then on, favorite
                // updates and tab fragments use the loaded instance.
                game = detailData?.detail
                bindGameDetail(game, bean, true)
            }

            override fun onNg(errCode: Int, errMsg: String) {
                binding.mDetailLoadLayout.onNg(true, errMsg)
                // Error code 0 is shown as a missing game with its own text and icon. Other codes
                // keep the server's errMsg.
                if (errCode == 0) {
                    binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                    binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(loginSubscription)
        RxBus.dispose(favoriteSubscription)
        collectReceiver?.let {
            unregisterReceiver(it)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindGameDetail(game: BeanGame?, detailBean: JBeanGameDetail?, isDetail: Boolean) {
        binding.tvTitle.text = game?.notNullTitle
        binding.tvGameName.text = game?.notNullTitle

        if (isDetail) {
            this.game?.let { gameValue ->
                ImageLoader.loadRounded(
                    mActivity,
                    gameValue.verticalPic,
                    binding.ivGameIcon,
                    8f,
                    R.drawable.shape_place_holder_f0_10
                )
                binding.ivCollection.isSelected = gameValue.isFavorite

                // Without a title image the header switches to a light layout. It gets a white
                // background, dark text colours, scrollable tabs without side margins, a 24dp
                // bottom margin on the icon, a visible content line and a hidden shadow. Otherwise
                // the image is loaded into the album view.
                hasTitleImg = !TextUtils.isEmpty(gameValue.titleimg)
                if (!hasTitleImg) {
                    binding.albumImage.setBackgroundResource(R.color.white)
                    binding.albumImage.foreground = null
                    binding.tvGameName.setTextColor(mActivity.resources.getColor(R.color.color_111111))
                    binding.tvYou.setTextColor(mActivity.resources.getColor(R.color.color_12))
                    binding.tvUShare.setTextColor(mActivity.resources.getColor(R.color.color_12))
                    binding.tvDescribe.setTextColor(mActivity.resources.getColor(R.color.color_12))
                    binding.tvScore.setTextColor(mActivity.resources.getColor(R.color.color_0AB965))
                    binding.tvScoreCommentNum.setTextColor(mActivity.resources.getColor(R.color.color_86))
                    binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

                    (binding.tabLayout.layoutParams as LinearLayout.LayoutParams).apply {
                        leftMargin = 0
                        rightMargin = 0
                    }

                    (binding.ivGameIcon.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                        DensityUtil.dp2px(24f)

                    binding.contentLine.visibility = View.VISIBLE
                    binding.albumShadow.visibility = View.GONE
                } else {
                    ImageLoader.load(mActivity, gameValue.titleimg, binding.albumImage, 0)
                }

                setupScrollListener()
            }

            detailData?.let { data ->
                if (data.cmtSum > 0) {
                    binding.llScore.visibility = View.VISIBLE
                    binding.tvScoreCommentNum.text = "${data.cmtSumText}评价"
                    binding.tvScore.text = data.detail?.score
                } else {
                    binding.llScore.visibility = View.GONE
                }

                data.detail?.upInfo?.avatar?.let { upAvatar ->
                    ImageLoader.loadAvatar(mActivity, upAvatar, binding.upAvatarIv)
                }

                // The uploader row is shown only when the detail carries upInfo. The avatar above
                // is loaded only when that info has one.
                val upInfo = data.detail?.upInfo
                if (upInfo == null) {
                    binding.llUpLayout.visibility = View.GONE
                } else {
                    binding.llUpLayout.visibility = View.VISIBLE
                }
            }

            // The download button is given a 16 text size and a 44dp height before init binds it
            // to the loaded game.
            this.game?.let { gameValue ->
                binding.mDownloadButton.setTextSize(16f)
                binding.mDownloadButton.height = DensityUtil.dp2px(44f)
                binding.mDownloadButton.init(mActivity, gameValue)
            }

            // The tabs are rebuilt after every successful load, so a reload replaces the fragments
            // rather than adding to them.
            showDetailTabs()
        }
    }

    fun setupScrollListener() {
        // The toolbar always gets a white background. Only the branch with a title image then
        // makes it transparent.
        binding.mToolbar.setBackgroundResource(R.color.white)

        if (!hasTitleImg) {
            binding.ivCollection.setImageResource(R.drawable.selector_detail_favorite_black)
            binding.ivDetailMore.setImageResource(R.drawable.ic_detail_more_black)
            binding.ivBack.setImageResource(R.mipmap.ic_detail_toolbar_back_black)
            binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.black))

            // Without a header image the icons stay black. This listener only toggles the divider
            // line and the toolbar title.
            binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset == 0 || Math.abs(verticalOffset) < appBarLayout.totalScrollRange) {
                    binding.titleLine.visibility = View.GONE
                } else {
                    binding.titleLine.visibility = View.VISIBLE
                }
                // The ratio is the collapsed fraction. With totalScrollRange 400, an offset of
                // -100 gives 0.25 and the title shows, while -80 gives 0.2 and it hides.
                val alphaRatio = (abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange).toFloat()
                if (alphaRatio >= 0.25f) {
                    binding.tvTitle.visibility = View.VISIBLE
                } else {
                    binding.tvTitle.visibility = View.GONE
                }
            }
            return
        }

        // With a header image the toolbar starts transparent and fades in while collapsing
        binding.mToolbar.background.mutate().alpha = 0
        binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val alphaRatio = (abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange).toFloat()
            // Alpha follows the collapse. With a range of 400 and an offset of -200 the ratio is
            // 0.5, and 127.5 rounds to 128.
            binding.mToolbar.background.mutate().alpha = (255 * alphaRatio).roundToInt()

            // The switch to dark icons, black title and light status bar happens only strictly
            // above half collapse. At exactly 0.5 the white set stays.
            if (alphaRatio > 0.5f) {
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
            ActivityUtil.setStatusBarLightMode(mActivity, alphaRatio > 0.5f)

            // The tab strip keeps its rounded white top while the header is still partly open, and
            // turns flat white once the bar is pinned.
            if (verticalOffset == 0 || Math.abs(verticalOffset) < appBarLayout.totalScrollRange) {
                binding.titleLine.visibility = View.GONE
                binding.llTabLayout.setBackgroundResource(R.drawable.shape_white_top_co24)
            } else {
                binding.titleLine.visibility = View.VISIBLE
                binding.llTabLayout.setBackgroundResource(R.color.white)
            }

            if (alphaRatio >= 0.25f) {
                binding.tvTitle.visibility = View.VISIBLE
            } else {
                binding.tvTitle.visibility = View.GONE
            }
        }
    }

    fun showDetailTabs() {
        // Ends the loading state and clears the old tabs and pages before adding the details
        // fragment, built from detailData, and the comment fragment, built from game.
        binding.mDetailLoadLayout.onOk()
        binding.viewPager.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        tabLayout.removeAllTabs()
        pagerAdapter.clear()
        pagerAdapter.notifyDataSetChanged()
        pagerAdapter.addItem(WhaleCloudGameDetailFragment.newInstance(detailData), mActivity.resources.getString(R.string.details))
        val whaleCloudCommentFragment: WhaleCloudCommentFragment = WhaleCloudCommentFragment.newInstanceFromGame(game, true, true)
        pagerAdapter.addItem(whaleCloudCommentFragment, "评价")
        setupViewPager()
    }

    override fun setupViewPager() {
        // The page listener moves the tab indicator during swipes and selects the matching tab
        // once a page settles.
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val count = pagerAdapter.count
        for (i in 0 until count) {
            // Adds one custom-view tab per adapter page and titles it from the adapter. Only the
            // first tab starts in the selected text style.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_item_simulator_detail))
            val tvTitle: TextView? = tabLayout.getTabAt(i)?.customView?.findViewById(R.id.tvTitle)
            tvTitle?.text = pagerAdapter.getPageTitle(i)
            if (i == 0 && tvTitle != null) {
                tvTitle.setTextAppearance(mActivity, R.style.tab_fc_select_style)
            }
        }

        // Selecting a tab swaps the text styles between the selected and normal tabs and scrolls
        // the pager to that page with animation. A tab missing its custom view gets one first.
        tabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_detail)
                }
                val tvTitle: TextView? = tab.customView?.findViewById(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_fc_select_style)

                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_detail)
                }
                val tvTitle: TextView? = tab.customView?.findViewById(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_fc_normal_style)
            }
        })
    }

    fun checkTabByPosition(position: Int) {
        // Switches to the page at the given index with animation. The tab listener updates the
        // highlighted tab.
        viewPager?.setCurrentItem(position, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 2222 the returned "is_favorite" extra is applied. It defaults to the current
        // value, so a result without that extra leaves the flag as it was.
        if (requestCode == 2222 && data != null) {
            game?.let { gameValue ->
                gameValue.setFavorite(data.getBooleanExtra("is_favorite", gameValue.isFavorite))
                binding.ivCollection.isSelected = gameValue.isFavorite
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come before parseIntent, so that parseIntent reads the new item instead
        // of the one the activity was first started with.
        setIntent(intent)
        parseIntent()
        loadDetail()
    }
}
