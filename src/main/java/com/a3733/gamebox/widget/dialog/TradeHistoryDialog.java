package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanTradeHistory;

import java.util.List;

/**
 * The trading history of an alt account: its past sales and its pick-up ("jl") sales.
 */
public class TradeHistoryDialog extends CommonDialog {

    public TradeHistoryDialog(Activity activity) {
        super(activity);
        setTitle(activity.getString(R.string.dlg_trade_history_title));
        setMsgGravity(Gravity.START);
        setPositiveBtn(activity.getString(R.string.i_got_it), null);
    }

    /**
     * Shows the dialog with both lists; a null or empty list leaves its section out.
     */
    public void getTradeHistory(List<BeanTradeHistory> tradeList, List<BeanTradeHistory> jlList) {
        StringBuilder sb = new StringBuilder();
        appendSection(sb, R.string.dlg_trade_history_trade, tradeList);
        appendSection(sb, R.string.dlg_trade_history_jl, jlList);
        // trim drops the blank line the last section ends with. When both lists are null or empty,
        // the message is empty but the dialog still shows.
        setMsg(sb.toString().trim());
        show();
    }

    /**
     * A section is its title, then one "time  title" line per item, then a blank line that keeps
     * the sections apart.
     */
    public void appendSection(StringBuilder sb, int titleRes, List<BeanTradeHistory> list) {
        if (list == null || list.isEmpty()) return;
        sb.append(activity.getString(titleRes)).append('\n');
        for (BeanTradeHistory item : list) {
            sb.append(item.getCreateTime()).append("  ").append(item.getTitle()).append('\n');
        }
        sb.append('\n');
    }
}
