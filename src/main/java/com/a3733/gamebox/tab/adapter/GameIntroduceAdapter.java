/*
 * Renders a game's introduction page as a list of sections. Each section is a BeanIntroduceList,
 * and its view type picks the holder: a text section, a three-column grid of related tags, or a
 * list of hot articles with a more link. getItemViewType reads the type from the item and onCreate
 * maps it to a holder. Each holder hides its whole row when its content or list is empty. The
 * strategy given to the constructor is shared by the tag grid and the more link, so both act on
 * the strategy the page was opened with.
 */
package com.a3733.gamebox.tab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.CollectionUtils;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanIntroduceList;
import com.a3733.gamebox.bean.BeanStrategy;
import com.a3733.gamebox.tab.activity.MoreStrategyActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameIntroduceAdapter extends HMBaseAdapter<BeanIntroduceList> {

    /**
     * Passed to each StrategyTagAdapter built in RecommendHolder, and read again each time the
     * more link in HotHolder is tapped.
     */
    public BeanStrategy strategy;

    public GameIntroduceAdapter(Activity context, BeanStrategy strategy) {
        super(context);
        this.strategy = strategy;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Types 1 and 3 share the header-plus-list layout but get different holders; type 2 uses
        // the text layout.
        switch (viewType) {
            case 1:
                return new RecommendHolder(inflate(parent, R.layout.item_strategy_header_list_view));

            case 3:
                return new HotHolder(inflate(parent, R.layout.item_strategy_header_list_view));

            case 2:
                return new IntroHolder(inflate(parent, R.layout.item_strategy_introduce));

            // Any other view type, for example 0 or 4, gets a bare View that hides itself on bind,
            // so an unknown section takes no space instead of failing.
            default:
                return new HMBaseViewHolder(new View(activity)) {
                    @Override
                    public void onBind(int position) {
                        itemView.setVisibility(View.GONE);
                    }
                };
        }
    }

    @Override
    public int getItemViewType(int position, BeanIntroduceList item) {
        // The type comes straight from the item data, so it must be 1, 2 or 3 for a section to be
        // shown.
        return item.getView_type();
    }

    // 简介介绍
    public class IntroHolder extends HMBaseViewHolder {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        @BindView(R.id.tv)
        TextView tv;

        public IntroHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanIntroduceList bean = getItem(position);
            String content = bean.getContent();
            // Empty content hides the whole row including its header, so the header title is set
            // only when there is content to show under it.
            if (isEmpty(content)) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                tv.setText(bean.getContent());
                tvHeaderTitle.setText(bean.getHeader_title());
            }
        }
    }

    // 相关推荐
    public class RecommendHolder extends HMBaseViewHolder {

        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        @BindView(R.id.rv)
        HMRecyclerView mRecyclerView;

        public RecommendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanIntroduceList item = getItem(position);
            List<BeanIntroduceList.NewList> list = item.getList();
            // An empty list hides the section, header included.
            if (CollectionUtils.isEmpty(list)) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                tvHeaderTitle.setText(item.getHeader_title());
                // A fresh tag adapter and layout manager are built on every bind, so a recycled
                // holder shows only the current item's tags.
                HMBaseAdapter<BeanIntroduceList.NewList> adapter = new StrategyTagAdapter(activity, strategy);
                mRecyclerView.setAdapter(adapter);
                // Three columns: for example, 7 tags fill rows of 3, 3 and 1.
                GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 3);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                adapter.addItems(list, true);
            }
        }

    }

    public class HotHolder extends HMBaseViewHolder {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        @BindView(R.id.rv)
        HMRecyclerView mRecyclerView;
        @BindView(R.id.tvMore)
        TextView tvMore;

        public HotHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanIntroduceList hotList = getItem(position);
            List<BeanIntroduceList.NewList> list = hotList.getList();
            if (CollectionUtils.isEmpty(list)) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // The more link is made visible only on this branch; with an empty list the whole
                // row is hidden anyway.
                tvMore.setVisibility(View.VISIBLE);
                tvHeaderTitle.setText(hotList.getHeader_title());
                HMBaseAdapter<BeanIntroduceList.NewList> adapter;
                adapter = new StrategyArticleAdapter(activity);
                mRecyclerView.setAdapter(adapter);
                adapter.addItems(list, true);
            }

            // The more link opens MoreStrategyActivity for the adapter's strategy with an empty
            // third argument; throttleFirst drops taps that come within 500 ms of an accepted one.
            RxView.clicks(tvMore)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            MoreStrategyActivity.startActivity(activity, strategy, "");
                        }
                    });
        }
    }

}
