/*
 * Backs a view pager with an ordered list of fragment and title pairs. setItems first removes the
 * old fragments from the FragmentManager and waits for that to finish, then copies in the new list
 * and notifies the pager. getItemPosition always answers POSITION_NONE, so each
 * notifyDataSetChanged rebuilds every page, and the justShowFirst flag can limit the pager to the
 * first page.
 */
package com.a3733.gamebox.adapter.homepage;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import util.LogUtils;

import cn.luhaoming.libraries.base.HMBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 基于FragmentStatePagerAdapter，清空时同步移除所有碎片
 */
public class CommonFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Log tag used by destroyItem.
     */
    public static final String TAG = "ClassifyFragmentStatePagerAdapter";
    private List<PageItem> items = new ArrayList<>();
    private FragmentManager fragmentManager;
    private boolean justShowFirst = false;

    public CommonFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void addItem(HMBaseFragment fragment, String title) {
        items.add(new PageItem(fragment, title));
    }

    /**
     * All fragments are removed in one transaction. commitAllowingStateLoss lets this run even
     * after the host has saved its state, and executePendingTransactions finishes the removal
     * before the list is emptied, so new items never meet old fragments still attached.
     */
    public void clear() {
        // getCount returns 0 while items is empty, so no transaction is committed then.
        if (getCount() > 0) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (PageItem at : items) {
                ft.remove(at.getFragment());
            }
            ft.commitAllowingStateLoss();
            // 这里必须要同步操作
            fragmentManager.executePendingTransactions();
            items.clear();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.d(TAG, "destroyItem -> " + position);
        HMBaseFragment fragment = (HMBaseFragment) object;
        fragment.setNeedPopulate();
    }

    @Override
    public int getCount() {
        // With justShowFirst set, 3 items count as 1 and an empty list still counts as 0.
        if (justShowFirst) {
            return Math.min(1, items.size());
        }
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on each notifyDataSetChanged and
        // fetch it again through getItem.
        return POSITION_NONE;
    }

    @Override
    public HMBaseFragment getItem(int position) {
        return items.get(position).getFragment();
    }

    /**
     * Returns the adapter's own list, so a change made through it reaches the pager only after
     * notifyDataSetChanged.
     */
    public List<PageItem> getItems() {
        return items;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    /**
     * The given elements are copied into the adapter's list; null or empty input leaves the pager
     * with no pages.
     */
    public void setItems(List<PageItem> items) {
        clear();
        if (items!=null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Changes the stored title without notifying the pager, and an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public void setPageTitle(int index, String title) {
        items.get(index).setTitle(title);
    }

    public void setJustShowFirst(boolean only) {
        justShowFirst = only;
        notifyDataSetChanged();
    }

    public class PageItem {
        private HMBaseFragment fragment;
        private String title;

        public PageItem(HMBaseFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        public HMBaseFragment getFragment() {
            return fragment;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
