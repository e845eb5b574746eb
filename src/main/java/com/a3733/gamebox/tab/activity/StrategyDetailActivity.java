package com.a3733.gamebox.tab.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import util.ToastUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanStrategyDetail;
import com.a3733.gamebox.ui.BaseActivity;

/**
 * One strategy or information article: its title over its text.
 */
public class StrategyDetailActivity extends BaseActivity {

    public String id;
    public boolean isInfo;
    public TextView tvTitle;
    public TextView tvContent;

    public static void start(Activity activity, String id, boolean isInfo) {
        Intent intent = new Intent(activity, StrategyDetailActivity.class);
        intent.putExtra("id", id);
        // Read back as false when missing, as for StrategyDetailCpsActivity.
        intent.putExtra("is_info", isInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_strategy_detail;
    }

    @Override
    protected void parseIntent() {
        id = getIntent().getStringExtra("id");
        isInfo = getIntent().getBooleanExtra("is_info", false);
    }

    @Override
    protected void init() {
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        loadDetail();
    }

    protected void loadDetail() {
        // The id must be numeric: a null or non-numeric id makes parseLong throw here.
        GameApi.getInstance().getStrategyDetail(mActivity, Long.parseLong(id), isInfo, new ApiCallback<JBeanStrategyDetail>() {
            @Override
            public void onOk(JBeanStrategyDetail bean) {
                JBeanStrategyDetail.Data data = bean.getData();
                if (data != null) {
                    showArticle(data.getTitle(), data.getContent());
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                ToastUtil.show(mActivity, errMsg);
            }
        });
    }

    /** The content comes as HTML. */
    protected void showArticle(String title, String content) {
        // The reply may arrive after the screen closed; its views are then left untouched.
        if (isClosed()) {
            return;
        }
        setTitleText(title);
        tvTitle.setText(title);
        // A null content shows as empty text.
        tvContent.setText(content == null ? "" : Html.fromHtml(content));
    }
}
