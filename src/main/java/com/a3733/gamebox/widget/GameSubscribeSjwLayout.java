package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 马甲包首页的横向游戏列表，与 GameSubscribeLayout 相同。
 */
public class GameSubscribeSjwLayout extends GameSubscribeLayout {

    /**
     * Only passes through to GameSubscribeLayout's constructors and adds no behaviour of its own.
     */
    public GameSubscribeSjwLayout(Context context) {
        super(context);
    }

    public GameSubscribeSjwLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
