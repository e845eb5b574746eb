package com.a3733.gamebox.ui.account;

import android.view.View;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.JBeanUserCertification;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.a3733.gamebox.databinding.ActivityCertificationBinding;

import util.FastClickUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

/**
 * Real-name certification: shows the account's status (1 under review, 2 certified, 3 rejected)
 * and, unless it is under review or certified, takes a name and an id card number.
 */
public class CertificationActivity extends BaseVBActivity<ActivityCertificationBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("实名认证");
    }

    @Override
    public void init() {
        binding.btnSubmit.setOnClickListener(v -> {
            // The fast-click guard keeps a double tap from sending the certification twice.
            if (!FastClickUtil.isFastClick()) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        GameApi.getInstance().getUserInfoEx(mActivity, new ApiCallback<JBeanUserEx>() {
            @Override
            public void onOk(JBeanUserEx jBeanUserEx) {
                BeanUserEx data = jBeanUserEx.getData();
                // With null data, the layout keeps its default text and editable fields.
                if (data != null) {
                    showStatus(data);
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
            }
        });
    }

    public void showStatus(BeanUserEx data) {
        int status = data.getAuthStatus();
        // Any status other than 1, 2 or 3 shows as not certified.
        switch (status) {
            case 1:
                binding.tvStatus.setText(R.string.under_review);
                break;
            case 2:
                binding.tvStatus.setText(R.string.certified);
                break;
            case 3:
                binding.tvStatus.setText(R.string.failed_to_pass_the_review);
                break;
            default:
                binding.tvStatus.setText(R.string.not_certified);
                break;
        }
        // Under review (1) and certified (2) fill in the stored name and id card, lock both fields
        // and hide submit. Rejected (3) and anything else leave them open for a new entry.
        boolean done = status == 1 || status == 2;
        if (done) {
            binding.etRealName.setText(data.getRealName());
            binding.etIdCard.setText(data.getIdCard());
        }
        binding.etRealName.setEnabled(!done);
        binding.etIdCard.setEnabled(!done);
        binding.btnSubmit.setVisibility(done ? View.GONE : View.VISIBLE);
    }

    public void submit() {
        String name = getInputText(binding.etRealName);
        String idCard = getInputText(binding.etIdCard);
        // The name is checked first; only the first empty field gets focus and an error.
        if (isEmpty(name)) {
            binding.etRealName.requestFocus();
            binding.etRealName.setError("请输入真实姓名");
            return;
        }
        if (isEmpty(idCard)) {
            binding.etIdCard.requestFocus();
            binding.etIdCard.setError("请输入身份证号");
            return;
        }
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().submitCertification(name, idCard, mActivity, new ApiCallback<JBeanUserCertification>() {
            @Override
            public void onOk(JBeanUserCertification bean) {
                LoadingDialogUtil.dismiss();
                // The server's message is shown and the screen closes. On failure only the loading
                // dialog goes, and the input stays.
                ToastUtil.show(mActivity, bean.getMsg());
                finish();
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }
}
