package com.igaworks.adpopcorn.pluslock.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the lock screen: the server's .NET ticks, the minute-precision dates the validity
 * checks compare, and the clock header's texts.
 */
public class DateHelper {
	private static DateHelper instance;

	/** .NET ticks (100 ns since 0001-01-01) at the Unix epoch. */
	private static final long EPOCH_TICKS = 621355968000000000L;
	private static final String DATE_FORMAT = "yyyyMMddHHmm";

	public static DateHelper getInstance() {
		if (instance == null) {
			instance = new DateHelper();
		}
		return instance;
	}

	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public long getCurrentTimeMillis() {
		return currentTimeMillis();
	}

	public long ticksToMillis(long ticks) {
		return (ticks - EPOCH_TICKS) / 10000;
	}

	public long parseTime(long ticks) {
		return ticksToMillis(ticks);
	}

	public String formatDate(long millis) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(millis));
	}

	/**
	 * True when the date "to" is not earlier than "from" (both formatDate texts): the service and
	 * the lock screen refetch the contents once their validity date has come, and show an in-house
	 * push while its validity date is still ahead.
	 */
	public boolean isBefore(String from, String to) {
		return from.compareTo(to) <= 0;
	}

	public boolean isValidDate(String from, String to) {
		return isBefore(from, to);
	}

	public String getDayOfWeek() {
		return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
	}

	public String getMonth() {
		return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
	}

	public String getDay() {
		return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}

	public String getAmPm() {
		return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
	}
}
