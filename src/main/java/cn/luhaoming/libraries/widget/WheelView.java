package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.luhaoming.libraries.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker showing three rows; the middle row is the selected one. It snaps to a row
 * when the user lets go and reports the row to its {@link OnWheelViewListener}.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onItemSelected(int position, String item);
    }

    /**
     * One blank row sits above the items and one below, so the first and last items can still
     * scroll into the middle row.
     */
    private static final int OFFSET = 1;

    private final LinearLayout container;
    private final int itemHeight;
    private final Paint linePaint = new Paint();
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private boolean showLine = true;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Every row is 40dp tall, and scroll offsets turn into indices as scrollY / itemHeight.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(ContextCompat.getColor(context, R.color.hm_divider));
        linePaint.setStrokeWidth(2);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        container.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createRow(""));
        }
        for (String item : items) {
            container.addView(createRow(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createRow(""));
        }
        // Keeps the previous selection while it still fits. With 5 items and index 7 it selects 4;
        // with no items it selects 0.
        setSeletion(Math.min(selectedIndex, Math.max(items.size() - 1, 0)));
    }

    public void setSeletion(int position) {
        selectedIndex = Math.max(0, position);
        // The scroll is posted so it runs after the rows just added are laid out. Item n sits at n
        // * itemHeight, and that offset puts it in the middle row because one blank row lies above
        // it.
        post(() -> scrollTo(0, selectedIndex * itemHeight));
        highlight();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        return tv;
    }

    private void highlight() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            // Child i shows item i - OFFSET, so the middle (selected) row is child selectedIndex +
            // OFFSET.
            tv.setTextColor(ContextCompat.getColor(getContext(),
                    i == selectedIndex + OFFSET ? R.color.hm_text_primary : R.color.hm_text_secondary));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at OFFSET * 2 + 1 = 3 rows, e.g. 120dp, whatever the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounding picks the nearest row. With 40px rows, scrollY 59 gives 1 and 61 gives 2.
        int index = Math.round((float) t / itemHeight);
        // While scrolling, only the highlight follows; the listener is told only in settle().
        if (index != selectedIndex && index >= 0 && index < items.size()) {
            selectedIndex = index;
            highlight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Each finger lift or cancel posts its own settle() 200ms later.
            postDelayed(this::settle, 200);
        }
        return handled;
    }

    private void settle() {
        // Clamps to [0, size - 1]. With no items, min gives -1 and max lifts it to 0, which is why
        // the listener call checks index < items.size().
        int index = Math.max(0, Math.min(Math.round((float) getScrollY() / itemHeight), items.size() - 1));
        selectedIndex = index;
        smoothScrollTo(0, index * itemHeight);
        highlight();
        if (listener != null && index < items.size()) {
            listener.onItemSelected(index, items.get(index));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showLine) {
            // getScrollY() is added because the canvas is in scrolled content coordinates, which
            // keeps both lines fixed around the middle row.
            int top = getScrollY() + itemHeight * OFFSET;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
