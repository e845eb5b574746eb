/*
 * Runs one screen in two modes, chosen by the launch intent: binding an email to the signed-in
 * account, or resetting a password with an emailed code. parseIntent reads the mode flags and any
 * preset email, and init then fills or hides fields to match. Every edit rechecks whether the
 * submit button can be enabled. Submitting validates only the fields the current mode needs, shows
 * a loading dialog and calls the matching GameApi method, whose success callback closes the
 * screen. In forced-bind mode, leaving while the account still has no email logs the user out and
 * opens login.
 */
package com.a3733.cwbgamebox.ui.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import util.LoadingDialogUtil
import util.ToastUtil

import app.account.UserManager

import app.api.ApiCallback
import app.api.GameApi

import util.FastClickUtil
import app.promo.GameBoxUtils

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ActivityForceBindEmailBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.juliang.yzb.R

import io.reactivex.Observable
import io.reactivex.ObservableSource
import com.blankj.utilcode.util.KeyboardUtils

class ForceBindEmailAndPasswordActivity : BaseVBActivity<ActivityForceBindEmailBinding>() {


    /**
     * True for email binding and false for password reset. It is set only in parseIntent, and
     * layout, validation, button state and the code-request parameters all depend on it.
     */
    @JvmField
    var bindEmail = false
    /**
     * Matters only together with bindEmail, where it makes finish log out a user who still has no
     * email. The extra defaults to true, so startResetPassword, which never sets it, leaves it
     * true, but it has no effect there because bindEmail is false.
     */
    @JvmField
    var forceBind = false
    /**
     * Preset address. When it is non-empty, init locks the email field.
     */
    @JvmField
    var email: String? = ""
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Reads the stored email at the moment of leaving. A successful bind calls updateEmail before
     * finish, so that bind is judged by the updated value. When the email is still empty, logout
     * runs and its callback opens LoginActivity, while super.finish closes this screen in both
     * cases.
     */
    override fun finish() {
        if (forceBind && bindEmail) {
            if (TextUtils.isEmpty(UserManager.getInstance().email)) {
                UserManager.getInstance().logout { openLogin() }
            }
        }
        super.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_force_bind_email
    }

    /**
     * When extras are missing, bindEmail is false and forceBind is true. email can be null, which
     * TextUtils.isEmpty in init treats as empty, so the field stays editable.
     */
    override fun parseIntent() {
        bindEmail = intent.getBooleanExtra("action", false)
        forceBind = intent.getBooleanExtra("boolean", true)
        email = intent?.getStringExtra("email");

    }

    /**
     * Password fields are hidden only when binding an account that already has a password. Reset
     * mode and a password-less bind show all four fields. The code button receives 60 and
     * sendVerificationCode as its handler.
     */
    override fun init() {
        binding.etEmail.setText(email);
        binding.etEmail.setEnabled(TextUtils.isEmpty(email));
        binding.tvTitle.text = getString(if (bindEmail) R.string.bind_email else R.string.reset_password)
        binding.etPassword.visibility = (if (bindEmail && UserManager.getInstance().isPasswordSet) View.GONE else View.VISIBLE)
        binding.etPasswordAgain.visibility = (if (bindEmail && UserManager.getInstance().isPasswordSet) View.GONE else View.VISIBLE)
        if (forceBind && bindEmail) {
            ToastUtil.show(this, "请先绑定邮箱后才能继续使用！")
        }
        binding.btnGetCode.init(this, 60) { o -> sendVerificationCode(o) }
        initListener();
    }

    /**
     * Moves focus to the code field first, so focus lands there when the email is filled in. A
     * blank email sends focus back to the email field with an error and returns an empty
     * Observable. Otherwise it starts the send and returns Observable.just(true).
     */
    private fun sendVerificationCode(o: Any): ObservableSource<*> {
        val email = getInputText(binding.etEmail)
        binding.etCode.setFocusable(true)
        binding.etCode.setFocusableInTouchMode(true)
        binding.etCode.requestFocus()
        if (isEmpty(email)) {
            binding.etEmail.requestFocus()
            binding.etEmail.setError(
                this.getString(R.string.please_enter_your_mobile_mailbox),
                ColorDrawable(Color.TRANSPARENT)
            )
            return Observable.empty<Any>()
        }
        // Account type and scene type both come from bindEmail, so the same button asks for a bind
        // code or a reset code.
        GameBoxUtils.sendSmsCodeWithTicket(mActivity, getInputText(binding.etEmail),getAccountType(),getSceneType(),binding.btnGetCode)
        return Observable.just(true)
    }

    /**
     * Each of the four fields gets its own watcher from createTextWatcher, so any edit reruns
     * updateButtonState.
     */
    fun initListener() {
        binding.ivBack.setOnClickListener(View.OnClickListener { view: View? -> onBackClick(view) })
        binding.btn.setOnClickListener(View.OnClickListener { view: View? -> onSubmitClick(view) })
        binding.etEmail.addTextChangedListener(createTextWatcher(binding.etEmail))
        binding.etCode.addTextChangedListener(createTextWatcher(binding.etCode))
        binding.etPassword.addTextChangedListener(createTextWatcher(binding.etPassword))
        binding.etPasswordAgain.addTextChangedListener(createTextWatcher(binding.etPasswordAgain))
    }

    override fun initToolbar() {
        super.initToolbar()
        applyToolbarStyle()
    }

    /**
     * The fast-click guard drops repeated taps, and finish then applies the forced-bind logout
     * check.
     */
    fun onBackClick(v: View?) {
        if (!FastClickUtil.isFastClick()) {
            finish()
        }
    }

    /**
     * A bind for an account that already has a password checks only email and code. Every other
     * case also checks both password fields.
     */
    fun onSubmitClick(v: View?) {
        if (!FastClickUtil.isFastClick()) {
            //移除键盘
            KeyboardUtils.hideSoftInput(binding.root)
            if (bindEmail) {
                if (UserManager.getInstance().isPasswordSet) {
                    if (validateInputs(binding.etEmail, binding.etCode)) {
                        submitBindEmail()
                    }
                } else {
                    if (validateInputs(
                            binding.etEmail,
                            binding.etCode,
                            binding.etPassword,
                            binding.etPasswordAgain
                        )
                    ) {
                        submitBindEmail()
                    }
                }

            } else {
                if (validateInputs(
                        binding.etEmail,
                        binding.etCode,
                        binding.etPassword,
                        binding.etPasswordAgain
                    )
                ) {
                    submitResetPassword()
                }
            }
        }
    }

    /**
     * Reads both password fields even when they are hidden, and passes whatever text they hold. On
     * success it records the email and marks a password as set before calling finish. On failure
     * it only dismisses the dialog, so the screen stays open.
     */
    fun submitBindEmail() {
        val username = getInputText(binding.etEmail)
        val code = getInputText(binding.etCode)
        val password = getInputText(binding.etPassword)
        val confirmPassword = getInputText(binding.etPasswordAgain)
        LoadingDialogUtil.show(this)
        GameApi.getInstance()
            .bindEmail(
                this,
                username,
                code,
                2,
                "",
                "",
                password,
                confirmPassword,
                object : ApiCallback<JBeanBase>() {
                    override fun onOk(bean: JBeanBase) {
                        UserManager.getInstance().updateEmail(username)
                        UserManager.getInstance().markPasswordSet()
                        LoadingDialogUtil.dismiss()
                        ToastUtil.show(mActivity, bean.msg)
                        finish()
                    }

                    override fun onNg(errCode: Int, errMsg: String?) {
                        LoadingDialogUtil.dismiss()
                    }
                })
    }

    /**
     * Checks the views in the given order and stops at the first failure, setting an error on that
     * field. Example: with email and code filled and password "abc", the password branch fails
     * because 3 is less than 6, so the confirmation is never checked. Views that match no branch
     * pass.
     */
    fun validateInputs(vararg views: View): Boolean {
        for (view in views) {
            when (view) {
                binding.etEmail -> {
                    val username = getInputText(binding.etEmail)

                    if (username.length == 0) {
                        binding.etEmail.setError(this.getString(R.string.please_enter_your_mobile_mailbox))
                        return false
                    }
                }

                binding.etCode -> {
                    // 验证验证码
                    val code = getInputText(binding.etCode)
                    if (code.length == 0) {
                        binding.etCode.setError(getString(R.string.security_code))
                        return false
                    }
                }

                binding.etPassword -> {
                    val password = getInputText(binding.etPassword)
                    if (password.length == 0) {
                        binding.etPassword.setError(
                            this.getString(R.string.please_input_a_password),
                        )
                        return false
                    } else if (password.length < 6) {
                        binding.etPassword.requestFocus()
                        binding.etPassword.setError(
                            this.getString(R.string.the_password_cannot_be_less_than_6_digits)
                        )
                        return false
                    }
                }

                binding.etPasswordAgain -> {
                    val confirmPassword = getInputText(binding.etPasswordAgain)
                    // The confirmation is compared with the password field's text read directly,
                    // not through getInputText.
                    val password = binding.etPassword.text.toString();
                    if (confirmPassword!!.length == 0) {
                        binding.etPasswordAgain.setError(
                            this.getString(R.string.please_input_a_password),
                        )
                        return false
                    } else if (confirmPassword != password) {
                        binding.etPasswordAgain.requestFocus()
                        binding.etPasswordAgain.setError(
                            this.getString(R.string.the_two_passwords_are_inconsistent)
                        )
                        return false
                    }
                }
            }

        }

        return true
    }

    /**
     * Bind mode and reset mode send different account types with the code request.
     */
    fun getAccountType(): String {
        return if (bindEmail) "2" else "1"
    }

    fun getSceneType(): String {
        return if (bindEmail) "11" else "4"
    }

    /**
     * Only onTextChanged reacts; the other two callbacks do nothing.
     */
    fun createTextWatcher(editText: EditText): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }

    /**
     * Uses the same field choice as onSubmitClick, so the button is enabled only when every field
     * the mode needs is non-empty. Length and match checks are left to validateInputs.
     */
    fun updateButtonState() {
        val username = getInputText(binding.etEmail)
        val code = getInputText(binding.etCode)
        val password = getInputText(binding.etPassword)
        val confirmPassword = getInputText(binding.etPasswordAgain)
        var enabled = false
        enabled = if (bindEmail && UserManager.getInstance().isPasswordSet) {
            username.length > 0 && code.length > 0
        } else {
            username.length > 0 && code.length > 0 && password!!.length > 0 && confirmPassword!!.length > 0
        }
        binding.btn.setEnabled(enabled)
    }

    /**
     * Sends the email, the code and one password, because validateInputs has already matched the
     * confirmation. UserManager is not touched here, and a failure only dismisses the dialog.
     */
    fun submitResetPassword() {
        val username = getInputText(binding.etEmail)
        val code = getInputText(binding.etCode)
        val password = getInputText(binding.etPassword)
        LoadingDialogUtil.show(this)
        GameApi.getInstance().resetPassword(this, username, code, password, object: ApiCallback<JBeanBase>(){
            override fun onOk(bean: JBeanBase) {
                LoadingDialogUtil.dismiss()
                ToastUtil.show(mActivity, bean.msg)
                finish()
            }

            override fun onNg(errCode: Int, errMsg: String) {
                LoadingDialogUtil.dismiss()
            }
        });

    }

    /**
     * Used as the logout callback in finish.
     */
    fun openLogin(){
        LoginActivity.start(this);
    }


    companion object {
        /**
         * Opens bind mode, and isForce becomes forceBind.
         */
        fun start(context: Context, isForce: Boolean) {
            context.startActivity(
                Intent(context, ForceBindEmailAndPasswordActivity::class.java).putExtra("action", true)
                    .putExtra("boolean", isForce)
            )
        }

        /**
         * Opens reset mode by leaving the action extra unset. FLAG_ACTIVITY_NEW_TASK allows a
         * non-activity context to start it, and a non-empty email is prefilled and locked.
         */
        fun startResetPassword(context: Context, email: String?){
            context.startActivity(Intent(context, ForceBindEmailAndPasswordActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("email", email)
            );
        }

    }


}
