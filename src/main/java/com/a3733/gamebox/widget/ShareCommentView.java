package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanShareInfo;
import com.a3733.gamebox.bean.cy.BeanComment;

import image.ImageLoader;
import userview.UserViewUtil;
import util.DensityUtil;

/**
 * 分享评论用的卡片：头像、昵称与评论内容，可整体绘制成图片。
 */
public class ShareCommentView extends LinearLayout {

    private final ImageView ivAvatar;
    private final TextView tvNickname;
    private final TextView tvContent;

    public ShareCommentView(Context context) {
        this(context, null);
    }

    public ShareCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = DensityUtil.dp2px(16);
        setPadding(pad, pad, pad, pad);
        ivAvatar = new ImageView(context);
        addView(ivAvatar, new LayoutParams(DensityUtil.dp2px(40), DensityUtil.dp2px(40)));
        tvNickname = new TextView(context);
        tvNickname.setTextColor(Color.parseColor("#333333"));
        addView(tvNickname);
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#666666"));
        addView(tvContent);
    }

    public void setInfo(Context context, BeanComment comment, JBeanShareInfo.Data data) {
        // A null comment returns early and keeps whatever was shown before.
        if (comment == null) {
            return;
        }
        BeanUser user = comment.getUser();
        // With a null user the previous avatar and nickname are left in place, not cleared.
        if (user != null) {
            ImageLoader.load(context, user.getAvatar(), ivAvatar);
            tvNickname.setText(user.getNickname());
        }
        tvContent.setText(UserViewUtil.formatContent(context, comment.getContent()));
    }

    /** The card as it is drawn now; laid out at screen width first if it has not been laid out. */
    public Bitmap createImage() {
        // A view that was never laid out, for example one that was never attached, is measured at
        // screen width with unbounded height so it wraps its content.
        if (getWidth() == 0 || getHeight() == 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        // createBitmap throws on zero width or height, so each side is at least 1. ARGB_8888 takes
        // 4 bytes per pixel: 1080 x 600 is about 2.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        // The caller owns the returned bitmap.
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
