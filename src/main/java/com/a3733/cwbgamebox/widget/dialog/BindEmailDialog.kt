/*
 * Shows a centered dialog with no title bar in which the user types an e-mail address and a
 * verification code to bind that address to the account. The constructor inflates the layout,
 * sizes the window and then wires throttled click handlers. The get-code button asks for a code
 * for the typed address. The confirm button checks both fields before calling bindEmailSimple. An
 * ok response updates the stored e-mail, shows a toast, passes true to the listener and closes the
 * dialog, while an error passes false and leaves the dialog open.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import util.LoadingDialogUtil
import util.ToastUtil
import util.DensityUtil

import app.account.UserManager

import app.api.ApiCallback
import app.api.GameApi

import app.promo.GameBoxUtils

import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.DialogBindEmailBinding
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class BindEmailDialog(mActivity: Activity, onResultListener: (success: Boolean) -> Unit) :
    Dialog(mActivity, R.style.DialogStyleCenter) {

    val mActivity: Activity

    private val onResultListener: (success: Boolean) -> Unit

    lateinit var binding: DialogBindEmailBinding

    /**
     * initView must run before bindClickListeners because the listeners read the lateinit binding
     * that initView assigns, and swapping the calls would throw
     * UninitializedPropertyAccessException.
     */
    init {
        this.mActivity = mActivity
        this.onResultListener = onResultListener
        initView()
        bindClickListeners()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun bindClickListeners() {
        // throttleFirst handles only the first click in each window and drops the rest until the
        // window ends. The window is 1000 ms for the clear button and 500 ms for close, cancel and
        // confirm, which keeps quick double taps from submitting twice.
        RxView.clicks(binding.btnDeletePhone).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                binding.etEmail.setText("")
            }
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
        RxView.clicks(binding.cancelTv).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
        RxView.clicks(binding.ensureTv).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                submit()
            }

    }


    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(mActivity),
            R.layout.dialog_bind_email,
            null,
            false
        )
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        // Reads the current window attributes, centers the dialog and wraps its height. The width
        // is the screen width minus DensityUtil.dp2px(40f), so if that returns 120 on a 1080 px
        // screen the dialog is 960 px wide.
        var window = window
        var lp: WindowManager.LayoutParams? = null
        if (window != null) {
            lp = window.attributes
        }
        if (lp != null) {
            lp.gravity = Gravity.CENTER
        }
        if (lp != null) {
            lp.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(40f)
        }
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        // Writing the edited attributes back through setAttributes makes the window apply them.
        window = getWindow()
        if (window != null) {
            window.attributes = lp
        }

        // Keeps the clear button visible only while the e-mail field has text and hides it with
        // GONE once the field is emptied.
        binding.etEmail.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding.btnDeletePhone.visibility =
                    if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })

        // Emits nothing when the e-mail is missing, so the countdown does not start
        binding.btnGetCode.init(mActivity, 60) {
            // Focus first moves to the code field, and a blank address moves it back to the e-mail
            // field, where the error is shown with a transparent icon.
            val userEmail = getString(binding.etEmail)
            binding.etCode.isFocusable = true
            binding.etCode.isFocusableInTouchMode = true
            binding.etCode.requestFocus()
            if (isEmpty(userEmail)) {
                binding.etEmail.requestFocus()
                binding.etEmail.setError(
                    mActivity.getString(R.string.please_enter_your_mobile_mailbox),
                    ColorDrawable(Color.TRANSPARENT)
                )
            } else {
                // The address is read from the field again rather than reusing userEmail, and
                // bindType is passed as the string "2" along with the get-code button itself.
                GameBoxUtils.sendSmsCodeWithTicket(
                    mActivity,
                    getString(binding.etEmail),
                    bindType.toString(),
                    "11",
                    binding.btnGetCode
                )
                // A single true item is what lets the button begin its countdown from the 60
                // passed to init.
                return@init Observable.just(true)
            }
            return@init Observable.empty<Boolean>()

        }
    }

    /**
     * Checks the e-mail first and the code second, stopping at the first blank field. Because
     * getString trims, whitespace-only input counts as empty. Question and answer are sent as
     * empty strings.
     */
    private fun submit() {
        if (isEmpty(getString(binding.etEmail))) {
            binding.etEmail.requestFocus()
            binding.etEmail.setError(
                mActivity.getString(R.string.please_enter_your_mobile_mailbox),
                ColorDrawable(Color.TRANSPARENT)
            )
        } else if (isEmpty(getString(binding.etCode))) {
            binding.etCode.requestFocus()
            binding.etCode.setError(mActivity.getString(R.string.security_code))
        } else {
            bindEmail(getString(binding.etEmail), getString(binding.etCode), "", "")
        }
    }

    fun isEmpty(str: String?): Boolean {
        return TextUtils.isEmpty(str)
    }

    fun getString(tv: TextView): String {
        return tv.text.toString().trim()
    }

    /**
     * The loading dialog is shown before the request and dismissed in both callbacks. onOk does
     * not inspect the bean's code, so any ok response is handled as a successful bind.
     */
    private fun bindEmail(email: String, code: String, question: String, answer: String) {
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance()
            .bindEmailSimple(mActivity, email, code, bindType, question, answer,
                object : ApiCallback<JBeanBase>() {
                    override fun onNg(errCode: Int, errMsg: String?) {
                        LoadingDialogUtil.dismiss()
                        onResultListener(false)
                    }

                    override fun onOk(bean: JBeanBase?) {
                        LoadingDialogUtil.dismiss()
                        binding.btnGetCode.reset()
                        email?.let {
                            onBindSuccess(email, bean?.msg)
                        }

                    }
                })
    }

    /**
     * Uses the bind_success string when the server message is null or empty. It stores the e-mail
     * in UserManager before notifying the listener, so the listener sees the updated account, and
     * then closes the dialog.
     */
    private fun onBindSuccess(email: String, msg: String?) {
        var msg = msg
        if (msg.isNullOrEmpty()) {
            msg = mActivity.getString(R.string.bind_success)
        }
        UserManager.getInstance().updateEmail(email)
        ToastUtil.show(mActivity, msg)
        onResultListener(true)
        dismiss()
    }

    /**
     * The bind type is fixed at 2 and is used by both the code request and the bind call.
     */
    private val bindType: Int
        private get() = 2

}
