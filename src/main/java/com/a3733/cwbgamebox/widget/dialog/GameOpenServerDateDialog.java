/*
 * A bottom dialog showing a game's servers in a two-column grid, with a close button and a link to
 * the service center. initView sets up the grid and loads page 1 from GameApi. The first page
 * decides between an empty view, which shows the server's message, and the list, and later pages
 * are appended.
 */
package com.a3733.cwbgamebox.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.GameBoxUtils;

import com.a3733.gamebox.adapter.GameServerList2Adapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.JBeanServerList;
import com.a3733.gamebox.databinding.DialogGameOpenServerDateBinding;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.juliang.yzb.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

public class GameOpenServerDateDialog extends BaseVBDialog<DialogGameOpenServerDateBinding> {

    public Activity activity;
    public BeanGame game;
    public GameServerList2Adapter adapter;
    /**
     * The text view inside the empty layout; it starts with the no-data string and is replaced by
     * the response message when page 1 is empty.
     */
    public TextView emptyText;

    public GameOpenServerDateDialog(@NonNull Activity activity, BeanGame game) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        this.game = game;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_open_server_date;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    @Override
    public int getHeight() {
        // Height is 60% of the screen, cut to an int: a 2000px screen gives 1200px.
        return (int) (ScreenUtils.getScreenHeight() * 0.6f);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        binding.close.setOnClickListener(this::onCloseClick);
        binding.service.setOnClickListener(this::onServiceClick);

        adapter = new GameServerList2Adapter(activity, 2);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setPadding(DensityUtil.dp2px(12), 0, DensityUtil.dp2px(12), 0);

        emptyText = findViewById(R.id.tvEmpty);
        emptyText.setText(activity.getString(R.string.no_data));

        // Only the first page is requested here.
        loadServers(1);
    }

    public final void loadServers(int page) {
        GameApi.getInstance().getServerList(null, game.getId(), null, page, activity, new ApiCallback<JBeanServerList>() {
            @Override
            public void onOk(JBeanServerList res) {
                List<BeanServer> data = res.getData();

                // Server times are processed by GameBoxUtils before the page is shown.
                GameBoxUtils.setServerInitTime(data);
                // Only page 1 changes the empty view and header; later pages are just appended.
                if (page == 1) {
                    skipOpenedServers(data);
                    if(data.isEmpty()){
                        emptyText.setText(res.getMsg());
                        binding.llEmptyView.setVisibility(View.VISIBLE);
                    }else{
                        binding.llEmptyView.setVisibility(View.GONE);
                        adapter.setHeaderViewHolder(null);
                    }
                }
                // Page 1 replaces the adapter's items and other pages append to them.
                adapter.addItems(data, page == 1);
                // Passes whether this page had items, along with the response message.
                binding.recyclerView.onOk(data.size() > 0, res.getMsg());

            }

            @Override
            public void onNg(int code, String msg) {
                binding.recyclerView.onNg(code, msg);
            }
        });
    }

    // Walks past the servers that have already opened; the position reached is not used.
    public final void skipOpenedServers(List<BeanServer> data) {
        if (data != null && data.size() > 0) {
            // Current time in whole seconds, so it can be compared with each server's getNewstime
            // value.
            long currentTime = System.currentTimeMillis() / 1000;
            for (BeanServer item : data) {
                // A server counts as opened once now is at or past its time: with now 1000, a
                // server at 900 is passed over and one at 1100 ends the loop.
                if (currentTime >= item.getNewstime()) {
                } else {
                    break;
                }
            }

        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onServiceClick(View view) {
        ServiceCenterActivity.start(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
