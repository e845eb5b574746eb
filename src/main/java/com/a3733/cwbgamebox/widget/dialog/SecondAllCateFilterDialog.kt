/*
 * Shows a bottom dialog whose height is 62% of the screen height and whose only wired control is a
 * close button. initData sets the height, registers the listener and then calls setupViews.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.a3733.gamebox.databinding.DialogSecondAllCateFilterBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit

class SecondAllCateFilterDialog(val mActivity: FragmentActivity? = null) : BaseBottomDialog<DialogSecondAllCateFilterBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_second_all_cate_filter
    }

    override fun initData() {
        // For example, a 2000 px screen gives 1240 px, truncated toward zero by toInt.
        val height = (ScreenUtils.getScreenHeight() * 0.62f).toInt()
        setHeight(height)

        initListener()

        setupViews()
    }

    fun setupViews() {

    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // 关闭
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe({ onCloseClick(it) })
    }

    private fun onCloseClick(unit: Any?) {
        dismiss()
    }

}
