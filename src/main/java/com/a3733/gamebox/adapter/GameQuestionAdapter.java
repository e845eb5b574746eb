package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.question.BeanQuestion;
import com.a3733.gamebox.ui.question.QuestionDetailActivity;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import util.DensityUtil;

/**
 * 游戏问答的问题列表；点一条进入其回答。刚提的问题先插在最前面。
 */
public class GameQuestionAdapter extends HMBaseAdapter<BeanQuestion> {

    public BeanGame game;

    public GameQuestionAdapter(Activity activity, BeanGame game) {
        super(activity);
        this.game = game;
    }

    public void addLocalQuestion(String text) {
        BeanQuestion question = new BeanQuestion();
        question.setContent(text);
        question.setSelf(true);
        getItems().add(0, question);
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
            BeanQuestion question = getItem(position);
            ((TextView) itemView).setText("问：" + question.getContent());
            // my questions span games: each carries its own
            itemView.setOnClickListener(v -> QuestionDetailActivity.start(activity, game != null ? game : question.getGame(), question));
        }
    }
}
