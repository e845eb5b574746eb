/*
 * Shows one account listing as a bottom sheet with its icon, names, prices, a first-purchase
 * label, role, publish date and screenshot. Tapping the screenshot opens it in
 * ImageViewerActivity. Buy does not purchase directly. It stacks OpenAccountBuyNoticeDialog on
 * top, and that dialog's launch callback dismisses this sheet. The detail sheet therefore closes
 * only once the user confirms in the notice. Setup follows the same order as the other dialogs:
 * layout, window placement and data first, then the click subscriptions.
 */
package com.a3733.cwbgamebox.widget.dialog

import image.ImageLoader
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import util.DateUtil
import util.FileSizeFormatter
import com.a3733.cwbgamebox.bean.OpenAccountBean
import com.a3733.gamebox.databinding.DialogOpenAccountDetailBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

/**
 * 账号详情弹窗
 */
class OpenAccountDetailDialog(val activity: Activity, val bean: OpenAccountBean?) : Dialog(activity, R.style.DialogStyleBottom) {

    lateinit var binding: DialogOpenAccountDetailBinding

    init {
        initView()
        bindClicks()
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_open_account_detail, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        // Data is bound once during construction, so the views show the bean's values as they were
        // when the dialog was built.
        bindData()
    }

    private fun bindClicks() {
        RxView.clicks(binding.ivServerIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onServerIconClick(it) }
        RxView.clicks(binding.tvBuy).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onBuyClick(it) }
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onCloseClick(it) }
    }

    private fun bindData() {
        // A null icon URL skips loading, leaving the ImageView as the layout defines it.
        bean?.game_icon?.let { ImageLoader.load(activity, it, binding.ivGameIcon, R.drawable.shape_place_holder) }
        // TextUtils.isEmpty treats both null and "" as empty, and both show as an empty string.
        binding.tvGameName.text = (if (TextUtils.isEmpty(bean?.game_name)) "" else bean?.game_name)
        binding.tvServerName.text = (if (TextUtils.isEmpty(bean?.area_text)) "" else bean?.area_text)
        binding.tvNewPrice.text = (if (TextUtils.isEmpty(bean?.current_price)) "" else bean?.current_price)
        // The old price always carries a ¥ prefix. For example, "30" becomes "¥30", and an empty
        // or null price shows just "¥".
        binding.tvOldPrice.text = (if (TextUtils.isEmpty(bean?.price)) "¥" else "¥${bean?.price}")
        FileSizeFormatter.strikeThrough(binding.tvOldPrice)
        // Only an explicit true shows the label. Null or false sets it to GONE, so it takes no
        // space.
        binding.tvLabelFree.visibility = if (bean?.is_first == true) View.VISIBLE else View.GONE
        binding.tvRoleDesc.text = (if (TextUtils.isEmpty(bean?.role_name)) "" else bean?.role_name)
        // create_time is converted to Long and formatted with DateUtil.DATE_PATTERN after a fixed
        // notice line.
        binding.tvServerPublishTime.text = "具体描述以实际帐号信息为准\n发布日期：${bean?.create_time?.toLong()?.let { DateUtil.format(it, DateUtil.DATE_PATTERN) }}"
        bean?.img?.let { ImageLoader.load(activity, it, binding.ivServerIcon, R.drawable.shape_place_holder) }
    }

    private fun onServerIconClick(obj: Any) {
        // The viewer opens only when an image path exists; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(bean?.img)) {
            ImageViewerActivity.start(activity, binding.ivServerIcon, bean?.img)
        }
    }

    private fun onBuyClick(obj: Any) {
        val dialog = OpenAccountBuyNoticeDialog(activity, bean)
        // This runs only when the user taps buy inside the notice. Closing or cancelling the
        // notice leaves this detail sheet open.
        dialog.onLaunchNextListener = {
            dismiss()
        }
        dialog.show()
    }

    private fun onCloseClick(obj: Any) {
        dismiss()
    }

}
