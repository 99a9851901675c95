package com.dallanex.utility;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers built on SimpleDateFormat, which uses the device's default locale and time zone.
 * Each method creates a new formatter, so nothing is shared between threads.
 */
public class DateUtils {

    /**
     * The 'Z' here is a quoted literal, so parsing ignores it and formatting always writes it. No
     * UTC conversion takes place.
     */
    public static String DATE_FORMAT_1="yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";// "2017-11-14T15:07:50.707Z"
    public static String DATE_FORMAT_2="dd/MM/yyyy";// "14/11/2017"
    public static String DATE_FORMAT_3="yyyy-MM-dd'T'HH:mm:ss";// "2017-11-14T15:07:50"
    public static String DATE_FORMAT_4="yyyy";// 2017
    public static String DATE_FORMAT_5="MM/dd/yyyy hh:mm:ss a";// "03/27/2019 02:06:28 PM"
    public static String DATE_FORMAT_6="yyyy-MM-dd'T'HH:mm:ss.SSS";// "2017-11-14T15:07:50.707"
    public static String DATE_FORMAT_7="MMM dd,yyyy";// "Mar 07,2018"

    /**
     * Convert one format date to another
     * @param dateString
     * @param fromFormat
     * @param toFormat
     * @return formatted date string, or empty string if parsing fails
     */
    public static String convertDate(String dateString, String fromFormat, String toFormat) {
        // This stays empty whenever parsing or formatting throws, so callers get "" rather than an
        // exception for bad input or a bad pattern.
        String messageDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
            SimpleDateFormat serverSDF = new SimpleDateFormat(toFormat);
            // Parsing is lenient here, so out-of-range fields roll over, for example 32/01/2020
            // becomes 01/02/2020 with DATE_FORMAT_2.
            Date date =sdf.parse(dateString);
            messageDate =serverSDF.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageDate;
    }

    /**
     * Get today date string
     * @param format
     * @return formatted today date string
     */
    public static String getTodayDate(String format){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * get first date of current month
     * @param format
     * @return formatted first date of current month
     */
    public static String getCurrentMonthFirstDate(String format){
        Calendar calendar = Calendar.getInstance();
        //set the day as first day of month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * get the date the given number of days after today
     * @param format
     * @param days
     * @return formatted date the given number of days after today
     */
    public static String getDateAfterDays(String format, int days){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(format);
        // A negative days value moves backwards. Month and year boundaries are handled by
        // Calendar, for example 2020-01-30 plus 3 gives 2020-02-02.
        c.add(Calendar.DATE, days);
        return df.format(c.getTime());
    }

    /**
     * get current year
     * @return current year
     */
    public static String getCurrentYear(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_4);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * get previous year
     * @return previous year
     */
    public static int getPreviousYear(int uptoYears){
        Calendar calendar = Calendar.getInstance();
        // A zero value returns the current year.
        calendar.add(Calendar.YEAR, -uptoYears);
        return calendar.get(Calendar.YEAR);
    }
    /**
     * get next year
     * @return next year
     */
    public static int getNextYear(int uptoYears){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, uptoYears);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * get name of the month uptoMonth months before the current one
     * @param uptoMonth
     * @return month name followed by its year
     */
    public static String getPreviousMonthName(int uptoMonth){
        Calendar calendar = Calendar.getInstance();
        // Month arithmetic crosses year boundaries. In January, 1 gives December of the previous
        // year, and the year printed follows it.
        calendar.add(Calendar.MONTH, -uptoMonth);
        // Calendar.MONTH is zero-based (JANUARY is 0), which matches the cases in getMonthName.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        return getMonthName(month)+" "+year;
    }

    /**
     * get month name for number
     * @param monthNumber
     * @return month name for number
     */
    public static String getMonthName(int monthNumber){
        // Any number outside 0 to 11 falls through every case and returns "".
        String monthName = "";
        switch (monthNumber) {
            case Calendar.JANUARY:
                monthName = "January";
                break;
            case Calendar.FEBRUARY:
                monthName = "February";
                break;
            case Calendar.MARCH:
                monthName = "March";
                break;
            case Calendar.APRIL:
                monthName = "April";
                break;
            case Calendar.MAY:
                monthName = "May";
                break;
            case Calendar.JUNE:
                monthName = "June";
                break;
            case Calendar.JULY:
                monthName = "July";
                break;
            case Calendar.AUGUST:
                monthName = "August";
                break;
            case Calendar.SEPTEMBER:
                monthName = "September";
                break;
            case Calendar.OCTOBER:
                monthName = "October";
                break;
            case Calendar.NOVEMBER:
                monthName = "November";
                break;
            case Calendar.DECEMBER:
                monthName = "December";
                break;
        }
        return monthName;
    }

    /**
     * get first date of current week
     * @param format
     * @return formatted first date of current week
     */
    public static String getCurrentWeekFirstDate(String format){
        Calendar calendar = Calendar.getInstance();
        //weeks run from Monday to Sunday
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        //set the day as Monday of the current week
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * get last date of current week
     * @param format
     * @return formatted last date of current week
     */
    public static String getCurrentWeekLastDate(String format){
        Calendar calendar = Calendar.getInstance();
        //weeks run from Monday to Sunday
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        //set the day as Sunday of the current week
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * get first date of previous month
     * @param uptoMonth
     * @param format
     * @return formatted date
     */
    public static String getPreviousMonthFirstDate(int uptoMonth, String format){
        Calendar calendar = Calendar.getInstance();
        // The month is shifted first, and only then is the day set to 1. Setting the day first
        // would give the same result here, but the shift must come before any day-of-month maximum
        // is read.
        calendar.add(Calendar.MONTH, -uptoMonth);
        calendar.set(Calendar.DATE, 1);
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    /**
     * get last date of previous month
     * @param uptoMonth
     * @param format
     * @return formatted date
     */
    public static String getPreviousMonthLastDate(int uptoMonth, String format) {
        Calendar calendar = Calendar.getInstance();
        // Adding months clamps the day, for example 31 March minus 1 gives 28 or 29 February.
        // getActualMaximum then reads the length of that shifted month.
        calendar.add(Calendar.MONTH, -uptoMonth);
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    /**
     * Check valid date string or not
     * @param dateStr
     * @param fromFormat
     * @return true/false
     */
    public static boolean isDateValid(String dateStr, String fromFormat) {
        Date date=null;
        // A null or empty string or pattern returns false without attempting a parse.
        if (!TextUtils.isEmpty(dateStr) && !TextUtils.isEmpty(fromFormat)) {
            SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
            try {
                // Non-lenient mode rejects dates that do not exist, such as 31/02/2020, instead of
                // rolling them over.
                sdf.setLenient(false);
                date = sdf.parse(dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (date == null) {
            return false;
        }

        return true;
    }
}
