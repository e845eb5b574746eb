/*
 * Loads replies page by page from GameApi.getReplyMe into a NewUserCommentAdapter, and reports the
 * server's total in a RxBus TabBadgeEvent whose first argument is 0. onRefresh sets the inherited
 * page field to 1. Each successful response increments it, so onLoadMore always asks for the page
 * after the last one received. The first request comes from onActivityCreated. Unlike the comments
 * list, this class holds no RxBus subscriptions.
 */
package com.a3733.gamebox.ui.user;

import bus.RxBus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.adapter.NewUserCommentAdapter;
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import util.DensityUtil;

public class MyCommentsReListFragment extends BaseRecyclerFragment {

    public NewUserCommentAdapter adapter;
    @BindView(R.id.cbAll)
    CheckBox cbAll;
    @BindView(R.id.btnDelete)
    TextView btnDelete;
    @BindView(R.id.itemEdt)
    RelativeLayout itemEdt;

    @Override
    public int getLayoutId() {
        return R.layout.include_swipe_recycler;
    }

    @Override
    public void onViewCreated(View rootView, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(rootView, container, savedInstanceState);

        // The empty view is attached before the adapter, so it is in place before any data can
        // arrive.
        initEmptyView();
        adapter = new NewUserCommentAdapter(mActivity);
        recyclerView.addItemDecoration(new RecycleViewItemDecoration(DensityUtil.dp2px(12.0F), true));
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(0xFFF5F5F6);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // page was advanced by the previous successful load, so this fetches the next page.
        loadReplies(page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadReplies(1);
    }

    @Override
    public void onLazyLoad() {

    }
    @Override
    public void onShownChanged(boolean isShown, boolean firstOrReset) {
        super.onShownChanged(isShown, firstOrReset);
    }

    /**
     * Within the callback, page is this argument, so page == 1 marks a response to a refresh. The
     * qualified MyCommentsReListFragment.this.page is the shared field.
     */
    public final void loadReplies(int page) {
        GameApi.getInstance().getReplyMe(page, mActivity, new ApiCallback<JBeanCommentList>() {
            @Override
            public void onOk(JBeanCommentList jBeanCommentList) {
                JBeanCommentList.DataBean dataBean = jBeanCommentList.getData();
                // Without data the list stops paging and shows the reply's message.
                if (dataBean == null) {
                    recyclerView.onOk(false, jBeanCommentList.getMsg());
                    return;
                }

                adapter.addItems(dataBean.getComments(), page == 1);
                MyCommentsReListFragment.this.page++;
                // The badge total is re-sent after every successful page, not only the first.
                RxBus.getDefault().post(new MessageCenterActivity.TabBadgeEvent(0, dataBean.getCmtSum()));
                // Paging continues while the adapter holds fewer rows than cmtSum. For example, 10
                // of 25 gives true, and 25 of 25 gives false.
                recyclerView.onOk(adapter.getItemCount() < dataBean.getCmtSum(), null);
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }
    public final void initEmptyView() {
        View emptyView = View.inflate(mActivity, R.layout.layout_empty_message, null);
        TextView textView = emptyView.findViewById(R.id.tvEmpty);
        textView.setText(R.string.comment_reply_empty_text);
        recyclerView.setEmptyView(emptyView);
    }
}
