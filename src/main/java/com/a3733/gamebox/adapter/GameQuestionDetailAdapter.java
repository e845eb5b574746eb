package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.question.BeanAnswerDetail;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import util.DensityUtil;

/**
 * 一个问题下的回答列表（回答者昵称与内容）。刚写的回答先插在最前面。
 */
public class GameQuestionDetailAdapter extends HMBaseAdapter<BeanAnswerDetail> {

    public GameQuestionDetailAdapter(Activity activity) {
        super(activity);
    }

    public void addLocalQuestion(String text) {
        BeanAnswerDetail answer = new BeanAnswerDetail();
        answer.setContent(text);
        answer.setSelf(true);
        getItems().add(0, answer);
        notifyDataSetChanged();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        TextView tv = new TextView(activity);
        int pad = DensityUtil.dp2px(12);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(14);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    class Holder extends HMBaseViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }

        @Override
        public void onBind(int position) {
            BeanAnswerDetail answer = getItem(position);
            BeanUser user = answer.getUser();
            String name = answer.isSelf() ? "我" : user == null ? "" : user.getNickname();
            ((TextView) itemView).setText(name + "：" + answer.getContent());
        }
    }
}
