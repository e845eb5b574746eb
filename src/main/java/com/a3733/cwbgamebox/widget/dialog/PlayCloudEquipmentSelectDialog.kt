/*
 * Lets the user pick one cloud device from a list, then returns that choice together with the
 * game. The caller's list goes into a selection adapter when the view is set up. Confirming calls
 * onSelect only when an item is selected, while both buttons close the dialog. The dialog is full
 * width, has no side margin and is 60% of the screen tall.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.a3733.cwbgamebox.adapter.CloudEquipmentSelectAdapter
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogCloudEquipmentSelectBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import util.DensityUtil
import com.blankj.utilcode.util.ScreenUtils

import java.util.concurrent.TimeUnit

class PlayCloudEquipmentSelectDialog(
    val activity: Activity,
    val game: BeanGame?,
    val list: MutableList<BeanCloudEquipment.EquipmentBean?>,
    val onSelect: (BeanGame?, BeanCloudEquipment.EquipmentBean?) -> Unit
) : BaseVBDialog<DialogCloudEquipmentSelectBinding>(activity, R.style.DialogStyleBottom) {
    /**
     * Assigned in initView, and it must be set before onSureClick reads the selection from it.
     */
    lateinit var adapter: CloudEquipmentSelectAdapter

    override fun initView() {
        adapter = CloudEquipmentSelectAdapter(activity)

        with(binding.rvServer) {
            layoutManager = LinearLayoutManager(activity)
            // With no item animator, selection changes redraw items at once instead of fading
            // them.
            itemAnimator = null
            addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(8f), 0, false))
            // Inside with() a bare adapter means the RecyclerView's own property, so the dialog's
            // field needs the qualified this.
            adapter = this@PlayCloudEquipmentSelectDialog.adapter
        }

        adapter.addItems(list, true)
    }

    override fun getHeight(): Int {
        // For example, a 2000 px screen gives a 1200 px tall dialog.
        return (ScreenUtils.getScreenHeight() * 0.6f).toInt()
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHorizontalMargin(): Float {
        return 0f
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_cloud_equipment_select
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.tvBack).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onCancelClick(it) }

        RxView.clicks(binding.tvSure).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onSureClick(it) }
    }

    private fun onCancelClick(it: Any) {
        dismiss()
    }

    private fun onSureClick(it: Any) {
        // With nothing selected, onSelect is skipped, but the dialog still closes.
        adapter.getSelectManager().getSelectedItem()?.let {
            onSelect(game, it)
        }
        dismiss()
    }

}
