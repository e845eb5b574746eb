/*
 * Strategy picker that loads pages of strategies without sending any saved ids and shows them in a
 * three-column grid. The follow button turns on only when enough items are picked. Confirming
 * stores the selection, sets the selected flag, posts a refresh event and finishes. Swipe-back is
 * turned off. Pressing back twice within two seconds ends the whole process instead of only
 * closing the screen.
 */
package com.a3733.gamebox.tab.activity;

import bus.RxBus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ToastUtil;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

public class ChooseStrategyActivity extends BaseVestActivity {

    @BindView(R.id.tvFollow)
    TextView tvFollow;

    public SelectStrategyAdapter adapter;


    /**
     * Milliseconds of the last back press; it starts at 0, so the first press only shows the
     * toast.
     */
    public long lastBackPressTime;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_strategy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SelectStrategyAdapter(mActivity);
        adapter.setOnClickCallback(new SelectStrategyAdapter.SelectionCallback() {
            @Override
            public void onSelectionChanged(List<BeanStrategy> selected) {
                updateTvFollowState(selected);
            }

            // More than 3 selections are needed unless there are at most 3 strategies
            public final void updateTvFollowState(List<BeanStrategy> selected) {
                // Example: with 10 items in the adapter, 3 picks disable the button and 4 enable
                // it. With 2 items, 1 pick is enough.
                if (CollectionUtils.isEmpty(selected)) {
                    disableFollowButton();
                } else if (adapter.getItemCount() <= 3) {
                    enableFollowButton();
                } else if (selected.size() > 3) {
                    enableFollowButton();
                } else {
                    disableFollowButton();
                }
            }

            private void disableFollowButton() {
                tvFollow.setEnabled(false);
                tvFollow.setTextColor(getResources().getColor(R.color.text_999));
                tvFollow.setBackgroundResource(R.drawable.shape_gray_radius_25);
                // The label changes along with the color, so a disabled button shows the hint text
                // and an enabled one shows the follow text.
                tvFollow.setText(R.string.focus_on_at_least_4_game_strategies);
            }

            private void enableFollowButton() {
                tvFollow.setEnabled(true);
                tvFollow.setTextColor(getResources().getColor(R.color.white));
                // A color of 1 gives the blue shape; a missing style or any other color gives the
                // default primary shape.
                if (styleData == null || styleData.getColor() != 1) {
                    tvFollow.setBackgroundResource(R.drawable.shape_primary_radius_25);
                } else {
                    tvFollow.setBackgroundResource(R.drawable.shape_primary_radius_25_blue);
                }
                tvFollow.setText(R.string.follow);
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void parseIntent() {
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestStrategies();
    }

    @Override
    public void onLoadMore() {
        requestStrategies();
    }

    public final void requestStrategies() {
        // Sends an empty id string and false, and unlike AddStrategyActivity it neither merges
        // saved strategies nor marks items as selected again.
        GameApi.getInstance().getMainGameSelect(mActivity, page, "", false, new ApiCallback<JBeanSelectStrategy>() {

            @Override
            public void onOk(JBeanSelectStrategy jBeanSelectStrategy) {
                JBeanSelectStrategy.Data data = jBeanSelectStrategy.getData();
                if (data == null) {
                    return;
                }
                List<BeanStrategy> list = data.getList();
                if (list != null) {
                    // Page one replaces the adapter's items and later pages append to them.
                    adapter.addItems(list, page == 1);
                    recyclerView.onOk(list.size() > 0, null);

                    if (page == 1) {
                        recyclerView.scrollToPosition(0);
                    }
                    // Advanced only when a list arrives, so a null data or null list retries the
                    // same page next time.
                    page++;
                }
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    @OnClick({R.id.tvFollow})
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.tvFollow) {
            confirmSelection();
        }
    }

    /**
     * Writes the list before the flag and posts the event after both, then finishes. The count
     * rule lives only in the button state.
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

    // A second back press within 2 seconds exits the app
    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms shows the toast and records the time. A press at 1500 ms exits.
        // A press at 2500 ms shows the toast again and resets the timer.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed();
            int id = android.os.Process.myPid();
            // flushSync sends queued analytics events before killProcess ends the process, which
            // would otherwise drop them.
            SensorsDataAPI.sharedInstance().flushSync();
            android.os.Process.killProcess(id);
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(mActivity, getString(R.string.exit_once_again));
        }
    }

}
