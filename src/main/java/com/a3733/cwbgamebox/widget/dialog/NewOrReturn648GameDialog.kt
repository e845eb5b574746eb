/*
 * Shows a coupon card with a game icon and, when a game is given, immediately starts that game's
 * download through the embedded DownloadButton while mirroring its progress in the dialog.
 * Construction runs initView first, which inflates the binding, sizes the window and fills the
 * coupon fields, and then bindClickListeners, which needs that binding. The download setup is
 * posted to the button and installs DownloadProgressListener, whose callbacks move to the UI
 * thread and write the progress into the views. The downloading flag is shared: the listener sets
 * it from progress, while a tap on the game row clears it to show the paused label.
 */
package com.a3733.cwbgamebox.widget.dialog

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import util.DateUtil
import com.a3733.cwbgamebox.bean.TakeSign7648CouponData
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogNewOrReturn648GameBinding
import com.a3733.gamebox.download.DownloadButton
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class NewOrReturn648GameDialog(
    val mActivity: Activity,
    val beanGame: BeanGame?,
    val couponBean: TakeSign7648CouponData.Data.CouponBean?
) : Dialog(mActivity, R.style.DialogStyleCenter) {
    
    // 是否正在下载
    var downloading = false

    /**
     * Assigned in initView; any access before that throws, which is why the init block calls
     * initView before bindClickListeners.
     */
    lateinit var binding: DialogNewOrReturn648GameBinding

    init {
        initView()
        bindClickListeners()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    fun bindClickListeners() {
        RxView.clicks(binding.clGameLayout)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Forwards the tap to the download button, then relabels the dialog as paused only
                // if the last progress report showed an unfinished download.
                binding.mDownloadButton.performClick()

                // 下载中点击则显示已暂停
                if (downloading) {
                    downloading = false
                    binding.tvDownProText.text = "已暂停"
                    binding.tvDownProText.setTextColor(mActivity.resources.getColor(R.color.color_97))
                }
            }
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
        RxView.clicks(binding.tvTake)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(mActivity),
            R.layout.dialog_new_or_return_648_game,
            null, false
        )

        setContentView(binding.root)
        // Outside taps do not close it; ivClose and tvTake both just dismiss.
        setCanceledOnTouchOutside(false)

        window?.run {
            val params: WindowManager.LayoutParams? = this.attributes
            params?.gravity = Gravity.CENTER            //设置布局对其方式

            //设置窗口宽度为充满全屏，高度自适应
            params?.width = context.resources.displayMetrics.widthPixels
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = params
        }

        // An empty or null amount leaves the layout's default text in place.
        if (!TextUtils.isEmpty(couponBean?.money)) {
            binding.tvMoney.text = couponBean?.money
        }
        if (!TextUtils.isEmpty(couponBean?.reach_money)) {
            binding.tvReachMoney.text = "满${couponBean?.reach_money}可用"
        }
        binding.couponName.text = couponBean?.txt
        // expire_time is converted to Long and formatted with DateUtil.DATE_PATTERN.
        binding.tvTime.text = "有效期至${couponBean?.expire_time?.run { DateUtil.format(this.toLong(), DateUtil.DATE_PATTERN) }}"
        // 加载游戏图标
        beanGame?.titlepic?.let {
            ImageLoader.loadRounded(mActivity, it, binding.ivGameIcon, 8f, R.drawable.shape_place_holder10)
        }

        // 下载初始信息
        beanGame?.run {
            // Posting defers the button setup to the view's message queue, so it runs after the
            // constructor has finished.
            binding.mDownloadButton.post {
                initDownloadButton(this@NewOrReturn648GameDialog)
            }
        }
    }

    /**
     * Receives speed and progress from the DownloadButton, which may call from a background
     * thread, so each callback is re-posted with runOnUiThread before it touches views.
     */
    private class DownloadProgressListener(owner: NewOrReturn648GameDialog) :
        DownloadButton.SpeedProgressListener {
        private val dialog: NewOrReturn648GameDialog = owner

        private fun updateSpeedText(dialog: NewOrReturn648GameDialog, speed: String?) {
            dialog.binding.tvDownProText.text =
                Html.fromHtml("<font color=#21B98A>下载中 </font>(" + speed + ")")
            dialog.binding.tvDownProText.setTextColor(dialog.mActivity.resources.getColor(R.color.text_333))
            // The downloading label is written first and is replaced by the paused label when the
            // flag was cleared, for example after a tap on the game row.
            if (!dialog.downloading) {
                dialog.binding.tvDownProText.text = "已暂停"
                dialog.binding.tvDownProText.setTextColor(dialog.mActivity.resources.getColor(R.color.color_97))
            }
        }

        private fun updateProgress(progress: Int, dialog: NewOrReturn648GameDialog) {
            // Any value below 100 counts as still downloading; 100 or more marks completion and
            // hides both pie views.
            if (progress < 100) {
                dialog.downloading = true
            } else {
                dialog.downloading = false
                dialog.binding.tvDownProText.text = "已完成"
                dialog.binding.tvDownProText.setTextColor(dialog.mActivity.resources.getColor(R.color.text_333))
                dialog.binding.piePrgOutImage.visibility = View.GONE
                dialog.binding.mPieProgressBar.visibility = View.GONE
            }
            dialog.binding.progressBar.progress = progress
            // The pie shows the remaining share: progress 30 draws 70.
            dialog.binding.mPieProgressBar.progress = 100 - progress
        }


        override fun onSpeedText(speed: String?) {
            dialog.mActivity.runOnUiThread { updateSpeedText(dialog, speed) }
        }


        override fun onProgress(progress: Int) {
            dialog.mActivity.runOnUiThread { updateProgress(progress, dialog) }
        }
    }

    private fun initDownloadButton(dialog: NewOrReturn648GameDialog) {
        dialog.binding.mDownloadButton.setOnNewProgressListener(DownloadProgressListener(dialog))

        // The non-null assertion holds because this is only reached from beanGame?.run; the flag
        // is cleared before init so the button reads it.
        dialog.beanGame!!.is648 = false

        dialog.binding.mDownloadButton.init(dialog.mActivity, dialog.beanGame)
        // Triggers the button's own click handling right after setup, without user input.
        dialog.binding.mDownloadButton.performClick()
    }
}
