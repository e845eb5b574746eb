/*
 * Adapter that binds ZhItemBean rows into rent cards. onCreate wraps an inflated binding in
 * ItemHolder, and onBind fills the title, game name, rounded icon, hourly price, rental count, hot
 * label and the button's data. A tap, throttled to once per second, opens the detail screen for
 * the item id. When fromCollect is true, a long press shows a confirmation dialog, and confirming
 * calls FavoriteManager.toggleCollect with false.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.View
import android.view.ViewGroup
import app.ui.FavoriteManager
import util.DensityUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainRentCardBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.a3733.gamebox.vest.zuhao.ui.dialog.ZhHaoAlertDialog
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 主页租号卡片适配器
 */
@SuppressLint("CheckResult", "SetTextI18n")
class MainRentCardAdapter(activity: Activity) :
    BaseVBAdapter<ZhItemBean>(activity) {

    /**
     * This flag is read only inside onBind, so it must be set before rows are bound; changing it
     * later affects only rows bound afterwards.
     */
    var fromCollect = false

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(parent, R.layout.item_main_rent_card)
        )
    }

    inner class ItemHolder (binding: ItemMainRentCardBinding) : HMBaseViewHolder(binding.root) {


        val binding: ItemMainRentCardBinding = binding

        override fun onBind(p: Int) {
            // A null item leaves the recycled holder showing the previous row's content.
            val item = getItem(p) ?: return

            binding.apply {
                mShadowLayout.setRadius(DensityUtil.dp2px(14f))
                tvTitle.text = item.newstext
                tvGameName.text = item.title
                ImageLoader.loadRounded(
                    this@MainRentCardAdapter.activity,
                    item.titlepic,
                    binding.ivIcon,
                    12f,
                    R.drawable.shape_place_holder10
                )
                // Html.fromHtml renders the price in the font colour and appends a per-hour
                // suffix. For example, price 5 gives a coloured "￥5" followed by "/小时".
                tvUnitPrice.text = Html.fromHtml("<font color=#FF4052>￥" + item.price + "</font>/小时")
                tvSell.text = "已租${item.num}单"
                tvHot.setText(item.hot)
                // The click subscription is created on every bind. throttleFirst lets through one
                // tap per 1000 ms window.
                RxView.clicks(binding.root)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { o -> onDetailClick(this@MainRentCardAdapter, item, o) }
                binding.btn.setData(item, false)
                // The long-press handler is registered only in the favourites mode. Outside it,
                // this bind adds no long-click handling.
                if(fromCollect){
                    RxView.longClicks(binding.root).subscribe { o->onCancelCollectClick(this@MainRentCardAdapter, item, o) }
                }
            }
        }

        //取消收藏
        private fun onCancelCollectClick(
            context: MainRentCardAdapter,
            item: ZhItemBean,
            o: Any
        ) {
            val dialog = ZhHaoAlertDialog(context.activity)
            dialog.show()
            dialog.setMsg("取消收藏", "确认取消收藏？")
            dialog.setOkButton("确定") { v -> confirmCancelCollect(context, item, dialog, v) }
        }

        private fun confirmCancelCollect(
            context: MainRentCardAdapter,
            item: ZhItemBean,
            dialog: ZhHaoAlertDialog,
            v: View
        ) {
            // The dialog is dismissed from toggleCollect's callback rather than right after the
            // call, so it stays open until that callback runs.
            FavoriteManager.toggleCollect(context.activity, item.id, false) { dialog.dismiss() }

        }

        //详情
        private fun onDetailClick(context: MainRentCardAdapter, item: ZhItemBean, o: Any) {

            ZuHaoDetailActivity.start(context.activity, item.id)
        }


    }
}
