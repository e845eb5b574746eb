package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.luhaoming.libraries.R;

/**
 * An input with a clear button at its end, shown while it holds text and has focus.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable clearIcon;
    private OnFocusChangeListener localFocusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.hm_ic_clear);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // The widget keeps this focus listener for itself. Callers use
        // setOnLocalFocusChangeListener instead, because another setOnFocusChangeListener call
        // would replace this one and the icon would stop following focus.
        setOnFocusChangeListener((v, hasFocus) -> {
            updateClearIcon();
            if (localFocusListener != null) {
                localFocusListener.onFocusChange(v, hasFocus);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    /** Listens to focus changes besides the clear button's own handling. */
    public void setOnLocalFocusChangeListener(OnFocusChangeListener listener) {
        localFocusListener = listener;
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // Only the end slot is swapped. The start, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is the icon's width just inside the right padding. Only ACTION_UP clears
        // the text, so down and move events still reach the text field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
