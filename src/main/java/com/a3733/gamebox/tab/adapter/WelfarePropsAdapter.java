/*
 * Shows the props of one welfare section, each row with an icon, a name, a coin label and a
 * button. Each holder reads the style data once when it is created and uses it on every bind to
 * pick the button colour. Tapping the button requires a login. Once logged in, the tap opens a
 * tips dialog whose message is built from string resources.
 */
package com.a3733.gamebox.tab.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.IndexConfig;
import app.account.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanStrategyProps;
import com.a3733.gamebox.bean.BeanStyleData;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.widget.dialog.StrategyCommonDialog;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import image.ImageLoader;

public class WelfarePropsAdapter extends HMBaseAdapter<BeanStrategyProps> {

    public WelfarePropsAdapter(Activity context) {
        super(context);
        // Turns off the base adapter's footer for this nested list.
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_welfare_props));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvGold)
        TextView tvGold;
        @BindView(R.id.tvBtn)
        TextView tvBtn;

        public BeanStyleData styleData;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // This is read once per holder, so a later style change only affects holders created
            // after it. A null result leaves the layout's own button background in place.
            styleData = IndexConfig.getInstance().getStyleData();
        }

        /**
         * Returns true only when logged in. Otherwise, if toLogin is true, it starts the login
         * screen for a result, and in both cases it returns false.
         */
        public final boolean ensureLogin(boolean toLogin) {
            boolean isLogin = UserManager.getInstance().isLoggedIn();
            if (isLogin || !toLogin) {
                return isLogin;
            }
            LoginActivity.startForResult(activity);
            return false;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onBind(int position) {
            BeanStrategyProps item = getItem(position);
            // A null item leaves these views as the previous bind left them.
            if (item != null) {
                ImageLoader.load(activity, item.getP_icon(), iv);
                tvName.setText(item.getTitle());
                tvGold.setText(item.getCoin_title());

                if (styleData != null) {
                    // Colour code 1 selects the blue button drawable, and any other code selects
                    // the default one.
                    if (styleData.getColor() == 1) {
                        tvBtn.setBackgroundResource(R.drawable.bg_btn_get_gold_blue);
                    } else {
                        tvBtn.setBackgroundResource(R.drawable.bg_btn_get_gold);
                    }
                }

                // Only the first tap in each 500 ms window passes, so a double tap opens one
                // dialog. Logged-out users are sent to login and see no dialog.
                RxView.clicks(tvBtn)
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .subscribe(o -> {
                            if (ensureLogin(true)) {
                                new StrategyCommonDialog(activity)
                                        .setTitle(activity.getString(R.string.tips))
                                        .setContent(String.format(
                                                activity.getString(R.string.the_selected_item_cannot_be_redeemed1),
                                                activity.getString(R.string.unit_strategy))).show();
                            }
                        });
            }
        }
    }
}
