/*
 * Adds static date helpers to DateUtils, reading and writing strings with the date_format field it
 * inherits. Most of them parse a date string into a Calendar, shift or compare it, and format the
 * result back. Parse failures print a stack trace and return null, or -1 for compareWithToday.
 * getHHmmssDate and timeStapmToTime start from millisecond values instead.
 */
package com.ixdarel.shop.a4sshop_guest.calendar;

import com.ixdarel.android.frame.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDateUtils extends DateUtils {

    /**
     * The pattern has only minutes and seconds, so any hours in a value are dropped.
     */
    public static SimpleDateFormat date_format_mmss = new SimpleDateFormat("mm:ss");

    /**
     * The millisecond value is read as an instant and formatted in the default time zone. For
     * example, 125000 gives 02:05.
     */
    public static String getHHmmssDate(long mDate) {
        Date date = new Date(mDate);
        return date_format_mmss.format(date);
    }

    /**
     * 将日期格式化为 年/月/日，一位数的月份补零
     *
     * @param date yyyy-MM-dd
     * @return 如 2016/09/14，解析失败为null
     */
    public static String getFormatDate(String date) {
        Date targetDate = null;
        Calendar cal = null;
        try {
            targetDate = date_format.parse(date);
            cal = Calendar.getInstance();
            cal.setTime(targetDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, and months 1 to 9 get a leading
        // zero. The day is not padded, so 5 March 2016 gives 2016/03/5.
        if (cal.get(Calendar.MONTH) + 1 > 0 && cal.get(Calendar.MONTH) + 1 < 10) {
            return cal.get(Calendar.YEAR) + "/0" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH);
        }
        return cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * 获取当前时间 yyyy-MM-dd
     */
    public static String getCurrentYMD() {
        Date currDate = new Date();
        return date_format.format(currDate);
    }

    /**
     * 获取指定日期的前一天 yyyy-MM-dd，解析失败为null
     */
    public static String getPreYMD(String args) {
        Date targetDate = null;
        try {
            targetDate = date_format.parse(args);
            Calendar cal = Calendar.getInstance();
            cal.setTime(targetDate);
            // add rolls across month and year ends, so 2016-03-01 becomes 2016-02-29.
            cal.add(Calendar.DATE, -1);
            targetDate = cal.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return date_format.format(targetDate);
    }

    /**
     * 获取指定日期的后一天 yyyy-MM-dd，解析失败为null
     */
    public static String getAfteYMD(String args) {
        Date targetDate = null;
        try {

            targetDate = date_format.parse(args);
            Calendar cal = Calendar.getInstance();
            cal.setTime(targetDate);
            // add carries into the next month or year, so 2016-12-31 becomes 2017-01-01.
            cal.add(Calendar.DATE, 1);
            targetDate = cal.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return date_format.format(targetDate);
    }

    /**
     * 时间比较,与今天比较
     *
     * @param date yyyy-MM-dd
     * @return 晚于今天为2，今天为1，早于今天为0，解析失败为-1
     */
    public static int compareWithToday(String date) {
        int result = -1;
        Date currday = new Date();
        String currentDate = date_format.format(currday);
        try {
            // Formatting now and parsing it back drops any fields that date_format's pattern
            // lacks. With a date-only pattern, both sides sit at midnight, so any time today
            // compares equal.
            currday = date_format.parse(currentDate);
            Date pickerDate = date_format.parse(date);

            if (pickerDate.getTime() > currday.getTime()) {
                result = 2;
            } else if (pickerDate.getTime() < currday.getTime()) {
                result = 0;
            } else {
                result = 1;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 时间戳转换为年月日
     *
     * @param timeStamp
     */
    public static String timeStapmToTime(String timeStamp) {
        // The string is read as milliseconds since the epoch. Long.parseLong throws
        // NumberFormatException on non-numeric input, and this method does not catch it.
        return date_format.format(new java.util.Date(Long.parseLong(timeStamp)));
    }

}
