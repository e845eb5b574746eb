/*
 * Binds gift-pack cards to list rows. Each row shows the title, description and image, sets up a
 * GiftCodeButton to claim a code, shows or hides the claimed code with a copy action, and opens a
 * detail screen when tapped. The holder saves the row position in the root view's tag before
 * binding, and the tap handler reads it back to pick a neighbouring card. The type field decides
 * what happens after a claim, and xiaoHaoId is passed to each button and detail launch, so it
 * should be set before rows bind.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import util.ClipboardUtil
import util.ToastUtil

import image.ImageLoader

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.databinding.ItemUpDetailsGiftBagNewBinding
import com.a3733.gamebox.ui.game.CwbGameGiftDetailActivity
import com.a3733.gamebox.widget.GiftCodeButton
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class UpGiftBagNewAdapter(activity: Activity) : BaseVBAdapter<BeanCard>(activity) {
    var xiaoHaoId: String? = null
    /**
     * Wraps to the start of the list: with 3 items, position 2 gives item 0, and with a single
     * item the card returns itself.
     */
    fun getOtherCard(position: Int): BeanCard? {
        return getItem((position + 1) % items.size)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemUpDetailsGiftBagNewBinding>(
            parent,
            R.layout.item_up_details_gift_bag_new
        )
        return DetailsGiftBagHolder(binding)
    }

     /**
      * Looks views up by id, so it works on any layout that has some of these ids; a missing view
      * is skipped by the safe calls.
      */
     fun bindCardViews(
        view: View,
        bean: BeanCard
    ) {
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvDescribe = view.findViewById<TextView>(R.id.tvDescribe)
        val tvRemain = view.findViewById<TextView>(R.id.tvRemain)
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val tvGet = view.findViewById<GiftCodeButton>(R.id.tvGet)
        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        // The same remain value drives both the bar and the percentage text.
        progressBar?.progress = bean.remain
        tvTitle?.text = bean.title
        tvDescribe?.text = bean.cardbody
        tvRemain?.text = String.format(activity.getString(R.string.up_remaining_percentage), bean.remain)
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd")
        // endtime is in seconds, and Date expects milliseconds, hence the multiply by 1000.
        tvDate?.text = String.format(activity.getString(R.string.date_end_time), sdf.format(Date(bean.endtime * 1000)))
        ivIcon?.let {
            ImageLoader.loadRounded(
                activity,
                bean.titlepic,
                it,
                8f,
                R.drawable.shape_place_holder
            )
        }
        tvGet?.init(activity,) { card -> bean.cardpass = card.cardpass }
        tvGet?.setTipXiaoHaoId(xiaoHaoId)
        tvGet?.setDetailGift(true)
        tvGet?.refresh(bean)
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // The tag must already hold the row position as an Int, or this cast throws.
                val position = view.tag as Int
                CwbGameGiftDetailActivity.start(
                    activity,
                    bean.id,
                    xiaoHaoId,
                    getOtherCard(position)
                )
            }
    }

    fun bindItemBinding(binding: ItemUpDetailsGiftBagNewBinding, bean: BeanCard) {
        ImageLoader.load(activity,bean.cardIcon,binding.image)
        binding.tvTitle.text = bean.title
        binding.tvDescribe.text = bean.cardbody
        // The callback stores the claimed code on the bean, so later rebinds and the copy action
        // see it.
        binding.tvGet.init(activity) { card ->
            bean.cardpass = card.cardpass
            if (type == 0) {
                setStatus(binding, card)
            } else if (type == 1) {
                // In mode 1, a claimed card leaves the list, and the listener is told after the
                // removal.
                removeItemAndNotify(bean)
                if (onItemUpdate != null) {
                    onItemUpdate!!.onItemUpdated()
                }
            }
        }
        binding.tvGet.setTipXiaoHaoId(xiaoHaoId)
        binding.tvGet.setDetailGift(true)
        binding.tvGet.refresh(bean)
        binding.copyCode.setOnClickListener(View.OnClickListener { view ->
            ClipboardUtil.copy(activity, bean.cardpass)
            ToastUtil.show(activity, "礼包码已复制~")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
        // Sets the code area for the bean's current state, hidden until a code exists.
        setStatus(binding, bean)

        RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val position = binding.root.tag as Int
                CwbGameGiftDetailActivity.start(
                    activity,
                    bean.id,
                    xiaoHaoId,
                    getOtherCard(position)
                )
            }
    }

    /**
     * An empty or null cardpass hides the code row; any other value shows it with the label
     * prefix.
     */
    fun setStatus(binding: ItemUpDetailsGiftBagNewBinding, bean: BeanCard) {
        if (TextUtils.isEmpty(bean.cardpass)) {
            binding.codeLayout.visibility = View.GONE
        } else {
            binding.codeLayout.visibility = View.VISIBLE
            binding.code.text = "礼包码：" + bean.cardpass
        }
    }

    fun setTipXiaoHaoId(xiaoHaoId: String?) {
        this.xiaoHaoId = xiaoHaoId
    }

    inner class DetailsGiftBagHolder(val binding: ItemUpDetailsGiftBagNewBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position) as BeanCard
            // The tag is set before binding so that the tap handler can find this row's position.
            itemView.tag = position
            bindItemBinding(binding, bean)
        }
    }

    /**
     * 0 redraws the code area after a claim, 1 removes the claimed item; any other value does
     * neither.
     */
    var type //                0：领取后刷新礼包码；1：领取后移除该项
            = 0
    /**
     * Only called in mode 1, after a claimed item has been removed.
     */
    var onItemUpdate: ItemUpdateListener? = null

    interface ItemUpdateListener {
        fun onItemUpdated()
    }
}
