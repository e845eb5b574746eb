package com.tencent.qqminisdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a3733.gamebox.bean.BeanGame;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqminisdk.manager.QQMiniGameManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 点击胶囊“关闭”时的挽留框：继续游戏、退出游戏，并列出推荐的小游戏。
 * 没有推荐列表时通过回调请求一次，结果在下次显示时带入。
 */
public class QQMiniGameInquireDialog extends Dialog {

    private final Activity activity;
    private final MiniAppInfo appInfo;
    private final Function0<Unit> onNeedRecommend;
    private final LinearLayout recommendLayout;

    /**
     * onNeedRecommend may be null; then an empty list simply shows no recommendations.
     */
    public QQMiniGameInquireDialog(Activity activity, MiniAppInfo appInfo, Function0<Unit> onNeedRecommend) {
        super(activity);
        this.activity = activity;
        this.appInfo = appInfo;
        this.onNeedRecommend = onNeedRecommend;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding, for example 48 px at density 3.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("确定要退出游戏吗？");
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        recommendLayout = new LinearLayout(activity);
        recommendLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(recommendLayout);
        Button stay = new Button(activity);
        stay.setText("继续游戏");
        stay.setOnClickListener(v -> dismiss());
        root.addView(stay);
        Button quit = new Button(activity);
        quit.setText("退出游戏");
        // Finishing the activity ends the game screen; dismissing first closes the dialog before
        // its window goes.
        quit.setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
        root.addView(quit);
        setContentView(root);
    }

    public void setRecommend(List<BeanGame> list) {
        // Cleared first, so repeated calls replace the rows instead of adding to them.
        recommendLayout.removeAllViews();
        // A null or empty list asks for recommendations and shows none this time.
        if (list == null || list.isEmpty()) {
            if (onNeedRecommend != null) {
                onNeedRecommend.invoke();
            }
            return;
        }
        for (BeanGame game : list) {
            // The id is compared as text, because the mini app's id is a string.
            String appId = String.valueOf(game.getAppId());
            // The game being played is left out of its own recommendations.
            if (appInfo != null && appId.equals(appInfo.appId)) {
                continue;
            }
            TextView item = new TextView(activity);
            item.setText(game.getTitle());
            // Padding in px, not dp.
            item.setPadding(0, 12, 0, 12);
            // Starting another game from the list closes this dialog but leaves the current
            // activity open.
            item.setOnClickListener(v -> {
                dismiss();
                QQMiniGameManager.get().startMiniAppById(activity, appId);
            });
            recommendLayout.addView(item);
        }
    }
}
