/*
 * Shows the about page: the app version, a channel label and up to three HTML text blocks fetched
 * from the server. onCreate fills in the version and sets up a hidden tap sequence on the logo,
 * whose counter lives inside the anonymous Consumer. onPostCreate then starts the request, and its
 * callback writes the channel label and the text blocks.
 */
package com.a3733.gamebox.ui.etc;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.account.ChannelHelper;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;

import util.ActivityUtil;
import util.ClipboardUtil;
import util.LoadingDialogUtil;
import util.PackageUtils;
import util.ToastUtil;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanAboutUs;
import com.a3733.gamebox.ui.BaseActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvChannel)
    TextView tvChannel;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.tvText1)
    TextView tvText1;
    @BindView(R.id.tvText2)
    TextView tvText2;
    @BindView(R.id.tvText3)
    TextView tvText3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void init() {

    }

    @Override
    public void initToolbar() {
        // The title is set before the base toolbar setup. When the splash flag is on, the toolbar,
        // root layout and status bar switch to a white background with dark content.
        toolbar.setTitle(getString(R.string.about));
        super.initToolbar();
        if (IndexConfig.getInstance().isShowSplash()) {
            toolbar.setNavigationIcon(R.mipmap.ic_back_black_arrow);
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setTitleTextColor(Color.BLACK);
            rootLayout.setBackgroundColor(Color.WHITE);
            ActivityUtil.setStatusBarLightMode(mActivity, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel label is made visible here but only gets its text when loadAboutUsInfo
        // succeeds with data.
        tvVersion.setText(PackageUtils.getVersionName(mActivity));
        setChannelVisible(true);

        RxView.clicks(ivLogo)
                .subscribe(new Consumer<Object>() {
                    public int clickCount; // 记录点击次数
                    public long lastClickTime; // 最后一次点击时间

                    // A tap more than 1000 ms after the previous one restarts the count. Because
                    // lastClickTime starts at 0, the first tap always resets and then counts 1.
                    // For example, taps at 0, 0.5, 1.0, 1.4 and 1.9 s reach 5 and gray the channel
                    // text, and five more quick taps reach 10 and copy. A 1.2 s pause anywhere
                    // drops the count back to 1.
                    @Override
                    public void accept(Object o) throws Exception {
                        // 判断点击间隔是否超过1秒
                        if (System.currentTimeMillis() - lastClickTime > 1000) {
                            // 超过1秒，重置点击次数
                            clickCount = 0;
                        }
                        // 更新最后一次点击时间
                        lastClickTime = System.currentTimeMillis();
                        clickCount++; // 增加点击次数

                        // 根据点击次数执行相应操作
                        if (clickCount == 5) {
                            tvChannel.setTextColor(Color.GRAY);
                        } else if (clickCount >= 10) {
                            copyChannelInfo();
                        }
                    }

                    // 复制渠道信息的方法
                    public final void copyChannelInfo() {
                        // Reads the text currently on the clipboard, using "0" when it is empty.
                        // It then replaces the clipboard with the stored UUID, a newline and that
                        // text.
                        String channel = ClipboardUtil.getText(mActivity);
                        if (isEmpty(channel)) {
                            channel = "0";
                        }
                        ClipboardUtil.copy(mActivity, PreferenceStore.getInstance().getUuid() + "\n" +  channel);

                        ToastUtil.show(mActivity, getString(R.string.copied));
                        // Without this reset, every later quick tap would copy again, because the
                        // count would stay at 10 or more.
                        clickCount = 0; // 重置点击次数
                    }
                });
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadAboutUsInfo();
    }

    public final void loadAboutUsInfo() {
        // The loading dialog is dismissed in both callbacks. A failure leaves the channel and text
        // views as the layout defines them.
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().getAboutUs(mActivity, new ApiCallback<JBeanAboutUs>() {
            @Override
            public void onNg(int errCode, String errMsg) {
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onOk(JBeanAboutUs jBeanAboutUs) {
                LoadingDialogUtil.dismiss();

                JBeanAboutUs.DataBean data = jBeanAboutUs.getData();
                // With no data, the channel label and the text blocks keep whatever they showed
                // before.
                if (data == null) {
                    return;
                }

                String channel = ChannelHelper.getInstance().getChannel();
                // The sub channel is added only for a logged-in official user, and only when it is
                // neither empty nor the literal "empty". For example, channel "abc" with sub
                // channel "x" shows "abc(x)".
                if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getCurrentUser().getIsOfficial()) {
                    String subChannel = ChannelHelper.getInstance().getSubChannel(mActivity);
                    if (!isEmpty(subChannel) && !"empty".equals(subChannel)) {
                        channel = channel + "(" + subChannel + ")";
                    }
                }
                tvChannel.setText(channel);

                setHtmlContent(tvText1, data.getText1());
                setHtmlContent(tvText2, data.getText2());
                setHtmlContent(tvText3, data.getText3());
            }
        });
    }

    public final void setHtmlContent(TextView textView, String content) {
        if (textView == null) {
            return;
        }
        // Empty or null content hides the view and keeps any earlier text. Other content is parsed
        // as HTML, and the link movement method lets links in it respond to taps.
        textView.setVisibility(isEmpty(content) ? View.GONE : View.VISIBLE);
        if (!isEmpty(content)) {
            textView.setText(Html.fromHtml(content));
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void setChannelVisible(boolean visible) {
        tvChannel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
