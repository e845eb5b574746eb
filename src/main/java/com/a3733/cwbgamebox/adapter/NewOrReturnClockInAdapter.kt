/*
 * Shows a row of sign-in reward cells, where the cell at position 6 (the seventh) uses a separate
 * layout and is treated as the final reward. Both holder types pass their binding to bindItem with
 * an isLast flag. bindItem sets the text and icon, styles the cell by item.state and attaches a
 * throttled click handler. Clicking a cell in state 1 calls signInItem for ordinary cells or
 * claimItem for the last one. On a positive response code, either call sets the item to state 2,
 * redraws the list, invokes onRefreshListener and shows a success dialog.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import image.ImageLoader
import util.LoadingDialogUtil
import util.ToastUtil
import app.api.ApiCallback
import app.api.GameApi
import app.promo.FirstCouponManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemNewOrReturnClockInBinding
import com.a3733.gamebox.databinding.ItemNewOrReturnClockInLastBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class NewOrReturnClockInAdapter constructor(activity: Activity) : BaseVBAdapter<UpHomeSelectIndex.GoldListBean>(activity) {

    /**
     * Called after a successful sign-in or claim, once the list has already been told to redraw,
     * so the owner can reload its own data.
     */
    var onRefreshListener: (() -> Unit)? = null

    override fun getItemViewType(position: Int, item: UpHomeSelectIndex.GoldListBean?): Int {
        // Only index 6 gets type 1, for example position 6 gives 1 while positions 0 to 5 or 7
        // give 0. onCreate maps type 1 to the last-cell layout.
        return if (position == 6) 1 else 0
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    fun bindItem(mActivity: Activity, binding: ViewDataBinding, item: UpHomeSelectIndex.GoldListBean, isLast: Boolean, position: Int) {
        val ivIcon: ImageView = binding.root.findViewById(R.id.ivIcon)
        val tvTitle: TextView = binding.root.findViewById(R.id.tvTitle)
        val signLabel: TextView = binding.root.findViewById(R.id.signLabel)
        val indexTv: TextView = binding.root.findViewById(R.id.indexTv)
        tvTitle.text = item.title
        // The zero-based position is shown one-based, so position 0 displays "1".
        indexTv.text = (position + 1).toString()
        if (isLast) {
            // Only the last cell loads a remote icon, and it does so only when the icon is
            // non-null. All other cells always show the fixed coin image.
            item.icon?.let { ImageLoader.load(mActivity, it, ivIcon) }
        } else {
            ivIcon.setImageResource(R.mipmap.ic_nr_sign7_coin)
        }

        // State 0 is not yet available, 1 can be signed or claimed (the label is shown), and 2 is
        // done. Any other value leaves these views as they were last bound.
        when (item.state) {
            0 -> {
                binding.root.isSelected = false
                indexTv.isSelected = true
                tvTitle.setTextColor(mActivity.resources.getColor(R.color.text_333))
                signLabel.visibility = View.GONE
            }
            1 -> {
                binding.root.isSelected = true
                indexTv.isSelected = true
                tvTitle.setTextColor(mActivity.resources.getColor(R.color.text_333))
                signLabel.visibility = View.VISIBLE
            }
            2 -> {
                // This replaces the title that was set above from item.title.
                tvTitle.text = "已领取"
                tvTitle.setTextColor(Color.parseColor("#4c333333"))
                binding.root.isSelected = false
                indexTv.isSelected = false
                signLabel.visibility = View.GONE
            }
        }

        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // sends one request. item.state is read when the click happens, so a cell that changed to
        // 2 shows the toast instead.
        RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    when (item.state) {
                        1 -> {
                            if (isLast) {
                                claimItem(item)
                            } else {
                                signInItem(item)
                            }
                        }
                        2 -> {
                            ToastUtil.show(mActivity, "已领取奖励")
                        }
                    }
                }

    }

    fun signInItem(item: UpHomeSelectIndex.GoldListBean) {
        LoadingDialogUtil.show(activity)
        // item.num is sent as a string along with item.gold. If the bean is null or its code is 0
        // or below, the state stays 1, so the user can tap again.
        GameApi.getInstance().activeSign(activity, item.num.toString(), item.gold, object : ApiCallback<JBeanClockInHelpOrGold?>() {
            override fun onOk(bean: JBeanClockInHelpOrGold?) {
                LoadingDialogUtil.dismiss()
                bean?.let {
                    if (it.code > 0) {
                        item.state = 2
                        notifyDataSetChanged()
                        onRefreshListener?.invoke()
                        // The true flag marks an ordinary sign-in, while claimItem passes false
                        // for the same dialog.
                        FirstCouponManager.getInstance().showSignIn7Success(activity, bean.data?.gold, true)
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
            }
        })
    }

    // Reward of the last item
    fun claimItem(item: UpHomeSelectIndex.GoldListBean) {
        LoadingDialogUtil.show(activity)
        // This follows the same flow as signInItem but calls a different endpoint and passes false
        // to the success dialog.
        GameApi.getInstance().activeSignSeven(activity, item.num.toString(), item.gold, object : ApiCallback<JBeanClockInHelpOrGold?>() {
            override fun onOk(bean: JBeanClockInHelpOrGold?) {
                LoadingDialogUtil.dismiss()
                bean?.let {
                    if (it.code > 0) {
                        item.state = 2
                        notifyDataSetChanged()
                        onRefreshListener?.invoke()
                        FirstCouponManager.getInstance().showSignIn7Success(activity, bean.data?.gold, false)
                    }
                }
            }

            // On error the dialog is only closed: no message is shown and the item state is
            // unchanged.
            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
            }
        })
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // Any viewType other than 0 gets the last-cell layout.
        return if (viewType == 0) {
            val binding = getBinding<ItemNewOrReturnClockInBinding>(parent, R.layout.item_new_or_return_clock_in)
            ItemHolder(binding)
        } else {
            val binding = getBinding<ItemNewOrReturnClockInLastBinding>(parent, R.layout.item_new_or_return_clock_in_last)
            ItemLastHolder(binding)
        }
    }

    inner class ItemHolder(val binding: ItemNewOrReturnClockInBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // If no item exists at this position, binding is skipped and the view keeps its
            // previous content.
            val item = getItem(position) ?: return
            bindItem(activity, binding, item, false, position)
        }
    }

    inner class ItemLastHolder(val binding: ItemNewOrReturnClockInLastBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            bindItem(activity, binding, item, true, position)
        }
    }

}
