/*
 * A view that inflates its own layout and fills a game's information block from
 * extraInfo.information. setDataAndUI walks the items and groups them by type into three lines of
 * text. It then shows or hides the matching text views and, when a privacy item is present, shows
 * the privacy row with throttled taps to the privacy page or the permission list. Each constructor
 * builds the binding before calling initViews and initListeners, which are empty.
 * getCheckAllInfoTv exposes the check-all text view so callers can attach their own handling.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.clone.GameActionUtils
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.LayoutDetailInfoOutBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.jakewharton.rxbinding2.view.RxView
import app.promo.FirstCouponManager
import util.ToastUtil
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class DetailInfoOutLayout : BaseView {
    val binding: LayoutDetailInfoOutBinding

    constructor(context: Context) : super(context) {
        binding = LayoutDetailInfoOutBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LayoutDetailInfoOutBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        binding = LayoutDetailInfoOutBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    private fun initViews() {

    }

    private fun initListeners() {
    }

    fun getCheckAllInfoTv(): View {
        return binding.tvCheckAllInfo
    }

    fun setDataAndUI(
        activity: Activity, beanGame: BeanGame?, extraInfo: JBeanGameDetail.ExtraInfo
    ) {
        binding.tvCheckAllInfo.visibility =
            if (extraInfo.information.size > 0) View.VISIBLE else View.VISIBLE

        // info1 joins networking, age and version entries in item order, separated by three
        // spaces. info2 collects record_number and info3 collects source, e.g. two info1 items
        // give "A：x   B：y".
        var info1: StringBuffer? = StringBuffer()
        var info2: StringBuffer? = StringBuffer()
        var info3: StringBuffer? = StringBuffer()
        var privacy = false
        extraInfo.information?.let {
            for (item in it) {
                // Items with an empty title are skipped entirely, so a privacy item without a
                // title does not show the privacy row.
                if (TextUtils.isEmpty(item.title)) {
                    continue
                }
                when (item.type) {
                    "networking" -> {
                        // The separator is added only before the second and later entries, so the
                        // line never starts with spaces.
                        if (!TextUtils.isEmpty(info1)) {
                            info1?.append("   ")
                        }
                        info1?.append(item.title + "：" + item.text)
                    }

                    "age" -> {
                        if (!TextUtils.isEmpty(info1)) {
                            info1?.append("   ")
                        }
                        info1?.append(item.title + "：" + item.text)
                    }

                    "version" -> {
                        if (!TextUtils.isEmpty(info1)) {
                            info1?.append("   ")
                        }
                        info1?.append(item.title + "：" + item.text)
                    }

                    "record_number" -> {
                        // record_number entries are appended without a separator, so several of
                        // them run together on one line.
                        info2?.append(item.title + "：" + item.text)
                    }

                    "source" -> {
                        // An empty source text is shown as 未知 instead of leaving the value blank
                        // after the colon.
                        info3?.append(
                            item.title + "：" + if (TextUtils.isEmpty(item.text)) "未知" else item.text
                        )
                    }

                    "privacy" -> {
                        privacy = true
                    }
                }
            }
        }
        // An empty line is hidden with GONE so it takes no space in the layout.
        if (!TextUtils.isEmpty(info1)) {
            binding.tvInfoText1.text = info1
            binding.tvInfoText1.visibility = View.VISIBLE
        } else {
            binding.tvInfoText1.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(info2)) {
            binding.tvInfoText2.text = info2
            binding.tvInfoText2.visibility = View.VISIBLE
        } else {
            binding.tvInfoText2.visibility = View.GONE
        }
        // The source view stays visible and is cleared rather than hidden, so text from an earlier
        // call does not linger.
        if (!TextUtils.isEmpty(info3)) {
            binding.tvInfoSource.text = info3
        } else {
            binding.tvInfoSource.text = ""
        }
        if (privacy) {
            binding.llPrivacy.visibility = View.VISIBLE
            GameActionUtils.setUnderlineText(binding.tvPrivacy)
            GameActionUtils.setUnderlineText(binding.tvPermission)
            // Taps are throttled to one per 500 ms; a missing privacy_url, including a null
            // beanGame, shows a toast instead of opening the web page.
            RxView.clicks(binding.tvPrivacy).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (TextUtils.isEmpty(beanGame?.privacy_url)) {
                        ToastUtil.show(activity, "开发者正在努力完善中...")
                        return@subscribe
                    }
                    WebViewActivity.start(activity, beanGame?.privacy_url)
                }
            RxView.clicks(binding.tvPermission).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A null beanGame passes a null id to the permission list.
                    FirstCouponManager.getInstance().showPermissionList(activity, beanGame?.id)
                }
        } else {
            binding.llPrivacy.visibility = View.GONE
        }
    }
}
