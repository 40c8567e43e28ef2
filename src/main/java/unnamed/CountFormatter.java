/*
 * "12345" gives "1.2万", since %.1f rounds 1.2345; below ten thousand, the cast truncates, so
 * "99.9" gives "99".
 */
package unnamed;

/**
 * 次数的显示：一万以下为整数，一万起为 "x.x万"；无法解析时原样返回
 */
public class CountFormatter {

	public static String format(String count) {
		float value;
		try {
			value = Float.parseFloat(count);
		} catch (Exception e) {
			return count;
		}
		if (value >= 10000) {
			return String.format("%.1f万", value / 10000);
		}
		return String.valueOf((int) value);
	}
}
