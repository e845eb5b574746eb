package com.a3733.gamebox.ui.user;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.SearchGiftAdapter;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * The gift codes the user has taken, page by page.
 */
public class MyGiftActivity extends BaseRecyclerActivity {

    public SearchGiftAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_gift;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("我的礼包");
    }

    @Override
    public void init() {
        adapter = new SearchGiftAdapter(mActivity, false);
        adapter.setMine();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the next load replace the list.
        page = 1;
        loadGifts();
    }

    @Override
    public void onLoadMore() {
        loadGifts();
    }

    public void loadGifts() {
        GameApi.getInstance().getMyCards(mActivity, page, "0", null, new ApiCallback<JBeanCardList>() {
            @Override
            public void onOk(JBeanCardList bean) {
                // A response without a data object counts as an empty page.
                List<BeanCard> list = bean.getData() == null ? null : bean.getData().getList();
                adapter.addItems(list, page == 1);
                // The page moves on only after a success, so a failed load-more asks for the same
                // page again.
                page++;
                // More pages are expected only while a page comes back non-empty.
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无礼包");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
