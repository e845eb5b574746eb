package com.a3733.gamebox.ui.xiaohao.trade;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiCallback;
import app.api.GameApi;

import bus.RxBus;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.BuyXiaoHaoStaggeredAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Accounts on sale, of every game or of one game (from a game's detail, or a {@link GameEvent}
 * while the screen is open).
 */
public class AccountTransactionActivity extends BaseRecyclerActivity {

    public static final String EXTRA_GAME = "game";

    public static class GameEvent {
        public final BeanGame game;

        public GameEvent(BeanGame game) {
            this.game = game;
        }
    }

    public BeanGame game;
    public BuyXiaoHaoStaggeredAdapter adapter;
    public Disposable gameSubscription;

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

    public void loadTrades() {
        String gameId = game == null ? "" : game.getId();
        GameApi.getInstance().getXiaoHaoTradeList(mActivity, page, "0", "", "", "", gameId, "",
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
        RxBus.dispose(gameSubscription);
        super.onDestroy();
    }
}
