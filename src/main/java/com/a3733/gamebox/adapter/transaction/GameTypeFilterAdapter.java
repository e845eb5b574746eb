/*
 * Shows id/title entries as selectable labels and highlights the row whose numeric id equals the
 * stored selection. A tap first reports the entry to the listener given to the constructor. It
 * then stores the entry's id as the selection and rebinds every row, so only the tapped label
 * stays selected. Callers can also preset the selection through setDefaultStatus.
 */
package com.a3733.gamebox.adapter.transaction;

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
import com.a3733.gamebox.widget.XiaoHaoGameType;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 交易大厅筛选
 */
public class GameTypeFilterAdapter extends HMBaseAdapter<BeanIdTitle> {

    /**
     * Id of the selected entry. It starts at 0, so before any tap or preset a row is highlighted
     * only if its id parses to 0.
     */
    private int selectedId;

    private XiaoHaoGameType.OnTypeSelectListener listener;
    public GameTypeFilterAdapter(Activity activity, XiaoHaoGameType.OnTypeSelectListener listener) {
        super(activity);
        showFooter = false;
        this.listener = listener;
    }

    /**
     * 创建一个ViewHolder
     *
     * @param parent   parent
     * @param viewType viewType
     * @return 实例
     */
    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new XiaoHaoGameTypeHolder(inflate(parent, R.layout.item_xiaohao_type));
    }

    public class XiaoHaoGameTypeHolder extends HMBaseViewHolder {
        @BindView(R.id.tvXiaoHaoType)
        TextView tvXiaoHaoType;

        public XiaoHaoGameTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanIdTitle item = getItem(position);
            if (item == null) {
                return;
            }

            String type = item.getTitle();
            tvXiaoHaoType.setText(type);
            // Ids arrive as text and must parse as an int, or binding throws
            // NumberFormatException. For example, selectedId 3 and id "3" give a selected label,
            // while id "4" does not.
            tvXiaoHaoType.setSelected(selectedId == Integer.parseInt(item.getId()));

            // throttleFirst passes the first click and drops further clicks for 500 ms, so a
            // double tap reports the entry once.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (listener!=null) listener.onTypeSelect(item);
                            // The listener runs before the selection moves, so it is called while
                            // the old row still shows as selected.
                            setDefaultStatus(Integer.parseInt(item.getId()));
                        }
                    });
        }
    }

    // 设置默认的选中状态
    public void setDefaultStatus(int id) {
        // notifyDataSetChanged rebinds all rows, and each row recomputes setSelected against the
        // new id. An id that matches no entry leaves every row unselected.
        selectedId = id;
        notifyDataSetChanged();
    }
}
