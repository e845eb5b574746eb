package com.a3733.gamebox.vest.zuhao.widget.pop

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.a3733.gamebox.R
import com.lxj.xpopup.core.BasePopupView

/**
 * Sort menu of the rental list: recent, price ascending, price descending. The chosen row is
 * drawn highlighted; a tap reports its position and closes the menu.
 */
class MainZuHaoFilterPopupView(
    context: Context,
    private var selectedIndex: Int,
    private val onSelected: (Int) -> Unit
) : BasePopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.main_zu_hao_filter_popup_view

    override fun onCreate() {
        super.onCreate()
        val options = findViewById<LinearLayout>(R.id.llOptions)
        // Each child of llOptions is one option, and its position is the index reported;
        // markSelected casts every child to TextView.
        for (i in 0 until options.childCount) {
            options.getChildAt(i).setOnClickListener {
                selectedIndex = i
                markSelected(options)
                // The caller hears the choice before the menu closes.
                onSelected(i)
                dismiss()
            }
        }
        // Highlights the index passed in; one outside the rows highlights none.
        markSelected(options)
    }

    private fun markSelected(options: LinearLayout) {
        for (i in 0 until options.childCount) {
            (options.getChildAt(i) as TextView).setTextColor(if (i == selectedIndex) 0xFFFF4052.toInt() else 0xFF333333.toInt())
        }
    }
}
