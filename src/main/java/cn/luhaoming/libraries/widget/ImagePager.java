package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager that turns to its next page on its own every period seconds, around in a loop. Its
 * pages come from an {@link ImagePagerAdapter}.
 */
public class ImagePager extends ViewPager {

    public abstract static class ImagePagerAdapter {
        public abstract int getCount();

        public abstract View createView(int position);

        public abstract void bindView(View view, int position);

        public abstract void onItemClick(int position);
    }

    private ImagePagerAdapter adapter;
    private long periodMillis = 3000;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                // The index wraps around. For example, with 3 pages, page 2 turns to page 0,
                // scrolling smoothly back across.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // This always reposts itself, even with fewer than two pages. It stops only through
            // removeCallbacks in restart and onDetachedFromWindow.
            postDelayed(this, periodMillis);
        }
    };

    public ImagePager(Context context) {
        super(context);
    }

    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ImagePagerAdapter adapter) {
        this.adapter = adapter;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // This uses the captured parameter, not the field.
                return adapter.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = adapter.createView(position);
                adapter.bindView(view, position);
                view.setOnClickListener(v -> adapter.onItemClick(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Setting a new adapter restarts the full wait.
        restart();
    }

    /** Seconds each page stays before the next one comes. */
    public void setPeriod(int seconds) {
        if (seconds > 0) {
            // The multiplication is done in long. Zero or negative values are ignored, and a new
            // period takes effect after the current wait ends.
            periodMillis = seconds * 1000L;
        }
    }

    private void restart() {
        removeCallbacks(turn);
        // While detached, nothing is posted; onAttachedToWindow calls restart once attached.
        if (isAttachedToWindow()) {
            postDelayed(turn, periodMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
