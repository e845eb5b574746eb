/*
 * A half-screen, full-width bottom dialog that shows one game's benefits: coupon, gift-card and
 * rebate-activity counts, a card648 button and a list of exclusive benefits. initView sets up the
 * list and then calls loadWelfare, whose success callback fills the views and stores the returned
 * info in welfare. The rebate click reads that stored info to choose between a toast and
 * MyGameFanliDialog. All four clickable views are throttled the same way through RxView.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import util.ToastUtil
import app.api.ApiCallback
import app.api.GameApi
import app.promo.ActivityRouter
import com.a3733.cwbgamebox.adapter.MyGameWelfareAdapter
import com.a3733.cwbgamebox.bean.BeanMyGameWelfare
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogMyGameWelfareBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit

class MyGameWelfareDialog(val activity: Activity, val game: BeanGame?) : BaseVBDialog<DialogMyGameWelfareBinding>(
    activity,
    R.style.DialogStyleBottom
) {

    /**
     * Null until loadWelfare succeeds; it is replaced on each successful load and left unchanged
     * on failure.
     */
    var welfare: BeanMyGameWelfare.BeanInfo? = null
    lateinit var adapter: MyGameWelfareAdapter


    override fun getHeight(): Int {
        // Half the screen height, for example 1200 px on a 2400 px screen.
        return ScreenUtils.getScreenHeight() / 2
    }

    override fun getWidth(): Int {
        return -1
    }

    override fun getHorizontalMargin(): Float {
        return 0f
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_my_game_welfare
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // throttleFirst passes the first click and drops any others within the next 500 ms, so a
        // double tap acts once; the subscriptions are not kept, hence the CheckResult suppression.
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick(it) }

        RxView.clicks(binding.vGift)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onGiftClick(it) }

        RxView.clicks(binding.vCoupon)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCouponClick(it) }

        RxView.clicks(binding.vFanli)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onFanliClick(it) }
    }

    private fun onCloseClick(unit: Any) {
        dismiss()
    }

    private fun onGiftClick(unit: Any) {
        ActivityRouter.openGameDetailGift(activity, game)
    }
    private fun onCouponClick(unit: Any) {
        ActivityRouter.openCouponList(activity, game)
    }
    private fun onFanliClick(unit: Any) {
        // Only an explicit count of zero shows the toast; while welfare is still null the safe
        // call gives null, which is not 0, so the rebate dialog opens.
        if (welfare?.act_count == 0) {
            ToastUtil.show(activity,activity.getString(R.string.no_rebate_activity))
            return
        }
        showFanliDialog(game)
    }

    override fun initView() {
        binding.tv648Btn.setBackgroundResource(R.drawable.selector_my_game_task_btn_bg)
        binding.tv648Btn.noneText = "暂无"
        // Must be assigned before loadWelfare runs, because the success callback calls
        // adapter.addItems on this lateinit property.
        adapter = MyGameWelfareAdapter(activity, game?.id)
        adapter.setEnableFooter(false)
        binding.rvWelfare.layoutManager = LinearLayoutManager(activity)
        binding.rvWelfare.adapter = adapter
        binding.rvWelfare.isNestedScrollingEnabled = false
        binding.rvWelfare.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(18f),0,false))

        loadWelfare()
    }

    fun loadWelfare() {
        GameApi.getInstance().getGameBenefits(activity,game?.id,object :ApiCallback<BeanMyGameWelfare>(){
            override fun onOk(bean: BeanMyGameWelfare?) {
                // Decided before the null check, so a null response, or missing or empty
                // exclusive_benefits, hides this label.
                binding.tvOnlyWelfare.visibility = if (bean?.data?.info?.exclusive_benefits.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (bean != null) {
                    bean.data?.info?.let {
                        welfare = it
                        // With a card648 the label reads "648" and the button is bound to the
                        // card; without one the label reads "0" and the button keeps its "none"
                        // text.
                        if (it.card648 != null) {
                            binding.tv648Gift.text = "648"
                            binding.tv648Btn.setCard(it.card648) { }
                        } else {
                            binding.tv648Gift.text = "0"

                        }
                        binding.tvCoupon.text = it.coupon_sum.toString()
                        binding.tvGift.text = it.card_count.toString()
                        binding.tvFanli.text = it.act_count.toString()
                        adapter.addItems(it.exclusive_benefits,true)
                    }
                }
            }

            // Failures change nothing, so the layout's default texts stay and welfare keeps its
            // last value.
            override fun onNg(errCode: Int, errMsg: String?) {
            }

        })
    }

    fun showFanliDialog(game: BeanGame?) {
        // A new rebate dialog is built on every call.
        MyGameFanliDialog(activity, game).show()
    }
}
