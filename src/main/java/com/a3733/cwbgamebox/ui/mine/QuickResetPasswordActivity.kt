/*
 * Runs a password reset screen that can pre-fill the account or phone from the launching intent,
 * then shows or hides the phone-code, account and security-question sections according to
 * getResetType and the user's login and security state. onCreate calls initView first and
 * updateFormByType second, so values pre-filled for a logged-in user replace what came from the
 * intent. The confirm button checks the fields in order, stopping at the first empty or invalid
 * one, and then calls either resetPasswordByPhone or resetPasswordByAccount. On success the screen
 * marks the security question as bound when that section was used, shows the server message and
 * closes.
 */
package com.a3733.cwbgamebox.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import util.ActivityUtil
import util.LoadingDialogUtil
import util.ToastUtil
import util.ViewUtils

import app.account.UserManager

import app.api.ApiCallback
import app.api.GameApi

import app.promo.GameBoxUtils

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.BeanCountry
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ActivityQuickResetPasswordBinding
import com.a3733.gamebox.ui.account.CountryCodeActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import util.DensityUtil
import com.blankj.utilcode.util.KeyboardUtils

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class QuickResetPasswordActivity : BaseVBActivity<ActivityQuickResetPasswordBinding>() {

    /**
     * Raw account text from the intent; null when the extra is absent.
     */
    var account: String? = ""
    /**
     * Dialling code sent with code requests and resets; starts at 86 and changes only through
     * onCountrySelected.
     */
    private var countryCode: Int = 86

    companion object {
        /**
         * Passes the account under the "content" key, which parseIntent reads back.
         */
        fun start(activity: Activity, account: String?) {
            val intent = Intent(activity, QuickResetPasswordActivity::class.java)
            intent.putExtra("content", account)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_quick_reset_password

    override fun parseIntent() {
        val intent = intent
        account = intent?.getStringExtra("content")
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(getString(R.string.reset_password))
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        updateFormByType()
    }

    fun initView() {
        ActivityUtil.setStatusBarLightMode(mActivity, true)
        // A non-empty account always fills the account field. It also fills the phone field only
        // when it is all digits and exactly 11 characters long, so "13800138000" fills both fields
        // and "user01" fills only the account field.
        val isAccountEmpty = isEmpty(account)
        if (!isAccountEmpty) {
            if (TextUtils.isDigitsOnly(account)) {
                if (account != null && account!!.length == 11) {
                    binding.etPhone.setText(account)
                }
            }
            binding.etAccount.setText(account)
        }
        binding.tvCountryCode.text = "+$countryCode"
        // Sets the delete button's visibility once here, because the watcher below only reacts to
        // later edits.
        binding.btnDeletePhone.visibility =
            if (isEmpty(getString(binding.etPhone))) View.GONE else View.VISIBLE
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Hides the clear button only when the text is empty; a null CharSequence leaves
                // it visible.
                binding.btnDeletePhone.visibility =
                    if (s != null && s.length == 0) View.GONE else View.VISIBLE
            }
        })

        // The lambda returns an empty Observable when the phone is blank, after flagging the
        // field. Otherwise it requests a voice code with type "4" and the current country code and
        // returns just(true).
        binding.btnGetCode.init(this, 60) {
            val phone = getString(binding.etPhone)
            if (isEmpty(phone)) {
                binding.etPhone.requestFocus()
                binding.etPhone.setError(
                    getString(R.string.please_enter_your_mobile_number),
                    ColorDrawable(Color.TRANSPARENT)
                )
                Observable.empty<Boolean>()
            } else {
                GameBoxUtils.requestVoiceCode(
                    mActivity,
                    phone,
                    "4",
                    countryCode.toString(),
                    binding.btnGetCode
                )
                Observable.just(true)
            }
        }
        // Each throttleFirst(1000 ms) passes the first tap and drops any further taps within the
        // next second.
        RxView.clicks(binding.llCountryArea) .throttleFirst(1000, TimeUnit.MILLISECONDS) .subscribe {
                // The callback hands the chosen country to onCountrySelected.
                CountryCodeActivity.start(mActivity) { country ->
                        onCountrySelected(country)
                    }
            }
        RxView.clicks(binding.btnDeletePhone) . throttleFirst(1000, TimeUnit.MILLISECONDS) .subscribe {
                binding.etPhone.setText("")
            }
        // Repeats the blank-phone check for a direct tap on the code button, focusing the phone
        // field and showing the error.
        RxView.clicks(binding.btnGetCode) .throttleFirst(1000, TimeUnit.MILLISECONDS) .subscribe {
                val phone = getString(binding.etPhone)
                if (isEmpty(phone)) {
                    binding.etPhone.requestFocus()
                    binding.etPhone.setError(
                        getString(R.string.please_enter_your_mobile_number),
                        ColorDrawable(Color.TRANSPARENT)
                    )
                }
            }
        RxView.clicks(binding.btnOk) .throttleFirst(1000, TimeUnit.MILLISECONDS) .subscribe {
                KeyboardUtils.hideSoftInput(this@QuickResetPasswordActivity)
                // Types 0 and 1 can use the phone path, and type 1 switches to the account path
                // only for a logged-in user with a bound security question. Any other value does
                // nothing.
                when (getResetType()) {
                    0 -> {
                        resetPasswordByPhone()
                    }
                    1 -> {
                        if (isNotLoggedIn() || !isSecurityQuestionSet()) {
                            resetPasswordByPhone()
                        } else {
                            resetPasswordByAccount()
                        }
                    }
                    2, 3 -> {
                        resetPasswordByAccount()
                    }
                }
            }

    }

    /**
     * A null result keeps the previous code, so cancelling the picker leaves the current code (for
     * example +86) in place.
     */
    private fun onCountrySelected(country: BeanCountry?) {
        country?.let {
            countryCode = it.countryCode
            binding.tvCountryCode.text = "+$countryCode"
        }
    }

    // 0: phone only, 1: phone or security question, 2/3: security question
    fun getResetType(): Int {
        // Returns 0 in all cases, so every branch that depends on the type currently takes the
        // phone-only route.
        return 0
    }

    fun isNotLoggedIn(): Boolean = UserManager.getInstance().isLoggedIn().not()

    /**
     * True only when a user is logged in and the question is bound. A logged-out user therefore
     * always counts as unset.
     */
    fun isSecurityQuestionSet(): Boolean =
        UserManager.getInstance().isLoggedIn() && UserManager.getInstance().isSecurityBound()

    /**
     * Type 1 with a logged-in user always shows the security section. It pairs that section with
     * the phone input while no question is bound, and with the account input once one is.
     */
    fun updateFormByType() {
        when (getResetType()) {
            0 -> {
                showPhoneInput()
            }
            1 -> {
                if (isNotLoggedIn()) {
                    showPhoneInput()
                } else {
                    if (!isSecurityQuestionSet()) {
                        showPhoneInput()
                    } else {
                        showAccountInput()
                    }
                    showSecurityInput()
                }
            }
            2, 3 -> {
                showAccountInput()
                showSecurityInput()
            }
        }
    }

    fun showAccountInput() {
        // For a logged-in user, replaces any intent-supplied account with the stored username.
        if (!isNotLoggedIn()) {
            binding.etAccount.setText(UserManager.getInstance().getUsername())
        }
        if (getResetType() == 0) {
            binding.etPassword.hint = "请输入新密码"
        }
        binding.llAccount.visibility = View.VISIBLE
    }


    fun showPhoneInput() {
        // For a logged-in user, the stored mobile replaces any number taken from the intent.
        if (!isNotLoggedIn()) {
            binding.etPhone.setText(UserManager.getInstance().getMobile())
        }
        // Showing this section is what makes resetPasswordByPhone's fields usable.
        binding.llVerificationCode.visibility = View.VISIBLE
    }

    /**
     * Showing the security section also restyles the password block: 15 dp side padding, 11/10 dp
     * inner padding, a rounded grey background and a visible label.
     */
    fun showSecurityInput() {
        binding.llSecurity.visibility = View.VISIBLE
        binding.myItBoView.tvMyItBo.text =
            if (!isSecurityQuestionSet() && getResetType() == 1) "请设置密保问题" else "请选择密保问题"
        binding.llPassWord.setPadding(
            DensityUtil.dp2px(15f),
            0,
            DensityUtil.dp2px(15f),
            0
        )
        binding.llPassWordContent.setPadding(
            DensityUtil.dp2px(11f),
            DensityUtil.dp2px(10f),
            DensityUtil.dp2px(11f),
            DensityUtil.dp2px(10f)
        )
        ViewUtils.setMargins(
            binding.btnOk,
            DensityUtil.dp2px(31f),
            DensityUtil.dp2px(20f),
            DensityUtil.dp2px(31f),
            DensityUtil.dp2px(20f)
        )
        binding.llPassWordContent.setBackgroundResource(R.drawable.shape_f4f4f4_co6)
        binding.tvPassword.visibility = View.VISIBLE
        // Gives the scroll view weight 1 within its LinearLayout parent, so it takes up the
        // remaining height. The cast fails if the parent uses a different layout type.
        val layoutParams = binding.nsv.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = 1f
    }



    /**
     * Checks the account, the selected question id, the answer and the new password in that order.
     * The first empty value gets focus or a toast and stops the method. No minimum length is
     * checked on this path.
     */
    fun resetPasswordByAccount() {
        val account = getString(binding.etAccount)
        if (account == null || account.isEmpty()) {
            binding.etAccount.requestFocus()
            binding.etAccount.setError(getString(R.string.please_enter_a_account))
        } else {
            val question = binding.myItBoView.miv.select
            val questionId = question?.id
            if (questionId == null || questionId.isEmpty()) {
                ToastUtil.show(mActivity, getString(R.string.please_select_question))
            } else {
                val answer = getString(binding.myItBoView.etMyitbo)
                if (answer == null || answer.isEmpty()) {
                    binding.myItBoView.etMyitbo.requestFocus()
                    binding.myItBoView.etMyitbo.setError(getString(R.string.please_enter_a_my_it_bo))
                } else {
                    val password = getString(binding.etPassword)
                    if (password == null || password.isEmpty()) {
                        binding.etPassword.requestFocus()
                        binding.etPassword.setError(getString(R.string.please_enter_a_new_password))
                    } else {
                        LoadingDialogUtil.show(mActivity)
                        GameApi.getInstance().resetPasswordBySecurity(mActivity, account, questionId, answer, password, object : ApiCallback<JBeanBase?>() {
                                // On failure only the loading dialog is dismissed, and the screen
                                // stays open with its input kept.
                                override fun onNg(errCode: Int, errMsg: String) {
                                    LoadingDialogUtil.dismiss()
                                }

                                override fun onOk(bean: JBeanBase?) {
                                    LoadingDialogUtil.dismiss()
                                    // Records locally that the security question is bound, so
                                    // isSecurityQuestionSet is true afterwards.
                                    UserManager.getInstance().markSecurityBound()
                                    ToastUtil.show(mActivity, bean?.msg)
                                    finish()
                                }
                            })
                    }
                }
            }
        }
    }



    fun resetPasswordByPhone() {
        val phone = getString(binding.etPhone)
        if (phone == null || phone.isEmpty()) {
            binding.etPhone.requestFocus()
            binding.etPhone.setError(
                getString(R.string.please_enter_your_mobile_number),
                ColorDrawable(Color.TRANSPARENT)
            )
        } else {
            val securityCode = getString(binding.etSecurityCode)
            if (securityCode == null || securityCode.isEmpty()) {
                binding.etSecurityCode.requestFocus()
                binding.etSecurityCode.setError(getString(R.string.security_code))
            } else {
                val password = getString(binding.etPassword)
                if (password == null || password.isEmpty()) {
                    binding.etPassword.requestFocus()
                    binding.etPassword.setError(getString(R.string.please_enter_a_new_password))
                } else {
                    // Type 0 needs at least 6 characters and every other type needs 8. For
                    // example, "abc12" (5) is rejected under type 0, and "abc1234" (7) passes type
                    // 0 but fails under type 1.
                    val passwordLength = if (getResetType() == 0) 6 else 8
                    val passwordTips = if (getResetType() == 0)
                        getString(R.string.the_new_password_cannot_be_less_than_6_digits)
                    else
                        getString(R.string.the_new_password_cannot_be_less_than_8_digits)
                    if (password.length < passwordLength) {
                        binding.etPassword.requestFocus()
                        binding.etPassword.setError(passwordTips)
                    } else {
                        val question = binding.myItBoView.miv.select
                        val questionId = question?.id
                        val answer = getString(binding.myItBoView.etMyitbo)
                        // The question and answer are required only while the security section is
                        // visible. When it is hidden they are still sent and may be null or empty.
                        if (binding.llSecurity.visibility == View.VISIBLE) {
                            if (questionId == null || questionId.isEmpty()) {
                                ToastUtil.show(
                                    mActivity,
                                    getString(R.string.please_select_question)
                                )
                                return
                            }
                            if (answer == null || answer.isEmpty()) {
                                binding.myItBoView.etMyitbo.requestFocus()
                                binding.myItBoView.etMyitbo.setError(
                                    getString(R.string.please_enter_a_my_it_bo)
                                )
                                return
                            }
                        }

                        LoadingDialogUtil.show(mActivity)
                        GameApi.getInstance().resetPassword(
                            phone,
                            securityCode,
                            countryCode.toString(),
                            password,
                            mActivity,
                            questionId,
                            answer,
                            object : ApiCallback<JBeanBase?>() {
                                // Failure only closes the loading dialog, so the user can correct
                                // the input and retry.
                                override fun onNg(errCode: Int, errMsg: String) {
                                    LoadingDialogUtil.dismiss()
                                }

                                override fun onOk(bean: JBeanBase?) {
                                    LoadingDialogUtil.dismiss()
                                    // Marks the question as bound only when the security section
                                    // was visible, which is when a question and answer were sent.
                                    if (binding.llSecurity.visibility == View.VISIBLE) {
                                        UserManager.getInstance().markSecurityBound()
                                    }
                                    ToastUtil.show(mActivity, bean?.msg)
                                    finish()
                                }
                            })
                    }
                }
            }
        }
    }


    override fun finish() {
        // Hides the keyboard before finishing, so it does not stay on screen over the previous
        // activity.
        KeyboardUtils.hideSoftInput(binding.etPhone)
        super.finish()
    }
}
