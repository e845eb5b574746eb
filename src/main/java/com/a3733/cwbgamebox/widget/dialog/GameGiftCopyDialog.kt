/*
 * Shows a bottom dialog for a claimed game gift, with the gift's title and usage text and, when
 * the card has a game, a download button for that game. initData fills the views from beanCard and
 * then sets up the acknowledge button. The dialog closes from that button or when the download
 * button opens the game.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import util.DensityUtil
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.databinding.DialogGameGiftCopyBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

/**
 * The null default lets the class be built with no arguments.
 */
class GameGiftCopyDialog(
    val beanCard: BeanCard? = null
) : BaseBottomDialog<DialogGameGiftCopyBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_game_gift_copy
    }

    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it holds no gift and closes.
        if (beanCard == null) return dismiss()

        // 初始化数据
        beanCard?.let {card->
            card.game?.let {
                // The button is styled before init is handed the activity and the game, so init
                // runs with these settings in place.
                binding.mDownloadButton.setTextSize(15f)
                binding.mDownloadButton.setTextBold(true)
                binding.mDownloadButton.setDownloadingText("")
                binding.mDownloadButton.setOpenText(requireActivity().getString(R.string.start_game))
                // Opening the game from the button also closes the dialog.
                binding.mDownloadButton.setOnOpenGameClickListener { game-> dismiss(); true }
                binding.mDownloadButton.setHeight( DensityUtil.dp2px(38f))
                binding.mDownloadButton.init(requireActivity(), it)

            }

            // Kotlin string concatenation turns a null title or cardtext into the text "null".
            binding.tvGiftName.text="礼包名称："+card.title
            binding.tvUsage.text="使用方法："+card.cardtext

        }


        // A null beanCard returns before this line, so a dialog that closes at once never gets the
        // click listener.
        initListener()
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // Taps within 500 ms of an accepted one are dropped, so dismiss runs once for a quick
        // double tap.
        RxView.clicks(binding.tvKnowIt)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                   dismiss()
                }

    }
}
