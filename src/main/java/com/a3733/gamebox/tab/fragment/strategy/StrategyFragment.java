package com.a3733.gamebox.tab.fragment.strategy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import util.ActivityUtil;

import app.account.PreferenceStore;

import bus.RxBus;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanStrategy;
import com.a3733.gamebox.tab.activity.AddStrategyActivity;
import com.a3733.gamebox.tab.activity.ChooseStrategyActivity;
import com.a3733.gamebox.tab.adapter.MyStrategyAdapter;
import com.a3733.gamebox.tab.fragment.TabListFragment;

import io.reactivex.disposables.Disposable;

/**
 * The games whose strategies the user follows. Until the user has picked some, the picker opens
 * when the tab is first shown; the title bar's add entry changes the pick, and a new pick reloads
 * the list.
 */
public class StrategyFragment extends TabListFragment<BeanStrategy> {

    public Disposable refreshSubscription;

    public static StrategyFragment newInstance(boolean transStatusBar) {
        StrategyFragment fragment = new StrategyFragment();
        fragment.setArguments(tabArgs(transStatusBar));
        return fragment;
    }

    @Override
    protected HMBaseAdapter<BeanStrategy> createAdapter() {
        return new MyStrategyAdapter(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_strategy;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        // The add entry opens the screen that changes the followed games.
        view.findViewById(R.id.tvAdd).setOnClickListener(v -> ActivityUtil.startActivity(mActivity, AddStrategyActivity.class));
        // Reloads only when exactly the string "code_refresh_strategy_list" is posted on RxBus, so
        // senders must use the same text. Disposed in onDestroy.
        refreshSubscription = RxBus.getDefault().toObservable(String.class).subscribe(event -> {
            if ("code_refresh_strategy_list".equals(event)) {
                onRefresh();
            }
        });
    }

    @Override
    public void onShownChanged(boolean shown, boolean isFirstShown) {
        super.onShownChanged(shown, isFirstShown);
        // Opens only on the first showing and only while no pick is stored. Later showings never
        // open the picker.
        if (shown && isFirstShown && !PreferenceStore.getInstance().isSelectedStrategy()) {
            ActivityUtil.startActivity(mActivity, ChooseStrategyActivity.class);
        }
    }

    /**
     * The followed games are kept on the device, so they all come as the first page.
     */
    @Override
    protected void loadPage(int page) {
        // Page 1 returns the whole stored list. Any later page gets null, so loading more adds
        // nothing.
        onPageOk(page == 1 ? PreferenceStore.getInstance().getSelectedStrategyList() : null, null);
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy so that no refresh event reaches a page being destroyed.
        RxBus.dispose(refreshSubscription);
        super.onDestroy();
    }
}
