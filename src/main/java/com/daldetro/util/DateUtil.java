package com.daldetro.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	/**
	 * The shared SimpleDateFormat instances hold state between calls, so they must not be used
	 * from several threads at once.
	 */
	private static DateFormat monthDayFormat = new SimpleDateFormat("dd MMM");
	/**
	 * "hh" is a 12-hour clock with no AM/PM marker, so 08:45 and 20:45 both format as "08:45".
	 */
	private static DateFormat monthDayTimeFormat = new SimpleDateFormat("dd MMM hh:mm");

	/**
	 * private constructor
	 */
	private DateUtil() {
	}

	/**
	 * Returns the month and date from the specified date.
	 * For example: 13 Aug
	 * If the date is null empty String is returned.
	 */
	public static String formatDateMonth(Date date) {
		if (date == null) {
			return "";
		}
		return monthDayFormat.format(date);
	}

	/**
	 * Returns the day, month and time 
	 * in 12 hour clock from the specified date.
	 * For example: 13 Aug 08:45
	 * If the date is null empty string is returned.
	 */
	public static String formatDateMonthTime(Date date) {
		if (date == null) {
			return "";
		}
		return monthDayTimeFormat.format(date);
	}

	/**
	 * Returns the date a number of months before the specified date
	 */
	public static Date monthsAgo(Date date, int monthsAgo) {
		Calendar cal = new GregorianCalendar();
		// Unlike the format methods, a null date is not accepted here.
		cal.setTime(date);
		// Calendar clamps the day to the target month. For example, 31 Mar minus one month gives
		// 28 Feb, or 29 Feb in a leap year.
		cal.add(Calendar.MONTH, -monthsAgo);
		return cal.getTime();
	}

	public static Date monthsAhead(Date date, int monthsAhead) {
		// Negating the count turns the subtraction into an addition. For example, monthsAhead(d,
		// 2) equals monthsAgo(d, -2).
		return monthsAgo(date, -monthsAhead);
	}

	/**
	 * Returns the date a number of days before the specified date
	 */
	public static Date daysAgo(Date date, int daysAgo) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return cal.getTime();
	}

	public static Date daysAhead(Date date, int daysAhead) {
		return daysAgo(date, -daysAhead);
	}

}
