/*
 * Shows rebate activity groups: each row gives a group title and a container filled with one
 * hand-built sub-view per child BeanNews. A sub-view shows a title, an info line, a validity
 * period and a grant button. The child's apply type sets the button's colours, label and tap
 * action, and the `ended` flag given at construction makes the info line show an ended label. The
 * button can open a web page, claim the rebate through GameApi, start an application screen (login
 * required) or open chat. Tapping the sub-view's body opens a web page that may carry an action
 * button. `claimFanli` shows a loading dialog until the request returns, and on success toasts the
 * server message and opens the user's rebate list.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DateUtil;
import util.DensityUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.ChatManager;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.ui.mine.RebateApplyActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.etc.WebViewButtonActivity;
import com.a3733.gamebox.ui.fanli.MyFanliActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GameDetailNewsFanliAdapter extends HMBaseAdapter<BeanNews> {

    /**
     * Set only in the constructor, so every sub-view of this adapter shows the ended label in
     * place of prize info.
     */
    public boolean ended;
    public BeanGame game;

    public GameDetailNewsFanliAdapter(Activity context, BeanGame game) {
        this(context, game, false);
    }

    public GameDetailNewsFanliAdapter(Activity context, BeanGame game, boolean ended) {
        super(context);
        this.game = game;
        this.ended = ended;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_game_detail_news_fanli));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.layoutContainer)
        LinearLayout layoutContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("CheckResult")
        public final View createItemView(Context context, BeanNews beanNews) {
            View itemView = View.inflate(context, R.layout.item_game_detail_news_fanli_item, null);
            View rlItem = itemView.findViewById(R.id.rlItem);
            View llContent = itemView.findViewById(R.id.llContent);
            TextView tvTitle = itemView.findViewById(R.id.tvTitle);
            TextView tvInfo = itemView.findViewById(R.id.tvInfo);
            TextView tvTime = itemView.findViewById(R.id.tvTime);
            TextView tvGrant = itemView.findViewById(R.id.tvGrant);

            tvTitle.setText(beanNews.getTitle());
            // The info line follows an order: the ended label first, then prize info when present,
            // otherwise the line is hidden.
            if (ended) {
                tvInfo.setText(R.string.has_ended);
                tvInfo.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(beanNews.getPrizesInfo())) {
                tvInfo.setVisibility(View.VISIBLE);
                // The prize text is put into a string resource through `String.format`, and the
                // result is rendered as HTML so markup in the resource or the value takes effect.
                tvInfo.setText(Html.fromHtml(String.format(context.getString(R.string.available_placeholder), beanNews.getPrizesInfo())));
            } else {
                tvInfo.setVisibility(View.GONE);
            }

            // A time type of 1 means no date range. Any other value shows "start - end", both
            // formatted with the same date pattern.
            if (beanNews.getTimeType() == 1) {
                tvTime.setText(R.string.long_term_effectiveness);
            } else {
                tvTime.setText(DateUtil.format(beanNews.getStartTime(), DateUtil.DATE_PATTERN) + " - "
                        + DateUtil.format(beanNews.getEndTime(), DateUtil.DATE_PATTERN));
            }

            // Only apply type 1 gets the grey style. A missing apply type and every other type get
            // the green outlined style.
            if (beanNews.getApplyType() != null && beanNews.getApplyType().getType() == 1) {
                tvGrant.setTextColor(0xFF797979);
                tvGrant.setBackgroundResource(R.drawable.shape_gray_radius15);
            } else {
                tvGrant.setTextColor(GameDetailNewsFanliAdapter.this.activity.getResources().getColor(R.color.green_normal));
                tvGrant.setBackgroundResource(R.drawable.shape_green_radius15_stroke);
            }
            // The label is replaced only when the server sends a non-empty type string; otherwise
            // the layout's default text stays.
            if (beanNews.getApplyType() != null && !isEmpty(beanNews.getApplyType().getTypeStr())) {
                tvGrant.setText(beanNews.getApplyType().getTypeStr());
            }

            // Posting defers the check until after layout, when `getLineCount` reports real lines.
            // A title that wraps while the info line is visible gets a 100dp-high content area.
            tvTitle.post(new Runnable() {
                @Override
                public void run() {
                    if (tvTitle.getLineCount() > 1 && tvInfo.getVisibility() == View.VISIBLE) {
                        llContent.getLayoutParams().height = DensityUtil.dp2px(100);
                        llContent.requestLayout();
                    }
                }
            });

            RxView.clicks(tvGrant)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object aVoid) {
                            // Without an apply type the button does nothing, though its style
                            // already fell back to green.
                            if (beanNews.getApplyType() == null) {
                                return;
                            }
                            int type = beanNews.getApplyType().getType();
                            // Type 1 opens the activity page, 2 claims, and 4 applies. Every other
                            // value, including 3, opens chat.
                            switch (type) {
                                case 1:
                                    WebViewActivity.startByGameActive(GameDetailNewsFanliAdapter.this.activity, beanNews.getTitleurl(),
                                            true, beanNews.getId());
                                    break;

                                case 2: // 领取
                                    claimFanli(beanNews);
                                    break;

                                case 4: // 申请
                                    // A logged-out user is sent to login, and the application
                                    // screen is not opened in the same tap.
                                    if (!UserManager.getInstance().isLoggedIn()) {
                                        LoginActivity.startForResult(GameDetailNewsFanliAdapter.this.activity);
                                        return;
                                    }
                                    // The last argument is false only when the recharge type is 10
                                    // and true for any other value.
                                    RebateApplyActivity.Companion.start(GameDetailNewsFanliAdapter.this.activity, beanNews.getId(),
                                            beanNews.getGameId(), beanNews.getRechargeType() == 10 ? false : true);
                                    break;

                                default:
                                    // The chat title is "gameTitle_newsTitle" when a game is set,
                                    // e.g. "A" and "B" give "A_B", or just the news title when no
                                    // game is set.
                                    ChatManager.open(GameDetailNewsFanliAdapter.this.activity, beanNews.getTitleurl(),
                                            (game != null ? (game.getTitle() + "_") : "")
                                                    + beanNews.getTitle());
                                    break;
                            }
                        }
                    });

            RxView.clicks(rlItem)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            String gameName = (game != null ? (game.getTitle() + "_") : "")
                                    + beanNews.getTitle();
                            // The page's button is shown only for apply types other than 1 and 2.
                            // For example, type 4 gives true, while a missing apply type gives
                            // false.
                            boolean showBtn = beanNews.getApplyType() != null && beanNews.getApplyType().getType() != 1 &&
                                    beanNews.getApplyType().getType() != 2;
                            WebViewButtonActivity.startByGameActive(GameDetailNewsFanliAdapter.this.activity, beanNews.getTitleurl(), true,
                                    beanNews.getId(), gameName, showBtn, beanNews,
                                    (game != null ? (game.getTitle() + "_") : "") + beanNews.getTitle());
                        }
                    });

            return itemView;
        }

        @Override
        public void onBind(int position) {
            BeanNews beanNews = getItem(position);
            tvTitle.setText(beanNews.getTitle());

            // Holders are recycled, so old sub-views are cleared first; without this each rebind
            // would append another set.
            layoutContainer.removeAllViews();
            // A null or empty child list leaves the container empty and shows only the group
            // title.
            if (beanNews.getBeanNewsList() != null && beanNews.getBeanNewsList().size() > 0) {
                for (BeanNews news : beanNews.getBeanNewsList()) {
                    layoutContainer.addView(createItemView(GameDetailNewsFanliAdapter.this.activity, news));
                }
            }
        }
    }

    /**
     * A null item returns before any dialog is shown, so no dialog is left open.
     */
    public final void claimFanli(final BeanNews beanNews) {
        if (beanNews == null) {
            return;
        }

        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().obtainRebateAward(activity, beanNews.getId(), new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int code, String msg) {
                // On failure nothing besides closing the dialog happens; no message is shown here.
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onOk(JBeanBase result) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(GameDetailNewsFanliAdapter.this.activity, result.getMsg());
                MyFanliActivity.start(GameDetailNewsFanliAdapter.this.activity);
            }
        });
    }
}
