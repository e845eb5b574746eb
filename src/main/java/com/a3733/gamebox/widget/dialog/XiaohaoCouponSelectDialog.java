/*
 * Shows a dialog in which the user picks one of their XiaoHao accounts, optionally for a given
 * coupon, and confirms the choice. initData stores the account list and current selection, then
 * refreshes the label. If a coupon has been set, each refresh asks the server whether that account
 * can still claim it and updates the button. Tapping the account label lazily builds AccountPopup,
 * a drop-down list under the label; its item clicks change selectedAccount and trigger the same
 * refresh. Confirming hands the selected account to OnAccountSelectListener and closes the dialog.
 */
package com.a3733.gamebox.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.ActivityUtil;
import util.DensityUtil;
import util.FastClickUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.GameApi;
import app.api.ApiCallback;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanCouponStatus;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 小号礼包选择弹框
 * 为指定小号领取礼包
 */
public class XiaohaoCouponSelectDialog extends Dialog {

    // UI控件
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.tvXiaohaoTag)
    TextView tvXiaohaoTag;
    @BindView(R.id.tvXiaohao)
    TextView tvXiaohao;
    @BindView(R.id.btnGet)
    TextView btnGet;

    public final int GREEN_STYLE = 0;

    // 父Activity
    public Activity activity;

    // 礼包信息
    public JBeanAllCoupon.DataBean.BeanAllCoupon coupon;
    // 小号列表
    public List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accountList;
    // 被选中的小号
    public JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean selectedAccount;
    // 选择监听器
    public OnAccountSelectListener selectListener;
    // 小号选择弹框
    public AccountPopup accountPopup;

    /**
     * Drop-down list of the accounts in accountList. It reads the outer dialog's views and fields
     * directly, so it sees list changes made through initData.
     */
    public class AccountPopup extends PopupWindow {
        public ListView listView;

        public AccountPopup() {
            int[] xiaohao = new int[2];
            int[] xiaohaoTag = new int[2];
            tvXiaohao.getLocationOnScreen(xiaohao);
            tvXiaohaoTag.getLocationOnScreen(xiaohaoTag);

            // The width spans from the left edge of the tag label to the right edge of the account
            // label. For example, tag x 40, label x 200 and label width 300 give 200 - 40 + 300 =
            // 460 px. Screen positions are zero until layout, so the popup is only built on a
            // click, once the dialog is showing.
            setWidth(xiaohao[0] - xiaohaoTag[0] + tvXiaohao.getWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Touches outside the popup dismiss it.
            setOutsideTouchable(true);

            initList();
        }

        public final void initList() {
            FrameLayout layout = new FrameLayout(activity);
            listView = new ListView(activity);
            listView.setDividerHeight(0);
            listView.setCacheColorHint(0);
            layout.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(layout);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the row position directly as an index into accountList.
                    selectedAccount = accountList.get(position);
                    refreshAccountText();
                    // Inside this inner class, dismiss() closes the popup, not the dialog.
                    dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // A null list gives an empty drop-down rather than an exception.
                    return accountList == null ? 0 : accountList.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView tvItem;
                    if (convertView == null) {
                        tvItem = new TextView(activity);
                        tvItem.setBackgroundColor(Color.WHITE);
                        tvItem.setPadding(0, 0, DensityUtil.dp2px(35.0F), 0);
                        tvItem.setTextColor(Color.BLACK);
                        tvItem.setTextSize(15);
                        tvItem.setSingleLine();
                        tvItem.setEllipsize(TextUtils.TruncateAt.END);
                        tvItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        tvItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F)));
                    } else {
                        tvItem = (TextView) convertView;
                    }
                    tvItem.setText(accountList.get(position).getNickname());
                    return tvItem;
                }
            });

            // Runs after the WRAP_CONTENT call in the constructor, so the popup ends up fixed at
            // 100 dp, two 50 dp rows before the list scrolls.
            setHeight(DensityUtil.dp2px(100.0F));
        }

        public void show() {
            // Anchored under the tag label with no offset, which matches the left edge used in the
            // width calculation.
            showAsDropDown(tvXiaohaoTag, 0, 0);
        }
    }

    public XiaohaoCouponSelectDialog(@NonNull Activity context) {
        super(context);
        activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to come before this setContentView.
        setContentView(R.layout.dialog_xiaohao_gift_card);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 90% of the screen width; for example, a screen 1080 px wide gives 972.
        params.width = (int) (dm.widthPixels * 0.9);

        // Binding searches the dialog's decor view, so it must follow setContentView.
        ButterKnife.bind(this, this);
        // Default label until setCoupon or a status check replaces it.
        btnGet.setText("确定");
    }

    public final void loadCouponStatus() {
        // Needs a selected account and a non-null coupon; refreshAccountText checks the coupon
        // before calling this.
        if (selectedAccount == null) {
            return;
        }

        GameApi.getInstance()
                .checkCoupon(activity, selectedAccount.getId() + "", coupon.getId() + "", coupon.getGameId() + "",
                        new ApiCallback<JBeanCouponStatus>() {
                    @Override
                    public void onOk(JBeanCouponStatus jBean) {
                        // Status 1 means claimable and enables the button. Any other status
                        // disables it with the claimed label.
                        if (jBean.getData().getStatus() == 1) { // 可领取
                            btnGet.setText("领取");
                            btnGet.setEnabled(true);
                        } else { // 不可领取
                            btnGet.setText("已领取");
                            btnGet.setEnabled(false);
                        }
                    }

                    @Override
                    public void onNg(int code, String msg) { }
                });
    }

    public final void refreshAccountText() {
        // With a null or empty list nothing changes, including the label text.
        if (accountList == null || accountList.isEmpty()) {
            return;
        }

        if (selectedAccount == null) {
            tvXiaohao.setText("请选择游戏小号");
            // With no selection, the first account becomes the default, and its nickname is shown
            // below.
            selectedAccount = accountList.get(0);
        }

        tvXiaohao.setText(selectedAccount.getNickname());

        // Coupon status is fetched only after setCoupon has been called. Calling setCoupon before
        // initData gets the status on the first refresh.
        if (coupon != null) {
            loadCouponStatus();
        }
    }

    /**
     * 确定选择
     */
    public final void confirmSelection() {
        // Reached when no account could be chosen, such as when initData received a null or empty
        // list.
        if (selectedAccount == null) {
            ToastUtil.show(activity, "请选择游戏小号");
            return;
        }

        if (selectListener != null) {
            selectListener.onAccountSelected(selectedAccount);
        }

        // Closes the dialog whether or not a listener is set.
        dismiss();
    }

    /**
     * 初始化小号列表、被选中的小号及相关数据
     */
    public void initData(List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> list,
                         JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean selectedAccount) {
        this.accountList = list;
        this.selectedAccount = selectedAccount;
        refreshAccountText();
    }

    @SensorsDataInstrumented
    @OnClick({R.id.btnCancel, R.id.tvXiaohao, R.id.btnGet})
    public void onClick(View view) {
        // Rapid repeat clicks are dropped but still reported to analytics, as on every other exit
        // from this method.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // While the drop-down is open, every click in the dialog is ignored.
        if (accountPopup != null && accountPopup.isShowing()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.btnCancel: // 取消
                dismiss();
                break;

            case R.id.tvXiaohao: // 小号选择弹框
                // Built on first use, so the label positions it measures are already laid out.
                if (accountPopup == null) {
                    accountPopup = new AccountPopup();
                }
                accountPopup.show();
                break;

            case R.id.btnGet: // 确定按钮
                confirmSelection();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置按钮样式
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setBtnStyle(boolean alwaysCanGet) {
        // Does nothing once the activity is destroyed, since the drawables are loaded through it.
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        // Both branches give the content the same background. Only the second branch also restyles
        // the button and the arrow icon.
        if (alwaysCanGet) {
            // Null checks cover the fields that unbind sets to null.
            if (llContent != null) {
                llContent.setBackgroundResource(R.drawable.shape_white_co18);
            }
        } else {
            if (llContent != null) {
                llContent.setBackgroundResource(R.drawable.shape_white_co18);
            }
            if (btnGet != null) {
                btnGet.setBackgroundResource(R.drawable.shape_fe6600_co30);
            }
            if (tvXiaohao != null) {
                tvXiaohao.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getDrawable(R.drawable.ic_arrow_down_up_orange), null);
            }
        }
    }

    public void setCoupon(JBeanAllCoupon.DataBean.BeanAllCoupon coupon) {
        this.coupon = coupon;
        // Sets the claim label without checking status; the check runs on the next
        // refreshAccountText.
        btnGet.setText("领取");
    }

    public void setGetText(String text) {
        // The field is null after unbind, and the text is then dropped.
        if (btnGet != null) {
            btnGet.setText(text);
        }
    }

    /**
     * 设置小号选择监听器
     */
    public void setOnSelectListener(OnAccountSelectListener listener) {
        // Replaces any earlier listener; confirmSelection skips the callback when this is null.
        this.selectListener = listener;
    }

    /**
     * 小号选择监听器
     */
    public interface OnAccountSelectListener {
        void onAccountSelected(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean account);
    }

}
