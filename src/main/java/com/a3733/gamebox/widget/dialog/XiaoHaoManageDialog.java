/*
 * Shows a full-width, untitled dialog for managing one XiaoHao account, built from a
 * JBeanXiaoHaoManage bean. The constructor inflates and binds the layout, fills the labels from
 * the bean's recycle status, sell status and nickname, then attaches throttled click handlers. The
 * management panel shows by default, and the rename action swaps it for a nickname editor inside
 * the same dialog. The recycle and sale actions close the dialog and open another screen; the sale
 * screen opens only after a pay-sum request succeeds. A successful rename reports the trimmed name
 * through OnNicknameChangedListener.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.GameApi;
import app.api.ApiCallback;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanXiaoHaoManage;
import com.a3733.gamebox.bean.JBeanXiaoHaoPaySum;
import com.a3733.gamebox.ui.xiaohao.AccountSaleIndexActivity;
import com.a3733.gamebox.ui.xiaohao.XiaoHaoRecycleActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 小号管理弹框
 */
public class XiaoHaoManageDialog extends Dialog {

    // UI控件
    @BindView(R.id.tvChangeName)
    TextView tvChangeName;
    @BindView(R.id.tvTransaction)
    TextView tvTransaction;
    @BindView(R.id.tvRecovery)
    TextView tvRecovery;
    @BindView(R.id.llManage)
    View     llManage;
    @BindView(R.id.llNickname)
    View     llNickname;
    @BindView(R.id.edtNickname)
    EditText edtNickname;
    @BindView(R.id.btnCancel)
    Button   btnCancel;
    @BindView(R.id.btnCommit)
    Button   btnCommit;

    /**
     * Optional. It is notified only after the server accepts a rename, and stays null if
     * setOnManageListener is never called.
     */
    public OnNicknameChangedListener manageListener;

    public XiaoHaoManageDialog(@NonNull Context context, JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean xiaoHaoManageBean) {
        super(context);

        // Must run first: it inflates the layout and binds the view fields, which initViews and
        // bindClickListeners use straight away.
        setupWindow(context);

        initViews(xiaoHaoManageBean);
        bindClickListeners(context, xiaoHaoManageBean);
    }

    public final void initViews(JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean xiaoHaoManageBean) {
        // 设置小号管理界面显示
        llManage.setVisibility(View.VISIBLE);
        llNickname.setVisibility(View.GONE);

        // Only a status of exactly 1 counts as supported. Any other value, including 0, gets the
        // styled "(不支持)" suffix, and the matching click handler below ignores taps.
        if (xiaoHaoManageBean.getRecycleStatus() != 1) {
            tvRecovery.setText(Html.fromHtml("<font color=#999999>小号回收</font><font color=#F62F2F>(不支持)</font>"));
        } else {
            tvRecovery.setText("小号回收");
        }

        if (xiaoHaoManageBean.getSellStatus() != 1) {
            tvTransaction.setText(Html.fromHtml("<font color=#999999>小号交易</font><font color=#F62F2F>(不支持)</font>"));
        } else {
            tvTransaction.setText("小号交易");
        }

        // 设置小号昵称
        String nickname = xiaoHaoManageBean.getNickname();
        // A null or empty nickname leaves the editor with whatever text the layout supplies.
        if (!TextUtils.isEmpty(nickname)) {
            edtNickname.setText(nickname);
        }
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners(Context context, JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean xiaoHaoManageBean) {
        // throttleFirst passes the first tap and drops further taps for 500 ms, so taps at 0 ms
        // and 300 ms open the editor once.
        RxView.clicks(tvChangeName)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showNicknameEditor();
                    }
                });
        RxView.clicks(tvRecovery)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Repeats the status check from initViews, so an unsupported option shows
                        // its label but does nothing when tapped.
                        if (xiaoHaoManageBean.getRecycleStatus() != 1) {
                            return;
                        }
                        // The dialog closes before the next screen starts.
                        dismiss();
                        XiaoHaoRecycleActivity.start(context, xiaoHaoManageBean);
                    }
                });
        RxView.clicks(tvTransaction)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Same rule as recycling: only status 1 continues, and the sale request
                        // itself runs after this dialog is gone.
                        if (xiaoHaoManageBean.getSellStatus() != 1) {
                            return;
                        }
                        dismiss();
                        openAccountSale(context, xiaoHaoManageBean);
                    }
                });

        // Commit and cancel use a 1000 ms window, wider than the 500 ms used for the menu items,
        // which limits repeated rename requests.
        RxView.clicks(btnCommit)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        changeNickname(context, xiaoHaoManageBean);
                    }
                });
        RxView.clicks(btnCancel)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });
    }

    /**
     * 初始化窗口
     */
    public final void setupWindow(Context context) {
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 背景透明

        // 设置宽度占满屏幕
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Writing the params back applies the MATCH_PARENT width.
        getWindow().setAttributes(params);

        // 绑定并设置布局
        View contentView = View.inflate(context, R.layout.dialog_xiao_hao_manage, null);
        setContentView(contentView);
        // Binds the @BindView fields against the inflated view; until this runs, every view field
        // is null.
        ButterKnife.bind(this, contentView);
    }

    public final void openAccountSale(Context context, JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean bean) {
        // Without an app id, no request is sent and the sale screen is never opened, although the
        // caller has already dismissed the dialog.
        if (TextUtils.isEmpty(bean.getAppId())) {
            return;
        }

        // The context must be an Activity, or this cast throws ClassCastException. The loading
        // indicator and the request are both tied to that activity.
        Activity activity = (Activity) context;
        LoadingDialogUtil.show(activity);
        GameApi.getInstance()
                .getXiaoHaoPaySum(activity, String.valueOf(bean.getId()), String.valueOf(1),
                        new ApiCallback<JBeanXiaoHaoPaySum>() {

                    @Override
                    public void onOk(JBeanXiaoHaoPaySum jBean) {
                        // The loading indicator is hidden first in both callbacks so that it never
                        // outlives the request. A null response or null data then ends the flow
                        // silently.
                        LoadingDialogUtil.dismiss();
                        if (jBean == null) {
                            return;
                        }
                        JBeanXiaoHaoPaySum.PaySumBean paySumBean = jBean.getData();
                        if (paySumBean == null) {
                            return;
                        }

                        // Passes the bean's own fields plus the fetched pay-sum data on to the
                        // sale screen.
                        AccountSaleIndexActivity.start(context, bean.getAppId(), bean.getTitle(),
                                bean.getTitlepic(), bean.getId(), bean.getNickname(), bean.isH5(), paySumBean);
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                        ToastUtil.show(context, msg);
                    }
                });
    }

    public final void changeNickname(Context context, JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean xiaoHaoManageBean) {
        // Trimmed so that input of only spaces, such as "   ", becomes "" and is rejected below.
        String newNickname = edtNickname.getText().toString().trim();
        if(TextUtils.isEmpty(newNickname)){
            edtNickname.requestFocus();
            // Shows the error on the field and keeps the dialog open without sending any request.
            edtNickname.setError("昵称不能为空");
            return;
        }

        Activity activity = (Activity) context;
        LoadingDialogUtil.show(activity);
        GameApi.getInstance()
                .changeXiaoHaoNickname(activity, xiaoHaoManageBean.getId(), newNickname, new ApiCallback<JBeanBase>() {
                    @Override
                    public void onOk(JBeanBase jBean) {
                        LoadingDialogUtil.dismiss();
                        ToastUtil.show(context, jBean.getMsg());
                        if (manageListener != null) {
                            // Hands over the trimmed name that was sent, not anything read from
                            // the response.
                            manageListener.onNicknameChanged(newNickname);
                        }
                        // Only success closes the dialog. On failure, the toast shows the server
                        // message and the editor stays open for another try.
                        dismiss();
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                        ToastUtil.show(context, msg);
                    }
                });
    }

    /**
     * 显示修改小号昵称编辑框
     */
    public final void showNicknameEditor() {
        // One-way switch: nothing here swaps back to the management panel, so cancel from the
        // editor dismisses the whole dialog.
        llManage.setVisibility(View.GONE);
        llNickname.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier listener; passing null turns the rename callback off.
     */
    public void setOnManageListener(OnNicknameChangedListener manageListener) {
        this.manageListener = manageListener;
    }

    /**
     * 小号昵称修改监听器
     */
    public interface OnNicknameChangedListener {
        void onNicknameChanged(String nickname);
    }

}
