/*
 * Shows the result of claiming welfare rewards: one list holding the claimed cards and coupons, a
 * title with their count, and a button that opens the game's detail page. The dialog can also
 * start or resume the game's download. canDownloadGame is used twice: it shows the download tip
 * and it gates the download started from initView. Both checks use the same package-installed test
 * and download-address test.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import util.PackageUtils
import com.a3733.cwbgamebox.adapter.Get648WelfareAdapter
import com.a3733.cwbgamebox.bean.BeanWelfareDetails
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogGet648WelfareSuccessBinding
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

class WelfareGetSuccessDialog(
    val activity: Activity, val data: BeanWelfareDetails.DataBean?,
    val beanGame: BeanGame?,
) : BaseVBDialog<DialogGet648WelfareSuccessBinding>(activity) {

    lateinit var adapter: Get648WelfareAdapter

    /**
     * With a null beanGame the button does nothing and the dialog stays open.
     */
    private fun onGameClick(o: Any?) {
        beanGame?.let { GameDetailActivity.start(activity, it); dismiss() }
    }

    private fun onCloseClick(o: Any?) {
        dismiss()
    }

    /**
     * False when there is no game, when its package is already installed, or when downA is null or
     * empty. True only when all three checks pass.
     */
    fun canDownloadGame(): Boolean {
        val game = beanGame ?: return false
        if (PackageUtils.isInstalled(activity, game.packageName)) return false
        return !game.downA.isNullOrEmpty()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_get_648_welfare_success
    }

    override fun getWidth(): Int {
        // Fixed 342 dp width converted to pixels, passed to the base dialog.
        return DensityUtil.dp2px(342f)
    }

    override fun initListener() {
        RxView.clicks(binding.btn)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onGameClick(it) }
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick(it) }
    }

    override fun initView() {
        binding.tvTip.visibility = if (canDownloadGame()) View.VISIBLE else View.GONE
        adapter = Get648WelfareAdapter(activity)
        adapter.setEnableFooter(false)
        binding.rvWelfare.layoutManager = LinearLayoutManager(activity)
        binding.rvWelfare.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(10f), DensityUtil.dp2px(16f), true))
        binding.rvWelfare.adapter = adapter
        // Items are added in a fixed order, all cards first and then all coupons, so the list
        // shows them in that order.
        val list: ArrayList<Any> = ArrayList()
        var num = 0
        data?.let {
            // For example, 2 cards and 3 coupons give num = 5, and the title becomes
            // "成功领取5个648福利". A null card or coupon list adds nothing.
            it.card?.let { num += it.size; list.addAll(it) }
            it.coupon?.let { num += it.size; list.addAll(it) }
            // The title is set only when data is non-null. Otherwise it keeps whatever text the
            // layout gives it.
            binding.tvTitle.text = "成功领取${num}个648福利"
        }
        adapter.addItems(list, true)

        beanGame?.let { game ->
            if (canDownloadGame()) {
                val downloadInfo =
                    DownloadInstallHelper.getInstance().getDownloadInfo(game.id)
                // No existing download record means a fresh download is built from the game. An
                // existing record is passed instead, so that download is resumed rather than
                // started again.
                if (downloadInfo == null) {
                    DownloadInstallHelper.getInstance().download(activity, game, null)
                } else {
                    DownloadInstallHelper.getInstance().download(activity, null, downloadInfo)
                }
            }
        }
    }
}
