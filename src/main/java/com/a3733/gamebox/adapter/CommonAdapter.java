/*
 * Turns a list of BeanCommon records into mixed rows. Each record's view type, with a banner
 * fallback for untyped games that carry a thumbnail, picks a holder class in onCreate, and any
 * type without its own case becomes a plain game row. The game, grid and horizontal grid holders
 * are built as anonymous subclasses whose more-button hooks route through notifyBtnMoreClicked and
 * notifyInitBtnMore to the single CommonAdapterListener. A separate list of ShownChangedCallback
 * objects lets the host broadcast visibility and playback state to whatever registered.
 * gridVisibleItemNum is handed to horizontal grid holders when they are created.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.adapter.viewholder.AdBannerHolder;
import com.a3733.gamebox.adapter.viewholder.GameBannerHolder;
import com.a3733.gamebox.adapter.viewholder.GameHolder;
import com.a3733.gamebox.adapter.viewholder.GridViewHolder;
import com.a3733.gamebox.adapter.viewholder.HorizontalGridHolder;
import com.a3733.gamebox.adapter.viewholder.PagerCardHolder;
import com.a3733.gamebox.adapter.viewholder.TopicHolder;
import com.a3733.gamebox.adapter.viewholder.VideoBannerHolder;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter extends HMBaseAdapter<BeanCommon> {

    /**
     * Codes matched against BeanCommon.getViewType(). Only 2, 8, 10, 16, 17, 18 and 19 have their
     * own case in onCreate, so every other value, including an unchanged 0, falls to the default
     * game row.
     */
    public interface ViewTypes {
        int VIEW_TYPE_1 = 1;
        // 横幅
        int VIEW_TYPE_2 = 2;
        int VIEW_TYPE_3 = 3;
        int VIEW_TYPE_4 = 4;
        int VIEW_TYPE_5 = 5;
        int VIEW_TYPE_6 = 6;
        int VIEW_TYPE_7 = 7;
        int VIEW_TYPE_8 = 8;
        int VIEW_TYPE_9 = 9;
        int VIEW_TYPE_10 = 10;
        int VIEW_TYPE_11 = 11;
        int VIEW_TYPE_12 = 12;
        int VIEW_TYPE_13 = 13;
        int VIEW_TYPE_14 = 14;
        int VIEW_TYPE_15 = 15;
        // 16 专题
        int VIEW_TYPE_16 = 16;
        int VIEW_TYPE_17 = 17;
        int VIEW_TYPE_18 = 18;
        int VIEW_TYPE_19 = 19;
    }

    /**
     * How many cells a horizontal grid shows across, possibly fractional, defaulting to 4.
     */
    public float gridVisibleItemNum = 4.0f;

    public void setGridVisibleItemNum(float gridVisibleItemNum) {
        this.gridVisibleItemNum = gridVisibleItemNum;
    }

    /**
     * Fans the state out to callbacks in registration order. A callback must not add or remove
     * callbacks from inside this call, since the ArrayList is walked with its own iterator.
     */
    public void onShownChanged(boolean isShown, boolean isPlaying) {
        for (ShownChangedCallback callback : callbacks) {
            callback.onShownChanged(isShown, isPlaying);
        }
    }

    public List<ShownChangedCallback> callbacks = new ArrayList<>();

    /**
     * Null and already registered callbacks are ignored, so each one fires at most once per
     * onShownChanged.
     */
    public void addCommonAdapterCallback(ShownChangedCallback callback) {
        if (callback == null)
            return;
        if (callbacks.contains(callback))
            return;
        callbacks.add(callback);
    }

    /**
     * A null argument is a no-op, and removing a callback that was never added leaves the list
     * unchanged.
     */
    public void removeCommentAdapterCallback(ShownChangedCallback callback) {
        if (callback == null)
            return;
        callbacks.remove(callback);
    }

    public interface ShownChangedCallback {
        void onShownChanged(boolean isShown, boolean isPlaying);
    }

    public interface CommonAdapterListener {
        void onBtnMoreClicked(BeanCommon bean, View v);

        void onInitBtnMore(BeanCommon bean, TextView tvBtnMore);
    }

    public interface BtnMoreListener {
        void onBtnMoreClicked(BeanCommon bean, View v);

        void onInitBtnMore(BeanCommon bean, TextView tvBtnMore);
    }

    /**
     * Single receiver for more-button events from the game, grid and horizontal grid holders. It
     * may be null, in which case both notify methods do nothing.
     */
    public CommonAdapterListener listener;

    public void setOnCommonAdapterListener(CommonAdapterListener listener) {
        this.listener = listener;
    }

    public CommonAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position, BeanCommon item) {
        // An explicit type from the bean wins, and only 0 is treated as unset. For example, type 0
        // with a game whose thumb is non-empty becomes 2 and gets a GameBannerHolder. Type 0 with
        // no game, or with an empty thumb, stays 0 and becomes a plain game row.
        int type = item.getViewType();
        if (type == 0) {
            BeanGame game = item.getGame();
            if (game != null) {
                if (!isEmpty(game.getThumb())) {
                    type = ViewTypes.VIEW_TYPE_2;
                }
            }
        }

        return type;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        HMBaseViewHolder holder;
        // Unknown or unset codes land in default, so a new code needs a case here to get a
        // different layout.
        switch (viewType) {
            case ViewTypes.VIEW_TYPE_2: {
                holder = new GameBannerHolder(activity, this, parent);
                break;
            }
            case ViewTypes.VIEW_TYPE_8: {
                holder = new AdBannerHolder(activity, this, parent);
                break;
            }
            case ViewTypes.VIEW_TYPE_10: {
                holder = createHorizontalGridHolder(parent);
                break;
            }
            case ViewTypes.VIEW_TYPE_18: {
                holder = createGridHolder(parent);
                break;
            }
            case ViewTypes.VIEW_TYPE_17: {
                holder = new VideoBannerHolder(activity, this, parent);
                break;
            }
            case ViewTypes.VIEW_TYPE_16: {
                holder = new TopicHolder(activity, this, parent);
                break;
            }
            case ViewTypes.VIEW_TYPE_19: {
                holder = new PagerCardHolder(activity, this, parent);
                break;
            }
            default: {
                holder = createGameHolder(parent);
                break;
            }
        }
        return holder;
    }

    public final HMBaseViewHolder createGameHolder(ViewGroup parent) {
        // The anonymous subclass is what connects the holder's more-button hooks to this adapter's
        // listener; the two grid factories below do the same.
        GameHolder holder = new GameHolder(activity, this, parent) {
            @Override
            public void onBtnMoreClicked(BeanCommon bean, View v) {
                notifyBtnMoreClicked(bean, v);
            }

            @Override
            public void onInitBtnMore(BeanCommon bean, TextView tvBtnMore) {
                notifyInitBtnMore(bean, tvBtnMore);
            }
        };
        return holder;
    }

    public final HMBaseViewHolder createHorizontalGridHolder(ViewGroup parent) {
        HorizontalGridHolder holder = new HorizontalGridHolder(activity, this, parent) {
            @Override
            public void onBtnMoreClicked(BeanCommon bean, View v) {
                notifyBtnMoreClicked(bean, v);
            }

            @Override
            public void onInitBtnMore(BeanCommon bean, TextView tvBtnMore) {
                notifyInitBtnMore(bean, tvBtnMore);
            }
        };
        // The count is read only at creation time, so setGridVisibleItemNum must run before the
        // list builds its rows. Holders already created keep the old value.
        holder.setVisibleItemNum(gridVisibleItemNum);
        return holder;
    }

    public final HMBaseViewHolder createGridHolder(ViewGroup parent) {
        GridViewHolder holder = new GridViewHolder(activity, this, parent) {
            @Override
            public void onBtnMoreClicked(BeanCommon bean, View v) {
                notifyBtnMoreClicked(bean, v);
            }

            @Override
            public void onInitBtnMore(BeanCommon bean, TextView tvBtnMore) {
                notifyInitBtnMore(bean, tvBtnMore);
            }
        };
        return holder;
    }

    public final void notifyBtnMoreClicked(BeanCommon bean, View v) {
        if (listener != null)
            listener.onBtnMoreClicked(bean, v);
    }

    public final void notifyInitBtnMore(BeanCommon bean, View v) {
        // Besides a null listener, a view that is not a TextView, including null, is silently
        // dropped rather than cast.
        if (listener != null && v instanceof TextView) {
            listener.onInitBtnMore(bean, (TextView) v);
        }
    }

}
