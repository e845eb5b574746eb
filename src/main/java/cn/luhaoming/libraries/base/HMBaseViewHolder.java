package cn.luhaoming.libraries.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row of an {@link HMBaseAdapter}; the adapter calls {@link #onBind(int)} with the data
 * position of the row.
 */
public abstract class HMBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Rows that need their item extend HMBaseDataViewHolder, which overrides onBind.
     */
    public HMBaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Header rows whose content their owner binds keep this empty default. */
    public void onBind(int position) {
    }
}
