package com.taltetor.ems_grocery_shopping.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtility {

    public static final String TIME_FORMAT_UTC = "yyyy-MM-dd HH:mm:ss z";
    public static final String TIME_FORMAT_UTC2 = "yyyy-MM-dd'T'HH:mm:ss";    // ISO 8601
    public static final String TIME_FORMAT_YMD = "yyyy-MM-dd";
    public static final String TIME_FORMAT_HISTORY = "yyyy-MM-dd'T'HH:mm:ss:ZZZZ";
    public static final String TIME_FORMAT_DAY = "EEE MMM dd HH:mm:ss z yyyy";
    public static final String TIME_FORMAT_AWS = "EEE, dd MMM yyyy HH:mm:ss ZZZZ";

    /**
     * tomorrow() and yesterday() shift by a fixed 24 hours, so across a daylight saving change the
     * wall-clock time moves by an hour.
     */
    private static long ONE_DAY = 86400000;  // one day in milliseconds

    /**
     * @param date
     * @param milliSeconds
     * @return true if the number of milliseconds have passed since date
     */
    public static boolean hasExpired(Date date, int milliSeconds) {
        // Strictly after: at exactly date plus milliSeconds this still returns false. date must
        // not be null.
        Date expirationDate = addMilliseconds(date, milliSeconds);
        Date today = new Date();
        return today.after(expirationDate);
    }

    /**
     * Determine format from string and then convert to date
     *
     * @param dateTime
     * @return
     */
    public static Date parse(String dateTime) {
        // The pattern is chosen by content. A string with '-' and ':' tries TIME_FORMAT_UTC, then
        // ISO. A string with '-' alone is parsed as year-month-day. Anything else tries the two
        // day-name forms. SimpleDateFormat.parse may stop before the end of the text, so trailing
        // text such as milliseconds is ignored rather than rejected.
        if (dateTime != null) {
            if (dateTime.contains("-")) {
                if (dateTime.contains(":")) {
                    Date date = parse(dateTime, TIME_FORMAT_UTC);
                    if (date == null) {
                        date = parse(dateTime, TIME_FORMAT_UTC2);
                    }
                    return date;
                } else {
                    return parse(dateTime, TIME_FORMAT_YMD);
                }
            } else {
                Date date = parse(dateTime, TIME_FORMAT_DAY);
                if (date == null) {
                    date = parse(dateTime, TIME_FORMAT_AWS);
                }
                return date;
            }
        }
        return null;
    }

    /**
     * @param date
     * @param milliSeconds
     * @return add milliSeconds to date
     */
    private static Date addMilliseconds(Date date, int milliSeconds) {
        long dateMilli = date.getTime();
        dateMilli = dateMilli + milliSeconds;
        return new Date(dateMilli);
    }

    // ===============================================================================================
    // public
    // ===============================================================================================

    /**
     * @param date
     * @return true if date happened before tomorrow
     */
    public static boolean hasExpired(Date date) {
        Date tomorrow = tomorrow();
        // True for any date up to and including exactly 24 hours from now, past dates included.
        return date.after(tomorrow) == false;
    }

    /**
     * @param stringDate
     * @param formatString
     * @return date after converting from formatstring
     */
    public static Date parse(String stringDate, String formatString) {
        return parse(stringDate, new SimpleDateFormat(formatString, Locale.US));
    }

    /**
     * @param stringDate
     * @param simpleDateFormat
     * @return date after converting from simpleDateFormat
     */
    public static Date parse(String stringDate, SimpleDateFormat simpleDateFormat) {
        if (simpleDateFormat != null) {
            try {
                // Any failure, including a null string, returns null.
                return simpleDateFormat.parse(stringDate);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static String parse(long timeStamp, String dateFormat) {
        try {
            Date dateTime = new Date(timeStamp);
            return DateUtility.dateToString(dateTime, dateFormat);
        } catch (Exception ex) {
            // Falls back to the current time in the same format.
            return DateUtility.todayAsString(dateFormat);
        }
    }

    /**
     * @param date
     * @param otherDate
     * @return case below date.before(otherDate) || date.equals(otherDate)
     */
    public static boolean beforeOrOnDate(Date date, Date otherDate) {
        // False when either date is null.
        return (date != null && otherDate != null) && (date.before(otherDate) || date.equals(otherDate));
    }

    /**
     * @param startMilliSeconds
     * @param endMilliSeconds
     * @return difference between endMilliSeconds and startMilliSeconds
     */
    public static long calculateMilliSecondsBetween(long startMilliSeconds, long endMilliSeconds) {
        return endMilliSeconds - startMilliSeconds;
    }

    /**
     * @param startTime
     * @param endTime
     * @return calculated time of minutes between 2 different time's
     */
    public static int calculateMinutesBetween(Calendar startTime, Calendar endTime) {
        long start = startTime.getTimeInMillis();
        long end = endTime.getTimeInMillis();
        long diff = end - start;
        // Integer division truncates toward zero: 119,999 ms gives 1, and -119,999 ms gives -1.
        long seconds = diff / 1000;
        long minutes = seconds / 60;
        return (int) minutes;
    }

    /**
     * @param format
     * @param aDate string
     * @param bDate string
     * @return 0 if aDate is the same as bDate, +1 if a is before b, -1 if a is later than b
     */
    public static int compareDateStrings(String aDate, String bDate, String format) {
        Date a = stringToDate(aDate, format);
        Date b = stringToDate(bDate, format);

        if (a != null && b != null) {
            return compareDates(a, b);
        } else {
            // Reached when either string fails to parse. This is String.compareTo, which runs with
            // the usual lexical sign and throws if aDate is null.
            return aDate.compareTo(bDate);
        }
    }

    /**
     * @param aDate date
     * @param bDate date
     * @return =0 iff a and b are the same, else +1 if a before b, -1 else
     */
    public static int compareDates(Date aDate, Date bDate) {
        // The sign is the reverse of the usual comparator: +1 when aDate is earlier, so sorting
        // with this puts later dates first. If either date is null, the result is 0.
        if (aDate == null || bDate == null) {
            return 0;
        }

        try {
            if (aDate.before(bDate)) {
                return +1;
            } else if (aDate.after(bDate)) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * @param date
     * @param format
     * @return a string for this date using format
     */
    public static String dateToString(Date date, String format) {
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            return sdf.format(date);
        }
        return null;
    }

    /**
     * @param date
     * @param otherDate
     * @return true iff date == otherDate
     */
    public static boolean equal(Date date, Date otherDate) {
        if (date == null) {
            return false;
        }

        int difference;
        // otherDate must not be null, because Date.compareTo throws on null.
        difference = date.compareTo(otherDate);
        return difference == 0;
    }

    /**
     * @return current time in milliseconds
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * @param fromDate
     * @param timeoutInSeconds
     * @return true if at least timeoutInSeconds have elapsed since fromDate
     */
    public static boolean hasTimeElapsed(Date fromDate, int timeoutInSeconds) {
        Date nowDate = new Date();
        Date endDate = new Date(fromDate.getTime() + (timeoutInSeconds * 1000));
        // compareDates returns 0 or -1 once now has reached endDate, so the timeout counts as
        // elapsed at that exact instant.
        int result = compareDates(nowDate, endDate);
        return result <= 0;
    }

    /**
     * @param startMilliSeconds
     * @param timeoutMilliSeconds
     * @return true if timeoutMilliSeconds has elapsed since start
     */
    public static boolean hasTimeExpired(long startMilliSeconds, int timeoutMilliSeconds) {
        long endMilliSeconds = getTimestamp();
        long lapsedMilliSeconds = calculateMilliSecondsBetween(startMilliSeconds, endMilliSeconds);
        // Inclusive: exactly timeoutMilliSeconds counts as expired.
        return lapsedMilliSeconds >= timeoutMilliSeconds;
    }

    /**
     * @param aDate String
     * @param format
     * @return date
     */
    public static Date stringToDate(String aDate, String format) {
        if (aDate != null) {
            try {
                // Parse errors give null, but an invalid format pattern still throws from the
                // SimpleDateFormat constructor.
                aDate = StringUtility.remove(aDate, ".000Z");
                aDate = StringUtility.remove(aDate, "+00:00");
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                return sdf.parse(aDate);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * @param format
     * @return todays date formatted using format
     */
    public static String todayAsString(String format) {
        Date date = new Date();
        return dateToString(date, format);
    }

    /**
     * @return tomorrows date
     */
    public static Date tomorrow() {
        Date today = new Date();
        long time = today.getTime();
        time += ONE_DAY;
        return new Date(time);
    }

    /**
     * @param format
     * @return tomorrows date as string
     */
    public static String tomorrowAsString(String format) {
        return dateToString(tomorrow(), format);
    }

    /**
     * @return yesterday's date
     */
    public static Date yesterday() {
        Date today = new Date();
        long time = today.getTime();
        time -= ONE_DAY;
        return new Date(time);
    }

    /**
     * @param format
     * @return yesterday's date as a string
     */
    public static String yesterdayAsString(String format) {
        return dateToString(yesterday(), format);
    }

    /**
     * Shifts dt by minus the US/Eastern raw offset: with a raw offset of -5 hours, this adds 5
     * hours. If the result falls in daylight time, one DST saving of 1 hour is taken off, giving
     * +4 hours. That adjusted value is kept only if it is still in daylight time.
     */
    public Date getDateInGMT(Date dt) {
        TimeZone tz = TimeZone.getTimeZone("US/Eastern");

        // get a dt adjusted to the target timezone
        Date dtEastern = new Date(dt.getTime() - tz.getRawOffset());

        // check if this date is in the daylight savings time range. If so,
        // roll the clock back by the daylight savings offset.
        if (tz.inDaylightTime(dtEastern)) {
            Date dtAdjusted = new Date(dtEastern.getTime() - tz.getDSTSavings());
            // keep the adjusted date only if it is still in daylight savings time
            if (tz.inDaylightTime(dtAdjusted)) {
                return dtAdjusted;
            }
        }
        return dtEastern;
    }

}
