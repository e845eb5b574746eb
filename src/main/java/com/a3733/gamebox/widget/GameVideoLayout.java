package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import util.DensityUtil;

/** The link to the game's videos on its detail (its video set); hidden when the game has none. */
public class GameVideoLayout extends TextView {

    public GameVideoLayout(Context context) {
        this(context, null);
    }

    public GameVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = DensityUtil.dp2px(12);
        setPadding(pad, pad, pad, pad);
        setTextSize(14);
        setTextColor(Color.parseColor("#21B98A"));
        // Hidden until init finds a video set URL, so an unbound view takes no space.
        setVisibility(GONE);
    }

    public void init(Activity activity, JBeanGameDetail.DataBean detailBean) {
        BeanGame game = detailBean == null ? null : detailBean.getDetail();
        String url = game == null ? null : game.getVideoSetUrl();
        // A null detail, a null game and an empty URL all hide the view; past this check game is
        // never null.
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Falls back to a fixed label when the game has no video set title.
        setText(TextUtils.isEmpty(game.getVideoSetTitle()) ? "游戏视频" : game.getVideoSetTitle());
        setOnClickListener(v -> WebViewActivity.start(activity, url));
    }
}
