/*
 * Shows home-page collections as rows with a title, subtitle, author avatar and nickname, and
 * either a banner image or a nested list of games. The compact flag picks the row layout here. In
 * the nested list it also picks a different game row layout and a smaller corner radius for
 * HomeCollectionGameAdapter. Each bind builds a fresh nested adapter and layout manager when the
 * game list is shown. A tap on a row opens the collection details for a logged-in user and
 * otherwise the login screen.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserManager;

import app.promo.CollectionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class HomeCollectionAdapter extends HMBaseAdapter<BeanHomeCollect> {

    /**
     * Set once per adapter and read both when inflating rows and when configuring each row's
     * nested game adapter.
     */
    public boolean compact;

    public HomeCollectionAdapter(Activity activity) {
        this(activity, false);
    }

    public HomeCollectionAdapter(Activity activity, boolean compact) {
        super(activity);
        this.compact = compact;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new CollectionHolder(inflate(parent, compact ? R.layout.item_game_library_collection : R.layout.item_main_collection));
    }

    public class CollectionHolder extends HMBaseViewHolder {

        @BindView(R.id.cvThumb)
        CardView cvThumb;
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.rvGames)
        RecyclerView rvGames;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubtitle)
        TextView tvSubtitle;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvNickname)
        TextView tvNickname;

        public CollectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanHomeCollect collect = getItem(position);

            JBeanGameDetail.UpBean upInfo = collect.getUpInfo();

            tvTitle.setText(collect.getTitle());
            tvSubtitle.setText(collect.getSubtitle());
            // A non-empty banner wins over the game list: with both present, only the banner image
            // is shown. When both are empty neither branch runs, and both views keep the
            // visibility set by the row's earlier binding.
            if (!isEmpty(collect.getListBanner())) {
                rvGames.setVisibility(View.GONE);
                cvThumb.setVisibility(View.VISIBLE);
                ImageLoader.load(activity, collect.getListBanner(), ivThumb);
            } else if (!CollectionUtils.isEmpty(collect.getGame_list())) {
                rvGames.setVisibility(View.VISIBLE);
                cvThumb.setVisibility(View.GONE);

                // Nested scrolling is turned off so the inner list leaves scrolling to the
                // surrounding scrolling parent instead of scrolling on its own.
                rvGames.setNestedScrollingEnabled(false);
                rvGames.setLayoutManager(new LinearLayoutManager(activity));
                HomeCollectionGameAdapter adapter;
                if (compact) {
                    // Compact rows use their own game row layout; the other case uses the nested
                    // adapter's default layout.
                    adapter = new HomeCollectionGameAdapter(activity, R.layout.item_game_library_collection_game);
                } else {
                    adapter = new HomeCollectionGameAdapter(activity);
                }

                if (compact) {
                    // 8 replaces the nested adapter's default radius of 10 for compact rows.
                    adapter.setRadius(8);
                }
                adapter.setEnableFooter(false);
                rvGames.setAdapter(adapter);
                adapter.addItems(collect.getGame_list(), true);
            }

            // Without upInfo the avatar and nickname are cleared, so a recycled row shows no
            // author.
            if (upInfo != null) {
                ImageLoader.loadAvatar(activity, upInfo.getAvatar(), ivAvatar);
                tvNickname.setText(upInfo.getNickname());
            } else {
                ivAvatar.setImageDrawable(null);
                tvNickname.setText("");
            }

            // Taps within 500 ms of an accepted tap are dropped. Login is checked when the tap
            // arrives, not at bind time, so a user who logs in later can open the collection from
            // the same row.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (UserManager.getInstance().isLoggedIn()) {
                                UpCollectionDetailsActivity.Companion.start(activity, collect.getId(), collect.getTitle());
                            } else {
                                LoginActivity.startForResult(activity);
                            }
                        }
                    });
        }
    }

}
