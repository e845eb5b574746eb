/*
 * Binds a search-result row to a ComprehensiveBean by handing its game to the static bind and
 * bindHeader helpers of UpGameSearchListAdapter. When the bean or its game is null, nothing is
 * bound and the row keeps whatever its views already showed.
 */
package com.a3733.cwbgamebox.holder

import android.app.Activity
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import com.a3733.cwbgamebox.adapter.UpGameSearchListAdapter
import com.a3733.gamebox.bean.ComprehensiveBean
import com.a3733.gamebox.databinding.ItemUpSearchListBinding

class SearchGameViewHolder(
    val binding: ItemUpSearchListBinding,
    adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<ComprehensiveBean?>(binding.root, adapter as HMBaseAdapter<ComprehensiveBean?>?) {
    /**
     * The host context is cast to Activity, so binding throws if this holder is used outside an
     * Activity.
     */
    override fun onBindData(bean: ComprehensiveBean?, position: Int) {
        bean?.let {
            it.game?.let { game ->
                UpGameSearchListAdapter.bind(
                    context as Activity,
                    binding,
                    0,
                    game,
                    position,
                    72f,
                    0,
                    false
                )

                UpGameSearchListAdapter.bindHeader(context as Activity, binding, game)
            }
        }
    }
}
