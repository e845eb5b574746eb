package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.juliang.yzb.R

/**
 * Picks one entry of a list, starting at selectedIndex. The listener gets true and the picked
 * index on confirm, false and the starting index on cancel.
 */
class SimpleSelectDialog(
    mActivity: Activity,
    title: String?,
    private val selectedIndex: Int,
    list: List<String>
) : CommonDialog(mActivity, true) {

    /**
     * The layout dialog_simple_select must contain radioGroup, or this lookup fails during
     * construction.
     */
    private val radioGroup: RadioGroup = findViewById(R.id.radioGroup)
    private var onClickLister: ((isOk: Boolean, selectIndex: Int) -> Unit)? = null

    init {
        setTitle(title)
        list.forEachIndexed { index, item ->
            val button = RadioButton(mActivity)
            // Distinct ids let checkedRadioButtonId identify the picked button.
            button.id = View.generateViewId()
            button.text = item
            radioGroup.addView(button)
            // An out-of-range selectedIndex leaves nothing checked.
            if (index == selectedIndex) button.isChecked = true
        }
        setCancelBtn(mActivity.getString(R.string.cancel)) { onClickLister?.invoke(false, selectedIndex) }
        setPositiveBtn(mActivity.getString(R.string.confirm_2)) {
            // The child index equals the list index, since only these buttons are added, in order.
            // With nothing checked the index is −1, so confirm reports false and the starting
            // index, just as cancel does.
            val checked = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.checkedRadioButtonId))
            onClickLister?.invoke(checked >= 0, if (checked >= 0) checked else selectedIndex)
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_simple_select

    fun setOnClickLister(listener: (isOk: Boolean, selectIndex: Int) -> Unit) {
        onClickLister = listener
    }
}
