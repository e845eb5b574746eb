package com.a3733.gamebox.ui.user;

import android.content.Context;

import com.a3733.cwbgamebox.ui.mine.MyStarsCommentFragment;
import com.a3733.gamebox.R;

import util.ActivityUtil;

/**
 * My collection: favourite games and collected comments, with the same edit mode as my games.
 */
public class MyStarsActivity extends MyGameTabActivity {

    public static void start(Context context) {
        ActivityUtil.startActivity(context, MyStarsActivity.class);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Replaces the title set by super.initToolbar; the edit button set there stays.
        setTitleText("我的收藏");
    }

    /**
     * Two pages only, so tab 0 is games and 1 is comments; the larger numbers of MyGameTabActivity
     * open the first page.
     */
    @Override
    public void addPages() {
        pagerAdapter.addItem(new FavoriteGameFragment(), "游戏");
        pagerAdapter.addItem(new MyStarsCommentFragment(), "评论");
    }
}
