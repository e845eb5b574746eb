/*
 * Footer holder for the home index list whose only binding work is giving llBottom 12dp left and
 * right margins, converted to pixels by DensityUtil; the bean and position are ignored.
 */
package com.a3733.cwbgamebox.holder

import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean
import com.a3733.gamebox.databinding.LayoutUpIndexBottomBinding
import util.DensityUtil
import util.ViewUtils

open class SpBottomViewHolder(
    val binding: LayoutUpIndexBottomBinding,
    adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<DataBean?>(binding.root, adapter as HMBaseAdapter<DataBean?>?) {

    override fun onBindData(bean: DataBean?, position: Int) {
        ViewUtils.setMargins(binding.llBottom, DensityUtil.dp2px(12f), 0, DensityUtil.dp2px(12f), 0)
    }
}
