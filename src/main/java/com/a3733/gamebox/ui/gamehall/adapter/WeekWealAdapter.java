/*
 * Shows the chosen day's benefit items, each with a title, a small title, three optional detail
 * rows and one action button. A throttled tap on the button either claims the benefit through
 * takeWeekWelfare or opens the account-sale help page, and guests are sent to the login screen
 * instead. After a successful claim the response message is shown as a toast. The list is the
 * fragment's own list, refilled in place whenever a day is chosen.
 */
package com.a3733.gamebox.ui.gamehall.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.ToastUtil;

import app.account.UserManager;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.ActivityRouter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.homepage.JBeanHomeWeekWealItem;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WeekWealAdapter extends RecyclerView.Adapter<WeekWealAdapter.WeekWealViewHolder> {

    /**
     * A null list counts as empty in getItemCount.
     */
    public List<JBeanHomeWeekWealItem.DataBean.WeekWealItemBean> weekWealItems;
    public Activity activity;
    public RecyclerView recyclerView;
    public OnItemClickListener itemClickListener;

    public WeekWealAdapter(List<JBeanHomeWeekWealItem.DataBean.WeekWealItemBean> weekWealItems, Activity activity) {
        this.weekWealItems = weekWealItems;
        this.activity = activity;
    }

    public final View inflateItem(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(layoutId, parent, false);
    }

    @Override
    public int getItemCount() {
        return weekWealItems == null ? 0 : weekWealItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        try {
            if (this.recyclerView == null || this.recyclerView != recyclerView) {
                this.recyclerView = recyclerView;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull WeekWealViewHolder weekWealViewHolder, int position) {
        JBeanHomeWeekWealItem.DataBean.WeekWealItemBean item = weekWealItems.get(position);
        weekWealViewHolder.smallTitleView.setText(item.getSmallTitle());
        weekWealViewHolder.titleView.setText(item.getTitle());

        // Each optional row is hidden when its text is null or empty and shown otherwise; setting
        // VISIBLE explicitly matters because a recycled holder may still be GONE from an earlier
        // item.
        if (TextUtils.isEmpty(item.getUserDesc())) {
            weekWealViewHolder.participantLayout.setVisibility(View.GONE);
        } else {
            weekWealViewHolder.participantView.setText(item.getUserDesc());
            weekWealViewHolder.participantLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.getTimeDesc())) {
            weekWealViewHolder.timeLayout.setVisibility(View.GONE);
        } else {
            weekWealViewHolder.timeView.setText(item.getTimeDesc());
            weekWealViewHolder.timeLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.getPrivilege())) {
            weekWealViewHolder.privilegeLayout.setVisibility(View.GONE);
        } else {
            weekWealViewHolder.privilegeView.setText(item.getPrivilege());
            weekWealViewHolder.privilegeLayout.setVisibility(View.VISIBLE);
        }

        weekWealViewHolder.submitButton.setText(item.getSubmitTitle());
        // Selected only for a claimable item (status 0, action code 1); for example, status 1 with
        // code 1 leaves the button unselected.
        weekWealViewHolder.submitButton.setSelected(item.getStatus() == 0 && item.getActionCode() == 1);

        // throttleFirst passes the first tap and drops further taps for the next 500 ms, so a
        // double tap sends one request.
        RxView.clicks(weekWealViewHolder.submitButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Action code 1 claims the benefit by item type, 2 opens the account-sale
                        // help page, and any other code does nothing; both actions require a
                        // login.
                        if (item.getActionCode() == 1) {
                            if (UserManager.getInstance().isLoggedIn()) {
                                GameApi.getInstance().takeWeekWelfare(activity, item.getType(), new ApiCallback<JBeanBase>() {
                                    @Override
                                    public void onOk(JBeanBase j) {
                                        // Shows the message from the response; on failure nothing
                                        // is shown.
                                        ToastUtil.show(activity, j.getMsg());
                                    }

                                    @Override
                                    public void onNg(int code, String msg) {

                                    }
                                });
                            } else {
                                // Guests are sent to login; the tap is not repeated after they log
                                // in.
                                LoginActivity.startForResult(activity);
                            }
                        } else if (item.getActionCode() == 2) {
                            if (UserManager.getInstance().isLoggedIn()) {
                                ActivityRouter.openAccountSaleHelp(activity);
                            } else {
                                LoginActivity.startForResult(activity);
                            }
                        }
                    }
                });

    }

    @Override
    public WeekWealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeekWealViewHolder(inflateItem(R.layout.item_week_weal, parent));
    }

    public static class WeekWealViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, smallTitleView;
        public TextView participantView;
        public TextView timeView;
        public TextView privilegeView;
        public Button submitButton;
        public LinearLayout participantLayout;
        public LinearLayout timeLayout;
        public LinearLayout privilegeLayout;

        /**
         * Finds each view once per inflated row, so binding does not search the layout again.
         */
        public WeekWealViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            smallTitleView = itemView.findViewById(R.id.tvSmallTitle);
            participantLayout = itemView.findViewById(R.id.llParticipant);
            participantView = itemView.findViewById(R.id.tvParticipant);
            privilegeLayout = itemView.findViewById(R.id.llPrivilege);
            privilegeView = itemView.findViewById(R.id.tvPrivilege);
            timeLayout = itemView.findViewById(R.id.llTime);
            timeView = itemView.findViewById(R.id.tvTime);
            submitButton = itemView.findViewById(R.id.btn);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

}
