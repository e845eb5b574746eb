/*
 * Shows news items for a game detail page as one of two row kinds, chosen by each item's view
 * type. Items that report VIP_TYPE get the game's VIP price block. All other items get a news row
 * with title, view text, date and an optional thumbnail, and tapping that row opens the item's URL
 * in a web page. The VIP row reads the shared `game` field, so it stays unfilled unless `setGame`
 * or the two-argument constructor supplied a game before that row binds.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.DateUtil;
import util.DensityUtil;

import app.account.IndexConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.widget.VipPriceLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameDetailNewsAdapter extends HMBaseAdapter<BeanNews> {

    /**
     * Items whose `getViewType()` returns this value are given the VIP layout in `onCreate`; any
     * other value falls through to the plain news layout.
     */
    public static final int VIEW_TYPE_VIP = 1111;
    public BeanGame game;

    public GameDetailNewsAdapter(Activity context) {
        super(context);
    }

    public GameDetailNewsAdapter(Activity context, BeanGame game) {
        super(context);
        this.game = game;
    }

    @Override
    public int getItemViewType(int position, BeanNews item) {
        return item.getViewType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        HMBaseViewHolder holder;
        if (viewType == VIEW_TYPE_VIP) {
            holder = new VipHolder(inflate(parent, R.layout.item_game_detail_news_vip));
        } else {
            holder = new ViewHolder(inflate(parent, R.layout.item_simple_news));
        }
        return holder;
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.rlItem)
        View rlItem;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tvTitle)
        TextView title;
        @BindView(R.id.tvLook)
        TextView tvLook;
        @BindView(R.id.tvTime)
        TextView time;
        @BindView(R.id.line)
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanNews beanNews = getItem(position);

            title.setText(beanNews.getTitle());
            tvLook.setText(beanNews.getOnclick());
            time.setText(DateUtil.format(beanNews.getNewstime(), DateUtil.DATE_PATTERN));

            RelativeLayout.LayoutParams layoutParams;
            // The time text's right margin leaves room for the thumbnail. With no picture it is
            // just 10dp. With a picture it is the image width plus 10dp: for example a 200px image
            // at density 2 gives 200 + 20 = 220px.
            if (TextUtils.isEmpty(beanNews.getTitlepic())) {
                image.setVisibility(View.GONE);
                layoutParams = (RelativeLayout.LayoutParams) time.getLayoutParams();
                layoutParams.rightMargin = DensityUtil.dp2px(10f);
            } else {
                image.setVisibility(View.VISIBLE);
                ImageLoader.loadRounded(GameDetailNewsAdapter.this.activity, beanNews.getTitlepic(), image, 6.0F,
                        R.drawable.shape_place_holder);
                layoutParams = (RelativeLayout.LayoutParams) time.getLayoutParams();
                layoutParams.rightMargin = image.getLayoutParams().width + DensityUtil.dp2px(10f);
            }
            // The params object is changed in place, so it has to be set back on the view for the
            // new margin to be laid out.
            time.setLayoutParams(layoutParams);

            // Only the first tap in each 500 ms window gets through, so a quick double tap does
            // not open two pages.
            RxView.clicks(rlItem)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            WebViewActivity.startByGameActive(GameDetailNewsAdapter.this.activity, beanNews.getTitleurl(), true, beanNews.getId());
                        }
                    });
        }
    }

    public class VipHolder extends HMBaseViewHolder {

        @BindView(R.id.vipPriceLayout)
        VipPriceLayout vipPriceLayout;
        @BindView(R.id.line)
        View line;

        public VipHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            // With no game the row is left exactly as inflated.
            if (game == null) return;
            // Once the price block has been shown, later rebinds skip the setup. A block that was
            // hidden is checked again on each bind.
            if (vipPriceLayout.getVisibility() == View.VISIBLE) return;

            List<BeanGame.BeanVipPrice> vipPriceShow = game.getVipPrice();
            // A class id of "40" or the global hide-rebate setting hides both the price block and
            // its divider.
            if ("40".equals(game.getClassid()) || IndexConfig.getInstance().isHideRebate()) {
                vipPriceLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                vipPriceLayout.init(game.getVipContent(), vipPriceShow);
                // When the price list is empty, the divider keeps whatever visibility it already
                // had.
                if (vipPriceShow.isEmpty()) return;
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * No refresh is triggered, so a VIP row already bound without a game stays blank until it is
     * bound again.
     */
    public void setGame(BeanGame game) {
        this.game = game;
    }
}
