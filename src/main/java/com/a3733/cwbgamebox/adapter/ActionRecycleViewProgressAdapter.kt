/*
 * Adapter for a row of action icons, each one fifth of the screen width, showing a Lottie
 * animation when a zip URL is set and a static image otherwise. Binding also registers an exposure
 * event keyed by outer position, item position and action code. It wires a throttled click that
 * runs the action and reports analytics.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import app.account.AnalyticsManager
import app.clone.SensorsDataMagic
import app.promo.JumpHelper
import util.DensityUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemInnerActionRecycleviewProgressBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit

class ActionRecycleViewProgressAdapter(activity: Activity, outPos: Int) : BaseVBAdapter<BeanAction?>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        var binding: ItemInnerActionRecycleviewProgressBinding =
            getBinding<ItemInnerActionRecycleviewProgressBinding>(parent, R.layout.item_inner_action_recycleview_progress)
        return ItemHolder(binding)
    }


    /**
     * 外层位置，作为曝光上报标识的前缀
     */
    var outPos = outPos

    /**
     * Integer share of the screen after subtracting dp2px(10f); e.g. a 1080 px screen and a 30 px
     * margin give (1080 - 30) / 5 = 210 px.
     */
    private val itemWidth =
        (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(10f)) / 5

    inner class ItemHolder(val binding: ItemInnerActionRecycleviewProgressBinding) :
        HMBaseViewHolder(binding.getRoot()) {



        /**
         * lottie 动画加载失败时，改用普通图标显示
         */
        private fun onAnimationFailure(
            adapter: ActionRecycleViewProgressAdapter,
            item: BeanAction,
            holder: ItemHolder,
            e: Throwable?
        ) {
            // Shows the static iconUrl image in place of the animation, then logs the failure
            // message if there is one.
            ImageLoader.load(adapter.activity, item.iconUrl, holder.binding.ivIcon)
            if (e != null && e.message != null) {
                Log.e("LottieView", e.message!!)
            }
        }

        /**
         * The click event itself is ignored; pos is passed on as the icon position for analytics.
         */
        private fun onItemClick(adapter: ActionRecycleViewProgressAdapter, item: BeanAction, pos: Int, event: Any?) {
            JumpHelper.handleAction(adapter.activity, item)
            AnalyticsManager.getInstance().onEvent(adapter.activity, item.getClick_id())
            SensorsDataMagic.trackEventWithProperties(
                "icon_click",
                SensorsDataMagic.IconProperties(adapter.activity, item.getText1(), pos)
            )
        }

        /**
         * Rows whose item is null return early and keep whatever the view showed before.
         */
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val adapter: ActionRecycleViewProgressAdapter = this@ActionRecycleViewProgressAdapter
            val item = adapter.getItem(position)
            if (item == null) return
            binding.tvTitle.setText(item.getText1())

            if (TextUtils.isEmpty(item.getIconLottieZip())) {
                ImageLoader.load(adapter.activity, item.getIconUrl(), binding.ivIcon)
            } else {
                try {

                    // The failure listener is set before loading so that a failed Lottie download
                    // falls back to the static icon.
                    binding.ivIcon.setFailureListener { e: Throwable? ->
                        onAnimationFailure(adapter, item, this@ItemHolder, e)
                    }
                    binding.ivIcon.setAnimationFromUrl(item.getIconLottieZip())
                    binding.ivIcon.playAnimation()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Reports exposure only for items not already flagged; e.g. outPos 2 and position 3
            // give an id starting with 2_3_ followed by the action code.
            if (!item.isAddedExposure()) {
                SensorsDataMagic.trackExposure(
                    binding.getRoot(),
                    "icon_exposure",
                    outPos.toString() + "_" + position + "_" + item.getActionCode(),
                    SensorsDataMagic.IconProperties(adapter.activity, item.getText1(), position)
                )
            }

            val layoutParams = binding.llRoot.getLayoutParams() as LinearLayout.LayoutParams
            layoutParams.width = itemWidth

            // throttleFirst handles the first click and drops further clicks for the next 1000 ms,
            // so a quick double tap runs the action once.
            RxView.clicks(binding.getRoot())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { event: Any? ->
                    onItemClick(adapter, item, position, event)
                }
        }
    }
}
