/*
 * Date and time helpers built on SimpleDateFormat with Locale.US: parse strings by trying fixed
 * patterns, format dates as strings, compare instants and test expiry against the clock. Each
 * parse or format call builds a new formatter, and unparsable input yields null rather than an
 * exception, so callers must handle null. Relative helpers read System.currentTimeMillis on every
 * call, so their results depend on when they run.
 */
package com.taltetor.utility;

import com.amazonaws.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Central class for all date operations
 * 
 */
public class DateUtility {

	// time formats
	public static final String TIME_FORMAT_UTC = "yyyy-MM-dd HH:mm:ss z";

	/**
	 * Carries no zone, so strings in this form are read in the device's default time zone.
	 */
	public static final String TIME_FORMAT_UTC2 = "yyyy-MM-dd'T'HH:mm:ss";

	public static final String TIME_FORMAT_DAY = "EEE MMM dd HH:mm:ss z yyyy";

	public static final String TIME_FORMAT_AWS = "EEE, dd MMM yyyy HH:mm:ss ZZZZ";

	public static final String TIME_FORMAT_HISTORY = "yyyy-MM-dd'T'HH:mm:ss:ZZZZ";

	public static final String TIME_FORMAT_YMD = "yyyy-MM-dd";

	/**
	 * 86,400,000 ms; tomorrow and yesterday shift by exactly this amount, whatever daylight saving
	 * does.
	 */
	private static long ONE_DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Either argument null gives false; otherwise true when date1 is earlier than date2 or the
	 * same millisecond.
	 */
	public static boolean beforeOrOnDate(Date date1, Date date2) {
		if (date1 != null && date2 != null) {
			if (date1.before(date2) || date1.equals(date2)){
				
				return true;
			}
		}    
		return false; 
	}

	public static int calculateMinutesBetween(Calendar c1, Calendar c2){
		long m1 = c1.getTimeInMillis();
		long m2 = c2.getTimeInMillis();
		long diff = m2 - m1;
		// Integer division truncates toward zero: 90 seconds gives 1, minus 90 seconds gives -1;
		// the result is negative when c2 precedes c1.
		long diffInMinutes = diff / 1000 / 60;
		return (int)diffInMinutes;
	}

	public static boolean hasExpired(Date date) {
		// True unless date lies more than 24 hours ahead of now, so a date 23 hours ahead already
		// counts as expired; date must not be null.
		return !(date.after(tomorrow()));
	}

	public static boolean hasExpired(Date date, int milliSeconds) {
		Date d = addMilliseconds(date, milliSeconds);
		// True only once the current time is strictly later than date plus the offset.
		return (new Date()).after(d);
	}

	public static Date parse(String dateString){
		if(dateString!=null)
		{
			// Example: a yyyy-MM-dd string with no ':' goes to TIME_FORMAT_YMD; one with '-' and
			// ':' tries TIME_FORMAT_DAY then TIME_FORMAT_UTC2; one with no '-' tries
			// TIME_FORMAT_DAY then TIME_FORMAT_AWS.
			if(dateString.contains("-")){
				if(dateString.contains(":")){
					Date tryDate = parse(dateString,TIME_FORMAT_DAY);
					if(tryDate==null){
						return parse(dateString,TIME_FORMAT_UTC2);
					} else {
						return tryDate;
					}
				} else {
					return parse(dateString,TIME_FORMAT_YMD);
				}

			} else {
				Date tryDate = parse(dateString,TIME_FORMAT_DAY);
				if(tryDate==null){
					return parse(dateString, TIME_FORMAT_AWS);
				} else {return tryDate;}
			}

		}
		return null;
	}

	public static Date parse(String dateStr, String dateFormat) {
		return parse(dateStr, new SimpleDateFormat(dateFormat, Locale.US));
	}

	public static Date parse(String dateStr, SimpleDateFormat sdf) {
		if (sdf != null) {
			try {
				// parse(String) needs only a leading match, so trailing text after the pattern is
				// ignored; any exception, including a null string, gives null.
				return sdf.parse(dateStr);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	

	public static String parse(long unixTimeStamp, String dateFormat) {
		try {
			// Failure falls back to today's date in the same format rather than null.
			return dateToString(new Date(unixTimeStamp), dateFormat);
		} catch (Exception e) {
			return todayAsString(dateFormat);
		}
	}

	/**
	 * @param date
	 * @param incrementInMilliseconds
	 * @return
	 */
	private static Date addMilliseconds(Date date, int incrementInMilliseconds) {
		long milliseconds = date.getTime();
		return new Date(milliseconds + incrementInMilliseconds);
	}

	/**
	 * @param startTimeInMilliSeconds
	 * @param endTimeInMilliSeconds
	 * @return difference b/w endTime and startTime in milliseconds
	 */
	public static long calculateMilliSecondsBetween(
			long startTimeInMilliSeconds, long endTimeInMilliSeconds) {
		return endTimeInMilliSeconds - startTimeInMilliSeconds;
	}

	/**
	 * @param time1
	 * @param time2
	 * @param dateFormat
	 * @return the result of comparing time1 and time2 after converting them
	 *         into Date objects
	 */
	public static int compareDateStrings(String time1, String time2,
			String dateFormat) {
		Date d1 = stringToDate(time1, dateFormat);
		Date d2 = stringToDate(time2, dateFormat);
		// Both strings parsing uses compareDates; a null string gives 0; otherwise the fallback
		// time2.compareTo(time1) keeps the sign convention (lexically earlier time1 is positive)
		// but may exceed 1 in size.
		if (d1 != null && d2 != null)
			return compareDates(d1, d2);
		else if (time1 == null || time2 == null)
			return 0;
		else
			return time2.compareTo(time1);
	}

	/**
	 * @param date1
	 * @param date2
	 * @return
	 * 		0 - when two dates are equal<br>
	 * 		-1 - date1 is greater<br>
	 * 		+1 - date2 is greater
	 */
	public static int compareDates(Date date1, Date date2) {
		// Opposite sign to Date.compareTo: 1 when date1 is earlier, -1 when later, 0 when equal or
		// either is null.
		int compareValue = 0;
		if (date1 == null || date2 == null)
			return 0;
		try {
			if (date1.before(date2)) {
				compareValue = 1;
			} else if (date1.after(date2)) {
				compareValue = -1;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return compareValue;
	}

	/**
	 * @param date
	 * @param dateFormat
	 * @returns the date as a string using dateFormat
	 */
	public static String dateToString(Date date, String dateFormat) {
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					dateFormat, Locale.US);
			return formatter.format(date);
		}
		return null;
	}

	/**
	 * @param date1
	 * @param date2
	 * @return returns true if two dates refer to the same instant
	 */
	public static boolean equal(Date date1, Date date2) {
		// Null date1 gives false; a non-null date1 with null date2 throws from Date.compareTo.
		return date1 != null && date1.compareTo(date2) == 0;
	}

	/**
	 * @return AWS date
	 * 
	 */
	public static Date getAmazonServerDate() {
		// The RFC-822 text holds whole seconds, so the round trip returns the current instant
		// truncated to the second, or null if it fails to parse back.
		String awsServerDateString = DateUtils
				.formatRFC822Date(new Date());
		return stringToDate(awsServerDateString, TIME_FORMAT_AWS);
	}

	/**
	 * @return current time as long
	 */
	public static long getTimestamp() {
		return System.currentTimeMillis();
	}

	public static boolean hasTimeElapsed(Date startDate, int expiryTimeInSeconds) {
		// True once now is at or past start plus the delay; the seconds-times-1000 product is int,
		// so values above 2,147,483 seconds wrap.
		return compareDates(new Date(), new Date(startDate.getTime()+expiryTimeInSeconds*1000))<=0;
	}

	public static boolean hasTimeExpired(long startTimeInMilliSeconds,
			int interval) {
		return calculateMilliSecondsBetween(startTimeInMilliSeconds,
				getTimestamp()) >= interval;
	}

	public static Date stringToDate(String dateStr, String dateFormate) {
		
		// Null input returns null; only ParseException is caught, so an invalid pattern still
		// throws.
		if(dateStr!=null)
		try{
			dateStr = StringUtility.remove(StringUtility.remove(dateStr,".000Z"),"+00:00");
					
			SimpleDateFormat s = new SimpleDateFormat(dateFormate, Locale.US);
			return s.parse(dateStr);
		} catch(ParseException e){
		}
		return null;
	}

	public static String todayAsString(String dateFormate) {
		Date date = new Date();
		return dateToString(date, dateFormate);
	}

	public static Date tomorrow() {
		long tomorrow = System.currentTimeMillis() + ONE_DAY;
		return new Date(tomorrow);
	}

	public static String tomorrowAsString(String dateFormate) {
		return dateToString(tomorrow(), dateFormate);
	}

	public static Date yesterday() {
		long yesterday = System.currentTimeMillis() - ONE_DAY;
		return new Date(yesterday);
	}

	public static String yesterdayAsString(String dateFormate) {
		return dateToString(yesterday(), dateFormate);
	}

	public Date getDateInGMT(Date date) {
		// Reads date's wall-clock value as US/Eastern time and shifts it to UTC: the raw offset of
		// -5 hours adds 5, and if the result falls in daylight time one more hour of savings comes
		// off, kept only if still in daylight time.
		TimeZone tz = TimeZone.getTimeZone("US/Eastern");
		Date gmtDate = new Date(date.getTime() - tz.getRawOffset());
		if (tz.inDaylightTime(gmtDate)) {
			Date dst = new Date(gmtDate.getTime() - tz.getDSTSavings());
			if (tz.inDaylightTime(dst)) {
				gmtDate = dst;
			}
		}

		return gmtDate;
	}
}
