package com.a3733.gamebox.ui.up;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.adapter.UpGameListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameLibraryMore;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/** All the games of one section of the game library (its "more"), from the server. */
public class GameLibraryMoreActivity extends BaseRecyclerActivity {

    public String id;
    public UpGameListAdapter adapter;

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, GameLibraryMoreActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_library_more;
    }

    @Override
    public void parseIntent() {
        id = getIntent().getStringExtra("id");
    }

    /**
     * Each refresh loads the whole section and replaces the list, so there is no next page to ask
     * for.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void init() {
        adapter = new UpGameListAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        GameApi.getInstance().getGameLibraryMore(mActivity, id, new ApiCallback<BeanGameLibraryMore>() {
            @Override
            public void onOk(BeanGameLibraryMore bean) {
                // A response without data leaves the list empty and the toolbar with its old
                // title.
                BeanGameLibraryMore.DataBean data = bean.getData();
                List<BeanGame> list = data == null ? null : data.getList();
                if (data != null) {
                    // The title comes from the server with the section's games.
                    setTitleText(data.getTitle());
                }
                // true: the section replaces whatever the list held.
                adapter.addItems(list, true);
                // false marks that no further page follows, whatever the list size.
                recyclerView.onOk(false, "暂无游戏");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }

    @Override
    public void onLoadMore() {
    }
}
