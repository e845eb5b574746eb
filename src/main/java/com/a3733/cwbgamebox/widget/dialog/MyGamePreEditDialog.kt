/*
 * Shows a bottom sheet with two batch actions for a list of games and picks which of them to show
 * from each game's install and download state. initView counts the list once. Each button passes
 * its action code to onItemClick and then closes the dialog.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import util.PackageUtils
import app.clone.GameActionUtils
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogMyGamePreEditBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class MyGamePreEditDialog(
    val mActivity: Activity,
    private val preGameList: List<BeanGame>?,
    val onItemClick: ((operateType: Int) -> Unit)?
) : BaseVBDialog<DialogMyGamePreEditBinding>(mActivity, R.style.DialogStyleBottom) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_my_game_pre_edit
    }

    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initListener() {
        binding.apply {
            // throttleFirst ignores repeat taps within one second on each of the three buttons.
            RxView.clicks(tvCancel).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                onCancelClick(it)
            }
            RxView.clicks(batchOpenAuto).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                onBatchOpenAutoClick(it)
            }
            RxView.clicks(batchManagePreList).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                onBatchManageClick(it)
            }
        }
    }

    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // installAppNums counts uninstalled games that are still counted, and totalGameNum counts
        // installed games plus those.
        var installAppNums = 0
        var totalGameNum = 0
        preGameList?.let {
            // Example: one installed game, one uninstalled game with download info and state not
            // "2", and one with state "2" give installAppNums 1 and totalGameNum 2, so both
            // buttons show.
            for (beanGame in it) {
                val notInstalled = if (!TextUtils.isEmpty(beanGame.packageName)) !PackageUtils.isInstalled(
                    mActivity,
                    beanGame.packageName
                ) else true
                if (notInstalled) {
                    // Uninstalled games without a usable download record are not counted
                    if (beanGame.state == "2" || GameActionUtils.getDownloadInfo(beanGame) == null) {
                        continue
                    }
                    installAppNums++
                }
                totalGameNum++
            }
        }
        binding.apply {
            // Hidden when every game is uninstalled with a download record. It is also hidden for
            // a non-null empty list, since 0 equals 0, while a null list keeps it visible.
            if (preGameList != null && installAppNums == preGameList.size) {
                batchOpenAuto.visibility = View.GONE
            } else {
                batchOpenAuto.visibility = View.VISIBLE
            }
            if (totalGameNum > 0) {
                batchManagePreList.visibility = View.VISIBLE
            } else {
                batchManagePreList.visibility = View.GONE
            }
        }
    }

    private fun onCancelClick(o: Any?) {
        dismiss()
    }

    private fun onBatchOpenAutoClick(o: Any?) {
        // Code 0 is sent before dismissing; with a null onItemClick the button only closes the
        // dialog.
        onItemClick?.invoke(0)
        dismiss()
    }

    private fun onBatchManageClick(o: Any?) {
        onItemClick?.invoke(1)
        dismiss()
    }
}
