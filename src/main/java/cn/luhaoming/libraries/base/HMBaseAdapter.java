package cn.luhaoming.libraries.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.R;
import cn.luhaoming.libraries.widget.HMRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with an optional header row and a load-more footer. The footer follows
 * {@link #moreState}: loading, no more (a tip, clickable through {@link #onFooterClick()}) or
 * failed (a tap retries the next page through the {@link HMRecyclerView} it is attached to).
 */
public abstract class HMBaseAdapter<T> extends RecyclerView.Adapter<HMBaseViewHolder> {
    public static final int TYPE_HEADER = -10001;
    public static final int TYPE_FOOTER = -10002;

    public enum MoreState {
        LOADING, NO_MORE, ERROR
    }

    private static long lastClickTime;

    public Activity activity;
    public List<T> items = new ArrayList<>();
    public MoreState moreState = MoreState.LOADING;
    public boolean showFooter = true;
    public boolean mAnimationEnabled = true;
    public HMBaseViewHolder headerViewHolder;
    public RecyclerView recyclerView;

    private String noMoreTip;
    private boolean noMoreTipVisible = true;
    private boolean moreGameTip;
    private int lastAnimatedPosition = -1;

    public HMBaseAdapter(Activity activity) {
        this.activity = activity;
    }

    public abstract HMBaseViewHolder onCreate(ViewGroup parent, int viewType);

    public int getItemViewType(int position, T item) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        int index = position - getHeaderCount();
        return getItemViewType(index, getItem(index));
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + items.size() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public HMBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return headerViewHolder;
        }
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflate(parent, R.layout.hm_item_footer));
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HMBaseViewHolder holder, int position) {
        if (isHeader(position)) {
            holder.onBind(position);
            return;
        }
        if (isFooter(position)) {
            holder.onBind(position);
            return;
        }
        int index = position - getHeaderCount();
        holder.onBind(index);
        if (mAnimationEnabled && index > lastAnimatedPosition) {
            lastAnimatedPosition = index;
            List<Animator> animators = getAnimators(holder.itemView, index);
            if (animators != null && !animators.isEmpty()) {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators);
                set.setDuration(300);
                set.start();
            }
        }
    }

    /** Animators played when the row at this data position is shown for the first time. */
    public List<Animator> getAnimators(View itemView, int position) {
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public T getNextItem(int position) {
        return getItem(position + 1);
    }

    public T getLastItem(int position) {
        return getItem(position - 1);
    }

    public boolean isLastItem(int position) {
        return position == items.size() - 1;
    }

    public List<T> getItems() {
        return items;
    }

    /** Replaces the items when isClear is set (a first page), else appends them (a next page). */
    public void addItems(List<T> list, boolean isClear) {
        if (isClear) {
            items.clear();
            lastAnimatedPosition = -1;
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<T> list) {
        addItems(list, true);
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public void removeItemAndNotify(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            // the footer shows only beside items, so it goes with the last one
            notifyItemRangeRemoved(index + getHeaderCount(), showFooter && items.isEmpty() ? 2 : 1);
            notifyItemRangeChanged(index + getHeaderCount(), getItemCount() - index - getHeaderCount());
        }
    }

    public void clear() {
        items.clear();
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void setHeaderViewHolder(HMBaseViewHolder holder) {
        headerViewHolder = holder;
        notifyDataSetChanged();
    }

    public HMBaseViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }

    public int getHeaderCount() {
        return headerViewHolder == null ? 0 : 1;
    }

    public boolean isHeader(int position) {
        return headerViewHolder != null && position == 0;
    }

    public boolean isFooter(int position) {
        return isFooterShown() && position == getItemCount() - 1;
    }

    public boolean isFooterShown() {
        return showFooter && !items.isEmpty();
    }

    public void setEnableFooter(boolean enable) {
        showFooter = enable;
        notifyDataSetChanged();
    }

    public boolean isEnableFooter() {
        return showFooter;
    }

    public void setMoreState(MoreState state) {
        moreState = state;
        if (isFooterShown()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setNoMoreTip(String tip) {
        noMoreTip = tip;
    }

    public void setNoMoreTipVisible(boolean visible) {
        noMoreTipVisible = visible;
    }

    /** Shows the "more games" tip in place of the no-more tip once the list has ended. */
    public void setMoreGameTip(boolean show) {
        moreGameTip = show;
    }

    /** Called when the footer is tapped after the list has ended. */
    public void onFooterClick() {
    }

    /** Sets up the footer row for the current {@link #moreState}. */
    public void bindFooter(ViewGroup container, TextView tvFooterLoadMore, ProgressBar armLayoutLoading) {
        switch (moreState) {
            case NO_MORE:
                armLayoutLoading.setVisibility(View.GONE);
                if (moreGameTip) {
                    tvFooterLoadMore.setText(R.string.hm_more_game_tip);
                } else if (noMoreTip != null) { // an empty tip leaves the footer blank
                    tvFooterLoadMore.setText(noMoreTip);
                } else {
                    tvFooterLoadMore.setText(R.string.hm_no_more);
                }
                tvFooterLoadMore.setVisibility(noMoreTipVisible || moreGameTip ? View.VISIBLE : View.INVISIBLE);
                break;
            case ERROR:
                armLayoutLoading.setVisibility(View.GONE);
                tvFooterLoadMore.setVisibility(View.VISIBLE);
                tvFooterLoadMore.setText(R.string.hm_load_more_failed);
                break;
            default:
                armLayoutLoading.setVisibility(View.VISIBLE);
                tvFooterLoadMore.setVisibility(View.VISIBLE);
                tvFooterLoadMore.setText(R.string.hm_loading);
                break;
        }
    }

    public View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, parent, false);
    }

    public <B extends ViewDataBinding> B getBinding(ViewGroup parent, int layoutId) {
        return DataBindingUtil.inflate(LayoutInflater.from(activity), layoutId, parent, false);
    }

    public <B extends ViewDataBinding> B getBinding(int layoutId) {
        return getBinding(null, layoutId);
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** True when called again within half a second of the last call that was let through. */
    public boolean isClickTooFast() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** A row laid out by a data-binding layout; {@link #onBindNew} gets the row's item. */
    public abstract class BaseViewHolder<B extends ViewDataBinding, I> extends HMBaseViewHolder {
        public B binding;

        public BaseViewHolder(B binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public abstract void onBindNew(int position, I item);

        @Override
        @SuppressWarnings("unchecked")
        public void onBind(int position) {
            onBindNew(position, (I) getItem(position));
        }
    }

    public class FooterHolder extends HMBaseViewHolder {
        public TextView tvFooterLoadMore;
        public ProgressBar armLayoutLoading;

        public FooterHolder(View itemView) {
            super(itemView);
            tvFooterLoadMore = itemView.findViewById(R.id.hm_footer_text);
            armLayoutLoading = itemView.findViewById(R.id.hm_footer_progress);
            itemView.setOnClickListener(v -> {
                if (moreState == MoreState.ERROR) {
                    if (recyclerView instanceof HMRecyclerView) {
                        ((HMRecyclerView) recyclerView).loadMore();
                    }
                } else if (moreState == MoreState.NO_MORE) {
                    onFooterClick();
                }
            });
        }

        @Override
        public void onBind(int position) {
            bindFooter((ViewGroup) itemView, tvFooterLoadMore, armLayoutLoading);
        }
    }
}
