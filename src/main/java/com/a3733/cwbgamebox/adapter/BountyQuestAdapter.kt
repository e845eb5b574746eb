/*
 * Renders each bounty task in the welfare-center list as a card and turns taps on its action
 * button into claim or submit requests. onBind works out a display state from the bean's
 * record_status and residue. That state picks the button text, the grey styling and whether a
 * countdown runs, and it routes taps to claimTask or submitTask. Both requests show a loading
 * dialog and dismiss it in their callbacks, write the server's status back into the same bean, and
 * call notifyItemChanged so the row is drawn again. After a claim on a bean whose status is 1, the
 * adapter checks whether the game is installed and whether the user has a role before picking
 * which tip dialog to show.
 */
package com.a3733.cwbgamebox.adapter

import track.onTrackedClick
import image.ImageLoader
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import util.LoadingDialogUtil
import util.PackageUtils
import util.ToastUtil
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.FirstCouponManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanBountyTaskGet
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanWelfareCenter.BountyTaskBean
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.databinding.ItemWelfareCenterBountyQuestBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class BountyQuestAdapter(activity: Activity) :
    BaseVBAdapter<BountyTaskBean>(activity) {
    override fun onCreate(
        parent: ViewGroup?,
        viewType: Int
    ): HMBaseViewHolder {
        val binding: ItemWelfareCenterBountyQuestBinding =
            getBinding(parent, R.layout.item_welfare_center_bounty_quest)
        return TaskHolder(binding)
    }

    /**
     * Setting saturation to 0 on a ColorMatrix turns the icon grayscale. Passing false clears the
     * filter, which matters because holders are recycled and an expired row's filter would
     * otherwise stay on a later row.
     */
    fun setToGray(imageView: ImageView, isGreyOut: Boolean) {
        if (isGreyOut) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            imageView.colorFilter = ColorMatrixColorFilter(matrix)
        } else {
            imageView.colorFilter = null //清除滤镜
        }
    }

    /**
     * In grey mode both the track tint and the star tint are replaced. In normal mode both are set
     * to null so the RatingBar falls back to its theme colours. The foreground is assigned outside
     * the if so that the normal path also clears it on a recycled view.
     */
    fun setRatingBarGray(ratingBar: RatingBar, isGreyOut: Boolean) {
        var foreground: ColorStateList? = null
        if (isGreyOut) {
            val backgroundColor = Color.parseColor("#999999")
            ratingBar.progressBackgroundTintList = ColorStateList.valueOf(backgroundColor)
            foreground = ColorStateList.valueOf(Color.parseColor("#B1B0B8"))
        } else {
            ratingBar.progressBackgroundTintList = null
        }
        ratingBar.progressTintList = foreground
    }

    /**
     * Sends the claimed record_id to the reward endpoint. On success, the bean's record_status is
     * overwritten with the returned status and the row is redrawn. The tip shows the server
     * message, or the built-in text if that message is null or empty.
     */
    fun submitTask(task: BountyTaskBean, position: Int) {
        LoadingDialogUtil.show(activity)
        GameApi.getInstance().getBountyTaskReward(
          activity, task.record_id,
            object :
                ApiCallback<BeanBountyTaskGet?>() {
                override fun onOk(bean: BeanBountyTaskGet?) {
                    LoadingDialogUtil.dismiss()
                    if (bean != null) {
                        val data = bean.data
                        if (data != null) {
                            task.record_status = data.status
                        }
                    }
                    notifyItemChanged(position)

                    val msg =
                        if (bean?.msg.isNullOrEmpty()) "恭喜您成功提交任务！" else bean?.getMsg()
                    FirstCouponManager.getInstance().showTake648Tip(
                        activity,
                        null,
                        3,
                        msg,
                        null,
                        R.drawable.shape_gradient_0fb089_5be06f_co29,
                        null
                     )
                }

                // Only error code -38 gets a dialog. Any other failure just closes the loading
                // dialog and shows nothing.
                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                    if (errCode == -38) {
                        val downA = task.detail?.downA
                        // The download branch is taken only when the game has a non-empty downA
                        // and its package is not installed. Its tip opens the game detail page on
                        // click, and the return skips the second tip below.
                        if (!downA.isNullOrEmpty()) {
                            if (!PackageUtils.isInstalled(
                                    activity,
                                    task.detail?.packageName
                                )
                            ) {
                                FirstCouponManager.getInstance().showTake648Tip(
                                    activity,
                                    task.detail,
                                    1,
                                    errMsg,
                                    null,
                                    R.drawable.shape_gradient_0fb089_5be06f_co29,
                                     { v: View? ->
                                        GameDetailActivity.start(
                                            activity,
                                            task.detail
                                         )
                                    }
                                 )
                                return
                            }
                        }
                        /*去创建角色逻辑*/
                        FirstCouponManager.getInstance().showTake648Tip(
                            activity,
                            task.detail, 2, errMsg, null,
                            R.drawable.shape_gradient_0fb089_5be06f_co29, null
                         )
                    }
                }
            })
    }

    /**
     * Claiming sends the task's own id rather than record_id. There is no feedback on failure
     * beyond dismissing the loading dialog.
     */
    fun claimTask(task: BountyTaskBean, position: Int) {
        LoadingDialogUtil.show(activity)
        GameApi.getInstance().getBountyTask(
            activity,
            task.id,
            object :
                ApiCallback<BeanBountyTaskGet?>() {

                override fun onOk(bean: BeanBountyTaskGet?) {
                    LoadingDialogUtil.dismiss()
                    if (bean != null) {
                        val data = bean.data
                        if (data != null) {
                            task.record_status = data.status
                            // record_id from the claim response is what submitTask later sends, so
                            // a claim that returns no data leaves submission using whatever
                            // record_id the task already had.
                            task.record_id = data.id
                        }
                    }
                    // Resets the countdown to the full limit so that the type-1 branch in onBind
                    // starts its timer from limited_time. For example, a limited_time of 7200
                    // gives a residue_time of 7200.
                    task.residue_time = task.limited_time
                    notifyItemChanged(position)
                    // The install and role checks run only when the bean's own status is 1.
                    // Otherwise the claim ends after the row is redrawn.
                    if (task.status == 1) {
                        val downA = task.detail?.downA
                        if (!downA.isNullOrEmpty()) {
                            if (!PackageUtils.isInstalled(
                                    activity,
                                    task.detail?.packageName
                                )
                            ) {
                                FirstCouponManager.getInstance().showTake648Tip(
                                    activity,
                                    task.detail,
                                    1,
                                    "您当前尚未创建角色，请先下载游戏并创建角色",
                                    "领取成功",
                                    R.drawable.shape_gradient_0fb089_5be06f_co29
                                ) { v: View? ->
                                    GameDetailActivity.start(
                                        activity,
                                        task.detail,
                                     )
                                }
                                return
                            }
                        }
                        // Reached when the game has no download address or is already installed.
                        // The role lookup decides which message follows.
                        checkRoleForTask(task)
                    }
                }

               override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * Looks up the user's accounts for this game by the detail id. A null response, null data or
     * an empty list all count as having no role. Any non-empty list shows the "task claimed" tip
     * instead.
     */
    fun checkRoleForTask(bean: BountyTaskBean) {
        GameApi.getInstance().getMyXiaoHaoByGame(
            activity, bean.detail?.id, object :
                ApiCallback<JBeanXiaoHaoChooseAccount?>() {

                override fun onOk(jBeanXiaoHaoChooseAccount: JBeanXiaoHaoChooseAccount?) {
                    LoadingDialogUtil.dismiss()
                    if (jBeanXiaoHaoChooseAccount?.getData()?.getList()
                            .isNullOrEmpty()
                    ) {
                        FirstCouponManager.getInstance().showTake648Tip(
                            activity,
                            bean.detail,
                            2,
                            "您当前尚未创建角色，请先进入游戏创建角色",
                            "领取成功",
                            R.drawable.shape_gradient_0fb089_5be06f_co29, null
                         )
                    } else {
                        FirstCouponManager.getInstance().showTake648Tip(
                            activity, null, 3,
                            "任务已领取，快去完成吧~", null,
                            R.drawable.shape_gradient_0fb089_5be06f_co29, null
                         )
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    inner class TaskHolder(binding: ItemWelfareCenterBountyQuestBinding) :
        HMBaseViewHolder(binding.root) {
        val binding: ItemWelfareCenterBountyQuestBinding = binding
        /**
         * Recomputes every view from the bean on each bind, because holders are reused across rows
         * with different states.
         */
        override fun onBind(position: Int) {
            val bean =
                getItem(
                    position
                 )
            var type = bean.record_status
            // An unclaimed task (record_status 0) with no places left (residue 0) is shown as
            // state 4. A task the user already holds, such as record_status 1 with residue 0,
            // keeps its own state.
            if (bean.record_status == 0 && bean.residue == 0) {
                type = 4
            }
            //        0, //未领取过任务（接取任务）
            //          1, //已领取过，未完成任务（提交任务）
            //          2, //已完成（无状态描述）
            //          3, //已失效(已过期)
            //          4, //来晚一步(已经被领取完)
            var title = bean.detail?.subtitle
            // When a subtitle exists, the heading uses mainTitle and the subtitle appears on its
            // own line. When the subtitle is empty, the heading falls back to title and the
            // subtitle view is hidden.
            if (title.isNullOrEmpty()) {
                title = bean.detail?.title
            } else {
                title = bean.detail?.mainTitle
            }
            binding.tvTitle.setText(title)
            val subtitle = bean.detail?.subtitle
            binding.tvSubTitle.setVisibility(if (TextUtils.isEmpty(subtitle)) View.GONE else View.VISIBLE)
            binding.tvSubTitle.setText(subtitle)
            ImageLoader.loadRounded(
                activity,
                bean.detail?.titlepic,
                binding.ivIcon,
                8f,
                R.drawable.shape_place_holder
             )
            //灰色滤镜
            setToGray(binding.ivIcon, type == 3)
            // difficulty is converted to a float and used directly as the star count.
            binding.ratingBar.setRating(bean.difficulty.toFloat())
            //3 灰色，其余正常
            setRatingBarGray(binding.ratingBar, type == 3)
            //3 #777777，其余 #FE6600
            var remainStr = activity.getString(R.string.task_remain)
            // The string resource takes a colour string and a value, and Html.fromHtml renders the
            // coloured markup. Only state 3 gets the first colour.
            remainStr =
                String.format(remainStr, if (type == 3) "#777777" else "#FE6600", bean.residue)
            binding.tvRemain.setText(Html.fromHtml(remainStr))
            var rewardsStr = activity.getString(R.string.task_rewards)
            rewardsStr =
                String.format(rewardsStr, if (type == 3) "#777777" else "#FE6600", bean.gold)
            binding.tvRewards.setText(Html.fromHtml(rewardsStr))
            var demandStr = activity.getString(R.string.task_demand)
            demandStr = String.format(demandStr, bean.describe)
            binding.tvDemand.setText(Html.fromHtml(demandStr))

            var timeLimit = activity.getString(R.string.task_time_limit)
            // Integer division truncates, so a limited_time of 5400 shows as 1 and anything under
            // 3600 shows as 0.
            timeLimit = String.format(timeLimit, (bean.limited_time / 3600))
            // This default background stays in effect for state 0, because that branch does not
            // override it.
            var bgDrawableId = R.drawable.shape_gradient_6ddc8c_21b98a_co29
            when (type) {
                0 -> {
                    binding.tvGet.setText(activity.getString(R.string.get_task))
                    binding.tvGet.setEnabled(true)
                }

                1 -> { //提交任务
                    binding.tvGet.setText(activity.getString(R.string.submit_task))
                    binding.tvGet.setEnabled(true)
                    // The background is set here directly because the shared block after the when
                    // skips state 1.
                    binding.tvGet.setBackgroundResource(R.drawable.shape_gradient_6ddc8c_21b98a_co29)
                    binding.tvRemainingTime.setText(activity.getString(R.string.task_time_tips))
                    binding.taskTimeView.setVisibility(View.VISIBLE)
                    // Each tick writes the remaining time back into the bean, so a later rebind
                    // resumes from the current value instead of restarting. At zero the bean
                    // becomes record_status 3. The redraw is posted to run after the callback, and
                    // on that rebind the row is styled as expired.
                    binding.taskTimeView.setRemainTime(
                        bean.residue_time
                    ) { remainTime ->
                        bean.residue_time = remainTime
                        //提交任务期间 -> 到期任务过期 则改变状态
                        if (remainTime == 0L && type != 3) {
                            bean.record_status = 3
                            binding.taskTimeView.post(Runnable { notifyItemChanged(position) })
                        }
                    }
                }

                // Both states use the grey background. Only a completed task (2) disables the
                // button. A sold-out task (4) stays enabled so that a tap can show its toast.
                2, 4 -> {
                    bgDrawableId = R.drawable.shape_d8d7e0_co30
                    val id = if ((type == 2)) R.string.task_done else R.string.task_empty
                    binding.tvGet.setText(activity.getString(id))
                    binding.tvGet.setEnabled(type != 2)
                }

                // The button stays enabled so that tapping an expired task shows the expired toast
                // instead of doing nothing.
                3 -> {
                    binding.tvGet.setText(activity.getString(R.string.task_expired))
                    bgDrawableId = R.drawable.shape_d8d7e0_co30
                    binding.tvGet.setEnabled(true)
                }
            }
            //倒计时中(1)与未知状态不显示时限
            if (type in 0..4 && type != 1) {
                binding.tvGet.setBackgroundResource(bgDrawableId)
                binding.tvRemainingTime.setText(timeLimit)
                binding.taskTimeView.setVisibility(View.GONE)
                binding.taskTimeView.release()
            }
            // Tapping anywhere else on the card opens the game detail page, tagged with the bean's
            // click_id.
            itemView.onTrackedClick(bean.click_id) {
                GameDetailActivity.start(
                    activity,
                    bean.detail
                 )
            }
            // throttleFirst keeps only the first tap in each 500 ms window, which stops a quick
            // double tap from sending two claim or submit requests. The login check comes before
            // any action. The state used is the one captured at bind time, and state 2 does
            // nothing.
            RxView.clicks(binding.tvGet)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    if (!UserManager.getInstance().isLoggedIn) {
                        LoginActivity.start(activity)
                        return@subscribe
                    }
                    when (type) {
                        0 -> claimTask(bean, position)
                        1 -> submitTask(bean, position)
                        3 -> {
                            ToastUtil.show(
                                activity,
                                activity.getString(R.string.the_bounty_quest_has_expired)
                             )
                        }

                        4 -> {
                            ToastUtil.show(
                                activity,
                                activity.getString(R.string.the_bounty_mission_has_already_been_claimed)
                             )
                        }
                    }
                }
        }
    }
}
