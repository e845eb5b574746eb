/*
 * Builds the row views for the replies under a comment. Each row shows a one-based index and one
 * line of text: the author's nickname, a colon, the formatted content and, when there are images,
 * a link that opens the first image. setup must run before any row is built, because the formatter
 * and the image link use activity, and the spans draw with the two colors that setup fills. The
 * pieces are joined in one SpannableStringBuilder, and LinkMovementMethod sends taps on the text
 * to their spans.
 */
package com.a3733.gamebox.widget.floorview;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import util.LogUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.etc.ImageViewerActivity;
import com.jakewharton.rxbinding2.view.RxView;

import userview.UserViewUtil;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Deprecated
public class CommentFloorView<T> {
    public static final String TAG = "a";
    public Activity activity;
    public String pageName;
    public int primaryColor;
    public int grayColor;

    public CommentFloorView() {
    }

    /**
     * The item must be a BeanComment, or the cast below throws ClassCastException. position is
     * zero-based, so position 0 is shown as index 1.
     */
    public View createView(Context context, T item, int position) {
        View itemView = View.inflate(context, R.layout.item_comment_floor, null);
        itemView.findViewById(R.id.layoutContent).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.layoutShow).setVisibility(View.GONE);
        TextView tvContent = itemView.findViewById(R.id.tvContent);
        tvContent.setTextSize(13);
        TextView tvIndex = itemView.findViewById(R.id.tvIndex);

        BeanComment beanComment = (BeanComment) item;
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        SpannableString ssNickname = createNicknameSpan(beanComment);
        ssb.append(ssNickname);
        ssb.append(": ");

        ssb.append(createContentSpan(beanComment));

        // Only the first image gets a link. A null or empty list adds nothing after the content.
        List<PhotoInfo> images = beanComment.getImages();
        if (images != null && images.size() > 0) {
            ssb.append(createImageSpan(images.get(0).getImgUrl()));
        }
        tvContent.setText(ssb);
        // Without this movement method the TextView does not pass taps to its ClickableSpans, so
        // the image link would not open.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvIndex.setText(String.valueOf(position + 1));
        // throttleFirst lets only the first click in each 500 ms window through, and the handler
        // only logs.
        RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        LogUtils.d(TAG, "itemView -> onClick");
                    }
                });
        return itemView;
    }

    /**
     * Uses the same layout as createView with the visibilities swapped, so only the other part
     * shows.
     */
    public View createCollapsedView(Context context) {
        View itemView = View.inflate(context, R.layout.item_comment_floor, null);
        itemView.findViewById(R.id.layoutContent).setVisibility(View.GONE);
        itemView.findViewById(R.id.layoutShow).setVisibility(View.VISIBLE);
        return itemView;
    }

    /**
     * The whole content is one ClickableSpan whose tap only logs. EXCLUSIVE_EXCLUSIVE stops text
     * appended after it in the row from joining this span.
     */
    public final SpannableString createContentSpan(BeanComment beanComment) {
        SpannableString ssContent = new SpannableString(UserViewUtil.formatContent(activity, beanComment.getContent()));
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.d(TAG, "getSpannableContent -> onClick");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // keep the plain text style, no link color or underline
            }
        };
        ssContent.setSpan(clickSpan, 0, ssContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssContent;
    }

    /**
     * Returns a fixed label padded with one space on each side. A tap opens the viewer on
     * imageUrl, using the activity stored by setup. Because super is not called in
     * updateDrawState, the label has no underline and is drawn only in primaryColor.
     */
    public final SpannableString createImageSpan(final String imageUrl) {
        SpannableString ss = new SpannableString(" \u67e5\u770b\u56fe\u7247 ");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.d(TAG, "getSpannableImage -> onClick");
                ImageViewerActivity.start(activity, null, imageUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(primaryColor);
            }
        }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * getUser must return a user, or getNickname is called on null. Before setup, grayColor is
     * still 0, which draws the nickname fully transparent.
     */
    public final SpannableString createNicknameSpan(BeanComment beanComment) {
        SpannableString ssNickname = new SpannableString(beanComment.getUser().getNickname());
        ClickableSpan nicknameClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.d(TAG, "getSpannableNickname -> onClick");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(grayColor);
            }
        };

        ssNickname.setSpan(nicknameClickSpan, 0, ssNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssNickname;
    }

    /**
     * Must run before createView, because it stores the activity and the two colors the spans use.
     */
    public void setup(Activity activity, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
        primaryColor = activity.getResources().getColor(R.color.colorPrimary);
        grayColor = this.activity.getResources().getColor(R.color.gray50);
    }
}
