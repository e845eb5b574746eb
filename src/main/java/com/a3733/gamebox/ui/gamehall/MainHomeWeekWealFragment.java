/*
 * Shows a weekly-benefits page: a four-column grid of day entries on top and the chosen day's
 * benefit list below, inside a pull-to-refresh ScrollView. A refresh first loads the day list,
 * picks the entry whose default-check values contain today's weekday number, and then selectDay
 * shows that day's HTML title and text and loads its benefits into the lower list. Both lists are
 * refilled in place, because each adapter was built on the same list object the fragment holds.
 * Scrolling reports the ratio of scroll distance to header height to the ScrollListener the host
 * sets. The header is sized after layout from the screen size and the home tab's header height.
 */
package com.a3733.gamebox.ui.gamehall;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bus.RxBus;

import util.ActivityUtil;
import util.DensityUtil;

import app.account.UserManager;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import scroll.ScrollHeader;
import scroll.ScrollListener;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.homepage.JBeanHomeWeekWealIndex;
import com.a3733.gamebox.bean.homepage.JBeanHomeWeekWealItem;
import com.a3733.gamebox.ui.BaseFragment;
import com.a3733.cwbgamebox.ui.home.MainUpHomeFragment;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.gamehall.adapter.WeekWealAdapter;
import com.a3733.gamebox.ui.gamehall.adapter.WeekWealDayAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainHomeWeekWealFragment extends BaseFragment implements ScrollHeader {

    @BindView(R.id.rootLayout)
    ScrollView rootLayout;
    @BindView(R.id.ivTop)
    ImageView ivTop;
    @BindView(R.id.rvTop)
    RelativeLayout rvTop;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvExplain)
    TextView tvExplain;
    @BindView(R.id.rvWeekDay)
    RecyclerView rvWeekDay;
    @BindView(R.id.rvWeal)
    RecyclerView rvWeal;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Starts as the "height" argument; applyTopLayout later replaces it with the header height
     * plus 20dp and uses that as the header's top margin.
     */
    public int topOffset;

    public Disposable refreshDisposable;
    public ScrollListener scrollListener;
    /**
     * Same list object the day adapter reads; loadWeekIndex clears and refills it, then notifies
     * the adapter.
     */
    public List<JBeanHomeWeekWealIndex.DataBean.WeekItemBean> weekItems;
    public WeekWealDayAdapter dayAdapter;
    public WeekWealAdapter wealAdapter;
    /**
     * Same list object the benefit adapter reads; selectDay replaces its contents when a day's
     * items arrive.
     */
    public List<JBeanHomeWeekWealItem.DataBean.WeekWealItemBean> wealItems;

    /**
     * Null unless the host is MainActivity and its first tab is a MainUpHomeFragment; getTopHeight
     * reads the header height from it when set.
     */
    public MainUpHomeFragment tabFragment;

    public static MainHomeWeekWealFragment newInstance() {
        return newInstance(0);
    }
    /**
     * Stores the offset under the key "height", which readArguments reads back; the no-argument
     * overload passes 0.
     */
    public static MainHomeWeekWealFragment newInstance(int topOffset) {
        MainHomeWeekWealFragment fragment = new MainHomeWeekWealFragment();
        Bundle args = new Bundle();
        args.putInt("height", topOffset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments() {
        if (getArguments() != null) {
            topOffset = getArguments().getInt("height");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_week_weal;
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        ActivityUtil.setStatusBarLightMode(mActivity, true);
        int statusHeight = DensityUtil.getStatusBarHeight(getResources());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = statusHeight;

        // Looked up before applyTopLayout runs, so getTopHeight can use the home tab's header
        // height.
        tabFragment = findHomeTabFragment();
        // Day entries are laid out four per row.
        GridLayoutManager dayLayoutManager = new GridLayoutManager(mActivity, (int)4);
        rvWeekDay.setLayoutManager(dayLayoutManager);
        weekItems = new ArrayList<>();
        dayAdapter = new WeekWealDayAdapter(weekItems, mActivity);
        dayAdapter.setOnItemClickListener(new WeekWealDayAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(int position) {
                selectDay(position);
            }
        });
        rvWeekDay.setAdapter(dayAdapter);

        LinearLayoutManager wealLayoutManager = new LinearLayoutManager(mActivity);
        rvWeal.setLayoutManager(wealLayoutManager);

        wealItems = new ArrayList<>();
        wealAdapter = new WeekWealAdapter(wealItems, mActivity);
        rvWeal.setAdapter(wealAdapter);
        // The list sits inside the outer ScrollView; with nested scrolling off, only the
        // ScrollView scrolls it.
        rvWeal.setNestedScrollingEnabled(false);

        applyTopLayout();
        initListener();
        initScrollListener();
        // Runs after both adapters and the refresh listener exist, because the load callbacks fill
        // the lists and notify the adapters.
        refresh();

        // Reloads after a login or logout, since item states can depend on the account.
        // onDestroyView disposes this subscription.
        refreshDisposable = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent.class)
                .subscribe(new Consumer<UserManager.LoginStateChangedEvent>() {
                    @Override
                    public void accept(@NonNull UserManager.LoginStateChangedEvent loginStateEvent) throws Exception {
                        refresh();
                    }
                });
    }

    public final void applyTopLayout() {
        if (ivTop != null) {
            // Posted to ivTop's message queue, so the sizes are set only after the work already
            // queued for the view has run.
            ivTop.post(new Runnable() {
                @Override
                public void run() {
                    // Scales the first screen-size value by 308/375; for example, 1080 gives 1080
                    // / 375 * 308 = 887.04, which is truncated to 887 px.
                    int topHeight = (int) (1.0 * DensityUtil.getScreenSize(mActivity)[0] / 375 * 308);

                    // The top margin is getTopHeight plus 20dp; for example, a 150 px header plus
                    // 60 px on a 3x-density screen gives 210 px.
                    topOffset = getTopHeight() + DensityUtil.dp2px(20);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rvTop.getLayoutParams();
                    lp.setMargins(0, topOffset, 0, 0);
                    // rvTop and ivTop get the same computed height.
                    lp.height = topHeight;
                    rvTop.setLayoutParams(lp);

                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ivTop.getLayoutParams();
                    rlp.height = topHeight;
                    ivTop.setLayoutParams(rlp);
                }
            });
        }
    }

    /**
     * Uses the home tab's header height when that tab was found, otherwise the stored topOffset.
     */
    public final int getTopHeight() {
        if (tabFragment != null) {
            return tabFragment.getTopHeight();
        }
        return topOffset;
    }

    public final void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               refresh();
            }
        });
    }

    /**
     * 获得MainUpHomeFragment的引用
     */
    public final MainUpHomeFragment findHomeTabFragment() {
        // Returns null when the activity is not MainActivity or its first tab is not a
        // MainUpHomeFragment.
        if (mActivity instanceof MainActivity) {
            if (((MainActivity) mActivity).mTab1Fragment != null
                    && ((MainActivity) mActivity).mTab1Fragment instanceof MainUpHomeFragment) {
                return (MainUpHomeFragment) ((MainActivity) mActivity).mTab1Fragment;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Disposed before the views are released, so a later login change no longer calls refresh
        // on this destroyed view.
        RxBus.dispose(refreshDisposable);
        super.onDestroyView();
    }

    @Override
    public void backToTop() {

    }

    @Override
    public void onShownChanged(boolean isSupportHidden, boolean hidden) {
        super.onShownChanged(isSupportHidden, hidden);
        // On hiding, the current scroll ratio is reported to scrollListener once more.
        if (hidden) {
            setMainHeaderViewAlpha();
        }
    }

    public void refresh() {
        // Either callback of loadWeekIndex clears the spinner; the benefit request that selectDay
        // starts does not touch it.
        swipeRefreshLayout.setRefreshing(true);
        loadWeekIndex();
    }

    @Override
    public void setMainHeaderViewAlpha() {
        // Waits until rvTop has a height, which also avoids dividing by zero.
        if (rootLayout != null && rvTop != null && rvTop.getHeight() > 0) {
            // For example, scrollY 200 over an 800 px header gives 0.25; the value goes above 1
            // once the page is scrolled past the header.
            float ratio = rootLayout.getScrollY() * 1.0f / rvTop.getHeight();
            if (scrollListener != null) {
                scrollListener.onScroll(ratio, 0);
            }
        }
    }

    @Override
    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void initScrollListener() {
        rootLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reports only while the fragment is shown.
                if (isShown()) {
                    setMainHeaderViewAlpha();
                }
            }
        });
    }

    public final void loadWeekIndex() {
        GameApi.getInstance().getHomeWeekWealIndex(mActivity, new ApiCallback<JBeanHomeWeekWealIndex>() {
            @Override
            public void onOk(JBeanHomeWeekWealIndex j) {
                // Cleared first, so the spinner stops even when the response carries no day list.
                swipeRefreshLayout.setRefreshing(false);
                if (j != null && j.getData() != null && j.getData().getWeeekList() != null) {
                    weekItems.clear();
                    weekItems.addAll(j.getData().getWeeekList());

                    // 获得今天星期
                    Calendar calendar = Calendar.getInstance();
                    // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives Sunday = 0
                    // up to Saturday = 6; on a Wednesday it is 3, and the first item whose
                    // default-check values contain 3 is selected.
                    int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    for (int i = 0; i < weekItems.size(); i++) {
                        if (weekItems.get(i).getDefaultCheck().contains(weekday)) {
                            dayAdapter.setSelectedPosition(i);
                            break;
                        }
                    }
                    dayAdapter.notifyDataSetChanged();
                    // If no item matched, the adapter's earlier selection is used; selectDay
                    // ignores a position past the end of the list.
                    selectDay(dayAdapter.getSelectedPosition());
                }
            }

            @Override
            public void onNg(int code, String msg) {
                // On failure the old day list and selection stay on screen.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public final void selectDay(int position) {
        // Skips a selection left over from a longer list.
        if (position < weekItems.size()) {
            JBeanHomeWeekWealIndex.DataBean.WeekItemBean weekItemBean = weekItems.get(position);
            // Both texts arrive as HTML in the response and are rendered through Html.fromHtml.
            tvExplain.setText(Html.fromHtml(weekItemBean.getContent()));
            tvTitle.setText(Html.fromHtml(weekItemBean.getDesc()));

            // Each day's benefits are fetched by that item's type, so every valid selection issues
            // a new request.
            GameApi.getInstance().getHomeWeekWealItem(mActivity, weekItemBean.getType(), new ApiCallback<JBeanHomeWeekWealItem>() {
                @Override
                public void onOk(JBeanHomeWeekWealItem j) {
                    if (j != null && j.getData() != null && j.getData().getInfo() != null) {
                        // Replaced in place because wealAdapter holds this same list; on failure
                        // or a null info list, the previous day's items remain.
                        wealItems.clear();
                        wealItems.addAll(j.getData().getInfo());
                        wealAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onNg(int code, String msg) {
                }
            });
        }
    }

}
