package com.a3733.gamebox.ui.game.rank;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import app.account.IndexConfig;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanConfigRankingTab;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.gamehall.MainHomeRankFragment;

import fragments.FragmentUtils;
import util.ActivityUtil;

/**
 * The game rankings on their own screen: a page per configured ranking tab, opened on the tab of
 * the ranking type it is started with.
 */
public class GameRankMainActivity extends BaseActivity {

    private String rankingType;
    private MainHomeRankFragment rankFragment;

    /**
     * rankingType is matched against the order of the configured ranking tabs; null opens the
     * fragment's own first tab.
     */
    public static void start(Context context, String rankingType) {
        Intent intent = new Intent(context, GameRankMainActivity.class);
        intent.putExtra("ranking_type", rankingType);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_rank_main;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void parseIntent() {
        rankingType = getIntent().getStringExtra("ranking_type");
    }

    @Override
    protected void init() {
        rankFragment = new MainHomeRankFragment();
        FragmentUtils.replaceFragment(getSupportFragmentManager(), rankFragment, R.id.flContainer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment has built its tabs by now; the wanted one is selected once.
        if (rankingType == null || rankFragment.viewPager == null) {
            return;
        }
        List<BeanConfigRankingTab> tabs = IndexConfig.getInstance().getRankingTabs(this);
        for (int i = 0; i < tabs.size(); i++) {
            // The first tab whose order equals the type wins; with no match the current tab stays.
            if (rankingType.equals(tabs.get(i).getOrder())) {
                rankFragment.viewPager.setCurrentItem(i);
                break;
            }
        }
        // Cleared so that coming back to the screen does not undo a tab the user picked.
        rankingType = null;
    }
}
