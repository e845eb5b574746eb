package com.a3733.gamebox.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.MyStarsGameAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * The games the user has made favourites, page by page.
 */
public class FavoriteGameFragment extends BaseRecyclerFragment {

    /** The resource class of games in the collection list. */
    public static final String CLASS_ID_GAME = "1";

    public MyStarsGameAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_game;
    }

    @Override
    public void onViewCreated(View rootView, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(rootView, container, savedInstanceState);
        adapter = new MyStarsGameAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadGames();
    }

    @Override
    public void onLoadMore() {
        loadGames();
    }

    public void loadGames() {
        GameApi.getInstance().getCollectionGames(CLASS_ID_GAME, "0", page, mActivity, new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                List<BeanGame> list = bean.getData() == null ? null : bean.getData().getList();
                adapter.addItems(list, page == 1);
                page++;
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无收藏的游戏");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
