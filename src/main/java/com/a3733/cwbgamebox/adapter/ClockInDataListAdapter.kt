/*
 * Turns a list of ClockInDataIndex.DataBean rows into a sign-in page, with each row's viewType
 * choosing its layout. onCreate maps the type to one of five view-binding holders, or to a blank
 * View holder for any other type. Each holder's onBind reads its own part of the bean: banner
 * images, a two-column activity grid, a promo strip that can be dismissed, a game-welfare
 * carousel, or a gold-card exchange panel. The exchange panel pairs a horizontal game list with a
 * vertical card list. bindExchangeProps, called from both the game click listener and the
 * more-games dialog, keeps the selected game and the shown cards in step, and fetches cards
 * through GameApi when none are held.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiCallback
import app.api.GameApi
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.cwbgamebox.widget.dialog.ClockInMoreGameDialog
import com.a3733.gamebox.adapter.homepage.BannerImageAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.ClockInDataIndex
import com.a3733.gamebox.bean.JBeanCardList
import com.a3733.gamebox.bean.PropExchangeData
import com.a3733.gamebox.databinding.ItemClockinDataBannerBinding
import com.a3733.gamebox.databinding.ItemClockinDataCoinActBinding
import com.a3733.gamebox.databinding.ItemClockinDataCoinExchangePrpBinding
import com.a3733.gamebox.databinding.ItemClockinDataPlayerVoiceBinding
import com.a3733.gamebox.databinding.ItemClockinDataTodayGameWelfareBinding
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils
import util.DensityUtil
import java.util.concurrent.TimeUnit

/**
 * Holders cast the activity to LifecycleOwner for banners and to AppCompatActivity for the dialog,
 * so the Activity passed in must be both, or those binds throw ClassCastException.
 */
class ClockInDataListAdapter(activity: Activity) : BaseVBAdapter<ClockInDataIndex.DataBean>(activity) {

    /**
     * The bean carries its own layout type, so this value alone picks the branch in onCreate;
     * values onCreate does not list get the blank holder.
     */
    override fun getItemViewType(position: Int, item: ClockInDataIndex.DataBean): Int {
        return item.viewType
    }

    /**
     * Shows the row's bannerList images; an empty list skips all banner setup, so this bind leaves
     * the banner untouched.
     */
    inner class BannerHolder(val binding: ItemClockinDataBannerBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            val list = item.bannerList
            if (list.size > 0) {
                // Ties the banner's autoplay to the activity lifecycle.
                binding.banner.addBannerLifecycleObserver(activity as LifecycleOwner)
                binding.banner.setAdapter(BannerImageAdapter(activity, list))
                // Pages turn every 5000 ms, that is every 5 seconds.
                binding.banner.setLoopTime(5000)
            }
        }
    }

    /**
     * 投币玩活动
     */
    inner class CoinActHolder(val binding: ItemClockinDataCoinActBinding) :
        HMBaseViewHolder(binding.root) {

        /**
         * A new ClockInDataCoinActAdapter is created on each bind and filled with tabActionList,
         * so a recycled view shows only the current row's actions, two per row.
         */
        override fun onBind(position: Int) {
            val beanDataList = getItem(position)
            val adapter = ClockInDataCoinActAdapter(activity)
            binding.recyclerView.layoutManager = GridLayoutManager(activity, 2)
            // This runs on every bind, but the item decoration is only added once to the same
            // RecyclerView.
            if (binding.recyclerView.itemDecorationCount == 0) {
                binding.recyclerView.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(10f), DensityUtil.dp2px(9f), true))
            }
            // Items may draw into the padding; with no item animator and nested scrolling off, the
            // inner grid moves with the outer list instead of scrolling by itself.
            binding.recyclerView.clipToPadding = false
            binding.recyclerView.itemAnimator = null
            binding.recyclerView.isNestedScrollingEnabled = false
            binding.recyclerView.adapter = adapter
            adapter.setEnableFooter(false)
            adapter.addItems(beanDataList.tabActionList, true)
        }
    }

    inner class PlayerVoiceHolder(
        val binding: ItemClockinDataPlayerVoiceBinding,
    ) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // Stops early without a row or a playerVoiceBean; each icon and the description are
            // also set only when present, so missing fields keep whatever the view showed before.
            val item = getItem(position) ?: return
            val playData = item.playerVoiceBean ?: return
            playData.bg_icon?.let { ImageLoader.load(activity, it, binding.playerLeftIcon) }
            playData.btn_icon?.let { ImageLoader.load(activity, it, binding.playerRightBtn) }
            // desc is parsed as HTML, so markup inside it styles the text.
            playData.desc?.let { binding.descTv.text = Html.fromHtml(it) }

            // throttleFirst passes the first click and drops others within the next 500 ms, so a
            // quick double tap opens the action once.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { openVoiceAction(item) }
            // The close button removes this row from the list instead of opening the action.
            RxView.clicks(binding.playerVoiceClose).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { removeVoiceItem(item, position) }
        }

        /**
         * Copies the jump fields of the row into a BeanAction for JumpHelper; cateId fills both
         * cateId and classId.
         */
        fun openVoiceAction(item: ClockInDataIndex.DataBean) {
            val action = BeanAction().apply {
                actionCode = item.actionCode
                webUrl = item.webUrl
                extraId = item.extractId
                cateId = item.cateId
                classId = item.cateId
            }
            JumpHelper.handleAction(activity, action)
        }

        /**
         * Removes the bean from the adapter data first and then notifies only that position, so
         * the single row animates out rather than the whole list redrawing.
         */
        fun removeVoiceItem(item: ClockInDataIndex.DataBean, position: Int) {
            removeItem(item)
            notifyItemRemoved(position)
        }
    }

    /**
     * 获取游戏福利
     */
    @SuppressLint("CheckResult")
    inner class TodayGameWelfareHolder(val binding: ItemClockinDataTodayGameWelfareBinding) :
        HMBaseViewHolder(binding.root) {
        /**
         * Stops early when the row has no gameList; otherwise a ClockInBannerAdapter over
         * gameList.list drives a carousel with rectangle dots.
         */
        override fun onBind(position: Int) {
            val item = getItem(position)
            val game = item?.gameList ?: return
            binding.mBanner.addBannerLifecycleObserver(activity as LifecycleOwner)
            val adapter = ClockInBannerAdapter(activity, game.list)
            // The coupon icon URL is passed to the banner adapter only when gameList has an icon
            // object.
            if (game.icon != null) {
                adapter.couponIconUrl = game.icon.coupon
            }
            binding.mBanner.setAdapter(adapter)
            binding.mBanner.setIndicator(RectangleIndicator(activity))
            binding.mBanner.setIndicatorSelectedColor(Color.parseColor("#68B7FF"))
            binding.mBanner.setIndicatorNormalColor(Color.parseColor("#D8D8D8"))
            // Dots are 6 dp wide normally and 16 dp when selected, 6 dp tall and 6 dp apart; the
            // margin below puts them 12 dp above the bottom edge.
            binding.mBanner.setIndicatorWidth(BannerUtils.dp2px(6f), BannerUtils.dp2px(16f))
            binding.mBanner.setIndicatorHeight(BannerUtils.dp2px(6f))
            binding.mBanner.setIndicatorSpace(BannerUtils.dp2px(6f))
            binding.mBanner.setIndicatorMargins(
                IndicatorConfig.Margins(
                    0,
                    0,
                    0,
                    DensityUtil.dp2px(12f)
                )
            )
            binding.mBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            binding.mBanner.setLoopTime(5000)
        }
    }

    /**
     * 换金币点道具卡
     * 金卡
     */
    inner class CoinExchangePropHolder(val binding: ItemClockinDataCoinExchangePrpBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // Nothing is bound without a row or a goldCardList, and an empty list skips all setup;
            // the first entry becomes the default game, and its cards fill the card list.
            val item = getItem(position) ?: return
            val goldCardList: MutableList<PropExchangeData> =
                item.goldCardList ?: return
            if (goldCardList.isNotEmpty()) {
                // The card adapter keeps the row's webUrl and starts with the first entry's game.
                val propAdapter = CoinExchangePropAdapter(activity, item.webUrl)
                propAdapter.beanGame = goldCardList.first()?.gameInfo

                // A game click scrolls to it and shows that entry's cardInfo with isNewData false,
                // so selection flags are not rewritten here; an empty or null cardInfo makes
                // bindExchangeProps fetch that game's cards.
                val gameAdapter = CoinExchangePropGameAdapter(activity).apply {
                    onItemClickListener = { pos, data ->
                        binding.gameRecyclerView.scrollToPosition(pos)
                        bindExchangeProps(binding, data.cardInfo, this, goldCardList, data.gameInfo, false, propAdapter)
                    }
                }
                val gameLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                binding.gameRecyclerView.layoutManager = gameLayoutManager
                // 3 dp left and 26 dp right padding; with clipToPadding off, items still draw
                // inside the padding while scrolling.
                binding.gameRecyclerView.setPadding(DensityUtil.dp2px(3f), 0, DensityUtil.dp2px(26f), 0)
                if (binding.gameRecyclerView.itemDecorationCount == 0) {
                    binding.gameRecyclerView.addItemDecoration(RecycleViewItemDecoration(0, DensityUtil.dp2px(12f), true))
                }
                binding.gameRecyclerView.clipToPadding = false
                binding.gameRecyclerView.itemAnimator = null
                binding.gameRecyclerView.isNestedScrollingEnabled = false
                binding.gameRecyclerView.adapter = gameAdapter
                gameAdapter.setEnableFooter(false)
                // Marks the first entry selected before the game adapter receives the list; !!
                // throws if that entry is null.
                goldCardList.first()!!.select = true
                gameAdapter.addItems(goldCardList, true)

                binding.propRecyclerView.layoutManager =  LinearLayoutManager(activity)
                binding.propRecyclerView.setPadding(DensityUtil.dp2px(3f), 0, 0, 0)
                if (binding.propRecyclerView.itemDecorationCount == 0) {
                    binding.propRecyclerView.addItemDecoration(RecycleViewItemDecoration(0, DensityUtil.dp2px(12f), true))
                }
                binding.propRecyclerView.clipToPadding = false
                binding.propRecyclerView.itemAnimator = null
                binding.propRecyclerView.isNestedScrollingEnabled = false
                binding.propRecyclerView.adapter = propAdapter
                propAdapter.setEnableFooter(false)
                // The more-cards toggle appears only above three cards: 4 cards show it and 3 hide
                // it. A null cardInfo fills no cards and leaves the toggle's visibility as it was.
                goldCardList.first()?.cardInfo?.let {
                    propAdapter.addItems(it, true)
                    if (it.size > 3) {
                        binding.llMoreProp.visibility = View.VISIBLE
                    } else {
                        binding.llMoreProp.visibility = View.GONE
                    }
                }

                // Expands or collapses the card list.
                RxView.clicks(binding.llMoreProp).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe { toggleExpand(propAdapter) }
                // Opens the row's webUrl.
                RxView.clicks(binding.clCoinExchange).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe { onWebUrlClick(item) }
                // Lets the user pick a game outside the horizontal list.
                RxView.clicks(binding.ivMoreGame).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe { showMoreGameDialog(gameAdapter, goldCardList, propAdapter) }
            }
        }

        /**
         * Flips the adapter's expanded state and swaps the label between the two texts, so each
         * click moves both one step.
         */
        fun toggleExpand(propAdapter: CoinExchangePropAdapter) {
            propAdapter.setExpand()
            binding.tvMoreProp.text = if (binding.tvMoreProp.text.toString() == "收起") "更多道具" else "收起"
        }

        /**
         * A null or empty webUrl shows a toast and stops; otherwise the URL is sent to JumpHelper
         * with actionCode 13.
         */
        fun onWebUrlClick(bean: ClockInDataIndex.DataBean) {
            if (TextUtils.isEmpty(bean.webUrl)) {
                ToastUtils.showShort("未获取到跳转链接")
                return
            }
            val action = BeanAction().apply {
                actionCode = 13
                webUrl = bean.webUrl
            }
            JumpHelper.handleAction(activity, action)
        }

        /**
         * The dialog's callback hands the chosen game to bindExchangeProps with no cards and
         * isNewData true, so the game is selected or inserted before its cards are shown or
         * fetched.
         */
        fun showMoreGameDialog(gameAdapter: CoinExchangePropGameAdapter, goldCardList: MutableList<PropExchangeData>?, propAdapter: CoinExchangePropAdapter) {
            val activity = activity as AppCompatActivity
            ClockInMoreGameDialog(activity) {
                bindExchangeProps(binding, null, gameAdapter, goldCardList, it, true, propAdapter)
            }.also { it.show(activity.supportFragmentManager,"ClockInMoreGameDialog") }
        }
    }

    /**
     * Shows the prop cards of [gameInfo]. When [isNewData] is set, the game is first selected in
     * (or inserted at the head of) the game list; cards are fetched from the server when none are known.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bindExchangeProps(
        binding: ItemClockinDataCoinExchangePrpBinding, list: List<BeanCard>?,
        gameAdapter: CoinExchangePropGameAdapter?,
        listBean: MutableList<PropExchangeData>?, gameInfo: BeanGame?, isNewData: Boolean, propAdapter: CoinExchangePropAdapter?) {
        // When isNewData is set, list is replaced below by the selected entry's cardInfo, so the
        // list passed in counts only when isNewData is false.
        var list = list ?: emptyList()
        if (isNewData) {
            var isAdd = true
            var selectPos = 0
            // Matches entries by game id and rewrites every select flag. Example: for [A, B, C],
            // choosing B sets selectPos 1 with no insert; if several entries share the id, all are
            // flagged and selectPos ends on the last one.
            listBean?.forEachIndexed { index, data ->
                if (gameInfo?.id == data.gameInfo?.id) {
                    data.select = true
                    isAdd = false
                    selectPos = index
                } else {
                    data.select = false
                }
            }
            // No match, e.g. choosing D from [A, B, C], puts a new selected entry at the head,
            // giving [D, A, B, C] with selectPos 0.
            if (isAdd) {
                val propData = PropExchangeData().apply {
                    select = true
                    this.gameInfo = gameInfo
                }
                // The entry is added at the head of both the caller's list and the adapter items,
                // so selectPos 0 points at it in each.
                listBean?.add(0, propData)
                gameAdapter?.items?.add(0, propData)
                selectPos = 0
            }
            gameAdapter?.selectPos = selectPos
            // A full refresh is used because the select flag may have changed on every entry.
            gameAdapter?.notifyDataSetChanged()
            binding.gameRecyclerView.scrollToPosition(selectPos)
            // A newly inserted entry has no cardInfo, so list ends up empty and the server fetch
            // below runs.
            list = listBean?.get(selectPos)?.cardInfo ?: emptyList()
        }
        // Cards are fetched only when none are held. On success the game and the cards replace the
        // adapter's content; a response without a list changes nothing.
        if (list.isEmpty()) {
            GameApi.getInstance().getGameCardList(activity, gameInfo?.id,
                object : ApiCallback<JBeanCardList?>() {
                    override fun onOk(bean: JBeanCardList?) {
                        bean?.data?.list?.let {
                            propAdapter?.beanGame = gameInfo
                            propAdapter?.addItems(it, true)
                            if (it.size > 3) {
                                binding.llMoreProp.visibility = View.VISIBLE
                            } else {
                                binding.llMoreProp.visibility = View.GONE
                            }
                        }
                    }

                    // On an error or a token error the card list is cleared instead of keeping the
                    // previous game's cards.
                    override fun onNg(errCode: Int, err: String) {
                        propAdapter?.clear()
                    }

                    override fun onTokenError(activity: Activity) {
                        super.onTokenError(activity)
                        propAdapter?.clear()
                    }
                })
        } else {
            // Known cards are shown directly, and the toggle uses the same rule of more than three
            // cards.
            propAdapter?.beanGame = gameInfo
            propAdapter?.addItems(list, true)
            if (list.size > 3) {
                binding.llMoreProp.visibility = View.VISIBLE
            } else {
                binding.llMoreProp.visibility = View.GONE
            }
        }
    }

    /**
     * Each listed viewType inflates its own layout through getBinding; these numbers must match
     * the viewType values carried by the beans.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            36 -> {
                val binding =
                    getBinding<ItemClockinDataCoinActBinding>(parent, R.layout.item_clockin_data_coin_act)
                CoinActHolder(binding)
            }
            53 -> {
                val binding =
                    getBinding<ItemClockinDataBannerBinding>(parent, R.layout.item_clockin_data_banner)
                BannerHolder(binding)
            }
            54 -> {
                val binding =
                    getBinding<ItemClockinDataCoinExchangePrpBinding>(parent, R.layout.item_clockin_data_coin_exchange_prp)
                CoinExchangePropHolder(binding)
            }
            57 -> {
                val binding =
                    getBinding<ItemClockinDataPlayerVoiceBinding>(parent, R.layout.item_clockin_data_player_voice)
                PlayerVoiceHolder(binding)
            }
            58 -> {
                val binding =
                    getBinding<ItemClockinDataTodayGameWelfareBinding>(parent, R.layout.item_clockin_data_today_game_welfare)
                TodayGameWelfareHolder(binding)
            }
            else -> {
                // Any other type gets an empty View whose bind does nothing, so that row shows no
                // content.
                val view = View(activity)
                return object : HMBaseViewHolder(view) {
                    override fun onBind(position: Int) {
                    }
                }
            }
        }
    }
}
