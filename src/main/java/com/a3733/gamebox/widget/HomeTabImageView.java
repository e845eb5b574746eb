/*
 * Draws one image tab with an optional label and keeps tabs that share a parent mutually
 * exclusive. Selecting a tab, either by a click or by setSelect(true), swaps in the selected
 * image, bolds and recolors the label, then deselects every sibling HomeTabImageView. A click also
 * forwards to an optional bound view. Images come from URLs given to setImage and are loaded with
 * Glide; colors given to setTextColor are applied on each state change.
 */
package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.promo.ClickHelper;

import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ItemMainTabImageBinding;
import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class HomeTabImageView extends FrameLayout {

    /**
     * Holds the inflated tab content: ivTab shows the image and tvTab the label.
     */
    public ItemMainTabImageBinding binding;
    public boolean selected;

    /**
     * Zero means no color has been set, so state changes leave the label color as it is.
     */
    public int selectedTextColor;
    public int normalTextColor;

    public String normalImageUrl;
    public String selectedImageUrl;

    /**
     * A view that gets a click after this tab has selected itself; null means the click goes
     * nowhere else.
     */
    public View bindingClickView;

    public HomeTabImageView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public HomeTabImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomeTabImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // The context must be an Activity; any other context fails here with a ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        binding = ItemMainTabImageBinding.inflate(inflater);
        addView(binding.getRoot(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeTabImageView);
            // The label is shown unless showTabLabel is false in XML; a missing tabLabel leaves
            // the text unchanged, because setText ignores null.
            binding.tvTab.setVisibility(typedArray.getBoolean(R.styleable.HomeTabImageView_showTabLabel, true) ? VISIBLE : GONE);
            setText(typedArray.getString(R.styleable.HomeTabImageView_tabLabel));
            typedArray.recycle();
        }
        ClickHelper.setOnClick(HomeTabImageView.this, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onTabClick(o);
            }
        });
    }

    public boolean isSelect() {
        return selected;
    }

    private void onTabClick(Object o) throws Exception {
        // The tab is selected first, so this tab and its siblings are already updated when the
        // bound view handles the click.
        setSelect(true);
        if (bindingClickView != null) {
            bindingClickView.performClick();
        }
    }

    public void setBindingClickView(View bindingClickView) {
        this.bindingClickView = bindingClickView;
    }

    /**
     * Stores both URLs for later state changes and shows the normal image right away, whatever the
     * current state; a null normal URL loads nothing.
     */
    public void setImage(String normalImageUrl, String selectedImageUrl) {
        this.normalImageUrl = normalImageUrl;
        this.selectedImageUrl = selectedImageUrl;
        if (this.normalImageUrl != null) {
            setImageCacheUrl(this.normalImageUrl);
        }
    }

    public void setImageCacheUrl(String imageUrl) {
        if (binding == null) return;
        if (imageUrl == null) return;

        // The load skips Glide's memory cache, and onLoadCleared leaves the view alone, so the
        // previous image stays until the new drawable arrives.
        Glide.with((Activity) getContext())
                .load(imageUrl)
                .skipMemoryCache(true)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                        binding.ivTab.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    public void setSelect(boolean selected) {
        // Returning on an unchanged state ends the recursion: a sibling set to false here changes
        // once and does not walk its parent again.
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        if (null != binding) {
            if (selected) {
                setImageCacheUrl(selectedImageUrl);
                binding.tvTab.getPaint().setFakeBoldText(true);
                // A color of 0 counts as unset, so the label keeps its current color.
                if (selectedTextColor != 0) {
                    binding.tvTab.setTextColor(selectedTextColor);
                }
            } else {
                setImageCacheUrl(normalImageUrl);
                binding.tvTab.getPaint().setFakeBoldText(false);
                if (normalTextColor != 0) {
                    binding.tvTab.setTextColor(normalTextColor);
                }
            }
            binding.tvTab.invalidate();
        }
        // For example, with tabs A, B and C in one parent and A selected, selecting C deselects A
        // and B; B is already false and returns at once.
        if (this.selected) {
            ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View view = parent.getChildAt(i);
                    if (view != this && view instanceof HomeTabImageView) {
                        ((HomeTabImageView) view).setSelect(false);
                    }
                }
            }
        }
    }

    public void setText(String str) {
        if (str == null) return;
        if (binding != null) {
            binding.tvTab.setText(str);
        }
    }

    /**
     * Both strings go through Color.parseColor, which throws IllegalArgumentException for a format
     * it does not know. The label takes the normal color right away, even when the tab is
     * selected.
     */
    public void setTextColor(String normalColor, String selectedColor) {
        normalTextColor = Color.parseColor(normalColor);
        selectedTextColor = Color.parseColor(selectedColor);

        if (binding != null) {
            binding.tvTab.setTextColor(normalTextColor);
        }
    }
}
