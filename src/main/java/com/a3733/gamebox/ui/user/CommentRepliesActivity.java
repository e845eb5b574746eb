package com.a3733.gamebox.ui.user;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.CommentRepliesAdapter;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.bean.cy.JBeanComment;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment and the replies to it, page by page from the server, newest first ("2") or oldest
 * first ("1"); the first reply's header switches the order.
 */
public class CommentRepliesActivity extends BaseRecyclerActivity {

    public BeanComment comment;
    public CommentRepliesAdapter adapter;
    /**
     * "2" lists replies newest first, "1" oldest first; the value goes to the server as it is.
     */
    public String order = "2";

    public static void start(Activity activity, BeanComment comment) {
        Intent intent = new Intent(activity, CommentRepliesActivity.class);
        intent.putExtra("comment", comment);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_replies;
    }

    @Override
    public void parseIntent() {
        comment = (BeanComment) getIntent().getSerializableExtra("comment");
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("评论详情");
    }

    @Override
    public void init() {
        adapter = new CommentRepliesAdapter(mActivity, comment);
        recyclerView.setAdapter(adapter);
    }

    public String getOrder() {
        return order;
    }

    /** Switches the order, loads the first page again and gives the label of the new order. */
    public String changeOrder() {
        // Any value other than "2" switches to "2".
        order = "2".equals(order) ? "1" : "2";
        // The list loads again under the new order.
        recyclerView.refresh();
        // The label for the order now in force: 倒序 for "2", 顺序 for "1".
        return "2".equals(order) ? "倒序" : "顺序";
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadReplies();
    }

    @Override
    public void onLoadMore() {
        loadReplies();
    }

    public void loadReplies() {
        // The ids come from the comment passed to start; the class id is sent as a String.
        GameApi.getInstance().getReplies(String.valueOf(comment.getClassId()), comment.getSourceId(),
                comment.getCommentId(), page, order, mActivity, new ApiCallback<JBeanComment>() {
                    @Override
                    public void onOk(JBeanComment bean) {
                        List<BeanComment> replies = bean.getData() == null ? null : bean.getData().getReplies();
                        List<BeanComment> items = new ArrayList<>();
                        // The comment itself heads the first page, so a refresh puts it back on
                        // top; later pages hold only replies.
                        if (page == 1) {
                            items.add(comment);
                        }
                        if (replies != null) {
                            items.addAll(replies);
                        }
                        // page == 1 replaces the list, later pages append to it.
                        adapter.addItems(items, page == 1);
                        // The page moves on only after a success, so a failed load asks for the
                        // same page again.
                        page++;
                        // More pages are expected only while replies come back; the comment put on
                        // top is not counted.
                        recyclerView.onOk(replies != null && !replies.isEmpty(), "暂无回复");
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        recyclerView.onNg(errCode, errMsg);
                    }
                });
    }
}
