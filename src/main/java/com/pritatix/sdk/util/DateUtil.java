/*
 * Formats and parses dates with SimpleDateFormat and computes an age in whole years.
 * getAge(String) parses a yyyyMMdd string through getDateFromString and passes the result to
 * getAge(Date). Both getAge overloads return 18 when something throws. getDateStrCompact supplies
 * the day stamp that CookieUtil hashes.
 */
package com.pritatix.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期
 */
public class DateUtil {

    public static String getDateStrCompact(java.util.Date date) {

        if (date == null) {
            return "";
        }
        // A new formatter is built on each call, so no formatter instance is shared between
        // threads. Output is eight digits in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String d = sdf.format(date);
        return d;
    }

    /**
     * 按给定格式解析日期字符串，为空或解析失败时返回null
     *
     * @param str    日期字符串
     * @param format 日期格式
     */
    public static Date getDateFromString(String str, String format) {

        // Parsing uses the default lenient mode, so month 13 rolls into January of the next year
        // instead of failing. A parse error is printed and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            if (str == null || "".equals(str)) {
                return null;
            }
            date = sdf.parse(str);
        } catch (Exception x) {
            x.printStackTrace();
        }
        return date;
    }

    @SuppressWarnings("unused")
    public static String getTimeFormat(Date time, String format) {
        String backTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            if (time == null) {
                return null;
            }
            backTime = sdf.format(time);
        } catch (Exception x) {
            x.printStackTrace();
        }
        return backTime;
    }
    public static int getAge(String myDate) {
        int returnAge = 18;
        try {
            // An empty or unparsable string gives null here. getAge(Date) then throws while
            // comparing against null and catches it, so the result stays 18.
            Date birthDay = getDateFromString(myDate, "yyyyMMdd");
            returnAge = getAge(birthDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnAge;
    }

    /**
     * 处理防沉迷时计算年龄的脚本
     *
     * @param birthDay Date 根据出生日期算年龄
     * @return age int
     */
    @SuppressWarnings("deprecation")
    public static int getAge(Date birthDay) {
        int age = 18;
        try {
            Calendar cal = Calendar.getInstance();

            // 出生日期晚于当前时间
            if (cal.getTime().before(birthDay)) {
                // Returns 0 rather than a negative age.
                return 0;
            }

            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH);
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

            cal.setTime(birthDay);

            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

            age = yearNow - yearBirth;

            // The year gap drops by one when this year's birthday has not arrived yet. With a gap
            // of 20 and the current month before the birth month, or the same month with an
            // earlier day, age becomes 19. On the birthday itself, it stays 20.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth)
                        age--;
                } else {
                    age--;
                }
            }
            System.out.println("age:" + age);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return age;
    }
}
