/*
 * Shows a BeanCommon's games as pages of large cards in a ViewPager, with pageSize cards stacked
 * on each page. onBind sets the header text and colour. CardPagerAdapter.setData then splits the
 * game list into groups of pageSize, and the pager is reset to page zero. Each page is a
 * PagerCardView, a vertical LinearLayout that inflates one 90dp row per game, and a throttled tap
 * on a row opens that game's detail screen. The adapter caches page views by position, so
 * revisiting a page reuses its view but rebuilds its rows.
 */
package com.a3733.gamebox.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import image.ImageLoader;

import util.DensityUtil;

import app.promo.GameTagBinder;

import butterknife.BindView;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.IndexTagView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 大卡翻页
 */
public class PagerCardHolder extends CommonBaseHolder {

    @BindView(R.id.tvHeaderTag)
    IndexTagView tvHeaderTag;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Read by setData for grouping and by the constructor for the pager height, so the height
     * stays at the default 2 rows if this is changed after construction.
     */
    public int pageSize = 2;
    /**
     * One adapter per holder, reused across binds; setData replaces its content.
     */
    public CardPagerAdapter cardAdapter = new CardPagerAdapter();

    public PagerCardHolder(Activity activity, HMBaseAdapter<BeanCommon> adapter, ViewGroup parent) {
        super(activity, adapter, LayoutInflater.from(activity).inflate(R.layout.holder_pager_card, parent, false));
        // Keeps up to five pages on each side of the current one alive, so short lists keep their
        // pages while swiping.
        pager.setOffscreenPageLimit(5);
        // The pager height fits exactly pageSize rows of 90dp, the same height PagerCardView gives
        // each row; with the default 2 that is 180dp, e.g. 540px at density 3.
        pager.getLayoutParams().height = pageSize *
                DensityUtil.dp2px(90f);
        // Removes only the header's bottom padding, leaving the other three sides as laid out.
        tvHeaderTag.setPadding(tvHeaderTag.getPaddingLeft(), tvHeaderTag.getPaddingTop(),
                tvHeaderTag.getPaddingRight(), 0);
    }

    @Override
    public void onBind(int position) {
        final BeanCommon item = adapter.getItem(position);
        tvHeaderTag.setText(item.getHeaderTitle());
        String headerColor = item.getHeaderColor();
        // Without a header colour the tag falls back to plain black text; otherwise parseColor is
        // used, which throws on an unparseable string.
        if (TextUtils.isEmpty(headerColor)) {
            tvHeaderTag.setTextColor(Color.BLACK);
            tvHeaderTag.setNormalStyle();
        } else {
            tvHeaderTag.setColor(Color.parseColor(headerColor));
        }

        // 初始化ViewPager
        cardAdapter.setData(item.getGameList());
        // Reassigning the adapter makes the pager rebuild its pages for the new groups, and
        // setCurrentItem(0) starts a recycled holder back on the first page.
        pager.setAdapter(cardAdapter);
        pager.setCurrentItem(0);
    }

    public class CardPagerAdapter extends PagerAdapter {

        /**
         * Page views keyed by position; entries are never removed, so a view survives destroyItem
         * and is reused by the next instantiateItem at that position.
         */
        public SparseArray<PagerCardView> views = new SparseArray<>();
        /**
         * Games split into pages; null means no data and a count of zero.
         */
        public List<List<BeanGame>> groups;

        @Override
        public int getCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view from the container; it stays in the cache for reuse.
            PagerCardView view = views.get(position);
            if (view != null) {
                container.removeView(view);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PagerCardView view = views.get(position);
            if (view == null) {
                view = new PagerCardView(activity);
                views.put(position, view);
            }
            // Rows are rebuilt on every instantiation, so a cached view shows the current group
            // for its position even after setData.
            view.setGames(groups.get(position));
            container.addView(view);
            return view;
        }

        public void setData(List<BeanGame> data) {
            // Null input leaves groups null; an empty list gives an empty groups list; both give a
            // count of 0.
            groups = null;
            if (data != null) {
                groups = new ArrayList<>();
                int index = 0;
                int len = data.size();
                List<BeanGame> group = null;
                for (int i = 0; i < len; i++) {
                    // index counts cards in the current group: at 0 a new group starts, and it
                    // wraps to 0 after pageSize cards. For example, 5 games with pageSize 2 give
                    // groups of 2, 2 and 1, so the last page can be short.
                    if (index == 0) {
                        group = new ArrayList<>();
                        groups.add(group);
                    }
                    group.add(data.get(i));
                    index++;
                    if (index > pageSize - 1) {
                        index = 0;
                    }
                }
            }
            // Lets an already attached pager pick up the new page count.
            notifyDataSetChanged();
        }
    }

    public class PagerCardView extends LinearLayout {
        public PagerCardView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        public void setGames(List<BeanGame> games) {
            // Clears the previous group's rows first, because the same view is reused across
            // instantiations.
            removeAllViews();
            if (games != null) {
                for (final BeanGame game : games) {
                    // Each row is fixed at 90dp, the same unit the constructor uses to size the
                    // pager.
                    addView(createItemView(game), new LayoutParams
                            (LayoutParams.MATCH_PARENT, DensityUtil.dp2px(90f)));
                }
            }
        }

        public final View createItemView(final BeanGame game) {
            // Inflated with no parent, so the LayoutParams passed to addView decide the row's
            // size.
            View v = View.inflate(activity, R.layout.holder_pager_card_item, null);
            final ImageView ivIcon = v.findViewById(R.id.ivIcon);
            final TextView tvDiscount = v.findViewById(R.id.tvDiscount);
            TextView tvTitle = v.findViewById(R.id.tvTitle);
            ImageView ivIconTag = v.findViewById(R.id.ivIconTag);
            TextView tvDesc = v.findViewById(R.id.tvDesc);
            DownloadButton downloadButton = v.findViewById(R.id.downloadButton);

            ImageLoader.load(activity, game.getTitlepic(), ivIcon);
            GameTagBinder.bind(tvTitle, ivIconTag, game);
            tvDesc.setText(game.getYxftitle());
            downloadButton.init(activity, game);

            String discount = game.getDiscount();
            if (TextUtils.isEmpty(discount)) {
                // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
                // discount line up.
                tvDiscount.setVisibility(View.INVISIBLE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(discount);
            }

            RxView.clicks(v).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // The icon and, only while visible, the discount badge are passed to the
                    // detail screen along with the game.
                    GameDetailActivity.start(activity, game, ivIcon, null,
                            tvDiscount.isShown() ? tvDiscount : null, null);
                }
            });

            return v;
        }
    }
}
