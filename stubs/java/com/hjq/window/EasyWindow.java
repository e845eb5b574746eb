package com.hjq.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hjq.window.draggable.BaseDraggable;

/**
 * Stand-in for EasyWindow: a floating window holding a content view, added to the WindowManager
 * (an app overlay when built from a non-activity context), optionally draggable.
 */
@SuppressWarnings("unchecked")
public class EasyWindow<X extends EasyWindow<?>> {

    public interface OnClickListener<V extends View> {
        void onClick(EasyWindow<?> window, V view);
    }

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final FrameLayout decorView;
    private BaseDraggable draggable;
    private boolean showing;

    public static EasyWindow<?> with(Context context) {
        return new EasyWindow<>(context);
    }

    public EasyWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        decorView = new FrameLayout(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return draggable != null && draggable.interceptTouch(this, ev);
            }
        };
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if (context instanceof Activity) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    public X setContentView(View view) {
        decorView.removeAllViews();
        decorView.addView(view);
        return (X) this;
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return (X) this;
    }

    public X setDraggable(BaseDraggable draggable) {
        this.draggable = draggable;
        decorView.setOnTouchListener(draggable);
        if (draggable != null) draggable.start(this);
        return (X) this;
    }

    /** True lets touches outside the window reach the screen below it. */
    public X setOutsideTouchable(boolean touchable) {
        if (touchable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        return (X) this;
    }

    public <V extends View> X setOnClickListener(int id, OnClickListener<V> listener) {
        View view = decorView.findViewById(id);
        if (view != null) view.setOnClickListener(v -> listener.onClick(this, (V) v));
        return (X) this;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return params;
    }

    public View getDecorView() {
        return decorView;
    }

    /** Moves the window; x and y are taken from the gravity's edges. */
    public void updateLocation(int x, int y) {
        params.x = x;
        params.y = y;
        if (showing) windowManager.updateViewLayout(decorView, params);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) return;
        windowManager.addView(decorView, params);
        showing = true;
    }

    public void cancel() {
        if (!showing) return;
        windowManager.removeView(decorView);
        showing = false;
    }

    public void recycle() {
        cancel();
        decorView.removeAllViews();
        draggable = null;
    }
}
