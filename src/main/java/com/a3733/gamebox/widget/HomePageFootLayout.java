package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;

import app.promo.JumpHelper;

import com.a3733.gamebox.bean.homepage.BeanHomeFoot;

import java.util.List;

/** The entries at the foot of the home page, side by side; a tap runs the entry's action. */
public class HomePageFootLayout extends HomePageSectionLayout {

    public HomePageFootLayout(Context context) {
        super(context);
    }

    public void initData(Activity activity, List<BeanHomeFoot> foots) {
        // A closed screen or no entries hides the section rather than showing an empty row.
        if (activity == null || activity.isFinishing() || foots == null || foots.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // No title, subtitle or "more" link, so the foot shows its cells only.
        bindHeader(null, null, null);
        for (BeanHomeFoot foot : foots) {
            addCell(activity, foot.getIcon(), foot.getTitle(), () -> JumpHelper.handleAction(activity, foot.getAction()));
        }
    }
}
