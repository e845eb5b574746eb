/*
 * Lists the user's bargain records for account trades. Each row shows the trade's titles, area and
 * account id, and avatar, plus a watermark when the trade status is 7. A pay button appears only
 * in mode 2 when an order id exists. A nested BargainAdapter shows at most maxShowCount bids, with
 * a view-all control that loads the full list. Pay clicks go to startPay, which asks GameApi for a
 * pay URL and opens it in WebViewActivity from the given fragment. A click on the role area opens
 * the trade detail by its trade id.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.ActivityRouter;
import util.FastClickUtil;
import app.promo.CollectionUtils;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanBargain;
import com.a3733.gamebox.bean.BeanMyBargain;
import com.a3733.gamebox.bean.JBeanXiaoHaoPayUrl;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于小号交易的议价列表
 */
public class MyBargainAdapter extends HMBaseAdapter<BeanMyBargain> {

    /**
     * Default 3; both limitList and the view-all check use it.
     */
    public int maxShowCount = 3;   // 最多显示数据条数
    /**
     * Only the value 2 enables the pay button.
     */
    public int mode;
    /**
     * Used by startPay to open the web pay page.
     */
    public Fragment fragment;

    public MyBargainAdapter(Activity context, Fragment fragment, int mode) {
        super(context);
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflate(viewGroup, R.layout.item_my_bargain));
    }

    /**
     * Copies the list before cutting it, so the returned sublist is a view of the copy and the
     * caller's list is untouched. E.g. 5 bids with maxShowCount 3 returns bids 0 to 2, and 2 bids
     * returns both.
     */
    public final List<BeanBargain> limitList(List<BeanBargain> list) {
        List<BeanBargain> tempList = new ArrayList<>(list);
        if (tempList.size() > maxShowCount) {
            return tempList.subList(0, maxShowCount);
        } else {
            return tempList;
        }
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivWatermark)
        ImageView ivWatermark;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.tvGameInfo)
        TextView tvGameInfo;
        @BindView(R.id.btnPay) // 购买按钮
        Button btnPay;
        @BindView(R.id.rv)
        RecyclerView mRecyclerView;
        @BindView(R.id.tvOpen)  // 查看全部
        TextView tvOpen;
        @BindView(R.id.llRole)
        LinearLayout llRole;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onBind(int position) {
            BeanMyBargain item = getItem(position);
            if (item == null) return;

            // Without a main title the plain title is used and the subtitle is hidden; with one,
            // the subtitle shows only if it is non-empty.
            if (TextUtils.isEmpty(item.getMainTitle())) {
                tvTitle.setText(item.getTitle());
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(item.getMainTitle());
                if (!TextUtils.isEmpty(item.getSubtitle())) {
                    tvSubTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setText(item.getSubtitle());
                } else {
                    tvSubTitle.setVisibility(View.GONE);
                }
            }

            // Area and account id are each formatted from a string resource and joined with three
            // spaces.
            String serverListInfo = String.format(activity.getString(R.string.regional_service), item.getGameArea());
            String serverName = String.format(activity.getString(R.string.trumpet_id_placeholder_2), item.getXhId());
            tvGameInfo.setText(String.format("%s   %s", serverListInfo, serverName));

            ImageLoader.loadRounded(activity, item.getTitlePic(), ivAvatar,
                    5.0F, R.drawable.shape_place_holder);

            BeanMyBargain.OrderBean order = item.getOrder();
            // startPay checks the order id again and returns without a request when it is missing.
            boolean canPay = mode == 2 && order != null && !isEmpty(order.getOrderId());
            btnPay.setVisibility(canPay ? View.VISIBLE : View.GONE);

            llRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!FastClickUtil.isFastClick()) {
                        // The trade id must be integer text; otherwise parseInt throws
                        // NumberFormatException.
                        ActivityRouter.openAccountSaleDetail(activity, Integer.parseInt(item.getTradeId()));
                    }
                }
            });

            // 购买
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!FastClickUtil.isFastClick()) {
                        startPay(order);
                    }
                }
            });

            ivWatermark.setVisibility(item.getTradeStatus() == 7 ? View.VISIBLE : View.GONE);

            List<BeanBargain> list = item.getList();
            // The view-all control appears only when there are more bids than are shown, e.g. 4
            // bids with a limit of 3.
            tvOpen.setVisibility(list.size() > maxShowCount ? View.VISIBLE : View.GONE);
            // With no bids, the nested adapter and the "view all" listener are cleared.
            if (CollectionUtils.isEmpty(list)) {
                mRecyclerView.setAdapter(null);
                tvOpen.setOnClickListener(null);
                return;
            }
            // A fresh nested adapter is made on each bind, tied to this row's trade id.
            BargainAdapter adapter = new BargainAdapter(activity, item.getTradeId(), false);
            // Vertical scrolling is disabled so the nested list does not scroll on its own inside
            // the outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
            // Only the first maxShowCount bids are loaded at first.
            adapter.addItems(limitList(list), true);
            adapter.setNotifyItemChanged(true);

            tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickUtil.isFastClick()) {
                        // Replaces the shown bids with the full list and hides the control, since
                        // every bid is now visible.
                        adapter.addItems(list, true);
                        tvOpen.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public final void startPay(BeanMyBargain.OrderBean order) {
        if (order == null || isEmpty(order.getOrderId()))
            return;
        // The callback opens the page only when bean, data and URL are all present; otherwise a
        // successful reply does nothing.
        GameApi.getInstance().getXiaoHaoPayUrl(activity, order.getOrderId(),
                "201", new ApiCallback<JBeanXiaoHaoPayUrl>() {
                    @Override
                    public void onOk(JBeanXiaoHaoPayUrl jBean) {
                        if (jBean != null) {
                            JBeanXiaoHaoPayUrl.DataBean data = jBean.getData();
                            if (data != null) {
                                String url = data.getPayUrl();
                                if (!isEmpty(url)) {
                                    WebViewActivity.
                                            startByOrder(fragment, url, 7);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNg(int code, String message) {
                        // Failures show the server's message as a toast.
                        showToast(message);
                    }
                });
    }
}
