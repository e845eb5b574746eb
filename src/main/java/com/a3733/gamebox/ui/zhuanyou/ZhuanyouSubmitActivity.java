package com.a3733.gamebox.ui.zhuanyou;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.GameApi;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanZhuanyouRule;
import com.a3733.gamebox.ui.BaseActivity;

import util.ActivityUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

/**
 * The transfer application for one game and the chosen scheme: the player's server, role and a
 * contact go to the server with the scheme's id.
 */
public class ZhuanyouSubmitActivity extends BaseActivity {

    public static final String EXTRA_GAME = "game";
    public static final String EXTRA_SCHEME = "scheme";

    @BindView(R.id.tvGameName)
    TextView tvGameName;
    @BindView(R.id.tvScheme)
    TextView tvScheme;
    @BindView(R.id.etGameArea)
    EditText etGameArea;
    @BindView(R.id.etRoleName)
    EditText etRoleName;
    @BindView(R.id.etRoleId)
    EditText etRoleId;
    @BindView(R.id.etContact)
    EditText etContact;
    @BindView(R.id.btnSubmit)
    TextView btnSubmit;

    public BeanGame game;
    public JBeanZhuanyouRule.DataBean.ListBean scheme;

    public static void start(Activity activity, BeanGame game, JBeanZhuanyouRule.DataBean.ListBean scheme) {
        Intent intent = new Intent(activity, ZhuanyouSubmitActivity.class);
        intent.putExtra(EXTRA_GAME, game);
        intent.putExtra(EXTRA_SCHEME, scheme);
        ActivityUtil.startActivity(activity, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuanyou_submit;
    }

    @Override
    protected void parseIntent() {
        game = (BeanGame) getIntent().getSerializableExtra(EXTRA_GAME);
        scheme = (JBeanZhuanyouRule.DataBean.ListBean) getIntent().getSerializableExtra(EXTRA_SCHEME);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.f1_zhuanyou_submit));
    }

    @Override
    protected void init() {
        tvGameName.setText(game == null ? "" : game.getTitle());
        if (scheme != null) {
            tvScheme.setText(String.format(getString(R.string.consume_transit_points), scheme.getZydStr())
                    + "  " + String.format(getString(R.string.reward), scheme.getContent()));
        }
        btnSubmit.setOnClickListener(v -> submit());
    }

    public final void submit() {
        String area = getInputText(etGameArea);
        String roleName = getInputText(etRoleName);
        String contact = getInputText(etContact);
        if (isEmpty(area) || isEmpty(roleName) || isEmpty(contact)) {
            ToastUtil.show(this, getString(R.string.f1_zhuanyou_fill_in));
            return;
        }
        LoadingDialogUtil.show(this);
        GameApi.getInstance().submitZhuanyou(this, game == null ? null : game.getId(), area, roleName,
                getInputText(etRoleId), scheme == null ? null : scheme.getId(), contact, new ApiCallback<JBeanBase>() {
                    @Override
                    public void onOk(JBeanBase bean) {
                        LoadingDialogUtil.dismiss();
                        ToastUtil.show(ZhuanyouSubmitActivity.this, bean.getMsg());
                        finish();
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                    }
                });
    }
}
