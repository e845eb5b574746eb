/*
 * Shows one tab of the user's coupon list, chosen by the tabType argument that newInstance stores
 * and readArguments reads back. onViewCreated builds a CouponNewAdapter for that tab, adds item
 * spacing, sets a per-tab empty message and subscribes to string events on the bus. onRefresh and
 * onLoadMore share the page counter through loadCoupons, which sends the tab type as a string to
 * getCouponList. A coupon_refresh event reloads from page 1, and the subscription is released in
 * onDestroyView. addCouponLimitHeader builds a notice header above the list.
 */
package com.a3733.gamebox.ui.coupon.mine;

import bus.RxBus;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.IndexConfig;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.RecyclerViewHeader;

import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.CouponNewAdapter;
import com.a3733.gamebox.bean.BeanCoupon;
import com.a3733.gamebox.bean.JBeanCoupon;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import util.DensityUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CouponFragment extends BaseRecyclerFragment {

    public static final String TAB_TYPE = "tab_type";

    @BindView(R.id.container)
    FrameLayout container;
    public CouponNewAdapter adapter;
    public int tabType;

    public RecyclerViewHeader header;

    /**
     * Storing tabType in the argument bundle lets the fragment get it back after the system
     * re-creates it.
     */
    public static CouponFragment newInstance(int tabType) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_TYPE, tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_swipe_recycler;
    }

    @Override
    public void readArguments() {
        // Falls back to -1 when no argument was set.
        tabType = getArguments().getInt(TAB_TYPE, -1);
    }

    @Override
    public void onViewCreated(View v, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(v, container, savedInstanceState);
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.gray245));
        adapter = new CouponNewAdapter(mActivity, tabType);
        recyclerView.setAdapter(adapter);
        RecycleViewItemDecoration decoration = new RecycleViewItemDecoration(
                DensityUtil.dp2px(12.0F), DensityUtil.dp2px(18.0F), true);
        recyclerView.addItemDecoration(decoration);
        setEmptyListener();
        subscribeRefresh();
    }

    public final void setEmptyListener() {
        emptyLayout.setOnEmptyViewListener(new HMEmptyLayout.OnEmptyListener() {
            @Override
            public void onEmpty(String emptyImageId) {
                String emptyTxt = null;
                // Tabs 0, 1 and 2 map to the available, expired and used texts. Any other value,
                // including the -1 default, passes a null emptyTxt to setEmptyTextNoBack.
                switch (tabType) {
                    case 0:
                        emptyTxt = getString(R.string.no_voucher_available);
                        break;
                    case 1:
                        emptyTxt = getString(R.string.no_expired_vouchers);
                        break;
                    case 2:
                        emptyTxt = getString(R.string.no_vouchers_used);
                        break;
                }
                emptyLayout.setEmptyTextNoBack(emptyTxt);
            }

            @Override
            public void onError(String errorImageId) {
            }
        });
    }

    /**
     * Builds a white vertical header with a centred notice line and a divider, ties it to
     * recyclerView, and places it in the container frame alongside the list.
     */
    public final void addCouponLimitHeader() {
        Context context = mActivity;
        header = new RecyclerViewHeader(context);
        header.setBackgroundColor(Color.WHITE);
        header.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setTextSize(14.0F);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.orange_normal));
        // Picks cash_coupon_limit1 when IndexConfig reports isHideBuy, and cash_coupon_limit2
        // otherwise.
        textView.setText(IndexConfig.getInstance().isHideBuy()
                ? R.string.cash_coupon_limit1 : R.string.cash_coupon_limit2);
        header.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45.0F));
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.gray245));
        // The height of 1 is in raw pixels, not dp, so the divider is one pixel thick below the
        // 45dp text row.
        header.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        header.attachTo(recyclerView);
        container.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the next onOk replace the adapter contents rather than append to them.
        page = 1;
        loadCoupons();
    }

    @Override
    public void onLoadMore() {
        loadCoupons();
    }

    public final void loadCoupons() {
        GameApi.getInstance().getCouponList(mActivity, String.valueOf(getTabTypeValue()), page, new ApiCallback<JBeanCoupon>() {
            @Override
            public void onOk(JBeanCoupon jBeanCoupon) {
                List<BeanCoupon> list = jBeanCoupon.getData().getCouponList();
                // Items replace the list on page 1 and are appended after that. page rises only
                // after a successful response, so a failed load asks for the same page again.
                adapter.addItems(list, page == 1);
                recyclerView.onOk(list.size() > 0, null);
                page++;
            }

            @Override
            public void onNg(int code, String msg) {
                // While a refresh is in progress, errors are not passed to the list view.
                if (refreshing) {
                    return;
                }
                recyclerView.onNg(code, msg);
            }
        });
    }

    public final int getTabTypeValue() {
        return tabType;
    }

    public Disposable subscription;

    /**
     * Called from onViewCreated, so each new view gets its own subscription, which onDestroyView
     * releases.
     */
    public final void subscribeRefresh() {
        subscription = RxBus.getDefault()
                .toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String event) throws Exception {
                        // Only the exact string coupon_refresh triggers a reload from page 1;
                        // other string events are ignored.
                        if (event.equals("coupon_refresh")) {
                            onRefresh();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Releases the subscription made in onViewCreated before the view is torn down.
        RxBus.dispose(subscription);
        super.onDestroyView();
    }

}
