/*
 * Loads comments page by page from GameApi.getMyComments into a NewUserCommentAdapter, and after
 * each successful page posts the server's total through a RxBus TabBadgeEvent. onRefresh resets
 * the inherited page field to 1, each successful response advances it by one, and onLoadMore
 * requests whatever value it has reached. GameCommentRef and CommentRef events arriving on RxBus
 * both trigger a full refresh. Both subscriptions are opened in onViewCreated and disposed in
 * onDestroy. The first request is made from onActivityCreated.
 */
package com.a3733.gamebox.ui.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import bus.RxBus;

import app.api.ApiCallback;
import app.api.GameApi;
import app.event.CommentRef;
import app.event.GameCommentRef;

import com.a3733.cwbgamebox.adapter.NewUserCommentAdapter;
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import util.DensityUtil;

import io.reactivex.disposables.Disposable;

@SuppressLint("CheckResult")
public class MyCommentsListFragment extends BaseRecyclerFragment {

    /**
     * Both subscriptions are kept so onDestroy can dispose them. Otherwise their lambdas would go
     * on calling onRefresh on a destroyed fragment.
     */
    public Disposable eventSubscription;
    public Disposable refreshSubscription;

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
        initRxBus();
        initEmptyView();
        recyclerView.addItemDecoration(new RecycleViewItemDecoration(DensityUtil.dp2px(12.0F), true));
        adapter = new NewUserCommentAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        // 设置整体的背景颜色
        recyclerView.setBackgroundColor(0xFFF5F5F6);
    }

    public final void initRxBus() {
        // Either event type reloads from page 1 rather than patching the rows already shown.
        eventSubscription = RxBus.getDefault().toObservable(GameCommentRef.class).subscribe(event -> onReplyRefreshEvent(event));
        refreshSubscription = RxBus.getDefault().toObservable(CommentRef.class).subscribe(event -> onRefreshEvent(event));
    }

    private void onReplyRefreshEvent(GameCommentRef ev) throws Exception {
        onRefresh();
    }

    private void onRefreshEvent(CommentRef ev) throws Exception {
        onRefresh();
    }

    @Override
    public boolean isAutoRefreshFirstTime() {
        // Returning false pairs with the explicit onRefresh in onActivityCreated, which issues the
        // first request.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.dispose(eventSubscription);
        RxBus.dispose(refreshSubscription);
    }

    @Override
    public void onLoadMore() {
        // page already names the next page to fetch, because every successful load increments it.
        loadComments(page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadComments(1);
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Inside the callback, page is this parameter, so page == 1 tests which page was requested.
     * MyCommentsListFragment.this.page is the field that gets advanced.
     */
    public final void loadComments(int page) {
        GameApi.getInstance().getMyComments(page, mActivity, new ApiCallback<JBeanCommentList>() {
            @Override
            public void onOk(JBeanCommentList jBeanCommentList) {
                JBeanCommentList.DataBean dataBean = jBeanCommentList.getData();
                // A reply without data ends paging and shows the server's message.
                if (dataBean == null) {
                    recyclerView.onOk(false, jBeanCommentList.getMsg());
                    return;
                }
                adapter.addItems(dataBean.getComments(), page == 1);
                MyCommentsListFragment.this.page++;
                // Posted on every successful page, not only the first, with 1 as the first
                // argument. The replies and feedback lists post 0 and 2.
                RxBus.getDefault().post(new MessageCenterActivity.TabBadgeEvent(1, dataBean.getCmtSum()));
                // More pages remain while fewer rows are shown than the total. For example, 20
                // rows against cmtSum 45 gives true, and 45 rows gives false.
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
        textView.setText(R.string.comment_empty_text);
        recyclerView.setEmptyView(emptyView);
    }
}
