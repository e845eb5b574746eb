/*
 * Shows a promotional popup whose image, tracking data and "don't remind me" checkbox text all
 * come from an optional ad config bean. Tapping the image runs the bean's action, logs a click
 * event and closes the popup. The close button and back or outside touches also close it. Both
 * show() and dismiss() write the popup's last-shown time and remind-days for the key that
 * AdPopupManager builds from the bean. Because the dismiss write comes last, the stored
 * remind-days follow the checkbox state at the moment the popup closes.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import android.view.WindowManager
import app.account.PreferenceStore
import app.clone.SensorsDataMagic
import app.promo.AdPopupManager
import app.promo.JumpHelper
import track.ClickTracker
import image.ImageLoader
import com.a3733.cwbgamebox.bean.BeanAdConfig
import com.a3733.cwbgamebox.ui.sdk.TransparentThemeActivity
import com.a3733.gamebox.databinding.DialogCommonAdBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class CommonAdDialog(
    val mActivity: Activity,
    private val bean: BeanAdConfig?
) :
    BaseVBDialog<DialogCommonAdBinding>(mActivity) {

    override fun initListener() {
        // throttleFirst keeps only the first tap in each 500 ms window, so a double tap calls
        // dismiss once.
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(::onCloseClick)

        // The tracking label is "活动弹窗" plus "-title" when the title is non-empty; for a title "X"
        // it becomes "活动弹窗-X". The popup closes after a tap even when the bean has no action.
        ClickTracker.bindClick(binding.ivImage, bean?.action?.click_id,
            "活动弹窗" + if (bean?.title.isNullOrEmpty()) "" else "-" + bean?.title
        ) {
            bean?.action?.let {
                JumpHelper.dispatchAction(mActivity, it)
                SensorsDataMagic.trackEventWithProperties(
                    "popup_click",
                    SensorsDataMagic.ActivityBannerProperties(mActivity, bean)
                )
            }
            dismiss()
        }
    }

    override fun initView() {
        window?.setWindowAnimations(R.style.anim_show_hide)
        // The fullscreen flag is copied only when the host is a fullscreen
        // TransparentThemeActivity; FLAG_NOT_FOCUSABLE stops the dialog window from taking input
        // focus.
        if (mActivity is TransparentThemeActivity && mActivity.isFullScreen()) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
        }

        setCanceledOnTouchOutside(true)
        setCancelable(true)
        bean?.run {
            ad_image?.let {
                ImageLoader.load(mActivity, it, binding.ivImage, 0)
            }
            binding.checkBox.text = no_tip_text
            // When the bean has no no_tip_text, the checkbox is hidden.
            binding.checkBox.visibility = if (no_tip_text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun onCloseClick(o: Any) {
        dismiss()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_common_ad
    }

    override fun getHorizontalMargin() = 0f

    override fun show() {
        super.show()
        saveRemindState()
        // 记录弹窗展示事件
        SensorsDataMagic.trackEventWithProperties(
            "popup_exposure", SensorsDataMagic.AdPopupProperties(mActivity, bean)
        )
    }

    override fun dismiss() {
        saveRemindState()
        super.dismiss()
    }

    private fun saveRemindState() {
        val bannerCommonBean = bean
        if (bannerCommonBean != null) {
            val key = AdPopupManager.getInstance().buildPopKey(bannerCommonBean)

            // This converts milliseconds to whole seconds, so 12,345,678 ms is stored as 12,345.
            val timeNow = System.currentTimeMillis() / 1000
            // 活动更新保存 更新时间
            val updateTime = if (bannerCommonBean.pop_type == 3) {
                bannerCommonBean.update_time
            } else {
                timeNow
            }
            PreferenceStore.getInstance().setPopShowTime(key, updateTime)

            // A ticked checkbox stores the bean's remind_days, and an unticked one resets the
            // value to 0. Nothing is saved when the bean is null.
            if (binding.checkBox.isChecked) {
                PreferenceStore.getInstance().setPopRemindDays(key, bannerCommonBean.remind_days)
            } else {
                PreferenceStore.getInstance().setPopRemindDays(key, 0)
            }
        }
    }


}
