package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a3733.gamebox.bean.BeanGame;

import util.DensityUtil;

/** The game's facts on its detail, one line each: version, size, update, developer, record number. */
public class GameInformationLayoutNew extends LinearLayout {

    public GameInformationLayoutNew(Context context) {
        this(context, null);
    }

    public GameInformationLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = DensityUtil.dp2px(12);
        setPadding(pad, pad, pad, pad);
    }

    /**
     * game must not be null; its getters are called directly.
     */
    public void initData(BeanGame game) {
        // Rows are rebuilt on each call.
        removeAllViews();
        addRow("版本", game.getVersion());
        addRow("大小", game.getSizeA());
        addRow("更新", game.getNewstime());
        addRow("开发商", game.getCompanyName());
        addRow("备案号", game.getRecordNumber());
    }

    private void addRow(String label, String value) {
        // An empty value adds no row, so missing facts leave no blank line.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView row = new TextView(getContext());
        row.setTextSize(13);
        row.setTextColor(Color.parseColor("#666666"));
        row.setPadding(0, DensityUtil.dp2px(3), 0, DensityUtil.dp2px(3));
        // A full-width colon joins label and value.
        row.setText(label + "：" + value);
        addView(row);
    }
}
