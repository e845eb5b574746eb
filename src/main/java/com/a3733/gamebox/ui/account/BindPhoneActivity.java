package com.a3733.gamebox.ui.account;

import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.cwbgamebox.widget.dialog.BindMobileDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.databinding.ActivityBindPhoneBinding;

import kotlin.Unit;

/**
 * The phone bound to the account; binding or changing it goes through the bind-phone dialog, after
 * which the user is fetched again.
 */
public class BindPhoneActivity extends BaseVBActivity<ActivityBindPhoneBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("绑定手机号");
    }

    @Override
    public void init() {
        showPhone(UserManager.getInstance().getCurrentUser());
        binding.btnBind.setOnClickListener(v -> {
            // The dialog's result is ignored. The user is fetched again on every dismiss, whether
            // or not binding succeeded.
            BindMobileDialog dialog = new BindMobileDialog(mActivity, success -> Unit.INSTANCE);
            dialog.setOnDismissListener(d -> refreshUser());
            dialog.show();
        });
    }

    public void showPhone(BeanUser user) {
        String mobile = user == null ? null : user.getMobile();
        // A null user or an empty mobile both show the not-bound text and the bind label.
        boolean bound = !isEmpty(mobile);
        binding.tvPhone.setText(bound ? mobile : getString(R.string.phone_not_bound));
        binding.btnBind.setText(bound ? "更换手机号" : "绑定手机号");
    }

    public void refreshUser() {
        GameApi.getInstance().getUserInfo(true, mActivity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser jBeanUser) {
                // If the request fails, the phone already shown stays as it was.
                UserManager.getInstance().saveUser(jBeanUser.getData());
                showPhone(jBeanUser.getData());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
            }
        });
    }
}
