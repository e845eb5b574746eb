/*
 * Loads the feedback list page by page from GameApi.getFeedbackList into a MessageFeedBackAdapter.
 * After each successful page it posts the total in a RxBus TabBadgeEvent whose first argument is
 * 2. The inherited page field is reset to 1 by onRefresh and incremented on each successful
 * response; onLoadMore requests its current value. The first load is started from
 * onActivityCreated.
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

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.MessageFeedBackAdapter;
import com.a3733.gamebox.bean.JBeanFeedBackList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

public class MyFeedbackFragment extends BaseRecyclerFragment {

    public MessageFeedBackAdapter adapter;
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
        initEmptyView();
        adapter = new MessageFeedBackAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(0xFFF5F5F6);
    }

    @Override
    public boolean isAutoRefreshFirstTime() {
        // Paired with the onRefresh call in onActivityCreated, which makes the first request.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Uses the page value left by the last successful load, i.e. the next one.
        loadFeedback(page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadFeedback(1);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onShownChanged(boolean isShown, boolean firstOrReset) {
        super.onShownChanged(isShown, firstOrReset);
    }

    /**
     * page here shadows the field, so page == 1 refers to the requested page, while
     * MyFeedbackFragment.this.page++ advances the field.
     */
    public final void loadFeedback(int page) {
        GameApi.getInstance().getFeedbackList(page, mActivity, new ApiCallback<JBeanFeedBackList>() {
            @Override
            public void onOk(JBeanFeedBackList jBeanFeedBackList) {
                JBeanFeedBackList.DataBean dataBean = jBeanFeedBackList.getData();
                // A missing data object ends paging with the server's message.
                if (dataBean == null) {
                    recyclerView.onOk(false, jBeanFeedBackList.getMsg());
                    return;
                }

                // Rows come from getFeedbackList, but the total that limits paging is read from
                // getCmtSum.
                adapter.addItems(dataBean.getFeedbackList(), page == 1);
                MyFeedbackFragment.this.page++;
                RxBus.getDefault().post(new MessageCenterActivity.TabBadgeEvent(2, dataBean.getCmtSum()));
                // More remains while the row count is below the total. For example, 30 rows
                // against cmtSum 31 gives true, and 31 gives false.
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
        textView.setText(R.string.no_feedback);
        recyclerView.setEmptyView(emptyView);
    }
}
