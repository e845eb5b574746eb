/*
 * Binds one game to a standard list row: an optional section header, the game's icon, title, tags,
 * brief text and discount, and a download button. The header appears only when the game carries a
 * header title. Its tag takes the header color when one is given and a plain black style
 * otherwise. Row taps open the game detail screen and taps on the more button go to
 * onBtnMoreClicked, each throttled to 500 ms. Both more-button hooks are empty here.
 */
package com.a3733.gamebox.adapter.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.CommonAdapter;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.IndexTagView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GameHolder extends HMBaseViewHolder implements CommonAdapter.BtnMoreListener {
    @BindView(R.id.tvHeaderTag)
    IndexTagView tvHeaderTag;
    @BindView(R.id.line)
    View           line;
    @BindView(R.id.tvHeaderTitle)
    TextView       tvHeaderTitle;
    @BindView(R.id.layoutHeader)
    View           layoutHeader;
    @BindView(R.id.ivGameIcon)
    ImageView      ivGameIcon;
    @BindView(R.id.tvTitle)
    TextView       tvTitle;
    @BindView(R.id.ivIconTag)
    ImageView      ivIconTag;
    @BindView(R.id.layoutTag)
    LinearLayout   layoutTag;
    @BindView(R.id.tvOtherInfo)
    TextView       tvOtherInfo;
    @BindView(R.id.tvBriefContent)
    TextView       tvBriefContent;
    @BindView(R.id.downloadButton)
    DownloadButton downloadButton;
    @BindView(R.id.layoutItem)
    View           layoutItem;
    @BindView(R.id.btnMore)
    TextView       btnMore;
    @BindView(R.id.ivTag)
    ImageView      ivTag;
    @BindView(R.id.tvDiscount)
    TextView       tvDiscount;
    public HMBaseAdapter<BeanCommon> adapter;
    public Activity activity;

    public GameHolder(Activity activity, HMBaseAdapter<BeanCommon> adapter, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_common_game, parent, false));
        this.activity = activity;
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    /**
     * No-op hook, run only while a header is being shown; override it to set up btnMore for the
     * item.
     */
    @Override
    public void onInitBtnMore(BeanCommon item, TextView btnMore) {

    }

    @Override
    public void onBtnMoreClicked(BeanCommon item, View v) {

    }

    @Override
    public void onBind(int position) {
        BeanCommon item = adapter.getItem(position);
        BeanGame game = item.getGame();
        String headerTitle = game.getHeaderTitle();
        // Without a header title the whole header is GONE and onInitBtnMore is not called.
        if (TextUtils.isEmpty(headerTitle)) {
            layoutHeader.setVisibility(View.GONE);
        } else {
            onInitBtnMore(item, btnMore);
            layoutHeader.setVisibility(View.VISIBLE);
            tvHeaderTag.setText(headerTitle);
            // A non-empty header color must be a string Color.parseColor accepts, such as #RRGGBB,
            // or it throws IllegalArgumentException. An empty color hides the divider line and
            // falls back to the black normal style.
            if (TextUtils.isEmpty(game.getHeaderColor())) {
                line.setVisibility(View.GONE);
                tvHeaderTag.setTextColor(Color.BLACK);
                tvHeaderTag.setNormalStyle();
            } else {
                line.setVisibility(View.VISIBLE);
                tvHeaderTag.setColor(Color.parseColor(game.getHeaderColor()));
            }
            // The secondary title view stays hidden in both header cases; the header text goes
            // into tvHeaderTag only.
            tvHeaderTitle.setVisibility(View.GONE);
        }

        // Fills icon, title, icon tag, brief text, tag row, other info, discount and tag image
        // from the game.
        GameItemBinder.bind(activity, game, ivGameIcon, tvTitle, ivIconTag, tvBriefContent, layoutTag, tvOtherInfo, tvDiscount, null, ivTag);
        downloadButton.init(activity, game);

        RxView.clicks(layoutItem).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only the icon and, if visible, the discount view are passed. The
                        // thumbnail arguments are null, since this row has no thumbnail view.
                        GameDetailActivity.start(getActivity(GameHolder.this), game,
                                ivGameIcon, null, tvDiscount.isShown() ? tvDiscount : null, null);
                    }
                });

        RxView.clicks(btnMore).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Calls the overridable hook with the item captured for this bind.
                        onBtnMoreClicked(item, btnMore);
                    }
                });
    }

    /**
     * Sets the header text outside onBind with the same plain look as the no-color case: black
     * text, normal style and no divider line.
     */
    public void setTitle(String title) {
        tvHeaderTag.setText(title);
        tvHeaderTag.setTextColor(Color.BLACK);
        tvHeaderTag.setNormalStyle();
        line.setVisibility(View.GONE);
    }

    /**
     * Static accessor the anonymous consumers use to reach the holder's activity.
     */
    public static Activity getActivity(GameHolder holder) {
        return holder.activity;
    }
}
