/*
 * Lets a logged-in user pick a security question and enter an answer, then submits both through
 * GameApi.setSecurityQuestion. The confirm tap is throttled to one per second and validates the
 * question first, then the answer, stopping at the first one missing. On success the user is
 * marked locally as security-bound, the server message is shown and the screen closes. On failure
 * only the loading dialog is dismissed.
 */
package com.a3733.cwbgamebox.ui.mine

import android.os.Bundle
import android.view.View

import util.LoadingDialogUtil
import util.ToastUtil

import app.account.UserManager

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanIndexExtra
import com.a3733.gamebox.databinding.ActivitySetSecurityBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import com.blankj.utilcode.util.KeyboardUtils

import java.util.concurrent.TimeUnit

class SetSecurityActivity : BaseVBActivity<ActivitySetSecurityBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_set_security

    override fun parseIntent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxView.clicks(binding.btnOk)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // Hides the keyboard before validating, so any toast or field error is not covered
                // by it.
                KeyboardUtils.hideSoftInput(mActivity)
                val question: JBeanIndexExtra.QuestionBean? = binding.SecurityView.miv.select
                val questionId = question?.id
                // A question with a null or empty id counts as no selection.
                if (questionId == null || questionId.isEmpty()) {
                    ToastUtil.show(mActivity, getString(R.string.please_select_question))
                } else {
                    val answer = getString(binding.SecurityView.etMyitbo)
                    if (answer == null || answer.isEmpty()) {
                        binding.SecurityView.etMyitbo.requestFocus()
                        binding.SecurityView.etMyitbo.setError(getString(R.string.please_enter_a_my_it_bo))
                    } else {
                        LoadingDialogUtil.show(mActivity)
                        GameApi.getInstance().setSecurityQuestion(
                            mActivity,
                            questionId,
                            answer,
                            object : ApiCallback<JBeanBase>() {
                                // The screen stays open after a failure so the user can retry.
                                override fun onNg(errCode: Int, errMsg: String?) {
                                    LoadingDialogUtil.dismiss()
                                }

                                override fun onOk(bean: JBeanBase?) {
                                    LoadingDialogUtil.dismiss()
                                    // Updates the local flag that QuickResetPasswordActivity reads
                                    // through isSecurityQuestionSet.
                                    UserManager.getInstance().markSecurityBound()
                                    ToastUtil.show(mActivity, bean?.msg)
                                    finish()
                                }
                            }
                        )
                    }
                }
            }
    }

    override fun initToolbar() {
        super.initToolbar()
        // Applies the toolbar style after the base toolbar setup and before setting the title.
        applyToolbarStyle()
        setTitleText(getString(R.string.set_security))
        setToolbarLineViewVisibility(View.GONE)
    }

}
