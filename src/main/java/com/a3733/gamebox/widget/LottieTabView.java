package com.a3733.gamebox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a3733.gamebox.R;

/**
 * A tab of the main screen's bottom bar: an icon over a label, with a badge of unread messages.
 * While it is checked and its page has scrolled away from the top, it shows a "back to top" face
 * instead ({@link #setBackUpLayoutVisible}).
 */
public class LottieTabView extends FrameLayout {

    private ImageView ivIcon;
    private TextView tvTab;
    private TextView tvMsg;
    private View layoutBackUp;

    private boolean checked;
    private boolean backUpVisible;
    private int msgCount;

    public LottieTabView(@NonNull Context context) {
        this(context, null);
    }

    public LottieTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_lottie_tab, this, true);
        ivIcon = findViewById(R.id.ivIcon);
        tvTab = findViewById(R.id.tvTab);
        tvMsg = findViewById(R.id.tvMsg);
        layoutBackUp = findViewById(R.id.layoutBackUp);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LottieTabView);
            // The label comes from the lottieTabText attribute, only when the tab is built from
            // XML.
            tvTab.setText(a.getString(R.styleable.LottieTabView_lottieTabText));
            a.recycle();
        }
        setClickable(true);
        // Applies the unchecked face before any state is set.
        update();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        update();
    }

    public void selected() {
        setChecked(true);
    }

    public void unSelected() {
        setChecked(false);
    }

    public boolean isBackUpShow() {
        // Reports what is drawn, so it is false while the tab is unchecked even if back-to-top was
        // asked for.
        return layoutBackUp.getVisibility() == VISIBLE;
    }

    public void setBackUpLayoutVisible(boolean visible) {
        // Kept even while unchecked, so the back-to-top face returns when the tab is checked
        // again.
        backUpVisible = visible;
        update();
    }

    /** Shows the badge with the count, "99+" above 99; none for 0. */
    public void showMsg(int count) {
        // Negative counts are taken as 0 and hide the badge.
        msgCount = Math.max(count, 0);
        tvMsg.setVisibility(msgCount > 0 ? VISIBLE : GONE);
        tvMsg.setText(msgCount > 99 ? "99+" : String.valueOf(msgCount));
    }

    public int getMsgCount() {
        return msgCount;
    }

    private void update() {
        boolean backUp = checked && backUpVisible;
        layoutBackUp.setVisibility(backUp ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the tab's size while the back-to-top face covers it.
        ivIcon.setVisibility(backUp ? INVISIBLE : VISIBLE);
        tvTab.setVisibility(backUp ? INVISIBLE : VISIBLE);
        ivIcon.setSelected(checked);
        tvTab.setSelected(checked);
        tvTab.getPaint().setFakeBoldText(checked);
        // Fake bold changes only the paint, so the view is redrawn by hand.
        tvTab.invalidate();
    }
}
