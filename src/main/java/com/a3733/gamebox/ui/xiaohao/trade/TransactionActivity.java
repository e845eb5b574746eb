package com.a3733.gamebox.ui.xiaohao.trade;

import android.content.Context;

import util.ActivityUtil;

/**
 * The role trading center: the accounts on sale of every game.
 */
public class TransactionActivity extends AccountTransactionActivity {

    public static void start(Context context) {
        ActivityUtil.startActivity(context, TransactionActivity.class);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // This runs the same list and filters as the parent. It is started without a game extra,
        // so every game is listed.
        setTitleText("角色交易");
    }
}
