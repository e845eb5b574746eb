/*
 * Shows a paged list of pay records for one tab type, fetched through GameApi and fed into
 * MyPayRecordAdapter. newInstance stores the tab type in the arguments, and readArguments reads it
 * back. Refresh resets the page counter to 1 and load-more reuses the current counter, so both go
 * through requestData. A successful response replaces the rows on page 1, appends them otherwise,
 * and then advances the page; errors go to the recycler view.
 */
package com.a3733.gamebox.ui.order.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.pay.record.BeanPayRecord;
import com.a3733.gamebox.bean.pay.record.JBeanPayRecord;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.ui.order.adapter.MyPayRecordAdapter;

import java.util.List;

public class MyPayRecordFragment extends BaseRecyclerFragment {

    public static final String TAB_TYPE = "tab_type";

    @BindView(R.id.container)
    FrameLayout container;

    public MyPayRecordAdapter adapter;
    public int tabType;

    /**
     * Puts tabType into the argument bundle rather than a constructor, so readArguments can
     * recover it when the framework recreates the fragment.
     */
    public static MyPayRecordFragment newInstance(int tabType) {
        MyPayRecordFragment fragment = new MyPayRecordFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_TYPE, tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_swipe_recycler;
    }

    @Override
    public void readArguments() {
        // Falls back to 2 when the key is absent; getArguments() must be non-null, which holds for
        // instances built by newInstance.
        tabType = getArguments().getInt(TAB_TYPE, 2);
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        refreshLayout.setBackgroundResource(R.color.ysf_grey_F9F9F9);
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.ysf_grey_F9F9F9));
        // The adapter is created here, so requestData must not run before onViewCreated or adapter
        // would still be null.
        adapter = new MyPayRecordAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        setupEmptyView();
    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    @Override
    public void onRefresh() {
        // Resetting page first makes the response count as page 1, so addItems clears the old rows
        // instead of appending to them.
        page = 1;
        requestData();
    }

    public final void setupEmptyView() {
        @SuppressLint("InflateParams")
                View emptyView = View.inflate(mActivity, R.layout.layout_xiao_hao_empty, null);
        emptyView.setBackgroundColor(0);
        TextView tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        tvEmpty.setText(R.string.no_data);
        emptyLayout.setEmptyView(emptyView);
    }

    public final void requestData() {
        // Captures the page at call time so the callback can tell whether a refresh or another
        // load changed page while the request was in flight.
        final int requestPage = page;
        GameApi.getInstance().getPayRecords(mActivity, tabType, requestPage, new ApiCallback<JBeanPayRecord>() {
            @Override
            public void onOk(JBeanPayRecord jBeanPayRecord) {
                // A response for a page that is no longer the current one is outdated and dropped.
                if (requestPage != page)
                    return;
                List<BeanPayRecord> datas = jBeanPayRecord.getData();
                adapter.addItems(datas, requestPage == 1);

                // Passes whether this page held any rows, so an empty page reports that no data
                // came back.
                recyclerView.onOk(datas.size() > 0, null);
                // page advances only on success, so a failed load-more retries the same page next
                // time.
                page++;
            }

            @Override
            public void onNg(int code, String msg) {
                // Skips the error display once the base-class flag closed is set.
                if (closed)
                    return;
                recyclerView.onNg(code, msg);
            }
        });
    }

}
