package util;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.VibrateUtils;

/** Margins, paddings and corners of views, in pixels. */
public class ViewUtils {

    /**
     * Returns the view's own MarginLayoutParams, or a new one when it has other or no params. A
     * new one only takes effect through setLayoutParams, which every setter calls. A null view
     * gives null.
     */
    private static ViewGroup.MarginLayoutParams margins(View view) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) lp;
        }
        // A copy from plain LayoutParams keeps only width and height; with no params at all both
        // are WRAP_CONTENT.
        return lp == null ? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) : new ViewGroup.MarginLayoutParams(lp);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    public static void setMargin(View view, int margin) {
        setMargins(view, margin, margin, margin, margin);
    }

    public static void setMarginLeft(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.leftMargin = margin;
            // Start is set too, so a start margin set earlier cannot override the new left margin
            // when the parent resolves start and end.
            lp.setMarginStart(margin);
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginTop(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.topMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginRight(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.rightMargin = margin;
            // End is set too, so an earlier end margin cannot override the new right margin.
            lp.setMarginEnd(margin);
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginBottom(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.bottomMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    public static void setPadding(View view, int padding) {
        setPadding(view, padding, padding, padding, padding);
    }

    public static void setPaddingTop(View view, int top) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Adds to the top padding and, for a fixed height, to the height, e.g. for the status bar. */
    public static void addPaddingTop(View view, int extra) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows, because MATCH_PARENT and WRAP_CONTENT are negative. E.g. a
        // height of 48 with 24 extra becomes 72, so the content area stays 48 high.
        if (lp != null && lp.height > 0) {
            lp.height += extra;
            view.setLayoutParams(lp);
        }
        // The padding is added to the current value, so calling this twice adds the extra twice.
        setPaddingTop(view, view.getPaddingTop() + extra);
    }

    /** Rounds the corners (top-left, top-right, bottom-right, bottom-left) of the view's shape. */
    public static void setCornerRadii(View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        if (view == null) {
            return;
        }
        Drawable bg = view.getBackground();
        // mutate keeps the change from reaching other views that share the drawable's state. Each
        // corner takes two values, an x and a y radius.
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg.mutate()).setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft});
            return;
        }
        // An outline takes one radius, so uneven corners all get the largest. E.g.
        // setTopCornerRadius(v, 16) on a view without a GradientDrawable rounds all four corners
        // by 16.
        int radius = Math.max(Math.max(topLeft, topRight), Math.max(bottomRight, bottomLeft));
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Read on each layout, so the outline follows the view's current size.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Clipping is turned on only for a positive radius; a radius of 0 also turns off clipping
        // set before.
        view.setClipToOutline(radius > 0);
    }

    public static void setRoundCorner(View view, int radius) {
        setCornerRadii(view, radius, radius, radius, radius);
    }

    public static void setTopCornerRadius(View view, int radius) {
        setCornerRadii(view, radius, radius, 0, 0);
    }

    public static void setBottomCornerRadius(View view, int radius) {
        setCornerRadii(view, 0, 0, radius, radius);
    }

    public static void setLeftCornerRadius(View view, int radius) {
        setCornerRadii(view, radius, 0, 0, radius);
    }

    public static void setRightCornerRadius(View view, int radius) {
        setCornerRadii(view, 0, radius, radius, 0);
    }

    /** Puts {@code space} pixels between the items, along the list's direction. */
    public static void addItemDecoration(RecyclerView recyclerView, int space) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Position 0 and views with no adapter position (-1) get no offset, so the space
                // sits only between items.
                int position = parent.getChildAdapterPosition(view);
                if (position <= 0) {
                    return;
                }
                RecyclerView.LayoutManager lm = parent.getLayoutManager();
                // Any layout manager that is not a LinearLayoutManager is treated as vertical.
                boolean horizontal = lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
                if (horizontal) {
                    outRect.left = space;
                } else {
                    outRect.top = space;
                }
            }
        });
    }

    public static void performHaptic() {
        // A 30 ms vibration.
        VibrateUtils.vibrate(30);
    }
}
