/*
 * A bottom dialog listing the user's accounts for one game, page by page, so one can be set as the
 * default login. initView shows the game's title and icon, wires the list and loads page 1.
 * Pull-to-refresh and load-more both go through loadAccounts, which the loading flag keeps to one
 * request at a time. The set-default button sends the adapter's selected account, and
 * SetDefaultCallback hides the loading spinner and closes the dialog.
 */
package com.a3733.cwbgamebox.widget.dialog;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import util.DensityUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.adapter.GameDefaultAccountAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.databinding.DialogGameAccountDefaultLoginBinding;
import com.juliang.yzb.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

public class GameAccountDefaultLoginDialog extends BaseVBDialog<DialogGameAccountDefaultLoginBinding> {

    public Activity activity;
    public BeanGame game;
    public GameDefaultAccountAdapter adapter;
    /**
     * The next page to request, starting at 1; it goes up only after a page loads successfully.
     */
    public int page = 1;
    /**
     * True while a list request is in flight; loadAccounts returns at once if it is set.
     */
    public boolean loading = false;

    public GameAccountDefaultLoginDialog(@NonNull Activity activity, BeanGame game) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        this.game = game;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_account_default_login;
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
        binding.title.setText(game.getTitle());
        ImageLoader.loadRounded(activity, game.getTitlepic(), binding.icon, 8, R.drawable.shape_place_holder);

        binding.close.setOnClickListener(this::onCloseClick);

        adapter = new GameDefaultAccountAdapter(activity);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setPadding(DensityUtil.dp2px(18),0, DensityUtil.dp2px(18),0);
        // The list's own refresh and load-more, and the swipe layout below, all end up in
        // loadAccounts, so the loading guard covers all three.
        binding.recyclerView.setOnLoadingListener(new HMRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                loadAccounts(false);
            }

            @Override
            public void onRefresh() {
                loadAccounts(true);
            }
        });
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAccounts(true);
            }
        });

        binding.settingDefaultAccount.setOnClickListener(this::onSetDefaultClick);
        loadAccounts(true);
    }

    public final void loadAccounts(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            // A refresh restarts from page 1, and addItems below then replaces the list instead of
            // appending.
            page = 1;
        }
        // Load-more stays off while the request runs and is turned back on after a successful
        // page.
        binding.recyclerView.setLoadMoreEnabled(false);
        GameApi.getInstance().getXiaoHaoMyAccountList(activity, game.getId(), null, "0", "1", page, new ApiCallback<JBeanXiaoHaoChooseAccount>() {
            @Override
            public void onOk(JBeanXiaoHaoChooseAccount accounts) {
                if (accounts != null) {
                    JBeanXiaoHaoChooseAccount.DataBean accountData = accounts.getData();
                    if (accountData != null) {
                        List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> data = accountData.getList();
                        // The last-login value comes from the response data and is passed to the
                        // adapter before the items are added.
                        adapter.setLastLogin(accounts.getData().getLastLogin());
                        if (!data.isEmpty()) {
                            // On each non-empty page, its first account becomes the selection,
                            // replacing any earlier one.
                            adapter.setSelect(data.get(0));
                        }
                        adapter.addItems(data, page == 1);
                        binding.recyclerView.setLoadMoreEnabled(true);
                        // Passes whether this page returned any items, which the list uses to
                        // decide if more can be loaded.
                        binding.recyclerView.onOk(data.size() > 0, null);
                        // The page number moves on only here, so a failed request retries the same
                        // page next time.
                        page++;
                        loading = false;
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                // On failure the last-login value is cleared and the list shows the error.
                adapter.setLastLogin(null);
                binding.recyclerView.onNg(code, msg);
                loading = false;
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSetDefaultClick(View view) {
        // The button needs a selected account; without one it only shows a toast.
        if (adapter.getSelect() == null) {
            ToastUtil.show(getContext(), "请先选择默认小号~");
        } else {
            LoadingDialogUtil.show(activity);
            // The game's app id and the account id are strings parsed with Integer.parseInt, so
            // both must be decimal integers or it throws. The loading dialog shown above is
            // dismissed by SetDefaultCallback.
            GameApi.getInstance().setDefaultAccount(activity, Integer.parseInt(game.getAppId()), Integer.parseInt(adapter.getSelect().getId()), new SetDefaultCallback(this));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
