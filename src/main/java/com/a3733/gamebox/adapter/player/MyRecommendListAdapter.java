/*
 * Binds a list of player recommendation records into rows that each show the recommendation text,
 * a status marker, a creation time and a card for the recommended game. onCreate inflates one row
 * layout, and Holder.onBind fills it from the item at that position. The item's status picks which
 * status icon and reason box are shown. The row has two separate click targets, each throttled:
 * the game card opens the game's detail screen, and the outer row opens the recommendation's
 * detail screen.
 */
package com.a3733.gamebox.adapter.player;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.DateUtil;

import userview.UserViewUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.player.RecommendDetailActivity;
import com.a3733.gamebox.widget.EmojiTextView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Rows are typed on the same record class that the other recommendation list in this package uses.
 */
public class MyRecommendListAdapter extends HMBaseAdapter<JBeanPlayerRecommendList.DataBean.DataList> {

    /**
     * These are compared against item.getStatus() in Holder.onBind; each value selects one branch
     * of the status switch.
     */
    public static final int RECOMMEND_TYPE_NONE = 1;
    public static final int RECOMMEND_TYPE_SUSS = 2;//推荐成功
    public static final int RECOMMEND_TYPE_FAIL = 3;//推荐失败

    public MyRecommendListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new Holder(inflate(parent, R.layout.item_my_recommend_list));
    }

    public class Holder extends HMBaseViewHolder {

        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;

        @BindView(R.id.tvDiscount)
        TextView tvDiscount;

        @BindView(R.id.layoutItem)
        FrameLayout layoutItem;

        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;

        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.layoutBtn)
        LinearLayout layoutBtn;


        @BindView(R.id.ivStatus)
        ImageView ivStatus;
        @BindView(R.id.llError)
        LinearLayout llError;
        @BindView(R.id.tvError)
        TextView tvError;

        @BindView(R.id.rlItem)
        RelativeLayout rlItem;

        @BindView(R.id.ivTuijian)
        ImageView ivTuijian;

        @BindView(R.id.tvContent)
        EmojiTextView tvContent;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {

            // A null item returns before any view is touched, so a recycled row keeps whatever the
            // previous binding put in it.
            JBeanPlayerRecommendList.DataBean.DataList item = getItem(position);
            if (item == null) {
                return;
            }

            tvContent.setText(UserViewUtil.formatContent(activity, item.getContent()));

            // Status 2 hides both the icon and the reason box, status 3 shows the fail icon and
            // the reason, and status 1 shows the other icon without a reason. Any other value
            // matches no case, so ivStatus and llError stay as the last bind left them.
            switch (item.getStatus()) {
                case RECOMMEND_TYPE_SUSS:

                    ivStatus.setVisibility(View.GONE);
                    llError.setVisibility(View.GONE);

                    break;
                case RECOMMEND_TYPE_FAIL:

                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setBackgroundResource(R.mipmap.ic_recommend_fail);
                    llError.setVisibility(View.VISIBLE);
                    // The reason is wrapped in a font tag with a red color and rendered as HTML.
                    String reason = activity.getString(R.string.reason) + "：<font color=#FF2C2C>" + item.getReason() + "</font>";
                    tvError.setText(Html.fromHtml(reason));

                    break;
                case RECOMMEND_TYPE_NONE:

                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setBackgroundResource(R.mipmap.ic_recommend_none);
                    llError.setVisibility(View.GONE);

                    break;
            }

            // create_time goes through DateUtil with TIME_PATTERN, so the text follows that shared
            // pattern rather than a row-specific one.
            tvTime.setText(DateUtil.format(item.getCreate_time(), DateUtil.TIME_PATTERN));

            layoutItem.setVisibility(View.VISIBLE);
            // The shared game binder fills the icon, title, brief text, tags, extra info, discount
            // and badge from item.getGame(), with null for the two slots this row does not bind.
            GameItemBinder.bind(activity, item.getGame(), ivGameIcon, tvTitle, null,
                    tvBriefContent, layoutTag, tvOtherInfo, tvDiscount, ivTuijian, null);
            layoutItem.setBackgroundResource(R.drawable.shape_fuli_fanli_bg_grey);
            downloadButton.init(activity, item.getGame());
            layoutBtn.setVisibility(View.GONE);

            // throttleFirst lets only the first click in each 500 ms window through, so a quick
            // double tap opens one game detail screen instead of two. The consumer captures this
            // bind's item.
            RxView.clicks(layoutItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    GameDetailActivity.start(activity, item.getGame(), ivGameIcon);
                }
            });

            // A tap on the outer row opens the recommendation detail, passing the record id, its
            // author and its game together.
            RxView.clicks(rlItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    RecommendDetailActivity.start(activity, item.getId(),item.getUser(),item.getGame());
                }
            });
        }

    }

}
