/*
 * A padded 14sp text chip whose text colour and rounded background switch between a selected and
 * an unselected look. setOptionText always resets the colour to unselected, so setSelectedStatus
 * has to follow it to apply the selected look and any background.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color

import androidx.appcompat.widget.AppCompatTextView

import util.DensityUtil

import com.juliang.yzb.R

class OptionView(context: Context) : AppCompatTextView(context) {
    private val selectedColor = Color.parseColor("#5ABF73")
    private val unselectedColor = Color.parseColor("#555555")
    fun setOptionText(text: String) {
        setText(text)
        setPadding(DensityUtil.dp2px(12f), DensityUtil.dp2px(5f), DensityUtil.dp2px(12f), DensityUtil.dp2px(5f))
        textSize = 14f
        setTextColor(unselectedColor)
    }

    fun setSelectedStatus(select: Boolean) {
        setTextColor(if (select) selectedColor else unselectedColor)
        setBackgroundResource(if (select) R.drawable.button_select_gray_rp50 else R.drawable.button_unselect_gray_rp50)
    }
}
