/*
 * Binds comment entries to cards that show content, source title, descriptive text, location,
 * reply and like counts, and a formatted date. Each card routes three throttled taps. The source
 * area opens one of two game detail screens chosen by game class id. The reply count opens the
 * comment detail screen. The like count calls the support API, and on success the bound comment
 * object is updated in place and only that row is rebound.
 */
package com.a3733.gamebox.adapter.up;

import image.ImageLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.DateUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.ui.home.UpCommentDetailsActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanDynamicSupport;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.up.UpGameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class UpDynamicAdapter extends HMBaseAdapter<BeanComment> {

    public UpDynamicAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_up_dynamic));
    }

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDescribe)
        TextView tvDescribe;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvReplyNum)
        TextView tvReplyNum;
        @BindView(R.id.tvLike)
        TextView tvLike;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvIp)
        TextView tvIp;
        @BindView(R.id.clCollectLayout)
        View clCollectLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanComment comment = getItem(position);
            tvContent.setText(comment.getContent());
            tvName.setText(comment.getTitle());
            tvDescribe.setText(comment.getNewstext());
            tvIp.setText(comment.getIpLocation());
            // The location view is hidden when the text is null or empty, so no blank gap remains
            // in the row.
            tvIp.setVisibility(TextUtils.isEmpty(comment.getIpLocation()) ? View.GONE : View.VISIBLE);
            tvReplyNum.setText(String.valueOf(comment.getReplyCount()));
            tvLike.setText(String.valueOf(comment.getSupportCount()));
            // Only an isLike value of 1 shows the like label as selected; any other value shows it
            // unselected.
            tvLike.setSelected(comment.getIsLike() == 1);
            tvDate.setText(DateUtil.formatTime(comment.getCreateTime()));

            // Loads the picture with a 12-unit corner radius, showing the placeholder drawable
            // until it arrives.
            ImageLoader.loadRounded(UpDynamicAdapter.this.activity, comment.getTitlepic(), ivIcon, 12.0F, R.drawable.shape_place_holder);

            RxView.clicks(clCollectLayout)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Class id "40" opens UpGameDetailActivity with only the source id.
                            // Any other value, including null, opens GameDetailActivity with the
                            // source id and the class id turned into text by concatenation.
                            // Putting the literal first keeps a null class id from throwing.
                            if ("40".equals(comment.getGameClassid())) {
                                UpGameDetailActivity.start(UpDynamicAdapter.this.activity, comment.getSourceId());
                            } else {
                                GameDetailActivity.start(UpDynamicAdapter.this.activity,
                                        comment.getSourceId(), comment.getClassId() + "");
                            }
                        }
                    });

            RxView.clicks(tvReplyNum)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The whole comment object is passed along with its class id, so the
                            // detail screen starts from the data already shown in this row.
                            UpCommentDetailsActivity.Companion.start(UpDynamicAdapter.this.activity, comment, comment.getClassId());
                        }
                    });

            RxView.clicks(tvLike)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The position captured at bind time is passed along, so the success
                            // callback rebinds this same row.
                            supportComment(comment, position);
                        }
                    });
        }
    }

    /**
     * Sends a support request for one comment and, on success, updates the count and liked state
     * locally. The comment id must be numeric text, or parseInt throws before any request is made.
     */
    private void supportComment(BeanComment comment, int position) {
        GameApi.getInstance().getDynamicSupportList(comment.getClassId(),
                Integer.parseInt(comment.getCommentId()), activity, new ApiCallback<JBeanDynamicSupport>() {
                    @Override
                    public void onOk(JBeanDynamicSupport baseData) {
                        ToastUtil.show(UpDynamicAdapter.this.activity, baseData.getMsg());
                        // The count grows only if the comment was not already liked. With count 5
                        // and isLike 0 it becomes 6; with isLike 1 it stays 5, so a repeated
                        // success does not count twice.
                        comment.setSupportCount(comment.getIsLike() == 0?
                                comment.getSupportCount() + 1 : comment.getSupportCount());
                        // This must come after the count update. Setting isLike first would make
                        // the check above see 1 and skip the increment.
                        comment.setIsLike(1);
                        // Rebinds only this row, which shows the new count and the selected like
                        // label.
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onNg(int code, String msg) {

                    }
                });
    }
}
