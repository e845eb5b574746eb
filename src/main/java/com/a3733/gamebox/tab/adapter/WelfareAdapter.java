/*
 * Lays out the welfare screen as a list of sections, each drawn by a holder chosen from the item's
 * view type. Task sections show a title and a nested list driven by WelfareTaskAdapter. Prop
 * sections show a title, a link to the record screen and a nested list driven by
 * WelfarePropsAdapter. The RewardCallback stored here is copied into each task list when that
 * section is bound, so only sections bound after setCallback receive it.
 */
package com.a3733.gamebox.tab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.UserManager;

import util.ActivityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanStrategyProps;
import com.a3733.gamebox.bean.JBeanWelfare;
import com.a3733.gamebox.tab.fragment.welfare.WelfareRecordActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class WelfareAdapter extends HMBaseAdapter<JBeanWelfare.BeanList> {
    /**
     * These codes are compared with the value each item returns from getView_type.
     */
    public static final int TYPE_TASK = 1;
    public static final int TYPE_PROPS = 2;

    public WelfareTaskAdapter.RewardCallback callback;

    public WelfareAdapter(Activity c) {
        super(c);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Both known types inflate the same item_welfare layout and differ only in what their
        // onBind fills in.
        switch (viewType) {
            case TYPE_TASK:
                return new TaskHolder(inflate(parent, R.layout.item_welfare));
            case TYPE_PROPS:
                return new PropsHolder(inflate(parent, R.layout.item_welfare));
            // Any other type code gets an empty placeholder view that hides itself on bind, so
            // such items take no space in the list.
            default:
                return new HMBaseViewHolder(new View(activity)) {
                    @Override
                    public void onBind(int position) {
                        itemView.setVisibility(View.GONE);
                    }
                };
        }
    }

    @Override
    public int getItemViewType(int position, JBeanWelfare.BeanList model) {
        return model.getView_type();
    }

    public void setCallback(WelfareTaskAdapter.RewardCallback callback) {
        this.callback = callback;
    }

    public class TaskHolder extends HMBaseViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.rv)
        HMRecyclerView mRecyclerView;

        public TaskHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            JBeanWelfare.BeanList item = getItem(position);
            tvTitle.setText(item.getHeader_title());

            // A new nested adapter is made on every bind, so a recycled holder never keeps an
            // earlier section's tasks. The callback is attached before the items are set.
            WelfareTaskAdapter adapter = new WelfareTaskAdapter(activity);
            mRecyclerView.setAdapter(adapter);
            adapter.setCallback(callback);
            adapter.setItems(item.getTask_list());
        }
    }

    public class PropsHolder extends HMBaseViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvMore)
        TextView tvMore;
        @BindView(R.id.rv)
        HMRecyclerView mRecyclerView;

        public PropsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Returns true only when a user is logged in. When no one is logged in and toLogin is
         * true, it first starts the login screen for a result and then returns false, so the
         * caller just skips its action.
         */
        public final boolean ensureLogin(boolean toLogin) {
            boolean isLogin = UserManager.getInstance().isLoggedIn();
            if (isLogin || !toLogin) {
                return isLogin;
            }
            LoginActivity.startForResult(activity);
            return false;
        }

        @Override
        public void onBind(int position) {
            JBeanWelfare.BeanList item = getItem(position);
            tvTitle.setText(item.getHeader_title());

            tvMore.setText("兑换记录");
            tvMore.setVisibility(View.VISIBLE);
            // Only the first tap in each 500 ms window gets through, so a quick double tap opens
            // the record screen once. A logged-out user is sent to login instead.
            RxView.clicks(tvMore)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if (ensureLogin(true)) {
                            ActivityUtil.startActivity(activity, WelfareRecordActivity.class);
                        }
                    });

            HMBaseAdapter<BeanStrategyProps> adapter = new WelfarePropsAdapter(activity);
            mRecyclerView.setAdapter(adapter);
            adapter.setItems(item.getProps_list());
        }
    }

}
