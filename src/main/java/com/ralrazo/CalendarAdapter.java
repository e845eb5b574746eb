/*
 * Drives a sign-in calendar grid. It works out which month to show from a base date plus a month
 * offset, fills an array of cell strings for that month, and binds each cell to a recycled item
 * view. Every constructor and setDate go through initDate, which sets the chosen date's year,
 * month and day strings and then calls getCalendar. getCalendar measures the month and fills
 * either a 42-cell month grid or a compacted list of the current week's dates, depending on
 * expanded. getView reads those strings together with two day-of-month sets, for signed days and
 * for make-up days, to choose colours, backgrounds and the click action.
 */
package com.ralrazo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import util.DensityUtil;
import util.FastClickUtil;

import cn.luhaoming.libraries.R;

import lunar.CalendarUtil;
import lunar.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 签到日历gridview的适配器
 */
public class CalendarAdapter extends BaseAdapter {
    public final Context context;

    public boolean isLeapYear = false;      //是否为闰年
    public int daysInMonth = 0;            //某月的天数
    public int startOffset = 0;            //某月的第一天在格子中的位置
    public int prevMonthDays = 0;          //上一个月的天数
    /**
     * Six rows of seven days. The expanded grid fills every one of these cells, and getCount
     * reports this size in that mode.
     */
    public final int CELL_COUNT = 42;
    /**
     * Each entry is the solar day number and the getLunarDate text joined by a dot. Week mode
     * appends ".0" or ".1" and then shrinks the array to its non-empty entries.
     */
    public String[] dayCells = new String[CELL_COUNT];       //gridview中的值

    public CalendarUtil calendarUtil = null;
    public LunarCalendar lunarCalendar = null;

    //今天的背景
    public Drawable selectedDrawable = null;

    //自定义控件需要获取的属性
    public String calendarYear = "";
    public String calendarMonth = "";
    public String calendarDay = "";

    //用来获取时间
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

    //打卡
    public int itemHeight;             //每一个item的高度
    /**
     * Stays -1 until a filled cell matches the chosen year, month and day. A later fill does not
     * reset it.
     */
    public int todayPosition = -1;        //今天的位置

    public String showYear = "";            //自定义属性，日历显示的年份
    public String showMonth = "";           //自定义属性，日历显示的月份
    public String animalsYear = "";            //生肖
    public String leapMonth = "";              //闰哪一月
    public String cyclical = "";               //天干地支
    public String today = "";                  //今天的日期文字
    public String year = "";                   //当前日期的年份、月份和日
    public String month = "";
    public String day = "";
    /**
     * Date given through a constructor or setDate. The value 0 means none, so initDate falls back
     * to the current time.
     */
    public long dateMillis = 0L;
    /**
     * Chooses between the 42-cell month grid (true) and the one-week strip (false). It is changed
     * through setExpand, which rebuilds the cells.
     */
    public boolean expanded = true;

    /**
     * Keys are day-of-month numbers parsed in setSelected, not full dates, so a mark applies to
     * that day number in whatever month is shown.
     */
    public final SparseBooleanArray selectedSet = new SparseBooleanArray();
    /**
     * Keyed by day-of-month number, like selectedSet; filled by setCanSignAgainDays.
     */
    public final SparseBooleanArray canSignAgainSet = new SparseBooleanArray();
    /**
     * Background for both signed and make-up days. initDate loads a default only while it is null,
     * and setCanSignAgainDays replaces it.
     */
    public Drawable signDrawable = null;
    public interface OnSignDateListener {
        void onSignDate(String signDate);
    }
    /**
     * Receives the date of a tapped make-up cell as year-month-day, without zero padding.
     */
    public OnSignDateListener listener;

    /**
     * At construction the stored dateMillis is 0, so the grid is built around the current time.
     */
    public CalendarAdapter(Context context) {
        this.context = context;
        initDate(0, 0, 0, 0, 0, 0);
    }

    /**
     * A nonzero value is stored and reused by later setDate(0) or setExpand calls.
     */
    public CalendarAdapter(Context context, long dateMillis) {
        this.context = context;
        initDate(dateMillis, 0, 0, 0, 0, 0);
    }

    /**
     * Shifts the shown month by monthOffset from the current date's month, using the arithmetic in
     * initDate.
     */
    public CalendarAdapter(Context context, int monthOffset, int yearOffset) {
        this.context = context;
        initDate(0, monthOffset, yearOffset, 0, 0, 0);
    }

    /**
     * Nonzero parts replace the current date's parts as the base for the shown month and for
     * calendarDay.
     */
    public CalendarAdapter(Context context, int todayYear, int todayMonth, int todayDay) {
        this.context = context;
        initDate(0, 0, 0, todayYear, todayMonth, todayDay);
    }

    public CalendarAdapter(Context context, int monthOffset, int yearOffset, int todayYear, int todayMonth, int todayDay) {
        this.context = context;
        initDate(0, monthOffset, yearOffset, todayYear, todayMonth, todayDay);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void initDate(long dateMillis, int monthOffset, int yearOffset, int todayYear, int todayMonth, int todayDay) {
        Date date;
        // The date is chosen in this order: a nonzero argument, then the stored dateMillis, then
        // now. So setDate(0) and setExpand rebuild around the last date given.
        if (dateMillis == 0) {
            if (this.dateMillis != 0) {
                date = new Date(this.dateMillis);
            } else {
                date = new Date();
            }
        } else {
            date = new Date(dateMillis);
        }
        // The argument is stored only when it is not 0, so a later call with 0 reuses a date set
        // earlier.
        if (dateMillis != 0) {
            this.dateMillis = dateMillis;
        }

        // dateFormat has no zero padding, so on 5 March 2024 today is "2024-3-5" and year, month,
        // day become "2024", "3", "5". Later code compares these with String.valueOf of ints,
        // which are also unpadded.
        today = dateFormat.format(date);
        year = today.split("-")[0];
        month = today.split("-")[1];
        day = today.split("-")[2];
        // Both helpers are created anew on every call, and getCalendar below depends on them being
        // set.
        calendarUtil = new CalendarUtil();
        lunarCalendar = new LunarCalendar();

        // Zero means take the part from the chosen date. The explicit today arguments replace only
        // the base for the offset; the year, month and day fields above still come from the date.
        if (todayYear == 0) {
            todayYear = Integer.parseInt(year);
        }
        if (todayMonth == 0) {
        todayMonth = Integer.parseInt(month);
        }
        if (todayDay == 0) {
        todayDay = Integer.parseInt(day);
        }

        int resultYear;
        int resultMonth;
        // Positive totals wrap into later years. With todayMonth 11 and offset 3 the total is 14,
        // so the remainder is 2, the year is the base year plus 1 and the month is 2. A total of
        // 24 has remainder 0, which gives December of the base year plus 1.
        int monthResult = monthOffset + todayMonth;
        if (monthResult > 0) {
            int rmd = monthResult % 12;
            if (rmd == 0) {
                resultYear = (monthResult / 12 + todayYear) - 1;
                resultMonth = 12;
            } else {
                resultYear = monthResult / 12 + todayYear;
                resultMonth = monthResult % 12;
            }
        } else {
            // Zero or negative totals step back at least one year. A total of 0 gives December of
            // the previous year. A total of -1 gives November of the previous year, since -1 / 12
            // is 0 and 12 + (-1 % 12) is 11. A total of -12 gives December two years back.
            resultYear = (monthResult / 12 + todayYear) - 1;
            resultMonth = 12 + monthResult % 12;
        }
        this.calendarYear = String.valueOf(resultYear);
        this.calendarMonth = String.valueOf(resultMonth);
        // The day is carried over unchanged from the base date, even when the month changes.
        this.calendarDay = String.valueOf(todayDay);

        getCalendar(Integer.parseInt(this.calendarYear), Integer.parseInt(this.calendarMonth));
        // Default row height of 30 dp converted to pixels; setItemHeight can replace it.
        itemHeight = DensityUtil.dp2px(30.0F);
        // Drawables are created only while null, so values set earlier through setters survive a
        // later initDate.
        if (selectedDrawable == null) {
            selectedDrawable = new ColorDrawable(Color.rgb(23, 126, 214));
        }
        if (signDrawable == null) {
            signDrawable = context.getResources().getDrawable(R.drawable.shape_gray_r8);
        }
    }

    public void matchScheduleDate(int year, int month, int day) {}
    /**
     * 填充传递时的日期
     *
     * @param year  年
     * @param month 月
     */
    public void getCalendar(int year, int month) {
        // Sets the measurements that the fill methods read. startOffset is the number of cells
        // before day 1, and prevMonthDays is the previous month's length, used for the leading
        // cells.
        isLeapYear = calendarUtil.isLeapYear(year);              //是否为闰年
        daysInMonth = calendarUtil.getDaysOfMonth(isLeapYear, month);      //某月的总天数
        startOffset = calendarUtil.getWeekdayOfMonth(year, month);           //某月的第一天为星期几
        prevMonthDays = calendarUtil.getDaysOfMonth(isLeapYear, month - 1);  //上一个月的总天数
        // A fresh array on each fill, so no cell from a previous month or mode carries over.
        dayCells = new String[CELL_COUNT];

        if (expanded) {
            //展开时固定填充42个格子
            fillExpandCells(year, month);
        } else {
            fillWeekCells(year, month);
        }
    }
    /**
     * 填充全月展开时的日期
     *
     * @param year  年
     * @param month 月
     */
    public final void fillExpandCells(int year, int month) {
        int nextDay = 1;
        // With prevMonthDays 30 and startOffset 3, cells 0, 1 and 2 get days 28, 29 and 30. Cells
        // from 3 onward hold days 1 to daysInMonth, and the remaining cells count up from 1 for
        // the next month until cell 41.
        for (int k = 0; k < CELL_COUNT; k++) {
            if (k < startOffset) {
                //代表上一月的一些天数
                int day = prevMonthDays - startOffset + 1 + k;
                dayCells[k] = day + "." + lunarCalendar.getLunarDate(year, month - 1, day, false);
            } else if (k < startOffset + daysInMonth) {
                //代表本月的日期
                String day = String.valueOf(k - startOffset + 1);
                String solar = lunarCalendar.getLunarDate(year, month, k - startOffset + 1, false);
                dayCells[k] = (k - startOffset + 1) + "." + solar;

                //判断今天的日期
                if (this.year.equals(String.valueOf(year)) && this.month.equals(String.valueOf(month)) && this.day.equals(day)) {
                    // Matches only when the shown month is the month of the chosen date.
                    todayPosition = k;
                }

                //记录日历需要显示的年月及农历信息
                this.setShowYear(String.valueOf(year));
                this.setShowMonth(String.valueOf(month));
                // These display values are rewritten for every in-month cell with the same year,
                // so they end up describing the shown month. leapMonth is read from lunarCalendar
                // after the lunar calls above.
                this.setAnimalsYear(lunarCalendar.getAnimalsYear(year));
                int leap = lunarCalendar.leapMonth;
                this.setLeapMonth(leap == 0 ? "" : String.valueOf(leap));
                this.setCyclical(lunarCalendar.getCyclical(year));
            } else {
                //代表下一月的天数
                String solar = lunarCalendar.getLunarDate(year, month + 1, nextDay, false);
                dayCells[k] = nextDay + "." + solar;
                nextDay++;
            }
        }
        // Builds a colon-separated dump of all 42 cells for the debug log; it does not change the
        // grid.
        String abc = "";
        for (int i = 0; i < CELL_COUNT; i++) {
            abc = abc + (dayCells[i]) + ":";
        }
        Log.d("DAYNUMBER", abc);
    }

    /**
     * 今天是星期几，周日为0
     */
    public int getIntWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result is 0 to 6.
        int date = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return date < 0 ? 0 : date;
    }

    /**
     * 填充一周的日期
     */
    public final synchronized void fillWeekCells(int year, int month) {
        // The window comes from the real current date, not the stored one. It reaches prevLen days
        // back to Sunday and nextLen days forward to Saturday. On a Wednesday prevLen and nextLen
        // are both 3; on a Sunday they are 0 and 6.
        int prevLen = getIntWeek();
        int nextLen = 6 - prevLen;
        if (prevLen == 0) {
            prevLen = 0;
            nextLen = 6;
        }
        Calendar weekStart = Calendar.getInstance();
        if (prevLen != 0) {
            weekStart.add(Calendar.DAY_OF_MONTH, -prevLen);
        }
        Calendar weekEnd = Calendar.getInstance();
        if (nextLen != 0) {
            weekEnd.add(Calendar.DAY_OF_MONTH, nextLen);
        }
        int nextDay = 1;
        // Walks the same 42-position layout as the expanded fill, but keeps only cells inside the
        // Sunday-to-Saturday window and blanks the rest.
        for (int k = 0; k < CELL_COUNT; k++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            if (k < startOffset) {
                //代表上一月的一些天数
                int day = prevMonthDays - startOffset + 1 + k;
                String solar = lunarCalendar.getLunarDate(year, month - 1, day, false);
                //该格子的日期
                calendar.set(Calendar.MONTH, month - 1 - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                int checkMonth = calendar.get(Calendar.MONTH) + 1;
                int checkDay = calendar.get(Calendar.DAY_OF_MONTH);
                // A previous-month cell is kept if it lies in the window's start month on or after
                // the start day. Otherwise it is kept if it lies in the window's end month on or
                // before the end day.
                if (checkMonth == (weekStart.get(Calendar.MONTH) + 1)) {
                    if (checkDay >= weekStart.get(Calendar.DAY_OF_MONTH)) {
                        dayCells[k] = day + "." + solar + ".0"; // 0 代表上个月的日期
                    } else {
                        dayCells[k] = "";
                    }
                } else {
                    if (checkMonth == (weekEnd.get(Calendar.MONTH) + 1) && checkDay <= weekEnd.get(Calendar.DAY_OF_MONTH)) {
                        dayCells[k] = day + "." + solar + ".0";// 0 代表上个月的日期
                    } else {
                        dayCells[k] = "";
                    }
                }
            } else if (k < startOffset + daysInMonth) {
                //代表本月的日期
                String day = String.valueOf(k - startOffset + 1);
                String solar = lunarCalendar.getLunarDate(year, month, k - startOffset + 1, false);

                //该格子的日期
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, k - startOffset + 1);
                int checkDay = calendar.get(Calendar.DAY_OF_MONTH);
                int checkMonth = calendar.get(Calendar.MONTH);

                // If the window lies in one month, only the day range is checked. Otherwise a day
                // must fall on or after the start day in the start month, or on or before the end
                // day in the end month.
                if (weekStart.get(Calendar.MONTH) == weekEnd.get(Calendar.MONTH)) {
                    if (checkDay >= weekStart.get(Calendar.DAY_OF_MONTH) && checkDay <= weekEnd.get(Calendar.DAY_OF_MONTH)) {
                        dayCells[k] = (k - startOffset + 1) + "." + solar + ".1"; // 1 代表本月日期
                    } else {
                        dayCells[k] = "";
                    }
                } else {
                    if (checkMonth == weekStart.get(Calendar.MONTH)) {
                        if (checkDay >= weekStart.get(Calendar.DAY_OF_MONTH)) {
                            dayCells[k] = (k - startOffset + 1) + "." + solar + ".1"; // 1 代表本月日期
                        } else {
                            dayCells[k] = "";
                        }
                    } else {
                        if (checkMonth == weekEnd.get(Calendar.MONTH)) {
                            if (checkDay <= weekEnd.get(Calendar.DAY_OF_MONTH)) {
                                dayCells[k] = (k - startOffset + 1) + "." + solar + ".1"; // 1 代表本月日期
                            } else {
                                dayCells[k] = "";
                            }
                        }else{
                            dayCells[k] = "";
                        }
                    }
                }
                //判断今天的日期
                if (this.year.equals(String.valueOf(year)) && this.month.equals(String.valueOf(month)) && this.day.equals(day)) {
                    todayPosition = k;
                }
                //记录日历需要显示的年月及农历信息
                this.setShowYear(String.valueOf(year));
                this.setShowMonth(String.valueOf(month));
                this.setAnimalsYear(lunarCalendar.getAnimalsYear(year));
                int leap = lunarCalendar.leapMonth;
                this.setLeapMonth(leap == 0 ? "" : String.valueOf(leap));
                this.setCyclical(lunarCalendar.getCyclical(year));
            } else {
                //代表下一月的天数
                String solar = lunarCalendar.getLunarDate(year, month + 1, nextDay, false);
                // month is already the zero-based index of the next month. For December the value
                // 12 rolls into January of the next year under lenient handling.
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, nextDay);
                int checkMonth = calendar.get(Calendar.MONTH) + 1;
                int checkDay = calendar.get(Calendar.DAY_OF_MONTH);

                if (checkMonth == (weekStart.get(Calendar.MONTH) + 1)) {
                    if (checkDay >= weekStart.get(Calendar.DAY_OF_MONTH)) {
                        dayCells[k] = nextDay + "." + solar + ".0"; // 0 代表下个月日期
                    } else {
                        dayCells[k] = "";
                    }

                } else {
                    if (checkMonth == (weekEnd.get(Calendar.MONTH) + 1) && checkDay <= weekEnd.get(Calendar.DAY_OF_MONTH)) {
                        dayCells[k] = nextDay + "." + solar + ".0"; // 0 代表下个月日期
                    } else {
                        dayCells[k] = "";
                    }
                }
                nextDay++;
            }
        }
        // Drops the blanked cells, so the kept dates sit at position 0 onward in window order.
        // getView reads them through the seven positions that getCount reports in week mode.
        try {
            List<String> delStrings = new ArrayList<>();
            for (String strings : dayCells) {
                if (!TextUtils.isEmpty(strings)) {
                    delStrings.add(strings);
                }
            }
            dayCells = delStrings.toArray(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Week mode shows a single row of seven items.
        return expanded ? CELL_COUNT : 7;
    }

    /**
     * 点击每一个item时返回item中的日期
     *
     * @param position item的位置
     */
    public String getDateByClickItem(int position) {
        // Returns the raw cell string, the day and lunar text plus the flag in week mode, for the
        // caller to split.
        return dayCells[position];
    }

    /**
     * 日历显示的年份
     */
    public String getShowYear() {
        return showYear;
    }
    /**
     * 日历显示的月份
     */
    public String getShowMonth() {
        return showMonth;
    }

    /**
     * 设置今天的背景
     */
    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
        // Redraws so that visible cells pick up the new background.
        notifyDataSetChanged();
    }

    /**
     * 获取生肖
     */
    public String getAnimalsYear() {
        return animalsYear;
    }

    /**
     * 获取闰月
     */
    public String getLeapMonth() {
        return leapMonth;
    }

    /**
     * 获取天干地支
     */
    public String getCyclical() {
        return cyclical;
    }

    /**
     * 获取当前日期的年份
     */
    public String getYear() {
        return year;
    }

    /**
     * 获取当前日期的月份
     */
    public String getMonth() {
        return month;
    }

    /**
     * 设置选中的日期
     */
    public void setSelected(List<String> selected) {
        // An empty or null list clears the existing marks.
        if (selected == null || selected.isEmpty()) {
            selectedSet.clear();
            notifyDataSetChanged();
            return;
        }
        // Day strings are parsed to ints. A non-numeric entry stops the loop there but keeps the
        // entries added before it, and the grid is still refreshed.
        selectedSet.clear();
        try {
            for (String day : selected) {
                selectedSet.append(Integer.parseInt(day), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置可补签的日期
     */
    public void setCanSignAgainDays(List<String> canSignAgainDays, Drawable drawable, OnSignDateListener onSignDateListener) {
        // An empty or null list clears the days but leaves the drawable and listener unchanged.
        if (canSignAgainDays == null || canSignAgainDays.isEmpty()) {
            canSignAgainSet.clear();
            notifyDataSetChanged();
            return;
        }
        // The drawable and listener are replaced only on this path, when days are given.
        signDrawable = drawable;
        listener = onSignDateListener;
        canSignAgainSet.clear();
        try {
            for (String day : canSignAgainDays) {
                canSignAgainSet.append(Integer.parseInt(day),true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置每一个item的高度
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * 设置日历显示的年份
     */
    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }
    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }
    public void setAnimalsYear(String animalsYear) {
        this.animalsYear = animalsYear;
    }
    public void setLeapMonth(String leapMonth) {
        this.leapMonth = leapMonth;
    }
    public void setCyclical(String cyclical) {
        this.cyclical = cyclical;
    }
    public int getStartPositon() {
        // Position of day 1 shifted by seven cells. With startOffset 3 and a 30-day month, the
        // start is 10 and the end from getEndPosition is 39.
        return startOffset + 7;
    }
    public int getEndPosition() {
        return (startOffset + daysInMonth + 7) - 1;
    }
    public void setDate(long millis) {
        // All offsets are zero, so the shown month becomes the month of the given date, or of the
        // stored or current date when millis is 0.
        initDate(millis, 0, 0, 0, 0, 0);
        notifyDataSetChanged();
    }

    public void setExpand(boolean expand) {
        // Rebuilds around the stored or current date with zero offsets, so a month reached through
        // a month offset is not kept.
        expanded = expand;
        dayCells = new String[CELL_COUNT];
        setDate(0);
    }

    /**
     * Caches an item's views in its row tag so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView dayText;
        public TextView signText;
        public View dayLayout;
        public View tickView;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no object of their own; the position itself is returned.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_calendar, parent, false);
            holder.signText = convertView.findViewById(R.id.tv_sign);
            holder.dayText = convertView.findViewById(R.id.tv_day);
            holder.dayLayout = convertView.findViewById(R.id.ll_item);
            holder.tickView = convertView.findViewById(R.id.iv_tick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // The dot is escaped because split takes a regular expression. Any exception while
            // binding, such as a missing cell or flag, is printed and the row is returned as bound
            // so far.
            String[] split = dayCells[position].split("\\.");
            final String dayNumber = split[0];
            holder.dayText.setText(dayNumber);
            // Text colour and the click listener are reset on every bind, because a recycled row
            // keeps the previous cell's state.
            holder.dayText.setTextColor(0xFFC1C1C1);
            convertView.setOnClickListener(null);
            boolean contain;
            // Expanded mode decides membership by position range. Week mode uses the ".1" flag,
            // since compacted positions no longer line up with startOffset.
            if (expanded) {
                contain = position < daysInMonth + startOffset && position >= startOffset;
            } else {
                contain = split[2].equals("1");
            }
            if (contain) {
                // Signed days take priority over make-up days. Both use signDrawable and are told
                // apart by the tick or the make-up label.
                if (selectedSet.get(Integer.parseInt(dayNumber))) {
                    holder.dayText.setTextColor(0xFF000000);
                    holder.dayLayout.setBackgroundDrawable(signDrawable);
                    holder.signText.setVisibility(View.GONE);
                    holder.tickView.setVisibility(View.VISIBLE);
                } else if (canSignAgainSet.get(Integer.parseInt(dayNumber))) {
                    holder.dayLayout.setBackgroundDrawable(signDrawable);
                    holder.dayText.setTextColor(0xFF000000);
                    holder.tickView.setVisibility(View.GONE);
                    holder.signText.setVisibility(View.VISIBLE);
                    holder.signText.setTextColor(0xFF686EFF);
                    holder.signText.setText("补签");
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Repeated taps within FastClickUtil's interval are ignored.
                            if(FastClickUtil.isFastClick()){
                                return;
                            }
                            if (listener != null) {
                                // The date is built from the displayed year and month. dayNumber
                                // is not padded.
                                listener.onSignDate(getShowYear() + "-" + getShowMonth() + "-" + dayNumber);
                            }
                        }
                    });
                } else {
                    // An ordinary day of the shown month, with no background, label or tick.
                    holder.dayLayout.setBackgroundDrawable(null);
                    holder.dayText.setTextColor(0xFF797979);
                    holder.signText.setVisibility(View.GONE);
                    holder.tickView.setVisibility(View.GONE);
                }

                // This compares against today's date, so the day is highlighted only in the
                // current month. It overrides the backgrounds set above.
                boolean isSelected = day.equals(dayNumber) && year.equals(getShowYear()) && month.equals(getShowMonth());
                if (isSelected) {
                    holder.dayLayout.setBackgroundDrawable(selectedDrawable);
                    holder.dayText.setTextColor(0xFF686EFF);
                }else{
                    // Restores the background from the same two sets, so a highlight drawable left
                    // on a recycled row is replaced.
                    if(selectedSet.get(Integer.parseInt(dayNumber))){
                        holder.dayLayout.setBackgroundDrawable(signDrawable);
                    }else{
                        if(canSignAgainSet.get(Integer.parseInt(dayNumber))){
                            holder.dayLayout.setBackgroundDrawable(signDrawable);
                        }else{
                            holder.dayLayout.setBackgroundDrawable(null);
                        }
                    }
                }
            } else {
                // Cells outside the shown month keep the grey text set above and get no
                // background, label or tick.
                holder.dayLayout.setBackgroundDrawable(null);
                holder.signText.setText("");
                holder.signText.setVisibility(View.GONE);
                holder.tickView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
