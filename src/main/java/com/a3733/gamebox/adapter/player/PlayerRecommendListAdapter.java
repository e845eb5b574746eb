/*
 * Binds recommendation posts from other players into rows that show the author, the post text, and
 * optionally the recommended game. A static list of post ids records which posts the user has
 * opened. onBind reads that list to grey out text already seen, and the click handlers add to it
 * through markItemSeen when a detail screen is opened. In game mode (setIsFromGame(true)) the
 * per-row game card is hidden, and every post opens with the single game given to setGame.
 * Otherwise each row shows and links its own game.
 */
package com.a3733.gamebox.adapter.player;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import userview.UserViewUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;
import app.promo.GameTagBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.player.RecommendDetailActivity;
import com.a3733.gamebox.widget.EmojiTextView;
import com.a3733.gamebox.widget.ExpIcon;
import com.a3733.gamebox.widget.RichIcon;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayerRecommendListAdapter extends HMBaseAdapter<JBeanPlayerRecommendList.DataBean.DataList> {

    /**
     * When true, rows belong to one game's page: the game card is hidden and the detail screen
     * gets the adapter's game instead of the item's.
     */
    public boolean isFromGame;
    /**
     * Used only in game mode, and must be set through setGame before taps on a row do anything.
     */
    public BeanGame game;
    /**
     * Static, so it is shared by every adapter instance and lasts for the life of the process.
     * Nothing here saves it, so it starts empty again in a new process.
     */
    public static List<Integer> seenIds = new ArrayList<>();

    public PlayerRecommendListAdapter(Activity activity) {
        super(activity);
        isFromGame = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new Holder(inflate(parent, R.layout.item_player_recommend));
    }

    public void setIsFromGame(boolean fromGame) {
        isFromGame = fromGame;
    }

    public class Holder extends HMBaseViewHolder {

        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;

        @BindView(R.id.ivUserAvatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tvUserNickname)
        TextView tvUserNickname;
        @BindView(R.id.ivSvip)
        View ivSvip;
        @BindView(R.id.expIcon)
        ExpIcon expIcon;
        @BindView(R.id.richIcon)
        RichIcon richIcon;

        @BindView(R.id.tvContent)
        EmojiTextView tvContent;
        @BindView(R.id.llItem)
        LinearLayout llItem;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;

        @BindView(R.id.tvDiscount)
        TextView tvDiscount;

        @BindView(R.id.layoutItem)
        FrameLayout layoutItem;

        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;

        @BindView(R.id.layoutBtn)
        LinearLayout layoutBtn;
        @BindView(R.id.ivTuijian)
        ImageView ivTuijian;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 标记评论已读
         */
        public final void markItemSeen(int id, TextView tvContent) {
            if (seenIds.indexOf(id) == -1) {
                seenIds.add(id);
            }
            //设置文字颜色
            tvContent.setTextColor(activity.getResources().getColor(R.color.gray120));
        }

        /**
         * An empty list returns false; otherwise the id counts as seen if it occurs anywhere in
         * the shared list.
         */
        public final boolean isItemSeen(int id) {
            return seenIds != null && seenIds.size() > 0 && seenIds.indexOf(id) > -1;
        }

        @Override
        public void onBind(int position) {
            JBeanPlayerRecommendList.DataBean.DataList item = getItem(position);
            if (item == null) {
                return;
            }
            UserViewUtil.bindUserInfo(activity, item.getUser(), ivUserAvatar, tvUserNickname, ivSvip,
                    expIcon, richIcon);

            tvContent.setText(UserViewUtil.formatContent(activity, item.getContent()));

            //根据点击过的id改变该文字样式
            if (isItemSeen(item.getId())) {
                tvContent.setTextColor(activity.getResources().getColor(R.color.gray120));
            } else {
                tvContent.setTextColor(activity.getResources().getColor(R.color.black));
            }

            // Game mode binds only the post's click; the game card, download button and
            // game-detail click are not bound at all in this branch.
            if (isFromGame) {
                layoutItem.setVisibility(View.GONE);

                RxView.clicks(llItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {


                        // Until setGame has run, taps on a post in game mode are ignored and the
                        // post is not marked as seen.
                        if (game == null) {
                            return;
                        }
                        // The detail screen is opened before the post is marked seen, so the grey
                        // text change applies to this row after the launch call.
                        RecommendDetailActivity.start(activity, item.getId(), item.getUser(), game);
                        markItemSeen(item.getId(), tvContent);
                    }
                });

            } else {
                layoutItem.setVisibility(View.VISIBLE);

                // The two trailing arguments, true and 1, are used only by this list's call; the
                // recommendation history list in this package calls the shorter form.
                GameItemBinder.bind(activity, item.getGame(), ivGameIcon, tvTitle, null,
                        tvBriefContent, layoutTag, tvOtherInfo, tvDiscount, ivTuijian, null, true, 1);
                // Runs after the game binder so that the title and subtitle come from
                // GameTagBinder's handling of the same game.
                GameTagBinder.bindTitle(tvTitle, tvSubTitle, item.getGame());

                layoutItem.setBackgroundResource(R.drawable.shape_fuli_fanli_bg_grey);
                downloadButton.init(activity, item.getGame());
                layoutBtn.setVisibility(View.GONE);

                RxView.clicks(layoutItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        GameDetailActivity.start(activity, item.getGame(), ivGameIcon);
                    }
                });

                // Outside game mode, the post opens with its own game, and the game card's click
                // above still leads separately to the game detail.
                RxView.clicks(llItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        RecommendDetailActivity.start(activity, item.getId(), item.getUser(), item.getGame());
                        markItemSeen(item.getId(), tvContent);
                    }
                });
            }

        }
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }
}
