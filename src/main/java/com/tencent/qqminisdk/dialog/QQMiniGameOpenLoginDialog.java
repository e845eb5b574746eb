package com.tencent.qqminisdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 小游戏支付前的授权登录选择：QQ 或微信。选中后把平台名（QQ.NAME / Wechat.NAME）交给回调。
 */
public class QQMiniGameOpenLoginDialog extends Dialog {

    /**
     * Both buttons pass the platform name, so the callback tells them apart by QQ.NAME or
     * Wechat.NAME.
     */
    public QQMiniGameOpenLoginDialog(Activity activity, Function1<String, Unit> onLogin) {
        super(activity);
        // Back or an outside tap closes the dialog without calling onLogin.
        setCancelable(true);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("请选择授权登录方式");
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        root.addView(newButton(activity, "QQ登录", QQ.NAME, onLogin));
        root.addView(newButton(activity, "微信登录", Wechat.NAME, onLogin));
        setContentView(root);
    }

    private Button newButton(Activity activity, String text, String type, Function1<String, Unit> onLogin) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            // The dialog closes before the callback runs, so a login screen opened by onLogin is
            // not covered by it.
            dismiss();
            // onLogin may be null; the button then only closes the dialog.
            if (onLogin != null) {
                onLogin.invoke(type);
            }
        });
        return button;
    }
}
