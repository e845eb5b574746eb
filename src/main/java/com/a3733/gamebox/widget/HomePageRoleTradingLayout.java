package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;

import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.xiaohao.trade.TransactionActivity;

import java.util.List;

/** The home page's role trading section: games with accounts on sale; "more" opens the trading centre. */
public class HomePageRoleTradingLayout extends HomePageSectionLayout {

    /**
     * Games past the fourth are not shown; the cells share the row's width equally.
     */
    public static final int MAX_GAMES = 4;

    public HomePageRoleTradingLayout(Context context) {
        super(context);
    }

    public void initData(Activity activity, BeanCommon beanCommon) {
        List<BeanGame> games = beanCommon == null ? null : beanCommon.getGameList();
        // A closed screen, a null section or no games hides the section.
        if (activity == null || activity.isFinishing() || games == null || games.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // The "more" link always opens the trading centre, whatever games are listed.
        bindHeader(beanCommon.getHeaderTitle(), beanCommon.getSubTitle(), () -> TransactionActivity.start(activity));
        for (int i = 0; i < games.size() && i < MAX_GAMES; i++) {
            BeanGame game = games.get(i);
            addCell(activity, game.getTitlepic(), game.getTitle(), () -> GameDetailActivity.start(activity, game));
        }
    }
}
