/*
 * Binds one row per NewGameCalendar day, and each row builds three parts. It shows a date header,
 * a vertical list of that day's games through UpGameListAdapter, and an optional horizontal avatar
 * pile of tamper games that opens PromoHelper's tamper list. The second-to-last row can also show
 * an interest strip built from dataBean's recommend list. Every bind creates new inner adapters,
 * so a recycled holder never shows games from a day it bound earlier.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.promo.CollectionUtils
import promo.PromoHelper
import util.DensityUtil
import util.FastClickUtil
import util.DateUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.NewGameCalendar
import com.a3733.gamebox.databinding.ItemHomeTabNewGameLinkBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class HomeTabNewGameLinkAdapter(activity: Activity) : BaseVBAdapter<NewGameCalendar>(activity) {

    /**
     * Only the second-to-last row reads this, so it must be set before that row binds; while it is
     * null or its recommend list is empty, the interest strip stays hidden.
     */
    public var dataBean: BeanGameList.DataBean? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemHomeTabNewGameLinkBinding>(parent, R.layout.item_home_tab_new_game_link)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemHomeTabNewGameLinkBinding) : HMBaseViewHolder(binding.getRoot()) {

        override fun onBind(position: Int) {
            val bean = getItem(position) as NewGameCalendar
            val calendar: Calendar = Calendar.getInstance()
            // bean.date holds seconds and Calendar needs milliseconds, so 86400 becomes 86400000.
            calendar.setTimeInMillis(bean.date.toLong() * 1000L)
            val year: Int = calendar.get(Calendar.YEAR)
            // Calendar.MONTH counts from 0, so adding 1 gives month numbers 1 to 12.
            val month: Int = calendar.get(Calendar.MONTH) + 1
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val dayOfWeek: String = DateUtil.getDayOfWeek(calendar)

            val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
            // When the day label is empty or lacks 今, 明 and 昨 (today, tomorrow, yesterday), the
            // title is the date itself and tvDate shows only the weekday; the year prefix appears
            // only for dates outside the current year.
            if (TextUtils.isEmpty(bean.day) || (!bean.day.contains("今") && !bean.day.contains("明") && !bean.day.contains("昨"))) {
                binding.tvTitle.text = (if (year == currentYear) "" else "${year}年") + "${month}月${day}日"
                binding.tvDate.text = dayOfWeek
            } else {
                // A relative label such as one containing 今 becomes the title, and the full date
                // with its weekday moves to tvDate.
                binding.tvTitle.text = bean.day
                binding.tvDate.text = if (year == currentYear) "${month}月${day}日 $dayOfWeek" else "${year}年${month}月${day}日 $dayOfWeek"
            }

            val adapter = UpGameListAdapter(activity)
            adapter.setEnableFooter(false)
            binding.mRecyclerView.adapter = adapter
            // Nested scrolling is off so the outer list handles the scroll, and the inner list
            // only lays out every game of the day.
            binding.mRecyclerView.isNestedScrollingEnabled = false
            binding.mRecyclerView.layoutManager = LinearLayoutManager(activity)
            adapter.addItems(bean.list, true)

            if (!CollectionUtils.isEmpty(bean.getTamperGame())) {
                binding.clMoreGame.visibility = View.VISIBLE
                // The reversed horizontal layout with stackFromEnd places the first avatar at the
                // end side, so the pile grows from there.
                binding.mPileRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true).apply {
                    setStackFromEnd(true)
                }
                val adapterPile = NewGamePileAvatarAdapter(activity)
                adapterPile.setEnableFooter(false)
                adapterPile.addItems(bean.getTamperGame(), true)
                binding.mPileRecyclerView.adapter = adapterPile

                // The listener returns false so the list still gets the touch; the games are shown
                // on finger-up unless FastClickUtil reports a fast click.
                binding.mPileRecyclerView.setOnTouchListener(View.OnTouchListener { v: View, event: MotionEvent ->
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (FastClickUtil.isFastClick()) {
                            return@OnTouchListener false
                        }
                        // The getter's list is passed as a mutable copy.
                        PromoHelper.getInstance().showTamperGames(activity, bean.getTamperGame().toMutableList())
                    }
                    false
                })
                // throttleFirst lets the first tap through and drops any further taps for the next
                // 1000 ms.
                RxView.clicks(binding.clMoreGame).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { o ->
                    PromoHelper.getInstance().showTamperGames(activity, bean.getTamperGame().toMutableList())
                }
            } else {
                binding.clMoreGame.visibility = View.GONE
            }

            // The strip goes on the second-to-last position only, so with 5 items only position 3
            // shows it.
            if (position == (itemCount - 2) && !CollectionUtils.isEmpty(dataBean?.recommendList)) {
                binding.llInterest.visibility = View.VISIBLE
                val interestAvatarList = ArrayList<String?>()
                dataBean?.recommendList?.forEach { game: BeanGame ->
                    interestAvatarList.add(game.titlepic)
                }
                binding.mPileFlowLayout.setSpWidth(DensityUtil.dp2px(15f))
                // The avatar order is reversed, so the first recommended game's picture comes last
                // in the pile.
                interestAvatarList.reverse()

                binding.mPileFlowLayout.setUrls(interestAvatarList)
                // The recommend count text becomes the strip's title.
                binding.tvInterestTitle.text = dataBean?.recommendCount
                RxView.clicks(binding.llInterest).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { o ->
                    PromoHelper.getInstance().showRecommendGames(activity, dataBean?.recommendList)
                }
            } else {
                binding.llInterest.visibility = View.GONE
            }
        }
    }
}
