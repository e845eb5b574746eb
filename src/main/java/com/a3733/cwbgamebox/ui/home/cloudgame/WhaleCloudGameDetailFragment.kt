/*
 * Fills a cloud game detail page from a JBeanGameDetail.DataBean that newInstance stores in the
 * fragment arguments under "item" and readArguments reads back. onViewCreated fills each section
 * in turn (intro, screenshot strip, category tags, warning hint, preview comments, detail info,
 * recommended games) and hides any section whose data is empty. initListener wires the click
 * handlers on fixed views before any binding runs, and initRxBus then listens for BeanComment
 * events to keep the shown comments' like state current. onDestroyView disposes that bus
 * subscription.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.promo.FirstCouponManager
import util.ActivityUtil
import util.DensityUtil
import util.ViewUtils
import cn.luhaoming.libraries.photoviewer.PhotoInfo
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.adapter.SimulatorGameDetailInfoAdapter
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.GameDetailInfo
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.cwbgamebox.ui.gamedetail.UpGameDetailPicsActivity
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.cwbgamebox.widget.rvmanager.TotalWidthLayoutManager
import com.a3733.gamebox.adapter.CwbGameScreenshotsAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameCate
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.FragmentWhaleCloudGameDetailBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.ui.index.BtnGMListActivity
import com.a3733.gamebox.ui.index.BtnSpeedupGameListActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import bus.RxBus
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class WhaleCloudGameDetailFragment : BaseVBFragment<FragmentWhaleCloudGameDetailBinding>() {

    /**
     * Stays null until readArguments runs; while it is null, onViewCreated returns early and every
     * section keeps its layout defaults.
     */
    private var detailData: JBeanGameDetail.DataBean? = null
    private var screenshotAdapter: CwbGameScreenshotsAdapter? = null
    private var detailInfoAdapter: SimulatorGameDetailInfoAdapter? = null // 详细信息
    private var commentAdapter: GameCommentAdapter? = null
    private var rxBusSubscription: Disposable? = null
    /**
     * Holds the info_internal entries for the full info dialog opened from tvCheckAllInfo; it is
     * cleared before refilling, so binding again does not duplicate entries.
     */
    private var detailInfoList: ArrayList<GameDetailInfo> = arrayListOf()

    companion object {
        // The bean goes in through putSerializable, so it must be Serializable; a null bean is
        // allowed and leads to the early return in onViewCreated.
        fun newInstance(mDataBean: JBeanGameDetail.DataBean?): WhaleCloudGameDetailFragment {
            val args = Bundle()
            args.putSerializable("item", mDataBean)
            val fragment = WhaleCloudGameDetailFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_whale_cloud_game_detail

    override fun readArguments() {
        val args = arguments
        // Casting to a nullable type means a missing "item" key yields null instead of throwing.
        detailData = args?.getSerializable("item") as JBeanGameDetail.DataBean?
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Returning here also skips initListener and initRxBus, so no click handlers or bus
        // updates exist without detail data.
        val mDetail = detailData?.detail ?: return

        // This must run before the screenshot branch below, because performClick on ivIntroDown
        // only expands the intro once its click listener has been subscribed.
        initListener()

        // 游戏介绍
        if (TextUtils.isEmpty(mDetail.originalNewstext)) {
            binding.llGameIntro.visibility = View.GONE
        } else {
            binding.llGameIntro.visibility = View.VISIBLE
            binding.tvIntro.text = mDetail.newstext
        }

        // 图片列表
        if (mDetail.morepic != null && !CollectionUtils.isEmpty(mDetail.morepic.big)) {
            // 游戏截图
            binding.rvImages.visibility = View.VISIBLE
            val beanGame = mDetail
            screenshotAdapter = CwbGameScreenshotsAdapter(mActivity, true).apply {
                setOnItemClickedListener(object : CwbGameScreenshotsAdapter.OnItemClickedListener {
                    override fun onItemClick(v: View, pos: Int) {
                        // Collects each screenshot's on-screen rectangle so the image viewer can
                        // open from it; findViewByPosition returns null for rows that are not laid
                        // out, so those items keep an empty Rect.
                        val rv: RecyclerView = binding.rvImages
                        val llm = rv.layoutManager as LinearLayoutManager
                        val mList = screenshotAdapter?.items as ArrayList<PhotoInfo>
                        mList.let {
                            for (i in 0 until it.size) {
                                val cardView = llm.findViewByPosition(i)
                                val rect = Rect()
                                cardView?.let { item ->
                                    llm.findViewByPosition(i)?.getGlobalVisibleRect(rect)
                                }
                                // Every PhotoInfo gets bounds, an all-zero Rect when its view was
                                // off screen, before the whole list and the tapped position go to
                                // ImageViewerActivity.
                                it[i].setBounds(rect)
                            }
                            ImageViewerActivity.start(mActivity, it, pos)
                        }
                    }

                    // Opens the full picture page only when the game id is non-null; with a null
                    // id the tap does nothing.
                    override fun onMoreClick() {
                        beanGame.id?.let { id ->
                            UpGameDetailPicsActivity.start(
                                mActivity,
                                id,
                                beanGame
                            )
                        }
                    }
                })
            }
            // Kept as a local so the delayed check below can read totalWidth, the summed width of
            // the laid-out screenshots.
            val layoutManager = TotalWidthLayoutManager(mActivity)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            binding.rvImages.setLayoutManager(layoutManager)
            binding.rvImages.adapter = this.screenshotAdapter
            binding.rvImages.isNestedScrollingEnabled = false

            (binding.rvImages.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            (binding.rvImages.itemAnimator as SimpleItemAnimator).changeDuration = 0

            this.screenshotAdapter?.setData(mDetail)

            // Runs after 1000 ms so the strip has had time to lay out before totalWidth is read.
            // Example: screen width 1080 px and dp2px(50f) = 150 px give a limit of 930; a total
            // width of 1200 hides ivShowMore, while a width of 800 shows it and drops the adapter
            // footer.
            binding.rvImages.postDelayed({
                if (layoutManager.totalWidth > ScreenUtils.getScreenWidth() - DensityUtil.dp2px(50f)) {
                    binding.ivShowMore.visibility = View.GONE
                } else {
                    binding.ivShowMore.visibility = View.VISIBLE
                    this.screenshotAdapter?.setShowFooter(false)
                    this.screenshotAdapter?.notifyDataSetChanged()
                }
            }, 1000)
        } else {
            binding.rvImages.visibility = View.GONE
            // 模拟器没有游戏图片截图，处理一下
            binding.ivIntroDown.performClick()
        }

        bindTags(mDetail)

        // 警告按钮
        if (TextUtils.isEmpty(mDetail.characteristic)) {
            binding.warmHintLayout.visibility = View.GONE
        } else {
            binding.warmHintLayout.visibility = View.VISIBLE
            // Html.fromHtml followed by toString strips the markup, so the hint view receives
            // plain text.
            binding.warmHintExLayout.setContent(Html.fromHtml(mDetail.characteristic).toString())
        }

        detailData?.let {
            // 评论
            if (it.commentList != null && it.commentList.size > 0) {
                binding.clCommentLayout.visibility = View.VISIBLE
                // The "check all" link appears only when the server total is above 4; a total of 5
                // shows it and a total of 4 hides it.
                if (it.cmtSum > 4) {
                    binding.tvCheckAllComment.visibility = View.VISIBLE
                } else {
                    binding.tvCheckAllComment.visibility = View.GONE
                }
                // A cmtSumText of "12" becomes "(12)"; an empty value leaves the label blank
                // instead of showing "()".
                val tvCommentNumTextContent =
                    if (!TextUtils.isEmpty(it.cmtSumText)) "(${it.cmtSumText})" else ""
                binding.tvCommentNum.text = tvCommentNumTextContent
                commentAdapter = GameCommentAdapter(mActivity, 103).apply {
                    isPcCloud = true
                    game = mDetail
                }
                // With no item animator, the notifyItemChanged calls made from the bus
                // subscription redraw rows without animating.
                binding.rvComment.itemAnimator = null
                commentAdapter?.setEnableFooter(false)
                binding.rvComment.layoutManager = LinearLayoutManager(mActivity)
                binding.rvComment.isNestedScrollingEnabled = false
                binding.rvComment.adapter = commentAdapter
                commentAdapter?.addItems(it.commentList, true)
            } else {
                binding.clCommentLayout.visibility = View.GONE
            }

            // 游戏信息
            if (it.detail != null && it.detail?.otherinfo != null) {
                // The section is shown only when info_exterior has entries; those fill the visible
                // list, while info_internal is kept in detailInfoList for the full dialog.
                if (!CollectionUtils.isEmpty(it.detail?.otherinfo?.info_exterior)) {
                    detailInfoList.clear()
                    detailData?.detail?.otherinfo?.info_internal?.let { data ->
                        detailInfoList.addAll(data)
                    }
                    binding.clDetailInfo.visibility = View.VISIBLE
                    detailInfoAdapter = SimulatorGameDetailInfoAdapter(
                        mActivity,
                        mDetail,
                    ).apply {
                        setEnableFooter(false)
                    }
                    binding.rvDetailInfo.layoutManager =
                        LinearLayoutManager(mActivity)
                    // Adds 13 dp spacing between the info rows.
                    binding.rvDetailInfo.addItemDecoration(
                        RecycleViewItemDecoration(
                            DensityUtil.dp2px(
                                13f
                            ), 0, false
                        )
                    )
                    binding.rvDetailInfo.isNestedScrollingEnabled = false
                    binding.rvDetailInfo.adapter = detailInfoAdapter
                    detailInfoAdapter?.addItems(it.detail?.otherinfo?.info_exterior, true)

                    // The tip text comes from upInfo.up.desc; when it is empty or missing, the tip
                    // is hidden.
                    val desc = it.upInfo?.up?.desc
                    if (!TextUtils.isEmpty(desc)) {
                        binding.tvDetailInfoTip.text = desc
                        binding.tvDetailInfoTip.visibility = View.VISIBLE
                    } else {
                        binding.tvDetailInfoTip.visibility = View.GONE
                    }
                } else {
                    binding.clDetailInfo.visibility = View.GONE
                }
            } else {
                binding.clDetailInfo.visibility = View.GONE
            }

            // 推荐游戏
            if (CollectionUtils.isEmpty(it.likeds)) {
                binding.llRecommendGame.visibility = View.GONE
            } else {
                binding.llRecommendGame.visibility = View.VISIBLE
                // A span count of 3 in a horizontal grid gives three rows that scroll sideways, so
                // 7 games fill columns of 3, 3 and 1.
                binding.rvRecommendGame.layoutManager =
                    GridLayoutManager(mActivity, 3, GridLayoutManager.HORIZONTAL, false)
                binding.rvRecommendGame.itemAnimator = null
                binding.rvRecommendGame.isNestedScrollingEnabled = false
                val upGameListAdapter = UpGameListAdapter(mActivity)
                upGameListAdapter.type = 5
                upGameListAdapter.btnStatus = 1
                upGameListAdapter.setEnableFooter(false)
                binding.rvRecommendGame.adapter = upGameListAdapter
                upGameListAdapter.addItems(it.likeds, true)
            }
        }

        initRxBus()
    }

    /**
     * Builds one bordered, clickable chip per otherCate entry inside mGameLayoutTag, and hides the
     * whole scroller when the list is empty.
     */
    fun bindTags(otherGameBean: BeanGame?) {
        val otherCate = otherGameBean?.otherCate
        val visibility = if (isEmpty(otherCate)) View.GONE else View.VISIBLE
        binding.mGameTagHsv.visibility = visibility
        if (visibility == View.GONE) return
        val linLayoutTag = binding.mGameLayoutTag
        // Clearing first means a second call replaces the chips instead of appending to them.
        linLayoutTag.removeAllViews()
        otherCate?.let {
            for ((i, bean) in otherCate.withIndex()) {
                val layout = LinearLayout(mActivity)
                layout.gravity = Gravity.CENTER
                layout.setBackgroundResource(R.drawable.stroke_e0_r4)
                layout.setPadding(
                    DensityUtil.dp2px(8f), DensityUtil.dp2px(
                        4f
                    ), DensityUtil.dp2px(8f), DensityUtil.dp2px(4f)
                )
                val tv = TextView(mActivity)
                tv.text = bean.title
                tv.gravity = Gravity.CENTER
                tv.textSize = 11f
                // Puts 3 dp between the title and the arrow drawable on its right.
                tv.compoundDrawablePadding = DensityUtil.dp2px(3f) // 文字与图标间距
                tv.setTextColor(mActivity.resources.getColor(R.color.color_77))
                val arrow = mActivity.resources.getDrawable(R.mipmap.arrow_fc_detail_tag)
                // A drawable set through setCompoundDrawables needs explicit bounds to appear, so
                // its intrinsic minimum size is used.
                arrow.setBounds(0, 0, arrow.minimumWidth, arrow.minimumHeight)
                tv.setCompoundDrawables(null, null, arrow, null)
                layout.addView(tv)
                linLayoutTag.addView(layout)

                // With 3 tags, chip 0 gets no left margin, chip 1 gets a 6 dp left margin, and
                // chip 2 gets 6 dp on both left and right. A single tag takes the first branch and
                // gets no right margin.
                if (i > 0) {
                    ViewUtils.setMarginLeft(layout, DensityUtil.dp2px(6f))
                    if (i == otherCate.size - 1) {
                        ViewUtils.setMarginRight(layout, DensityUtil.dp2px(6f))
                    }
                } else {
                    ViewUtils.setMarginLeft(layout, 0)
                }

                // Taps are routed in order: a title equal to the accelerated_version string opens
                // the speed-up list; otherwise classid "43" opens the GM list; otherwise the
                // category page opens with the tag id and title. A second tap within 500 ms is
                // dropped.
                RxView.clicks(layout).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                    if (getString(R.string.accelerated_version) == bean.title) {
                        BtnSpeedupGameListActivity.start(mActivity)
                    } else {
                        if ("43" == detailData?.detail?.classid) {
                            ActivityUtil.startActivity(mActivity, BtnGMListActivity::class.java)
                        } else {
                            val beanGameCate = BeanGameCate()
                            beanGameCate.title = bean.title
                            SecondClassifyActivity.start(
                                mActivity,
                                "",
                                bean.id,
                                0,
                                bean.title
                            )
                        }

                    }

                }

            }
        }
    }

    fun initListener() {
        // Expands the intro: hides the arrow, sets new padding and lifts the line limit so the
        // full text shows.
        RxView.clicks(binding.ivIntroDown).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            binding.ivIntroDown.visibility = View.GONE
            binding.llGameIntro.setPadding(
                DensityUtil.dp2px(18f),
                DensityUtil.dp2px(12f),
                DensityUtil.dp2px(18f),
                DensityUtil.dp2px(5f)
            )
            binding.tvIntro.maxLines = Int.MAX_VALUE
        }

        // Hands the game to CommentUtils, which decides whether the user may write a comment.
        RxView.clicks(binding.tvToComment).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            CommentUtils.checkCommentPermission(
                mActivity,
                detailData?.detail
            )
        }

        RxView.clicks(binding.tvCheckAllComment).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Switches the host activity to tab position 1 when the host is either known
                // detail activity; any other host ignores the tap.
                if (mActivity is WhaleCloudGameDetailActivity) {
                    val tabActivity = mActivity as WhaleCloudGameDetailActivity
                    tabActivity.checkTabByPosition(1)
                } else if (mActivity is PcCloudGameDetailActivity) {
                    val tabActivity = mActivity as PcCloudGameDetailActivity
                    tabActivity.checkTabByPosition(1)
                }
            }

        RxView.clicks(binding.tvCheckAllInfo).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Shows the full info dialog with the info_internal list collected in
                // onViewCreated.
                val firstCouponManager = FirstCouponManager.getInstance()
                firstCouponManager.showSimulatorDetailInfo(
                    mActivity,
                    detailData?.detail,
                    detailInfoList
                )
            }

        // Opens the full picture page for the current game, matching onMoreClick in the screenshot
        // adapter.
        RxView.clicks(binding.ivShowMore).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            detailData?.detail?.let { game ->
                UpGameDetailPicsActivity.start(
                    mActivity,
                    game.id,
                    game
                )
            }
        }
    }

    fun initRxBus() {
        // Each BeanComment posted on the bus is matched against the preview comments; the
        // subscription is kept so onDestroyView can dispose it.
        rxBusSubscription = RxBus.getDefault()
            .toObservable(
                BeanComment::class.java
            )
            .subscribe { refreshCommentList ->
                commentAdapter?.run {
                    // Compares every shown comment by commentId, copies isSupport and supportCount
                    // from the event and redraws only the matching row; when there is no adapter
                    // (no preview comments), nothing happens.
                    items?.forEachIndexed { index, item ->
                        val commentBean = item as BeanComment
                        if (commentBean.commentId == refreshCommentList.commentId) {
                            commentBean.isSupport = refreshCommentList.isSupport
                            commentBean.supportCount = refreshCommentList.supportCount
                            commentAdapter?.notifyItemChanged(index)
                        }
                    }
                }
            }
    }

    override fun onDestroyView() {
        // Disposing before super stops bus events from reaching the adapter and binding of a
        // destroyed view.
        rxBusSubscription?.dispose()
        rxBusSubscription = null
        super.onDestroyView()
    }

}
