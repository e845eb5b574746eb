package com.a3733.gamebox.ui.gamehall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.homepage.HomeDownAct2Adapter;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownAct;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownActInfo;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.ui.game.GameDetailActivity;

import image.ImageLoader;
import scroll.ScrollHeader;
import scroll.ScrollListener;

/**
 * Home-screen page of a download activity in its second form: the activity's banner over its
 * reward grids (total, gold, wealth) and its rules.
 */
public class MainHomeDownActSecFragment extends BaseRecyclerFragment implements ScrollHeader {

    public JBeanHomeDownAct.DataBean.GameListBean gameItem;
    public HomeDownAct2Adapter adapter;
    public int height;
    public ScrollListener scrollListener;

    /**
     * height is the page's top padding in pixels, so the content starts that far down.
     */
    public static MainHomeDownActSecFragment newInstance(JBeanHomeDownAct.DataBean.GameListBean gameItemBean, int height) {
        MainHomeDownActSecFragment fragment = new MainHomeDownActSecFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", gameItemBean);
        bundle.putInt("height", height);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_down_act;
    }

    @Override
    public void readArguments() {
        // Read back under the keys newInstance stored. gameItem may be null, and the click, banner
        // and refresh code all allow for that.
        gameItem = (JBeanHomeDownAct.DataBean.GameListBean) getArguments().getSerializable("item");
        height = getArguments().getInt("height");
    }

    @Override
    public void onViewCreated(View view, ViewGroup parent, Bundle savedInstanceState) {
        super.onViewCreated(view, parent, savedInstanceState);
        // Moves the whole page down by height pixels, banner included.
        view.setPadding(0, height, 0, 0);
        adapter = new HomeDownAct2Adapter(mActivity);
        recyclerView.setAdapter(adapter);
        // The activity arrives in one answer, so only refresh loads anything.
        recyclerView.setLoadMoreEnabled(false);

        ImageView banner = view.findViewById(R.id.banner);
        // The banner and the download button both open the activity's game.
        View.OnClickListener openGame = v -> {
            if (gameItem != null) {
                GameDetailActivity.start(mActivity, gameItem.getGameId(), gameItem.getClassId());
            }
        };
        banner.setOnClickListener(openGame);
        view.findViewById(R.id.ivDownload).setOnClickListener(openGame);
        if (gameItem != null) {
            ImageLoader.load(mActivity, gameItem.getBgImg(), banner);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // With no activity given, the refresh still ends, with nothing shown and no more pages.
        if (gameItem == null) {
            recyclerView.onOk(false, null);
            return;
        }
        GameApi.getInstance().getHomeDownActivityInfo(mActivity, gameItem.getId(), new ApiCallback<JBeanHomeDownActInfo>() {
            @Override
            public void onOk(JBeanHomeDownActInfo jBean) {
                // A missing data block or list counts as a failure, reported with the server's
                // message.
                JBeanHomeDownActInfo.DataBean.ListBean listBean = jBean.getData() == null ? null : jBean.getData().getList();
                if (listBean == null) {
                    recyclerView.onNg(0, jBean.getMsg());
                    return;
                }
                // The list is cleared only once a usable answer has arrived, so a failed refresh
                // keeps what was shown.
                adapter.clear();
                // Rows come in a fixed order: total, gold and wealth grids, then the rules. Every
                // grid carries the activity info.
                addGrid(HomeDownAct2Adapter.ViewTypes.TYPE_GRID_ONE, listBean.getTotal(), listBean.getInfo());
                addGrid(HomeDownAct2Adapter.ViewTypes.TYPE_GRID_TWO, listBean.getGold(), listBean.getInfo());
                addGrid(HomeDownAct2Adapter.ViewTypes.TYPE_GRID_THREE, listBean.getWealth(), listBean.getInfo());
                // The rules row is added only when there is info to show.
                if (listBean.getInfo() != null) {
                    JBeanHomeDownActInfo.DataBean.ListBean rules = new JBeanHomeDownActInfo.DataBean.ListBean();
                    rules.setViewType(HomeDownAct2Adapter.ViewTypes.TYPE_RULES);
                    rules.setInfo(listBean.getInfo());
                    adapter.addItem(rules);
                }
                // false: no further pages follow this one.
                recyclerView.onOk(false, jBean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    private void addGrid(int viewType, List<JBeanHomeDownActInfo.DataBean.ListBean.TotalBean> list,
                         JBeanHomeDownAct.DataBean.GameListBean info) {
        // A missing or empty list adds no grid, so its row is left out.
        if (list == null || list.isEmpty()) {
            return;
        }
        JBeanHomeDownActInfo.DataBean.ListBean item = new JBeanHomeDownActInfo.DataBean.ListBean();
        item.setViewType(viewType);
        item.setTotal(list);
        item.setInfo(info);
        adapter.addItem(item);
    }

    @Override
    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /** The banner does not collapse, so the main header stays opaque over this page. */
    @Override
    public void setMainHeaderViewAlpha() {
        if (scrollListener != null) {
            scrollListener.onScroll(1f, 0);
        }
    }

    @Override
    public void backToTop() {
        // May be called before the view exists, while recyclerView is still null.
        if (recyclerView != null) {
            recyclerView.backToTop();
        }
    }
}
