/*
 * Lists gift cards, and each card's own view type chooses its layout: type 1 is a footer that
 * opens the coupon list for gameId, and any other type is a gift row. A gift row shows the game
 * title and subtitle (hidden when empty), an icon, a description and a GiftCodeButton. When the
 * button reports a received card, the code is copied into the bound card and the row rebinds.
 * Tapping a row opens the gift detail screen with tipXiaoHaoId, and setTipXiaoHaoId redraws every
 * row so each one picks up the new id.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity;
import com.a3733.gamebox.ui.game.CwbGameGiftDetailActivity;
import com.a3733.gamebox.widget.GiftCodeButton;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SearchGiftAdapter extends HMBaseAdapter<BeanCard> {

    /**
     * Read only by the footer; while it is empty, the footer wires no click.
     */
    public String gameId;

    /**
     * Defaults to true with the one-argument constructor; when true, each row reads the class id
     * of the row before it.
     */
    public boolean groupByClass;
    public boolean mine; // 我的礼包
    public String tipXiaoHaoId = null;

    /**
     * When true, rows show the game's picture instead of the card's picture.
     */
    public boolean searchEmpty = false;

    public SearchGiftAdapter(Activity activity) {
        super(activity);
        groupByClass = true;
    }

    public SearchGiftAdapter(Activity activity, boolean groupByClass) {
        super(activity);
        this.groupByClass = groupByClass;
    }

    @Override
    public int getItemViewType(int position, BeanCard item) {
        // The layout is decided by the item and not by its position; a value of 1 means the coupon
        // footer.
        return item.getViewType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new FooterHolder(inflate(parent, R.layout.item_game_gift_coupon));
        } else {
            return new ViewHolder(inflate(parent, R.layout.item_search_gift));
        }
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setMine() {
        this.mine = true;
    }

    public void setSearchEmpty(boolean searchEmpty) {
        this.searchEmpty = searchEmpty;
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tv_sub_title)
        TextView tvSubTitle;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvGiftTitle)
        TextView tvGiftTitle;
        @BindView(R.id.tvDescribe)
        TextView tvDescribe;
        @BindView(R.id.btnGiftCode)
        GiftCodeButton btnGiftCode;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Returns false for class ids "22", "23" and "24" and true for every other id. A null
         * classId makes the string switch throw a NullPointerException.
         */
        public final boolean isStandardClassId(String classId) {
            boolean isStandardClassId = true;
            switch (classId) {
                case "22":
                case "23":
                case "24":
                    isStandardClassId = false;
                    break;
            }
            return isStandardClassId;
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            final BeanCard card = getItem(position);
            if (card == null) return;

            tvGiftTitle.setText(card.getTitle());

            String gameTitle = card.getGame_title();
            tvName.setVisibility(TextUtils.isEmpty(gameTitle) ? View.GONE : View.VISIBLE);
            String gameSubtitle = card.getGame_subtitle();
            tvSubTitle.setVisibility(TextUtils.isEmpty(gameSubtitle) ? View.GONE : View.VISIBLE);
            tvName.setText(gameTitle);
            tvSubTitle.setText(gameSubtitle);
            ImageLoader.load(SearchGiftAdapter.this.activity,
                    searchEmpty ? card.getGame_titlepic() : card.getTitlepic(),
                    ivIcon);
            // When grouping, the previous card's class id must be non-null, because equals is
            // called on it.
            if (position != 0 && groupByClass) {
                String previousClassId = getItem(position - 1).getClassid();
                String classId = card.getClassid();
                if (!previousClassId.equals(classId) && isStandardClassId(previousClassId)) {
                    isStandardClassId(classId);
                }
            }

            // Class "23" cards draw their description in a fixed HTML font colour; other cards use
            // plain text.
            boolean isVip = "23".equals(card.getClassid());
            String qqQun = card.getQqQun();
            // A card with a QQ group shows only its body, and the code button is made INVISIBLE,
            // so it still takes up its space in the layout.
            if (!isEmpty(qqQun)) {
                tvDescribe.setText(card.getCardbody());
                btnGiftCode.setVisibility(View.INVISIBLE);
            } else {
                btnGiftCode.setVisibility(View.VISIBLE);

                if (isEmpty(card.getCardpass())) {
                    tvDescribe.setText(isVip ?
                            Html.fromHtml("<font color=#A16910>" + card.getCardbody() + "</font>") :
                            card.getCardbody());
                } else {
                    tvDescribe.setText(isVip ?
                            Html.fromHtml("<font color=#A16910>" + card.getCardbody() + "</font>") :
                            card.getCardbody());
                    SearchGiftAdapter.this.activity.getString(R.string.gift_bag_code);
                    card.getCardpass();
                }
            }

            // The callback writes the received code into this row's card and rebinds the row at
            // its current adapter position, so the code shows without reloading the list.
            btnGiftCode.init(SearchGiftAdapter.this.activity, new GiftCodeButton.CardCallback() {
                @Override
                public void onCardReceived(BeanCard beanCard) {
                    card.setCardpass(beanCard.getCardpass());
                    notifyItemChanged(getAdapterPosition());
                }
            });
            btnGiftCode.refresh(card);
            btnGiftCode.setTipXiaoHaoId(tipXiaoHaoId);
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            CwbGameGiftDetailActivity.start(SearchGiftAdapter.this.activity,
                                    card.getId(), tipXiaoHaoId);
                        }
                    });
        }
    }

    public class FooterHolder extends HMBaseViewHolder {

        @BindView(R.id.llCouponMore)
        LinearLayout llCouponMore;

        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            // Without a game id there is no coupon list to open, so the click is left unbound.
            if (TextUtils.isEmpty(gameId)) return;

            RxView.clicks(llCouponMore)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            CouponListActivity.start(SearchGiftAdapter.this.activity, gameId);
                        }
                    });
        }

    }

    public void setTipXiaoHaoId(String tipXiaoHaoId) {
        this.tipXiaoHaoId = tipXiaoHaoId;
        // Rebinds all rows, because each row reads tipXiaoHaoId only during onBind.
        notifyDataSetChanged();
    }
}
