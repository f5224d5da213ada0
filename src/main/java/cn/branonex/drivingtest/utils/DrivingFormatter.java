/*
 * Turns driving years and large counts into display text.
 */
package cn.branonex.drivingtest.utils;

public class DrivingFormatter {

	public static String describeDrivingAge(int years) {
		if (years == -1) {
			return "无驾照";
		} else if (years == 10) {
			return "10年及以上";
		} else if (years == 0) {
			return "未满一年";
		} else {
			return years + "年";
		}
	}

	/**
	 * Counts above 10000 are shown in units of 万 with two decimals, so 12345 gives "1.23万".
	 * Exactly 10000 stays "10000".
	 */
	public static String formatCount(int count) {
		if (count > 10000) {
			return String.format("%.2f万", ((float) count / 10000));
		} else {
			return String.format("%d", count);
		}
	}

}
