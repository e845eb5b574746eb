/*
 * Fills one game's detail page from a serialized detail bean passed in the fragment arguments. The
 * page has these sections: intro text, a horizontal screenshot strip, category tags, a feature
 * hint, a comment list, simulator info rows and a grid of similar games. newInstance stores the
 * bean under "item", initData reads it back, and onViewCreated shows or hides each section from
 * it. Click handlers get a 500 ms throttle in initListener. Once the views are built, an RxBus
 * subscription copies support state from posted BeanComment events into the listed comments, and
 * onDestroyView disposes it.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.Drawable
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
import androidx.recyclerview.widget.SimpleItemAnimator
import app.account.SimulatorPluginMagic
import app.promo.FirstCouponManager
import util.ActivityUtil
import util.DensityUtil
import util.ViewUtils
import cn.luhaoming.libraries.photoviewer.PhotoInfo
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.adapter.SimulatorDetailRecommendAdapter
import com.a3733.cwbgamebox.adapter.SimulatorGameDetailInfoAdapter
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
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.bean.JBeanGameDetail.DataBean
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.FragmentSimulatorGameDetailBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.ui.index.BtnGMListActivity
import com.a3733.gamebox.ui.index.BtnSpeedupGameListActivity
import com.juliang.yzb.R
import com.jakewharton.rxbinding2.view.RxView
import app.promo.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import bus.RxBus
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SimulatorGameDetailFragment : BaseVBFragment<FragmentSimulatorGameDetailBinding>() {

    /**
     * Set only from the arguments in initData; onViewCreated reads it and binds nothing while it
     * or its detail is null.
     */
    private var dataBean: DataBean? = null

    companion object {
        /**
         * The bean goes into the arguments bundle rather than a field, because Android restores
         * arguments when it re-creates a fragment through its no-arg constructor.
         */
        fun newInstance(mDataBean: DataBean?): SimulatorGameDetailFragment {
            val fragment = SimulatorGameDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("item", mDataBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_simulator_game_detail
    }

    override fun initData() {
        // The nullable cast turns a missing "item" key into null instead of an exception.
        dataBean = arguments?.getSerializable("item") as DataBean?
    }

    /**
     * Created only when the detail has big screenshots; its own click callback reads its item list
     * back from it.
     */
    private var screenshotsAdapter: CwbGameScreenshotsAdapter? = null
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Returning here also skips initListener and initRxBus, so rxBusDisposable can stay
        // uninitialized, which onDestroyView checks for.
        val game = dataBean?.detail ?: return
        initListener()
        // Visibility is keyed on originalNewstext, while the displayed text comes from newstext.
        if (TextUtils.isEmpty(game.originalNewstext)) {
            binding.llGameIntro.visibility = View.GONE
        } else {
            binding.llGameIntro.visibility = View.VISIBLE
            binding.tvIntro.text = game.newstext
        }

        // morepic may be null, and big is checked on its own so an empty list also hides the
        // strip.
        if (game.morepic != null && !CollectionUtils.isEmpty(game.morepic.big)) {
            binding.rvImages.visibility = View.VISIBLE
            val simulatorGame: Boolean =
                SimulatorPluginMagic.isSimulatorGame(game)

            screenshotsAdapter = CwbGameScreenshotsAdapter(mActivity, simulatorGame)
            screenshotsAdapter!!.setOnItemClickedListener(object :
                CwbGameScreenshotsAdapter.OnItemClickedListener {
                override fun onItemClick(v: View, position: Int) {
                    val linearLayoutManager = binding.rvImages.layoutManager as LinearLayoutManager
                    val items: MutableList<PhotoInfo> =
                        screenshotsAdapter?.getItems() as ArrayList<PhotoInfo>

                    // 设置位置，用于动画显示
                    for (i in items.indices) {
                        // findViewByPosition returns null for items not currently laid out, so
                        // those get an empty Rect instead of keeping an earlier one.
                        val view = linearLayoutManager.findViewByPosition(i)
                        val rect = Rect()
                        if (view != null) {
                            linearLayoutManager.findViewByPosition(i)?.getGlobalVisibleRect(rect)
                        }
                        // Bounds are rewritten on every tap, so they follow the strip's current
                        // scroll offset.
                        items[i].bounds = rect
                    }
                    // position indexes the same list whose bounds were just filled.
                    ImageViewerActivity.start(mActivity, items, position)
                }

                override fun onMoreClick() {
                    val id = game.id
                    // With a null id the "more" tap does nothing.
                    id?.let { UpGameDetailPicsActivity.start(mActivity, it, game) }
                }
            })

            // TotalWidthLayoutManager exposes totalWidth, which the delayed check below compares
            // against the screen.
            val layoutManager = TotalWidthLayoutManager(mActivity)
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            binding.rvImages.layoutManager = layoutManager
            binding.rvImages.adapter = screenshotsAdapter
            // Turned off so the strip does not dispatch nested scroll events to its parent.
            binding.rvImages.isNestedScrollingEnabled = false
            (binding.rvImages.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations =
                false
            (binding.rvImages.itemAnimator as SimpleItemAnimator?)!!.changeDuration =
                0
            screenshotsAdapter?.setData(game)

            // Screenshots wider than the screen hide the standalone "more" button
            binding.rvImages.postDelayed(Runnable {
                // The one-second delay gives the strip time to lay out so totalWidth is filled.
                // For example, on a 1080 px screen at density 3 the limit is 1080 - 150 = 930. A
                // 1000 px strip hides ivShowMore, and an 800 px strip shows it and drops the
                // footer.
                if (layoutManager.totalWidth > ScreenUtils.getScreenWidth() - DensityUtil.dp2px(50f)) {
                    binding.ivShowMore.visibility = View.GONE
                } else {
                    binding.ivShowMore.visibility = View.VISIBLE
                    // The footer flag alone does not redraw the list, hence the full
                    // notifyDataSetChanged.
                    screenshotsAdapter?.setShowFooter(false)
                    screenshotsAdapter?.notifyDataSetChanged()
                }
            }, 1000)
        } else {
            binding.rvImages.visibility = View.GONE
            // Expands the intro by simulating a tap, which only works because initListener has
            // already subscribed to ivIntroDown clicks.
            binding.ivIntroDown.performClick()
        }

        setupTags(game)

        if (TextUtils.isEmpty(game.features)) {
            binding.warmHintLayout.visibility = View.GONE
        } else {
            binding.warmHintLayout.visibility = View.VISIBLE
            // features holds HTML; fromHtml followed by toString keeps only the plain text.
            binding.warmHintExLayout.setContent(Html.fromHtml(game.features).toString())
        }

        // Already non-null here because of the early return; the local copy is what the sections
        // below read.
        if (dataBean != null) {
            val bean = dataBean
            if (bean!!.commentList != null && bean!!.commentList.size > 0) {
                binding.clCommentLayout.visibility = View.VISIBLE
                // Example: cmtSum 5 shows the "check all" link, while 4 or fewer hides it.
                if (bean.cmtSum > 4) {
                    binding.tvCheckAllComment.visibility = View.VISIBLE
                } else {
                    binding.tvCheckAllComment.visibility = View.GONE
                }
                binding.tvCommentNum.text =
                    if (!TextUtils.isEmpty(bean!!.cmtSumText)) "(" + bean!!.cmtSumText + ")" else ""
                commentAdapter = GameCommentAdapter(mActivity, 103)
                commentAdapter!!.game = game
                // With no animator, the notifyItemChanged calls from the RxBus handler redraw rows
                // without animation.
                binding.rvComment.itemAnimator = null
                commentAdapter?.setEnableFooter(false)
                binding.rvComment.layoutManager = LinearLayoutManager(mActivity)
                binding.rvComment.isNestedScrollingEnabled = false
                binding.rvComment.adapter = commentAdapter
                commentAdapter?.addItems(bean!!.commentList, true)
            } else {
                binding.clCommentLayout.visibility = View.GONE
            }

            if (bean!!.detail != null) {
                if (bean!!.detail!!.simulatorInfo != null && !CollectionUtils.isEmpty(bean!!.detail!!.simulatorInfo.info_exterior)) {
                    // infoList is cleared before refilling, so it only ever holds this detail's
                    // internal rows. Those rows feed the "check all" dialog, while the exterior
                    // rows go to the adapter. If info_internal is null, the list stays empty.
                    infoList.clear()
                    if (bean!!.detail != null && bean!!.detail!!.simulatorInfo != null && bean!!.detail!!.simulatorInfo.info_internal != null) {
                        infoList.addAll(bean!!.detail!!.simulatorInfo.info_internal!!)
                    }

                    binding.clDetailInfo.visibility = View.VISIBLE
                    detailInfoAdapter = SimulatorGameDetailInfoAdapter(mActivity, game)
                    detailInfoAdapter!!.setEnableFooter(false)
                    binding.rvDetailInfo.layoutManager = LinearLayoutManager(mActivity)
                    val dividerHeight = DensityUtil.dp2px(13f)
                    // Adds 13 dp of spacing between the info rows.
                    binding.rvDetailInfo.addItemDecoration(
                        RecycleViewItemDecoration(
                            dividerHeight,
                            0,
                            false
                        )
                    )
                    binding.rvDetailInfo.isNestedScrollingEnabled = false
                    binding.rvDetailInfo.adapter = detailInfoAdapter

                    if (detailInfoAdapter != null) {
                        detailInfoAdapter!!.addItems(
                            bean!!.detail!!.simulatorInfo.info_exterior,
                            true
                        )
                    }

                    // A null upInfo or up leaves the tip text null.
                    binding.tvDetailInfoTip.text = bean.upInfo?.up?.desc
                } else {
                    binding.clDetailInfo.visibility = View.GONE
                }
            } else {
                binding.clDetailInfo.visibility = View.GONE
            }

            if (CollectionUtils.isEmpty(bean!!.similarGameList)) {
                binding.llRecommendGame.visibility = View.GONE
            } else {
                binding.llRecommendGame.visibility = View.VISIBLE
                // With a horizontal GridLayoutManager, the span count is the number of rows. For
                // example, 7 games take 3 rows and 3 columns, with the last column holding one
                // game.
                binding.rvRecommendGame.layoutManager =
                    GridLayoutManager(mActivity, 3, GridLayoutManager.HORIZONTAL, false)
                binding.rvRecommendGame.itemAnimator = null
                binding.rvRecommendGame.isNestedScrollingEnabled = false
                val recommendAdapter = SimulatorDetailRecommendAdapter(mActivity)
                recommendAdapter.setEnableFooter(false)
                binding.rvRecommendGame.adapter = recommendAdapter
                recommendAdapter.addItems(bean.similarGameList, true)
            }


        }

        // Subscribed last, so commentAdapter already exists when the first event can arrive.
        initRxBus()
    }

    private var commentAdapter: GameCommentAdapter? = null
    private var detailInfoAdapter: SimulatorGameDetailInfoAdapter? = null
    /**
     * lateinit because it is assigned only at the end of onViewCreated, which can return before
     * that.
     */
    lateinit var rxBusDisposable: Disposable

    /**
     * Builds one bordered chip per otherCate entry, with a trailing arrow icon. Clearing the
     * container first means a repeat call replaces the chips instead of appending to them.
     */
    fun setupTags(game: BeanGame?) {
        val tags = game?.otherCate
        if (isEmpty(tags)) {
            binding.mGameTagHsv.visibility = View.GONE
        } else {
            binding.mGameTagHsv.visibility = View.VISIBLE
            binding.mGameLayoutTag.removeAllViews()
            if (tags != null) {
                for ((index, tag) in tags.withIndex()) {
                    val llChild = LinearLayout(mActivity)
                    llChild.gravity = Gravity.CENTER
                    llChild.setBackgroundResource(R.drawable.stroke_e0_r4)
                    llChild.setPadding(
                        DensityUtil.dp2px(8f),
                        DensityUtil.dp2px(4f),
                        DensityUtil.dp2px(8f),
                        DensityUtil.dp2px(4f)
                    )
                    val textView = TextView(mActivity)
                    textView.text = tag.title
                    textView.gravity = Gravity.CENTER
                    textView.textSize = 11f
                    textView.compoundDrawablePadding = DensityUtil.dp2px(3f)
                    textView.setTextColor(mActivity.resources.getColor(R.color.color_77))
                    val arrow: Drawable = mActivity.resources.getDrawable(R.mipmap.arrow_fc_detail_tag)
                    arrow.setBounds(0, 0, arrow.minimumWidth, arrow.minimumHeight)
                    textView.setCompoundDrawables(null, null, arrow, null)
                    llChild.addView(textView)
                    binding.mGameLayoutTag.addView(llChild)
                    // Margins: the first chip gets a left margin of 0, the others 6 dp, and the
                    // last also gets 6 dp on the right. With three tags that gives 0, 6 and 6 plus
                    // a 6 right margin. A single tag takes only the index-0 branch, so it gets no
                    // right margin.
                    if (index > 0) {
                        ViewUtils.setMarginLeft(llChild, DensityUtil.dp2px(6f))
                        if (index == tags.size - 1) {
                            ViewUtils.setMarginRight(llChild, DensityUtil.dp2px(6f))
                        }
                    } else {
                        ViewUtils.setMarginLeft(llChild, 0)
                    }
                    // The checks run in order. A tag titled as the accelerated version always
                    // opens the speed-up list. Otherwise a detail classid of "43" opens the GM
                    // list whatever the tag. Any other case opens the second-level category for
                    // the tag's id and title.
                    RxView.clicks(llChild).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe {
                            if (getString(R.string.accelerated_version) == tag.title) { // 加速
                                BtnSpeedupGameListActivity.start(mActivity)
                            } else if ("43" == dataBean?.detail?.classid) {
                                ActivityUtil.startActivity(mActivity, BtnGMListActivity::class.java)
                            } else {
                                val gameCate = BeanGameCate()
                                gameCate.title = tag.title
                                SecondClassifyActivity.start(
                                    mActivity,
                                    "",
                                    tag.id,
                                    0,
                                    tag.title
                                )
                            }
                        }
                }
            }
        }
    }

    /**
     * Must run before the performClick on ivIntroDown in onViewCreated, which is why it is called
     * first there.
     */
    private fun initListener() {
        RxView.clicks(binding.ivIntroDown).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Expanding is one-way: the arrow is hidden and the line limit is lifted, with no
                // handler to collapse the text again.
                binding.ivIntroDown.visibility = View.GONE
                ViewUtils.setMarginRight(binding.llGameIntro, DensityUtil.dp2px(18f))
                binding.tvIntro.maxLines = Integer.MAX_VALUE
            }

        RxView.clicks(binding.tvToComment).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                CommentUtils.checkCommentPermission(mActivity, dataBean?.detail)
            }

        // The cast requires the fragment to be hosted by SimulatorGameDetailActivity, or the tap
        // throws ClassCastException; it switches that activity to tab index 1.
        RxView.clicks(binding.tvCheckAllComment).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                (mActivity as SimulatorGameDetailActivity).checkTabByPosition(1)
            }

        RxView.clicks(binding.tvCheckAllInfo).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Passes the internal rows collected in onViewCreated; the list is empty when the
                // detail had none.
                FirstCouponManager.getInstance()
                    .showSimulatorDetailInfo(mActivity, dataBean?.detail, infoList)
            }

        RxView.clicks(binding.ivShowMore).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val game = dataBean?.detail
                // Same target as the adapter's "more" callback, but this handler does not check
                // for a null id.
                game?.let { UpGameDetailPicsActivity.start(mActivity, it.id, it) }
            }
    }

    /**
     * Shared between onViewCreated, which fills it, and the "check all info" handler, which reads
     * it.
     */
    var infoList = ArrayList<GameDetailInfo>()

    private fun initRxBus() {
        // For each posted BeanComment, every listed comment with the same id gets the posted
        // support flag and count, and only that row is redrawn. An event whose id matches nothing
        // changes nothing. Each item is cast to BeanComment, so the adapter must hold only
        // comments.
        rxBusDisposable = RxBus.getDefault().toObservable(BeanComment::class.java)
            .subscribe { beanComment ->
                if (commentAdapter != null) {
                    if (commentAdapter!!.getItems() != null) {
                        for (i in commentAdapter!!.getItems().indices) {
                            val comment: BeanComment = commentAdapter!!.getItems()[i] as BeanComment
                            if (comment.getCommentId() == beanComment.getCommentId()) {
                                comment.setIsSupport(beanComment.getIsSupport())
                                comment.setSupportCount(beanComment.getSupportCount())
                                commentAdapter!!.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
    }

    override fun onDestroyView() {
        // The isInitialized check covers views torn down after an early return from onViewCreated,
        // and isDisposed skips a second dispose.
        if (::rxBusDisposable.isInitialized && !rxBusDisposable.isDisposed) {
            rxBusDisposable.dispose()
        }
        super.onDestroyView()
    }

}
