package cn.luhaoming.libraries.widget.convenientbanner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import banner.BannerHolder;
import banner.HolderCreator;
import banner.OnBannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages that turns on its own ({@link #startTurning(long)}), loops around when
 * {@link #setCanLoop(boolean)}, and shows a dot per page. Turning pauses while the banner is not
 * shown ({@link #onShownChanged(boolean)}) or being touched.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private static final int LOOP_FACTOR = 300;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<T> data = new ArrayList<>();
    private final List<ImageView> dots = new ArrayList<>();
    private HolderCreator<T> holderCreator;
    private OnBannerItemClickListener<T> onItemClickListener;
    private int[] indicatorRes;
    private boolean canLoop = true;
    private boolean turning;
    private boolean shown = true;
    private long interval;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning && shown && getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, interval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        indicatorLayout.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    /** Sets the page height from the screen width: height = width / scale. */
    public ConvenientBanner<T> setHeight(Activity activity, double scale) {
        if (scale > 0) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.height = (int) (width / scale);
                setLayoutParams(lp);
            }
        }
        return this;
    }

    public ConvenientBanner<T> setPages(HolderCreator<T> creator, List<T> list) {
        holderCreator = creator;
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(canLoop && getRealCount() > 1 ? getRealCount() * LOOP_FACTOR / 2 : 0, false);
        buildDots();
        return this;
    }

    /** The two dot images: a page that is not shown, and the one shown; 0 for no dots. */
    public ConvenientBanner<T> setPageIndicator(int normalRes, int selectedRes) {
        indicatorRes = normalRes != 0 && selectedRes != 0 ? new int[]{normalRes, selectedRes} : null;
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        lp.removeRule(ALIGN_PARENT_LEFT);
        lp.removeRule(ALIGN_PARENT_RIGHT);
        lp.removeRule(CENTER_HORIZONTAL);
        lp.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(lp);
        return this;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (holderCreator != null) {
            setPages(holderCreator, new ArrayList<>(data));
        }
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /** Shows the neighbour pages at the sides of the current one. */
    public void setSjwStyle() {
        viewPager.setClipToPadding(false);
        viewPager.setPadding(dp(16), 0, dp(16), 0);
        viewPager.setPageMargin(dp(8));
        setClipChildren(false);
    }

    public ConvenientBanner<T> setOnItemClickListener(OnBannerItemClickListener<T> listener) {
        onItemClickListener = listener;
        return this;
    }

    /** The listener is given the page's place in the list, as the item click listener is, not the looped position. */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(getRealCount() > 0 ? position % getRealCount() : position, positionOffset,
                        positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(getRealCount() > 0 ? position % getRealCount() : position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public ConvenientBanner<T> startTurning(long interval) {
        this.interval = interval;
        turning = true;
        removeCallbacks(turn);
        postDelayed(turn, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    /** Pauses turning while the banner is not shown, and resumes it when it shows again. */
    public void onShownChanged(boolean shown) {
        this.shown = shown;
        removeCallbacks(turn);
        if (shown && turning) {
            postDelayed(turn, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turn);
            postDelayed(turn, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == android.view.MotionEvent.ACTION_DOWN) {
            removeCallbacks(turn);
        } else if ((action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) && turning) {
            removeCallbacks(turn);
            postDelayed(turn, interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    private int getRealCount() {
        return data.size();
    }

    private void buildDots() {
        indicatorLayout.removeAllViews();
        dots.clear();
        if (indicatorRes == null || getRealCount() < 2) {
            return;
        }
        for (int i = 0; i < getRealCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            indicatorLayout.addView(dot);
            dots.add(dot);
        }
        updateDots();
    }

    private void updateDots() {
        if (dots.isEmpty()) {
            return;
        }
        int current = viewPager.getCurrentItem() % getRealCount();
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(indicatorRes[i == current ? 1 : 0]);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int n = getRealCount();
            return canLoop && n > 1 ? n * LOOP_FACTOR : n;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = position % getRealCount();
            BannerHolder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.bindView(getContext(), real, data.get(real));
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(real, data.get(real));
                }
            });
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
    }
}
