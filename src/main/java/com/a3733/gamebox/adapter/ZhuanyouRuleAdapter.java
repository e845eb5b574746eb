/*
 * Shows a paged list of JBeanZhuanyouRule options under a balance row, and lets the user pick an
 * option for the game set with setSubmit. addItem builds the list: page 1 starts with a synthetic
 * header bean of type VIEW_TYPE_POINT. onCreate gives that type a PointHolder and every other type
 * a SelectHolder. The holders share adapter state: pointsText holds the balance as a numeric
 * string, describeText the tips and submitGame the target game. setData, setDescribe and setSubmit
 * must come before rows bind, since SelectHolder parses pointsText and its click handler reads
 * submitGame.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import util.DialogUtil;
import util.PackageUtils;
import util.ToastUtil;

import app.api.ApiCallback;
import app.api.ApiPaths;
import app.api.GameApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanZhuanyouMyBalance;
import com.a3733.gamebox.bean.JBeanZhuanyouRule;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.zhuanyou.ZhuanyouSubmitActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ZhuanyouRuleAdapter extends HMBaseAdapter<JBeanZhuanyouRule.DataBean.ListBean> {

    /**
     * View type carried by the header bean; every other view type is bound as a rule option.
     */
    public static final int VIEW_TYPE_POINT = 1;

    /**
     * Tips text for the header; when it is empty the header shows the travel_tips string instead.
     */
    public String describeText;
    /**
     * Current balance as text. Option rows parse it with Integer.parseInt, so it must hold a whole
     * number such as "250".
     */
    public String pointsText;
    /**
     * Game that option rows check for installation and submit against; set through setSubmit.
     */
    public BeanGame submitGame;

    public ZhuanyouRuleAdapter(Activity context) {
        super(context);
        // Turns off the inherited showFooter flag for this list.
        showFooter = false;
    }

    @Override
    public int getItemViewType(int position, JBeanZhuanyouRule.DataBean.ListBean item) {
        // The view type comes from each bean, which is how the header bean added by addItem gets
        // its own layout.
        return item.getViewType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_POINT) {
            return new PointHolder(inflate(parent, R.layout.item_trans_game_select_point));
        } else {
            return new SelectHolder(inflate(parent, R.layout.item_trans_game_select_mode_way));
        }
    }

    /**
     * Header row showing the balance and tips, with a link to the explanation page and a button
     * that refreshes the balance.
     */
    public class PointHolder extends HMBaseViewHolder {

        @BindView(R.id.tvPoint)
        TextView tvPoint;
        @BindView(R.id.tvPointDetail)
        TextView tvPointDetail;
        @BindView(R.id.tvRefreshZYD)
        View tvRefreshZYD;
        @BindView(R.id.tvTips)
        TextView tvTips;

        public PointHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            // Without a balance the row stays unbound and no click handlers are attached.
            if (pointsText == null) {
                return;
            }

            String balance = pointsText;
            String tipsPrinted = activity.getString(R.string.travel_tips);

            tvPoint.setText(balance);
            tvTips.setText(isEmpty(describeText) ? tipsPrinted : describeText);

            // Opens the explanation page in WebViewActivity, at most once per 500 ms.
            RxView.clicks(tvPointDetail)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            WebViewActivity.start(activity, ApiPaths.H5Urls.zyExplainUrl());
                        }
                    });

            RxView.clicks(tvRefreshZYD)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Clearing first restarts any spin still running from an earlier tap.
                            tvRefreshZYD.clearAnimation();
                            // Spins the icon about its own center, one full turn per 500 ms at
                            // even speed, repeating until a response clears it.
                            Animation animation = new RotateAnimation(0f, 360f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            animation.setDuration(500);
                            animation.setRepeatCount(Animation.INFINITE);
                            animation.setRepeatMode(Animation.RESTART);
                            animation.setInterpolator(new LinearInterpolator());
                            tvRefreshZYD.startAnimation(animation);

                            GameApi.getInstance().getZhuanyouBalance(activity, true, new ApiCallback<JBeanZhuanyouMyBalance>() {
                                @Override
                                public void onOk(JBeanZhuanyouMyBalance jBeanZhuanyouMyBalance) {
                                    // Both outcomes stop the spin; on success the new balance is
                                    // stored as text, so bal 1200 becomes "1200".
                                    tvRefreshZYD.clearAnimation();
                                    JBeanZhuanyouMyBalance.DataBean data = jBeanZhuanyouMyBalance.getData();
                                    if (data != null) {
                                        int bal = data.getBal();
                                        pointsText = String.valueOf(bal);
                                        tvPoint.setText(pointsText == null ? "" : pointsText);
                                        ToastUtil.show(activity, activity.getString(R.string.refreshed));
                                        // Rebinding every row makes option rows compare their cost
                                        // against the new balance.
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onNg(int code, String msg) {
                                    // On failure only the spin stops; the balance and the rows
                                    // stay as they were.
                                    tvRefreshZYD.clearAnimation();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Row for one rule option, showing its cost, reward and condition, and offering to apply when
     * the balance covers the cost.
     */
    public class SelectHolder extends HMBaseViewHolder {

        @BindView(R.id.tvTransFormPoint)
        TextView tvTransFormPoint;
        @BindView(R.id.tvEncourageMent)
        TextView tvEncourageMent;
        @BindView(R.id.tvCondition)
        TextView tvCondition;
        @BindView(R.id.tvApplyFor)
        TextView tvApplyFor;

        public SelectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final JBeanZhuanyouRule.DataBean.ListBean item = getItem(position);
            if (item != null) {
                final String zyd = item.getZydStr();        // 转游点
                final String coupon = item.getContent();
                final String rmb = item.getRmbStr();

                // Each text is filled from a format string resource, and only when its value is
                // non-null.
                if (zyd != null) {
                    tvTransFormPoint.setText(String.format(activity.getString(R.string.consume_transit_points), zyd));
                }

                if (coupon != null) {
                    tvEncourageMent.setText(String.format(activity.getString(R.string.reward), coupon));
                }

                if (rmb != null) {
                    tvCondition.setText(String.format(activity.getString(R.string.condition), rmb));
                }

                // Affordability decides how the button looks. With pointsText "300", an option
                // costing 200 gets the active background and one costing 500 gets the inactive
                // one.
                int balance = Integer.parseInt(pointsText);
                if (balance >= item.getZyd()) {
                    tvApplyFor.setBackgroundResource(R.drawable.shape_game_way_mode_point_appley_for);
                    itemView.setClickable(true);
                } else {
                    tvApplyFor.setBackgroundResource(R.drawable.shape_game_way_mode_point_appley_for_unclick);
                    itemView.setClickable(false);
                }

                // Taps are throttled to one per 500 ms; the checks run at tap time, so they use
                // the balance and submitGame as they stand then.
                RxView.clicks(itemView)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // A game with no H5 url that is not installed goes no further
                                // here; the dialog offers GameDetailActivity so the user can
                                // download it.
                                if (TextUtils.isEmpty(submitGame.getH5Url()) &&
                                        !PackageUtils.isInstalled(activity, submitGame.getPackageName())) {
                                    DialogUtil.show(activity, null,
                                            activity.getString(R.string.the_game_is_not_currently_installed), activity.getString(R.string.go_to_download),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    GameDetailActivity.start(activity, submitGame);
                                                }
                                            }, null, null, true);
                                    return;
                                }

                                // The balance is parsed again because a refresh may have changed
                                // pointsText since this row was bound.
                                int balance = Integer.parseInt(pointsText);
                                if (balance >= item.getZyd()) {
                                    // Submission opens only after the user confirms a notice
                                    // dialog, and it passes both submitGame and the chosen option.
                                    DialogUtil.showMessage(activity, null, activity.getString(R.string.each_game_can_only_apply_for_one_tour),
                                            new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ZhuanyouSubmitActivity.start(activity, submitGame, item);
                                        }
                                    });
                                } else {
                                    ToastUtil.show(activity, activity.getString(R.string.insufficient_travel_points));
                                }
                            }
                        });
            }
        }
    }

    /**
     * Sets the game that every option row's click checks and submission use.
     */
    public void setSubmit(BeanGame game) {
        this.submitGame = game;
    }

    /**
     * Page 1 replaces the list with the header followed by the new options; later pages append.
     * For example, page 1 with 5 options gives 6 items, then page 2 with 5 more gives 11. The list
     * must not be null, since addAll reads it.
     */
    public void addItem(List<JBeanZhuanyouRule.DataBean.ListBean> list, int pageIndex) {
        if (pageIndex == 1) {
            // the first page starts with the balance header item
            items.clear();
            JBeanZhuanyouRule.DataBean.ListBean bean = new JBeanZhuanyouRule.DataBean.ListBean();
            bean.setViewType(VIEW_TYPE_POINT);
            items.add(bean);
        }

        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Stores the balance text that option rows parse; it does not rebind rows by itself.
     */
    public void setData(String text) {
        this.pointsText = text;
    }

    /**
     * Stores the header tips text; like setData, it takes effect on the next bind.
     */
    public void setDescribe(String describe) {
        this.describeText = describe;
    }
}
