package com.a3733.gamebox.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a3733.gamebox.bean.cy.BeanComment;

import java.util.List;

import userview.UserViewUtil;
import util.DensityUtil;

/**
 * The replies under a comment row, one under another: the first {@link #setTotalCount} of them,
 * each with its author, text and likes; then "more" (with a spinner while the next ones load)
 * while replies are left, and "fold" once more than the first is shown.
 */
public class VerticalCommentLayout extends LinearLayout {

    public interface CommentItemListener {
        void onReplyClick(View view, BeanComment bean, int position);

        void onLikeClick(View view, BeanComment bean, int position);
    }

    public interface CommentMoreListener {
        void onLoadMore(View moreView, View loadingView, int position);

        void onCollapse(View moreView, int position);
    }

    private int position;
    private int totalCount;
    private CommentItemListener itemListener;
    private CommentMoreListener moreListener;

    public VerticalCommentLayout(Context context) {
        this(context, null);
    }

    public VerticalCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The row of the list this layout shows the replies of, handed to the listeners. */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnCommentItemClickListener(CommentItemListener listener) {
        itemListener = listener;
    }

    public void setOnCommentItemMoreClickListener(CommentMoreListener listener) {
        moreListener = listener;
    }

    /** How many of the replies are shown. */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Shows the first replies of list (all with showAll); start is where the ones the last "more"
     * added begin. replyCount, the comment's count of replies, is named on "more"; 0 when unknown.
     */
    public void addCommentsWithLimit(List<BeanComment> list, int start, boolean showAll, int replyCount) {
        // Rebuilt from scratch on each call, so views never pile up across calls.
        removeAllViews();
        // E.g. totalCount 0 with 5 replies shows 1. totalCount 3 with 2 replies shows 2.
        int shown = showAll ? list.size() : Math.min(Math.max(totalCount, 1), list.size());
        for (int i = 0; i < shown; i++) {
            addView(createReplyView(list.get(i)));
        }
        // "more" stays while the list or replyCount holds more than is shown. With replyCount 10
        // and 3 shown, it names the 7 left. When only the list is longer, it uses the generic
        // text.
        if (Math.max(list.size(), replyCount) > shown) {
            addMoreView(replyCount > shown ? "展开" + (replyCount - shown) + "条回复" : "展开更多回复");
        }
        // Fold is added after "more", so it ends the list, and only once more than one reply
        // shows.
        if (shown > 1) {
            TextView fold = createLink("收起");
            fold.setOnClickListener(v -> {
                if (moreListener != null) {
                    moreListener.onCollapse(v, position);
                }
            });
            addView(fold);
        }
    }

    private View createReplyView(BeanComment reply) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dp2px(4);
        row.setPadding(0, pad, 0, pad);

        TextView content = new TextView(getContext());
        content.setTextSize(13);
        content.setTextColor(Color.parseColor("#333333"));
        SpannableStringBuilder text = new SpannableStringBuilder();
        // A missing user or nickname leaves only the colon before the text.
        String nickname = reply.getUser() == null ? "" : reply.getUser().getNickname();
        text.append(nickname == null ? "" : nickname).append("：");
        // Only the name and colon are grey. EXCLUSIVE_EXCLUSIVE keeps the content appended next
        // out of the span.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(UserViewUtil.formatContent(getContext(), reply.getContent()));
        content.setText(text);
        content.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onReplyClick(v, reply, position);
            }
        });
        row.addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView like = new TextView(getContext());
        like.setTextSize(12);
        like.setPadding(pad * 2, 0, 0, 0);
        // An isSupport of 0 shows grey; any other value shows green.
        like.setTextColor(Color.parseColor(reply.getIsSupport() == 0 ? "#999999" : "#21B98A"));
        // A count of 0 or below shows the bare label with no number.
        like.setText(reply.getSupportCount() <= 0 ? "赞" : "赞 " + reply.getSupportCount());
        like.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onLikeClick(v, reply, position);
            }
        });
        row.addView(like);
        return row;
    }

    private void addMoreView(String text) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView more = createLink(text);
        ProgressBar loading = new ProgressBar(getContext());
        // Hidden at first. The listener gets both the link and this spinner, so it can switch
        // between them.
        loading.setVisibility(GONE);
        int size = DensityUtil.dp2px(16);
        bar.addView(more);
        // The spinner is a fixed 16dp square beside the link.
        bar.addView(loading, new LayoutParams(size, size));
        more.setOnClickListener(v -> {
            if (moreListener != null) {
                moreListener.onLoadMore(more, loading, position);
            }
        });
        addView(bar);
    }

    private TextView createLink(String text) {
        TextView link = new TextView(getContext());
        link.setTextSize(13);
        link.setTextColor(Color.parseColor("#21B98A"));
        int pad = DensityUtil.dp2px(4);
        link.setPadding(0, pad, 0, pad);
        link.setText(text);
        return link;
    }
}
