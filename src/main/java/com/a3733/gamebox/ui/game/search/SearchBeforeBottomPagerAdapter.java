package com.a3733.gamebox.ui.game.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** The pages of the lists under the search box, each a ready-made view, with their titles. */
public class SearchBeforeBottomPagerAdapter extends PagerAdapter {

    /**
     * Each view is held for the adapter's whole life. It is only added to the container and
     * removed from it again, so it must not already have a parent when its page is shown.
     */
    public final List<View> views;
    public final String[] titles;

    public SearchBeforeBottomPagerAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing titles array, or one shorter than the views, gives that page a null title
        // instead of an exception.
        return titles != null && position < titles.length ? titles[position] : null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page's own view as its key, so a key matches only its own
        // view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
