package com.a3733.gamebox.ui.etc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import util.ActivityUtil;

import app.account.UserManager;
import app.promo.ChatManager;

import butterknife.BindView;

import com.a3733.cwbgamebox.ui.mine.RebateApplyActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.ui.account.LoginActivity;

/**
 * A game's rebate event page with an apply button under it, shown when the event is applied for
 * outside the page: type 4 on the rebate apply screen (after login), any other type through
 * customer service, which is told the event as chatTitle.
 */
public class WebViewButtonActivity extends WebViewActivity {

    public static final String EXTRA_SHOW_BUTTON = "show_button";
    public static final String EXTRA_NEWS = "news";
    public static final String EXTRA_CHAT_TITLE = "chat_title";

    @BindView(R.id.tvApply)
    TextView tvApply;

    public BeanNews news;

    public static void startByGameActive(Context context, String url, boolean refresh, String newsId, String title,
                                         boolean showButton, BeanNews news, String chatTitle) {
        // Built on the shared extras, with the toolbar shown and this class's layout holding the
        // apply button.
        Intent intent = newIntent(context, WebViewButtonActivity.class, url, false, refresh);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_BUTTON, showButton);
        intent.putExtra(EXTRA_NEWS, news);
        intent.putExtra(EXTRA_CHAT_TITLE, chatTitle);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_button;
    }

    @Override
    protected void init() {
        super.init();
        news = (BeanNews) getIntent().getSerializableExtra(EXTRA_NEWS);
        // Without the bean or the showButton flag the page has no button.
        if (news == null || !getIntent().getBooleanExtra(EXTRA_SHOW_BUTTON, false)) {
            tvApply.setVisibility(View.GONE);
            return;
        }
        // The button keeps its layout text unless the apply type gives a label.
        if (news.getApplyType() != null && !TextUtils.isEmpty(news.getApplyType().getTypeStr())) {
            tvApply.setText(news.getApplyType().getTypeStr());
        }
        tvApply.setOnClickListener(v -> apply());
    }

    private void apply() {
        if (news.getApplyType() != null && news.getApplyType().getType() == 4) {
            // Without login the login screen opens, and the user taps again after logging in.
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.startForResult(this);
                return;
            }
            // The last argument is false only for recharge type 10.
            RebateApplyActivity.Companion.start(this, news.getId(), news.getGameId(), news.getRechargeType() != 10);
        } else {
            ChatManager.open(this, news.getTitleurl(), getIntent().getStringExtra(EXTRA_CHAT_TITLE));
        }
    }
}
