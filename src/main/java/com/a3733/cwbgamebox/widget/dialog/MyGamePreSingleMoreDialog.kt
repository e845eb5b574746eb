/*
 * Shows a bottom sheet of actions for one game. It offers a remove button when the game is
 * installed or has a usable download record, and otherwise a checkbox for the per-game WiFi
 * auto-download preference. Removal calls deletePlayingGames and reports 7 through onResult on
 * success. The checkbox writes its state into a map in PreferenceStore keyed by game id.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import util.LoadingDialogUtil
import util.PackageUtils
import util.ToastUtil
import app.account.PreferenceStore
import app.api.ApiCallback
import app.api.GameApi
import app.clone.GameActionUtils
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.DialogMyGamePreSingleMoreBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class MyGamePreSingleMoreDialog(
    val mActivity: Activity,
    val game: BeanGame?,
    val onResult: (operateType: Int) -> Unit
) : BaseVBDialog<DialogMyGamePreSingleMoreBinding>(mActivity, R.style.DialogStyleBottom) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_my_game_pre_single_more
    }

    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initListener() {
        binding.apply {
            // Taps within one second of the previous accepted tap are dropped.
            RxView.clicks(tvCancel).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                onCancelClick(it)
            }
            RxView.clicks(delByList).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                onDelByListClick(it)
            }
            wifiAutoCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onWifiAutoChanged(buttonView, isChecked)
            }
        }
    }

    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        game?.let {
            // True only when the package name is non-empty and the package is installed.
            val canDel = if (!TextUtils.isEmpty(it.packageName)) PackageUtils.isInstalled(
                mActivity,
                it.packageName
            ) else false
            // Also true for an uninstalled game whose state is not "2" and that has download info,
            // so such a game gets the remove button rather than the checkbox.
            val isInstalled = canDel || !(it.state == "2" || GameActionUtils.getDownloadInfo(
                it
            ) == null)
            if (!isInstalled) {
                binding.clWifiAuto.visibility = View.VISIBLE
            } else {
                binding.delByList.visibility = View.VISIBLE
            }
            val map: HashMap<String, Boolean> = PreferenceStore.getInstance().subscribeWifiAutoDownload
            // A game id missing from the map leaves the box unchecked.
            if (map[it.id] == true) {
                binding.wifiAutoCheckBox.isChecked = true
            } else {
                binding.wifiAutoCheckBox.isChecked = false
            }
        }
    }

    private fun onCancelClick(o: Any?) {
        dismiss()
    }

    private fun onDelByListClick(o: Any?) {
        // The dialog is dismissed without waiting. onResult(7) arrives later from the request
        // callback, and a failed request only closes the loading indicator.
        removeGame()
        dismiss()
    }

    private fun onWifiAutoChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only react to changes made by the user, not by setChecked in initView
        if (buttonView.isPressed) {
            saveWifiAutoSetting()
            ToastUtil.show(
                mActivity,
                if (isChecked) "已开启WiFi环境自动下载" else "已关闭WiFi环境自动下载"
            )
        }
    }

    fun removeGame() {
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance()
            .deletePlayingGames(mActivity, game?.id, object : ApiCallback<JBeanBase?>() {
                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }

                override fun onOk(bean: JBeanBase?) {
                    LoadingDialogUtil.dismiss()
                    onResult(7)
                }
            })
    }

    fun saveWifiAutoSetting() {
        val map: HashMap<String?, Boolean> = PreferenceStore.getInstance().subscribeWifiAutoDownload
        // Reads the whole stored map, sets this game's entry to the current box state and writes
        // the map back, so entries for other games are kept.
        map[game?.id] = binding.wifiAutoCheckBox.isChecked
        PreferenceStore.getInstance().saveSubscribeWifiAutoDownload(map)
    }
}
