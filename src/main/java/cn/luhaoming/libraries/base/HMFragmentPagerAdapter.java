package cn.luhaoming.libraries.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, each a fragment with its tab title. {@link #clear()} drops the pages from
 * the fragment manager too, so a pager can be filled again with new pages.
 */
public class HMFragmentPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<PagerItem> items = new ArrayList<>();

    public HMFragmentPagerAdapter(FragmentManager fm) {
        this(false, fm);
    }

    /** With resumeOnlyCurrent, only the current page is resumed; the others stay started. */
    public HMFragmentPagerAdapter(boolean resumeOnlyCurrent, FragmentManager fm) {
        // With the hint behaviour, setUserVisibleHint drives HMBaseFragment's shown state. With
        // resume-only-current the hint is not set, so only isResumed marks the current page.
        super(fm, resumeOnlyCurrent ? BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT : BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragmentManager = fm;
    }

    public void addItem(HMBaseFragment fragment, String title) {
        items.add(new PagerItem(fragment, title));
    }

    public void clear() {
        if (!items.isEmpty()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (PagerItem item : items) {
                if (item.fragment.isAdded()) {
                    ft.remove(item.fragment);
                }
            }
            // Committed at once so the old pages are gone before new ones are added; state loss is
            // allowed so this works after the state is saved.
            ft.commitNowAllowingStateLoss();
            items.clear();
        }
    }

    public List<PagerItem> getItems() {
        // The live list; changes show only after notifyDataSetChanged.
        return items;
    }

    @Override
    public HMBaseFragment getItem(int position) {
        return items.get(position).fragment;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id and reuses a fragment with the same tag.
        // A fragment-based id lets a new fragment at an old position be shown instead of the old
        // one.
        return System.identityHashCode(items.get(position).fragment);
    }

    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).fragment == object) {
                return i;
            }
        }
        // Fragments no longer listed get POSITION_NONE, so the pager drops their pages on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }

    public static class PagerItem {
        public HMBaseFragment fragment;
        public String title;

        public PagerItem(HMBaseFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }
}
