/*
 * Builds and shows a non-cancelable announcement dialog: a layout is inflated, its notice_content
 * view gets getNoticeText, and its confirm button is the only control that closes it. The window
 * background is made transparent so only the inflated layout is drawn, and after show the width is
 * set to nine tenths of the screen.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.juliang.yzb.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class NoticeDialog {

    /**
     * 返回公告内容文本
     */
    public final String getNoticeText() {
        // Fixed text returned on every call; showNotice places it in the notice_content view.
        return "亲爱的玩家：非常遗憾通知您，由于运营策略调整，我们将于2025年12月31日0点关闭当前小游戏，" +
                "届时游戏将无法进入。对此，请尽快使用游戏内的道具、充值礼包等，游戏关闭时将清零。" +
                "如您有任何问题，请发送至客服邮箱：wanba@tencent.com （邮件内容请包括：渠道名称、游戏" +
                "名称、游戏内角色ID、游戏截图、游戏问题描述等信息）。对于终止当前游戏的运营服务给您带来的不" +
                "便，还请谅解。再次感谢您对我们的支持。";
    }

    /**
     * 显示公告 Dialog（不可直接取消，仅显示公告文本与确认按钮）
     */
    public void showNotice(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle("公告");

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qqminigame_notice, null);
        TextView contentTv = view.findViewById(R.id.notice_content);
        contentTv.setText(getNoticeText());

        Button confirm = view.findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        // After dismissing, the click is also reported to the analytics
                        // click-tracking helper.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        dialog.setContentView(view);
        // Non-cancelable: the back key and touches outside the dialog do not close it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        // 设置宽度为屏幕宽度的 90%
        int width = (context.getResources().getDisplayMetrics().widthPixels * 9) / 10;
        // The layout is set after show(); for example, a 1080px-wide screen gives (1080*9)/10 =
        // 972px, and -2 is WRAP_CONTENT for the height.
        if (dialog.getWindow() != null) dialog.getWindow().setLayout(width, -2);
    }
}
