package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCoupon;

import java.util.List;

/**
 * Lists coupons for the user. In get mode the button claims them through the given listener and
 * the dialog stays open until the claim closes it.
 */
public class GetCouponDialog extends CommonDialog {

    @BindView(R.id.llCoupons)
    LinearLayout llCoupons;

    public View.OnClickListener getListener;

    public GetCouponDialog(Activity activity) {
        super(activity);
        showCloseIcon(true);
        setTitle(activity.getString(R.string.dlg_coupon_title));
        setPositiveBtn(activity.getString(R.string.i_got_it), null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_get_coupon;
    }

    public void setCouponList(List<BeanCoupon> list) {
        // Old items are removed first, so each call replaces the list. An empty list leaves no
        // items.
        llCoupons.removeAllViews();
        for (BeanCoupon coupon : list) {
            TextView item = new TextView(activity);
            item.setText(activity.getString(R.string.dlg_coupon_item, coupon.getMoney(), coupon.getReachMoney(), coupon.getTitle()));
            // Fixed ARGB colours for every coupon row.
            item.setTextColor(0xFFE5533D);
            item.setBackgroundColor(0xFFFFF1EC);
            int padding = DensityUtil.dp2px(10);
            item.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtil.dp2px(8);
            llCoupons.addView(item, params);
        }
    }

    public void setGetMode(View.OnClickListener listener) {
        getListener = listener;
        // No listener here; onClick sends the commit tap to getListener instead.
        setPositiveBtn(activity.getString(R.string.dlg_take_all), null);
    }

    @Override
    public void onClick(View view) {
        // Skipping super keeps the dialog open in get mode. The close icon still goes to super and
        // closes it.
        if (view.getId() == R.id.btnCommit && getListener != null) {
            getListener.onClick(view);
        } else {
            super.onClick(view);
        }
    }
}
