package com.a3733.gamebox.sjw.tabfragment.childfragment;

import com.a3733.gamebox.ui.game.SearchActivity;

/** The search screen of the sjw pages: the app's search (SearchActivity) under the name they use. */
public class SearchSjwActivity extends SearchActivity {
}
