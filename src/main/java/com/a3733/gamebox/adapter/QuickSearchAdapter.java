/*
 * Shows search suggestions as a list in which the first item gets a header row and every later
 * item is a single text line. The adapter is built for one of three host screens, and the matching
 * constructor fills exactly one host field. Click handlers test those fields in the order search,
 * publish, order and act on the first one that is set. The header row builds up to three nested
 * lists (games, types and ads) from the first item's top data, and their item clicks close the
 * suggestion layout when the host is the search screen. Plain rows either run a keyword search on
 * the host or, from the publish screen, open a recommendation web page for the game.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import app.api.ApiPaths;

import app.promo.CollectionUtils;
import app.promo.GameTagBinder;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.adapter.QuickSearchAdAdapter;
import com.a3733.cwbgamebox.adapter.QuickSearchSortAdapter;
import com.a3733.cwbgamebox.adapter.UpGameSearchListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.game.SearchActivity;
import com.a3733.gamebox.ui.player.PublishSearchActivity;
import com.a3733.gamebox.ui.user.MyOrderTabActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@SuppressLint("CheckResult")
public class QuickSearchAdapter extends HMBaseAdapter<BeanGame> {

    /**
     * Host fields: each constructor sets one of them and leaves the others null, which is how the
     * click handlers tell the hosts apart.
     */
    public SearchActivity searchActivity;

    public PublishSearchActivity publishActivity;
    public MyOrderTabActivity orderTabActivity;
    public boolean fromPublish;
    /**
     * View type returned for position 0 only; onCreate maps it to the header holder and every
     * other type to the plain text holder.
     */
    public final int topViewType = 1;


    public QuickSearchAdapter(SearchActivity act) {
        super(act);
        showFooter = false;
        searchActivity = act;
    }

    public QuickSearchAdapter(PublishSearchActivity act, boolean fromPublish) {
        super(act);
        showFooter = false;
        publishActivity = act;
        this.fromPublish = fromPublish;
    }

    public QuickSearchAdapter(MyOrderTabActivity act) {
        super(act);
        showFooter = false;
        orderTabActivity = act;
    }


    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int i) {
        if (topViewType == i)
            return new TopViewHolder(inflate(parent, R.layout.item_quick_search_result_top));
        return new SimpleViewHolder(inflate(parent, R.layout.item_quick_search_sug_simple));
    }

    /**
     * Position 0 always takes the header type, whatever its item holds; other positions fall back
     * to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position, BeanGame beanGame) {
        if (position==0)
            return topViewType;
        return super.getItemViewType(position, beanGame);
    }

    public class SimpleViewHolder extends HMBaseViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(final int position) {
            final BeanGame game = getItem(position);
            // Joins the main title and subtitle with a dash and skips an empty part. Main "Foo"
            // with subtitle "Bar" gives "Foo-Bar", an empty main title with subtitle "Bar" gives
            // "-Bar", and both empty give an empty string.
            StringBuilder str = new StringBuilder();
            str.setLength(0);
            str.append("");

            if (!TextUtils.isEmpty(game.getMainTitle()))
                str.append(game.getMainTitle());

            if (!TextUtils.isEmpty(game.getSubtitle())) {
                str.append("-");
                str.append(game.getSubtitle());
            }
            final String title = str.toString();

            tvTitle.setText(title);
            // Only the first click in any 500 ms window is handled, so a quick double tap does not
            // search or open the page twice. The composed title, not the game's plain title,
            // becomes the search keyword.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            if (searchActivity != null) {
                                searchActivity.searchKeyword(title);
                            } else if (publishActivity != null) {
                                // The publish host opens the player-recommend page for this game,
                                // passing its id as the game_id query parameter.
                                WebViewActivity.startByPlayerRecommend(activity,
                                        ApiPaths.H5Urls.recommendUrl() + "?game_id=" + game.getId(), -1, true, true);
                            } else if (orderTabActivity != null) {
                                orderTabActivity.searchKeyword(title);
                            }
                        }
                    });
        }
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.tvDescribe)
        TextView tvDescribe;

        @BindView(R.id.icSearch)
        ImageView icSearch;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(final int position) {
            final BeanGame game = getItem(position);
            GameTagBinder.bindTitle(tvTitle, tvSubTitle, game);


            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (searchActivity != null) {
                                GameDetailActivity.start(activity, game, ivIcon);
                                searchActivity.updateSearchHistory(game.getTitle());
                            } else if (publishActivity != null) {
                                WebViewActivity.startByPlayerRecommend(activity,
                                        ApiPaths.H5Urls.recommendUrl() + "?game_id=" + game.getId(), -1, true, true);
                            } else if (orderTabActivity != null) {
                                orderTabActivity.searchKeyword(game.getTitle());
                            }

                        }
                    });

            ImageLoader.load(activity, game.getTitlepic(), ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
            icSearch.setVisibility(View.GONE);
        }
    }

    public class TopViewHolder extends HMBaseViewHolder {

        @BindView(R.id.llContainer)
        LinearLayout llContainer;

        public TopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each header section gets its own vertical list with nested scrolling turned off, so
         * drags scroll the outer list rather than this inner one.
         */
        public final RecyclerView createRecyclerView(){
            RecyclerView rv = new RecyclerView(activity);
            rv.setLayoutManager(new LinearLayoutManager(searchActivity));
            rv.setNestedScrollingEnabled(false);
            return rv;
        }

        @Override
        public void onBind(int position) {
            BeanGame beanGame = getItem(position);
            // The header is left as it is when the first item or its top data is missing.
            if (beanGame==null)return;

            if (null == beanGame.getTopBean())return;
            // Clearing first stops a rebind from stacking new section lists on top of those from
            // the previous bind.
            llContainer.removeAllViews();

            // Sections are added in a fixed order (games, then types, then ads), and each appears
            // only when its list is non-empty. Each one gets 10dp of top padding to separate it
            // from the section above.
            if (!CollectionUtils.isEmpty(beanGame.getTopBean().getGame())) {
                RecyclerView rv = createRecyclerView();
                llContainer.addView(rv);
                UpGameSearchListAdapter adapter = new UpGameSearchListAdapter(activity);
                // Picking a game from the header closes the suggestion layout only when the host
                // is the search screen; for other hosts the callback does nothing.
                adapter.setOnItemClick(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (searchActivity!=null)
                            searchActivity.closeSugLayout();
                        return null;
                    }
                });
                adapter.setEnableFooter(false);
                adapter.setBtnStatus(2);
                rv.setAdapter(adapter);
                adapter.addItems(beanGame.getTopBean().getGame(),true);
                rv.setPadding(0,DensityUtil.dp2px(10),0,0);
            }
            // Type entries come from the same top data and follow the same close-on-click rule as
            // the games section.
            if (!CollectionUtils.isEmpty(beanGame.getTopBean().getType())) {
                RecyclerView rv = createRecyclerView();
                llContainer.addView(rv);
                QuickSearchSortAdapter adapter = new QuickSearchSortAdapter(activity);
                adapter.setEnableFooter(false);
                adapter.setOnItemClick(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (searchActivity!=null)
                            searchActivity.closeSugLayout();
                        return null;
                    }
                });
                rv.setAdapter(adapter);
                adapter.addItems(beanGame.getTopBean().getType(),true);
                rv.setPadding(0,DensityUtil.dp2px(10),0,0);
            }
            // Ad entries are the last section and likewise close the suggestion layout only for
            // the search host.
            if (!CollectionUtils.isEmpty(beanGame.getTopBean().getAd())) {

                RecyclerView rv = createRecyclerView();
                llContainer.addView(rv);
                QuickSearchAdAdapter adapter = new QuickSearchAdAdapter(activity);
                adapter.setEnableFooter(false);
                adapter.setOnItemClick(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (searchActivity!=null)
                            searchActivity.closeSugLayout();
                        return null;
                    }
                });
                rv.setAdapter(adapter);
                adapter.addItems(beanGame.getTopBean().getAd(),true);
                rv.setPadding(0,DensityUtil.dp2px(10),0,0);
            }
        }
    }

}
