/*
 * Shows a list of games in which any row with an emptyMsg becomes a single-text message row and
 * every other row becomes a full game card. The companion ItemBinder fills each game card in two
 * passes. First, bind sets the icon, click routing, download button, tag strip, bottom line, size
 * or subscribe counters, server time and rank or heat badge. Then bindHeader sets the name,
 * subtitle, rating, type line and the coupon, gift and toolbox entrances. The adapter fields type,
 * btnStatus, isShowPlayTime and onItemClick are read on every bind, so changes to them affect only
 * rows bound afterwards. The binder looks views up by id and skips many that a layout lacks.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import util.DateUtil
import util.ViewUtils

import app.promo.CollectionUtils
import app.account.IndexConfig
import app.account.SimulatorPluginMagic

import app.clone.GameActionUtils

import app.promo.AccountUtil
import app.promo.ActivityRouter
import app.promo.GameBoxUtils

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.ListHorizontalScrollView
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.RowBean
import com.a3733.gamebox.databinding.ItemSearchTextBinding
import com.a3733.gamebox.databinding.ItemUpSearchListBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import track.ClickTracker
import image.ImageLoader
import util.DensityUtil

import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager

import java.util.concurrent.TimeUnit

/**
 * 游戏搜索列表适配器
 */
@SuppressLint("SetTextI18n", "CheckResult")
class UpGameSearchListAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    /**
     * Also returned as the item view type of game rows; message rows use their own view type, so
     * every list style builds the game-row holder.
     */
    var type: Int = 0 // 列表样式类型，也用作 itemViewType

    /**
     * bind reads this after the download button has set llDownload's visibility, so values 0, 1
     * and 2 override that visibility. Any other value leaves the button's own visibility in place.
     * Every non-zero value also hides the rebate label and the 648 badge.
     */
    var btnStatus: Int = 0 // 0 显示下载按钮；1 都不显示；2 显示 tvOneKey

    /**
     * When true and the game has a play_time, the bottom line shows the play time instead of the
     * tag strip or rebate label.
     */
    var isShowPlayTime: Boolean = false // 是否显示游戏时长

    /**
     * Runs after the click has opened the QQ mini game, the WeChat game or the detail page.
     */
    var onItemClick: (() -> Unit)? = null // 游戏点击回调

    /**
     * Any item with a non-empty emptyMsg is a plain message row with view type -1, whatever the
     * list style is.
     */
    override fun getItemViewType(position: Int, item: BeanGame?): Int {
        // The message check comes first, so a row with emptyMsg is drawn as text even if it also
        // carries game data.
        if (!TextUtils.isEmpty(item?.emptyMsg)) {
            return -1
        }
        return type
    }

    /**
     * View type -1 is reserved for the message-only row. Every other type shares the full game
     * layout, and bind adapts that layout to the type.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // Two holder kinds are built, and only -1 gets the plain text layout.
        return if (viewType == -1) {
            val binding = getBinding<ItemSearchTextBinding>(parent, R.layout.item_search_text)
            SearchTextHolder(binding)
        } else {
            val binding = getBinding<ItemUpSearchListBinding>(parent, R.layout.item_up_search_list)
            GameHolder(binding)
        }
    }

    /**
     * Binds a game card in two steps. It calls bind with a fixed icon size of 72 and the adapter's
     * current settings, then calls bindHeader. The order matters because bind sets tvName to the
     * title and bindHeader then replaces it using the subtitle, mainTitle and title rules.
     */
    inner class GameHolder(val binding: ItemUpSearchListBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            if (item == null) {
                return
            }
            ItemBinder.bind(
                activity,
                binding,
                type,
                item,
                position,
                72f,
                btnStatus,
                isShowPlayTime,
                onItemClick
            )
            ItemBinder.bindHeader(activity, binding, item)
        }
    }

    /**
     * Shows only the item's emptyMsg in tvTitle; no click handling is attached here.
     */
    inner class SearchTextHolder(val binding: ItemSearchTextBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            if (item == null) {
                return
            }
            binding.tvTitle.text = item.emptyMsg
        }
    }

    /**
     * The binder functions take the activity and binding as arguments and keep no state of their
     * own, so other lists that reuse the same view ids can call them directly.
     */
    companion object ItemBinder {
        /**
         * Handles the download button's 648 callback. A false flag hides the badge view. A true
         * flag clears is648 on the game and clicks the download button, so the badge is hidden at
         * the next bind, where ivSend648 follows is648.
         */
        fun bindTake648(
            view: View?,
            game: BeanGame,
            button: DownloadButton,
            z: Boolean
        ) {
            if (!z) {
                view?.visibility = View.GONE;
            } else {
                game.is648 = false
                button.performClick()
            }
        }

        /**
         * Fills the subscribe-count text from the subscribe_number string resource. The callback's
         * state argument is not read.
         */
        fun bindSubscribeNumber(view: TextView?, mActivity: Activity, game: BeanGame, i: Int) {
            view?.setText(mActivity.getString(R.string.subscribe_number).format(game.subscribeNum.toString()))
        }

        fun openCoupons(mActivity: Activity, game: BeanGame?, event: Any?) {
            CouponListActivity.start(mActivity, game?.id)
        }

        fun openGiftPage(mActivity: Activity, game: BeanGame?, event: Any?) {
            ActivityRouter.openGameDetailGift(mActivity, game)
        }

        fun openDetail(mActivity: Activity, game: BeanGame?, event: Any?) {
            GameDetailActivity.start(mActivity, game, 5)
        }

        /**
         * The subtitle is hidden when the name is empty
         * or the game has no subtitle.
         */
        fun adjustSubtitleVisibility(
            nameView: TextView?,
            subtitleView: TextView?,
            game: BeanGame?
        ) {
            // This becomes true when AccountUtil.isTextEllipsized reports the name view as
            // ellipsized. It is computed before the subtitle view's null check.
            var isEmptyText = AccountUtil.isTextEllipsized(nameView)
            subtitleView ?: return
            // Either condition hides the subtitle, so it shows only when the name fits and a
            // subtitle exists.
            subtitleView.visibility = when {
                isEmptyText -> View.GONE

                TextUtils.isEmpty(game?.subtitle) -> View.GONE // 游戏子标题隐藏
                else -> View.VISIBLE
            }
        }

        /**
         * 绑定搜索结果单个item
         */
        @SuppressLint("StringFormatMatches")
        fun bind(
            mActivity: Activity, binding: ViewDataBinding, type: Int, game: BeanGame?,
            position: Int, iconSize: Float,
            btnStatus: Int = 0, isShowPlayTime: Boolean = false,
            onItemClick: (() -> Unit)? = null
        ) {
            // A null game leaves the reused views exactly as the previous item left them.
            game ?: return
            val ivIcon = binding.root.findViewById<ImageView>(R.id.ivIcon)
            val tvName = binding.root.findViewById<TextView>(R.id.tvName)
            val tvDescribe = binding.root.findViewById<TextView>(R.id.tvDescribe)
            val tvSize = binding.root.findViewById<TextView>(R.id.tvSize)
            val tvPlays = binding.root.findViewById<TextView>(R.id.tvPlays)
            val tvSubscribe = binding.root.findViewById<TextView>(R.id.tvSubscribe)
            val tvHot = binding.root.findViewById<TextView>(R.id.tvHot)
            val layoutTag = binding.root.findViewById<LinearLayout>(R.id.layoutTag)
            val tvServerDate = binding.root.findViewById<TextView>(R.id.tvServerDate)
            val llDownload = binding.root.findViewById<LinearLayout>(R.id.llDownload)
            val downloadBtn = binding.root.findViewById<DownloadButton>(R.id.downloadButton)
            val hsvCenter = binding.root.findViewById<HorizontalScrollView>(R.id.hsvCenter)
            val hsvBottom = binding.root.findViewById<HorizontalScrollView>(R.id.hsvBottom)
            val scrollViewTag = binding.root.findViewById<HorizontalScrollView>(R.id.scrollViewTag)
            val llCenter = binding.root.findViewById<LinearLayout>(R.id.llCenter)
            val tvTimeServer = binding.root.findViewById<TextView>(R.id.tvTimeServer)
            val clLabelDeduce = binding.root.findViewById<View>(R.id.clLabelDeduce)
            val tvDeducePercent = binding.root.findViewById<TextView>(R.id.tvDeducePercent)
            val bgDeducePercent = binding.root.findViewById<ImageView>(R.id.bgDeducePercent)
            val tvBottomText = binding.root.findViewById<TextView>(R.id.tvBottomText)
            val ivSend648 = binding.root.findViewById<View>(R.id.ivSend648)
            val tvOneKey = binding.root.findViewById<View>(R.id.tvOneKey)
            val tvRank = binding.root.findViewById<TextView>(R.id.tvRank)

            if (ivIcon != null) {
                // An iconSize of 0 keeps the layout's own icon size; any other value is treated as
                // dp and applied to both sides.
                if (iconSize != 0f) {
                    ivIcon.layoutParams.height = DensityUtil.dp2px(iconSize)
                    ivIcon.layoutParams.width = DensityUtil.dp2px(iconSize)
                }
                ImageLoader.loadRounded(
                    mActivity,
                    game.titlepic,
                    ivIcon,
                    12f,
                    R.drawable.shape_place_holder10
                )
            }

            // The click is routed by classid. "120" opens a QQ mini game by app id, "130" starts a
            // WeChat game, and any other value opens the detail page with the icon passed along.
            // The item callback runs after any of these.
            ClickTracker.bindClick(binding.root, game.getClick_id()) {

                // Search history is saved only in btnStatus 2 mode and only when mainTitle is
                // present. The app id is included only for classid "120" and is empty otherwise.
                if (btnStatus == 2 && !TextUtils.isEmpty(game.getMainTitle())) {
                    GameActionUtils.saveSearchHistory(
                        game.mainTitle,
                        1,
                        game.getId(),
                        if ("120" == game.classid) game?.getAppId().toString() else ""
                    )
                }
                if ("120" == game.classid) {
                    QQMiniGameManager.get().startMiniAppById(mActivity, game?.getAppId().toString())
                } else if ("130" == game.classid) {
                    WeChatGameManager.startWxGame(mActivity, game)
                } else {
                    GameDetailActivity.start(mActivity, game, ivIcon);
                }
                onItemClick?.invoke()
            }

            // Horizontal scroll areas would otherwise take taps inside them. When they are
            // ListHorizontalScrollView, their clicks are forwarded to the root, so a tap there
            // opens the same target as a tap on the card.
            hsvCenter?.let {
                if (it is ListHorizontalScrollView) {
                    it.setOnClickListener {
                        binding.root.performClick()
                    }
                }
            }

            hsvBottom?.let {
                if (it is ListHorizontalScrollView) {
                    it.setOnClickListener {
                        binding.root.performClick()
                    }
                }
            }

            scrollViewTag?.let {
                if (it is ListHorizontalScrollView) {
                    it.setOnClickListener {
                        binding.root.performClick()
                    }
                }
            }

            tvName?.let {
                it.text = game.title
            }

            // yxftitle is preferred; newstext is shown only when yxftitle is empty.
            tvDescribe?.text = if(TextUtils.isEmpty(game.yxftitle)) game.newstext else game.yxftitle
            if (tvSize != null) {
                tvSize.text = game.sizeA
            }

            // A null or empty totaldown leaves tvPlays with whatever text a reused view already
            // had.
            if (game.totaldown != null && game.totaldown.length != 0) {
                tvPlays?.let {
                    it.setText(mActivity.getString(R.string.hot_number).format(game.totaldown))
                }
            }

            // Both listeners are set before init is called, so they are in place for any callback
            // that init triggers.
            downloadBtn?.setOnTake648Listener { b ->
                bindTake648(ivSend648, game, downloadBtn, b)
            }

            downloadBtn?.setOnCommonListener { state ->
                bindSubscribeNumber(tvSubscribe, mActivity, game, state)
            }

            downloadBtn?.init(mActivity, game)

            // After init the download area takes the button's visibility. The btnStatus block
            // further down then overrides it for modes 0, 1 and 2.
            if (downloadBtn != null) {
                if (llDownload != null) {
                    llDownload.visibility = downloadBtn.visibility
                }
            }
            val dataRowBeans: MutableList<RowBean.RankBean> = ArrayList()

            // These are filled from row2 below. discountTitle controls the leading tag, and
            // simulatorSubtitle supplies the bottom text for simulator games.
            var discountTitle = "" ;
            var simulatorSubtitle = "" ;

            // Labels are matched exactly; unknown labels are skipped. If a label repeats,
            // extra_tag entries accumulate while discount_show and yxftitle keep the last value.
            game.row2?.let {
                for ((index, rowBean) in it.withIndex()) {
                    if (!TextUtils.isEmpty(rowBean.label)) {
                        when (rowBean.label) {
                            "extra_tag" -> {
                                rowBean.extraTag?.let { extra_tags -> dataRowBeans.addAll(extra_tags) }
                            }
                            "discount_show" -> {
                                // toString on a null title gives the text "null", which is not
                                // empty, so the tag branch below adds a tag with that text.
                                discountTitle = rowBean.discountShow?.title.toString()
                            }
                           "yxftitle" -> {
                               simulatorSubtitle = rowBean.yxftitle.toString()
                           }
                        }
                    }
                }
            }


            /**
             * 游戏标签
             */
            layoutTag?.let {
                // The views are cleared first because the holder is reused, and tags from an
                // earlier game would otherwise stay.
                it.removeAllViews()
                it.visibility = View.VISIBLE
                // Games with classid "-1" show only the row2 extra tags, using the styled tag
                // builder. All other games get a leading tag plus the extra tags from the full
                // builder.
                if("-1" == game.classid) {
                    for ((index, rankBean) in dataRowBeans.withIndex()) {
                        var tagItem = GameBoxUtils.createTagItemStyled(
                            mActivity, index, rankBean.title, "", 0, 11,
                            R.drawable.shape_f7f8fa_co2, R.color.color_93999f,  game.getIsAccelerate()
                        )
                        it.addView(tagItem)
                        ViewUtils.setMargin(tagItem, DensityUtil.dp2px(8f))
                    }
                }else{
                    var dateRowBeans = mutableListOf<RowBean.RankBean>() // 创建可变列表
                    // At most one leading tag is added, and a discount takes priority over the
                    // accelerate text. For example, a game with discount title "0.1折" and
                    // isAccelerate 1 gets only the discount tag before its extra tags.
                    if (!TextUtils.isEmpty(discountTitle)) {
                        val discountTag: RowBean.RankBean =  RowBean.RankBean()
                        discountTag.title = discountTitle
                        dateRowBeans.add(discountTag)
                    } else if( game.getIsAccelerate()  == 1 && !TextUtils.isEmpty(IndexConfig.getInstance().getAccelerateText()) ) {
                        var accelerateTag: RowBean.RankBean? = RowBean.RankBean()
                        accelerateTag?.title  = IndexConfig.getInstance().getAccelerateText()
                        dateRowBeans.add(accelerateTag!!)
                    }
                    dateRowBeans.addAll(dataRowBeans)

                    var mRankWhiteStyle = 5 == type
                    val isGoing = "120" == game.classid;
                    val isGoingWx = "130" == game.classid;
                    // 白色圆角样式
                    val cornerRadiusResource =
                        if (type == 1 && position <= 2) R.drawable.shape_e6ffffff_r2 else 0
                    //字体大小
                    val textSize = if(type == 9) 11 else 10

                    // discountTitle is passed to every tag, so the tag item can tell which one is the
                    // discount tag.
                    for ((index, rankBean) in dateRowBeans.withIndex()) {
                        var tagItem = GameBoxUtils.createTagItemFull(
                            mActivity, index, rankBean.title, discountTitle, cornerRadiusResource,
                            textSize,
                            R.drawable.shape_f7f8fa_co2, R.color.color_93999f,  game.getIsAccelerate(),  true
                        )
                        it.addView(tagItem)
                        ViewUtils.setMargin(tagItem, DensityUtil.dp2px(8f))
                    }
                }
            }

            // The bottom area has three exclusive cases, checked in order: play time, simulator
            // game, then the default. The first two hide the tag strip and rebate label and show
            // plain text. Only the default case looks at the gold discount.
            if (isShowPlayTime && !TextUtils.isEmpty(game.play_time)) { // 显示游戏时长
                hsvBottom.visibility = View.GONE
                tvBottomText.visibility = View.VISIBLE
                tvBottomText.text = "游戏时长 " + game.play_time
                tvBottomText.setTextColor(mActivity.getResources().getColor(R.color.color_21b98a))
                clLabelDeduce?.visibility = View.GONE
            }else if( SimulatorPluginMagic.isSimulatorGame(game)){ // 模拟器游戏判断
                hsvBottom.visibility = View.GONE
                tvBottomText.visibility = View.VISIBLE
                // This is the yxftitle found in row2. It stays empty when row2 has no such label.
                tvBottomText.text  = simulatorSubtitle
                tvBottomText.setTextColor(mActivity.getResources().getColor(R.color.color_86))
                clLabelDeduce?.visibility = View.GONE
            } else {
                // Visibility and text are reset before the rebate check so that a reused view does
                // not keep a previous game's bottom text.
                hsvBottom.visibility = View.VISIBLE
                tvBottomText.visibility = View.GONE
                tvBottomText.text = ""
                tvBottomText.setTextColor(mActivity.getResources().getColor(R.color.color_21b98a))
                clLabelDeduce?.let {
                    // A positive goldDiscount shows the rebate label. When goldDiscountText is
                    // present it also replaces the tag strip with that text; without it, the tag
                    // strip stays.
                    if (game.goldDiscount != null  && game.goldDiscount > 0) { // 返利百分比
                        it.visibility = View.VISIBLE
                        tvDeducePercent?.setText(game.goldDiscount.toString() + "%")
                        if(TextUtils.isEmpty(game.goldDiscountText)){
                            tvBottomText.visibility = View.GONE
                            hsvBottom.visibility = View.VISIBLE
                        }else {
                            tvBottomText.visibility = View.VISIBLE
                            hsvBottom.visibility = View.GONE
                            tvBottomText.text = game.goldDiscountText
                        }

                        // For example, 100 or more switches to the deduce100 background and hides
                        // the percent text, while 30 keeps the plain background with "30%"
                        // visible.
                        if(game.goldDiscount >= 100){ // 返利不低于100时使用 deduce100 背景
                            bgDeducePercent?.setImageResource(R.mipmap.ic_item_deduce100)
                            tvDeducePercent?.visibility = View.GONE
                        }else{
                            bgDeducePercent?.setImageResource(R.mipmap.ic_item_deduce)
                            tvDeducePercent?.visibility = View.VISIBLE
                        }

                    } else { // 默认游戏标签
                        hsvBottom.visibility = View.VISIBLE
                        it.visibility = View.GONE;
                        tvBottomText.visibility = View.GONE
                    }
                }
            }


            ivSend648?.let {
                if(game.is648){
                    it.visibility = View.VISIBLE
                }else{
                    it.visibility = View.GONE
                }
            }

            // Subscribe mode needs state "2" and a non-zero subscribeNum. The count then replaces
            // the size and plays texts; otherwise the count is hidden and the other two are shown.
            if ("2" == game.state && 0 != game.subscribeNum) {
                tvSize?.visibility = View.GONE
                tvPlays?.visibility = View.GONE
                tvSubscribe?.visibility = View.VISIBLE
                tvSubscribe?.let {
                    it.text = mActivity.getString(R.string.subscribe_number).format(game.subscribeNum)
                }

            } else {
                tvSize?.visibility = View.VISIBLE
                tvPlays?.visibility = View.VISIBLE
                tvSubscribe?.visibility = View.GONE
            }

            if (game.serverDateStr == null || game.serverDateStr.length == 0) {
                tvServerDate?.visibility = View.GONE
            } else {
                tvServerDate?.let {
                    // The server date string is parsed as HTML, so markup in it is rendered, not
                    // shown as text.
                    it.setText(Html.fromHtml(game.serverDateStr))
                    it.visibility = View.VISIBLE
                }
            }

            when (btnStatus) {
                0 -> {
                    tvOneKey?.visibility = View.GONE
                    llDownload?.visibility = View.VISIBLE
                }

                1 -> {
                    tvOneKey?.visibility = View.GONE
                    llDownload?.visibility = View.GONE
                }

                2 -> {
                    tvOneKey?.visibility = View.VISIBLE
                    llDownload?.visibility = View.GONE
                }
            }

            // This runs after the 648 and bottom-area logic, so in modes 1 and 2 the rebate label
            // and the 648 badge stay hidden whatever the game data says.
            if (btnStatus != 0) {
                clLabelDeduce?.visibility = View.GONE
                ivSend648?.visibility = View.GONE
            }

            if (llCenter != null && tvTimeServer != null) {
                // Without a gameServer the center info row is shown. With one, the row is replaced
                // by the formatted newsTimeStamp followed by three spaces and the server text.
                if (game.gameServer == null || game.gameServer.length == 0) {
                    llCenter.visibility = View.VISIBLE
                    tvTimeServer.visibility = View.GONE
                } else {
                    llCenter.visibility = View.GONE
                    tvTimeServer.visibility = View.VISIBLE
                    tvTimeServer.setText(DateUtil.format(game.newsTimeStamp, DateUtil.TIME_PATTERN) + "   " + game.gameServer)
                }
            }


            /**
             * row1 的标签：rank 排行榜、heat_degree 热度、tag 游戏标签
             */

            if (CollectionUtils.isEmpty(game.row1)) {
                tvRank?.visibility = View.GONE
                tvHot?.visibility = View.GONE
            } else {
                // The flags record what row1 offers. The visibility set inside the loop is
                // replaced by the final block, which shows at most one badge and gives rank
                // priority over heat.
                var isRank = false
                var isHot = false
                game.row1?.let { row1 ->
                    for ((index, rowBean) in row1.withIndex()) {
                        if (!TextUtils.isEmpty(rowBean.label)) {
                            when (rowBean.label) {
                                "rank" -> {
                                    tvRank?.let {
                                        // The title is assigned before the null check, so a
                                        // missing rank sets null text and then hides the view.
                                        it.text = rowBean.rank?.title
                                    }
                                    if (rowBean.rank == null) {
                                        tvRank?.visibility = View.GONE
                                        isRank = false
                                    } else {
                                        tvRank?.visibility = View.VISIBLE
                                        isRank = true
                                    }
                                }

                                "heat_degree" -> {
                                    // A heat value that is null, empty or "0" counts as no heat.
                                    // Otherwise it is formatted with hot_number. A later
                                    // heat_degree entry overwrites an earlier one.
                                    isHot = if (rowBean.heatDegree == null || rowBean.heatDegree?.length == 0 || "0" == rowBean.heatDegree) {
                                        tvHot?.visibility = View.GONE
                                        false
                                    } else {
                                        tvHot?.let {
                                            it.setText(mActivity.getString(R.string.hot_number).format(rowBean.heatDegree))
                                        }
                                        tvHot?.visibility = View.VISIBLE
                                        true
                                    }
                                }

                                "tag" -> {
                                    // tag 由 bindHeader 处理
                                }

                                else -> {
                                    tvRank?.visibility = View.GONE;
                                    tvHot?.visibility = View.GONE;
                                }
                            }
                        } else {
                            tvRank?.visibility = View.GONE;
                            tvHot?.visibility = View.GONE;
                        }
                    }
                }
                // For example, row1 with rank "Top 3" and heat "35" shows only the rank. With no
                // rank entry, the heat badge shows "35". With heat "0", neither badge shows.
                if (isRank) {
                    tvRank?.visibility = View.VISIBLE
                    tvHot?.visibility = View.GONE
                } else {
                    tvRank?.visibility = View.GONE
                    if (isHot) {
                        tvHot?.visibility = View.VISIBLE
                    } else {
                        tvHot?.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * 绑定游戏名称、评分、类型标签及入口
         */
        fun bindHeader(mActivity: Activity, binding: ViewDataBinding, game: BeanGame?) {
            val tvSubTitle = binding.root.findViewById<TextView>(R.id.tv_sub_title)
            val tvMark = binding.root.findViewById<TextView>(R.id.tvMark)
            val tvType = binding.root.findViewById<TextView>(R.id.tvType)
            val llEntrance = binding.root.findViewById<View>(R.id.llEntrance)
            val llCoupon = binding.root.findViewById<View>(R.id.llCoupon)
            val llGift = binding.root.findViewById<View>(R.id.llGift)
            val llToolbox = binding.root.findViewById<View>(R.id.llToolbox)
            // The entrance row is hidden only when all three entrance flags are 0. With a null
            // game, the row and all three entrances are shown.
            if (game != null && game.toolboxEntrance == 0 && game.cardEntrance == 0 && game.couponEntrance == 0) {
                llEntrance.visibility = View.GONE
            } else {
                llEntrance.visibility = View.VISIBLE
                llCoupon.visibility = if (game != null && game.couponEntrance == 0) View.GONE else View.VISIBLE
                llGift.visibility = if (game != null && game.cardEntrance == 0) View.GONE else View.VISIBLE
                llToolbox.visibility = if (game != null && game.toolboxEntrance == 0) View.GONE else View.VISIBLE
            }

            // throttleFirst passes the first click and drops any further clicks within 1000 ms,
            // which keeps a double tap from opening the page twice. A new subscription is made
            // each time bindHeader runs.
            RxView.clicks(llCoupon).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    openCoupons(mActivity, game, it)
                };

            RxView.clicks(llGift).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    openGiftPage(mActivity, game, it)
                };

            RxView.clicks(llToolbox).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    openDetail(mActivity, game, it)
                };

            tvSubTitle?.let {
                it.text = game?.subtitle
            }
            val tvName = binding.root.findViewById<TextView>(R.id.tvName)
            // Without a subtitle, the title is preferred and mainTitle is the fallback. With a
            // subtitle, mainTitle is preferred, because the subtitle is shown beside it.
            if (TextUtils.isEmpty(game?.subtitle)) {
                if (tvName != null) {
                    tvName.text =  if (TextUtils.isEmpty(game?.title)) game?.mainTitle else game?.title
                }
            } else {
                tvName.text =  if ( !TextUtils.isEmpty(game?.mainTitle) ) game?.mainTitle else game?.title
            }
            tvSubTitle?.let {
                it.visibility = if (TextUtils.isEmpty(game?.subtitle)) View.GONE else View.VISIBLE
            }
            // This is posted so the ellipsis check runs after the name just set has been laid out.
            // A name that gets truncated then hides the subtitle that the previous line made
            // visible.
            tvName.post {
                adjustSubtitleVisibility(tvName, tvSubTitle, game)
            }
            // The rating is compared as text, so only "0", "0.0" and "0.00" hide it. For example,
            // 4.5 shows "4.5".
            if (game?.rating != null && game?.rating?.rating.toString() != "0" && game?.rating?.rating.toString() != "0.0" && game?.rating?.rating.toString() != "0.00") {
                tvMark?.let {
                    tvMark.text = game?.rating?.rating.toString()
                }

                tvMark?.visibility = View.VISIBLE;

            } else {
                tvMark?.visibility = View.GONE;
            }

            if (CollectionUtils.isEmpty(game?.row1)) {
                tvType?.visibility = View.GONE
            } else {
                // Only the last row1 entry labeled "tag" is kept; rank and heat entries are left
                // to bind.
                var dataTag: BeanGame.Row1Bean? = null
                game?.row1?.let {
                    for ((index, rowBean) in it.withIndex()) {
                        if (!TextUtils.isEmpty(rowBean.label)) {
                            if (rowBean.label == "tag") {
                                dataTag = rowBean
                            }
                        }
                    }
                }
                if (dataTag != null && !CollectionUtils.isEmpty(dataTag!!.tag)) {
                    tvType?.visibility = View.VISIBLE
                    val stringBuilder = StringBuffer()
                    dataTag!!.tag?.let {
                        for ((index, item) in it.withIndex()) {
                            stringBuilder.append(item.title)
                            // The separator goes after every tag except the last, so tags A, B and
                            // C become "A | B | C".
                            if (!(dataTag!!.tag != null && index == dataTag!!.tag!!.size - 1)) {
                                stringBuilder.append(" | ");
                            }
                        }
                    }
                    tvType?.let {
                        it.text = stringBuilder.toString()
                    }
                    tvType?.gravity = android.view.Gravity.CENTER
                    // Returning here keeps the built text. The reset below runs only when row1 is
                    // empty or has no usable tag entry.
                    return
                } else {
                    tvType?.visibility = View.GONE
                }
            }
            // The text is cleared so that a hidden type view reused for another game carries no
            // stale text.
            tvType?.text = ""
        }
    }

}
