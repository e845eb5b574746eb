/*
 * Lists uploaded games. Each row shows a cover image, title, size, uploader avatar and name,
 * feature text and any extra tags. Rows are bound by position from the games list. Tapping
 * anywhere on a row opens UpGameDetailActivity for the game the row currently shows, and quick
 * repeat taps are ignored.
 */
package com.a3733.gamebox.ui.up.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameBoxUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.up.UpGameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameDetailUpGameAdapter extends RecyclerView.Adapter<GameDetailUpGameAdapter.ViewHolder> {

    /**
     * Held by reference, so rows update only after a notify call that follows a change to this
     * list.
     */
    public List<BeanGame> games;
    public Activity activity;

    public GameDetailUpGameAdapter(Activity activity, List<BeanGame> games) {
        this.activity = activity;
        this.games = games;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn instead of failing.
        return games == null ? 0 : games.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BeanGame item = games.get(position);
        ImageLoader.loadRounded(activity, item.getTitlepic(), holder.ivGameIcon, 6.0F, R.drawable.shape_place_holder);
        holder.tvGameName.setText(item.getTitle());
        holder.tvSize.setText(item.getSizeA());
        // Avatar, uploader name and features are only set when up info exists; without it the
        // avatar and name are cleared, so a recycled row shows no earlier uploader.
        if (item.getUpInfo() != null) {
            ImageLoader.load(activity, item.getUpInfo().getAvatar(), holder.ivAvatar);
            holder.tvUpName.setText(item.getUpInfo().getNickname());
            // Features are parsed as HTML, so markup in the text shows as styled text rather than
            // literally.
            holder.tvInfo.setText(Html.fromHtml(item.getFeatures()));
        } else {
            holder.ivAvatar.setImageDrawable(null);
            holder.tvUpName.setText("");
        }

        // The null check lets layouts without a tag container bind without failing.
        if (holder.layoutTag != null) {
            // Cleared on every bind, because a recycled row would otherwise keep the previous
            // game's tags and add new ones on top.
            holder.layoutTag.removeAllViews();
            List<BeanGame.AppTagBean> extraTag = item.getExtraTag();
            // A view is added only for a non-empty tag list, so games without tags leave the
            // container empty.
            if (extraTag != null && extraTag.size() > 0) {
                holder.layoutTag.addView(GameBoxUtils.createTagRecycler(activity, extraTag, 10));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_up_game, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The click stream is subscribed once per holder rather than per bind, so rebinding never
        // stacks handlers; throttleFirst lets the first click through and drops others within the
        // next 500 ms, so a double tap opens the detail page once.
        RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // The position is read at click time, so the game opened matches what the row
                    // shows now, not what it showed when the holder was created.
                    BeanGame item = games.get(viewHolder.getBindingAdapterPosition());
                    UpGameDetailActivity.start(activity, item);
                });
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvUpName)
        TextView tvUpName;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.btnTry)
        TextView btnTry;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
