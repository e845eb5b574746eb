package com.a3733.gamebox.ui.xiaohao;

import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.ActivityRouter.IntentExtras;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.BargainAdapter;
import com.a3733.gamebox.bean.BeanBargain;
import com.a3733.gamebox.bean.JBeanBargain;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * Every bid on one account sale (the sale id in {@link IntentExtras#EXTRA_ID}); the seller accepts
 * or rejects them here, which reloads the list.
 */
public class BargainListActivity extends BaseRecyclerActivity {

    public String tradeId;
    public BargainAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bargain_list;
    }

    @Override
    protected void parseIntent() {
        tradeId = getIntent().getStringExtra(IntentExtras.EXTRA_ID);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("议价列表");
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void init() {
        // The sale id is handed to the adapter, which acts on the bids of this sale.
        adapter = new BargainAdapter(mActivity, tradeId, false);
        adapter.setCallback(new BargainAdapter.BargainCallback() {
            @Override
            public void onBargainAccepted(BeanBargain item) {
                // Accepting or rejecting a bid changes every bid's state on the server, so the
                // whole list is fetched again.
                onRefresh();
            }

            @Override
            public void onBargainRejected(BeanBargain item) {
                onRefresh();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        GameApi.getInstance().getBargainList(mActivity, tradeId, new ApiCallback<JBeanBargain>() {
            @Override
            public void onOk(JBeanBargain bean) {
                List<BeanBargain> list = bean.getData();
                // Always treated as a first page: the request has no page number, so each result
                // replaces the list.
                adapter.addItems(list, true);
                // No further page; load more is turned off for this screen anyway.
                recyclerView.onOk(false, "暂无议价");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Load more is disabled, so this only reloads the whole list if it is ever called.
        onRefresh();
    }
}
