/*
 * Shows a centered dialog with no title bar in which the user picks a country code, types a phone
 * number and enters a verification code to bind that number. The constructor inflates the layout
 * and sizes the window, and the click handlers then open the country picker, clear the number,
 * close the dialog or submit. The country code is shared state: the picker changes it, and the
 * voice-code request, the bind call and the success path all read it. The bind succeeds only when
 * the returned bean has a positive code, and only then does the listener get true and the dialog
 * close.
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
import com.a3733.gamebox.databinding.DialogBindMobileBinding
import com.a3733.gamebox.ui.account.CountryCodeActivity
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import io.reactivex.Observable

import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.KeyboardUtils

class BindMobileDialog(mActivity: Activity, onResultListener: (success: Boolean) -> Unit) :
    Dialog(mActivity, R.style.DialogStyleCenter) {

    val mActivity: Activity

    private val onResultListener: (success: Boolean) -> Unit

    lateinit var binding: DialogBindMobileBinding


    /**
     * initView has to come before bindClickListeners since both the listeners and the text watcher
     * use the lateinit binding that initView assigns.
     */
    init {
        this.mActivity = mActivity
        this.onResultListener = onResultListener
        initView()
        bindClickListeners()
    }

    /**
     * Defaults to 86. Because it is declared after the init block, this value is assigned only
     * after initView and bindClickListeners have run. That order works because the field is read
     * only inside later click and network callbacks.
     */
    private var countryCode: Int = 86

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun bindClickListeners() {

        // Hides the keyboard before opening the country picker. A null result leaves countryCode
        // unchanged, and otherwise the label shows the new value with a plus sign, so 44 shows
        // "+44".
        RxView.clicks(binding.llCountryArea).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                KeyboardUtils.hideSoftInput(binding.edtPhone)
                CountryCodeActivity.start(mActivity, { country ->
                    country?.let {
                        countryCode = country.countryCode
                        binding.tvCountryCode.setText("+${countryCode}")
                    }
                })
            }
        // Clear clicks are throttled to one per 1000 ms, while close, cancel and confirm clicks
        // are throttled to one per 500 ms.
        RxView.clicks(binding.btnDeletePhone).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                binding.edtPhone.setText("")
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
            R.layout.dialog_bind_mobile,
            null,
            false
        )
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        // Centers the window, wraps its height and sets its width to the screen width minus
        // DensityUtil.dp2px(40f). For example, a result of 120 on a 1080 px screen gives 960 px,
        // and the edited attributes are then written back to the window.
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
        window = getWindow()
        if (window != null) {
            window.attributes = lp
        }

        // Shows the clear button only while the phone field has text.
        binding.edtPhone.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding.btnDeletePhone.visibility =
                    if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })

        // Emits nothing when the phone number is missing, so the countdown does not start
        binding.btnGetCode.init(mActivity, 60) {
            // Unlike the e-mail dialog, this path does not move focus to the code field. A blank
            // number only focuses the phone field and shows the error with a transparent icon.
            val userphone = getString(binding.edtPhone)
            if (TextUtils.isEmpty(userphone)) {
                binding.edtPhone.requestFocus()
                binding.edtPhone.setError(
                    mActivity.getString(R.string.please_enter_your_mobile_number),
                    ColorDrawable(Color.TRANSPARENT)
                )
            } else {
                // Asks for a voice code for the trimmed number. The current country code goes in
                // as a string, "86" unless the picker changed it, together with the type "5" and
                // the button itself.
                GameBoxUtils.requestVoiceCode(
                    mActivity,
                    userphone,
                    "5",
                    countryCode.toString(),
                    binding.btnGetCode
                )
                return@init Observable.just(true)
            }
            return@init Observable.empty<Boolean>()
        }
    }

    /**
     * Validates the phone first and the code second, and calls bindMobile only when both trimmed
     * values are non-empty.
     */
    private fun submit() {
        val phone = getString(binding.edtPhone)
        if (isEmpty(phone)) {
            binding.edtPhone.requestFocus()
            binding.edtPhone.setError(
                mActivity.getString(R.string.please_enter_your_mobile_number),
                ColorDrawable(Color.TRANSPARENT)
            )
        } else {
            val code = getString(binding.edtCode)
            if (isEmpty(code)) {
                binding.edtCode.requestFocus()
                binding.edtCode.setError(mActivity.getString(R.string.security_code))
            } else {
                bindMobile(phone, code)
            }
        }
    }

    fun isEmpty(str: String?): Boolean {
        return TextUtils.isEmpty(str)
    }

    fun getString(tv: TextView): String {
        return tv.text.toString().trim()
    }

    /**
     * The loading dialog is dismissed in both callbacks. An error response passes false and leaves
     * the dialog open. A null bean on success skips the listener call entirely.
     */
    private fun bindMobile(phone: String?, code: String?) {
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance()
            .bindPhone(phone, code, countryCode.toString(), mActivity, object : ApiCallback<JBeanBase>() {
                override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                    onResultListener(false)
                }

                override fun onOk(bean: JBeanBase?) {
                    LoadingDialogUtil.dismiss()
                    bean?.let {
                        // The server message is shown as a toast whether the bind succeeded or
                        // not.
                        ToastUtil.show(mActivity, bean.msg)
                        // Only a code greater than zero counts as success. Any other code passes
                        // false and keeps the dialog open so the user can retry.
                        if (it.code > 0) {
                            // Only the country code is written to UserManager here, and the phone
                            // number itself is not stored by this dialog.
                            UserManager.getInstance().updateCountryCode(countryCode)
                            onResultListener(true)
                            dismiss()
                        } else {
                            onResultListener(false)
                        }
                    }
                }
            })
    }

}
