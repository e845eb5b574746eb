package com.a3733.cwbgamebox.widget.floating.draggable;

import android.view.MotionEvent;
import android.view.View;

import com.a3733.cwbgamebox.widget.FloatRemoveView;
import com.a3733.cwbgamebox.widget.floating.ScreenRecordFloating;
import com.hjq.window.draggable.BaseDraggable;

/**
 * Drag for the screen-record float: while it is dragged the remove zone shows and lights up under
 * the finger; dropped inside the zone, the float closes.
 */
public class RemoveDraggable extends BaseDraggable {
    private final FloatRemoveView removeView;

    public RemoveDraggable(FloatRemoveView removeView) {
        this.removeView = removeView;
    }

    @Override
    protected void onDragStart(View root) {
        removeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDragMove(View root, MotionEvent event) {
        // Raw coordinates are relative to the screen, so the test does not depend on where the
        // dragged float has moved. The returned value is not needed while moving.
        removeView.check(event.getRawX(), event.getRawY());
    }

    @Override
    protected void onDragEnd(View root, MotionEvent event) {
        // The zone hides on every release. The float closes only when the release point lies
        // inside the zone.
        removeView.setVisibility(View.GONE);
        if (removeView.check(event.getRawX(), event.getRawY())) {
            ScreenRecordFloating.getInstance().close();
        }
    }
}
