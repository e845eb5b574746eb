/*
 * Builds the general detail tab of a game page from one game detail record passed in through the
 * fragment arguments. After the view is created, onViewCreated registers bus listeners and click
 * handlers, sets up the welfare and open-server lists, then calls initView, which shows or hides
 * each section depending on whether its data is present. initView also starts a network request
 * for recommended and same-developer games, which fills those two sections when it succeeds. The
 * comment list created by bindTopComments is shared with the bus listeners, which update support
 * counts, delete comments and rename authors in place. Requests to jump to the full comment tab
 * are passed up to whichever parent fragment or activity hosts this fragment.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import image.ImageLoader
import util.ActivityUtil
import util.DensityUtil
import util.ViewUtils
import app.event.CommentRef
import app.event.NicknameChange
import bus.RxBus
import app.account.IndexConfig
import app.account.UserManager
import app.clone.GameActionUtils
import app.api.ApiCallback
import app.api.GameApi
import app.promo.GameBoxUtils
import app.promo.FirstCouponManager
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseAdapter
import com.a3733.cwbgamebox.adapter.DetailOpenServerInnerAdapter
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.adapter.GameDetailOnlyWelfareAdapter
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.cwbgamebox.ui.gamedetail.UpCompanyGamesActivity
import com.a3733.cwbgamebox.ui.home.simulator.SimulatorGameDetailActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.adapter.CwbGameReCommendAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameCate
import com.a3733.gamebox.bean.BeanStatistics
import com.a3733.gamebox.bean.CommonDetailRecdData
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.bean.JBeanGameDetail.DataBean
import com.a3733.gamebox.bean.JBeanGameDetail.ExtraInfo
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.FragmentCommonGameDetailBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.ui.index.BtnGMListActivity
import com.a3733.gamebox.ui.index.BtnSpeedupGameListActivity
import com.a3733.gamebox.ui.question.QuestionActivity
import com.a3733.gamebox.widget.RadiusTextView
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.CollectionUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class CommonGameDetailFragment : BaseVBFragment<FragmentCommonGameDetailBinding>() {

    /**
     * Read from the "boolean" argument; when false the screenshot block is hidden in initView.
     */
    private var showAlbum = false
    /**
     * The whole detail record shared by every binder and click handler; it stays null when no
     * "item" argument was supplied, and initView then binds nothing.
     */
    private var gameDetailData: DataBean? = null
    private var welfareAdapter: GameDetailOnlyWelfareAdapter? = null
    private var openServerAdapter: DetailOpenServerInnerAdapter? = null
    /**
     * Created only when there are top comments, so the bus listeners that read it do nothing until
     * bindTopComments has run.
     */
    private var commentAdapter: GameCommentAdapter? = null

    companion object {
        /**
         * The "item" and "boolean" keys must match the ones readArguments reads back.
         */
        fun newInstance(bean: DataBean?, isShowAlbum: Boolean): CommonGameDetailFragment {
            val fragment = CommonGameDetailFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("item", bean)
                putBoolean("boolean", isShowAlbum)
            }
            return fragment
        }
    }

    override fun readArguments() {
        arguments.run {
            // A missing arguments bundle leaves both the record and the album flag at null and
            // false.
            gameDetailData = this?.getSerializable("item") as DataBean?
            showAlbum = this?.getBoolean("boolean", false) == true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_game_detail
    }

    /**
     * Listeners are registered before initView so later bus events and clicks reach the views this
     * method is about to fill.
     */
    override fun onViewCreated(v: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        initRxBus()
        initListener()

        welfareAdapter = GameDetailOnlyWelfareAdapter(mActivity).apply {
            // The id is turned into text with Kotlin's nullable toString, so a missing detail
            // gives the adapter the text "null".
            gameId = gameDetailData?.detail?.id.toString()
            setEnableFooter(false)
        }
        binding.rvOnlyWelfare.run {
            val count = itemDecorationCount
            repeat(count) {
                removeItemDecorationAt(it)
            }
            // Adds 12dp spacing between the welfare rows.
            val offset = DensityUtil.dp2px(12f)
            addItemDecoration(RecycleViewItemDecoration(offset, 0, true))
        }
        binding.rvOnlyWelfare.layoutManager = LinearLayoutManager(mActivity)
        // Nested scrolling is off so this list scrolls with the outer page instead of on its own.
        binding.rvOnlyWelfare.isNestedScrollingEnabled = false
        binding.rvOnlyWelfare.adapter = welfareAdapter

        openServerAdapter = DetailOpenServerInnerAdapter(mActivity).apply { setEnableFooter(false) }
        // Open-server entries are laid out two per row.
        binding.openServerRv.layoutManager = GridLayoutManager(mActivity, 2)
        binding.openServerRv.run {
            val count = itemDecorationCount
            repeat(count) {
                removeItemDecorationAt(it)
            }
            val offset = DensityUtil.dp2px(12f)
            val spaceV = DensityUtil.dp2px(9f)
            addItemDecoration(RecycleViewItemDecoration(offset, spaceV, false))
        }
        // Sets 12dp side padding and 10dp top padding while keeping the bottom padding the layout
        // already has.
        binding.openServerRv.setPadding(
            DensityUtil.dp2px(12f), DensityUtil.dp2px(10f),
            DensityUtil.dp2px(12f), binding.openServerRv.paddingBottom
        )
        binding.openServerRv.isNestedScrollingEnabled = false
        binding.openServerRv.adapter = openServerAdapter
        initView(gameDetailData)
    }

    private fun initListener() {
        // Every click handler below uses throttleFirst, so only the first tap within each second
        // is acted on.
        RxView.clicks(binding.tvInfoFeedback)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Feedback form parameters; a missing detail value becomes the text "null" through
                // the nullable toString.
                val map = HashMap<String, String>()
                map["title"] = gameDetailData?.detail?.title.toString()
                map["game_id"] = gameDetailData?.detail?.id.toString()
                map["class_id"] = gameDetailData?.detail?.classid.toString()
                WebViewActivity.startForFeedback(mActivity, IndexConfig.getInstance().canRaffle, map)
            }

        RxView.clicks(binding.tvOnlyWelfare)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // This handler and the one for the more icon open the same platform welfare
                // dialog.
                FirstCouponManager.getInstance().showPlatformFuliDialog(mActivity, gameDetailData)
            }

        RxView.clicks(binding.ivOnlineFuliMore)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                FirstCouponManager.getInstance().showPlatformFuliDialog(mActivity, gameDetailData)
            }

        RxView.clicks(binding.tvOpenServerDy)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                FirstCouponManager.getInstance().showDetailOpenServer(mActivity, gameDetailData?.detail)
            }

        RxView.clicks(binding.tvGameQa)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                QuestionActivity.start(mActivity, gameDetailData?.detail)
            }

        RxView.clicks(binding.tvToComment)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                CommentUtils.checkCommentPermission(mActivity, gameDetailData?.detail)
            }

        // The check-all link, the count and the comment label below all jump to the comment tab
        // through notifyParentCheckCommentTab.
        RxView.clicks(binding.tvCheckAllComment)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                notifyParentCheckCommentTab()
            }

        RxView.clicks(binding.tvCommentNum)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                notifyParentCheckCommentTab()
            }

        RxView.clicks(binding.tvComment)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                notifyParentCheckCommentTab()
            }

        RxView.clicks(binding.mDetailInfoOutLayout.getCheckAllInfoTv())
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Without a record there is nothing to show on the intro page, so the click is
                // ignored.
                if (gameDetailData == null) return@subscribe
                GameIntroActivity.start(
                    mActivity,
                    gameDetailData,
                    binding.tvGameIntroduction.text.toString()
                )
            }

        RxView.clicks(binding.tvGameIntroduction)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                GameIntroActivity.start(
                    mActivity,
                    gameDetailData,
                    binding.tvGameIntroduction.text.toString()
                )
            }

        RxView.clicks(binding.tvRechargeCourse)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The button is shown only when this URL is non-empty (see initView).
                WebViewActivity.start(mActivity, gameDetailData?.extraInfo?.payTutorialsUrl)
            }
    }

    private fun initRxBus() {
        // Each comment posted on the bus is handed with the current comment adapter to
        // GameActionUtils.updateCommentSupport.
        commentSubscription = RxBus.getDefault()
            .toObservable(BeanComment::class.java)
            .subscribe { comment: BeanComment? ->
                GameActionUtils.updateCommentSupport(commentAdapter, comment!!)
            }

        // Removes a deleted comment from the list: it scans every item and keeps the last one
        // whose sourceId and commentId both match the event.
        deleteCommentSubscription = RxBus.getDefault()
            .toObservable(CommentRef::class.java)
            .subscribe { commentRef: CommentRef? ->
                var delComment: BeanComment? = null
                if (commentRef != null) {
                    val items = commentAdapter?.items
                    if (items != null) {
                        for (comment: BeanComment? in items) {
                            if (comment?.sourceId == commentRef.sourceId && comment?.commentId == commentRef.commentId) {
                                delComment = comment
                            }
                        }
                    }
                }
                // Nothing is removed when the event is null, the list does not exist yet, or no
                // item matches.
                if (delComment != null) {
                    commentAdapter?.removeItemAndNotify(delComment)
                }
            }

        // Applies a nickname change to comments already on screen.
        userInfoSubscription = RxBus.getDefault()
            .toObservable(NicknameChange::class.java)
            .subscribe { nicknameChange: NicknameChange? ->
                if (nicknameChange == null) return@subscribe
                val items = commentAdapter?.items
                if (items != null) {
                    for (bean in items) {
                        // Renames only comments written by the signed-in user that still carry the
                        // old nickname; other authors with that nickname are left alone.
                        if (bean?.user?.userId == UserManager.getInstance().userId && bean?.user?.nickname == nicknameChange.nickname) {
                            bean?.user?.nickname = nicknameChange.newNickname
                        }
                    }
                }
                // The list is refreshed after every nickname event, whether or not any item
                // changed.
                commentAdapter?.notifyDataSetChanged()
            }
    }

    // 初始化加载UI
    fun initView(dataBean: DataBean?) {
        // Returns before touching any view when the record or its detail is missing. Some parts
        // below read gameDetailData instead of dataBean, so a caller passing another bean gets
        // those parts from the field.
        val game = dataBean?.detail ?: return
        if (showAlbum) {
            binding.flGameAlbum.visibility = View.VISIBLE
            // Screenshot loading and the more button are handed to GameActionUtils with the album
            // container.
            GameActionUtils.setupScreenshots(
                mActivity,
                game,
                binding.rvImages,
                binding.ivShowMore,
                binding.flGameAlbum
            )
        } else {
            binding.flGameAlbum.visibility = View.GONE
        }

        val id: String = game.id
        // Starts the asynchronous recommendation request; its sections are filled later from the
        // callback.
        loadRecommendGames(id)
        bindCharacteristic(game)
        bindAnnounce(dataBean)

        bindBuildPlugins(dataBean)

        bindNewsText(game)
        bindFuliFeatures(game)
        // Sections that depend on extraInfo keep their layout visibility untouched when extraInfo
        // is null.
        val extraInfo = dataBean.extraInfo
        if (extraInfo != null) {
            bindCateTags(extraInfo)
            bindExclusiveBenefits(extraInfo)
            bindDetailInfo(extraInfo)
            bindTopComments(extraInfo)
            bindOpenServers(extraInfo)

            binding.tvRechargeCourse.visibility = if (!TextUtils.isEmpty(extraInfo.payTutorialsUrl))
                View.VISIBLE else View.GONE
        }
        // For class id "40" the introduction heading is replaced with a fixed text; all other
        // classes use the game_introduction string.
        if ("40" == gameDetailData?.detail?.classid) {
            binding.tvGameIntroduction.text = "UP主语录"
        } else {
            binding.tvGameIntroduction.text =
                mActivity.resources.getString(R.string.game_introduction)
        }

        bindCommentAd()

        val updateContent = gameDetailData?.detail?.updateContent
        // The update notes block is hidden for null or empty update content.
        if (TextUtils.isEmpty(updateContent)) {
            binding.mUpdateContentLayout.visibility = View.GONE
        } else {
            binding.mUpdateContentLayout.visibility = View.VISIBLE
            binding.mUpdateContentLayout.setDataAndUI(
                gameDetailData?.detail?.updateContent
                    .toString()
            )
        }
    }


    private fun bindOpenServers(extraInfo: ExtraInfo) {
        val serverInfo = extraInfo.serverInfo
        // The section title and the list are hidden together when there are no server entries.
        binding.tvOpenServerDy.visibility = if (isEmpty(serverInfo)) View.GONE else View.VISIBLE
        binding.openServerRv.visibility = if (isEmpty(serverInfo)) View.GONE else View.VISIBLE
        if (!isEmpty(serverInfo)) {
            // The entries go through GameBoxUtils.setServerInitTime before they reach the adapter.
            GameBoxUtils.setServerInitTime(serverInfo)
            openServerAdapter?.items = serverInfo
        }
    }

    private fun bindExclusiveBenefits(extraInfo: ExtraInfo) {
        val exclusiveBenefits = extraInfo.exclusiveBenefits
        // Both the welfare block and its list content depend on the same emptiness check.
        binding.llOnlyWelfare.visibility = if (isEmpty(exclusiveBenefits)) View.GONE else View.VISIBLE
        if (!isEmpty(exclusiveBenefits)) {
            welfareAdapter?.items = exclusiveBenefits
        }
    }

    private fun bindFuliFeatures(game: BeanGame) {
        val fuli = StringBuilder()
        // A null features text is appended as an empty string, so a missing value hides the block
        // just like an empty one.
        fuli.append(game.fuFeatures ?: "")
        if (TextUtils.isEmpty(fuli.toString())) {
            binding.clOnlineFuli.visibility = View.GONE
        } else {
            binding.clOnlineFuli.visibility = View.VISIBLE
            binding.tvFuliConntent.text = fuli.toString()
        }
    }

    private fun bindNewsText(game: BeanGame) {
        binding.elJieshao.setContent(game.newstext.toString())
    }

    /**
     * Holds the detail refresh subscription made on the first show, so onDestroyView can dispose
     * it.
     */
    private var gameDetailSubscription: Disposable? = null

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // The refresh listener is registered only once, on the first time the fragment is shown,
        // and not on every visibility change.
        if (isFirstShown) {
            gameDetailSubscription = RxBus.getDefault()
                .toObservable(GameDetailActivity.DetailRefreshEvent::class.java)
                .subscribe { event: GameDetailActivity.DetailRefreshEvent? ->
                    if (event?.commentData != null && gameDetailData?.detail?.id == event.gameId) {
                        // the matching event is not handled here
                    }
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes all four bus subscriptions together with the view, since their handlers write
        // to views and adapters that belong to this view.
        RxBus.dispose(gameDetailSubscription)
        RxBus.dispose(commentSubscription)
        RxBus.dispose(deleteCommentSubscription)
        RxBus.dispose(userInfoSubscription)
    }

    private fun bindCateTags(extraInfo: ExtraInfo?) {
        // The tag row is hidden when there is no extraInfo or no category.
        if (null == extraInfo || CollectionUtils.isEmpty(extraInfo.cateInfo)) {
            binding.introHorizontalTag.visibility = View.GONE
            return
        }

        // The tags themselves come from gameDetailData, not from the parameter, and both are
        // expected to hold the same categories.
        val cateInfo = gameDetailData?.extraInfo?.cateInfo
        binding.introHorizontalTag.visibility = View.VISIBLE
        // Old tags are removed first so that binding again does not add the tags a second time.
        binding.introLayoutTag.removeAllViews()
        val tagPadding = DensityUtil.dp2px(5f)
        if (cateInfo != null) {
            for ((index: Int, bean: DetailTypeBean?) in cateInfo.withIndex()) {
                val tvTag = RadiusTextView(mActivity)
                tvTag.setTextColor(resources.getColor(R.color.color_93999f))
                tvTag.setBackgroundResource(R.drawable.shape_f7f7f8_r4)
                tvTag.text = bean?.title
                tvTag.textSize = 10f
                tvTag.setPadding(tagPadding, tagPadding, tagPadding, tagPadding)
                binding.introLayoutTag.addView(tvTag)
                // Margins: the first tag has none on the left, each later tag gets 6dp on the
                // left, and the last one also gets 6dp on the right. With three tags the spacing
                // is 0, 6, 6+6. A single tag gets no margin at all.
                if (index > 0) {
                    ViewUtils.setMarginLeft(tvTag, DensityUtil.dp2px(6f))
                    if (index == cateInfo.size - 1) {
                        ViewUtils.setMarginRight(tvTag, DensityUtil.dp2px(6f))
                    }
                } else {
                    ViewUtils.setMarginLeft(tvTag, 0)
                }
                RxView.clicks(tvTag).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                    val string: String = getString(R.string.accelerated_version)
                    // A tag whose title equals the accelerated_version string opens the speed-up
                    // game list, whatever class the game is in.
                    if (string == bean?.title) {
                        BtnSpeedupGameListActivity.start(mActivity)
                    } else {
                        val classid = gameDetailData?.detail?.classid
                        // Otherwise a game in class "43" opens the GM list for every tag, and all
                        // other games open the second-level category page for the tag's id and
                        // title.
                        if ("43" == classid) {
                            ActivityUtil.startActivity(
                                mActivity,
                                BtnGMListActivity::class.java
                            )
                        } else {
                            BeanGameCate().setTitle(bean?.title)
                            SecondClassifyActivity.start(
                                mActivity, "",
                                bean?.id, 0, bean?.title, true
                            )
                        }
                    }
                }
            }
        }
    }

    private fun bindDetailInfo(extraInfo: ExtraInfo?) {
        if (null == extraInfo || CollectionUtils.isEmpty(extraInfo.information)) {
            binding.clDetailInfo.visibility = View.GONE
        } else {
            // Copies the privacy URL onto the game detail first, so the detail handed to the info
            // layout carries it.
            if (gameDetailData?.detail != null) {
                gameDetailData?.detail?.privacy_url = extraInfo.privacyUrl
            }
            binding.clDetailInfo.visibility = View.VISIBLE
            binding.mDetailInfoOutLayout.setDataAndUI(mActivity, gameDetailData?.detail, extraInfo)
        }
        // The disclaimer line is handled apart from the info block, so it can show even when there
        // is no information list.
        if (TextUtils.isEmpty(extraInfo?.disclaimers)) {
            binding.tvDetailInfoTip.visibility = View.GONE
        } else {
            binding.tvDetailInfoTip.visibility = View.VISIBLE
            binding.tvDetailInfoTip.text = extraInfo?.disclaimers
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindTopComments(extraInfo: ExtraInfo?) {
        // A null extraInfo leaves the comment section in its layout state.
        if (extraInfo == null) return
        if (!CollectionUtils.isEmpty(extraInfo.topComment)) {
            binding.clCommentLayout.visibility = View.VISIBLE
            try {
                // The check-all link shows for more than 3 comments. A count that cannot be parsed
                // as a number lands in the catch and still shows the link.
                if (extraInfo.commentCount.toLong() > 3) {
                    binding.tvCheckAllComment.visibility = View.VISIBLE
                } else {
                    binding.tvCheckAllComment.visibility = View.GONE
                }
            } catch (e: Exception) {
                binding.tvCheckAllComment.visibility = View.VISIBLE
            }
            binding.tvCommentNum.text = if (!TextUtils.isEmpty(extraInfo.commentCount))
                // Counts of three or more characters are capped: "7" shows "(7)", "99" shows
                // "(99)", and "100" or "1500" shows "(99+)". An empty count shows nothing.
                if (extraInfo.commentCount.length > 2) {
                    "(99+)"
                } else {
                    "(" + extraInfo.commentCount + ")"
                }
            else ""
            // A new adapter is created on each bind and stored in the field that the bus listeners
            // read.
            commentAdapter = GameCommentAdapter(mActivity, 103)
            commentAdapter?.isPcCloud = true
            commentAdapter?.game = gameDetailData?.detail
            // Item animations are turned off for the comment list.
            binding.rvComment.itemAnimator = null
            commentAdapter?.setEnableFooter(false)
            binding.rvComment.layoutManager = LinearLayoutManager(mActivity)
            binding.rvComment.isNestedScrollingEnabled = false
            binding.rvComment.adapter = commentAdapter
            val items = extraInfo.topComment
            // At most the first three top comments are shown: five comments give items 0 to 2, two
            // comments are shown as they are.
            commentAdapter?.addItems(
                if (items.size > 3) items.subList(0, 3)
                else
                    items, true
            )
        } else {
            binding.clCommentLayout.visibility = View.GONE
        }
    }

    private fun bindCommentAd() {
        // An empty or missing ad list hides the ad image.
        if (CollectionUtils.isEmpty(gameDetailData?.adList)) {
            binding.ivCommentAd.visibility = View.GONE
        } else {
            binding.ivCommentAd.visibility = View.GONE
            // Only the first ad in the list is used. Its image is loaded and a tap is passed to
            // JumpHelper.handleAction.
            val adBean = gameDetailData?.adList?.get(0)
            if (adBean != null) {
                ImageLoader.load(
                    mActivity,
                    adBean.bgImgUrl,
                    binding.ivCommentAd
                )
                RxView.clicks(binding.ivCommentAd)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        JumpHelper.handleAction(mActivity, adBean)
                    }
            }
        }
    }

    private var commentSubscription: Disposable? = null
    private var deleteCommentSubscription: Disposable? = null
    private var userInfoSubscription: Disposable? = null

    /**
     * Asks the server for related games; the result is used only when both the record and its
     * detail still exist when it arrives.
     */
    private fun loadRecommendGames(id: String) {
        if (gameDetailData == null) {
            return
        }
        GameApi.getInstance().getRecommendGameDetail(
            id, mActivity,
            object : ApiCallback<CommonDetailRecdData>() {
                override fun onOk(bean: CommonDetailRecdData?) {
                    if (bean?.data == null || gameDetailData?.detail == null) return
                    val data = bean.data
                    // Class "40" games fill the sections from the owner's other games and
                    // same-name games. All other classes use the recommended games and games from
                    // the same developer.
                    if ("40" == gameDetailData?.detail?.classid) {
                        if (data?.upOwnerGame == null || CollectionUtils.isEmpty(
                                data.upOwnerGame?.list
                            )
                        ) {
                            binding.llRecommendGame.visibility = View.GONE
                        } else {
                            binding.llRecommendGame.visibility = View.VISIBLE
                            binding.tvMoreGameRecd.text = bean.data?.upOwnerGame?.title
                            binding.rvRecommendGame.layoutManager =
                                LinearLayoutManager(
                                    mActivity, LinearLayoutManager.HORIZONTAL,
                                    false
                                )
                            // The negative left padding shifts the horizontal row 6dp to the left.
                            binding.rvRecommendGame.setPadding(DensityUtil.dp2px(-6f), 0, 0, 0)
                            val verticalSpace = DensityUtil.dp2px(12f)
                            val horizontalSpace = DensityUtil.dp2px(18f)
                            // Uses 12dp and 18dp spacing for the horizontal owner-games row.
                            binding.rvRecommendGame
                                .addItemDecoration(
                                    RecycleViewItemDecoration(
                                        verticalSpace,
                                        horizontalSpace, true
                                    )
                                )
                            val adapter: HMBaseAdapter<BeanGame> = CwbGameReCommendAdapter(
                                mActivity,
                                R.layout.item_up_game_detail_other_share
                            )
                            adapter.setEnableFooter(false)
                            val beanGames = data.upOwnerGame?.list
                            adapter.addItems(beanGames, true)
                            binding.rvRecommendGame.adapter = adapter
                        }
                        if (data?.sameNameGame == null || CollectionUtils.isEmpty(
                                data.sameNameGame?.list
                            )
                        ) {
                            binding.llSameDevGame.visibility = View.GONE
                        } else {
                            binding.llSameDevGame.visibility = View.VISIBLE
                            binding.tvSameDevGame.text = data.sameNameGame?.title
                            binding.rvSameDevGame.layoutManager = LinearLayoutManager(mActivity)
                            binding.rvSameDevGame.isNestedScrollingEnabled = false
                            binding.rvSameDevGame.setPadding(DensityUtil.dp2px(-6f), 0, 0, 0)
                            val adapter = UpGameListAdapter(mActivity)
                            // The same-name list is shown with adapter type 4 and vertical rows.
                            adapter.type = 4
                            adapter.setEnableFooter(false)
                            adapter.addItems(data.sameNameGame!!.list, true)
                            binding.rvSameDevGame.adapter = adapter
                        }
                    } else {
                        if (data?.recommendGame == null
                            || CollectionUtils.isEmpty(data.recommendGame?.list)
                        ) {
                            binding.llRecommendGame.visibility = View.GONE
                        } else {
                            binding.llRecommendGame.visibility = View.VISIBLE
                            binding.tvMoreGameRecd.text = data.recommendGame?.title

                            // The recommended list is passed through BeanStatistics.addSectionInfo
                            // with its section label before it is bound; the same-developer list
                            // below is bound without this step.
                            val list =
                                BeanStatistics.addSectionInfo(data.recommendGame?.list, "推荐游戏")
                            GameActionUtils.setupRecommendGames(
                                mActivity, list,
                                binding.rvRecommendGame
                            )
                        }

                        if (data?.sameCpGame == null
                            || CollectionUtils.isEmpty(data.sameCpGame?.list)
                        ) {
                            binding.llSameDevGame.visibility = View.GONE
                        } else {
                            binding.llSameDevGame.visibility = View.VISIBLE
                            binding.tvSameDevGame.text = data.sameCpGame?.title
                            // the section's title opens all the company's games
                            binding.tvSameDevGame.setOnClickListener {
                                // The company page gets the game id and a name: the company name
                                // if known, else the section title, else an empty string.
                                UpCompanyGamesActivity.start(mActivity, id,
                                    gameDetailData?.extraInfo?.companyName ?: data.sameCpGame?.title ?: "")
                            }
                            GameActionUtils.setupRecommendGames(
                                mActivity, data.sameCpGame?.list,
                                binding.rvSameDevGame
                            )
                        }
                    }
                }

                // Failures are ignored, so no recommendation view is changed.
                override fun onNg(code: Int, msg: String?) {}
            })
    }

    private fun bindAnnounce(dataBean: DataBean?) {
        if (dataBean?.extraInfo == null) return
        // The notice layout is shown and given the whole record only when the welfare notice is
        // not empty.
        binding.announceLayout.visibility =
            if (isEmpty(dataBean.extraInfo.fuliNotice)) View.GONE else View.VISIBLE
        if (!isEmpty(dataBean.extraInfo.fuliNotice))
            binding.announceLayout.setDataAndUI(mActivity, dataBean)

    }

    private fun bindBuildPlugins(dataBean: DataBean?) {
        if (dataBean?.extraInfo == null) return
        // Same rule as the notice: the plugins layout is shown and bound only when builtInPlugins
        // is not empty.
        binding.buildPluginsLayout.visibility =
            if (isEmpty(dataBean.extraInfo.builtInPlugins)) View.GONE else View.VISIBLE
        if (!isEmpty(dataBean.extraInfo.builtInPlugins))
            binding.buildPluginsLayout.setDataAndUI(mActivity, dataBean)

    }


    private fun bindCharacteristic(game: BeanGame?) {
        if (game == null) return
        val characteristic = game.characteristic
        // The characteristic text is treated as HTML and rendered with Html.fromHtml.
        binding.llCharacteristic.visibility = if (isEmpty(characteristic)) View.GONE else View.VISIBLE
        if (!isEmpty(characteristic)) {
            binding.tvCharacteristic.text = Html.fromHtml(characteristic)
        }
    }

    private fun notifyParentCheckCommentTab() {
        // Passes the comment-tab request to the first host that matches: an album fragment two
        // levels up is checked first, then a simple detail parent, then a simulator detail
        // activity. With none of these the request is dropped.
        val parentFragment = parentFragment
        // present in GameDetailAlbum
        if (parentFragment?.parentFragment != null &&
            parentFragment.parentFragment is CommonGameDetailAlbumFragment
        ) {
            (parentFragment.parentFragment as CommonGameDetailAlbumFragment).checkCommentTab()
        } else if (parentFragment is CommonGameDetailSimpleFragment) {
            parentFragment.checkCommentTab()
        } else if (mActivity is SimulatorGameDetailActivity) {
            (mActivity as SimulatorGameDetailActivity).checkCommentTab()
        }
    }

}
