package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import util.ToastUtil;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanXiaoHaoAllPlayer;

/**
 * Recycling an alt account: shows what it brings and takes the game area, role name, secondary
 * password and the code sent to the bound mobile. Confirming hands them to the listener and
 * leaves the dialog open until the caller dismisses it; cancelling reports false.
 */
public class TradeRecycleDialog extends CommonDialog {

    @BindView(R.id.etGameArea)
    EditText etGameArea;
    @BindView(R.id.etRoleName)
    EditText etRoleName;
    @BindView(R.id.etSecret)
    EditText etSecret;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;

    public String recyclePtb;
    public OnRecycleChosenListener listener;

    public TradeRecycleDialog(Activity activity, JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList xiaoHao,
                              String recyclePtb, String recycleGold, String paySum, String text2, String text3) {
        super(activity, true);
        this.recyclePtb = recyclePtb;
        setTitle(activity.getString(R.string.dlg_trade_recycle_title));
        setMsg(activity.getString(R.string.dlg_trade_recycle_msg, xiaoHao.getGameName(), xiaoHao.getNickname(),
                paySum, recyclePtb, recycleGold));
        // Both tips set gives text2 and text3 joined by a newline. Otherwise it is whichever one
        // is non-empty, or text2 as given when neither is.
        setTips(TextUtils.isEmpty(text3) ? text2 : TextUtils.isEmpty(text2) ? text3 : text2 + "\n" + text3);
        setCancelBtn(activity.getString(R.string.cancel), v -> {
            // Cancel reports only the recycle amount. The fields are null, so a listener must not
            // read them when recycle is false.
            if (listener != null) listener.onRecycleChosen(false, recyclePtb, null, null, null, null);
        });
        // tvSendCode is read in the constructor, so the bound views must already be set when
        // super(...) returns.
        tvSendCode.setOnClickListener(v -> CloseAccountDialog.sendSmsCode(activity, tvSendCode, "8"));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_trade_recycle;
    }

    public TradeRecycleDialog setUserChooseRecycle(OnRecycleChosenListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Any click other than commit goes to CommonDialog's handling.
        if (view.getId() != R.id.btnCommit) {
            super.onClick(view);
            return;
        }
        String gameArea = getText(etGameArea);
        String roleName = getText(etRoleName);
        String code = getText(etCode);
        // Game area, role name and code are required. The secondary password may be empty.
        if (gameArea.isEmpty() || roleName.isEmpty() || code.isEmpty()) {
            ToastUtil.show(activity, activity.getString(R.string.dlg_trade_recycle_incomplete));
            return;
        }
        // The dialog stays open here whatever the listener does with the input.
        if (listener != null) {
            listener.onRecycleChosen(true, recyclePtb, gameArea, code, getText(etSecret), roleName);
        }
    }

    /**
     * Trimmed, so input of only spaces counts as empty.
     */
    public String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public interface OnRecycleChosenListener {
        void onRecycleChosen(boolean recycle, String recyclePtb, String gameArea, String smsCode, String secret,
                             String roleName);
    }
}
