/*
 * Shows a list of tasks for new or returning users, where each row has a title, a reward line
 * built as HTML, and a button styled by the item's is_finish value (0, 1 or 2). Button taps are
 * throttled and passed to onItemClickListener along with the state. For state 0, handleTaskMark
 * also opens the screen or dialog that matches the task's mark. hasItemUnTake and
 * takeAllFinish1Item read and change the same is_finish field that onBind uses for the button.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.ViewGroup
import util.ActivityUtil
import util.ToastUtil
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.cwbgamebox.ui.mine.BindEmailActivity
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.UpHomeSelectIndex.NewTaskItem
import com.a3733.gamebox.databinding.ItemNewOrReturnTaskBinding
import com.a3733.gamebox.ui.etc.AccountSafeActivity
import com.a3733.gamebox.ui.etc.GoldTurnTableActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class NewOrReturnTaskAdapter(activity: Activity) : BaseVBAdapter<NewTaskItem>(activity) {
    /**
     * Receives the item's is_finish value (0 or 1) and the item itself; taps on items in state 2
     * never reach this listener.
     */
    var onItemClickListener: ((type:Int, item:NewTaskItem) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CouponHolder(getBinding<ItemNewOrReturnTaskBinding>(parent, R.layout.item_new_or_return_task))
    }

    /**
     * Stops and returns true at the first item whose is_finish is 1; a null or empty list returns
     * false.
     */
    fun hasItemUnTake():Boolean {
        if (items != null && items.size > 0) {
            for (item in items) {
                if (1 == item.is_finish) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only items in state 1 move to 2, so [0,1,1] becomes [0,2,2]; with a null or empty list
     * nothing changes and no redraw happens.
     */
    fun takeAllFinish1Item() {
        if (items != null && items.size > 0) {
            for (item in items) {
                if (1 == item.is_finish) {
                    item.is_finish = 2
                }
            }
            notifyDataSetChanged()
        }
    }

    fun handleTaskMark(item: NewTaskItem?) {
        val mark = item?.mark
        // A null item gives a null mark, and that or any mark not listed here matches no branch,
        // so nothing opens.
        when (mark) {
            "band_email" -> BindEmailActivity.start(activity)
            "down_game" -> {
                SecondClassifyActivity.start(activity, "", "26")
            }
            "mem_info" ->{
                ActivityUtil.startActivity(activity, AccountSafeActivity::class.java)
            }
            "follow_gzh",
            "bind_wx"->{
                //绑定微信完善资料
                //关注公众号
                val action = BeanAction()
                action.setActionCode(5002)
                JumpHelper.handleAction(activity, action)
            }
            "mobile" ->{
                //验证手机号
                ActivityUtil.startActivity(activity, AccountSafeActivity::class.java)
            }
            "first_pay" ->{
                // The first_pay and pay100 dialogs differ only in the amount in the message; the
                // positive button is given no click listener.
                CommonDialog(activity).run {
                    setTitle("任务提示")
                    setMsg("在平台游戏内使用微信支付/支付宝支付累计充值满6元，即可完成任务哦~")
                    setPositiveBtn(activity.getString(R.string.i_got_it),null)
                    show()
                }
            }
            "pay100" ->{
                CommonDialog(activity).run {
                    setTitle("任务提示")
                    setMsg("在平台游戏内使用微信支付/支付宝支付累计充值满100元，即可完成任务哦~")
                    setPositiveBtn(activity.getString(R.string.i_got_it),null)
                    show()
                }
            }
            "gold_dial" ->{
                ActivityUtil.startActivity(activity, GoldTurnTableActivity::class.java)
            }
        }
    }

    inner class CouponHolder(val binding: ItemNewOrReturnTaskBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A position with no item leaves the row as it was.
            val item = getItem(position) ?: return
            binding.tvTitle.setText(item.title)
            // If gold is non-empty the reward shows "+gold", otherwise it shows the coupon
            // followed by the currency string; exp appears in both, e.g. gold "10" and exp "5"
            // give +10 and +5 in orange.
            val desc=if(!TextUtils.isEmpty(item.gold)) "完成得<font color=#FE6600>+"+item.gold+"</font>、经验<font color=#FE6600>+"+item.exp+"</font>"
                    else "完成得<font color=#FE6600>"+item.coupon + activity.getString(R.string.yuan)+"</font>、经验<font color=#FE6600>+"+item.exp+"</font>"
            binding.tvDesc.setText(Html.fromHtml(desc))

            // Any is_finish value other than 0, 1 or 2 leaves the button looking as it did for the
            // row's previous item.
            when(item.is_finish){
                0 ->{
                    binding.tvBtn.setText("去完成")
                    binding.tvBtn.setTextColor(activity.getResources().getColor(R.color.color_21b98a))
                    binding.tvBtn.setBackgroundResource(R.drawable.shape_21b986_frame_co25)
                }
                1 ->{
                    binding.tvBtn.setText("领取")
                    binding.tvBtn.setTextColor(activity.getResources().getColor(R.color.white))
                    binding.tvBtn.setBackgroundResource(R.drawable.shape_gradient_6ddc8c_21b98a_co29)
                }
                2 ->{
                    binding.tvBtn.setText("已领取")
                    binding.tvBtn.setTextColor(activity.getResources().getColor(R.color.cccccc))
                    binding.tvBtn.setBackgroundResource(R.drawable.shape_cc_frame_r25)
                }
            }

            // A new click subscription is made on each bind; throttleFirst ignores taps that come
            // within 500 ms of the last accepted tap.
            RxView.clicks(binding.tvBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // is_finish is read when the tap happens, not when the row was bound.
                    when(item.is_finish){
                        0 ->{
                            onItemClickListener?.invoke(0, item)
                            // The listener is called first, and the task's screen or dialog opens
                            // after it.
                            handleTaskMark(item)
                        }
                        1 ->{
                            onItemClickListener?.invoke(1, item)
                        }
                        2 ->{
                            // Already-claimed items only show a toast.
                            ToastUtil.show(activity, activity.getString(R.string.received_reward))
                        }
                    }
                }
        }
    }
}
