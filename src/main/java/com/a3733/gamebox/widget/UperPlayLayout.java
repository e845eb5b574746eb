package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;

import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.ui.game.GameDetailActivity;

import java.util.List;

/** The home page's section of the games an uploader plays: the collection's games; "more" opens the collection. */
public class UperPlayLayout extends HomePageSectionLayout {

    /**
     * Only the first four games get a cell; the rest are ignored.
     */
    public static final int MAX_GAMES = 4;

    public UperPlayLayout(Context context) {
        super(context);
    }

    public void initData(Activity activity, BeanCommon beanCommon) {
        BeanHomeCollect collect = beanCommon == null ? null : beanCommon.getCollect();
        List<BeanGame> games = collect == null ? null : collect.getGame_list();
        // A missing collection, an empty game list, or a finishing activity hides the whole
        // section. Nothing here makes it visible again.
        if (activity == null || activity.isFinishing() || games == null || games.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        bindHeader(collect.getTitle(), collect.getDesc(),
                () -> UpCollectionDetailsActivity.Companion.start(activity, collect.getId(), collect.getTitle()));
        for (int i = 0; i < games.size() && i < MAX_GAMES; i++) {
            BeanGame game = games.get(i);
            addCell(activity, game.getTitlepic(), game.getTitle(), () -> GameDetailActivity.start(activity, game));
        }
    }
}
