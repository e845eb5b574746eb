/*
 * Binds a section header. UpIndexItemAdapter.bindTopStyle fills in the title and the
 * listener-driven controls. The top block is then always shown with a top-rounded white background
 * and 12dp margins on three sides. The class is open so subclasses can reuse this binding.
 */
package com.a3733.cwbgamebox.holder

import android.view.View
import util.ViewUtils
import util.DensityUtil
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.LayoutUpIndexTopBinding
import com.juliang.yzb.R

open class SpTitleViewHolder(
    val binding: LayoutUpIndexTopBinding,
    val changeMoreListener: ((upGameHome: UpHomeSelectIndex.DataBean?) -> Unit)?,
    val isHomeTab: Boolean,
    adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<UpHomeSelectIndex.DataBean>(binding.root, adapter) {
    override fun onBindData(bean: UpHomeSelectIndex.DataBean?, position: Int) {
        if (bean == null) return
        UpIndexItemAdapter.bindTopStyle(
            activity, bean, binding, changeMoreListener, isHomeTab
        )
        // The title row is hidden only when headerTitle is null or empty and actionCode is 0. An
        // empty title with actionCode 3 stays visible. It is set after bindTopStyle, so this is
        // the final visibility for this bind.
        binding.llTitle.setVisibility(
            if ((if (bean.headerTitle.isNullOrEmpty()) 0 == bean.actionCode else false)
            ) View.GONE else View.VISIBLE
        )
        binding.llTop.setBackgroundResource(R.drawable.shape_white_r12_top)
        binding.llTop.setVisibility(View.VISIBLE)
        ViewUtils.setMargins(
            binding.llTop, DensityUtil.dp2px(12f),
            DensityUtil.dp2px(12f), DensityUtil.dp2px(12f), 0
        )
    }
}
