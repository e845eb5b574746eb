/*
 * Base adapter that, after each addItems, passes the game beans to getGameInfoList inside
 * DialogHelper.startThread. It also reports every bound BeanGame through reportExposureGame.
 */
package com.a3733.cwbgamebox.ui.base

import android.app.Activity
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.bean.BeanGame
import com.tencent.wxgame.WeChatGameManager
import helper.DialogHelper

abstract class BaseVBAdapter<T>(activity: Activity) : HMBaseAdapter<T>(activity) {
    override fun addItems(datas: List<T>?, isClear: Boolean) {
        // The base list is updated first. The lookup uses the passed datas, not the whole list, so
        // with isClear false only the newly added items are queried.
        super.addItems(datas, isClear)
        try {
            DialogHelper.startThread {
                if (datas.isNullOrEmpty()) return@startThread
                // Non-game items are dropped, and if none remain no lookup runs.
                val beans = datas.filterIsInstance<BeanGame>().map { it }.toMutableList()
                if (beans.isNotEmpty())
                    WeChatGameManager.getGameInfoList(
                        activity,
                        beans
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(holder: HMBaseViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        val item = getItem(i)
        if (item is BeanGame) {
            // Runs on every bind, so a game scrolled back into view is reported again.
            WeChatGameManager.reportExposureGame(item)
        }
    }
}
