package com.a3733.gamebox.widget.pop

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.UpGameMoreData
import com.lxj.xpopup.core.BasePopupView
import util.DensityUtil

/**
 * Drop-down under the filter entrance listing the size options; picking one reports it and
 * closes the popup. The list is read each time the popup shows, so a list refilled in place is
 * shown as it is then; the picked option (at first the first one) is highlighted.
 */
class UpGameFilterPopupView(
    context: Context,
    private val dataList: List<UpGameMoreData.SortBean>,
    private val onSelected: (UpGameMoreData.SortBean) -> Unit
) : BasePopupView(context) {

    private var selectedId: String? = null

    override fun getImplLayoutId(): Int = R.layout.popup_up_game_filter

    override fun onShow() {
        super.onShow()
        val llContent = findViewById<LinearLayout>(R.id.llContent)
        // Rebuilt on each show, so items never pile up and a list changed in place is shown as it
        // is now.
        llContent.removeAllViews()
        // Before any pick, the first option is highlighted. An empty list adds no items and
        // highlights none.
        val current = selectedId ?: dataList.firstOrNull()?.id
        for (bean in dataList) {
            val item = TextView(context)
            item.text = bean.title
            item.textSize = 14f
            item.gravity = Gravity.CENTER_VERTICAL
            item.setPadding(DensityUtil.dp2px(16f), 0, DensityUtil.dp2px(16f), 0)
            item.setTextColor(Color.parseColor(if (bean.id == current) "#FF2F80ED" else "#FF333333"))
            item.setOnClickListener {
                // Stored before the callback and dismiss so the next show highlights this option.
                selectedId = bean.id
                onSelected(bean)
                dismiss()
            }
            // Each item fills the width at a fixed height of 44dp.
            llContent.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(44f))
        }
    }
}
