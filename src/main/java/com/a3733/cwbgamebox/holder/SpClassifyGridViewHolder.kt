/*
 * Binds a DataBean's tabActionList into a grid pager of icon shortcuts laid out as 2 rows by 5
 * columns. A loader callback fills each cell from the action at its index, preferring a Lottie
 * animation and falling back to the static icon. A click listener sends the action through
 * JumpHelper and the analytics calls. Both callbacks read the list captured at bind time.
 */
package com.a3733.cwbgamebox.holder

import app.clone.SensorsDataMagic
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean
import com.a3733.gamebox.databinding.ItemUpGridViewpageBinding
import com.juliang.yzb.R
import util.DensityUtil
import image.ImageLoader
import app.promo.JumpHelper
import app.account.AnalyticsManager
import util.ViewUtils
import util.FastClickUtil

class SpClassifyGridViewHolder(
    val binding: ItemUpGridViewpageBinding,
    adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<DataBean?>(binding.root, adapter as HMBaseAdapter<DataBean?>?) {

    override fun onBindData(bean: DataBean?, position: Int) {
        bean?.let {
            val tabActionList = bean.tabActionList
            // The item count comes from the list size, and only the row at position 0 gets a pager
            // top margin of 5.
            binding.gridViewpager.setDataAllCount(tabActionList.size)
                .setPointIsShow(false).setRowCount(2).setColumnCount(5)
                .setImageHeight(48).setImageWidth(48)
                .setPagerMarginTop(if (position == 0) 5 else 0)
                .setTextImgMargin(5)
                .setVerticalSpacing(6)
                .setImageTextLoaderInterface { itemView, lottieView, textView, i ->
                    if (TextUtils.isEmpty(tabActionList[i]?.iconLottieZip)) {
                        // There is no Lottie archive URL, so the static iconUrl is loaded into the
                        // same Lottie view.
                        ImageLoader.load(
                            context as Activity,
                            tabActionList[i].iconUrl,
                            lottieView
                        )
                    } else {
                        try {
                            // If the animation fails to load, the listener loads the static
                            // iconUrl instead and logs the error message when there is one.
                            lottieView.setFailureListener { e ->
                                ImageLoader.load(context as Activity, tabActionList[i].iconUrl, lottieView)
                                e?.message?.let { Log.e("LottieView", it) }
                            }
                            lottieView.setAnimationFromUrl(tabActionList[i]?.iconLottieZip)
                            lottieView.playAnimation()
                        } catch (ex: Exception) {
                            // Any exception thrown while setting up the animation is printed, and
                            // the text binding below still runs.
                            ex.printStackTrace()
                        }
                    }
                    textView?.text = tabActionList[i].text1
                    textView?.textSize = 11f
                    textView?.paint?.isFakeBoldText = true
                    textView?.setTextColor(context.getColor(R.color.color_191b1f))

                    // Exposure is set up only while isAddedExposure is false. The key joins row
                    // position, cell index and extraId, so row 0, cell 3 and extraId 42 give
                    // 0_3_42.
                    if (!tabActionList[i].isAddedExposure) {
                        SensorsDataMagic.trackExposure(
                            itemView,
                            "icon_exposure",
                            "${position}_${i}_${tabActionList[i].extraId}",
                            SensorsDataMagic.IconProperties(context, tabActionList[i].text1, i)
                        )
                    }
                }
                .setGridItemClickListener {
                    // Clicks are acted on only when isFastClick returns false. The action is
                    // dispatched first, and then its click_id and an icon_click event are
                    // recorded.
                    if (!FastClickUtil.isFastClick()) {
                        JumpHelper.handleAction(context as Activity, tabActionList[it])
                        AnalyticsManager.getInstance().onEvent(context as Activity, tabActionList[it]?.click_id)

                        SensorsDataMagic.trackEventWithProperties("icon_click",
                            SensorsDataMagic.IconProperties(context, tabActionList[it].text1, it))
                    }
                }.show()
        }

        // This runs even for a null bean: the divider is hidden and ll gets a 10dp top margin.
        binding.line.visibility = View.GONE
        ViewUtils.setMarginTop(binding.ll, DensityUtil.dp2px(10f))
    }
}
