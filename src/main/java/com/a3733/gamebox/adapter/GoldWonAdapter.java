/*
 * Binds a list of gold-won records into rows, each showing the record's icon, its creation time
 * formatted with the minute pattern and its display goods name. The adapter inflates one row
 * layout for every item and turns off the base adapter's footer in its constructor. Each holder
 * binds its views once through ButterKnife and fills them on every bind.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.DateUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGoldWon;

public class GoldWonAdapter extends HMBaseAdapter<BeanGoldWon.ListBean> {

    public GoldWonAdapter(Activity activity) {
        super(activity);
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GoldWonHolder(inflate(parent, R.layout.item_gold_won));
    }

    public class GoldWonHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvGoldNum)
        TextView tvGoldNum;

        public GoldWonHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGoldWon.ListBean item = getItem(position);
            // A null item leaves the recycled row showing whatever it had before, since no view is
            // reset.
            if (null == item)
                return;
            ImageLoader.load(activity, item.getIcon(), ivIcon);
            tvTime.setText(DateUtil.format(item.getCreateTime(), DateUtil.MINUTE_PATTERN));
            tvGoldNum.setText(item.getShowGoodsName());
        }
    }

}
