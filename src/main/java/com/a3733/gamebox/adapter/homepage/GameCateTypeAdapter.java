/*
 * Lists game categories with the highlight tracked by the id of a chosen bean rather than by
 * position. Binding compares each row's id with currentStatus, and with nothing chosen the first
 * row is highlighted. A click only forwards the bean to the listener; the highlight moves only
 * when the caller passes the choice back through setCurrentStatus.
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
 * @Description: 游戏分类适配器
 */
public class GameCateTypeAdapter extends HMBaseAdapter<BeanIdTitle> {

    private OnCateSelectListener listener;

    public GameCateTypeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GameCateHolder(inflate(parent, R.layout.item_game_cate));
    }

    /**
     * null means nothing chosen yet; any other value highlights the row whose id equals its id,
     * wherever that row sits.
     */
    private BeanIdTitle currentStatus;
    public void setCurrentStatus(BeanIdTitle bean){
        this.currentStatus = bean;
        notifyDataSetChanged();
    }

    public void setOnGameCate(OnCateSelectListener listener) {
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
            if (bean == null) {
                return;
            }
            // For example, with currentStatus id "5", only the row whose id equals "5" is
            // selected. currentStatus.getId() must not be null, since equals is called on it.
            if(currentStatus == null){
                tvGameCate.setSelected(position == 0);
            }else if(currentStatus.getId().equals(bean.getId())){
                tvGameCate.setSelected(true);
            }else{
                tvGameCate.setSelected(false);
            }

            tvGameCate.setText(bean.getTitle());
            // Only the first click in each 500 ms window is forwarded.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object object) throws Exception {
                    // The click does not change the highlight itself; without a listener it does
                    // nothing.
                    if(listener != null){
                        listener.onSelect(bean);
                    }
                }
            });
        }
    }


    public interface OnCateSelectListener{
        void onSelect(BeanIdTitle bean);
    }
}
