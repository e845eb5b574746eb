package com.binioter.guideview;

/**
 * Stand-in for GuideView's guide options, filled by GuideBuilder.
 */
class Configuration {
    android.view.View targetView;
    int alpha = 255;
    int corner;
    int graphStyle = Component.ROUNDRECT;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    boolean outsideTouchable;
}
