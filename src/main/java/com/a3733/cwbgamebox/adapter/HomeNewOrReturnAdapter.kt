/*
 * Renders the home feed for new or returning players in a RecyclerView, building a holder for each
 * row from the view type carried on its data bean. Each inner holder binds one kind of row: a gift
 * image, a coupon card with a countdown, a seven-day sign-in grid, a paged game banner, game
 * lists, a coin-deduction block or a horizontal task list. It also wires throttled clicks to
 * dialogs, login or other screens. Task rows claim rewards through claimReward, which calls the
 * beginner task API and then updates the bean, the nested task adapter and the one-click button
 * together. Coupon rows share the adapter's single countDownTimer, and an expired or missing
 * countdown removes the coupon row from the list.
 */
package com.a3733.cwbgamebox.adapter

import app.account.UserManager
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiCallback
import app.api.GameApi
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.home.UpGameTabActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemNewOrReturn648couponBinding
import com.a3733.gamebox.databinding.ItemNewOrReturnCoinDeduceBinding
import com.a3733.gamebox.databinding.ItemNewOrReturnSign7Binding
import com.a3733.gamebox.databinding.ItemUpBanner2Binding
import com.a3733.gamebox.databinding.ItemUpImageBinding
import com.a3733.gamebox.databinding.ItemUpPortraitListBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.util.BannerUtils
import app.promo.FirstCouponManager
import app.promo.HomeDialogManager
import util.DensityUtil
import app.clone.GameActionUtils
import app.clone.PageUtil
import image.ImageLoader
import util.DateUtil
import util.LoadingDialogUtil
import util.ToastUtil
import util.ViewUtils
import java.util.concurrent.TimeUnit

/**
 * Extends UpIndexItemAdapter, using its getItem, getBinding and removeItem to add the holders
 * below for the view types that this feed uses.
 */
class HomeNewOrReturnAdapter(activity: Activity) : UpIndexItemAdapter(activity) {

    /**
     * Not called in this class; each Sign7Holder bind hands it to the nested
     * NewOrReturnClockInAdapter, so it must be set before the sign-in row binds to take effect.
     */
    var onRefreshListener: (() -> Unit)? = null // 刷新监听器

    //领取新任务礼包函数
    fun claimReward(
        isAllTake: Boolean,
        beginnerInfo: UpHomeSelectIndex.BeginnerInfo?,
        newTaskItem: UpHomeSelectIndex.NewTaskItem?,
        adapter: NewOrReturnTaskAdapter?,
        tv: View?
    ) {
        // The login check runs before the loading dialog, so a logged-out user gets a toast and
        // the login screen and no request is sent.
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtil.show(activity, activity.getString(R.string.please_login2))
            LoginActivity.start(activity)
            return
        }
        LoadingDialogUtil.show(activity)
        // A failed request only closes the dialog. The bean, the task adapter and the button stay
        // as they were, so the user can tap again.
        GameApi.getInstance().getBeginnerTaskCollection(activity, object : ApiCallback<JBeanBase?>() {
            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
            }

            override fun onOk(t: JBeanBase?) {
                LoadingDialogUtil.dismiss()
                if (t != null) {
                    // Only a positive code counts as success. A null body or a code of zero or
                    // below closes the dialog and changes nothing else.
                    if (t.code > 0) {
                        ToastUtil.show(activity, "领取成功")
                        // One-click claim: the button is hidden and the flag on the bean is
                        // cleared, so a later rebind of TaskListHolder also keeps the button
                        // hidden.
                        if (isAllTake) {
                            tv?.visibility = View.GONE
                            beginnerInfo?.isOneClickStatus = false
                            adapter?.takeAllFinish1Item()
                        } else {
                            // Single claim: the item is marked with is_finish 2, and the one-click
                            // button is then shown or hidden depending on whether the task adapter
                            // still reports an item that has not been taken.
                            newTaskItem?.is_finish = 2
                            adapter?.notifyDataSetChanged()
                            if (adapter?.hasItemUnTake() == true) {
                                tv?.visibility = View.VISIBLE
                                beginnerInfo?.isOneClickStatus = true
                            } else {
                                tv?.visibility = View.GONE
                                beginnerInfo?.isOneClickStatus = false
                            }
                        }
                    }
                }
            }
        })
    }
    /**
     * One timer for the whole adapter, not one per holder. Starting a countdown on any coupon row
     * cancels whatever countdown was running.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Does nothing when no timer has been created. The field keeps the cancelled timer and is not
     * cleared here.
     */
    fun stopTimer() {
        countDownTimer?.cancel()
    }

    /**
     * The view type comes straight from the bean, so the row kinds in onCreateOther depend
     * entirely on the values carried in the data.
     */
    override fun getItemViewType(position: Int, bean: UpHomeSelectIndex.DataBean): Int {
        return bean.viewType
    }

    /**
     * Types 66 and 69 inflate the same portrait-list layout but bind it through different holders.
     * Any view type not listed here returns null.
     */
    override fun onCreateOther(parent: ViewGroup?, viewType: Int): HMBaseViewHolder? {
        var holder: HMBaseViewHolder? = null
        when (viewType) {
            63 -> {
                val binding = getBinding<ItemNewOrReturnSign7Binding>(parent, R.layout.item_new_or_return_sign7)
                holder = Sign7Holder(binding)
            }

            64 -> {
                val binding = getBinding<ItemNewOrReturn648couponBinding>(parent, R.layout.item_new_or_return_648coupon)
                holder = Coupon648Holder(binding)
            }

            62 -> {
                val binding = getBinding<ItemUpImageBinding>(parent, R.layout.item_up_image)
                holder = ImageHolder(binding)
            }

            67 -> {
                val binding = getBinding<ItemUpBanner2Binding>(parent, R.layout.item_up_banner2)
                holder = BannerHolder(binding)
            }

            69 -> {
                val binding = getBinding<ItemUpPortraitListBinding>(parent, R.layout.item_up_portrait_list)
                holder = LongitudinalListHolder(binding)
            }
            68 -> {
                val binding = getBinding<ItemNewOrReturnCoinDeduceBinding>(parent, R.layout.item_new_or_return_coin_deduce)
                holder = CoinDeduceHolder(binding)
            }
            66 -> {
                val binding = getBinding<ItemUpPortraitListBinding>(parent, R.layout.item_up_portrait_list)
                holder = TaskListHolder(binding)
            }
        }
        return holder
    }

    inner class ImageHolder(val binding: ItemUpImageBinding) : HMBaseViewHolder(binding.root){

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean: UpHomeSelectIndex.DataBean = getItem(position) ?: return
            // The image is loaded only when one is present, so a recycled holder keeps its
            // previous picture if the new bean has none.
            if (bean.beginnerInfo?.image != null) {
                ImageLoader.load(activity, bean.beginnerInfo?.image, binding.image)
            }

            binding.tvTitle.text = bean.beginnerInfo?.statusTxt
            // False when beginnerInfo is null, so a row without beginner data shows the
            // already-claimed colour.
            val canGet = bean.beginnerInfo != null && !bean.beginnerInfo!!.isReceive
            binding.tvTitle.setTextColor(
                activity.resources.getColor(
                    if (canGet) R.color.white else R.color.color_D1C7FF
                )
            )
            // throttleFirst passes the first click and drops any further clicks within the next
            // 500 ms, so a double tap opens one dialog. A null beginnerInfo falls into the
            // already-claimed toast.
            RxView.clicks(binding.getRoot()).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { o: Any? ->
                if (bean.beginnerInfo != null && !bean.beginnerInfo!!.isReceive) {
                    HomeDialogManager.getInstance().showCouponBag(activity, null)
                } else {
                    ToastUtil.show(activity, "你已领取该礼包~")
                }
            }
        }
    }

    inner class Coupon648Holder(val binding: ItemNewOrReturn648couponBinding) : HMBaseViewHolder(binding.root) {
        /**
         * Removes the bean from the adapter's data and announces the removal at the position
         * captured when the row was bound.
         */
        private fun removeItemAndNotify(bean: UpHomeSelectIndex.DataBean, position: Int) {
            removeItem(bean)
            notifyItemRemoved(position)
        }
        fun startTimer(endTime: Long?, onFinishCallback: (() -> Unit)?) {
            // A null end time, or one that truncates to 0 as an Int, starts nothing and leaves any
            // running timer alone.
            if (endTime == null || endTime.toInt() == 0) {
                return
            }

            // Needed because countDownTimer is shared. Without this, the older timer would keep
            // ticking and writing into whichever binding it captured.
            stopTimer() // 开始新计时前先停止旧的

            // 计算倒计时时长（毫秒）
            val timeLeft = (endTime * 1000) - System.currentTimeMillis()

            // endTime is in seconds and is converted to milliseconds. For example, an end time 90
            // seconds ahead gives about 90000 ms, ticking once per second.
            countDownTimer = object : CountDownTimer(timeLeft, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    //计算天 小时 分钟 秒
                    var day = DateUtil.getDays(millisUntilFinished)
                    var hour = DateUtil.getHours(millisUntilFinished)
                    var minute = DateUtil.getMinutes(millisUntilFinished)
                    var second = DateUtil.getSeconds(millisUntilFinished)
                    // When both minute and second come back negative, the timer is cancelled and
                    // this tick leaves the text unchanged.
                    if (minute<0&&second<0){
                        stopTimer()
                        return
                    }
                    // 处理个位数补0
                    val dayStr = if (day < 10) "0$day" else day.toString()
                    val hourStr = if (hour < 10) "0$hour" else hour.toString()
                    val minuteStr = if (minute < 10) "0$minute" else minute.toString()
                    val secondStr = if (second < 10) "0$second" else second.toString()

                    // 更新UI
                    binding.tvDay.text = dayStr
                    binding.tvHour.text = hourStr
                    binding.tvMinute.text = minuteStr
                    binding.tvSecond.text = secondStr
                }

                // The callback runs before the cancel, and in Coupon648Holder the callback removes
                // the row.
                override fun onFinish() {
                    // 倒计时结束后，调用回调并停止计时
                    onFinishCallback?.invoke()
                    stopTimer()
                }
            }.start()
        }

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean: UpHomeSelectIndex.DataBean = getItem(position) ?: return
            // Rows without beginner data are left exactly as the recycled view last showed them.
            val beginnerInfo = bean.beginnerInfo ?: return
            // 加载背景图
            beginnerInfo.bgPic?.also {
                ImageLoader.load(activity, it, binding.bgImage, R.color.transparent)
            }
            // Resets the visibility, because the branch with no expiry time below hides the root
            // and the holder may be reused.
            binding.root.visibility=View.VISIBLE
            // 设置金额
            binding.tvMoney.text = beginnerInfo.money

            // 动态文本替换
            if (beginnerInfo.isReceive) {
                // 已领取状态：显示时间倒计时，隐藏文本
                binding.tvTitle.visibility = View.GONE
                binding.tvDesc.visibility = View.GONE


                // Both this check and the one in startTimer compare the Int-truncated value with
                // 0, so they agree on when a countdown is started.
                if (beginnerInfo.expireTime!=null&& beginnerInfo.expireTime!!.toInt()!=0){
                    binding.llTime.visibility = View.VISIBLE

                    startTimer(beginnerInfo.expireTime) {
                        // The removal is posted rather than run directly, because RecyclerView
                        // rejects structural change notifications while it is binding or laying
                        // out.
                        binding.root.post {
                            removeItemAndNotify(bean, position)
                        }
                    }
                }else{
                    binding.llTime.visibility = View.GONE
                    // A claimed coupon with no expiry is hidden at once and then removed on the
                    // next message loop pass.
                    binding.root.visibility=View.GONE
                    binding.root.post {
                        removeItemAndNotify(bean, position)
                    }
                }
            } else {
                // 未领取状态：显示文本，隐藏时间
                stopTimer()
                binding.tvTitle.visibility = View.VISIBLE
                binding.tvDesc.visibility = View.VISIBLE
                binding.llTime.visibility = View.GONE

                // 替换 txt 列表中的文本
                beginnerInfo.txt?.forEachIndexed { index, text ->
                    when(index) {
                        0 -> binding.tvTitle.text = text
                        2 -> binding.tvDesc.text = text
                    }
                }
            }

            // 设置点击事件
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                // The click reads the beginnerInfo captured at bind time: if it is unclaimed, the
                // coupon bag dialog opens. If it is claimed, the user must be logged in to reach
                // the coupon list.
                if (!beginnerInfo.isReceive) {
                    HomeDialogManager.getInstance().showCouponBag(activity, null)
                } else {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        ToastUtil.show(
                            activity,
                            activity.getResources().getString(R.string.please_login2)
                        )
                        // Logged-out users are sent to login for a result instead of a plain
                        // start, unlike the task claim path.
                        LoginActivity.startForResult(activity)
                        return@subscribe
                    } else {
                        //去兑换
                        MyCouponActivity.start(activity)
                    }
                }
            }


        }
    }

    inner class Sign7Holder(val binding: ItemNewOrReturnSign7Binding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean: UpHomeSelectIndex.DataBean = getItem(position) ?: return
            val beginnerInfo = bean.beginnerInfo ?: return
            binding.headTitle.text = beginnerInfo.text1
            // A null isSign counts as not signed, so the unsigned grid is shown.
            if (bean.beginnerInfo?.isSign ?: false) {
                //签到成功 回显
                binding.llSignedLayout.visibility = View.VISIBLE
                binding.llUnSignedLayout.visibility = View.GONE
                // Empty or null image strings skip the load, so the views keep any image from an
                // earlier bind.
                if (!TextUtils.isEmpty(beginnerInfo.bgPic)) {
                    ImageLoader.load(activity, beginnerInfo.bgPic, binding.signedBgIv)
                }
                if (!TextUtils.isEmpty(beginnerInfo.againIcon)) {
                    ImageLoader.load(activity, beginnerInfo.againIcon, binding.signedLeftIcon)
                }
                binding.tvSignedTitle.text = beginnerInfo.againTxt
                binding.tvSignedDesc.text = beginnerInfo.msg

            } else {
                binding.llSignedLayout.visibility = View.GONE
                binding.llUnSignedLayout.visibility = View.VISIBLE
                // With no gold list, the unsigned layout is shown with whatever grid the recycled
                // holder already had.
                if (beginnerInfo.goldList != null && beginnerInfo.goldList.size > 0) {
                    // A 4-column grid where item 6 spans two columns. For seven days, items 0–3
                    // fill the first row, and items 4, 5 and 6 fill the second row (1+1+2=4).
                    val layoutManager = GridLayoutManager(activity, 4).apply {
                        // 使用自定义的 SpanSizeLookup
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // 第七天占两格
                                return if (position == 6) 2 else 1
                            }
                        }
                        // 垂直排列
                        orientation = RecyclerView.VERTICAL
                    }

                    binding.rv.layoutManager = layoutManager
                    // A new adapter is built on every bind, so the refresh listener is copied
                    // again each time.
                    val clockInAdapter = NewOrReturnClockInAdapter(activity)
                    clockInAdapter.onRefreshListener = this@HomeNewOrReturnAdapter.onRefreshListener

                    binding.rv.isNestedScrollingEnabled = false
                    binding.rv.setAdapter(clockInAdapter)
                    clockInAdapter.setEnableFooter(false)
                    clockInAdapter.addItems(beginnerInfo.goldList, true)
                }
            }
        }
    }

    inner class BannerHolder(private val binding: ItemUpBanner2Binding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean: UpHomeSelectIndex.DataBean = getItem(position) ?: return
            binding.tvTitle.text = bean.headerTitle
            binding.tvSubTitle.text = bean.subTitle
            // A null or empty game list sets only the titles and leaves the banner's adapter and
            // indicator as they were.
            if (bean.gameList == null || bean.gameList.size <= 0) {
                return
            }

            // The cast requires the hosting activity to be a LifecycleOwner.
            binding.banner.addBannerLifecycleObserver(activity as LifecycleOwner)
            // The games are grouped by threes for the page count, and the last page takes the
            // remainder. For example, 7 games give 3 pages: 0 to 3, 3 to 6 and 6 to 7. Each slice
            // is one banner page.
            val pageCount = PageUtil.pageCount(bean.gameList.size, 3)
            val beans: MutableList<List<BeanGame>> = ArrayList()
            for (i in 0 until pageCount) {
                try {
                    val start: Int = i * 3
                    val end: Int = if (i == pageCount - 1) bean.gameList.size else (i + 1) * 3
                    beans.add(bean.gameList.subList(start, end))
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                }
            }
            binding.banner.setAdapter(NewOrReturnBannerAdapter(activity, beans))
            binding.banner.setIndicator(binding.rlIndicator, false)
            binding.banner.setIndicatorSelectedColor(Color.parseColor("#21b98a"))
            binding.banner.setIndicatorNormalColor(Color.parseColor("#F5F7F8"))
            binding.banner.setIndicatorWidth(BannerUtils.dp2px(12f), BannerUtils.dp2px(12f))
            binding.banner.setIndicatorHeight(BannerUtils.dp2px(6f))
            binding.banner.setIndicatorRadius(BannerUtils.dp2px(25f))
            binding.banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            // Pages advance every 5000 ms.
            binding.banner.setLoopTime(5000L)
        }
    }

    inner class LongitudinalListHolder(private val binding: ItemUpPortraitListBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean: UpHomeSelectIndex.DataBean = getItem(position)
            // The header's sign, more arrow and button are hidden, leaving only an 18sp title.
            binding.layoutTop.ivSign.visibility = View.GONE
            binding.layoutTop.tvArrowMore.visibility = View.GONE
            binding.layoutTop.tvBtn.visibility = View.GONE
            binding.layoutTop.tvTitle.text = bean.headerTitle
            binding.layoutTop.tvTitle.textSize = 18f

            // A fresh adapter per bind replaces the previous list, and setEnableFooter(false)
            // keeps any footer row out of it.
            val adapter = UpGameListAdapter(activity)
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.layoutManager = LinearLayoutManager(activity)
            binding.rv.adapter = adapter
            adapter.setEnableFooter(false)
            adapter.addItems(bean.gameList, true)
            ViewUtils.setMarginTop(binding.layoutTop.llTop, DensityUtil.dp2px(8f))
            // The negative bottom margin pulls the list 3dp up under the header.
            ViewUtils.setMarginBottom(binding.layoutTop.llTop, DensityUtil.dp2px(-3f))
        }
    }

    inner class CoinDeduceHolder(val binding: ItemNewOrReturnCoinDeduceBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean = getItem(position) ?: return

            binding.tvTitle.text = bean.headerTitle
            binding.tvDesc.text = bean.subTitle
            // Underlines the exchange link. Tapping it opens the coin charge flow, while tvBtn
            // opens the game tab screen with this row's id and action subtitle.
            GameActionUtils.setUnderlineText(binding.toExp)//兑换

            RxView.clicks(binding.toExp).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                FirstCouponManager.getInstance().showNewOrReturnCoinCharge(activity)
            }
            RxView.clicks(binding.tvBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                //去游戏
                UpGameTabActivity.startDefault(activity, bean.id, bean.actionSubTitle)
            }
            // Built and filled on each bind like the other game lists, with type set to 0 before
            // the items are added.
            val adapter = UpGameListAdapter(activity)
            adapter.type = 0
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.layoutManager = LinearLayoutManager(activity)
            binding.rv.adapter = adapter
            adapter.setEnableFooter(false)
            adapter.addItems(bean.gameList, true)
        }


    }

    inner class TaskListHolder(private val binding: ItemUpPortraitListBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean: UpHomeSelectIndex.DataBean = getItem(position) ?: return

            binding.layoutTop.ivSign.visibility = View.GONE
            binding.layoutTop.tvArrowMore.visibility = View.GONE
            binding.layoutTop.tvTitle.text = bean.headerTitle
            binding.layoutTop.tvTitle.textSize = 18f
            // The one-click button follows the flag on the bean, which claimReward updates after
            // each successful claim.
            binding.layoutTop.tvBtn.visibility =
                if (bean.beginnerInfo?.isOneClickStatus == true) View.VISIBLE else View.GONE

            val adapter = NewOrReturnTaskAdapter(activity)
            // Only an action value of 1 claims that single item. Other values are ignored here.
            adapter.onItemClickListener = { at, newTaskItem ->


                when (at) {
                    1 -> claimReward(false, bean.beginnerInfo, newTaskItem, adapter, binding.layoutTop.tvBtn)
                }
            }
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.layoutManager =
                LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // Removes the decoration from the previous bind before adding a new one, so a recycled
            // holder does not stack extra 10dp gaps.
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            binding.rv.addItemDecoration(
                RecycleViewItemDecoration(
                    RecyclerView.HORIZONTAL,
                    DensityUtil.dp2px(10f),
                    false
                )
            )
            binding.rv.setPadding(
                DensityUtil.dp2px(18f),
                DensityUtil.dp2px(5F),
                DensityUtil.dp2px(18f),
                0
            )
            // Disabling clipToPadding lets items scroll through the 18dp side padding instead of
            // being cut off at it.
            binding.rv.clipToPadding = false
            binding.rv.adapter = adapter
            adapter.setEnableFooter(false)
            // A null task list is passed straight to addItems.
            adapter.addItems(bean.beginnerInfo?.newTaskList, true)
            ViewUtils.setMarginBottom(binding.layoutTop.llTop, DensityUtil.dp2px(4f))
            ViewUtils.setMarginTop(binding.layoutTop.llTop, DensityUtil.dp2px(15f))

            // The one-click claim passes no single task item, so claimReward takes its isAllTake
            // branch, which hides the button and calls takeAllFinish1Item on this bind's adapter.
            RxView.clicks(binding.layoutTop.tvBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    //一键领取
                    claimReward(true, bean.beginnerInfo, null, adapter, binding.layoutTop.tvBtn)
                }
        }
    }
}
