/*
 * A multi-select list of AppInfo entries in which one `type` value picks the layout for every row:
 * 1 gives the manage layout and any other value gives the sandbox layout. Both holders fill the
 * row through bindItem, which loads icon and name with the entry's userId and shows the select
 * marker only in edit mode. A tap toggles the row through selectManager. In AppHolder with type 0,
 * the tap is refused once selectCount reaches 5 and the row is not already selected.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import appinfo.AppInfo
import app.clone.CloneHelper
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemSandboxBinding
import com.a3733.gamebox.databinding.ItemSandboxManageBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import selection.SelectManager
import util.ToastUtil
import java.util.concurrent.TimeUnit

class UpLocalAppSelectAdapter(activity: Activity) : SelectAdapter<AppInfo>(activity) {
    var mPackageManager: PackageManager = activity.packageManager
    /**
     * Read for every position, so changing it switches the layout of the whole list, not of single
     * rows.
     */
    var type: Int = 0
    var isEdit: Boolean = false
    /**
     * Read by the import limit but never written in this class, so the owner has to keep it equal
     * to the number of selected items.
     */
    var selectCount: Int = 0

    init {
        // Multi mode lets several rows stay selected at once, which the import limit and manage
        // mode both rely on.
        selectManager.setSelectMode(SelectManager.SelectMode.MULTI)
    }

    /**
     * Looks views up by id rather than through typed fields, so both binding classes can share
     * this method; ivSelect is null-safe for a layout without it.
     */
    fun bindItem(binding: ViewDataBinding, appInfo: AppInfo) {
        val ivIcon = binding.root.findViewById<ImageView>(R.id.ivIcon)
        val tvName = binding.root.findViewById<TextView>(R.id.tvName)
        val ivSelect = binding.root.findViewById<ImageView>(R.id.ivSelect)

        CloneHelper.loadCloneIcon(activity, appInfo.getPackageName(), appInfo.getUserId(), ivIcon, appInfo.getAppIcon())
        CloneHelper.showCloneName(appInfo.getPackageName(), appInfo.getUserId(), tvName, appInfo.getAppName())

        // Outside edit mode the marker is hidden, but its selected state is still updated, so it
        // is correct when edit mode turns on.
        ivSelect?.visibility = if (isEdit) View.VISIBLE else View.GONE
        ivSelect?.isSelected = appInfo.isSelected()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return if (viewType == 1) {
            val binding = DataBindingUtil.inflate<ItemSandboxManageBinding>(activity.layoutInflater, R.layout.item_sandbox_manage, parent, false)
            ManageHolder(binding)
        } else {
            val binding = DataBindingUtil.inflate<ItemSandboxBinding>(activity.layoutInflater, R.layout.item_sandbox, parent, false)
            AppHolder(binding)
        }
    }

    /**
     * Ignores the position and item and returns the list-wide type.
     */
    override fun getItemViewType(position: Int, appInfo: AppInfo?): Int {
        return type
    }

    inner class AppHolder(val binding: ItemSandboxBinding) : HMBaseViewHolder(binding.root) {
        public override fun onBind(position: Int) {
            val item = getItem(position) as AppInfo
            bindItem(binding, item)
            // throttleFirst keeps the first tap in each 500 ms window and drops the rest, so a
            // double tap cannot toggle twice.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any ->
                    // Import mode allows selecting at most 5 apps at a time
                    if (selectCount == 5 && !item.isSelected && this@UpLocalAppSelectAdapter.type == 0) {
                        ToastUtil.show(activity, "一次性最多导入5款应用哦~")
                    } else {
                        // Toggles by inverting the item's current flag; AppHolder also serves
                        // types other than 0 and 1, and those skip the limit.
                        selectManager.setSelected(position, !item.isSelected)
                    }
                }
        }
    }

    inner class ManageHolder(val binding: ItemSandboxManageBinding) : HMBaseViewHolder(binding.root) {
        public override fun onBind(position: Int) {
            val item = getItem(position) as AppInfo
            bindItem(binding, item)
            // Manage rows have no selection limit; every tap toggles.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any ->
                    selectManager.setSelected(position, !item.isSelected)
                }
        }
    }
}
