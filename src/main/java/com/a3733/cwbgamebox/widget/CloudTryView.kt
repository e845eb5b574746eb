/*
 * Presents a cloud on-hook trial card with a feature list and a try button whose label and enabled
 * state come from BeanCloudOnHook data. Each constructor attaches the inflated binding and calls
 * setupViews. setupViews takes the listener from the context when it implements GameActionListener
 * and configures the feature RecyclerView. The binding adapters let layouts supply the listener
 * and the data.
 */
package com.a3733.cwbgamebox.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.cloud.GameActionListener
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.cwbgamebox.adapter.CloudPeculiarityAdapter
import com.a3733.cwbgamebox.bean.BeanCloudOnHook
import com.a3733.gamebox.databinding.ViewCloudTryBinding
import com.juliang.yzb.R
import util.DensityUtil

class CloudTryView : BaseView {

    val binding = ViewCloudTryBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setContentView(binding.root)
        setupViews()
    }

    fun setupViews() {
        if (context is GameActionListener) {
            binding.cloud = (context as GameActionListener)
        }
        // This cast requires the hosting context to be an Activity, and any other context throws
        // ClassCastException. Each call creates a new adapter and adds another 16dp item
        // decoration.
        val adapter = CloudPeculiarityAdapter(context as Activity)
        adapter.setEnableFooter(false)
        binding.rvPeculiarity.setAdapter(adapter)
        binding.rvPeculiarity.setLayoutManager(LinearLayoutManager(context))
        binding.rvPeculiarity.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(16f), 0, false))
    }

    fun showData(data: BeanCloudOnHook.DataBean?) {
        if (data != null) {
            binding.tvTry.text = data.btn_text
            binding.bean = data
        } else {
            binding.tvTry.text = getString(R.string.purchase_equipment)
        }
        // The button is enabled only when data is present and available_devices is exactly 1; a
        // value of 2 leaves it disabled.
        binding.tvTry.setEnabled(null != data && 1 == data.available_devices)
    }

    object CloudTryBindingAdapters {
        @JvmStatic @BindingAdapter("bindCloudTryCloud")
        fun bindCloud(view: CloudTryView, cloud: GameActionListener?) {
            cloud?.let {
                Log.e("bindCloudTryCloud", "==========================")
                // Only the first non-null listener is applied, and setupViews then runs again,
                // replacing the adapter and adding one more decoration.
                if (view.binding.cloud == null) {
                    view.binding.cloud = (it)
                    view.setupViews()
                }
            }
        }

        @JvmStatic @BindingAdapter("bindCloudTryData")
        fun bindData(view: CloudTryView, data: BeanCloudOnHook.DataBean?) {
            // Null data is skipped here, so the purchase-equipment fallback in showData is reached
            // only through direct calls.
            data?.let {
                view.showData(it)
            }
        }
    }
}
