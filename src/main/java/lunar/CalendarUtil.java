package lunar;

import java.util.Calendar;

/** Gregorian month arithmetic of the sign-in calendar; months are 1-based, 0 and 13 wrap to the neighbouring years. */
public class CalendarUtil {

    private static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public int getDaysOfMonth(boolean isLeapYear, int month) {
        // Wraps any month into 0-11, so month 0 gives 11 (December) and month 13 gives 0
        // (January).
        int m = ((month - 1) % 12 + 12) % 12;
        return m == 1 && isLeapYear ? 29 : DAYS[m];
    }

    /** The weekday of the first day of the month, Sunday being 0. */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day. Calendar is lenient, so month 0 rolls back into
        // the previous year.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so 1 is subtracted.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
