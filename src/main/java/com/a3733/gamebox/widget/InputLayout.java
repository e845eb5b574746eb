/*
 * A labelled input row with an edit field, a read-only text mirror, an arrow and a divider line.
 * XML attributes set the hint, the title, the arrow icon, the title width, and whether the arrow
 * and line are shown. Every edit is copied into the mirror view and reported to an optional
 * listener. Setting a click listener switches the row to display mode, hiding the edit field and
 * showing the mirror, so the row works as a tappable selector rather than a text field.
 */
package com.a3733.gamebox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a3733.gamebox.R;

public class InputLayout extends FrameLayout {

    public TextView titleView;
    public EditText editText;
    public TextView contentView;
    public ImageView arrowView;
    public View lineView;

    /**
     * Called on each text change with whether the field holds any text; when it is null, no one is
     * told.
     */
    public OnInputChangedListener inputChangedListener;

    public interface OnInputChangedListener {
        void onInputChanged(boolean isNotEmpty);
    }

    public InputLayout(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public InputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public InputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        Context context = getContext();
        // Inflated with this view as the parent, so the layout's children are added to this
        // FrameLayout.
        View view = View.inflate(context, R.layout.item_input_layout, this);

        titleView = view.findViewById(R.id.tvName);
        editText = view.findViewById(R.id.etContent);
        contentView = view.findViewById(R.id.tvContent);
        arrowView = view.findViewById(R.id.ivArrow);
        lineView = view.findViewById(R.id.line);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputLayout);
            CharSequence hintText = typedArray.getText(R.styleable.InputLayout_ilHint);
            CharSequence titleText = typedArray.getText(R.styleable.InputLayout_ilTitle);
            Drawable icon = typedArray.getDrawable(R.styleable.InputLayout_ilArrowIcon);

            boolean showArrow = typedArray.getBoolean(R.styleable.InputLayout_ilVisibleArrow, true);
            boolean showLine = typedArray.getBoolean(R.styleable.InputLayout_ilVisibleLine, true);

            float nameWidth = typedArray.getDimension(R.styleable.InputLayout_ilTitleWidth, 0);
            typedArray.recycle();

            // A title width of 0, which is the default when the attribute is absent, keeps the
            // layout's own width.
            if (nameWidth != 0) {
                titleView.getLayoutParams().width = (int) nameWidth;
            }

            if (!TextUtils.isEmpty(hintText)) {
                // The hint goes to both views so that it shows in edit mode and in display mode.
                editText.setHint(hintText);
                contentView.setHint(hintText);
            }
            if (!TextUtils.isEmpty(titleText)) {
                titleView.setText(titleText);
            }
            if (icon != null) {
                arrowView.setImageDrawable(icon);
            }
            // A hidden arrow is INVISIBLE and keeps its space, while a hidden line is GONE and
            // frees its space.
            arrowView.setVisibility(showArrow ? VISIBLE : INVISIBLE);
            lineView.setVisibility(showLine ? VISIBLE : GONE);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The copy keeps contentView current, so display mode shows what was typed or set
                // through setText.
                contentView.setText(s);
                if (inputChangedListener != null) {
                    // The total length decides, so the listener learns whether any text remains.
                    inputChangedListener.onInputChanged(s.length() != 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }

    public boolean isEmpty() {
        // Checks the edit field, which stays the source of the text even in display mode.
        return editText.getText().length() == 0;
    }

    /**
     * Focus is always disabled, even when editable is true, so the field cannot take focus after
     * this call.
     */
    public void setEditable(boolean editable) {
        editText.setEnabled(editable);
        editText.setFocusable(false);
        editText.clearFocus();
        editText.setFocusableInTouchMode(false);
    }

    public void setError(String error) {
        editText.setError(error);
    }

    public void setFocus() {
        editText.requestFocus();
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Any call, even with a null listener, hides the edit field; nothing in this class shows
        // it again.
        editText.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        super.setOnClickListener(l);
    }

    public void setOnInputChangedListener(OnInputChangedListener inputChangedListener) {
        this.inputChangedListener = inputChangedListener;
    }

    public void setShowArrow(boolean show) {
        arrowView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setShowLine(boolean show) {
        lineView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setText(String str) {
        // Null becomes an empty string, and the cursor moves after the last character, so "abc"
        // puts it at 3. Setting the text also fires the watcher, which updates the mirror and the
        // listener.
        if (str == null) {
            str = "";
        }
        editText.setText(str);
        editText.setSelection(str.length());
    }
}
