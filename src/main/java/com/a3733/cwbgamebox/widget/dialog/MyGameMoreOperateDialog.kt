/*
 * Shows a bottom sheet of operation ids for one game and reports the tapped id through onResult.
 * The ids on offer depend on the game's state and on firstId and secondId. initView builds the
 * adapter and list, then loadOperateItems fills it. Ids 7 and 8 first go through
 * deletePlayingGames and are reported only when that request succeeds; other ids are reported at
 * once.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import util.LoadingDialogUtil
import util.PackageUtils
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.MyGameMoreOperateAdapter
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.DialogMyGameMoreOperateBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

class MyGameMoreOperateDialog(
    val activity: Activity,
    val game: BeanGame?,
    val firstId: Int,
    val secondId: Int,
    val onResult: (Int) -> Unit
) : BaseVBDialog<DialogMyGameMoreOperateBinding>(activity, R.style.DialogStyleBottom) {

    /**
     * Assigned in initView and used by loadOperateItems, so calling loadOperateItems before
     * initView throws.
     */
    lateinit var adapter: MyGameMoreOperateAdapter

    override fun getLayoutRes() = R.layout.dialog_my_game_more_operate

    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    @SuppressLint("CheckResult")
    override fun initListener() {
        binding.apply {
            // throttleFirst drops further taps within 500 ms of the first accepted one.
            RxView.clicks(tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                dismiss()
            }
        }
    }

    override fun initView() {
        adapter = MyGameMoreOperateAdapter(activity, game) { id ->
            when (id) {
                // The dialog closes right away, but onResult for these ids runs later from
                // confirmOperation's success callback, and never if the request fails.
                7, 8 -> {
                    confirmOperation(id)
                    dismiss()
                }
                // These close the dialog before reporting; any other id is reported while the
                // dialog stays open.
                2, 3, 4, 5, 6, 9 -> {
                    dismiss()
                    onResult(id)
                }
                else -> onResult(id)
            }
        }
        adapter.setEnableFooter(false)
        binding.rvOperate.apply {
            layoutManager = LinearLayoutManager(activity)
            // Removes an earlier decoration so a repeated initView does not stack the spacing
            // twice.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(
                RecycleViewItemDecoration(
                    DensityUtil.dp2px(22f),
                    DensityUtil.dp2px(28f),
                    true
                )
            )
            adapter = this@MyGameMoreOperateDialog.adapter
        }
        loadOperateItems()
    }

    // Builds the list of operation ids shown for the current game and tab
    fun loadOperateItems() {
        // Items appear in the order added. Example: firstId 2 and secondId 1, with an installed
        // cloud game that is not top-sorted and has classid "120", gives [2, 3, 5, 9, 6, 7].
        // firstId 0 with secondId 4 gives [1, 7].
        val operateItems = ArrayList<Int>()
        if (secondId == 3) {
            operateItems.add(4)
        }
        if (game?.isCloud == true && secondId == 1) {
            operateItems.add(2)
        }
        if (PackageUtils.isInstalled(activity, game?.packageName) && secondId == 1) {
            operateItems.add(3)
        }
        if (firstId != 2 && firstId != 1 && firstId != 3) {
            operateItems.add(1)
        }
        if (firstId == 2) {
            operateItems.add(5)
            operateItems.add(9)
            if (!SandboxMagic.isTopSort(game?.packageName)) {
                operateItems.add(6)
            }
        }
        // Id 7 is always added except when firstId is 1, 2 or 3 and secondId is not 4. In that
        // case the game also needs classid 120, 130 or 140, or detailid 1, and a null game fails
        // both checks.
        if (secondId != 4) {
            if (firstId == 1 || firstId == 2 || firstId == 3) {
                if (game?.classid == "120" || game?.classid == "130" || game?.classid == "140") {
                    operateItems.add(7)
                } else {
                    if (game?.detailid == 1) {
                        operateItems.add(7)
                    }
                }
            } else {
                operateItems.add(7)
            }
        } else {
            operateItems.add(7)
        }
        adapter.addItems(operateItems, true)
    }

    fun confirmOperation(operateType: Int) {
        LoadingDialogUtil.show(activity)
        GameApi.getInstance().deletePlayingGames(activity, game?.id, object : ApiCallback<JBeanBase?>() {
            // On failure only the loading indicator closes and nothing is reported to the caller.
            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
            }

            override fun onOk(bean: JBeanBase?) {
                LoadingDialogUtil.dismiss()
                onResult(operateType)
            }
        })
    }
}
