/*
 * Shows a three-column grid of strategies the user can pick, with the strategies already saved in
 * PreferenceStore placed ahead of the first page of server results. onRefresh resets the page and
 * onLoadMore fetches the next one; both go through requestStrategies, whose callback hands the
 * list to addStrategies to fill the adapter and advance the page. The adapter's selection callback
 * switches tvFollow between a gray disabled look and an enabled look. Tapping tvFollow stores the
 * current selection, posts a refresh event and closes the screen.
 */
package com.a3733.gamebox.tab.activity;

import bus.RxBus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.LogUtils;

import app.account.PreferenceStore;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.GameApi;
import app.api.ApiCallback;

import util.FastClickUtil;
import app.promo.CollectionUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanStrategy;
import com.a3733.gamebox.bean.JBeanSelectStrategy;
import com.a3733.gamebox.tab.adapter.SelectStrategyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * styleData comes from BaseVestActivity; a color of 1 picks the blue button shape here and
 * anything else the default primary shape.
 */
public class AddStrategyActivity extends BaseVestActivity {

    @BindView(R.id.tvFollow)
    TextView tvFollow;

    /**
     * Holds both the shown strategies and, through its select manager, the selection that
     * addStrategies and confirmSelection read.
     */
    public SelectStrategyAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_strategy;
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle(R.string.add_strategy);
        super.initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The selection callback is set before the adapter is attached, so every change in selection
     * updates tvFollow.
     */
    public final void initView() {
        adapter = new SelectStrategyAdapter(mActivity);
        adapter.setOnClickCallback(new SelectStrategyAdapter.SelectionCallback() {
            @Override
            public void onSelectionChanged(List<BeanStrategy> selected) {
                updateTvFollowState(selected);
            }

            // One or more selected items enable the button with white text; an empty or null list
            // disables it with gray text and a gray shape.
            public final void updateTvFollowState(List<BeanStrategy> selected) {
                if (CollectionUtils.isEmpty(selected) || selected.size() <= 0) {
                    tvFollow.setEnabled(false);
                    tvFollow.setTextColor(getResources().getColor(R.color.text_999));
                    tvFollow.setBackgroundResource(R.drawable.shape_gray_radius_25);
                } else {
                    tvFollow.setEnabled(true);
                    tvFollow.setTextColor(getResources().getColor(R.color.white));
                    if (styleData != null) {
                        if (styleData.getColor() == 1) {
                            tvFollow.setBackgroundResource(R.drawable.shape_primary_radius_25_blue);
                        } else {
                            tvFollow.setBackgroundResource(R.drawable.shape_primary_radius_25);
                        }
                    } else {
                        tvFollow.setBackgroundResource(R.drawable.shape_primary_radius_25);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // GridLayoutManager is a LinearLayoutManager subclass, so it fits the declared type; 3 is
        // the span count per row.
        LinearLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onRefresh() {
        LogUtils.e("onRefresh");
        // With page back at 1, the next response replaces the adapter's contents instead of
        // appending to them.
        page = 1;
        requestStrategies();
    }

    @Override
    public void onLoadMore() {
        // Uses the page number that addStrategies advanced after the previous successful load.
        requestStrategies();
    }

    public final void requestStrategies() {
        PreferenceStore prefManager = PreferenceStore.getInstance();
        List<BeanStrategy> strategies = prefManager.getSelectedStrategyList();
        // Comma-separated ids of the strategies already saved
        StringBuilder strategy = new StringBuilder();
        // Example: saved ids 5, 8 and 12 give "5,8,12", because only the last id is appended
        // without a comma; no saved strategies give an empty string.
        for (int i = 0; i < strategies.size(); i++) {
            if (i == strategies.size() - 1) {
                strategy.append(strategies.get(i).getId());
            } else {
                strategy.append(strategies.get(i).getId()).append(",");
            }
        }
        // The callback reuses the same strategies list for page one, so it matches the ids that
        // were sent.
        GameApi.getInstance().getMainGameSelect(mActivity, page, strategy.toString(), true, new ApiCallback<JBeanSelectStrategy>() {
            @Override
            public void onOk(JBeanSelectStrategy jBeanSelectStrategy) {
                JBeanSelectStrategy.Data data = jBeanSelectStrategy.getData();
                // A null data or null list returns without calling recyclerView.onOk or onNg and
                // without changing page.
                if (data == null) {
                    return;
                }

                List<BeanStrategy> list = data.getList();
                if (list != null) {
                    if (page == 1) {
                        // On the first page the saved strategies are listed first
                        List<BeanStrategy> adapterList = new ArrayList<>();
                        adapterList.addAll(strategies);
                        adapterList.addAll(list);
                        addStrategies(adapterList);
                        // The button is enabled here directly because saved strategies exist; with
                        // none saved, it keeps whatever state it already had.
                        if (strategies.size() > 0) {
                            tvFollow.setEnabled(true);
                            tvFollow.setTextColor(getResources().getColor(R.color.white));
                            if (styleData != null) {
                                if (styleData.getColor() == 1) {
                                    tvFollow.setBackgroundResource(R.drawable.shape_primary_radius_25_blue);
                                } else {
                                    tvFollow.setBackgroundResource(R.drawable.shape_primary_radius_25);
                                }
                            } else {
                                tvFollow.setBackgroundResource(R.drawable.shape_primary_radius_25);
                            }
                        }
                    } else {
                        addStrategies(list);
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    /**
     * On page one, each incoming item whose id equals the id of a currently selected item is
     * flagged as selected, so a refresh keeps the user's picks. Ids are compared with equals, so
     * an item's id must not be null. Example: selected ids {8}, incoming ids 5, 8 and 12 mark only
     * the item with id 8.
     */
    public final void addStrategies(List<BeanStrategy> list) {
        if (page == 1) {
            List<BeanStrategy> currentSelected = adapter.getSelectManager().getSelectedItems();
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < currentSelected.size(); j++) {
                    BeanStrategy newItem = list.get(i);
                    BeanStrategy selectedItem = currentSelected.get(j);
                    if (newItem.getId().equals(selectedItem.getId())) {
                        newItem.setSelected(true);
                    }
                }
            }
        }
        // Passing true on page one replaces the list; on later pages the items are appended.
        adapter.addItems(list, page == 1);
        // Reports whether this load returned any items; an empty page passes false.
        recyclerView.onOk(list.size() > 0, null);

        if (page == 1) {
            recyclerView.scrollToPosition(0);
        }
        // Advanced only after a list arrives, so page 1 becomes 2 and the next onLoadMore asks for
        // page 2; a failed load leaves it unchanged.
        page++;
    }

    @OnClick({R.id.tvFollow})
    public void onClick(View view) {
        // Taps that arrive inside FastClickUtil's window are dropped, so a double tap cannot save
        // and finish twice.
        if(FastClickUtil.isFastClick()){
            return;
        }
        if (view.getId() == R.id.tvFollow) {
            confirmSelection();
        }
    }

    /**
     * Saves the list first and sets the flag next. The event is posted only after both writes, so
     * a handler reading PreferenceStore sees the new selection. Nothing happens if the adapter has
     * not been created.
     */
    public final void confirmSelection() {
        if (adapter != null) {
            List<BeanStrategy> selected = adapter.getSelectManager().getSelectedItems();
            PreferenceStore.getInstance().saveSelectedStrategyList(selected);
            PreferenceStore.getInstance().setSelectedStrategy(true);
            RxBus.getDefault().post("code_refresh_strategy_list");
            finish();
        }
    }

    @Override
    public void parseIntent() {

    }

}
