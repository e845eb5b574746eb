package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;

import java.util.List;

import image.ImageLoader;
import util.DensityUtil;

/**
 * 横向滑动的游戏列表（图标、名称、可选的上线时间与下载/预约按钮），一屏显示 visibleItemNum 个。
 */
public class GameSubscribeLayout extends HorizontalScrollView {

    private final LinearLayout container;
    private boolean showTime;
    private boolean showDownloadButton = true;

    public GameSubscribeLayout(Context context) {
        this(context, null);
    }

    public GameSubscribeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No scrollbar under the row.
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap content lets the row grow wider than the view, so it scrolls.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void showDownLoadButton(boolean show) {
        this.showDownloadButton = show;
    }

    public void init(List<BeanGame> games) {
        // Four items per screen.
        init(games, 4f);
    }

    public void init(List<BeanGame> games, float visibleItemNum) {
        // Rebuilt on each call, so setShowTime and showDownLoadButton apply only to calls made
        // after them.
        container.removeAllViews();
        // A null or empty list leaves the row empty.
        if (games == null || games.isEmpty()) {
            return;
        }
        Context context = getContext();
        // Widths follow the screen, not this view: 1080px over 4 gives 270px, and a fraction like
        // 4.5 (240px) leaves part of the next item showing.
        int itemWidth = (int) (getResources().getDisplayMetrics().widthPixels / visibleItemNum);
        int iconSize = DensityUtil.dp2px(56);
        for (BeanGame game : games) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(0, DensityUtil.dp2px(6), 0, DensityUtil.dp2px(6));

            ImageView icon = new ImageView(context);
            ImageLoader.load(context, game.getTitlepic(), icon);
            item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            TextView title = new TextView(context);
            title.setText(game.getTitle());
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER);
            item.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // Time is shown only when enabled and the game has one.
            if (showTime && !TextUtils.isEmpty(game.getOnlineTime())) {
                TextView time = new TextView(context);
                time.setText(game.getOnlineTime());
                time.setTextSize(11);
                time.setGravity(Gravity.CENTER);
                item.addView(time, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            // DownloadButton needs an Activity; under any other context the button is left out.
            if (showDownloadButton && context instanceof Activity) {
                DownloadButton button = new DownloadButton(context);
                button.init((Activity) context, game);
                button.setTextSize(12);
                item.addView(button, new LinearLayout.LayoutParams(DensityUtil.dp2px(60), DensityUtil.dp2px(26)));
            }

            item.setOnClickListener(v -> GameDetailActivity.start(context, game, icon));
            container.addView(item, new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
        }
    }
}
