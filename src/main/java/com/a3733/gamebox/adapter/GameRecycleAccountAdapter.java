package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanXiaoHaoManage;

/**
 * The user's accounts of one game, to pick the one to recycle; one at most is selected. text2 and
 * text3 are the server's notes shown with the recycle confirmation.
 */
public class GameRecycleAccountAdapter extends HMBaseAdapter<JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean> {

    public JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean select;
    public String text2;
    public String text3;

    public GameRecycleAccountAdapter(Activity activity) {
        super(activity);
    }

    public JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean getSelect() {
        return select;
    }

    public void setSelect(JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public void setData(String text2, String text3) {
        this.text2 = text2;
        this.text3 = text3;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_game_recycle_account));
    }

    public class ViewHolder extends HMBaseViewHolder {
        public final TextView tvNickname;
        public final TextView tvInfo;
        public final RadioButton rbSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            rbSelect = itemView.findViewById(R.id.rbSelect);
        }

        @Override
        public void onBind(int position) {
            JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean item = getItem(position);
            if (item == null) {
                return;
            }
            tvNickname.setText(item.getNickname());
            tvInfo.setText(item.getStatusInfo() == null || TextUtils.isEmpty(item.getStatusInfo().getStr()) ? item.getTitle() : item.getStatusInfo().getStr());
            rbSelect.setChecked(item == select);
            itemView.setOnClickListener(v -> setSelect(item == select ? null : item));
        }
    }
}
