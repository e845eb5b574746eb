/*
 * Binding adapter for clickNoFast: a click within one second of the last accepted click is
 * dropped, but the analytics click tracking still runs for every click.
 */
package databinding

import android.view.View
import androidx.databinding.BindingAdapter
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

object ClickBindingAdapter {

    /**
     * 1s内防止连续点击
     */
    @BindingAdapter("clickNoFast")
    @JvmStatic
    fun bindClickNoFast(view: View, listener: View.OnClickListener?) {
        view.setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            // The time of the last accepted click is kept in the view's tag; when there is none
            // yet it counts as 0, so the first click passes.
            var lastClickTime = view.getTag(R.id.last_click_time) as Long?
            if (lastClickTime == null) {
                lastClickTime = 0L
            }
            if (currentTimeMillis - lastClickTime > 1000) {
                listener?.onClick(v)
                view.setTag(R.id.last_click_time, currentTimeMillis)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
