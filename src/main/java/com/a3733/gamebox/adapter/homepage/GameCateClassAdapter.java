/*
 * Lists main game categories with one highlighted row, tracked by position. Binding marks the row
 * at selectedPos as selected. A throttled click stores the clicked position, redraws the list, and
 * then reports the position and bean to the registered listener.
 */
package com.a3733.gamebox.adapter.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanIdTitle;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @Description: 游戏主类型适配器
 */
public class GameCateClassAdapter extends HMBaseAdapter<BeanIdTitle> {

    /**
     * Starts at 0, so the first row is highlighted until something else is chosen.
     */
    private int selectedPos;
    private OnCateClickListener listener;

    public GameCateClassAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GameCateHolder(inflate(parent, R.layout.item_game_cate));
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * Redraws every row so the old highlight is cleared. There is no bounds check; a position
     * outside the list highlights nothing.
     */
    public void setCurrentPos(int pos){
        this.selectedPos = pos;
        notifyDataSetChanged();
    }

    public void setOnGameCate(OnCateClickListener listener) {
        this.listener = listener;
    }

    public class GameCateHolder extends HMBaseViewHolder {


        @BindView(R.id.tvGameCate)
        TextView tvGameCate;

        public GameCateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(final int position) {
            final BeanIdTitle bean = getItem(position);
            // A null item leaves the row's old text and selection as they were.
            if (bean == null) {
                return;
            }
            tvGameCate.setSelected(selectedPos == position);
            tvGameCate.setText(bean.getTitle());
            // position is captured at bind time, and throttleFirst passes only the first click in
            // each 500 ms window.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object object) throws Exception {
                    // The selection is updated before the listener runs, so getSelectedPos already
                    // returns the clicked position inside onSelect.
                    setCurrentPos(position);
                    if (listener != null) {
                        listener.onSelect(position, bean);
                    }
                }
            });
        }
    }

    public interface OnCateClickListener{
        void onSelect(int position, BeanIdTitle bean);
    }
}
