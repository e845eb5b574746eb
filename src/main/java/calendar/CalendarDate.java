package calendar;

import java.io.Serializable;

/** A day of the sign-in calendar. */
public class CalendarDate implements Serializable {
    private final Day date;

    public CalendarDate(int year, int month, int day) {
        date = new Day(year, month, day);
    }

    public Day getDate() {
        return date;
    }

    /** The day's year, month (1-12) and day of the month. */
    public static class Day implements Serializable {
        public final int year;
        public final int month;
        public final int day;

        /**
         * Stored as given, without range checks; month runs 1-12, not Calendar's 0-11.
         */
        public Day(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
