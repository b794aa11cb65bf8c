package com.almedex.pomegranate.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times: "yyyy-MM-dd HH:mm:ss" strings to milliseconds and dates, and relative labels. */
public class GetTime {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when it can't be read. */
    public static long endTime(String time) {
        Date date = endDate(time);
        return date == null ? 0 : date.getTime();
    }

    public static long countTime() {
        return System.currentTimeMillis();
    }

    /** The date of a "yyyy-MM-dd HH:mm:ss" time; null when it can't be read. */
    public static Date endDate(String time) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static Date startDate() {
        return new Date();
    }

    /** How long before now a time was ("刚刚", "5分钟前", "3小时前", "2天前"); the time itself after 30 days. */
    public static String twoDateDistance(Date time, Date now, String text) {
        if (time == null || now == null) {
            return text;
        }
        long minutes = (now.getTime() - time.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return text;
    }
}
