/*
 * Static date helpers for Date-to-text and text-to-Date conversion with a default pattern, a
 * year/month/day path segment, relative "time ago" labels and a Chinese year-month-day rewrite.
 * Both relative-label overloads measure the gap from the current clock, pick a bucket by comparing
 * it to the millisecond constants, then divide it down through the chained to* helpers. Every call
 * builds its own SimpleDateFormat, so no formatter instance is shared.
 */
package com.dranotix.util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";
    /**
     * Durations in milliseconds; each one builds on the previous.
     */
    private static final long ONE_MINUTE = 60 * 1000;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;

    public DateUtil() {
    }

    public static String format(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A null date yields the literal text "null" instead of throwing, and a null, empty or "null"
     * pattern falls back to the default pattern.
     */
    public static String format(Date date, String pat) {
        String strDate = "";
        if (date == null) {
            strDate = "null";
        } else {
            SimpleDateFormat df = null;
            try {

                if (pat == null || pat.equals("") || pat.equals("null")) {
                    pat = "yyyy-MM-dd HH:mm:ss";
                }
                df = new SimpleDateFormat(pat);
                strDate = df.format(date);
            } finally {
                df = null;
            }
        }
        return strDate;
    }

    public static Date format(String strDate) {
        return format(strDate, null);
    }

    /**
     * 根据 pat 指定的格式将 strDate 转换成 Date
     */
    public static Date format(String strDate, String pat) {
        Date date = null;
        if (pat == null || pat.equals("") || pat.equals("null")) {
            pat = "yyyy-MM-dd HH:mm:ss";
        }
        // Missing input (null, empty or the text "null") yields the current time, not null.
        if (strDate == null || strDate.equals("") || strDate.equals("null")) {
            date = new Date();
        } else {
            SimpleDateFormat df = null;
            try {
                df = new SimpleDateFormat(pat);
                date = df.parse(strDate);
            } catch (ParseException e) {
                date = null;
            } finally {
                df = null;
            }
        }
        return date;
    }

    /**
     * Joins the four-digit year, two-digit month and two-digit day with File.separator, giving a
     * nested directory segment.
     */
    public static String getCurrentDateStr(Date currentDate) {

        SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatM = new SimpleDateFormat("MM");
        SimpleDateFormat formatD = new SimpleDateFormat("dd");

        String str = "";
        str = str + formatY.format(currentDate) + File.separator;
        str = str + formatM.format(currentDate) + File.separator;
        str = str + formatD.format(currentDate);

        return str;
    }

    /**
     * 以友好的方式显示时间
     *
     * @param ndate
     * @return
     */
    public static String formatToIntervalStyle(Date ndate) {
        Date ldate = new Date();

        // Positive for a past date. A future date gives a negative gap, which lands in the first
        // branch and is clamped to 1 second.
        long spacing = ldate.getTime() - ndate.getTime();
        String time = "";

        if (spacing < ONE_MINUTE) { // 一分钟之内
            long ss = toSeconds(spacing);
            time = (ss <= 0 ? 1 : ss) + ONE_SECOND_AGO;
        } else if (spacing < 45 * ONE_MINUTE) {//四十五分钟
            long mm = toMinutes(spacing); // 转换成分钟
            time = (mm <= 0 ? 1 : mm) + ONE_MINUTE_AGO;
        } else if (spacing < ONE_DAY) {//一天
            long hh = toHours(spacing); // 转换成小时
            time = (hh <= 0 ? 1 : hh) + ONE_HOUR_AGO;
        } else if (spacing < 2 * ONE_DAY) {//两天
            time = "昨天";
        }else if (spacing < 30 * ONE_DAY) {//一月
            long dd = toDays(spacing);
            time = (dd <= 0 ? 1 : dd) + ONE_DAY_AGO;
        } else if (spacing < 336 * ONE_DAY) {//一年
            long MM = toMonths(spacing);
            time = (MM <= 0 ? 1 : MM) + ONE_MONTH_AGO;
        } else {
            // 336 days gives 11 months, then 11/12 = 0, which is clamped to 1 year. 720 days gives
            // 24 months, which is 2 years.
            long yy = toYears(spacing);
            time = (yy <= 0 ? 1 : yy) + ONE_YEAR_AGO;
        }
        return time;
    }

    /**
     * Uses the same buckets after parsing sdate with the default pattern. A null or empty sdate
     * parses as now, so it reads as 1 second ago.
     */
    public static String formatToIntervalStyle(String sdate) {
        Date ndate = format(sdate, "");
        Date ldate = new Date();

        long spacing = ldate.getTime() - ndate.getTime();
        String time = "";

        if (spacing < ONE_MINUTE) { // 一分钟之内
            long ss = toSeconds(spacing);
            time = (ss <= 0 ? 1 : ss) + ONE_SECOND_AGO;
        } else if (spacing < 45 * ONE_MINUTE) {//四十五分钟
            long mm = toMinutes(spacing); // 转换成分钟
            time = (mm <= 0 ? 1 : mm) + ONE_MINUTE_AGO;
        } else if (spacing < ONE_DAY) {//一天
            long hh = toHours(spacing); // 转换成小时
            time = (hh <= 0 ? 1 : hh) + ONE_HOUR_AGO;
        } else if (spacing < 2 * ONE_DAY) {//两天
            time = "昨天";
        }else if (spacing < 30 * ONE_DAY) {//一月
            long dd = toDays(spacing);
            time = (dd <= 0 ? 1 : dd) + ONE_DAY_AGO;
        } else if (spacing < 336 * ONE_DAY) {//一年
            long MM = toMonths(spacing);
            time = (MM <= 0 ? 1 : MM) + ONE_MONTH_AGO;
        } else {
            long yy = toYears(spacing);
            time = (yy <= 0 ? 1 : yy) + ONE_YEAR_AGO;
        }
        return time;
    }

    /**
     * Each unit is derived from the previous one with integer division, so it truncates toward
     * zero at every step.
     */
    private static long toSeconds(long date) {
        return date/1000;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60;
    }

    private static long toDays(long date) {
        return toHours(date) / 24;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12;
    }

    /**
     * 根据输入的starDate(String)将年月日的格式，改变成"**年**月**日"的格式
     *
     * @param starDate
     * @return dateString
     * @throws Exception
     */
    public static String formatCN(String starDate) throws Exception {
        // Expects at least three "-"-separated parts; fewer throw ArrayIndexOutOfBoundsException.
        // Anything after the day, such as a time, stays in the third part.
        String[] datas = starDate.split("-");
        String dateString = datas[0] + "年" + datas[1] + "月" + datas[2] + "日";
        return dateString;
    }


}
