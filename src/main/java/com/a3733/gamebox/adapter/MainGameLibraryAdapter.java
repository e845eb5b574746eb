/*
 * Renders a game-library index as a vertical list of sections. Each section is a DataBean, and its
 * getViewType value, returned by getItemViewType, picks the holder built in onCreate: a banner
 * carousel, a paged category menu, a horizontal game row or a horizontal collection row. Each
 * holder's onBind reads the matching list from the same bean and hides the row when that list is
 * null or empty. Category taps and collection "more" taps are posted on RxBus for subscribers
 * elsewhere, while game-row "more" taps open GameLibraryMoreActivity directly. The category menu's
 * paging state is also forwarded to the optional callback set through setCallback.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import util.ViewUtils;
import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.homepage.BannerImageAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameCate;
import com.a3733.gamebox.bean.BeanGameLibraryIndex;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.bean.rxbus.RxBusClassifyMessage;
import com.a3733.gamebox.ui.up.GameLibraryMoreActivity;
import com.a3733.gamebox.widget.AutoHeightBanner;
import com.jakewharton.rxbinding2.view.RxView;
import com.stx.xhb.pagemenulibrary.PageMenuLayout;
import com.stx.xhb.pagemenulibrary.holder.AbstractHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.util.BannerUtils;

import bus.RxBus;


import io.reactivex.functions.Consumer;

import com.stx.xhb.pagemenulibrary.holder.PageMenuViewHolderCreator;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainGameLibraryAdapter extends HMBaseAdapter<BeanGameLibraryIndex.DataBean> {

    /**
     * Read by the category menu's page listener each time it fires, so a callback set after a row
     * was bound still takes effect; while it is null, page changes are not reported.
     */
    public CategoryPageCallback callback;

    /**
     * Receives true when the category pager is idle or has just selected a page, and false while
     * it is being dragged or is settling.
     */
    public interface CategoryPageCallback {
        void onPageIdleChanged(boolean isIdle);
    }

    /**
     * Values returned by DataBean.getViewType; types 3 and 4 share one layout and holder, and the
     * exact value is then passed on to UpGameLibraryGameListAdapter.
     */
    public interface ViewType {
        int TYPE_BANNER = 1;
        int TYPE_CATEGORY = 2;
        int TYPE_GAME_LIST = 3;
        int TYPE_GAME_LIST_ALT = 4;
        int TYPE_COLLECTION = 5;
    }

    public MainGameLibraryAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        HMBaseViewHolder holder;
        // Any view type outside these five falls to the default branch, so a section type the
        // adapter does not know yields a hidden row instead of an error.
        switch (viewType) {
            case ViewType.TYPE_BANNER:
                holder = new BannerHolder(inflate(parent, R.layout.item_up_game_library_banner));
                break;
            case ViewType.TYPE_CATEGORY:
                holder = new CategoryHolder(inflate(parent, R.layout.item_up_library_category));
                break;
            case ViewType.TYPE_GAME_LIST:
            case ViewType.TYPE_GAME_LIST_ALT:
                holder = new GameListHolder(inflate(parent, R.layout.item_up_library_index1));
                break;
            case ViewType.TYPE_COLLECTION:
                // CollectionHolder inflates the same layout as the game rows and relies on its
                // tvTitle, llMore, tvMore and rv ids.
                holder = new CollectionHolder(inflate(parent, R.layout.item_up_library_index1));
                break;
            default:
                // An empty View built from the activity; onBind hides it, so the unknown section
                // takes no space.
                holder = new HMBaseViewHolder(new View(activity)) {
                    @Override
                    public void onBind(int position) {
                        itemView.setVisibility(View.GONE);
                    }
                };
                break;
        }
        return holder;
    }

    /**
     * 设置callback，用于分类光标切动时，通知外部
     */
    public void setCallback(CategoryPageCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the section's banner list as a rounded, auto-looping carousel with a rectangle
     * indicator.
     */
    public class BannerHolder extends HMBaseViewHolder {

        @BindView(R.id.banner)
        AutoHeightBanner mBanner;

        public BannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGameLibraryIndex.DataBean item = getItem(position);
            // A null item returns before any visibility change, so the row keeps whatever
            // visibility it had from an earlier bind.
            if (item == null) return;
            List<JBeanIndexIndex.BannerBean> datas = item.getBannerList();
            if (datas != null && !datas.isEmpty()) {
                itemView.setVisibility(View.VISIBLE);
                bindBanners(datas);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }

        /**
         * Builds a new BannerImageAdapter on every bind, replacing the previous one; the cast
         * requires the hosting activity to be a LifecycleOwner, otherwise it throws
         * ClassCastException.
         */
        public final void bindBanners(List<JBeanIndexIndex.BannerBean> datas) {
            mBanner.addBannerLifecycleObserver((LifecycleOwner) activity);//添加生命周期观察者
            BannerImageAdapter adapter = new BannerImageAdapter(activity, datas);
            mBanner.setAdapter(adapter);

            // Width is the screen width minus 36dp. For example, a 1080 px screen at density 3
            // gives 1080 - 108 = 972 px, which is passed with the first banner's scale, so that
            // one scale applies to every page.
            int width = DensityUtil.getScreenSize(activity)[0] - DensityUtil.dp2px(36);
            mBanner.setHeight(width, datas.get(0).getScale());

            mBanner.addPageTransformer(new AlphaPageTransformer());
            mBanner.setIndicator(new RectangleIndicator(activity));
            mBanner.setIndicatorSelectedColor(Color.parseColor("#FE6600"));
            mBanner.setIndicatorNormalColor(Color.WHITE);

            // Selected indicator bar is 10dp wide and the others are 6dp, all 6dp high.
            mBanner.setIndicatorWidth(BannerUtils.dp2px(6), BannerUtils.dp2px(10));
            mBanner.setIndicatorHeight(BannerUtils.dp2px(6));
            mBanner.setBannerRound(BannerUtils.dp2px(10));
            mBanner.setIndicatorSpace(BannerUtils.dp2px(6));
            // Pages advance automatically every 5000 ms.
            mBanner.setLoopTime(5000);
        }
    }

    /**
     * Shows the section's categories as a horizontally paged menu with its own rectangle
     * indicator, which is driven by hand from the menu's page events.
     */
    public class CategoryHolder extends HMBaseViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.menu)
        PageMenuLayout menu;
        @BindView(R.id.indicator)
        RectangleIndicator indicator;

        public CategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGameLibraryIndex.DataBean item = getItem(position);
            if (item == null) return;
            List<BeanGameCate> datas = item.getCateList();
            if (datas != null && !datas.isEmpty()) {
                itemView.setVisibility(View.VISIBLE);
                tvTitle.setText(item.getHeaderTitle());

                // Indents the menu 12dp on each side and 2dp from the top.
                ViewUtils.setMargins(menu, DensityUtil.dp2px(12), DensityUtil.dp2px(2),
                        DensityUtil.dp2px(12), 0);

                menu.setPageDatas(datas, new PageMenuViewHolderCreator() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.item_up_game_library_category_list;
                    }

                    @Override
                    public AbstractHolder createHolder(View view) {
                        return new AbstractHolder<BeanGameCate>(view) {
                            @Override
                            public void initView(View view) {
                                // Each cell fills the page width and wraps its height.
                                categoryText = view.findViewById(R.id.tvCategory);
                                view.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                ));
                            }

                            public TextView categoryText;

                            @Override
                            public void bindView(RecyclerView.ViewHolder viewHolder, BeanGameCate bean, int position) {
                                categoryText.setText(bean.getTitle());
                                // Clears any selected state left on the reused TextView from an
                                // earlier bind.
                                categoryText.setSelected(false);

                                // throttleFirst keeps only the first click in each 500 ms window
                                // and drops the rest.
                                RxView.clicks(itemView)
                                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                                        .subscribe(new Consumer<Object>() {
                                            @Override
                                            public void accept(Object o) throws Exception {
                                                // Two messages go out in this order: a classify
                                                // message with "40", then a base message with code
                                                // 10004 carrying the category id.
                                                RxBus.getDefault().post(new RxBusClassifyMessage("40"));
                                                RxBus.getDefault().post(new RxBusBaseMessage(10004, bean.getId()));
                                            }
                                        });
                            }
                        };
                    }
                });
                // The indicator is a separate view, so each pager event is passed to it here to
                // keep its dots in step with the menu.
                menu.setOnPageListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        indicator.onPageScrollStateChanged(state);
                        if (callback != null) {
                            // True only for SCROLL_STATE_IDLE; dragging and settling both report
                            // false.
                            callback.onPageIdleChanged(state == ViewPager.SCROLL_STATE_IDLE);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        indicator.onPageScrolled(position, positionOffset,
                                positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        indicator.onPageSelected(position);
                        if (callback != null) {
                            // Reports idle as soon as a page is selected, before the scroll state
                            // itself returns to idle.
                            callback.onPageIdleChanged(true);
                        }
                    }
                });

                // With a single page, the indicator is hidden; two or more pages show it.
                indicator.setVisibility(menu.getPageCount() > 1 ? View.VISIBLE : View.GONE);
                // One indicator dot per menu page.
                indicator.getIndicatorConfig().setIndicatorSize(menu.getPageCount());
                indicator.getIndicatorConfig().setNormalWidth(BannerUtils.dp2px(6));
                indicator.getIndicatorConfig().setSelectedWidth(BannerUtils.dp2px(10));
                indicator.getIndicatorConfig().setHeight(BannerUtils.dp2px(6));
                indicator.getIndicatorConfig().setRadius(BannerUtils.dp2px(10));
                indicator.getIndicatorConfig().setIndicatorSpace(BannerUtils.dp2px(6));
                indicator.getIndicatorConfig().setSelectedColor(Color.parseColor("#FE6600"));
                indicator.getIndicatorConfig().setNormalColor(Color.parseColor("#EBEBEB"));

                // When pages exist, the indicator starts on the first page on each bind.
                if (indicator.getIndicatorConfig().getIndicatorSize() > 0) {
                    indicator.getIndicatorConfig().setCurrentPosition(0);
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the section's games in a horizontal row, with an optional "more" link that opens
     * GameLibraryMoreActivity for this section.
     */
    public class GameListHolder extends HMBaseViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.llMore)
        LinearLayout llMore;
        @BindView(R.id.tvMore)
        TextView tvMore;
        @BindView(R.id.rv)
        RecyclerView rv;

        public GameListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGameLibraryIndex.DataBean item = getItem(position);
            if (item == null) return;
            List<BeanGame> datas = item.getGameList();
            if (datas != null && !datas.isEmpty()) {
                itemView.setVisibility(View.VISIBLE);

                // The "more" label and click listener are cleared first because the holder is
                // reused, so a section with action code 0 never inherits them.
                tvMore.setVisibility(View.GONE);
                llMore.setOnClickListener(null);
                if (item.getActionCode() != 0) {
                    tvMore.setVisibility(View.VISIBLE);
                    RxView.clicks(llMore)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    // Opens the more-games screen with this section's id.
                                    GameLibraryMoreActivity.start(activity, item.getId());
                                }
                            });
                }

                tvTitle.setText(item.getHeaderTitle());

                // Nested scrolling is turned off so the horizontal row does not take part in the
                // outer list's nested scroll.
                rv.setNestedScrollingEnabled(false);
                rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

                ViewUtils.setMargins(rv, DensityUtil.dp2px(8), 0,
                        DensityUtil.dp2px(8), 0);

                // A fresh adapter is built on every bind; the section's view type (3 or 4) is
                // handed on, so the two game-list types differ only inside
                // UpGameLibraryGameListAdapter.
                HMBaseAdapter<BeanGame> adapter = new UpGameLibraryGameListAdapter(activity, item.getViewType());
                adapter.setEnableFooter(false);
                rv.setAdapter(adapter);
                adapter.addItems(datas, true);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the section's collections in a horizontal row; its "more" link posts an event instead
     * of opening a screen.
     */
    public class CollectionHolder extends HMBaseViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.llMore)
        LinearLayout llMore;
        @BindView(R.id.tvMore)
        TextView tvMore;
        @BindView(R.id.rv)
        RecyclerView rv;

        public CollectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGameLibraryIndex.DataBean item = getItem(position);
            if (item == null) return;
            List<BeanHomeCollect> datas = item.getHejiList();
            if (datas != null && !datas.isEmpty()) {
                itemView.setVisibility(View.VISIBLE);

                tvMore.setVisibility(View.GONE);
                llMore.setOnClickListener(null);
                // The "more" link only appears for a non-zero action code, the same rule as the
                // game rows.
                if (item.getActionCode() != 0) {
                    tvMore.setVisibility(View.VISIBLE);
                    RxView.clicks(llMore)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    // Posts the plain string "home_tab_collect" on the default
                                    // bus.
                                    RxBus.getDefault().post("home_tab_collect");
                                }
                            });
                }

                tvTitle.setText(item.getHeaderTitle());

                ViewUtils.setMargins(rv, DensityUtil.dp2px(12), 0,
                        DensityUtil.dp2px(12), 0);
                // 30dp of space above the row; the negative 5dp bottom margin pulls the following
                // row up by 5dp.
                ViewUtils.setMargins(itemView, 0, DensityUtil.dp2px(30),
                        0, -DensityUtil.dp2px(5));

                // A new collection adapter per bind with its flag set to true; the footer is
                // turned off so only the collection items show.
                HMBaseAdapter<BeanHomeCollect> adapter = new HomeCollectionAdapter(activity, true);
                adapter.setEnableFooter(false);
                rv.setNestedScrollingEnabled(false);
                rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                rv.setAdapter(adapter);
                adapter.addItems(datas, true);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Drives onCreate. The bean is dereferenced here, so a null item at any position throws.
     */
    @Override
    public int getItemViewType(int position, BeanGameLibraryIndex.DataBean item) {
        return item.getViewType();
    }
}
