/*
 * Builds a recommendation list of BeanGame items in two kinds of row: a game card with icon,
 * title, ad marker, cover and subtitle, and a topic row holding a horizontal list driven by a
 * nested TuijianZhuantiAdapter. getItemViewType picks the kind for each item, and onCreate
 * inflates the matching layout. The cover height is the screen width divided by scale, which
 * addItems takes from the first item of each non-empty batch. Rows from the third onward get fade
 * and scale-in animators.
 */
package com.a3733.gamebox.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;

import util.ActivityUtil;
import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanZhuanti;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.index.TabZhuantiActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TuijianAdapter extends HMBaseAdapter<BeanGame> {

    /**
     * Row kinds; onCreate gives a game card to any type other than TYPE_ZHUANTI.
     */
    public interface ViewType {
        int TYPE_GAME = 1;
        int TYPE_ZHUANTI = 2;
    }

    /**
     * Width-to-height ratio for game covers; it stays 2.25 until a batch supplies one.
     */
    public double scale = 2.25;
    /**
     * Screen size from DensityUtil, read once in the constructor; sizes[0] is the width used for
     * cover sizing.
     */
    public final int[] sizes;

    public TuijianAdapter(Activity activity) {
        super(activity);
        sizes = DensityUtil.getScreenSize(activity);
    }

    @Override
    public void addItems(List<BeanGame> items, boolean clean) {
        super.addItems(items, clean);
        if (items != null && !items.isEmpty()) {
            // Only the first item's scale is kept. Holders that already exist keep the height
            // computed earlier, so a new scale affects only holders created after this call.
            scale = items.get(0).getScale();
        }
    }

    // Items from the third position on fade and scale in
    @Override
    public List<Animator> getAnimators(View itemView, int position) {
        // Positions 0 and 1 get null rather than a list, so the first two rows appear without
        // these animators.
        if (position < 2) return null;

        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(itemView, "alpha", 0.f, 1.f));
        animators.add(ObjectAnimator.ofFloat(itemView, "scaleX", 0.f, 1.f));
        animators.add(ObjectAnimator.ofFloat(itemView, "scaleY", 0.f, 1.f));

        return animators;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == ViewType.TYPE_ZHUANTI) {
            return new ZhuantiViewHolder(inflate(parent, R.layout.item_tuijian_zhuanti));
        } else {
            return new GameViewHolder(inflate(parent, R.layout.item_tuijian));
        }
    }

    public class GameViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvFrom)
        TextView tvFrom;
        @BindView(R.id.tvAD)
        TextView tvAD;
        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.layoutCover)
        RelativeLayout layoutCover;

        public GameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Height is fixed once per holder: a 1080-wide screen and scale 2.25 give 1080 / 2.25
            // = 480 px, and the int cast truncates any fraction.
            int height = (int) (sizes[0] / scale);
            DensityUtil.setHeight(layoutCover, height);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            ImageLoader.load(activity, item.getTitlepic(), ivIcon);
            tvTitle.setText(item.getTitle());
            tvAD.setVisibility(item.isAd() ? View.VISIBLE : View.GONE);
            ImageLoader.load(activity, item.getTitleimg(), ivCover);
            tvSubTitle.setText(item.getSmalltext());

            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Passes the icon view, the cover view and the cover URL to the detail
                            // screen along with the item.
                            GameDetailActivity.start(activity, item, ivIcon, ivCover, item.getTitleimg());
                        }
                    });
        }
    }

    public class ZhuantiViewHolder extends HMBaseViewHolder {

        @BindView(R.id.btnMore)
        View btnMore;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        public ZhuantiViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Each topic holder builds its own horizontal layout manager and nested adapter once;
            // onBind only swaps the items.
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            TuijianZhuantiAdapter adapter = new TuijianZhuantiAdapter(activity);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onBind(int position) {
            List<BeanZhuanti.InfoBean> zhuantiList = getItem(position).getZhuanti();

            // The cast holds because the constructor set a TuijianZhuantiAdapter on this
            // RecyclerView.
            TuijianZhuantiAdapter adapter = (TuijianZhuantiAdapter) recyclerView.getAdapter();
            adapter.setItems(zhuantiList);

            // Taps on the more button are throttled to one per 500 ms and open the topic list
            // screen.
            RxView.clicks(btnMore)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            ActivityUtil.startActivity(activity, TabZhuantiActivity.class);
                        }
                    });
        }
    }

    // A view type of 0 means "decide by content": a non-empty topic list shows the topic row
    @Override
    public int getItemViewType(int position, BeanGame item) {
        int type = item.getViewType();
        // A type of 0 with two topics yields TYPE_ZHUANTI, while 0 with a null or empty list
        // yields TYPE_GAME; a nonzero type is returned unchanged.
        if (type == 0) {
            List<BeanZhuanti.InfoBean> zhuantiList = item.getZhuanti();
            if (zhuantiList != null && !zhuantiList.isEmpty()) {
                type = ViewType.TYPE_ZHUANTI;
            } else {
                type = ViewType.TYPE_GAME;
            }
        }
        return type;
    }
}
