package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GuideView's GuideBuilder: options of a guide that dims the screen, highlights a
 * target view and shows components beside it. Paddings and the corner are in px.
 */
public class GuideBuilder {
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    private final Configuration config = new Configuration();
    private final List<Component> components = new ArrayList<>();
    private OnVisibilityChangedListener listener;

    public GuideBuilder setTargetView(View view) {
        config.targetView = view;
        return this;
    }

    /** Mask opacity, 0..255. */
    public GuideBuilder setAlpha(int alpha) {
        config.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        config.corner = corner;
        return this;
    }

    /** Component.ROUNDRECT or Component.CIRCLE. */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        config.graphStyle = style;
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        config.paddingLeft = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingTop(int padding) {
        config.paddingTop = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int padding) {
        config.paddingRight = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        config.paddingBottom = padding;
        return this;
    }

    /**
     * True lets touches through the mask to the screen below (the guide then stays until
     * dismissed in code); false makes a tap on the mask dismiss the guide.
     */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        config.outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(config, new ArrayList<>(components), listener);
    }
}
