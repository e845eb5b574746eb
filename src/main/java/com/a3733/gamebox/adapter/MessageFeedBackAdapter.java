/*
 * Binds feedback entries. Each row shows the feedback type and text, the official reply block only
 * when a reply text exists, and a clickable game tag only when a game name exists. Tapping the tag
 * opens GameDetailActivity for the entry's game id, unless that id is empty or "0".
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.ClickHelper;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanFeedBackList;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.lib_hmycloud.view.MyHmyCardView;

import io.reactivex.functions.Consumer;

/**
 * 建议和反馈item
 */
public class MessageFeedBackAdapter extends HMBaseAdapter<JBeanFeedBackList.DataBean.FeedbackListBean> {


    public MessageFeedBackAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflate(viewGroup, R.layout.item_message_feedback));
    }

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.gameName)
        MyHmyCardView gameName;
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.tvExplain)
        TextView tvExplain;
        @BindView(R.id.llOfficialReply)
        View llOfficialReply;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvOfficialReply)
        TextView tvOfficialReply;
        @BindView(R.id.llGameName)
        View llGameName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onBind(int position) {
            JBeanFeedBackList.DataBean.FeedbackListBean item = getItem(position);
            if (item!= null) {
                // The game-name block is hidden on every bind; the game is shown through the
                // gameName tag instead.
                llGameName.setVisibility(View.GONE);
                tvType.setText(item.getTypeName());
                tvExplain.setText(item.getContent());
                // Visibility is set in both branches because a recycled row may still carry the
                // previous entry's state.
                if (!TextUtils.isEmpty(item.getPushContent())) {
                    llOfficialReply.setVisibility(View.VISIBLE);
                    tvOfficialReply.setText(item.getPushContent());
                } else {
                    llOfficialReply.setVisibility(View.GONE);
                }
                // 如果有游戏名，就显示标签
                if (!TextUtils.isEmpty(item.getGameName())) {
                    // The tag text is the game name with a leading "#", e.g. a name X shows as
                    // "#X".
                    gameName.setText("#" + item.getGameName());
                    gameName.setVisibility(View.VISIBLE);

                    // The listener is set on each bind and reads the id at click time; an empty or
                    // "0" id means there is no game to open, so the click does nothing.
                    ClickHelper.setOnClick(gameName, new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (TextUtils.isEmpty(item.getGameId()) || "0".equals(item.getGameId()))
                                return;
                            GameDetailActivity.start(activity, item.getGameId());
                        }
                    });
                } else {
                    gameName.setVisibility(View.GONE);
                }
            }
        }
    }

}
