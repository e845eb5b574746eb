package com.a3733.gamebox.ui.index;

import android.content.Context;
import android.widget.EditText;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.ui.BaseActivity;

import util.ActivityUtil;
import util.ToastUtil;

/**
 * 许愿：搜不到的游戏，填写名称和说明提交给平台。
 */
public class MakeWishActivity extends BaseActivity {

    public static void start(Context context) {
        ActivityUtil.startActivity(context, MakeWishActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_make_wish;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("许愿");
    }

    @Override
    public void init() {
        EditText etGameName = findViewById(R.id.etGameName);
        EditText etRemark = findViewById(R.id.etRemark);
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            String gameName = getInputText(etGameName);
            // A name is required, and the field's hint doubles as the message.
            if (isEmpty(gameName)) {
                ToastUtil.show(mActivity, etGameName.getHint());
                return;
            }
            // The remark is sent unchecked and may be empty. Note the order: remark first, then
            // the name.
            GameApi.getInstance().submitCrackWish(mActivity, getInputText(etRemark), gameName,
                    new ApiCallback<JBeanBase>() {
                        @Override
                        public void onOk(JBeanBase bean) {
                            ToastUtil.show(mActivity, bean.getMsg());
                            // The screen closes only after the server accepts, once its message
                            // has been shown.
                            finish();
                        }

                        @Override
                        public void onNg(int errCode, String errMsg) {
                        }
                    });
        });
    }
}
