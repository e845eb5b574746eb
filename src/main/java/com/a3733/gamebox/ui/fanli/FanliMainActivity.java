package com.a3733.gamebox.ui.fanli;

import android.content.Context;
import android.content.Intent;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.widget.dialog.MyGameFanliDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.MyStarsGameAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

import util.ActivityUtil;

/**
 * Rebates: the games with rebate activities, searchable by name; a game shows its activities to
 * apply for. Tab 1 goes on to the user's own rebates.
 */
public class FanliMainActivity extends BaseRecyclerActivity {

    public static final String EXTRA_TAB = "tab";

    public MyStarsGameAdapter adapter;
    public String keyword = "";

    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, FanliMainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fanli_main;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("返利");
        toolbar.setTextRightTitle("我的返利").setRightTitleClickListener(v -> MyFanliActivity.start(mActivity));
    }

    @Override
    public void init() {
        adapter = new MyStarsGameAdapter(mActivity) {
            @Override
            public void onBindViewHolder(cn.luhaoming.libraries.base.HMBaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Positions count headers and footers, so the item index subtracts the header
                // count, e.g. position 3 with one header is item 2; header and footer rows get no
                // click.
                BeanGame game = isHeader(position) || isFooter(position) ? null : getItem(position - getHeaderCount());
                if (game != null) {
                    holder.itemView.setOnClickListener(v -> new MyGameFanliDialog(mActivity, game).show());
                }
            }
        };
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tvSearch).setOnClickListener(v -> {
            // The keyword is kept for load-more pages until the next search; an empty one lists
            // all games.
            keyword = getInputText(findViewById(R.id.etSearch));
            onRefresh();
        });
        // Tab 1 opens the user's rebates over this screen, so back returns to the game list.
        if (getIntent().getIntExtra(EXTRA_TAB, 0) == 1) {
            MyFanliActivity.start(mActivity);
        }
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
        GameApi.getInstance().getRebateGameList(mActivity, page, keyword, new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                List<BeanGame> list = bean.getData().getList();
                // Page 1 replaces the list and later pages append; page advances only on success,
                // so a failed load-more asks for the same page again.
                adapter.addItems(list, page == 1);
                page++;
                // An empty page stops loading more; with nothing loaded the empty text shows.
                recyclerView.onOk(list != null && !list.isEmpty(), "暂无可返利的游戏");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
