/*
 * Runs a real-name verification screen. It fetches the user's extended profile. If authStatus is
 * 2, it shows the stored name and ID number read-only. Otherwise it wires the OK button to check
 * and submit the typed name and ID number. init sets up the back button and the policy text with
 * its tappable span, hides the content, then calls loadPageData. A loading dialog is shown around
 * each network call and dismissed in both the success and the failure callback; a successful
 * submission closes the activity.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine

import android.app.Activity
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View

import util.LoadingDialogUtil
import util.ToastUtil

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanUserEx
import com.a3733.gamebox.bean.JBeanUserCertification
import com.a3733.gamebox.bean.JBeanUserEx
import com.a3733.gamebox.databinding.ActivityZhHaoIdentityVerificationBinding
import com.a3733.gamebox.vest.zuhao.utils.TextImageUtils

/**
 * 租号用户实名认证
 */
class ZhHaoIdentityVerificationActivity : BaseVBActivity<ActivityZhHaoIdentityVerificationBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_zh_hao_identity_verification
    }

    override fun initData() {

    }

    override fun init() {
        initStatusBar()
        binding.back.setOnClickListener {
            finish()
        }
        // LinkMovementMethod lets the clickable span in the highlighted text receive taps; without
        // it the policy link would show but not respond.
        binding.desc.movementMethod = LinkMovementMethod.getInstance()
        // The SpanItem passes the text, colour and click handler to highlight; its text() value
        // also appears word for word in the string given here.
        binding.desc.text = TextImageUtils.getInstance()
            .highlight("1、应国家未成年防沉迷政策要求，将限制未成年人每日游戏时间、充值等，详情请查看《防沉迷政策》\n2、实名认证通过之后，不可更改，请如实填写", object : TextImageUtils.SpanItem {
                override fun text(): String {
                    return "《防沉迷政策》"
                }

                override fun color(): Int {
                    // The literal exceeds Int.MAX_VALUE, so Kotlin types it as Long; toInt() turns
                    // it into the ARGB int with full alpha.
                    return 0xFFFF4052.toInt()
                }

                override fun onClick() {
                    ZhHaoWebActivity.startPrivacyUnderage(mActivity)
                }
            })

        // Kept hidden until the profile request succeeds, so no form appears before the status is
        // known; if the request fails it stays hidden.
        binding.contentLayout.visibility = View.GONE

        loadPageData()
    }

    fun loadPageData() {
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance().getUserInfoEx(mActivity, object : ApiCallback<JBeanUserEx?>() {
            override fun onOk(bean: JBeanUserEx?) {
                LoadingDialogUtil.dismiss()
                // A response without data falls back to a default BeanUserEx, so the status check
                // below runs on default values instead of null.
                val beanUserEx = bean?.data ?: BeanUserEx()
                binding.contentLayout.visibility = View.VISIBLE

                LoadingDialogUtil.dismiss()
                // Only status 2 counts as verified; any other value leads to the editable branch.
                if (beanUserEx.authStatus == 2) {
                    // 已认证
                    binding.contentLayout.visibility = View.VISIBLE
                    // Both fields are disabled and the button greyed, and no click listener is set
                    // in this branch, so the shown identity cannot be resubmitted.
                    binding.name.isEnabled = false
                    binding.idNumber.isEnabled = false
                    binding.ok.setGradientColor(0xFFE0E0E0.toInt())
                    binding.ok.setText("已实名")
                    // These read bean?.data directly, so a missing field sets null text.
                    binding.name.setText(bean?.data?.realName)
                    binding.idNumber.setText(bean?.data?.idCard)
                } else {
                    // 没认证
                    binding.contentLayout.visibility = View.VISIBLE
                    binding.ok.setOnClickListener {
                        //提交实名
                        val name: String = binding.name.text.toString().trim { it <= ' ' }
                        val idNumber: String = binding.idNumber.text.toString().trim { it <= ' ' }

                        // Only emptiness is checked here; any other rejection comes back through
                        // onNg, which shows the server's message.
                        if (name.isEmpty()) {
                            ToastUtil.show(mActivity, "请填写真实姓名~")
                            return@setOnClickListener
                        }

                        if (idNumber.isEmpty()) {
                            ToastUtil.show(mActivity, "请填写身份证号码~")
                            return@setOnClickListener
                        }

                        LoadingDialogUtil.show(mActivity)
                        GameApi.getInstance().submitCertification(name, idNumber, mActivity, object : ApiCallback<JBeanUserCertification?>() {
                            override fun onOk(bean: JBeanUserCertification?) {
                                LoadingDialogUtil.dismiss()
                                ToastUtil.show(mActivity, "实名认证已提交~")
                                // The label is needed because plain this here is the anonymous
                                // ApiCallback, not the activity.
                                this@ZhHaoIdentityVerificationActivity.finish()
                            }

                            override fun onNg(errCode: Int, errMsg: String) {
                                LoadingDialogUtil.dismiss()
                                ToastUtil.show(mActivity, errMsg)
                            }
                        })
                    }
                }
            }

            // On a failed profile load, only the error is shown and the content stays hidden.
            override fun onNg(errCode: Int, errMsg: String) {
                LoadingDialogUtil.dismiss()
                ToastUtil.show(mActivity, errMsg)
            }
        })
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ZhHaoIdentityVerificationActivity::class.java))
        }
    }
}
