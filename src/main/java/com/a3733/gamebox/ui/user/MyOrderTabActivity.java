package com.a3733.gamebox.ui.user;

import com.a3733.gamebox.ui.game.SearchActivity;
import com.a3733.gamebox.ui.order.MyPayRecordActivity;

/**
 * My orders in tabs, the screen of {@link MyPayRecordActivity}; a game picked from the quick search
 * suggestions opens the search for it.
 */
public class MyOrderTabActivity extends MyPayRecordActivity {

    public void searchKeyword(String keyword) {
        // The keyword goes in twice, as the last two arguments; the nulls are passed as they
        // stand.
        SearchActivity.start(this, null, null, keyword, keyword);
    }
}
