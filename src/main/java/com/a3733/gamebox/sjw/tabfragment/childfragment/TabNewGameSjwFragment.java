/*
 * Shows the newest-games tab as a paged list. onRefresh sets page to 1, and onLoadMore reuses the
 * page advanced by the last success. loadGamePage flattens each response into one list: a type-5
 * marker if the top list is non-empty, today's games tagged 1, a type-3 marker if the subscribe
 * list is non-empty, yesterday's games tagged 2, then the plain list. Page 1 replaces the adapter
 * contents and later pages append.
 */
package com.a3733.gamebox.sjw.tabfragment.childfragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.GameApi;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameNewGameSjwAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.ArrayList;
import java.util.List;

public class TabNewGameSjwFragment extends BaseRecyclerFragment {

    @BindView(R.id.tvAddDate)
    TextView tvAddDate;
    @BindView(R.id.layoutAddDate)
    View layoutAddDate;

    public GameNewGameSjwAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_newest;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, final ViewGroup contentView, Bundle savedInstanceState) {
        super.onViewCreated(view, contentView, savedInstanceState);
        adapter = new GameNewGameSjwAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        // The add-date label is hidden from creation on.
        tvAddDate.setVisibility(View.GONE);
    }

    public final void loadGamePage(final int pageNum) {
        GameApi.getInstance().getNewGames(pageNum, mActivity, new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList jBeanGameList) {
                // Responses that arrive after the fragment is closed are dropped, so no views are
                // touched.
                if (closed) {
                    return;
                }

                List<BeanGame> itemList = new ArrayList<>();
                List<BeanGame> topList = jBeanGameList.getData().getTopList();
                if (topList != null && !topList.isEmpty()) {
                    BeanGame bean = new BeanGame();
                    // An empty marker row holding only a view type. The full response reaches the
                    // adapter through setJBeanGameList below.
                    bean.setViewType(5);
                    itemList.add(bean);
                }

                List<BeanGame> todayList = jBeanGameList.getData().getTodayList();
                if (todayList != null && !todayList.isEmpty()) {
                    for (BeanGame beanGame : todayList) {
                        beanGame.setViewType(1);
                    }
                    itemList.addAll(todayList);
                }

                List<BeanGame> subscribeList = jBeanGameList.getData().getSubscribeList();
                if (subscribeList != null && !subscribeList.isEmpty()) {
                    BeanGame bean = new BeanGame();
                    bean.setViewType(3);
                    itemList.add(bean);
                }

                List<BeanGame> yesterdayList = jBeanGameList.getData().getYesterdayList();
                if (yesterdayList != null && !yesterdayList.isEmpty()) {
                    for (BeanGame beanGame : yesterdayList) {
                        beanGame.setViewType(2);
                    }
                    itemList.addAll(yesterdayList);
                }

                // The plain list is added without a null check, unlike the sections above.
                itemList.addAll(jBeanGameList.getData().getList());

                adapter.setJBeanGameList(jBeanGameList);
                // true on page 1 replaces the existing items, and later pages append.
                adapter.addItems(itemList, pageNum == 1);

                TabNewGameSjwFragment.this.page++;
                // page is only advanced on success, so a failed load is retried with the same page
                // number.
                recyclerView.onOk(itemList.size() > 0, jBeanGameList.getMsg());
            }

            @Override
            public void onNg(int ret, String msg) {
                if (closed) {
                    return;
                }

                recyclerView.onNg(ret, msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadGamePage(1);
    }

    @Override
    public void onLoadMore() {
        loadGamePage(page);
    }
}
