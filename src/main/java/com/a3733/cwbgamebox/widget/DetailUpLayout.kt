/*
 * Displays the upInfo avatar from a game's detail data and turns the whole layout into a link to
 * UpUserPageActivity for that upInfo's userId. The three constructors attach the same binding and
 * run the empty initViews and initListeners hooks. All data-driven work happens in setDataAndUI,
 * which delegates the click to the companion's openUpPage.
 */
package com.a3733.cwbgamebox.widget

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import util.ActivityUtil
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.LayoutDetailUpBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class DetailUpLayout : BaseView {

    /**
     * Inflated without a parent while the properties initialise, which happens before any
     * secondary constructor body, so binding.root exists when setContentView runs.
     */
    val binding = LayoutDetailUpBinding.inflate(LayoutInflater.from(getContext()))

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    fun initViews() {

    }

    fun initListeners() {

    }

    fun setDataAndUI(mActivity: Activity, mDataBean: JBeanGameDetail.DataBean?) {
        // A destroyed activity or null data leaves the view unchanged, with no avatar load and no
        // click subscription.
        if (ActivityUtil.isDestroyed(mActivity)) return
        if (mDataBean == null) return

        mDataBean.extraInfo?.upInfo?.avatar?.let {
            ImageLoader.load(mActivity, it, binding.upAvatarIv)
        }
        // Each call to setDataAndUI subscribes a further click stream; throttleFirst drops any
        // click arriving within 10 ms of one it let through.
        RxView.clicks(binding.root)
            .throttleFirst(10, TimeUnit.MILLISECONDS)
            .subscribe {
                openUpPage(mDataBean, this, it)
            }
    }

    companion object {
        fun openUpPage(bean: JBeanGameDetail.DataBean, layout: DetailUpLayout, v: Any) {
            // Nothing opens when upInfo or its userId is null; otherwise the id is passed as a
            // string with request code 1.
            bean.extraInfo?.upInfo?.userId?.let {
                UpUserPageActivity.startForResult(layout.context, it.toString(), 1)
            }
        }
    }
}
