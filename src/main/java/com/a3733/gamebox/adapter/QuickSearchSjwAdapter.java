/*
 * Shows quick search results for one search screen and uses the same row layout for every item.
 * Position 0 is bound as a game entry with its icon, and a tap opens that game's detail screen
 * with the icon view passed along. Every later position is bound as a keyword row that hides the
 * icon, shows a search glyph, and on tap searches the game's title on the host screen.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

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
import com.a3733.gamebox.sjw.tabfragment.childfragment.SearchSjwActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class QuickSearchSjwAdapter extends HMBaseAdapter<BeanGame> {
    public SearchSjwActivity searchActivity;

    /**
     * View type given only to position 0; onCreate maps it to ViewHolder and any other type to
     * SimpleViewHolder, though both inflate the same layout.
     */
    public static final int TYPE_TOP = 1;

    public QuickSearchSjwAdapter(SearchSjwActivity act) {
        super(act);
        showFooter = false;
        searchActivity = act;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int i) {
        if (TYPE_TOP == i)
            return new ViewHolder(inflate(parent, R.layout.item_quick_search_result));
        return new SimpleViewHolder(inflate(parent, R.layout.item_quick_search_result));
    }

    @Override
    public int getItemViewType(int position, BeanGame beanGame) {
        if (position==0)
            return TYPE_TOP;
        return super.getItemViewType(position, beanGame);
    }

    public class SimpleViewHolder extends HMBaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDescribe)
        TextView tvDescribe;

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.icSearch)
        ImageView icSearch;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final BeanGame game = getItem(position);
            // Both holders share one layout, so each holder sets for itself which of the two
            // images is visible instead of relying on the layout's own setting.
            icSearch.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
            tvTitle.setText(game.getTitle());
            // Only the first tap in each 500 ms window is handled, so a double tap runs the search
            // once.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            searchActivity.searchKeyword(game.getTitle());
                        }
                    });
        }
    }

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDescribe)
        TextView tvDescribe;

        @BindView(R.id.icSearch)
        ImageView icSearch;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final BeanGame game = getItem(position);
            tvTitle.setText(game.getTitle());
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The icon view is handed to the detail screen together with the game.
                            GameDetailActivity.start(activity, game, ivIcon);
                        }
                    });
            // The icon is loaded from getTitlepic and shown while the search glyph is hidden,
            // which is the reverse of the keyword rows.
            ImageLoader.load(activity, game.getTitlepic(), ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
            icSearch.setVisibility(View.GONE);
        }
    }

}
