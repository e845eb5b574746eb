/*
 * Lets a user who forgot a password enter an account, asks GameApi.checkHasMobile about it, and
 * opens an email-based reset, a mobile-based reset or the service center depending on which
 * contact the reply carries. A text watcher enables the submit button only while the account field
 * has text. Both the back and submit clicks are dropped when FastClickUtil reports a fast click.
 */
package com.a3733.cwbgamebox.ui.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import util.LoadingDialogUtil
import util.ToastUtil
import app.api.ApiCallback
import app.api.GameApi
import util.FastClickUtil
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.ui.mine.ForceBindEmailAndPasswordActivity
import com.a3733.cwbgamebox.ui.mine.QuickResetPasswordActivity
import com.a3733.gamebox.bean.BeanCheckAccount
import com.a3733.gamebox.databinding.ActivityHwForgetPwdCheckAccountBinding
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.juliang.yzb.R

class HwForgetPwdCheckAccountActivity :
    BaseVBActivity<ActivityHwForgetPwdCheckAccountBinding>() {

    companion object Launcher {

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so a caller holding a non-Activity Context can launch the
         * screen; the boolean "action" extra is always set to true.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HwForgetPwdCheckAccountActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("action", true))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hw_forget_pwd_check_account
    }

    override fun initData() {
    }

    override fun init() {
        initListener()
    }

    /**
     * The layout has its own back arrow (ivBack), so the base toolbar is set up and then hidden.
     */
    override fun initToolbar() {
        super.initToolbar()
        hideToolbar()
    }

    fun initListener() {
        binding.ivBack.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                onBackPressed()
            }
        }

        binding.btn.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                requestCheckAccount()
            }
        }

        binding.etAccount.addTextChangedListener(createTextWatcher())

    }

    /**
     * The account field text is sent to checkHasMobile; both callbacks dismiss the loading dialog
     * before doing anything else.
     */
    fun requestCheckAccount() {
        val mobile = getInputText(binding.etAccount)
        GameApi.getInstance().checkHasMobile(this, mobile,
            object : ApiCallback<BeanCheckAccount?>() {
                override fun onOk(bean: BeanCheckAccount?) {
                    LoadingDialogUtil.dismiss()
                    // Email is checked before mobile: a reply with a non-empty email opens the
                    // email reset even if a mobile is also present. Mobile is used only when email
                    // is empty. A null bean, null data or both fields empty falls through to the
                    // service center.
                    if (bean != null && bean.data != null) {
                        if (!TextUtils.isEmpty(bean.data.email)) {
                            ForceBindEmailAndPasswordActivity.startResetPassword(mActivity, bean.data.email)
                            return
                        }

                        if (!TextUtils.isEmpty(bean.data.mobile)) {
                            QuickResetPasswordActivity.start(mActivity,bean.data.mobile)
                            return
                        }
                    }

                    ServiceCenterActivity.start(mActivity)
                }

                override fun onNg(
                    errCode: Int,
                    errMsg: String?
                ) {
                    LoadingDialogUtil.dismiss()
                    // A null or empty error message produces no toast, so the screen stays as it
                    // was.
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtil.show(mActivity, errMsg)
                    }
                }
            })
    }


    fun createTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }

    /**
     * Runs on every text change; until the first edit, the button keeps whatever enabled state the
     * layout gave it.
     */
    fun updateButtonState() {
        val phone = getInputText(binding.etAccount)
        binding.btn.isEnabled = phone.isNotEmpty()
    }


}
