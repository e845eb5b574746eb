package com.a3733.gamebox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.a3733.gamebox.R;

/**
 * Settings row: a title on the left, an optional middle note, and on the right either a text with
 * an arrow or a switch.
 */
public class SettingItem extends LinearLayout {

    private TextView tvTitle;
    private TextView tvMiddle;
    private TextView tvRight;
    private ImageView ivArrow;
    private SwitchCompat switchRight;

    public SettingItem(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public SettingItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * Shared by both constructors. With null attrs, from code, the texts stay empty and the row
     * shows the arrow.
     */
    private void initView(AttributeSet attrs) {
        Context context = getContext();
        View view = View.inflate(context, R.layout.layout_setting_item, this);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvMiddle = view.findViewById(R.id.tvMiddle);
        tvRight = view.findViewById(R.id.tvRight);
        ivArrow = view.findViewById(R.id.ivArrow);
        switchRight = view.findViewById(R.id.switchRight);

        boolean showSwitch = false;
        if (attrs != null) {
            // Read every attribute before recycle(); the TypedArray must not be used after it.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
            tvTitle.setText(typedArray.getText(R.styleable.SettingItem_settingTitle));
            setMiddleText(typedArray.getText(R.styleable.SettingItem_settingMiddleText));
            setRightText(typedArray.getText(R.styleable.SettingItem_settingRightText));
            // Defaults to false, so rows without the attribute get the arrow instead of the
            // switch.
            showSwitch = typedArray.getBoolean(R.styleable.SettingItem_settingSwitch, false);
            typedArray.recycle();
        }
        // A switch row has no arrow; every other row opens something and shows one.
        switchRight.setVisibility(showSwitch ? VISIBLE : GONE);
        ivArrow.setVisibility(showSwitch ? GONE : VISIBLE);
    }

    /**
     * Callers set the switch's state and listener through this. It is visible only when
     * settingSwitch was true.
     */
    public SwitchCompat getSwitchRight() {
        return switchRight;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setMiddleText(CharSequence text) {
        tvMiddle.setText(text);
    }

    public void setRightText(CharSequence text) {
        tvRight.setText(text);
    }
}
