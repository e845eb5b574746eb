/*
 * Shows a paged list of games that carry coupons, with a coupon container above it that
 * CouponGameHelper rebuilds. onCreate binds a CouponGameAdapter to the list, installs a custom
 * empty view and subscribes to the bus. onRefresh and onLoadMore share the page counter through
 * loadCoupons. The container is reloaded on every resume and on bus code 10000, and the
 * subscription is released in onDestroy. A toolbar text action opens UpCouponCenterActivity.
 */
package com.a3733.gamebox.ui.coupon.game;

import bus.RxBus;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import util.ActivityUtil;
import util.FastClickUtil;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.ui.home.UpCouponCenterActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.CouponGameAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.widget.TextActionProvider;
import com.a3733.gamebox.widget.CouponGameHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CouponGameActivity extends BaseRecyclerActivity {

    @BindView(R.id.layoutContainer)
    LinearLayout layoutContainer;

    public Disposable subscription;
    public CouponGameAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_game;
    }

    @Override
    public void init() {
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle(R.string.voucher_game_zone);
        super.initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new CouponGameAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        showEmptyView();

        registerBus();
    }

    public final void showEmptyView() {
        View emptyView = View.inflate(mActivity, R.layout.layout_coupon_empty, null);
        // A fully transparent ARGB colour lets the screen background show through the empty view.
        emptyView.setBackgroundColor(0x00000000);
        TextView tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getString(R.string.the_game_voucher_you_need_was_not_found));
        recyclerView.setEmptyView(emptyView);
    }

    public final void registerBus() {
        // The previous subscription goes to RxBus.dispose before it is overwritten, so calling
        // registerBus again does not leave an earlier listener running unreferenced.
        RxBus.dispose(subscription);
        subscription = RxBus.getDefault().toObservable(RxBusBaseMessage.class)
                .subscribe(new Consumer<RxBusBaseMessage>() {
                    @Override
                    public void accept(RxBusBaseMessage rxBusBaseMessage) throws Exception {
                        // bus code 10000 asks for the coupon container to be reloaded
                        if (rxBusBaseMessage.getCode() == 10000) {
                            updateContainer();
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_trans_form, menu);
        MenuItem menuItem = menu.findItem(R.id.action_trans_form);
        // The cast assumes menu_trans_form declares a TextActionProvider on this item; any other
        // provider would throw ClassCastException.
        TextActionProvider provider = (TextActionProvider) MenuItemCompat.getActionProvider(menuItem);
        provider.setText(getString(R.string.coupon_collection_center));
        provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as too quick are dropped, so the coupon center
                // is not opened twice.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                ActivityUtil.startActivity(mActivity, UpCouponCenterActivity.class);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.dispose(subscription);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next onOk replace the list instead of appending to it.
        page = 1;
        loadCoupons();
    }

    @Override
    public void onLoadMore() {
        loadCoupons();
    }

    public final void loadCoupons() {
        GameApi.getInstance().getGameCoupons(mActivity, page, new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList jBeanGameList) {
                List<BeanGame> datas = jBeanGameList.getData().getList();
                // Items replace the list on page 1 and are appended otherwise. For example, a
                // refresh loads page 1, clears the old rows and leaves page at 2, so the next
                // onLoadMore asks for page 2 and appends.
                adapter.addItems(datas, page == 1);
                page++;
                // Reports whether this page had any items, along with the server message.
                recyclerView.onOk(datas.size() > 0, jBeanGameList.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, in addition to bus-triggered reloads.
        updateContainer();
    }

    public final void updateContainer() {
        CouponGameHelper.reloadCoupons(layoutContainer, this);
    }
}
