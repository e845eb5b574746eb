/*
 * Shows games, each with an icon, title, text and a vertical stack of its gift cards. The stack is
 * rebuilt from the game's cardList on every bind using a child binding per card. createGiftView
 * sets each card's progress and remaining text and styles its button by state. A card whose code
 * is already held shows copy, an exhausted one shows sold out, and otherwise it shows claim.
 * Tapping the button either copies the held code or opens the gift detail screen. Tapping
 * elsewhere on the card always opens the detail screen as a tracked click.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import util.ClipboardUtil
import util.ViewUtils
import track.onTrackedClick
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemOnlineGiftBagBinding
import com.a3733.gamebox.databinding.ItemOnlineGiftBagListBinding
import com.a3733.gamebox.ui.game.CwbGameGiftDetailActivity
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

class UpGiftBagCenterListAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemOnlineGiftBagBinding>(parent, R.layout.item_online_gift_bag)
        return ItemHolder(binding)
    }

    inner class ItemHolder(private val binding: ItemOnlineGiftBagBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position)
            // Icon corners are rounded by 8 with a placeholder shown while loading.
            ImageLoader.loadRounded(activity, bean.titlepic, binding.ivIcon, 8f, R.drawable.shape_place_holder)
            binding.tvGameTitle.text = bean.title
            binding.tvContent.text = bean.cardContent

            // A recycled holder still holds the previous game's card rows, so they are cleared
            // before adding this game's rows, otherwise rows would pile up.
            binding.llGiftBag.removeAllViews()
            // An empty cardList leaves the container empty.
            for ((index, card) in bean.cardList.withIndex()) {
                val subBinding = getBinding<ItemOnlineGiftBagListBinding>(binding.llGiftBag, R.layout.item_online_gift_bag_list)
                val itemView = createGiftView(subBinding, card)
                // Wrap-content params that carry margins, so the row can take the top spacing set
                // after it is added.
                val lp = ViewGroup.MarginLayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                itemView.layoutParams = lp
                binding.llGiftBag.addView(itemView)
                // Spacing between gift rows, none before the first one
                ViewUtils.setMarginTop(itemView, if (index == 0) 0 else DensityUtil.dp2px(10f))
            }
        }
    }

    /**
     * Builds one card row from its binding and returns its root, ready to be added to the game's
     * container.
     */
    private fun createGiftView(binding: ItemOnlineGiftBagListBinding, e: BeanCard): View {
        binding.progressBar.progress = e.remain
        binding.tvTitle.text = e.title
        binding.tvDescribe.text = e.cardbody
        binding.tvRemain.text = String.format(activity.getString(R.string.up_remaining_percentage), e.remain)

        // A held code takes priority over stock, so a claimed card shows the copy style even when
        // remain is 0.
        if (e.cardpass?.isNotEmpty() == true) {
            binding.tvGet.text = "复制"
            binding.tvGet.setBackgroundResource(R.drawable.shape_f37c0d_str1_co20)
            binding.tvGet.setTextColor(Color.parseColor("#F37C0D"))
        } else {
            // remain of 0 or below, e.g. 0 or -1, gives the grey sold-out state; any positive
            // value shows the gradient claim button.
            if (e.remain <= 0) {
                binding.tvGet.text = "已抢完"
                binding.tvGet.setTextColor(Color.WHITE)
                binding.tvGet.setBackgroundResource(R.drawable.shape_e9e9e9_co20)
            } else {
                binding.tvGet.text = "领取"
                binding.tvGet.setTextColor(Color.WHITE)
                binding.tvGet.setBackgroundResource(R.drawable.shape_gradient_ff7a00_ffb03a_co20)
            }
        }

        // The first tap per 500 ms is handled; the branch is decided at tap time from cardpass,
        // not from the label set above.
        RxView.clicks(binding.tvGet)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // With no code held, the tap opens the detail screen to claim; with a code, it
                // copies it and confirms with a toast.
                if (e.cardpass.isNullOrEmpty()) {
                    CwbGameGiftDetailActivity.start(activity, e.id, null)
                } else {
                    ClipboardUtil.copy(activity, e.cardpass)
                    ToastUtils.showShort("礼包码复制成功")
                }
            }

        // Taps on the row outside the button go through the tracked click with click_id and always
        // open the detail screen, even when a code is held.
        binding.root.onTrackedClick(e.click_id) {
            CwbGameGiftDetailActivity.start(activity, e.id, null)
        }
        // The root is returned unattached; the caller sets its layout params and adds it.
        return binding.root
    }
}
