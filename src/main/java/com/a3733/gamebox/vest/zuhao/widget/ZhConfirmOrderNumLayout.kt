/*
 * A quantity stepper view that holds its count in currentCount, starting at 1. The add and
 * subtract buttons change the count, refresh the number label and pass the new value to
 * onEditListener. Subtract never drops below 1, and add is blocked with a toast whenever
 * pricePosition is above 0. setNum resets to 1 without notifying the listener.
 */
package com.a3733.gamebox.vest.zuhao.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import util.ToastUtil

import cn.luhaoming.libraries.widget.BaseView

import com.a3733.gamebox.databinding.LayoutZhConfirmOrderNumBinding

@SuppressLint("CheckResult")
class ZhConfirmOrderNumLayout : BaseView {

    private val binding: LayoutZhConfirmOrderNumBinding
    /**
     * The private setter means only the buttons and setNum change it, which keeps the label in
     * step with the count.
     */
    var currentCount: Int = 1
        private set
    var onEditListener: ((num: Int) -> Unit)? = null
    /**
     * At 0, add works; any positive value blocks add but leaves subtract working.
     */
    var pricePosition: Int = 0

    /**
     * Each constructor repeats the inflate, setContentView and listener setup, because binding is
     * a val that every constructor must assign.
     */
    constructor(context: Context) : super(context) {
        binding = LayoutZhConfirmOrderNumBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LayoutZhConfirmOrderNumBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = LayoutZhConfirmOrderNumBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initClickListeners()
    }

    fun initClickListeners() {
        binding.btnAdd.setOnClickListener {
            if (pricePosition > 0) {
                ToastUtil.show(context, "暂无库存")
                return@setOnClickListener
            }
            currentCount++
            binding.tvNum.text = currentCount.toString()
            onEditListener?.invoke(currentCount)
        }

        binding.btnSub.setOnClickListener {
            // The count is decremented and then clamped: at 1, a press gives 0, is reset to 1, and
            // the listener is still called with 1.
            currentCount--
            if (currentCount < 1) {
                currentCount = 1
            }
            binding.tvNum.text = currentCount.toString()
            onEditListener?.invoke(currentCount)
        }
    }

    fun setNum() {
        currentCount = 1
        binding.tvNum.text = 1.toString()
    }

}
