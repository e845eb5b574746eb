package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A header laid over the top of a RecyclerView (both in one FrameLayout) that scrolls away with
 * the list: {@link #attachTo(RecyclerView)} reserves its height above the first row and moves it
 * with the list's scroll offset.
 */
public class RecyclerViewHeader extends LinearLayout {
    private RecyclerView recyclerView;

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    // The first row is pushed down by the header's height. That height is 0 until
                    // the header is laid out, which is why onLayout invalidates the decorations.
                    outRect.top = getHeight();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The offset is the list's total scroll, so the header moves up exactly as far as
                // the content.
                setTranslationY(-rv.computeVerticalScrollOffset());
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && recyclerView != null) {
            // This is posted so the offsets are recomputed after this layout pass, with the new
            // header height.
            recyclerView.post(recyclerView::invalidateItemDecorations);
        }
    }
}
