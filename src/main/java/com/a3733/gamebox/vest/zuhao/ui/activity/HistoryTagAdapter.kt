/*
 * Supplies a TagGroup with one tag per saved keyword, and has
 * ZhSearchActivity.createHistoryTagView build each tag from the keyword at that position.
 */
package com.a3733.gamebox.vest.zuhao.ui.activity

import android.view.View
import cn.luhaoming.libraries.widget.TagGroup

class HistoryTagAdapter(
    private val historyList: MutableList<String>,
    private val activity: ZhSearchActivity
) : TagGroup.TagAdapter() {

    override fun getCount(): Int {
        return historyList.size
    }

    override fun getView(tag: String?, position: Int): View {
        val keyword = historyList[position]
        return activity.createHistoryTagView(keyword)
    }

}
