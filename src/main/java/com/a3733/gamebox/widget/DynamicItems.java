package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.promo.JumpHelper;

import com.a3733.gamebox.bean.BeanAction;

import java.util.List;

/** Rows of the mine page that the server configures: one settings row per action, a tap runs it. */
public class DynamicItems extends LinearLayout {

    public DynamicItems(Context context) {
        this(context, null);
    }

    public DynamicItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(Activity activity, List<BeanAction> actions) {
        // Old rows are dropped so repeated calls do not pile up.
        removeAllViews();
        // A null or empty list hides the whole block.
        if (actions == null || actions.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (BeanAction action : actions) {
            SettingItem item = new SettingItem(activity);
            item.setTitle(action.getTitle());
            // Each row holds its own action.
            item.setOnClickListener(v -> JumpHelper.handleAction(activity, action));
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
