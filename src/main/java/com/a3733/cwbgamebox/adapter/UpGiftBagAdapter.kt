/*
 * Lists gift cards in one of two row layouts, chosen for the whole adapter by the viewType field.
 * Both holders store their position in the row's tag and share bindItem. bindItem fills whichever
 * views the layout contains, wires the GiftCodeButton and sets a throttled row tap. That tap opens
 * the card's detail screen, passing the list's next card so the detail page can offer it.
 * xiaoHaoId is read at bind and click time, so set it before the list binds.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.databinding.ItemUpDetailsGiftBagBinding
import com.a3733.gamebox.databinding.ItemUpGiftBagBinding
import com.a3733.gamebox.ui.game.CwbGameGiftDetailActivity
import com.a3733.gamebox.widget.GiftCodeButton
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class UpGiftBagAdapter(activity: Activity) : BaseVBAdapter<BeanCard>(activity) {

    /**
     * Used for every row; 1 selects the details layout and any other value the plain one.
     */
    var viewType = 0
    /**
     * Passed both to each row's GiftCodeButton and to the detail screen on tap.
     */
    var xiaoHaoId: String? = null

    // Next card in the list, wrapping around to the first one
    fun getOtherCard(position: Int): BeanCard? {
        // With 3 cards, position 0 gives 1 and position 2 wraps to 0; items must be non-empty or
        // the modulo divides by zero.
        val nextPos = (position + 1) % items.size
        return getItem(nextPos)
    }

    /**
     * Ignores position and item, so all rows share one layout.
     */
    override fun getItemViewType(position: Int, item: BeanCard?): Int = viewType

    inner class DetailsGiftBagHolder(val binding: ItemUpDetailsGiftBagBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position)
            // The click handler reads this tag back, so the tap uses the holder's latest bound
            // position.
            itemView.tag = position
            bindItem(itemView, bean)
        }
    }

    inner class GiftBagHolder(val binding: ItemUpGiftBagBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position)
            itemView.tag = position
            bindItem(itemView, bean)
        }
    }

    /**
     * Every view lookup is nullable because the two layouts may not contain the same ids; absent
     * views are skipped.
     */
    private fun bindItem(itemView: View, bean: BeanCard) {
        val progressBar: ProgressBar? = itemView.findViewById(R.id.progressBar)
        val tvTitle: TextView? = itemView.findViewById(R.id.tvTitle)
        val tvDescribe: TextView? = itemView.findViewById(R.id.tvDescribe)
        val tvRemain: TextView? = itemView.findViewById(R.id.tvRemain)
        val ivIcon: ImageView? = itemView.findViewById(R.id.ivIcon)
        val tvBtn: GiftCodeButton? = itemView.findViewById(R.id.tvGet)
        val tvDate: TextView? = itemView.findViewById(R.id.tvDate)

        // remain feeds both the bar and the percentage text, so it is treated as a 0–100 value.
        progressBar?.progress = bean.remain
        tvTitle?.text = bean.title
        tvDescribe?.text = bean.cardbody

        tvRemain?.text = String.format(activity.getString(R.string.up_remaining_percentage), bean.remain)

        // endtime is in seconds; multiplying by 1000 gives the milliseconds Date expects, e.g.
        // 1700000000 → 1700000000000.
        val fmtDate = SimpleDateFormat("yyyy-MM-dd")
        tvDate?.text = String.format(
            activity.getString(R.string.date_end_time),
            fmtDate.format(Date(bean.endtime * 1000))
        )

        if (ivIcon != null) {
            ImageLoader.loadRounded(activity, bean.titlepic, ivIcon, 8f, R.drawable.shape_place_holder)
        }
        // When the button obtains a code, it is written into this bean, so later binds of the same
        // item see the claimed code.
        tvBtn?.init(activity) { card ->
            bean.cardpass = card.cardpass
        }
        tvBtn?.setTipXiaoHaoId(xiaoHaoId)
        tvBtn?.setDetailGift(true)
        tvBtn?.refresh(bean)

        // throttleFirst lets through the first tap in any 500 ms window and drops the rest,
        // preventing duplicate detail screens.
        RxView.clicks(itemView)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Read from the tag at tap time rather than captured here, so a rebound view uses
                // its new position.
                val position = itemView.tag as Int
                CwbGameGiftDetailActivity.start(activity, bean.id, xiaoHaoId, getOtherCard(position))
            }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // Mirrors getItemViewType: 1 inflates the details layout, everything else the regular one.
        return if (viewType == 1) {
            val binding = getBinding<ItemUpDetailsGiftBagBinding>(parent, R.layout.item_up_details_gift_bag)
            DetailsGiftBagHolder(binding)
        } else {
            val binding = getBinding<ItemUpGiftBagBinding>(parent, R.layout.item_up_gift_bag)
            GiftBagHolder(binding)
        }
    }

    /**
     * Same effect as assigning xiaoHaoId directly; only rows bound afterwards pick it up.
     */
    fun setTipXiaoHaoId(xiaoHaoId: String?) {
        this.xiaoHaoId = xiaoHaoId
    }
}
