package cn.luhaoming.libraries.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built with {@link Builder}: its layout, size, animation, whether a touch outside
 * closes it, and how far the window behind dims while it shows (1 for not at all). The builder's
 * view listener sets up the content when the popup first shows.
 */
public class CommonPopupWindowUtils extends PopupWindow {

    /**
     * Gets the inflated content and the layout id it came from.
     */
    public interface ViewListener {
        void onViewCreated(View view, int layoutResId);
    }

    private final Context context;
    /**
     * Window alpha while shown: 1 keeps the window unchanged, 0.5 halves its opacity.
     */
    private float backgroundLevel = 1f;
    private ViewListener viewListener;
    private int layoutResId;

    private CommonPopupWindowUtils(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
    }

    /** Hands the content view to the builder's listener once, when the popup first shows. */
    private void initContent() {
        if (viewListener != null) {
            // Cleared before the call, so the listener runs only on the first show, even if it
            // shows the popup itself.
            ViewListener listener = viewListener;
            viewListener = null;
            listener.onViewCreated(getContentView(), layoutResId);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        initContent();
        // The activity window's alpha is lowered before the popup window appears over it.
        dimBehind(backgroundLevel);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        initContent();
        dimBehind(backgroundLevel);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Always restores full opacity, whatever level was used.
        dimBehind(1f);
    }

    private void dimBehind(float level) {
        // Only an Activity context has a window to dim; other contexts show the popup without
        // dimming.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = level;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 keeps the popup's default animation.
         */
        private int animationStyle = -1;
        private float backgroundLevel = 1f;
        private boolean outsideTouchable;
        private boolean focusable = true;
        private ViewListener viewListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setBackgroundLevel(float level) {
            this.backgroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setViewOnClickListener(ViewListener listener) {
            this.viewListener = listener;
            return this;
        }

        public CommonPopupWindowUtils create() {
            // setView must be called first, since layout id 0 is not a layout. With no parent the
            // root's layout params are ignored; the size comes from width and height.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindowUtils popup = new CommonPopupWindowUtils(context, view, width, height);
            popup.backgroundLevel = backgroundLevel;
            if (animationStyle != -1) {
                popup.setAnimationStyle(animationStyle);
            }
            // A transparent background keeps the layout's own look. Older platforms need a
            // background set for outside touches to dismiss the popup.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(outsideTouchable);
            popup.setFocusable(focusable);
            popup.viewListener = viewListener;
            popup.layoutResId = layoutResId;
            return popup;
        }
    }
}
