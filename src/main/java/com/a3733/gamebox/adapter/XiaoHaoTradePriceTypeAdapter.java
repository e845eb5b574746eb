/*
 * Shows price-type options as a single-choice list and reports taps to a listener. A row is drawn
 * as selected when its title matches defaultStatus. Callers update the selection through
 * setDefaultStatus, which redraws every row.
 */
package com.a3733.gamebox.adapter;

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
import com.a3733.gamebox.widget.XiaoHaoTradePriceType;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 小号交易价格类型适配器
 */
public class XiaoHaoTradePriceTypeAdapter extends HMBaseAdapter<BeanIdTitle> {
    /**
     * Holds the title of the selected option; it is compared against each row's title, not its id.
     */
    public String defaultStatus = "";
    public XiaoHaoTradePriceType.PriceChoiceListener listener;

    public XiaoHaoTradePriceTypeAdapter(Activity context, XiaoHaoTradePriceType.PriceChoiceListener listener) {
        super(context);
        // No footer row is shown below the options.
        this.showFooter = false;
        this.listener = listener;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new XiaoHaoGameTypeHolder(inflate(parent, R.layout.item_pick_up_price));
    }

    public class XiaoHaoGameTypeHolder extends HMBaseViewHolder {
        @BindView(R.id.tvContent)
        TextView tvContent;

        public XiaoHaoGameTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final BeanIdTitle item = getItem(position);
            if (item == null) {
                return;
            }

            String content = item.getTitle();
            tvContent.setText(content);
            // Selection is decided by exact string equality with defaultStatus.
            tvContent.setSelected(defaultStatus.equals(content));

            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object obj) throws Exception {
                    // The chosen item goes to the listener; the adapter does not change the
                    // selection itself, so the caller must call setDefaultStatus.
                    if (listener != null)
                        listener.onPriceChosen(item);
                }
            });
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old selection clears and the new one appears
     * together.
     */
    public void setDefaultStatus(String defaultStatus) {
        this.defaultStatus = defaultStatus;
        notifyDataSetChanged();
    }
}
