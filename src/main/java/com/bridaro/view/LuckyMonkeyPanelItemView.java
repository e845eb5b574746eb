/*
 * Shows one prize cell of a panel, built from a layout with an image, a name, a background and an
 * overlay. The image and name can come from XML attributes at construction or from a PrizeItem
 * through setData. setFocus swaps the background between a selected and a normal gold shape.
 */
package com.bridaro.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.R;

import image.ImageLoader;

import prize.PrizeItem;

public class LuckyMonkeyPanelItemView extends RelativeLayout implements FocusTarget {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;

    /**
     * Order matters, because the constructor reads index 0 from the TypedArray as the drawable and
     * index 1 as the name string.
     */
    public static final int[] PRIZE_ATTRS = new int[]{R.attr.prizeImg, R.attr.prizeName};

    @BindView(4742)
    RelativeLayout itemBg;

    @BindView(4750)
    ImageView ivImg;

    @BindView(5446)
    TextView tvName;

    @BindView(5145)
    View overlay;

    public LuckyMonkeyPanelItemView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_panel_item, this);
        // the layout's views under the ids the bindings below name
        findViewById(R.id.itemBg).setId(4742);
        findViewById(R.id.ivImg).setId(4750);
        findViewById(R.id.tvName).setId(5446);
        findViewById(R.id.overlay).setId(5145);
        // Must run after the setId calls, since the bindings look the views up by those ids and
        // would not find them before.
        ButterKnife.bind(this, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, PRIZE_ATTRS);
        Drawable prizeImg = typedArray.getDrawable(0);
        // An attribute absent from the XML reads as null, so the layout's own image or text stays
        // in place.
        if (prizeImg != null) {
            ivImg.setImageDrawable(prizeImg);
        }
        String prizeName = typedArray.getString(1);
        if (prizeName != null) {
            tvName.setText(prizeName);
        }
        // Returns the array to the framework for reuse; it must not be read after this.
        typedArray.recycle();
    }

    public void setData(PrizeItem data) {
        tvName.setText(data.getName());
        // The cast requires the view's context to be an Activity, otherwise it throws
        // ClassCastException.
        ImageLoader.load((Activity) getContext(), data.getImageUrl(), ivImg);
    }

    @Override
    public void setFocus(boolean focus) {
        if (itemBg != null) {
            itemBg.setBackgroundResource(focus ? R.drawable.shape_turn_table_gold_select : R.drawable.shape_turn_table_gold_normal);
        }
    }
}
