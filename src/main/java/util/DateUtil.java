package util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. Times are epoch milliseconds; values below {@link #SECONDS_LIMIT} are taken
 * as epoch seconds, as the server sends them.
 */
public class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String TIME_PATTERN = "MM-dd HH:mm";

    public static final long SECONDS_LIMIT = 100000000000L;

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static long toMillis(long time) {
        return time < SECONDS_LIMIT ? time * 1000 : time;
    }

    public static String format(long time, String pattern) {
        return format(new Date(toMillis(time)), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String today(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static Timestamp toTimestamp(long millis) {
        return new Timestamp(millis);
    }

    /** How long ago the time was: 刚刚, n分钟前, n小时前, n天前, else the date. */
    public static String formatTime(long time) {
        long diff = System.currentTimeMillis() - toMillis(time);
        long minute = 60 * 1000L;
        if (diff < minute) {
            return "刚刚";
        }
        if (diff < 60 * minute) {
            return diff / minute + "分钟前";
        }
        if (diff < 24 * 60 * minute) {
            return diff / (60 * minute) + "小时前";
        }
        if (diff < 7 * 24 * 60 * minute) {
            return diff / (24 * 60 * minute) + "天前";
        }
        return format(time, DATE_PATTERN);
    }

    public static boolean isSameDay(long a, long b) {
        return format(a, DATE_PATTERN).equals(format(b, DATE_PATTERN));
    }

    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    /** Whole days from the first to the second {@link #DATE_PATTERN} date; 0 if either is unreadable. */
    public static long daysBetween(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        try {
            return Math.round((format.parse(to).getTime() - format.parse(from).getTime()) / (24 * 3600 * 1000.0));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String getDayOfWeek(Calendar calendar) {
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Whole days of a duration in milliseconds. */
    public static long getDays(long millis) {
        return millis / (24 * 3600 * 1000L);
    }

    /** Hours of a duration beyond its whole days. */
    public static long getHours(long millis) {
        return millis / (3600 * 1000L) % 24;
    }

    public static long getMinutes(long millis) {
        return millis / (60 * 1000L) % 60;
    }

    public static long getSeconds(long millis) {
        return millis / 1000 % 60;
    }
}
