package com.a3733.gamebox.widget.sign;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

import com.a3733.cwbgamebox.bean.GameSignInHomeData;
import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseFragment;

import util.DateUtil;

/**
 * The sign-in calendar, a month per page: from the month the sign-in activity starts to the month
 * it ends, and always the current month. It opens on the current month; the host hears of each
 * month shown through {@link PageChangeListener}.
 */
public class CalendarViewPagerFragment extends BaseFragment {

    public interface PageChangeListener {
        void onPageChange(int year, int month);
    }

    private boolean choiceModelSingle;
    private GameSignInHomeData signInHomeData;
    private ViewPager viewPager;
    /** Months counted as year * 12 + month - 1. */
    private int firstMonth;
    private int lastMonth;

    public static CalendarViewPagerFragment newInstance(boolean choiceModelSingle) {
        CalendarViewPagerFragment fragment = new CalendarViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("choice_model_single", choiceModelSingle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be set before the view is created. The month range is fixed in onViewCreated, so later
     * calls leave the pages as they are.
     */
    public void setSignInHomeData(GameSignInHomeData signInHomeData) {
        this.signInHomeData = signInHomeData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_view_pager;
    }

    @Override
    protected void readArguments() {
        choiceModelSingle = getArguments().getBoolean("choice_model_single");
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so this is year * 12 + month - 1. E.g. March of year Y is
        // Y*12+2.
        int currentMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        firstMonth = currentMonth;
        lastMonth = currentMonth;
        // Without sign-in data, or with no data inside it, the pager shows only the current month.
        if (signInHomeData != null && signInHomeData.getData() != null) {
            GameSignInHomeData.DataBean.Act_infoBean actInfo = signInHomeData.getData().getAct_info();
            // min and max keep the current month in range even when the activity lies wholly in
            // the past or future. A start or end of zero or less falls back to the current month.
            firstMonth = Math.min(firstMonth, monthOf(actInfo.getStart_time(), currentMonth));
            lastMonth = Math.max(lastMonth, monthOf(actInfo.getEnd_time(), currentMonth));
        }

        viewPager = view.findViewById(R.id.calendarViewPager);
        // Only the page on screen is resumed; the others are held at STARTED.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                int month = firstMonth + position;
                // Back to year and a 1 to 12 month, e.g. Y*12+11 gives year Y, month 12.
                return CalendarViewFragment.newInstance(month / 12, month % 12 + 1, choiceModelSingle);
            }

            @Override
            public int getCount() {
                // An inclusive range, so there is always at least one page.
                return lastMonth - firstMonth + 1;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPageChange(position);
            }
        });
        viewPager.setCurrentItem(currentMonth - firstMonth);
        // Called directly because no page change fires when the opening page is already page 0.
        notifyPageChange(currentMonth - firstMonth);
    }

    public void preMonth() {
        if (viewPager != null && viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    public void nextMonth() {
        // The last page index is lastMonth - firstMonth.
        if (viewPager != null && viewPager.getCurrentItem() < lastMonth - firstMonth) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    private void notifyPageChange(int position) {
        if (mActivity instanceof PageChangeListener) {
            int month = firstMonth + position;
            ((PageChangeListener) mActivity).onPageChange(month / 12, month % 12 + 1);
        }
    }

    /** The month of a time given in seconds or milliseconds, or fallback when there is none. */
    private static int monthOf(long time, int fallback) {
        // Zero or negative means no time is set.
        if (time <= 0) {
            return fallback;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.toMillis(time));
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }
}
