package lunar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Chinese lunar dates of Gregorian days, computed with the platform's Chinese calendar, and the
 * sexagenary name and zodiac animal of a year.
 */
public class LunarCalendar {

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** The leap month (1-12) of the lunar year of the last date asked for, 0 when it has none. */
    public int leapMonth;

    /**
     * The lunar date of the Gregorian day (month 1-based; 0 and 13 fall in the neighbouring years):
     * its day name ("初二", "廿三"), or on the first day of a lunar month and unless isDay is set,
     * the month's name ("正月", "闰四月").
     */
    public String getLunarDate(int year, int month, int day, boolean isDay) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        // A fixed noon time keeps the result independent of when the method is called. Calendar's
        // leniency rolls month 0 and month 13 into the neighbouring years.
        solar.set(year, month - 1, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar(solar.getTime());
        // This is updated on every call, including calls that return only a day name.
        leapMonth = findLeapMonth(lunar);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1 && !isDay) {
            boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
            // ICU months are 0-based, so MONTH indexes MONTHS directly.
            return (leap ? "闰" : "") + MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月";
        }
        return dayName(lunarDay);
    }

    /** The sexagenary name of the year, e.g. "甲辰" for 2024. */
    public String getCyclical(int year) {
        // Year 4 starts a cycle. For 2024: 2024 - 4 = 2020, 2020 % 10 = 0 (甲) and 2020 % 12 = 4
        // (辰). The added modulus keeps the indexes non-negative for years below 4.
        int n = year - 4;
        return GAN[(n % 10 + 10) % 10] + ZHI[(n % 12 + 12) % 12];
    }

    public String getAnimalsYear(int year) {
        return ANIMALS[((year - 4) % 12 + 12) % 12];
    }

    private static int findLeapMonth(ChineseCalendar date) {
        ChineseCalendar month = (ChineseCalendar) date.clone();
        // Moves to the first day of the first month of the same lunar year. Clearing IS_LEAP_MONTH
        // keeps it off a leap first month.
        month.set(ChineseCalendar.MONTH, 0);
        month.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        month.set(ChineseCalendar.DAY_OF_MONTH, 1);
        int lunarYear = month.get(ChineseCalendar.EXTENDED_YEAR);
        // Steps one month at a time until the lunar year changes.
        while (month.get(ChineseCalendar.EXTENDED_YEAR) == lunarYear) {
            if (month.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                // The result is 1-based, so a leap month that follows the fourth month gives 4.
                return month.get(ChineseCalendar.MONTH) + 1;
            }
            month.add(ChineseCalendar.MONTH, 1);
        }
        return 0;
    }

    /**
     * Expects 1-30. A day of 0 or below throws. For example, 10 gives 初十 and 23 gives 廿三, while 30
     * and above all give 三十.
     */
    private static String dayName(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        }
        if (day < 20) {
            return "十" + DIGITS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }
}
