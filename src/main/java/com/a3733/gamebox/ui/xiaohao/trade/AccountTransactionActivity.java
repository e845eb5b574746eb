package com.a3733.gamebox.ui.xiaohao.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.GameApi;

import bus.RxBus;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.BuyXiaoHaoStaggeredAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanIdTitle;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.widget.XiaoHaoTradePlatformView;
import com.a3733.gamebox.widget.XiaoHaoTradePriceType;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts on sale, of every game or of one game (from a game's detail, or a {@link GameEvent}
 * while the screen is open), in the order and of the platform the filter bar picks.
 */
public class AccountTransactionActivity extends BaseRecyclerActivity {

    public static final String EXTRA_GAME = "game";
    /** The orders of the list ("order" of the trade list): newest, cheapest, dearest first. */
    public static final String[][] ORDERS = {{"1", "默认排序"}, {"2", "价格最低"}, {"3", "价格最高"}};

    /**
     * Posted on RxBus to switch an open list to another game. The chosen order and platform are
     * kept.
     */
    public static class GameEvent {
        public final BeanGame game;

        public GameEvent(BeanGame game) {
            this.game = game;
        }
    }

    /**
     * Null means accounts of every game.
     */
    public BeanGame game;
    public BuyXiaoHaoStaggeredAdapter adapter;
    public Disposable gameSubscription;
    /**
     * The id sent as "order"; it starts at the first entry of ORDERS.
     */
    public String order = ORDERS[0][0];
    /**
     * Starts at 0 and is sent as its decimal string.
     */
    public int platform;
    public TextView tvOrder;
    public TextView tvPlatform;
    public XiaoHaoTradePriceType priceType;
    public XiaoHaoTradePlatformView platformView;

    public static void startByGameDetail(Activity activity, BeanGame game) {
        Intent intent = new Intent(activity, AccountTransactionActivity.class);
        intent.putExtra(EXTRA_GAME, game);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_transaction;
    }

    @Override
    protected void parseIntent() {
        game = (BeanGame) getIntent().getSerializableExtra(EXTRA_GAME);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("账号交易");
    }

    @Override
    public void init() {
        adapter = new BuyXiaoHaoStaggeredAdapter(mActivity, false);
        recyclerView.setAdapter(adapter);
        initFilters();
        // The subscription is kept so onDestroy can dispose it. Without that, events would keep
        // reaching a destroyed screen.
        gameSubscription = RxBus.getDefault().toObservable(GameEvent.class).subscribe(event -> {
            game = event.game;
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadTrades();
    }

    @Override
    public void onLoadMore() {
        loadTrades();
    }

    public void initFilters() {
        // The layout is shared with MainXiaoHaoFragment, which leaves the filter bar unshown; it
        // is made visible here.
        findViewById(R.id.llFilter).setVisibility(View.VISIBLE);
        tvOrder = findViewById(R.id.tvOrder);
        tvPlatform = findViewById(R.id.tvPlatform);
        priceType = findViewById(R.id.priceType);
        platformView = findViewById(R.id.platformView);
        List<BeanIdTitle> orders = new ArrayList<>();
        // Column 0 of each ORDERS row becomes the id sent to the server; column 1 becomes the
        // shown title.
        for (String[] o : ORDERS) {
            BeanIdTitle bean = new BeanIdTitle();
            bean.setId(o[0]);
            bean.setTitle(o[1]);
            orders.add(bean);
        }
        priceType.initXiaoHaoPriceType(mActivity, orders, bean -> {
            // The chooser closes on any pick. A null pick leaves the order and the list unchanged.
            priceType.hide();
            if (bean != null) {
                order = bean.getId();
                tvOrder.setText(bean.getTitle());
                priceType.refreshStatus(bean.getTitle());
                onRefresh();
            }
        });
        // This marks the default order as current before any pick is made.
        priceType.refreshStatus(ORDERS[0][1]);
        platformView.initXiaoHaoTradePlatform(platform, bean -> {
            platformView.hide();
            if (bean != null) {
                // The platform id must be an integer string, since parseInt throws on anything
                // else.
                platform = Integer.parseInt(bean.getId());
                tvPlatform.setText(bean.getTitle());
                onRefresh();
            }
        });
        tvOrder.setOnClickListener(v -> {
            // Only one chooser is open at a time.
            platformView.hide();
            priceType.show();
        });
        tvPlatform.setOnClickListener(v -> {
            priceType.hide();
            platformView.show();
        });
    }

    public void loadTrades() {
        // An empty game id lists every game.
        String gameId = game == null ? "" : game.getId();
        GameApi.getInstance().getXiaoHaoTradeList(mActivity, page, "0", order, String.valueOf(platform), "", gameId, "",
                new ApiCallback<JBeanXiaoHaoTrade>() {
                    @Override
                    public void onOk(JBeanXiaoHaoTrade bean) {
                        List<BeanXiaoHaoTrade> list = bean.getData() == null ? null : bean.getData().getList();
                        adapter.addItems(list, page == 1);
                        page++;
                        recyclerView.onOk(list != null && !list.isEmpty(), "暂无在售账号");
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        recyclerView.onNg(errCode, errMsg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposed before super, so no GameEvent is handled during teardown.
        RxBus.dispose(gameSubscription);
        super.onDestroy();
    }
}
