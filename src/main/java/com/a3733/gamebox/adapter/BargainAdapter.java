package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanBargain;
import com.a3733.gamebox.bean.JBeanBase;

import util.DateUtil;
import util.ToastUtil;

/**
 * The prices offered for an account on sale. The seller agrees to an offer (the bidder becomes
 * the buyer at that price) or refuses it; a read-only list shows the offers without the buttons.
 */
public class BargainAdapter extends HMBaseAdapter<BeanBargain> {

    /**
     * Any status other than these three is shown with the refused text, because only waiting and
     * accepted are checked.
     */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_ACCEPTED = 1;
    public static final int STATUS_REJECTED = 2;

    public interface BargainCallback {
        void onBargainAccepted(BeanBargain item);

        void onBargainRejected(BeanBargain item);
    }

    public final String tradeId;
    public final boolean readOnly;
    public BargainCallback callback;
    public boolean notifyItemChanged;

    public BargainAdapter(Activity activity, String tradeId, boolean readOnly) {
        super(activity);
        this.tradeId = tradeId;
        this.readOnly = readOnly;
        // The offers list has no footer row.
        setEnableFooter(false);
    }

    public void setCallback(BargainCallback callback) {
        this.callback = callback;
    }

    /** When set, a row shows its new state as soon as its offer is agreed to or refused. */
    public void setNotifyItemChanged(boolean notifyItemChanged) {
        this.notifyItemChanged = notifyItemChanged;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_bargain));
    }

    /**
     * The row is changed in place only when setNotifyItemChanged(true) was called; the callback
     * runs either way. Any status other than accepted is reported as refused.
     */
    private void answered(BeanBargain item, int position, int status) {
        if (notifyItemChanged) {
            item.setStatus(status);
            notifyItemChanged(position);
        }
        if (callback != null) {
            if (status == STATUS_ACCEPTED) {
                callback.onBargainAccepted(item);
            } else {
                callback.onBargainRejected(item);
            }
        }
    }

    public class ViewHolder extends HMBaseViewHolder {
        public final TextView tvNickname;
        public final TextView tvTime;
        public final TextView tvAmount;
        public final TextView tvStatus;
        public final View btnAccept;
        public final View btnReject;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            btnAccept = itemView.findViewById(R.id.btnAccept);
            btnReject = itemView.findViewById(R.id.btnReject);
        }

        @Override
        public void onBind(int position) {
            BeanBargain item = getItem(position);
            if (item == null) {
                return;
            }
            tvNickname.setText(item.getNickname());
            // The creation time is in seconds and the formatter takes milliseconds, so 90 becomes
            // 90000.
            tvTime.setText(DateUtil.format(item.getCreateTime() * 1000, DateUtil.MINUTE_PATTERN));
            tvAmount.setText(activity.getString(R.string.misc_bargain_amount, item.getAmount()));
            // Buttons appear only for a waiting offer in an editable list; the status text appears
            // only once the offer is answered.
            boolean waiting = item.getStatus() == STATUS_WAITING;
            boolean actions = waiting && !readOnly;
            btnAccept.setVisibility(actions ? View.VISIBLE : View.GONE);
            btnReject.setVisibility(actions ? View.VISIBLE : View.GONE);
            tvStatus.setVisibility(waiting ? View.GONE : View.VISIBLE);
            tvStatus.setText(item.getStatus() == STATUS_ACCEPTED ? R.string.misc_bargain_accepted : R.string.misc_bargain_rejected);
            // The position is read at click time, so a row that moved after binding updates its
            // current place.
            btnAccept.setOnClickListener(v -> GameApi.getInstance().appointUser(activity, tradeId, item.getId(), item.getAmount(),
                    new Answer(item, getAdapterPosition(), STATUS_ACCEPTED)));
            btnReject.setOnClickListener(v -> GameApi.getInstance().cancelBargain(activity, tradeId, item.getId(),
                    new Answer(item, getAdapterPosition(), STATUS_REJECTED)));
        }
    }

    /**
     * On failure the server's message is shown and the row stays waiting, so its buttons remain
     * for another try.
     */
    private class Answer extends ApiCallback<JBeanBase> {
        private final BeanBargain item;
        private final int position;
        private final int status;

        Answer(BeanBargain item, int position, int status) {
            this.item = item;
            this.position = position;
            this.status = status;
        }

        @Override
        public void onOk(JBeanBase bean) {
            answered(item, position, status);
        }

        @Override
        public void onNg(int code, String msg) {
            ToastUtil.show(activity, msg);
        }
    }
}
