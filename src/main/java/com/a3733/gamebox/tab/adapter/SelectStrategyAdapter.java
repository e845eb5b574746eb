/*
 * Lists strategies with a check mark so the user can pick several at once. Each tap toggles one
 * item through the base adapter's select manager and then reports the whole current selection to
 * an optional callback. The check icon follows the item's isSelected flag and the app's style
 * data.
 */
package com.a3733.gamebox.tab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.IndexConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.SelectAdapter;
import com.a3733.gamebox.bean.BeanStrategy;
import com.a3733.gamebox.bean.BeanStyleData;
import com.jakewharton.rxbinding2.view.RxView;

import image.ImageLoader;

import selection.SelectManager;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectStrategyAdapter extends SelectAdapter<BeanStrategy> {
    /**
     * Null until setOnClickCallback is called; taps still toggle selection without it.
     */
    public SelectionCallback callback;

    public interface SelectionCallback {
        void onSelectionChanged(List<BeanStrategy> selectedItems);
    }

    public SelectStrategyAdapter(Activity context) {
        super(context);
        // Multi mode lets more than one strategy stay selected at a time.
        getSelectManager().setSelectMode(SelectManager.SelectMode.MULTI);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_select_strategy));
    }

    public void setOnClickCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivCheck)
        ImageView ivCheck;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public BeanStyleData styleData;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Style data is read once per holder, so a holder keeps the style that was current
            // when it was created.
            styleData = IndexConfig.getInstance().getStyleData();
        }

        @Override
        public void onBind(int position) {
            BeanStrategy item = getItem(position);
            // When the style color is 1, a selected row shows the blue check; otherwise it shows
            // the default selected check. Unselected rows show the same normal icon in both
            // styles.
            ivCheck.setImageResource(styleData != null && styleData.getColor() == 1 ?
                    (item.isSelected() ? R.mipmap.ic_strategy_check_selected_blue : R.mipmap.ic_strategy_check_normal) :
                    (item.isSelected() ? R.mipmap.ic_strategy_check_selected : R.mipmap.ic_strategy_check_normal));

            tvTitle.setText(item.getTitle());
            if (!isEmpty(item.getIcon()))
                ImageLoader.loadRounded(activity, item.getIcon(), ivIcon, 12, R.drawable.shape_place_holder);

            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The new state is the opposite of the item's isSelected value at tap
                            // time; the callback then gets the manager's full selected list, not
                            // just this item.
                            getSelectManager().setSelected(item, !item.isSelected());
                            if (callback != null)
                                callback.onSelectionChanged(getSelectManager().getSelectedItems());
                        }
                    });
        }
    }
}
