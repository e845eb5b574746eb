/*
 * Shows a centred prompt telling the user to install or play a game before commenting or posting,
 * with the message chosen by `type`. Confirm either launches the game through the simulator plugin
 * (types 4 and 5) or triggers the embedded download button, which is set up only for the other
 * types. Both buttons report their choice through `onClickLister` before dismissing. `dismiss`
 * always fires `onDismissClickLister`. Both callbacks are optional and must be assigned after
 * construction.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import util.DensityUtil
import app.clone.PackageInfoUtil
import app.account.SimulatorPluginMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogCommentTipBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class CommentTipDialog(private val activity: Activity, private val beanGame: BeanGame?, private val type: Int?, private val content: String?) : Dialog(activity, R.style.DialogStyleCenter) {

    lateinit var binding: DialogCommentTipBinding
    /**
     * Receives 1 for confirm and 0 for cancel, always before the dialog dismisses.
     */
    var onClickLister: ((type: Int) -> Unit)? = null
    var onDismissClickLister: (() -> Unit)? = null

    /**
     * `initView` runs first because `initClicks` reads the lateinit `binding`.
     */
    init {
        initView()
        initClicks()
    }

    @SuppressLint("CheckResult")
    fun initClicks() {

        RxView.clicks(binding.btnConfirm)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Types 4 and 5 never initialize the download button, so they launch the game
                    // through the plugin instead of clicking it.
                    if (type == 4 || type == 5) {
                        onClickLister?.invoke(1)
                        SimulatorPluginMagic.launchGameWithKill(activity, beanGame)
                        dismiss()
                        return@subscribe
                    }
                    onClickLister?.invoke(1)
                    // Confirm delegates to the download button's own click handling, which was
                    // initialized with `beanGame` in `initView`.
                    binding.mDownloadButton.performClick()
                    dismiss()
                }
        RxView.clicks(binding.btnCancel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    onClickLister?.invoke(0)
                    dismiss()
                }
    }

    fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_comment_tip, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        // For example, a 1080 px wide screen at density 3 gives 1080 − 228 = 852 px.
        lp?.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(76f)
        lp?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window?.setAttributes(lp)


        when(type) {
            1, 5 -> {
                binding.tvContent.text = activity.getString(R.string.you_need_to_install_the_game_first)
            }
            2 -> {
                binding.tvContent.text =
                        "发表评论需先试玩该游戏，请先玩一会游戏再来哦~"
            }
            3 -> {

                binding.tvContent.text = if (!TextUtils.isEmpty(content)) content else "请体验游戏10分钟后，再进行评分打分"
            }
            4 ->{
                binding.tvContent.text = activity.resources.getString(R.string.before_post_game_album_tip)
            }
            else -> {

            }
        }
        binding.btnCancel.text = "稍后再试"
        // "Open" is shown when there is no download address or the package is installed, otherwise
        // "Download". This sets only the label; the confirm action still depends on `type`.
        binding.btnConfirm.text = if (TextUtils.isEmpty(beanGame?.downA) || PackageInfoUtil.isPackageInstalled(activity, beanGame?.packageName)) {
            "打开游戏"
        } else {
            "下载游戏"
        }
        // This must match the type check in `initClicks`, since that branch clicks this button.
        if (type != 4 && type != 5) {
            binding.mDownloadButton.init(activity, beanGame)
        }
    }

    override fun dismiss() {
        // Runs on every dismissal, including button clicks and touch-outside cancels, before the
        // window closes.
        onDismissClickLister?.invoke()
        super.dismiss()
    }
}
