/*
 * Converts between Date, Calendar, DatePicker fields and strings using SimpleDateFormat in the
 * default locale. Every parseDateToStr overload funnels into the Date version. A new formatter is
 * built on each call, so no formatter instance is shared between calls or threads.
 */
package com.evvitor.baselibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析
 */
public class DateUtil {

    public static String parseDateToStr(Date date, String pattern) {
        if (date == null)
            return null;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String parseDateToStr(Calendar calendar, String pattern) {
        if (calendar == null)
            return null;
        return parseDateToStr(calendar.getTime(), pattern);
    }

    /**
     * DatePicker 的年、月（从0开始）、日，返回 yyyy-MM-dd
     */
    public static String parseDateToStr(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field before the date is set, so no time of day or other leftover
        // field from "now" remains. The month is 0-based, so month 11 prints as "-12-".
        calendar.clear();
        calendar.set(year, month, day);
        return parseDateToStr(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * 按格式解析字符串开头部分（后面多余的字符忽略），失败返回 null
     */
    public static Date parseStrToDate(String str, String pattern) {
        if (str == null)
            return null;
        try {
            // parse(String) reads from the start and stops where the pattern ends, so "yyyy-MM-dd"
            // also accepts text that has a time after it. The formatter is lenient by default, so
            // out-of-range fields roll over instead of failing.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String currentTime() {
        return parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 所在月第一天 00:00:00
     */
    public static Date getBeginDayofMonth(Date date) {
        // Works in the default time zone and returns midnight on day 1 of the same month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
