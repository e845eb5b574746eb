/*
 * Binding adapter for submitList: hands the list to the RecyclerView's adapter, cast to
 * HMBaseAdapter, with true; with no adapter set, nothing happens.
 */
package databinding

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.base.HMBaseAdapter

object RecyclerBindingAdapter {

    /**
     * RecyclerView数据
     */
    @BindingAdapter("submitList")
    @JvmStatic
    fun bindSubmitList(view: RecyclerView, itemList: List<Any>?) {
        view.adapter?.let {
            (it as HMBaseAdapter<Any>).addItems(itemList, true)
        }
    }
}
