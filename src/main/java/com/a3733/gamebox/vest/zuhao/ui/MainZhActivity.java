package com.a3733.gamebox.vest.zuhao.ui;

import com.a3733.gamebox.tab.MainTabActivity;

/**
 * Main screen of the account-rental build: the tab screen, whose style data lists the rental
 * home, rental list and rental mine tabs.
 */
public class MainZhActivity extends MainTabActivity {
}
