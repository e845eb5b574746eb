/*
 * Fetches the logged-in user's downloaded games that have coupons and fills a LinearLayout with a
 * title row plus up to five tappable game cards. loadCoupons, or its alias reloadCoupons, calls
 * the game API. A non-empty result passes through fillCoupons to populateCoupons, which filters
 * the list and builds each card with createCouponItem. An empty list or a failed call hides the
 * layout, and tapping a card opens that game's coupon list.
 */
package com.a3733.gamebox.widget;

import image.ImageLoader;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import app.account.UserManager;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.ActivityRouter;

import cn.luhaoming.libraries.base.BasicActivity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CouponGameHelper {

    /**
     * Returns silently, leaving the layout untouched, when no user is logged in or the layout is
     * null; otherwise the layout only changes inside the async callback.
     */
    public static void loadCoupons(LinearLayout layout, BasicActivity activity) {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }

        if (layout == null) {
            return;
        }

        GameApi.getInstance().getDownloadedGamesWithCoupon(activity, true, new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList jBeanGameList) {
                List<BeanGame> list = jBeanGameList.getData().getList();
                if (list != null && !list.isEmpty()) {
                    fillCoupons(layout, activity, list);
                } else {
                    // A null or empty list hides the whole section, and so does any error code in
                    // onNg.
                    layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                layout.setVisibility(View.GONE);
            }
        });
    }

    public static void reloadCoupons(LinearLayout layout, BasicActivity activity) {
        loadCoupons(layout, activity);
    }

    public static void fillCoupons(LinearLayout layout, BasicActivity activity, List<BeanGame> list) {
        populateCoupons(layout, activity, list);
    }

    /**
     * A game qualifies only if it is flagged as having coupons and its count is above zero. The
     * loop stops once five are collected, so later entries are never checked. When none qualify,
     * it returns before touching the layout, which keeps its previous visibility and children.
     */
    public static void populateCoupons(LinearLayout layout, BasicActivity activity, List<BeanGame> list) {
        // at most five games that still have unclaimed coupons
        List<BeanGame> gameList = new ArrayList<>();
        for (BeanGame game : list) {
            if (game.isHasCoupon() && game.getCouponNum() > 0) {
                gameList.add(game);
            }
            if (gameList.size() >= 5) {
                break;
            }
        }

        if (gameList.size() == 0) return;

        layout.setVisibility(View.VISIBLE);
        // Clearing first keeps a reload from stacking a second title and set of cards on top of
        // the old ones.
        layout.removeAllViews();
        View couponTitle = View.inflate(activity, R.layout.item_coupon_all_horizontal_tip, null);
        layout.addView(couponTitle);
        for (int i = 0; i < gameList.size(); i++) {
            layout.addView(createCouponItem(activity, gameList.get(i), i, gameList.size()));
        }
    }

    /**
     * Width is a quarter of the screen minus 30dp: on a 1080px screen at density 3 that is (1080 -
     * 90) / 4 = 247px. Only the first card gets a 3dp left margin and only the last a 15dp right
     * margin; a lone card matches position 0 first, so it gets 3dp left and no right margin.
     */
    public static View createCouponItem(BasicActivity activity, BeanGame game, int position, int size) {
        View view = View.inflate(activity, R.layout.item_coupon_all_horizontal, null);
        ImageView ivGameIcon = view.findViewById(R.id.ivGameIcon);
        TextView tvGameName = view.findViewById(R.id.tvGameName);
        TextView tvGameCoupon = view.findViewById(R.id.tvGameCoupon);
        ImageLoader.loadRounded(activity, game.getTitlepic(), ivGameIcon, 6f, R.drawable.shape_place_holder);

        tvGameName.setText(game.getTitle());
        // Only the count sits inside the red font tag, so Html.fromHtml colours the number and
        // leaves the trailing text plain.
        String num = "<font color=#FF0000> " + game.getCouponNum() + "</font>" + "张未领取";
        tvGameCoupon.setText(Html.fromHtml("" + num));
        final int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int itemWidth = (screenWidth - DensityUtil.dp2px(30f)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            params.leftMargin = DensityUtil.dp2px(3);
            params.rightMargin = DensityUtil.dp2px(0);
        } else if (position == size - 1) {
            params.leftMargin = DensityUtil.dp2px(0);
            params.rightMargin = DensityUtil.dp2px(15);
        } else {
            params.leftMargin = DensityUtil.dp2px(0);
            params.rightMargin = DensityUtil.dp2px(0);
        }

        view.setLayoutParams(params);

        // throttleFirst keeps only the first click in each 1000 ms window, so a double tap opens
        // the coupon list once.
        RxView.clicks(view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ActivityRouter.openCouponList(activity, game);
            }
        });

        return view;
    }

}
