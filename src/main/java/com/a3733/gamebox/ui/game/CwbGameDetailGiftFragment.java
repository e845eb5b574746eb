package com.a3733.gamebox.ui.game;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.adapter.UpGiftBagNewAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

/** Gift tab of a game's detail page: the game's gift bags, each claimable in place. */
public class CwbGameDetailGiftFragment extends BaseRecyclerFragment {

    private BeanGame game;
    private int height;
    private UpGiftBagNewAdapter adapter;

    public static CwbGameDetailGiftFragment newInstance(BeanGame game) {
        CwbGameDetailGiftFragment fragment = new CwbGameDetailGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", game);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Top space of the list, under the detail page's title bar. */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_detail_tab_list;
    }

    @Override
    protected void readArguments() {
        // The key matches the one newInstance writes.
        game = (BeanGame) getArguments().getSerializable("item");
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        recyclerView.setPadding(0, height, 0, 0);
        adapter = new UpGiftBagNewAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    private void loadPage() {
        if (game == null) {
            // Without a game the list ends empty and no request is made.
            recyclerView.onOk(false, null);
            return;
        }
        GameApi.getInstance().getCardList(game.getId(), game.getClassid(), null, page, mActivity, new ApiCallback<JBeanCardList>() {
            @Override
            public void onOk(JBeanCardList bean) {
                // Null data counts as an empty page, and the server's message becomes the empty
                // text.
                List<BeanCard> list = bean.getData() == null ? null : bean.getData().getList();
                adapter.addItems(list, page == 1);
                page++;
                recyclerView.onOk(list != null && !list.isEmpty(), bean.getMsg());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
