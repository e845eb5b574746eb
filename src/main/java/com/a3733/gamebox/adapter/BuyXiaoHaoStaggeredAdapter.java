/*
 * Binds account trade listings into a staggered two-column grid. Each card sizes its cover image
 * from the listing's image dimensions, keeping the aspect ratio between 9:16 and 2:1 and using
 * 15:9 when none are given. Wide images also push the text block below them. The card shows the
 * game icon and name, the listing title, the price with a smaller currency sign, and the recharge
 * amount. A tap opens AccountSaleDetailActivity for the listing, and the current screen is
 * finished when it is itself that activity.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.ui.xiaohao.AccountSaleDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BuyXiaoHaoStaggeredAdapter extends HMBaseAdapter<BeanXiaoHaoTrade> {

    private boolean trumpetIndexCheck;

    public BuyXiaoHaoStaggeredAdapter(Activity context, boolean trumpetIndexCheck) {
        super(context);
        // trumpetIndexCheck is set here but is not read anywhere in this class.
        this.trumpetIndexCheck = trumpetIndexCheck;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_xiaohao_buy_staggered));
    }

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivImgPic)
        ImageView ivImgPic;
        @BindView(R.id.ivPlay)
        ImageView ivPlay;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvDescribe)
        TextView tvDescribe;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvRealRecharge)
        TextView tvRealRecharge;
        @BindView(R.id.llContent)
        LinearLayout llContent;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Does nothing unless both dimensions are positive. Worked example: on a 1080 px screen
         * with dp2px(5) = 15, the width is 525; a 1500x900 image gives ratio 1.667 and height 315,
         * and a 300x1000 image is clamped to 0.5625 and gives height 933.
         */
        private void updateImageSize(int width, int height) {
            if (width > 0 && height > 0 && ivImgPic != null) {
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

                // 半屏宽度减去5dp的间距
                int targetWidth = screenWidth / 2 - DensityUtil.dp2px(5f);

                double ratio = width / (double) height;
                // Clamping bounds the height between half the width (ratio 2) and 16/9 of the
                // width (ratio 9/16).
                if (ratio > 2f) {
                    ratio = 2f;
                } else if (ratio < 9f / 16f) {
                    ratio = 9f / 16f;
                }

                double scale = targetWidth / ratio;
                ivImgPic.getLayoutParams().width = targetWidth;
                // The int cast truncates toward zero, so 525 / 1.667 gives 315.
                int targetHeight = (int) scale;
                ivImgPic.getLayoutParams().height = targetHeight;
                ivImgPic.requestLayout();

                if (llContent == null)
                    return;

                // The cast requires llContent's parent to be a ConstraintLayout, or a
                // ClassCastException is thrown.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) llContent.getLayoutParams();
                // At a ratio of 13/9 (about 1.44) or more, llContent gets a top margin equal to
                // the image height; narrower images get no margin.
                if (ratio >= 13d / 9d) {
                    lp.setMargins(0, targetHeight, 0, 0);
                } else {
                    lp.setMargins(0, 0, 0, 0);
                }
                llContent.setLayoutParams(lp);
            }
        }


        @Override
        public void onBind(int position) {
            BeanXiaoHaoTrade item = getItem(position);
            if (item != null) {
                List<String> imagesList = item.getImages();
                String videoUrl = item.getVideoUrl();
                String describe = item.getTitle();
                float price = item.getPrice();
                int rebate = item.getGoldNum();

                String imageUrl = "";
                // Only the first image is used; an empty list leaves imageUrl empty, so both the
                // sizing and the loading are skipped.
                if (!imagesList.isEmpty()) {
                    imageUrl = imagesList.get(0);
                }
                if (!isEmpty(imageUrl)) {
                    // The 15x9 default gives ratio 1.667, which is above 13/9, so cards without
                    // image info also get the top margin.
                    int width = 15;
                    int height = 9;
                    if (item.getImageInfo() != null && item.getImageInfo().getWidth() > 0
                            && item.getImageInfo().getHeight() > 0) {
                        width = item.getImageInfo().getWidth();
                        height = item.getImageInfo().getHeight();
                    }
                    updateImageSize(width, height);
                    ImageLoader.load(activity, imageUrl, 95, ivImgPic,
                            R.drawable.shape_place_holder_black80);
                }
                // The play icon is visible only when a video URL is present.
                ivPlay.setVisibility(isEmpty(videoUrl) ? View.GONE : View.VISIBLE);

                BeanGame game = item.getGame();
                if (game != null) {
                    String gameIcon = game.getTitlepic();
                    String gameTitle = game.getTitle();
                    ImageLoader.loadRounded(activity, gameIcon, ivGameIcon, 5f, R.drawable.shape_place_holder);
                    // The main title is preferred when present, but the visibility check below
                    // uses gameTitle.
                    if (TextUtils.isEmpty(game.getMainTitle())) {
                        tvGameName.setText(gameTitle);
                    } else {
                        tvGameName.setText(game.getMainTitle());
                    }
                    tvGameName.setVisibility(isEmpty(gameTitle) ? View.GONE : View.VISIBLE);
                }
                tvDescribe.setText(describe);
                tvDescribe.setVisibility(isEmpty(describe) ? View.GONE : View.VISIBLE);


                // The price is appended to the fullwidth yen sign U+FFE5, so 30.0f gives "￥30.0".
                String oldPrice = "\uffe5" + price;
                SpannableString spannableString = new SpannableString(oldPrice);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.sp2px(12f));
                // Span 0..1 covers only the currency sign, which is drawn at 12 sp.
                spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvPrice.setText(spannableString);
                // A price of exactly 0 hides the price text.
                tvPrice.setVisibility(price == 0 ? View.GONE : View.VISIBLE);


                tvRealRecharge.setText(String.format(activity.getString(R.string.real_recharge_amount), item.getPaySum()));
            }


            // Clicks are throttled to one per 500 ms, and the handler uses the item captured in
            // this bind.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            AccountSaleDetailActivity.startByTrade(activity, item);
                            // When this screen is already AccountSaleDetailActivity, it is
                            // finished after the new detail page starts, so the new page replaces
                            // it.
                            if (activity instanceof AccountSaleDetailActivity) {
                                activity.finish();
                            }
                        }
                    });
        }

    }


}
