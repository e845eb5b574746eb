/*
 * Pops up an image ad for a BeanAction with zero horizontal margin, loading its bgImgUrl into the
 * image view. Tapping the image records a tracked click under the action's click_id. With no
 * listener set, the tap runs the action through JumpHelper and closes the dialog. With a listener
 * set, the listener gets the action and the dialog stays open, so the caller decides when to close
 * it.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import image.ImageLoader
import app.promo.JumpHelper
import track.onTrackedClick
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.DialogHomeIndexAdBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class HomeIndexAdDialog(
    private val mActivity: Activity,
    private val beanAction: BeanAction?,
    var listener: ((BeanAction?) -> Unit)? = null
) : BaseVBDialog<DialogHomeIndexAdBinding>(mActivity) {

    private fun onCloseClick(any: Any?) {
        dismiss()
    }

    override fun getHorizontalMargin(): Float {
        return 0f
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_home_index_ad
    }

    override fun initListener() {
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick(it) }
        // With no listener and a null beanAction, the tap only dismisses the dialog and makes no
        // jump.
        binding.ivImage.onTrackedClick(beanAction?.click_id) {
            if (listener == null) {
                beanAction?.let { JumpHelper.handleAction(mActivity, it) }
                dismiss()
            } else {
                listener?.invoke(beanAction)
            }
        }
    }

    override fun initView() {
        window?.setWindowAnimations(R.style.anim_show_hide) //设置窗口弹出动画
        setCanceledOnTouchOutside(true)
        // The dialog is closed by back and by a tap outside, as well as by the close button.
        setCancelable(true)
        // With a null beanAction nothing is loaded, and the image view keeps what the layout gives
        // it.
        beanAction?.let { ImageLoader.load(mActivity, it.bgImgUrl, binding.ivImage, 0) }
    }

}
