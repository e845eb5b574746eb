package cn.luhaoming.libraries.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A row that is handed its item: {@link #onBind(int)} reads the item from the adapter and passes
 * it to {@link #onBindData(Object, int)}.
 */
public abstract class HMBaseDataViewHolder<T> extends HMBaseViewHolder {
    /**
     * Null when the holder is built without an adapter; activity is null then too.
     */
    public HMBaseAdapter<?> adapter;
    public Activity activity;
    public Context context;

    public HMBaseDataViewHolder(View itemView, HMBaseAdapter<?> adapter) {
        super(itemView);
        this.adapter = adapter;
        this.context = itemView.getContext();
        this.activity = adapter != null ? adapter.activity : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBind(int position) {
        // With no adapter the item is null. The cast is unchecked, so a wrong item type only fails
        // where the subclass uses it.
        onBindData(adapter != null ? (T) adapter.getItem(position) : null, position);
    }

    public abstract void onBindData(T item, int position);
}
