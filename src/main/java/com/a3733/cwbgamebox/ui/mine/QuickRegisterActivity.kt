/*
 * Runs a one-step registration screen: it fetches a server-generated username, collects a
 * password, a security question and its answer, checks agreement consent, and then calls
 * UserManager.loginWithSmsCode with those values. onCreate sets up the agreement text, then the
 * click listeners, then the first username request. tvAccount's text is the shared state: empty
 * means no account has been fetched yet, which the account, copy and register actions all check.
 * On success, RegisterCallback saves the login details, sets RESULT_OK and finishes the activity.
 */
package com.a3733.cwbgamebox.ui.mine

import app.account.LoginHistoryManager
import app.account.PreferenceStore
import app.account.UserManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import app.api.ApiCallback
import app.api.ApiPaths
import app.api.GameApi
import app.promo.ChannelVisibility
import com.a3733.cwbgamebox.bean.BeanQuickRegister
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanIndexExtra
import com.a3733.gamebox.databinding.ActivityQuickRegisterBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.util.URLSpanUtil
import com.a3733.gamebox.widget.dialog.UserPrivacyDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.KeyboardUtils
import util.ActivityUtil
import util.ClipboardUtil
import util.ToastUtil
import java.util.concurrent.TimeUnit

class QuickRegisterActivity : BaseVBActivity<ActivityQuickRegisterBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_quick_register
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        requestQuickRegister()
    }

    override fun initToolbar() {
        super.initToolbar()
        // 8 is the value of View.GONE, so the toolbar's divider line is hidden.
        setToolbarLineViewVisibility(8)
    }


    fun initView() {
        ActivityUtil.setStatusBarLightMode(mActivity, true)

        // 初始化协议
        val agreementString = getString(R.string.by_logging_in_you_have_agreed)
        // The user agreement URL and the privacy URL are passed as the first and second format
        // arguments.
        val agree = String.format(
            agreementString,
            ApiPaths.H5Urls.userAgreementUrl(),
            ApiPaths.H5Urls.privacyUrl()
        )
        binding.layoutAgree.cbCheck.text = Html.fromHtml(agree)
        // Starts unchecked, so a register attempt without consent opens the privacy dialog
        // instead.
        binding.layoutAgree.cbCheck.isChecked = false
        // Link taps in the checkbox text are passed to openAgreementPage rather than toggling the
        // box.
        URLSpanUtil.process(
            binding.layoutAgree.cbCheck,
            getColor(R.color.color_orange),
            false,
            { url: String ->
                openAgreementPage(url)
            }
        )
    }

    fun initListener() {

        // throttleFirst delivers only the first tap in each one-second window, so quick repeated
        // taps do not send duplicate requests.
        RxView.clicks(binding.tvAccount)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ v ->
                fetchAccountIfEmpty(v)
            })

        RxView.clicks(binding.tvCopy)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ v ->
                copyAccount(v)
            })

        RxView.clicks(binding.btnLogin)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ v ->
                onRegisterClick(v)
            })
    }

    /**
     * Acts as a retry: it refetches only when no username is shown, for example after a failed
     * request.
     */
    private fun fetchAccountIfEmpty(v: Any?) {
        val accountString = binding.tvAccount.text?.toString()
        if (accountString.isNullOrEmpty()) {
            requestQuickRegister()
        }
    }

    fun requestQuickRegister() {
        val api = GameApi.getInstance()
        api.getQuickRegisterInfo(
            mActivity,
            object : ApiCallback<BeanQuickRegister>() {
                override fun onOk(bean: BeanQuickRegister?) {
                    // A null bean or data sets empty text, which leaves the account tap able to
                    // retry.
                    binding.tvAccount.text = bean?.data?.username
                }

                // Errors are ignored and the field keeps its current text.
                override fun onNg(errCode: Int, errMsg: String?) {
                }
            })
    }

    /**
     * Carries the typed credentials so they can be saved once the server accepts them.
     */
    private class RegisterCallback(
        private val account: String,
        private val password: String,
        private val activity: QuickRegisterActivity
    ) : UserManager.LoginCallback {

        override fun onSuccess(user: BeanUser?) {
            val avatar = user?.avatar
            LoginHistoryManager.getInstance().saveLogin(account, password, avatar)
            // A null mobile is stored as an empty string.
            PreferenceStore.getInstance().setLastLoginPhone(
                if (user?.mobile == null) "" else user.mobile
            )

            // RESULT_OK tells the calling screen that registration succeeded.
            activity.setResult(Activity.RESULT_OK)

            activity.finish()
        }

        /**
         * On failure nothing happens here and the form stays open for another try.
         */
        override fun onFailure(msg: String?) {
        }
    }

    private fun copyAccount(v: Any?) {
        val accountString = binding.tvAccount.text.toString()
        if (accountString.isNullOrEmpty()) {
            ToastUtil.show(
                mActivity,
                getString(R.string.please_get_a_account)
            )
            return
        }
        ClipboardUtil.copy(mActivity, accountString)
        ToastUtil.show(
            mActivity,
            getString(R.string.copy_successful)
        )
    }

    private fun onRegisterClick(v: Any?) {
        KeyboardUtils.hideSoftInput(this)

        val username = binding.tvAccount.text.toString()

        if (username.isNullOrEmpty()) {
            ToastUtil.show(
                mActivity, getString(R.string.please_get_a_account)
            )
            return
        }

        val password = getInputText(binding.etPassword)

        // Only the length is checked: "abc12345" (8 characters) passes, while "abc1234" (7) puts
        // an error on the field and stops.
        if (password.length < 8) {
            binding.etPassword.requestFocus()
            binding.etPassword
                .setError(getString(R.string.the_new_password_cannot_be_less_than_8_digits))
            return
        }


        // The question picked in the question view, or null when none is selected.
        val question: JBeanIndexExtra.QuestionBean? =
            binding.myItBoView.miv
                .select

        val questionId: String? = question?.getId()

        if (questionId.isNullOrEmpty()) {
            ToastUtil.show(
                mActivity, getString(R.string.please_select_question)
            )
            return
        }

        val myitbo = getInputText(binding.myItBoView.etMyitbo)
        if (myitbo.isNullOrEmpty()) {
            binding.myItBoView.etMyitbo.requestFocus()
            binding.myItBoView.etMyitbo.setError(getString(R.string.please_enter_a_my_it_bo))
            return
        }

        // Consent is skipped only for hidden channels. Otherwise the dialog is shown and this
        // attempt ends, so the user must tap register again after agreeing.
        if (!binding.layoutAgree.cbCheck.isChecked && !ChannelVisibility.isHiddenChannel(
                mActivity
            )
        ) {
            showPrivacyDialog()
            return
        }

        // The arguments go in the order username, question id, answer, password.
        UserManager.getInstance().loginWithSmsCode(
            mActivity, username, questionId, myitbo, password,
            QuickRegisterActivity.RegisterCallback(
                username,
                password,
                this
            )
        )
    }

    private fun openAgreementPage(url: String?) {
        WebViewActivity.start(mActivity, url)
    }

    fun showPrivacyDialog() {
        val dlg = UserPrivacyDialog(mActivity)
        // Only agreeing changes anything here. Declining leaves the box unchecked and does not
        // resubmit.
        dlg.setOnUserChoose { agree: Boolean -> this.onAgreeChosen(agree) }
        dlg.show()
    }

    private fun onAgreeChosen(agree: Boolean) {
        if (agree) {
            binding.layoutAgree.cbCheck.isChecked = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results are ignored, and an OK result with request code 1002 closes this screen
        // as well.
        if (resultCode != RESULT_OK) return
        if (requestCode == 1002) {
            finish()
        }
    }

}
