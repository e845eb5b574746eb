package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.a3733.gamebox.bean.homepage.BeanHomeRebate;

import java.util.ArrayList;
import java.util.List;

/** The home page's ticker of rebate news. */
public class GameRebateSwitcher extends LoopTextSwitcher {

    public GameRebateSwitcher(Context context) {
        super(context);
    }

    public GameRebateSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, List<BeanHomeRebate> rebates) {
        List<CharSequence> texts = new ArrayList<>();
        // A null list passes an empty list on.
        if (rebates != null) {
            for (BeanHomeRebate rebate : rebates) {
                // Only each rebate's content is shown.
                texts.add(rebate.getContent());
            }
        }
        setTexts(texts);
    }
}
