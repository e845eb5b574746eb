package com.a3733.cwbgamebox.ui.mine

import android.app.Activity
import android.content.Intent
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.widget.dialog.BindEmailDialog
import com.a3733.gamebox.bean.JBeanUser
import com.a3733.gamebox.databinding.ActivityBindEmailBinding
import com.juliang.yzb.R

/**
 * The e-mail bound to the account; binding or changing it goes through the bind-email dialog,
 * after which the user is fetched again.
 */
class BindEmailActivity : BaseVBActivity<ActivityBindEmailBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_bind_email

    override fun initToolbar() {
        super.initToolbar()
        setTitleText("绑定邮箱")
    }

    override fun init() {
        // The cached user's e-mail shows at once; it is fetched again only after a bind succeeds.
        showEmail(UserManager.getInstance().email)
        binding.btnBind.setOnClickListener {
            // A cancelled or failed bind leaves the shown e-mail as it was.
            BindEmailDialog(mActivity) { success ->
                if (success) refreshUser()
            }.show()
        }
    }

    fun showEmail(email: String?) {
        val bound = !email.isNullOrEmpty()
        // An empty e-mail counts as unbound, like null, and shows the phone_not_bound text.
        binding.tvEmail.text = if (bound) email else getString(R.string.phone_not_bound)
        binding.btnBind.text = if (bound) "更换邮箱" else "绑定邮箱"
    }

    fun refreshUser() {
        GameApi.getInstance().getUserInfo(true, mActivity, object : ApiCallback<JBeanUser>() {
            override fun onOk(bean: JBeanUser) {
                // The fresh user is saved to UserManager as well as shown here.
                UserManager.getInstance().saveUser(bean.data)
                showEmail(bean.data?.email)
            }

            // A failed fetch keeps the old e-mail on screen.
            override fun onNg(errCode: Int, errMsg: String?) {
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, BindEmailActivity::class.java))
        }
    }
}
