/*
 * Lists games that award gold coins, plus recent-download rows, choosing the row type from each
 * BeanGame's getViewType: 7 gives a RecentDlHolder and every other value the standard game row.
 * Game rows load the icon, set up the download button, fill in discount, tags, type and size,
 * summary and gold reward, and open the game detail screen on a throttled tap once the user is
 * logged in. When a row's download info reports state 2, the game's id and package name are added
 * to DataStrategy.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.DataStrategy;
import app.account.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameTagBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.RecentDlSwitcher;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MakeGoldAdapter extends HMBaseAdapter<BeanGame> {

    public MakeGoldAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        HMBaseViewHolder holder;
        switch (viewType) {
            case 7:
                holder = new RecentDlHolder(inflate(parent, R.layout.item_index_recent_dl));
                break;
            // default falls through to case 0, so any unrecognised type renders as a standard game
            // row.
            default:
            case 0:
                holder = new Holder(inflate(parent, R.layout.item_index_make_gold));
                break;
        }
        return holder;
    }

    /**
     * Standard game row: binds one BeanGame into the icon, download button and text views, and
     * handles its tap.
     */
    public class Holder extends HMBaseViewHolder {

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;
        @BindView(R.id.tvGold)
        TextView tvGold;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);

            ImageLoader.load(activity, item.getTitlepic(), ivGameIcon);

            downloadButton.init(activity, item, true);
            // Called with each download-info change for this game; only a non-null info in state 2
            // records the game.
            downloadButton.setExternalListener(new DownloadButton.DownloadInfoListener() {
                @Override
                public void onDownloadInfoChanged(DownloadInfo downloadInfo) {
                    if (downloadInfo != null) {
                        if (2 == downloadInfo.getState()) {
                            // Long.parseLong throws NumberFormatException when the game id is not
                            // a plain number.
                            DataStrategy.getInstance().add(Long.parseLong(item.getId()), item.getPackageName());
                        }
                    }
                }
            });

            String str = item.getDiscount();
            if (isEmpty(str)) {
                // INVISIBLE rather than GONE keeps the discount's space, so the row layout does
                // not shift between games.
                tvDiscount.setVisibility(View.INVISIBLE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(str);
            }

            GameTagBinder.bind(tvTitle, ivIconTag, item);

            // An empty type string shows only the size; otherwise both are joined, for example
            // "RPG" and "120MB" give "RPG | 120MB".
            str = item.getTypeStr(2);
            if (isEmpty(str)) {
                tvOtherInfo.setText(item.getSizeA());
            } else {
                tvOtherInfo.setText(String.format("%s | %s", str, item.getSizeA()));
            }

            tvBriefContent.setText(item.getSmalltext());

            // For example, an add-gold value of 50 gives "+50" followed by the gold_coins string;
            // %d needs getAddGold to return an integer type, otherwise format throws.
            str = String.format("+%d%s", item.getAddGold(), activity.getString(R.string.gold_coins));
            tvGold.setText(str);

            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Taps do nothing for a game with an empty id or with class id "102".
                            if (isEmpty(item.getId()) || "102".equals(item.getClassid())) {
                                return;
                            }
                            // Logged-out users are sent to the login screen instead of the detail
                            // page.
                            if (!UserManager.getInstance().isLoggedIn()) {
                                LoginActivity.startForResult(activity);
                                return;
                            }
                            // The discount view is passed only while it is actually shown on
                            // screen, otherwise null.
                            GameDetailActivity.start(activity, item, ivGameIcon, null, tvDiscount.isShown() ? tvDiscount : null, null);
                        }
                    });
        }
    }

    /**
     * Row that shows a game's recent-download data in a RecentDlSwitcher.
     */
    public class RecentDlHolder extends HMBaseViewHolder {

        @BindView(R.id.recentDlSwitcher)
        RecentDlSwitcher recentDlSwitcher;

        public RecentDlHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once when the holder is built, because the same switcher is reused across binds.
            recentDlSwitcher.setGoleMode(true);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);

            recentDlSwitcher.init(activity, item.getRecentDl());
        }
    }

    /**
     * Feeds onCreate; 7 selects the recent-download row and any other value selects the standard
     * row.
     */
    @Override
    public int getItemViewType(int position, BeanGame item) {
        return item.getViewType();
    }
}
