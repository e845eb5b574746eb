/*
 * Shows a list of cloud-game tasks, moves each task through the is_done states 0, 1 and 2 through
 * server calls, and restyles the row's button when a call succeeds. onBind picks the button text
 * and style from type and is_done, then throttled clicks go through onIconClick and onButtonClick
 * to the adapter's startTask, completeTask, claimReward and openGameDetail. Those methods change
 * the item's is_done and the bound button directly, so the row updates without a list refresh. For
 * ad tasks (type 1), completeTask starts the companion's showRewardAd. That method claims the
 * reward only after the ad reports success, then calls the optional onBackRefresh callback.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import ads.AdsMagic
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.api.ApiCallback
import app.api.GameApi
import util.DialogUtil
import util.ToastUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.CloudTaskItem
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.HmyCloudMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ItemCloudGameTaskEarnBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

/**
 * Adapter over CloudTaskItem rows. The holder passes each item, together with this adapter and its
 * own binding, to the adapter's request methods.
 */
class CloudGameTaskEarnAdapter(activity: Activity) : BaseVBAdapter<CloudTaskItem>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_cloud_game_task_earn))
    }

    inner class ItemHolder(val binding: ItemCloudGameTaskEarnBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item returns early, so a recycled view keeps whatever the previous bind left
            // on it.
            val item = getItem(position) ?: return
            ImageLoader.loadRounded(
                activity,
                item.icon,
                binding.ivIcon,
                4f,
                R.drawable.shape_place_holder10
            )

            binding.tvName.text = item.title
            binding.tvTime.visibility = View.VISIBLE
            // The duration is shown as given, so duration "30" renders as "+30分钟".
            binding.tvTime.text = "+${item.duration}分钟"

            binding.tvDesc.text = item.desc

            // Type 0 has only two looks: is_done 0 shows the green sign-in button, and any other
            // value shows the grey done button.
            when (item.type) {
                // 手动签到
                0 -> {
                    if (item.is_done == 0) {
                        binding.btn.text = "签到"
                        binding.btn.setBackgroundResource(R.drawable.shape_gradient_6ddc8c_21b98a_co19)
                    } else {
                        binding.btn.text = "已完成"
                        binding.btn.setBackgroundResource(R.drawable.shape_cc_co24)
                    }
                    binding.btn.setTextColor(activity.resources.getColor(R.color.white))
                }
                else -> {
                    // For all other types, 0 means go do it, 1 means claim and 2 means done. Any
                    // other is_done leaves the button as the previous bind set it.
                    when (item.is_done) {
                        0 -> {
                            var text = "去完成"
                            // Repeatable tasks show their progress
                            if (item.is_circle == 1) {
                                // For example, used_num 2 and num 5 give "去完成2/5".
                                text = "去完成${item.used_num}/${item.num}"
                            }
                            binding.btn.text = text
                            binding.btn.setBackgroundResource(R.drawable.shape_gradient_6ddc8c_21b98a_co19)
                            binding.btn.setTextColor(activity.resources.getColor(R.color.white))
                        }
                        1 -> {
                            binding.btn.text = "领取"
                            binding.btn.setBackgroundResource(R.drawable.shape_ecfbf4_co25)
                            binding.btn.setTextColor(activity.resources.getColor(R.color.color_21b98a))
                        }
                        2 -> {
                            binding.btn.text = "已完成"
                            binding.btn.setBackgroundResource(R.drawable.shape_cc_co24)
                            binding.btn.setTextColor(activity.resources.getColor(R.color.white))
                        }
                    }
                }
            }

            // throttleFirst lets the first click through and drops further clicks for 1000 ms, so
            // one quick double tap sends only one request.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    onIconClick(item, this@CloudGameTaskEarnAdapter, it)
                }

            // Button clicks pass the holder so the request callbacks can restyle this row's
            // button.
            RxView.clicks(binding.btn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    onButtonClick(item, this@CloudGameTaskEarnAdapter, this, it)
                }
        }

        /**
         * Only types 2 and 3 open the game detail page. All other types ignore a row click, and
         * the click event itself is unused.
         */
        private fun onIconClick(
            item: CloudTaskItem,
            adapter: CloudGameTaskEarnAdapter,
            it: Any?
        ) {
            when (item.type) {
                2, 3 -> {
                    adapter.openGameDetail(item)
                }
                else -> {}
            }
        }

        /**
         * Type 0 with is_done 0 goes to startTask. Types 1 and 2 with is_done 0 go to
         * completeTask, and with is_done 1 go to claimReward. Finished states and any other type
         * do nothing.
         */
        private fun onButtonClick(
            item: CloudTaskItem,
            adapter: CloudGameTaskEarnAdapter,
            holder: ItemHolder,
            it: Any?
        ) {
            when (item.type) {
                // 手动签到
                0 -> {
                    when (item.is_done) {
                        0 -> {
                            adapter.startTask(item, holder.binding)
                        }
                    }
                }
                // 看广告
                1 -> {
                    when (item.is_done) {
                        0 -> {
                            adapter.completeTask(item, holder.binding)
                        }
                        1 -> {
                            adapter.claimReward(item, holder.binding)
                        }
                    }
                }
                // 游戏任务
                2 -> {
                    when (item.is_done) {
                        0 -> {
                            adapter.completeTask(item, holder.binding)
                        }
                        1 -> {
                            adapter.claimReward(item, holder.binding)
                        }
                    }
                }
            }
        }

    }

    /**
     * Calls dailySign without sending the item's id. On code > 0 it sets is_done to 1, which
     * onBind draws as done for type 0. Any other code shows the server message.
     */
    fun startTask(item: CloudTaskItem?, binding: ItemCloudGameTaskEarnBinding) {
        GameApi.getInstance()
            .dailySign(activity, object : ApiCallback<JBeanBase>() {
                override fun onNg(errCode: Int, errMsg: String) {
                    // Error code -41 calls HmyCloudMagic.onDestroy(). All other errors are silent.
                    if (errCode == -41) {
                        HmyCloudMagic.onDestroy()
                    }
                }

                override fun onOk(bean: JBeanBase?) {
                    bean ?: return
                    if (bean.code > 0) {
                        item?.is_done = 1
                        binding.btn.text = "已完成"
                        binding.btn.setBackgroundResource(R.drawable.shape_cc_co24)
                        binding.btn.setTextColor(activity.resources.getColor(R.color.white))
                        DialogUtil.showCoinToast(activity, "", bean.msg)
                    } else {
                        ToastUtil.show(
                            activity,
                            bean.msg
                        )
                    }
                }
            })
    }

    /**
     * Sends takeCloudTask with the item's id, or null when the item is null. The server message is
     * toasted on the top activity whatever the code, and the type-specific follow-up runs only
     * when the item is present and code > 0.
     */
    fun completeTask(item: CloudTaskItem?, binding: ItemCloudGameTaskEarnBinding) {
        GameApi.getInstance()
            .takeCloudTask(activity, item?.id, object : ApiCallback<JBeanBase>() {
                override fun onNg(errCode: Int, errMsg: String) {}

                override fun onOk(bean: JBeanBase?) {
                    bean ?: return
                    ToastUtil.show(ActivityUtils.getTopActivity(), bean.msg)
                    if (item == null) return
                    if (bean.code > 0) {
                        when (item.type) {
                            // 看广告
                            1 -> {
                                // is_done is not changed here. After the reward succeeds, the list
                                // relies on onBackRefresh to reload.
                                showRewardAd(activity, item.id, item.duration, {
                                    onBackRefresh?.invoke()
                                })
                            }
                            // 游戏任务
                            2 -> {
                                // A game task becomes claimable at once, and the user is sent to
                                // its game page to play it.
                                item.is_done = 1
                                binding.btn.text = "领取"
                                binding.btn.setBackgroundResource(R.drawable.shape_ecfbf4_co25)
                                binding.btn.setTextColor(activity.resources.getColor(R.color.color_21b98a))
                                openGameDetail(item)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Requests the reward for the item's id. On code > 0 it sets is_done to 2 and greys the
     * button, so later clicks fall through onButtonClick with no action.
     */
    fun claimReward(item: CloudTaskItem?, binding: ItemCloudGameTaskEarnBinding) {
        GameApi.getInstance()
            .rewardCloudTask(activity, item?.id, object : ApiCallback<JBeanBase>() {
                override fun onNg(errCode: Int, errMsg: String) {}
                override fun onOk(bean: JBeanBase?) {
                    bean ?: return
                    if (bean.code > 0) {
                        item?.is_done = 2
                        binding.btn.text = "已完成"
                        binding.btn.setBackgroundResource(R.drawable.shape_cc_co24)
                        binding.btn.setTextColor(activity.resources.getColor(R.color.white))
                        DialogUtil.showCoinToast(activity, "", bean.msg)
                    } else {
                        ToastUtil.show(
                            activity,
                            bean.msg
                        )
                    }
                }
            })
    }


    /**
     * Does nothing for a null item or an empty game_id. Otherwise it builds a BeanGame with only
     * classid, id and detailid before opening the detail activity.
     */
    fun openGameDetail(item: CloudTaskItem?) {
        item ?: return
        if (TextUtils.isEmpty(item.game_id)) return
        val bean = BeanGame()
        bean.classid = item.classid
        bean.id = item.game_id
        bean.detailid = item.detailid
        GameDetailActivity.start(activity, bean)
    }

    /**
     * Null unless set from outside. It is invoked only after an ad reward is granted with code >
     * 0.
     */
    var onBackRefresh: (() -> Unit)? = null

    /**
     * Lives in the companion so it can be called without an adapter instance. onAdClose defaults
     * to null.
     */
    companion object RewardAdLauncher {

        fun showRewardAd(
            mActivity: Activity?,
            taskId: String?,
            rewardAmount: String?,
            onTakeRewardListener: (() -> Unit)?,
            onAdClose: (() -> Unit)? = null,
        ) {
            // rewardAmount is passed through to AdsMagic. Ad errors are ignored, and closing the
            // ad only runs onAdClose without claiming anything.
            AdsMagic.getInstance().showRewardAd(mActivity, rewardAmount, object : AdsMagic.AdListener {
                override fun onClose() {
                    onAdClose?.invoke()
                }

                override fun onError() {}

                override fun onSuccess() {
                    // The reward is requested only from onSuccess, so an ad that is closed or
                    // fails never calls rewardCloudTask.
                    GameApi.getInstance().rewardCloudTask(mActivity, taskId,
                        object : ApiCallback<JBeanBase?>() {
                            override fun onNg(errCode: Int, errMsg: String) {}

                            override fun onOk(bean: JBeanBase?) {
                                // A null response is ignored. With a response, code > 0 runs the
                                // listener before the coin toast, and any other code shows the
                                // message as a plain toast.
                                if (bean != null) {
                                    if (bean.code > 0) {
                                        onTakeRewardListener?.invoke()
                                        DialogUtil.showCoinToast(mActivity, "", bean.msg)
                                    } else {
                                        ToastUtil.show(mActivity, bean.msg)
                                    }
                                }
                            }
                        })
                }
            })
        }

    }
}
