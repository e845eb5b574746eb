package com.a3733.gamebox.ui.etc;

import app.account.IndexConfig;

import com.a3733.gamebox.R;

/**
 * The gold coin exchange mall: the page the start-up config names for trading gold coins.
 */
public class GoldShopActivity extends WebViewActivity {

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // The address and title always replace whatever the intent gave.
        url = IndexConfig.getInstance().getGoldExchange();
        title = getString(R.string.gold_coin_exchange_mall);
    }
}
