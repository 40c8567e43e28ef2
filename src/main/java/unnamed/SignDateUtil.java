/*
 * Decides whether an epoch-millisecond string falls on today in the device's default time zone by
 * comparing year and day of year.
 */
package unnamed;

import java.util.Calendar;

/**
 * 签到日期的判断
 */
public class SignDateUtil {

	/**
	 * time 是毫秒数的字符串，是否与现在同一天；无法解析时为 false
	 */
	public static boolean isToday(String time) {
		long millis;
		try {
			millis = Long.parseLong(time);
		} catch (NumberFormatException e) {
			return false;
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		Calendar now = Calendar.getInstance();
		// Checking the year as well keeps day 5 of last year from matching day 5 of this year.
		return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}
}
