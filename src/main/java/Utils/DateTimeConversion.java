/*
 * Formats dates as yyyy-MM-dd, or as today or yesterday with the time for list rows; a null date
 * gives an empty string.
 */
package Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期的显示与转换
 */
public class DateTimeConversion {
	/**
	 * 例如 2014-05-06
	 */
	public static String DateToString(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 列表显示：今天 10:20、昨天 10:20，更早的显示日期
	 */
	public static String formatDisplayTime(Date date) {
		if (date == null) {
			return "";
		}
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		String time = new SimpleDateFormat("HH:mm").format(date);
		// DAY_OF_YEAR is compared only within one year. A 31 Dec date seen on 1 Jan, or a future
		// date (negative difference), shows the full date.
		if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			int days = today.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return "今天 " + time;
			} else if (days == 1) {
				return "昨天 " + time;
			}
		}
		return DateToString(date) + " " + time;
	}

	/**
	 * Unlike the other two, this throws NullPointerException for null.
	 */
	public static long DateToLong(Date date) {
		return date.getTime();
	}
}
