package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;

import com.a3733.gamebox.bean.BeanGameCate;
import com.a3733.gamebox.bean.homepage.BeanHomeGameCate;
import com.a3733.gamebox.ui.index.BtnBtGameListActivity;

import java.util.List;

/** The home page's game categories; a tap lists the category's games. */
public class HomePageGameCateLayout extends HomePageSectionLayout {

    /**
     * Categories past the fifth are not shown; the cells share the row's width equally.
     */
    public static final int MAX_CATES = 5;

    public HomePageGameCateLayout(Context context) {
        super(context);
    }

    public void initData(Activity activity, BeanHomeGameCate gameCate) {
        // A null section or a null list hides the layout below.
        List<BeanGameCate> cates = gameCate == null ? null : gameCate.getList();
        if (activity == null || activity.isFinishing() || cates == null || cates.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        bindHeader(gameCate.getTitle(), null, null);
        // At most MAX_CATES cells, fewer when the list is shorter.
        for (int i = 0; i < cates.size() && i < MAX_CATES; i++) {
            BeanGameCate cate = cates.get(i);
            addCell(activity, cate.getIcon(), cate.getTitle(), () -> BtnBtGameListActivity.start(activity, "0", cate.getTitle(), cate));
        }
    }
}
