/*
 * Turns a list of UpHomeSelectIndex.DataBean rows into the views of a cloud-game home page.
 * getItemViewType passes each row's own viewType through, and onCreateOther maps that number to
 * one of seven inner holder classes. Every holder reads its row with getItem(position) in onBind
 * and writes into its view binding, using the shared activity field for images, resources and
 * starting screens. The member row reports its VIP flag out through onRefreshListener. The section
 * rows build a fresh child adapter and layout manager on every bind and hand it the row's
 * gameList, while the single-game rows read one game. Taps go through RxView throttling,
 * ClickTracker or a forwarded root click and lead to login, web pages, game details or the
 * cloud-play notice.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import util.DateUtil
import util.DensityUtil
import util.PackageUtils
import util.ViewUtils

import app.promo.DrawableUtils
import app.promo.FirstCouponManager
import app.promo.CollectionUtils
import app.promo.TextSpanUtils

import image.ImageLoader

import track.ClickTracker

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.utils.HmyCloudMagic
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.cwbgamebox.ui.home.UpGameTabActivity
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemPcCloudGameBottomBinding
import com.a3733.gamebox.databinding.ItemPcCloudGameEidtRecdBinding
import com.a3733.gamebox.databinding.ItemPcCloudGameMemberBinding
import com.a3733.gamebox.databinding.ItemUpPortraitListBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented


import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * Extends UpIndexItemAdapter with holders for view types 1 to 8. The constructor's activity is
 * kept in a field that every inner holder reaches through the outer instance.
 */
open class HomePcCloudGameAdapter(activity: FragmentActivity) : UpIndexItemAdapter(activity) {

    /**
     * Called from MemberHolder.onBind with cloudMemberInfo.isVip each time the member row binds
     * with non-null member info. The lambda's parameter receives that VIP flag.
     */
    var onRefreshListener: ((lock: Boolean) -> Unit)? = null
    /**
     * A public var, so reassigning it changes the context that later binds use for images,
     * resources and starting activities.
     */
    var activity: FragmentActivity = activity

    /**
     * Returns the row's own viewType unchanged, so the numbers carried by the data must match the
     * cases in onCreateOther. For example, rows typed 3 and 5 both get a HotGameHolder.
     */
    override fun getItemViewType(position: Int, item: UpHomeSelectIndex.DataBean): Int {
        return item.viewType
    }

    /**
     * Inflates the layout for each known type through getBinding and wraps it in its holder. Types
     * 3 to 7 all reuse item_up_portrait_list and differ only in how their holder sets it up. Any
     * type outside 1 to 8 leaves baseViewHolder null, and null is returned.
     */
    override fun onCreateOther(parent: ViewGroup?, viewType: Int): HMBaseViewHolder? {
        var baseViewHolder: HMBaseViewHolder? = null
        when (viewType) {
            1 -> {
                val binding = getBinding<ItemPcCloudGameMemberBinding>(
                    parent,
                    R.layout.item_pc_cloud_game_member
                )
                baseViewHolder = MemberHolder(binding)
            }
            2 -> {
                val binding = getBinding<ItemPcCloudGameEidtRecdBinding>(
                    parent,
                    R.layout.item_pc_cloud_game_eidt_recd
                )
                baseViewHolder = EditRecdHolder(binding)
            }
            3, 5 -> {
                val binding = getBinding<ItemUpPortraitListBinding>(
                    parent,
                    R.layout.item_up_portrait_list
                )
                baseViewHolder = HotGameHolder(binding)
            }
            4 -> {
                val binding = getBinding<ItemUpPortraitListBinding>(
                    parent,
                    R.layout.item_up_portrait_list
                )
                baseViewHolder = WeekGameHolder(binding)
            }
            6 -> {
                val binding = getBinding<ItemUpPortraitListBinding>(
                    parent,
                    R.layout.item_up_portrait_list
                )
                baseViewHolder = BottomListHolder(binding)
            }
            7 -> {
                val binding = getBinding<ItemUpPortraitListBinding>(
                    parent,
                    R.layout.item_up_portrait_list
                )
                baseViewHolder = RecdForYouHolder(binding)
            }
            8 -> {
                val binding = getBinding<ItemPcCloudGameBottomBinding>(
                    parent,
                    R.layout.item_pc_cloud_game_bottom
                )
                baseViewHolder = BottomListItemHolder(binding)
            }
        }
        return baseViewHolder
    }

    /**
     * Binds the cloud membership card from the row's cloudMemberInfo: login state, remaining play
     * time, VIP text and three tap targets.
     */
    inner class MemberHolder(binding: ItemPcCloudGameMemberBinding) :
        HMBaseViewHolder(binding.root) {
        val binding = binding

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            val dataBean = getItem(position)
                ?: return
            // Everything below depends on cloudMemberInfo. When it is null, the views are left as
            // the previous bind of this holder set them.
            val cloudMemberInfo = dataBean.cloudMemberInfo
            if (cloudMemberInfo != null) {
                // 判断登录
                if (!cloudMemberInfo.isLogin) {
                    binding.unLoginLayout.visibility = View.VISIBLE
                    binding.loginLayout.visibility = View.GONE
                    // throttleFirst lets the first click through and drops any others within the
                    // next 500 ms, so a double tap opens one login screen. The handler re-reads
                    // isLogin from the captured cloudMemberInfo when the click arrives.
                    RxView.clicks(binding.unLoginLayout)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(Consumer { view: Any ->
                            if (!cloudMemberInfo.isLogin) {
                                LoginActivity.start(activity)
                            }
                        })
                } else {
                    binding.unLoginLayout.visibility = View.GONE
                    binding.loginLayout.visibility = View.VISIBLE
                }
                //剩余时长
                if (cloudMemberInfo.user != null) {
                    val duration = cloudMemberInfo.user.duration // 分钟
                    // Above 5999999 minutes only whole hours are shown. Otherwise the minutes left
                    // after whole hours are appended; for example, 125 gives 125 / 60 = 2 hours
                    // and 125 - 120 = 5 minutes.
                    if (duration > 5999999) {
                        binding.tvRemainDuration.text =
                            (duration / 60).toString() + "小时"
                    } else {
                        binding.tvRemainDuration.text =
                            (duration / 60).toString() + "小时" + (duration - (duration / 60) * 60) + "分"
                    }
                }
                // Runs on every bind, before the VIP text is set, so the listener gets the flag
                // again whenever this row is rebound.
                if (onRefreshListener != null) {
                    onRefreshListener!!.invoke(cloudMemberInfo.isVip)
                }
                //会员信息
                if (cloudMemberInfo.isVip) { //是会员
                    // Stays empty when expiretime is 0 or negative, so the expiry label then ends
                    // right after the colon. Otherwise the timestamp is formatted with
                    // DateUtil.DATE_PATTERN.
                    var expireTime = ""
                    if (cloudMemberInfo.expiretime > 0) {
                        expireTime = DateUtil.format(
                            cloudMemberInfo.expiretime,
                            DateUtil.DATE_PATTERN
                        )
                    }
                    // An expirestatus of 0 selects the about-to-expire title, and any other value
                    // selects the privileges title. Both branches print the same expiry line and
                    // renew button text.
                    if (cloudMemberInfo.expirestatus == 0) {
                        binding.tvMemberTitle.text = "会员即将到期"
                        binding.tvMemberTime.text =
                            "到期时间：$expireTime"
                        binding.memberBtn.text = "立即续费"
                    } else {
                        binding.tvMemberTitle.text =
                            "尊享8项+会员专属特权"
                        binding.tvMemberTime.text =
                            "到期时间：" + expireTime
                        binding.memberBtn.text = "立即续费"
                    }
                } else { //不是会员
                    binding.tvMemberTitle.text =
                        "开通会员送免费时长"
                    binding.tvMemberTime.text = "排队优先·  高画质 ·  低延迟"
                    binding.memberBtn.text = "开通会员"
                }
                // 任务
                binding.flDoTask.visibility =
                    if (cloudMemberInfo.isShowTask) View.VISIBLE else View.GONE
                /**
                 * 剩余时长 跳转时长链接
                 */
                RxView.clicks(binding.topLayout)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(Consumer { view: Any? ->
                        if (!cloudMemberInfo.isLogin) {
                            LoginActivity.start(activity)
                        } else {
                            // Opens durationlink without a toolbar. memberBtn below does the same
                            // with userlink, and both send logged-out users to LoginActivity
                            // instead.
                            WebViewActivity.startNoToolBar(
                                activity,
                                cloudMemberInfo.durationlink
                            )
                        }
                    })
                //会员信息 跳转会员链接
                RxView.clicks(binding.memberBtn)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(Consumer { view: Any? ->
                        if (!cloudMemberInfo.isLogin) {
                            LoginActivity.start(activity)
                        } else {
                            WebViewActivity.startNoToolBar(
                                activity,
                                cloudMemberInfo.userlink
                            )
                        }
                    })
                //任务入口
                RxView.clicks(binding.flDoTask)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(Consumer { view: Any? ->
                        if (!cloudMemberInfo.isLogin) {
                            LoginActivity.start(activity)
                        } else {
                            // Logged-in users get the task dialog from FirstCouponManager. The
                            // flDoTask view that triggers it is visible only when isShowTask is
                            // true.
                            FirstCouponManager.getInstance()
                                .showPcCloudGameTask(activity)
                        }
                    })
            }
        }
    }

    /**
     * Binds the editor-recommended card for one game and tints nearly every part of it with that
     * game's boldcolor. It returns early when the row is null or its gameList is empty.
     */
    inner class EditRecdHolder(binding: ItemPcCloudGameEidtRecdBinding) :
        HMBaseViewHolder(binding.root) {
        val binding = binding

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val dataBean = getItem(position)
            if (dataBean == null) return
            if (CollectionUtils.isEmpty(dataBean.gameList)) return
            // firstOrNull repeats the list guard, so only the first game in gameList is ever
            // shown.
            val game = dataBean.gameList?.firstOrNull() ?: return
            ImageLoader.loadRounded(
                activity,
                game.verticalPic,
                binding.ivIcon,
                8f,
                R.drawable.shape_white_r10
            )
            // Keeps boldcolor only when it is non-empty, longer than one character and starts with
            // '#'. The fallback masks the black resource to its low 24 bits and prints six hex
            // digits; for example, opaque black 0xFF000000 gives #000000.
            val boldcolor = game.boldcolor.takeIf {
                !TextUtils.isEmpty(it) && it.length > 1 && it.startsWith("#")
            } ?: String.format("#%06X", 0xFFFFFF and activity.resources.getColor(R.color.black))
            // If boldcolor is empty, only "#", or lacks the "#" prefix, the black color resource
            // is used instead, so name, tags, score and buttons are always bound.
            if (TextUtils.isEmpty(boldcolor) || boldcolor.length <= 1) return
            // The tinted colors below are built as '#' plus two alpha digits plus
            // boldcolor.substring(1), which drops the '#'. With #336699, "#1a" gives #1a336699
            // (about 10% opacity), "#0D" about 5% and "#99" about 60%. These parse only when
            // boldcolor is in #RRGGBB form.
            if (boldcolor.startsWith("#")) {
                binding.tvName.setTextColor(Color.parseColor(boldcolor))
                //标签
                if (TextUtils.isEmpty(game.stateTag)) {
                    // Without a stateTag the plain title is shown. With one, TextSpanUtils draws
                    // the title and the tag together, using the 10%-alpha fill and the full
                    // boldcolor.
                    binding.tvName.text = game.notNullTitle
                } else {
                    TextSpanUtils.setEllipsizedTextWithTag(
                        activity,
                        binding.tvName,
                        game.notNullTitle,
                        game.stateTag,
                        Color.parseColor("#1a" + boldcolor.substring(1)),
                        boldcolor
                    )
                }
                //标签分类
                if (CollectionUtils.isEmpty(game.newCateList)) {
                    binding.hsvCenter.visibility = View.GONE
                } else {
                    binding.hsvCenter.visibility = View.VISIBLE
                    // Holders are reused, so the tag row is emptied before refilling. Otherwise
                    // tags from an earlier game would stay next to the new ones.
                    binding.layoutTag.removeAllViews()
                    for ((index, cate) in game.newCateList.orEmpty().withIndex()) {
                        val textView = TextView(activity)
                        textView.text = cate.title
                        textView.gravity = Gravity.CENTER
                        textView.textSize = 11f
                        textView.setTextColor(Color.parseColor("#99" + boldcolor.substring(1)))
                        textView.background = DrawableUtils.createStrokedRect(
                            0,
                            DensityUtil.dp2px(4f).toFloat(),
                            DensityUtil.dp2px(1f),
                            Color.parseColor("#99" + boldcolor.substring(1))
                        )
                        textView.setPadding(
                            DensityUtil.dp2px(4f),
                            DensityUtil.dp2px(2f),
                            DensityUtil.dp2px(4f),
                            DensityUtil.dp2px(2f)
                        )
                        binding.layoutTag.addView(textView)
                        // The first tag gets no left margin and later tags get 6dp; the last tag
                        // also gets 6dp on the right. With three tags, the left margins are 0, 6
                        // and 6dp. A single tag takes only the else branch and gets no right
                        // margin.
                        if (index > 0) {
                            ViewUtils.setMarginLeft(textView, DensityUtil.dp2px(6f))
                            if (index == game.newCateList.size - 1) {
                                ViewUtils.setMarginRight(textView, DensityUtil.dp2px(6f))
                            }
                        } else {
                            ViewUtils.setMarginLeft(textView, 0)
                        }
                    }
                    // Taps on the tag strip are forwarded to the card root, so they act like a tap
                    // on the card.
                    binding.hsvCenter.setOnClickListener { view -> onItemClick(this, view) }
                }
                //背景色
                binding.clContent.background =
                    DrawableUtils.createRoundRect(
                        Color.parseColor("#0D" + boldcolor.substring(1)),
                        DensityUtil.dp2px(9f).toFloat()
                    )
                // Both params objects are changed in place and then assigned back below. The
                // reassignment is what makes the new margins take effect.
                val startBtnParams =
                    binding.startBtn.layoutParams as ConstraintLayout.LayoutParams
                val nameParams =
                    binding.tvName.layoutParams as ConstraintLayout.LayoutParams
                //分数
                binding.tvScore.text = game.score
                // An empty score, or the string "0", hides the score and its unit and adds 16dp
                // above the name and below the start button. A real score sets both margins back
                // to 0.
                if (TextUtils.isEmpty(game.score) || "0" == game.score) {
                    binding.tvScore.visibility = View.GONE
                    binding.tvScoreUnit.visibility = View.GONE
                    startBtnParams.bottomMargin = DensityUtil.dp2px(16f)
                    nameParams.topMargin = DensityUtil.dp2px(16f)
                } else {
                    binding.tvScore.visibility = View.VISIBLE
                    binding.tvScoreUnit.visibility = View.VISIBLE
                    startBtnParams.bottomMargin = 0
                    nameParams.topMargin = 0
                }
                binding.startBtn.layoutParams = startBtnParams
                binding.tvName.layoutParams = nameParams
                //分数颜色
                binding.tvScore.setTextColor(Color.parseColor(boldcolor))
                binding.tvScoreUnit.setTextColor(Color.parseColor(boldcolor))
                //开始游戏
                binding.startBtn.background = DrawableUtils.createRoundRect(
                    Color.parseColor(boldcolor),
                    DensityUtil.dp2px(19f).toFloat()
                )
                // The divider and the quote image use the same 60%-alpha shade as the comment
                // text.
                DrawableUtils.tintDrawable(
                    binding.gapLine.background,
                    Color.parseColor("#99" + boldcolor.substring(1))
                )
                DrawableUtils.tintImageView(
                    binding.yinhaoImage,
                    Color.parseColor("#99" + boldcolor.substring(1))
                )
                binding.tvComment.text = "       " + game.smalltexts
                //游戏评语颜色
                binding.tvComment.setTextColor(Color.parseColor("#99" + boldcolor.substring(1)))
                // Without smalltexts, the quote icon and the comment are removed. The gap line is
                // made INVISIBLE instead, so it still takes up its space in the layout.
                if (TextUtils.isEmpty(game.smalltexts)) {
                    binding.yinhaoImage.visibility = View.GONE
                    binding.tvComment.visibility = View.GONE
                    binding.gapLine.visibility = View.INVISIBLE
                } else {
                    binding.yinhaoImage.visibility = View.VISIBLE
                    binding.tvComment.visibility = View.VISIBLE
                    binding.gapLine.visibility = View.VISIBLE
                }
                // A tap on the card root opens game details. Clicks forwarded from the tag strip
                // end up here too.
                ClickTracker.bindClick(
                    binding.root,
                    game.click_id
                ) { GameDetailActivity.start(activity, game) }
                val btnText: String
                // Cloud play is offered for PC cloud games and for any game that is not a whale
                // game. Only whale games that are not PC cloud games show open or download,
                // depending on whether their packageName is installed. An empty packageName counts
                // as not installed.
                if (game.isPcCloudGame || !game.isWhaleGame) {
                    btnText = activity.resources.getString(R.string.cloud_play)
                } else {
                    var isInstall: Boolean = false
                    if (!TextUtils.isEmpty(game.packageName)) {
                        isInstall =
                            PackageUtils.isInstalled(
                                activity,
                                game.packageName
                            )
                    }
                    btnText =
                        if (isInstall) activity.resources.getString(R.string.open) else activity.resources.getString(
                            R.string.download
                        )
                }
                binding.startBtn.text = btnText
                // Whatever the label says, a click throttled to one per 1000 ms shows the cloud
                // offline notice for PC cloud games and opens game details for all others.
                RxView.clicks(binding.startBtn)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(Consumer { view ->
                        if (game.isPcCloudGame) {
                            HmyCloudMagic.showOfflineNotice(
                                activity,
                                game
                            )
                        } else {
                            GameDetailActivity.start(activity, game)
                        }
                    })
            }
        }

        /**
         * Performs a click on the card root and then reports the tapped view to the Sensors
         * auto-track helper.
         */
        @SensorsDataInstrumented
        private fun onItemClick(holder: EditRecdHolder, view: View) {
            holder.binding.root.performClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Binds the viewType 7 section as a styled header followed by a three-column grid of the row's
     * gameList.
     */
    inner class RecdForYouHolder(binding: ItemUpPortraitListBinding) :
        HMBaseViewHolder(binding.root) {
        val binding = binding

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val msg = getItem(position) as UpHomeSelectIndex.DataBean
            // setTopStyle runs first. The lines after it override the header's margins, sign icon,
            // title color, size, typeface and weight.
            setTopStyle(msg, binding.layoutTop)
            ViewUtils.setMarginTop(binding.layoutTop.root, DensityUtil.dp2px(10f))
            ViewUtils.setMarginBottom(binding.layoutTop.root, 0)
            binding.layoutTop.ivSign.visibility = View.GONE
            binding.layoutTop.tvTitle.setTextColor(activity.resources.getColor(R.color.black))
            binding.layoutTop.tvTitle.textSize = 18f
            binding.layoutTop.tvTitle.setTypeface(null, Typeface.BOLD)
            // The subtitle view is shown only when subTitle has text. Its content is not set here.
            if (TextUtils.isEmpty(msg.subTitle)) {
                binding.layoutTop.tvSubTitle.visibility = View.GONE
            } else {
                binding.layoutTop.tvSubTitle.visibility = View.VISIBLE
            }
            (binding.layoutTop.tvTitle.layoutParams as LinearLayout.LayoutParams).weight = 1f
            // A new adapter, tied to the row's viewType, is created on every bind and replaces the
            // previous one on rv.
            val adapter = PcCloudGameRecdYouAdapter(activity, msg.viewType)
            adapter.setEnableFooter(false)
            // A reused holder still carries the decoration from its last bind. Removing index 0
            // before adding keeps the 12dp spacing from stacking up across binds.
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            binding.rv.layoutManager = GridLayoutManager(
                activity, 3
            )
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.addItemDecoration(
                RecycleViewItemDecoration(
                    DensityUtil.dp2px(12f),
                    false
                )
            )
            ViewUtils.setMargins(
                binding.rv,
                DensityUtil.dp2px(18f),
                DensityUtil.dp2px(5f),
                DensityUtil.dp2px(18f),
                DensityUtil.dp2px(10f)
            )
            binding.rv.adapter = adapter
            adapter.addItems(msg.gameList, true)
        }
    }

    /**
     * Binds the weekly section (viewType 4) as a horizontal carousel that snaps, with its header
     * hidden.
     */
    inner class WeekGameHolder(binding: ItemUpPortraitListBinding) :
        HMBaseViewHolder(binding.root) {
        val binding = binding

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val msg = getItem(position) as UpHomeSelectIndex.DataBean
            setTopStyle(msg, binding.layoutTop)
            binding.layoutTop.root.visibility = View.GONE

            val adapter = PcCloudWeekGameAdapter(activity)
            adapter.setEnableFooter(false)
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            // LinearSnapHelper settles the item nearest the center of the list after a fling.
            val helper = LinearSnapHelper()
            // 先要取消onFingleListener 否则滑动处理事件会有冲突
            binding.rv.onFlingListener = null
            // attachToRecyclerView throws IllegalStateException if the RecyclerView already has an
            // OnFlingListener, which a rebind would leave behind from the previous helper.
            // Clearing it first lets a new helper attach on each bind.
            helper.attachToRecyclerView(binding.rv)
            binding.rv.layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL, false
            )
            binding.rv.isNestedScrollingEnabled = false
            ViewUtils.setMargins(binding.rv, 0, 0, 0, 0)
            binding.rv.adapter = adapter
            adapter.addItems(msg.gameList, true)
        }
    }

    /**
     * Binds the viewType 3 and 5 sections: a header with a "more" arrow, followed by a
     * three-column grid of gameList.
     */
    inner class HotGameHolder(binding: ItemUpPortraitListBinding) :
        HMBaseViewHolder(binding.root) {
        val binding = binding

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val msg = getItem(position) as UpHomeSelectIndex.DataBean
            setTopStyle(msg, binding.layoutTop)
            ViewUtils.setMarginTop(binding.layoutTop.root, DensityUtil.dp2px(10f))
            ViewUtils.setMarginBottom(binding.layoutTop.root, DensityUtil.dp2px(0f))
            binding.layoutTop.ivSign.visibility = View.GONE
            binding.layoutTop.tvTitle.setTextColor(activity.resources.getColor(R.color.black))
            binding.layoutTop.tvTitle.textSize = 18f
            binding.layoutTop.tvTitle.setTypeface(null, Typeface.BOLD)
            if (TextUtils.isEmpty(msg.subTitle)) {
                binding.layoutTop.tvSubTitle.visibility = View.GONE
            } else {
                binding.layoutTop.tvSubTitle.visibility = View.VISIBLE
            }
            (binding.layoutTop.tvTitle.layoutParams as LinearLayout.LayoutParams).weight =
                1f //                      右侧按钮隐藏改为箭头文案
            // The header's button is swapped for the arrow text, which shows moreText.
            binding.layoutTop.tvBtn.visibility = View.GONE
            binding.layoutTop.tvArrowMore.visibility = View.VISIBLE
            binding.layoutTop.tvArrowMore.text = msg.moreText
            // The arrow opens UpGameTabActivity, passing 44 for viewType 3 and 45 for any other
            // type (here that means 5), along with an empty string and the header title.
            ClickTracker.bindClick(
                binding.layoutTop.tvArrowMore,
                msg.click_id
            ) {
                run {
                    UpGameTabActivity.start(
                        activity,
                        if (msg.viewType == 3) 44 else 45,
                        "",
                        msg.headerTitle
                    )
                }
            }

            val adapter = PcCloudGameRecdYouAdapter(activity, msg.viewType)
            adapter.setEnableFooter(false)
            // This follows the same single-decoration rule as RecdForYouHolder, so rebinding does
            // not add gaps.
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            binding.rv.layoutManager = GridLayoutManager(
                activity, 3
            )
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.addItemDecoration(
                RecycleViewItemDecoration(
                    DensityUtil.dp2px(12f),
                    false
                )
            )
            ViewUtils.setMargins(
                binding.rv,
                DensityUtil.dp2px(18f),
                DensityUtil.dp2px(5f),
                DensityUtil.dp2px(18f),
                DensityUtil.dp2px(10f)
            )
            binding.rv.adapter = adapter
            adapter.addItems(msg.gameList, true)
        }

    }

    /**
     * Binds viewType 6 as a vertical list driven by PcCloudGameBottomListAdapter. The header is
     * hidden, although its title is still written.
     */
    inner class BottomListHolder(binding: ItemUpPortraitListBinding) :
        HMBaseViewHolder(binding.root) {
        val binding = binding
        override fun onBind(position: Int) {
            val msg = getItem(position) as UpHomeSelectIndex.DataBean
            setTopStyle(msg, binding.layoutTop)
            binding.layoutTop.root.visibility = View.GONE
            val adapter = PcCloudGameBottomListAdapter(activity)
            binding.layoutTop.tvTitle.text = msg.headerTitle
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.layoutManager = LinearLayoutManager(activity)

            //设置间隙
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            // The old decoration is removed and a 10dp one added, so exactly one decoration is set
            // on each bind.
            binding.rv.addItemDecoration(
                RecycleViewItemDecoration(
                    DensityUtil.dp2px(10f),
                    RecyclerView.HORIZONTAL,
                    false
                )
            )
            adapter.setEnableFooter(false)
            // Only the top margin is 10dp. Left, right and bottom are reset to 0 on each bind.
            ViewUtils.setMargins(binding.rv, 0, DensityUtil.dp2px(10f), 0, 0)
            binding.rv.adapter = adapter
            adapter.addItems(msg.gameList, true)
        }
    }

    /**
     * Binds a single game (viewType 8) taken from the row's game field rather than from gameList.
     * It returns early when the row or its game is null.
     */
    inner class BottomListItemHolder(binding: ItemPcCloudGameBottomBinding) :
        HMBaseViewHolder(binding.root) {

        val binding = binding
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val msg = getItem(position)
            val game = msg?.game
            if (game == null) return

            // titlepic goes into the head icon with 10dp rounded corners and a placeholder.
            // titleimg goes into ivIcon without rounding.
            ImageLoader.loadRounded(
                activity,
                game.titlepic,
                binding.headIcon,
                10f,
                R.drawable.shape_place_holder10
            )
            ImageLoader.load(activity, game.titleimg, binding.ivIcon, 0)

            //数值微调  字体14 按钮高28
            binding.downloadButton.setTextSize(14f)
            binding.downloadButton.setHeight(DensityUtil.dp2px(28f))
            binding.downloadButton.init(activity, game);

            // The state tag view is hidden when there is no stateTag. Its dark, translucent,
            // rounded background is set in both cases.
            if (TextUtils.isEmpty(game.stateTag)) {
                binding.tagView.visibility = View.GONE
            } else {
                binding.tagView.visibility = View.VISIBLE
                binding.tagView.text = game.stateTag
            }
            binding.tagView.background =
                DrawableUtils.createRoundRect(Color.parseColor("#99121212"), DensityUtil.dp2px(4f).toFloat())
            binding.tvName.text = game.notNullTitle

            //标题 或 描述  两个选一个
            if (TextUtils.isEmpty(game.yxftitle)) {
                // Category tags are shown only when yxftitle is empty. A non-empty yxftitle
                // replaces them with the description line, so the two never appear together.
                binding.tvDesc.visibility = View.GONE
                //标签分类
                if (CollectionUtils.isEmpty(game.newCateList)) {
                    binding.hsvCenter.visibility = View.GONE
                } else {
                    binding.hsvCenter.visibility = View.VISIBLE
                    // The tag row is emptied for the same reason as in EditRecdHolder: a reused
                    // holder would otherwise keep the previous game's tags.
                    binding.layoutTag.removeAllViews()
                    for ((index, cate) in game.newCateList.orEmpty().withIndex()) {
                        val textView = TextView(activity)
                        textView.text = cate.title
                        textView.gravity = Gravity.CENTER
                        textView.textSize = 11f
                        textView.setTextColor(Color.parseColor("#ba868686"))
                        textView.background = DrawableUtils.createStrokedRect(
                            0,
                            DensityUtil.dp2px(4f).toFloat(),
                            DensityUtil.dp2px(1f),
                            Color.parseColor("#ba868686")
                        )
                        textView.setPadding(
                            DensityUtil.dp2px(4f),
                            DensityUtil.dp2px(1f),
                            DensityUtil.dp2px(4f),
                            DensityUtil.dp2px(1f)
                        )
                        binding.layoutTag.addView(textView)
                        // Tags here are spaced 8dp apart, with the first one flush left and a 0dp
                        // right margin on the last one. All tags use the same fixed grey instead
                        // of a game color.
                        if (index > 0) {
                            ViewUtils.setMarginLeft(textView, DensityUtil.dp2px(8f))
                            if (index == game.newCateList.size - 1) {
                                ViewUtils.setMarginRight(textView, DensityUtil.dp2px(0f))
                            }
                        } else {
                            ViewUtils.setMarginLeft(textView, 0)
                        }
                    }
                    // Forwarded tag-strip taps go through onItemClick, the same way as in
                    // EditRecdHolder.
                    binding.hsvCenter.setOnClickListener { view -> onItemClick(this, view) }
                }
            } else {
                binding.hsvCenter.visibility = View.GONE
                binding.tvDesc.visibility = View.VISIBLE
                binding.tvDesc.text = game.yxftitle
            }

            // A tap on the item view opens game details for this game.
            ClickTracker.bindClick(
                itemView,
                game.click_id
            ) { GameDetailActivity.start(activity, game) }
        }

        /**
         * Works like EditRecdHolder.onItemClick. The parameter named binding is the holder, so
         * binding.binding.root is its layout root.
         */
        @SensorsDataInstrumented
        private fun onItemClick(binding: BottomListItemHolder, view: View) {
            binding.binding.root.performClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
