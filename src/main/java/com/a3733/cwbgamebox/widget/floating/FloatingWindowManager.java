package com.a3733.cwbgamebox.widget.floating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.juliang.yzb.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.DensityUtil;

/**
 * Floating "back to game" button laid over the box's screens. Its target is a web address or the
 * package name of the game to open again. Each screen gets at most one such button.
 */
public class FloatingWindowManager {

    private static final FloatingWindowManager instance = new FloatingWindowManager();

    /**
     * Weak references keep finished screens' buttons from being held here. Cleared entries are
     * dropped only in hide().
     */
    private final List<WeakReference<View>> buttons = new ArrayList<>();

    public static FloatingWindowManager getInstance() {
        return instance;
    }

    /** Adds the button to the screen, offsetY pixels below the middle of its right edge. */
    public void show(Activity activity, String url, int offsetY) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Without the standard content root, no button is added.
        if (content == null) {
            return;
        }
        View old = content.findViewById(R.id.floatingWindow);
        // A screen that already has the button only gets the new target and is shown again. A new
        // offsetY is not applied.
        if (old != null) {
            old.setTag(url);
            old.setVisibility(View.VISIBLE);
            return;
        }
        TextView button = new TextView(activity);
        button.setId(R.id.floatingWindow);
        button.setTag(url);
        button.setText(R.string.floating_back_to_game);
        button.setTextColor(Color.WHITE);
        button.setTextSize(12);
        int padding = DensityUtil.dp2px(8);
        button.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // CC is the alpha byte, about 80% opaque.
        background.setColor(Color.parseColor("#CCFF7A00"));
        background.setCornerRadius(DensityUtil.dp2px(16));
        button.setBackground(background);
        // The target is read from the tag at click time, so a later show() retargets an existing
        // button.
        button.setOnClickListener(v -> open(activity, (String) v.getTag()));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        // With centre-vertical gravity, the top margin moves the button offsetY pixels down from
        // the middle; a negative value moves it up.
        params.topMargin = offsetY;
        content.addView(button, params);
        // Only new buttons are added, so each appears once in the list.
        buttons.add(new WeakReference<>(button));
    }

    /** Hides the button on every screen; a screen shows it again at its next show(). */
    public void hide() {
        Iterator<WeakReference<View>> iterator = buttons.iterator();
        while (iterator.hasNext()) {
            View button = iterator.next().get();
            if (button == null) {
                iterator.remove();
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    private void open(Activity activity, String url) {
        // With no target the tap does nothing.
        if (url == null || url.isEmpty()) {
            return;
        }
        // Any "http" prefix, https included, opens as a link. Anything else is taken as a package
        // name, and getLaunchIntentForPackage gives null when that app is not installed.
        Intent intent = url.startsWith("http")
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                : activity.getPackageManager().getLaunchIntentForPackage(url);
        if (intent == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
