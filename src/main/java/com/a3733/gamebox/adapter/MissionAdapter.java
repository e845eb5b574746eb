/*
 * Binds mission rows so the list reads as one card: the first row takes its own first-row
 * drawable, and the last row takes a last-row drawable plus a 15 dp bottom margin. Rows in between
 * are plain white. Each row shows an icon, title, subtitle and a reward label whose style depends
 * on whether its text equals the "received" string resource.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanMission;

public class MissionAdapter extends HMBaseAdapter<JBeanMission.BeanMission> {

    public MissionAdapter(Activity context) {
        super(context);
        // The footer row is turned off for this list.
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflate(viewGroup, R.layout.item_mission));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivTask)
        ImageView ivTask;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.tvGold)
        TextView tvGold;
        @BindView(R.id.itemLayout)
        LinearLayout itemLayout;
        @BindView(R.id.ll_missionDetail)
        LinearLayout llMissionDetail;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onBind(int position) {
            JBeanMission.BeanMission item = getItem(position);
            if (item == null) return;
            String imgUrl = item.getmImgUrl();
            String title = item.getmTitle();
            String subTitle = item.getmSubTitle();
            String missionInfo = item.getmMissionInfo();

            // imgUrl holds a drawable resource id as decimal text, not a URL; text that is not an
            // integer makes parseInt throw NumberFormatException.
            if (imgUrl!= null) {// 图片id
                ivTask.setImageResource(Integer.parseInt(imgUrl));
            }
            tvTitle.setText(title == null ? "" : title);
            tvSubTitle.setText(subTitle == null ? "" : subTitle);
            // gold 设置背景
            tvGold.setBackgroundResource(missionInfo.equals(activity.getString(R.string.received)) ?
                    R.drawable.shape_rward_to_get : R.drawable.shape_rward_finish);
            tvGold.setTextColor(Color.parseColor(missionInfo.equals(activity.getString(R.string.received)) ?
                    "#666666" : "#ffffff"));
            tvGold.setText(missionInfo);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemLayout.getLayoutParams();
            // 设置item背景
            if (position == 0) {// 第一个
                itemLayout.setBackgroundResource(R.drawable.shape_mission_one);
            } else if (position == items.size() - 1) {// 最后一个
                itemLayout.setBackgroundResource(R.drawable.shape_mission_last);
            } else {// 中间
                itemLayout.setBackgroundColor(Color.WHITE);
            }
            // The margin is reset to 0 on other rows because a reused view may still carry the
            // last row's margin.
            if (lp != null)
                lp.bottomMargin = position == items.size() - 1 ? DensityUtil.dp2px(15.0F) : 0;
        }
    }
}
