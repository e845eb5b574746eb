/*
 * Shows recommended games with an icon, name, tag and category line, and opens the game's detail
 * screen on tap. RecommendHolder.onBind reads everything from the BeanGame at its position and
 * skips binding for a null entry. The constructor clears the inherited showFooter flag.
 */
package com.a3733.gamebox.adapter.homepage;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomePageRecommendAdapter extends HMBaseAdapter<BeanGame> {

    public HomePageRecommendAdapter(Activity act) {
        super(act);
        // Assigned after super() so it replaces the base adapter's starting value.
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RecommendHolder(inflate(parent, R.layout.item_tuijian_horizontal));
    }

    public class RecommendHolder extends HMBaseViewHolder {
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;

        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvGameTag)
        TextView tvGameTag;
        @BindView(R.id.tvGameType)
        TextView tvGameType;
        @BindView(R.id.tvGameFeature)
        TextView tvGameFeature;

        public RecommendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame bean = getItem(position);
            if (bean == null) return;

            ImageLoader.load(HomePageRecommendAdapter.this.activity, bean.getTitlepic(), ivGameIcon);
            tvGameName.setText(bean.getTitle());
            // The tag text comes straight from getTagName and is set even when it is null or
            // empty.
            tvGameTag.setText(bean.getTagName());

            // 分类
            List<String> type = bean.getType();
            // Categories are joined with "." and entries that isEmpty reports as empty are
            // skipped, so ["RPG", "", "Card"] becomes "RPG.Card". A null or empty list leaves the
            // text empty, which also clears any text left from a recycled row.
            StringBuilder sbTypes = new StringBuilder();
            if (type != null && !type.isEmpty()) {
                boolean first = true;
                for (String s : type) {
                    if (isEmpty(s)) continue;

                    if (!first) {
                        sbTypes.append(".");
                    }
                    sbTypes.append(s);
                    first = false;
                }
            }
            tvGameType.setText(sbTypes.toString());

            // throttleFirst lets only the first tap in each 500 ms window through, so rapid taps
            // open one detail screen. The icon view is passed to GameDetailActivity.start.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object aVoid) throws Exception {
                    GameDetailActivity.start(HomePageRecommendAdapter.this.activity, bean, ivGameIcon, null, null, null);
                }
            });
        }
    }

}
