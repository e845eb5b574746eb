package com.a3733.gamebox.widget.sign;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Calendar;

import calendar.CalendarDate;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseFragment;
import com.ralrazo.CalendarAdapter;

/**
 * One month of the sign-in calendar, today marked. In single choice mode the month holding today
 * starts with today chosen, which the host hears through {@link DateClickListener}.
 */
public class CalendarViewFragment extends BaseFragment {

    public interface DateClickListener {
        void onDateClick(CalendarDate calendarDate);
    }

    public interface DateCancelListener {
        void onDateCancel(CalendarDate calendarDate);
    }

    private int year;
    private int month;
    private boolean choiceModelSingle;

    public static CalendarViewFragment newInstance(int year, int month, boolean choiceModelSingle) {
        CalendarViewFragment fragment = new CalendarViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putBoolean("choice_model_single", choiceModelSingle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_view;
    }

    @Override
    protected void readArguments() {
        year = getArguments().getInt("year");
        month = getArguments().getInt("month");
        choiceModelSingle = getArguments().getBoolean("choice_model_single");
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, and adding 1 matches the 1 to 12 month the arguments use.
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // Months from now; negative means past. E.g. March of next year seen in November:
        // (Y+1)*12+3 - (Y*12+11) = 4.
        int monthOffset = (year * 12 + month) - (nowYear * 12 + nowMonth);
        GridView grid = view.findViewById(R.id.calendarGrid);
        grid.setAdapter(new CalendarAdapter(mActivity, monthOffset, 0));

        // Only the month holding today reports today, and only when the host activity implements
        // the listener. It runs on each view creation, so a page built again reports again.
        if (choiceModelSingle && monthOffset == 0 && mActivity instanceof DateClickListener) {
            ((DateClickListener) mActivity).onDateClick(new CalendarDate(nowYear, nowMonth, now.get(Calendar.DAY_OF_MONTH)));
        }
    }
}
