package com.a3733.gamebox.ui.pickup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPickUp;
import com.a3733.gamebox.bean.JBeanPickUp;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

import util.ActivityUtil;

/**
 * Pick-ups: recycled accounts on sale, of every game or of the given one; an entry opens its
 * detail.
 */
public class PickUpHomeActivity extends BaseRecyclerActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_GAME = "game";

    public String title;
    public BeanGame game;
    public PickUpAdapter adapter;

    public static void start(Context context) {
        // The cast picks the title overload. A null title leaves the default one.
        start(context, (String) null);
    }

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, PickUpHomeActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * A game narrows the list to itself and names the page after itself.
     */
    public static void start(Context context, BeanGame game) {
        Intent intent = new Intent(context, PickUpHomeActivity.class);
        intent.putExtra(EXTRA_GAME, game);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_up_home;
    }

    @Override
    protected void parseIntent() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        game = (BeanGame) getIntent().getSerializableExtra(EXTRA_GAME);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // The game's title comes first, then the given title, then the default.
        setTitleText(game != null ? game.getTitle() : isEmpty(title) ? "捡漏" : title);
    }

    @Override
    public void init() {
        adapter = new PickUpAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPickUps();
    }

    @Override
    public void onLoadMore() {
        loadPickUps();
    }

    public void loadPickUps() {
        // Without a game the id is empty, which asks for the pick-ups of every game.
        String gameId = game == null ? "" : game.getId();
        GameApi.getInstance().getJianlouList(mActivity, page, "0", "", "", "", "", gameId, "", "",
                new ApiCallback<JBeanPickUp>() {
                    @Override
                    public void onOk(JBeanPickUp bean) {
                        List<BeanPickUp> list = bean.getData() == null ? null : bean.getData().getList();
                        // The flag is true only for page 1, the page a refresh asks for.
                        adapter.addItems(list, page == 1);
                        // The page moves on only after a good answer, so a failed load asks for
                        // the same page again.
                        page++;
                        recyclerView.onOk(list != null && !list.isEmpty(), "暂无捡漏");
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        recyclerView.onNg(errCode, errMsg);
                    }
                });
    }

    public static class PickUpAdapter extends HMBaseAdapter<BeanPickUp> {

        public PickUpAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            // A stock two-line row: the game title above and the price below.
            View view = inflate(parent, android.R.layout.simple_list_item_2);
            return new HMBaseViewHolder(view) {
                @Override
                public void onBind(int position) {
                    BeanPickUp pickUp = getItem(position);
                    // A pick-up without a game shows an empty title.
                    BeanGame pickUpGame = pickUp.getGame();
                    ((TextView) itemView.findViewById(android.R.id.text1)).setText(pickUpGame == null ? "" : pickUpGame.getTitle());
                    ((TextView) itemView.findViewById(android.R.id.text2)).setText("¥" + pickUp.getRmb());
                    itemView.setOnClickListener(v -> PickUpDetailActivity.start(activity, pickUp));
                }
            };
        }
    }
}
