/*
 * Runs password login and account registration on one screen, switching between the two with the
 * mode flag. init restores the saved account and password from PreferenceStore and attaches
 * listeners. It switches to registration if the user has never logged in, then loads email
 * suffixes and the verification-code requirement through GameApi. Text watchers keep the main
 * button enabled only while the current mode's required fields are non-empty; a click runs
 * validateInputs and then calls UserManager. While registering, typing in the account field shows
 * a dropdown of email completions, and a successful callback records history, sets RESULT_OK and
 * finishes.
 */
package com.a3733.cwbgamebox.ui.login

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import util.ActivityUtil

import app.account.IndexConfig
import app.account.LoginHistoryManager
import app.account.PreferenceStore
import app.account.UserManager

import app.api.ApiCallback
import app.api.ApiPaths
import app.api.GameApi

import util.FastClickUtil
import app.promo.ChannelVisibility
import app.promo.GameBoxUtils
import app.promo.JumpHelper

import cn.luhaoming.libraries.util.CommonPopupWindowUtils

import com.a3733.cwbgamebox.adapter.EmailSuffixAdapter
import com.a3733.cwbgamebox.bean.BeanEmailSuffix
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.databinding.ActivityHwLoginBinding
import com.a3733.gamebox.ui.account.LoginVerifyCodeActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.util.URLSpanUtil
import com.a3733.gamebox.widget.dialog.UserPrivacyDialog
import com.juliang.yzb.R

import com.blankj.utilcode.util.KeyboardUtils

import io.reactivex.Observable

class HwLoginActivity : BaseVBActivity<ActivityHwLoginBinding>() {
    
    companion object {
        const val MODE_LOGIN = 1
        const val MODE_REGISTER = 2
    }
    
    /**
     * Starts in login mode and changes only in toggleLoginRegisterMode; it decides the button
     * action, the validation rules and whether email suggestions appear.
     */
    var mode = MODE_LOGIN
    /**
     * Last login name from PreferenceStore, put back into the account field when returning to
     * login mode; entering register mode clears the field if it still holds this value.
     */
    var savedAccount: String? = null
    /**
     * Account for which a code was last requested; entering register mode puts it back into the
     * field while btnGetCode.isEndSend is false.
     */
    var pendingAccount: String? = null
    /**
     * Filled only when the save-password preference is on, otherwise it stays null and returning
     * to login mode sets the password field from null.
     */
    var savedPassword: String? = null
    /**
     * Created lazily by showEmailPopup and reused; dismissed on switching to login, on focus loss,
     * on empty input and in finish.
     */
    var popupWindow: CommonPopupWindowUtils? = null
    var emailSuffixAdapter: EmailSuffixAdapter? = null
    /**
     * Stays false until loadEmailSuffixes succeeds, so the code row is hidden and the code is not
     * required before then or if the request fails.
     */
    var verificationCodeRequired = false
    /**
     * While empty, showEmailSuggestions returns at once and no dropdown appears.
     */
    var emailSuffixes: List<String> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_hw_login

    override fun initData() {}

    override fun init() {
        // 设置隐私政策
        val agreementFormat = getString(R.string.by_logging_in_you_have_agreed)
        // The format string takes the user agreement URL first and the privacy URL second;
        // fromHtml turns them into link spans that URLSpanUtil recolors and opens in
        // WebViewActivity.
        val agreementHtml = String.format(agreementFormat, ApiPaths.H5Urls.userAgreementUrl(), ApiPaths.H5Urls.privacyUrl())
        binding.cbCheck.text = Html.fromHtml(agreementHtml)
        // The box always starts unchecked, so the first login or register attempt shows the
        // privacy dialog unless the channel is hidden.
        binding.cbCheck.isChecked = false
        URLSpanUtil.process(binding.cbCheck, Color.parseColor("#165DFF"), false) { url ->
            WebViewActivity.start(mActivity, url)
        }
        
        // In channels where ChannelVisibility hides the box, validateInputs also skips the
        // agreement check, so the hidden unchecked box never blocks submission.
        ChannelVisibility.hideViews(mActivity, binding.cbCheck)
        
        // Listeners are attached before the saved values are set, so those setText calls already
        // pass through the text watchers.
        initListener()

        val isSavePassword = PreferenceStore.getInstance().isSavePassword
        binding.cbSavePassword.isChecked = isSavePassword
        
        savedAccount = PreferenceStore.getInstance().lastLoginName
        binding.etAccount.setText(savedAccount)

        if (isSavePassword) {
            savedPassword = PreferenceStore.getInstance().lastLoginPassword
            binding.etPassword.setText(savedPassword)
        }
        // The SMS-login link needs both login mode and the IndexConfig switch.
        binding.tvSmsLogin.visibility = if (mode == MODE_LOGIN && IndexConfig.getInstance().isSmsLogin) View.VISIBLE else View.GONE
        updateLoginButtonState()

        // 从未登录过时切换到注册页面
        if (!PreferenceStore.getInstance().isHwHaveLoggedIn && mode == MODE_LOGIN) {
            // Toggling after the fields are filled lets register mode clear the restored account
            // and the passwords.
            toggleLoginRegisterMode()
        }
        // The reply arrives asynchronously and may show the code row after the toggle above has
        // already run.
        loadEmailSuffixes()
    }

    /**
     * Every handler checks FastClickUtil.isFastClick first, so rapid repeat taps are dropped.
     */
    fun initListener() {
        binding.ivBack.setOnClickListener {
            if (!FastClickUtil.isFastClick()) onBackPressed()
        }

        binding.tvChangeMode.setOnClickListener {
            if (!FastClickUtil.isFastClick()) toggleLoginRegisterMode()
        }

        // One button serves both modes; toggleLoginRegisterMode changes only its label, and the
        // action is chosen here from mode.
        binding.btnLogin.setOnClickListener {
            if (FastClickUtil.isFastClick()) return@setOnClickListener
            when (mode) {
                MODE_LOGIN -> loginByPassword()
                MODE_REGISTER -> registerAccount()
            }
        }

        binding.tvSmsLogin.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                ActivityUtil.startActivityForResult(this, LoginVerifyCodeActivity::class.java, 1001)
                // Opens the SMS-code login screen and closes this one.
                finish()
            }
        }

        binding.btnForgotPassword.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                JumpHelper.openResetPassword(mActivity,"")
            }
        }

        // The 60 passed here goes to btnGetCode's init along with the send action. The action
        // returns an empty Observable when the account is blank, after putting an error on the
        // field, and Observable.just(true) after sending.
        binding.btnGetCode.init(this, 60) {
            val account = getString(binding.etAccount)
            binding.etCode.isFocusable = true
            binding.etCode.isFocusableInTouchMode = true
            binding.etCode.requestFocus()
            if (isEmpty(account)) {
                binding.etAccount.requestFocus()
                binding.etAccount.setError(getString(R.string.please_enter_your_mobile_mailbox), ColorDrawable(0))
                return@init Observable.empty<Any>()
            }
            // Remembered so a later switch into register mode can restore this account.
            pendingAccount = account
            GameBoxUtils.sendSmsCodeWithTicket(mActivity, getString(binding.etAccount), "", "2", binding.btnGetCode)
            Observable.just(true)
        }
        initAccountInput()
        // 添加TextWatcher来实时验证输入
        binding.etAccount.addTextChangedListener(createTextWatcher())
        binding.etCode.addTextChangedListener(createTextWatcher())
        binding.etPassword.addTextChangedListener(createTextWatcher())
        binding.etPasswordAgain.addTextChangedListener(createTextWatcher())
    }
    

    fun toggleLoginRegisterMode() {
        // Flips between the two modes, then rebuilds labels, icons, hints and visible rows for the
        // new one.
        mode = if (mode == MODE_LOGIN) MODE_REGISTER else MODE_LOGIN
        
        when (mode) {
            MODE_LOGIN -> {
                // 切换到登录模式
                binding.etAccount.setText(savedAccount)
                binding.etPassword.setText(savedPassword)
                binding.tvChangeMode.text = getString(R.string.account_registration)
                binding.tvTitle.text = getString(R.string.user_login)
                binding.ivAccount.setImageResource(R.mipmap.ic_login_user)
                binding.etAccount.hint = getString(R.string.please_input_user_account)
                binding.llVerificationCode.visibility = View.GONE
                binding.llLoginAbout.visibility = View.VISIBLE
                binding.llPassWordAgain.visibility = View.GONE
                binding.btnLogin.text = getString(R.string.login)
                binding.tvSmsLogin.visibility = if (IndexConfig.getInstance().isSmsLogin) View.VISIBLE else View.GONE
                popupWindow?.dismiss()
            }
            MODE_REGISTER -> {
                // 切换到注册模式
                if (savedAccount == getString(binding.etAccount)) {
                    binding.etAccount.setText("")
                }
                // pendingAccount may still be null here if no code was requested.
                if (!binding.btnGetCode.isEndSend) {
                    binding.etAccount.setText(pendingAccount)
                }
                binding.etCode.setText("")
                binding.etPassword.setText("")
                binding.etPasswordAgain.setText("")
                binding.tvChangeMode.text = getString(R.string.user_login)
                binding.tvTitle.text = getString(R.string.account_registration)
                binding.ivAccount.setImageResource(R.mipmap.ic_login_mailbox)
                binding.etAccount.hint = getString(R.string.please_enter_your_mobile_mailbox)
                // Depends on the server flag, so the row stays hidden if the suffix reply has not
                // arrived yet.
                binding.llVerificationCode.visibility = if(verificationCodeRequired) View.VISIBLE else View.GONE
                binding.llLoginAbout.visibility = View.GONE
                binding.llPassWordAgain.visibility = View.VISIBLE
                binding.btnLogin.text = getString(R.string.register)
                binding.tvSmsLogin.visibility = View.GONE
            }
        }
        
        updateLoginButtonState()
        // Moving focus to the container takes it off etAccount, which fires the focus listener and
        // dismisses the email popup.
        binding.llContent.requestFocus()
        KeyboardUtils.hideSoftInput(binding.etAccount)
    }

    fun createTextWatcher() = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateLoginButtonState()
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Login needs account and password; registration also needs the repeated password and, when
     * required, the code. For example, account "a", password "123" and an empty repeat leave
     * registration disabled.
     */
    fun updateLoginButtonState() {
        val account = getString(binding.etAccount)
        val code = getString(binding.etCode)
        val password = getString(binding.etPassword)
        val passwordAgain = getString(binding.etPasswordAgain)

        binding.btnLogin.isEnabled = if (mode == MODE_LOGIN) {
            // 登录模式：需要同时满足账号和密码都不为空
            account.isNotEmpty() && password.isNotEmpty()
        } else {
            // 注册模式：需要同时满足所有条件
            account.isNotEmpty()
               && (if (verificationCodeRequired) code.isNotEmpty() else true)
               && password.isNotEmpty()
               && passwordAgain.isNotEmpty()
        }
    }

    /**
     * Checks only the views passed, in the order passed, and stops at the first failure with an
     * error on that field; views not listed in the when are ignored.
     */
    fun validateInputs(vararg views: View): Boolean {
        for (view in views) {
            when (view) {
                binding.etAccount -> {
                    if (getString(binding.etAccount).isEmpty()) {
                        binding.etAccount.error = getString(R.string.enter_one_user_name)
                        return false
                    }
                }
                binding.etCode -> {
                    // An empty code fails only when the server requires one.
                    if (getString(binding.etCode).isEmpty() && verificationCodeRequired) {
                        binding.etCode.error = getString(R.string.security_code)
                        return false
                    }
                }
                binding.etPassword -> {
                    val password = getString(binding.etPassword)
                    if (password.isEmpty()) {
                        binding.etPassword.error = getString(R.string.please_input_a_password)
                        return false
                    }
                    // For example, "12345" has length 5 and fails here, while "123456" passes.
                    if (password.length < 6) {
                        binding.etPassword.requestFocus()
                        binding.etPassword.error = getString(R.string.the_password_cannot_be_less_than_6_digits)
                        return false
                    }
                }
                binding.etPasswordAgain -> {
                    val passwordAgain = getString(binding.etPasswordAgain)
                    val password = binding.etPassword.text.toString()
                    if (passwordAgain.isEmpty()) {
                        binding.etPasswordAgain.error = getString(R.string.please_input_a_password)
                        return false
                    }
                    // Plain case-sensitive string equality against the raw password text.
                    if (!passwordAgain.equals(password)) {
                        binding.etPasswordAgain.requestFocus()
                        binding.etPasswordAgain.error = getString(R.string.the_two_passwords_are_inconsistent)
                        return false
                    }
                }
                binding.cbCheck -> {
                    if (!binding.cbCheck.isChecked) {
                        // If the channel is hidden, an unchecked box passes silently; otherwise
                        // the dialog opens and this attempt stops.
                        if (!ChannelVisibility.isHiddenChannel(mActivity)) {
                            showPrivacyDialog()
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    fun loginByPassword() {
        val views = arrayOf(binding.etAccount, binding.etPassword, binding.cbCheck)
        if (validateInputs(*views)) {
            val account = getString(binding.etAccount)
            val password = getString(binding.etPassword)
            // When save-password is unchecked, an empty string goes to the callback in place of
            // the password, so history does not keep it.
            UserManager.getInstance().loginWithPassword(mActivity, account, password,
                    binding.cbSavePassword.isChecked,
                    LoginWithAvatarCallback(account, if (binding.cbSavePassword.isChecked) password else "", this))
        }
    }

    fun registerAccount() {
        val views = arrayOf(binding.etAccount, binding.etCode, binding.etPassword, binding.etPasswordAgain, binding.cbCheck)
        if (validateInputs(*views)) {
            val account = getString(binding.etAccount)
            val password = getString(binding.etPassword)
            // Registration goes through the code-login call with account, code and password; its
            // callback always stores the password in history.
            UserManager.getInstance().loginWithCodeNoPassword(this, getString(binding.etAccount), getString(binding.etCode), getString(binding.etPassword), true, LoginCallback(account, password, this))
        }
    }

    fun showEmailSuggestions(input: String) {
        if (emailSuffixes.isEmpty()) return
        
        if(input.isNotEmpty()) {
            val suggestions = if (input.contains("@")) {
                val atIndex = input.indexOf("@")
                val localPart = input.substring(0, atIndex)
                val domainPart = input.substring(atIndex + 1)
                
                if (localPart.isNotEmpty()) {
                    emailSuffixes.filter { it.startsWith(domainPart, ignoreCase = true) }
                        .map { "$localPart@$it" }
                } else {
                    emptyList<String>()
                }
            } else {
                emailSuffixes.map { "$input@$it" }
            }
            
            if (suggestions.isNotEmpty()) {
                showEmailPopup(suggestions)
            } else {
                popupWindow?.dismiss()
            }
        }
    }
    


    /**
     * onNg is empty, so on failure the suffixes stay empty and no code is required.
     */
    fun loadEmailSuffixes() {
        GameApi.getInstance().getEmailSuffixes(this, object : ApiCallback<BeanEmailSuffix>() {
            override fun onOk(bean: BeanEmailSuffix?) {
                bean?.data?.let { data ->
                    data.email_suffix?.let {
                        emailSuffixes = it
                    }
                    // Any value other than 1 means no code is required.
                    verificationCodeRequired = (data.user_email_code == 1)
                    binding.llVerificationCode.visibility = if(verificationCodeRequired && mode == MODE_REGISTER) View.VISIBLE else View.GONE
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
            }
        })
    }

    /**
     * After a suggestion is picked, focus goes to the first empty field among the code (if shown),
     * the password and the repeat, and the keyboard opens there. When all are filled, the keyboard
     * is hidden; in login mode nothing happens.
     */
    fun validateRegisterFields() {
        if (mode == MODE_REGISTER) {
            if (binding.llVerificationCode.visibility == View.VISIBLE) {
                if (getString(binding.etCode).isEmpty()) {
                    binding.etCode.requestFocus()
                    KeyboardUtils.showSoftInput(binding.etCode)
                    return
                }
            }
            if (getString(binding.etPassword).isEmpty()) {
                binding.etPassword.requestFocus()
                KeyboardUtils.showSoftInput(binding.etPassword)
                return
            }
            if (getString(binding.etPasswordAgain).isEmpty()) {
                binding.etPasswordAgain.requestFocus()
                KeyboardUtils.showSoftInput(binding.etPasswordAgain)
                return
            }

            KeyboardUtils.hideSoftInput(window)
            binding.llContent.requestFocus()
        }
    }


    /**
     * Suggestions react only in register mode; in login mode the watcher does nothing.
     */
    fun initAccountInput() {
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mode == MODE_REGISTER) {
                    val input = s.toString()
                    if (input.isNotEmpty()) {
                        showEmailSuggestions(input)
                    } else {
                        popupWindow?.dismiss()
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Gaining focus in register mode shows suggestions for the current text; any other focus
        // change dismisses the popup.
        binding.etAccount.setOnLocalFocusChangeListener { _, hasFocus ->
            if (hasFocus && mode == MODE_REGISTER) {
                showEmailSuggestions(getString(binding.etAccount))
            } else {
                popupWindow?.dismiss()
            }
        }
    }

    fun showEmailPopup(suggestions: List<String>) {
        
        // The adapter and popup are built once; later calls only refresh the items.
        if (popupWindow == null) {
            emailSuffixAdapter = EmailSuffixAdapter(mActivity, { suggestion ->
                binding.etAccount.setText(suggestion)
                validateRegisterFields()
                popupWindow?.dismiss()
            }).apply {
                setEnableFooter(false)
            }

            popupWindow = CommonPopupWindowUtils.Builder(mActivity)
                .setAnimationStyle(0)
                .setView(R.layout.layout_email_popup_recycleview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundLevel(1.0f)
                .setViewOnClickListener { view: View, p: Int ->
                    val mRecyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
                    // The list is wired inside the builder's view callback, where the inflated
                    // popup layout is available.
                    mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
                    mRecyclerView.adapter = emailSuffixAdapter
                }
                .create()
            
            // 设置PopupWindow不拦截焦点
            popupWindow?.setFocusable(false)
            // The popup is not focusable, so etAccount keeps focus and the keyboard while the user
            // types under the dropdown.
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        }

        // 更新当前输入并传递给适配器
        emailSuffixAdapter?.setCurrentInput(getString(binding.etAccount))
        // The adapter gets the raw current input as well as the whole suggestion list on every
        // call.
        emailSuffixAdapter?.addItems(suggestions, true)
        
        // 显示PopupWindow（不影响焦点）
        if (popupWindow?.isShowing != true) {
            // Opened below llAccount only when not already showing, so continued typing updates
            // the items without reopening.
            popupWindow?.showAsDropDown(binding.llAccount)
        }
    }

    
    /**
     * 显示隐私政策对话框
     */
    fun showPrivacyDialog() {
        val dialog = UserPrivacyDialog(mActivity)
        // Accepting checks the box and re-clicks the main button, which runs validation and the
        // current mode's submit again; declining leaves the box unchecked.
        dialog.setOnUserChoose { aBoolean ->
            if (aBoolean){
                binding.cbCheck.isChecked = true
                binding.btnLogin.performClick()
            }
        }
        dialog.show()
    }

    /**
     * Saves the account, the password (empty when not saving) and the avatar to login history, and
     * stores the mobile number, or "" if null, as the last login phone. onFailure does nothing, so
     * the screen stays open.
     */
    class LoginWithAvatarCallback(
        private val account: String,
        private val password: String,
        private val activity: HwLoginActivity
    ) : UserManager.LoginCallback {
        override fun onSuccess(user: BeanUser) {
            val avatar = user.avatar
            LoginHistoryManager.getInstance()
                .saveLogin(account, password, avatar)
            PreferenceStore.getInstance().setLastLoginPhone(user.mobile ?: "")
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
        
        override fun onFailure(msg: String) {}
    }

    /**
     * Registration result: history gets the account and the password with no avatar.
     */
    class LoginCallback(
        private val account: String,
        private val password: String,
        private val activity: HwLoginActivity
    ) : UserManager.LoginCallback {
        override fun onSuccess(user: BeanUser) {
            LoginHistoryManager.getInstance().saveLogin(account, password, null)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
        
        override fun onFailure(msg: String) {}
    }

    override fun initToolbar() {
        super.initToolbar()
        // The toolbar is hidden because the layout has its own back button, ivBack.
        hideToolbar()
    }

    override fun finish() {
        // 关闭软键盘
        KeyboardUtils.hideSoftInput(mActivity)
        popupWindow?.dismiss()
        super.finish()
    }
}
