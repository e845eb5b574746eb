/*
 * Styles a row of tab labels inside llContainer and marks one of them as selected. Each
 * constructor highlights child 0 right after inflation. setDataAndUI then attaches throttled
 * clicks on tvThumb and tvAlbum; each click first reports index 0 or 1 to the caller's callback
 * and then moves the highlight.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import util.ActivityUtil

import cn.luhaoming.libraries.widget.BaseView

import com.a3733.gamebox.databinding.LayoutCommonDetailIndicatorBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

class CommonDetailIndicatorLayout : BaseView {
    /**
     * Public so hosts can reach the inflated views; it is built before the constructor bodies call
     * selectFirst.
     */
    val binding = LayoutCommonDetailIndicatorBinding.inflate(LayoutInflater.from(context)).apply {
        setContentView(this.root)
    }

    @JvmOverloads
    constructor(context: Context) : super(context) {
        selectFirst()
        initListeners()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        selectFirst()
        initListeners()
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        selectFirst()
        initListeners()
    }

    fun initListeners() {}

    fun selectFirst() {
        setCheckPos(0)
    }

    /**
     * Styles every TextView child by its index. The match gets white bold text and isSelected
     * true; the rest get the parsed colour, normal weight and isSelected false. Non-TextView
     * children are skipped but still count toward the index. A pos outside 0 until childCount
     * leaves all labels unselected. For example, pos 1 with three labels highlights only the
     * second.
     */
    fun setCheckPos(pos: Int) {
        val childCount = binding.llContainer.childCount
        for (i in 0 until childCount) {
            val tv = binding.llContainer.getChildAt(i)
            if (tv is TextView) {
                tv.setTextColor(
                    if (pos == i) getContext().resources.getColor(R.color.white) else
                        Color.parseColor("#99ffffff")
                )
                tv.isSelected = pos == i
                tv.setTypeface(if (pos == i) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                    Typeface.NORMAL
                ))
            }
        }
    }

    @SuppressLint("CheckResult")
    fun setDataAndUI(mActivity: Activity, onClickListener: ((Int) -> Unit)?) {
        if (ActivityUtil.isDestroyed(mActivity)) return

        RxView.clicks(binding.tvThumb).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            // The callback runs before the highlight moves, and a null callback still moves it.
            onClickListener?.invoke(0)
            setCheckPos(0)
        }

        RxView.clicks(binding.tvAlbum).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            onClickListener?.invoke(1)
            setCheckPos(1)
        }
    }
}
