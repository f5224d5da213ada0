/*
 * Formats a millisecond position as clock text, and maps warning codes to a quality level of 80 or
 * 90.
 */
package cn.branonex.drivingtest.utils;

import java.util.Formatter;
import java.util.Locale;

public class ClockUtils {
	
	public static String formatMillisClock(int position) {
		// Zero, negative values and anything of 24 hours or more all give "00:00".
		if (position <= 0 || position >= 24 * 3600 * 1000) {
			return "00:00";
		}
		
		// Partial seconds round up: 61,500 ms gives 62 s, shown as "01:02". 3,661,000 ms shows as
		// "1:01:01".
		int duration = (int) Math.ceil(position / 1000.0);
		int seconds = duration % 60;
		int minutes = (duration / 60) % 60;
		int hours = duration / (60 * 60);

		StringBuilder stringBuilder = new StringBuilder();
		Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
		String timeString;
		if (hours > 0) {
			timeString = formatter.format("%d:%02d:%02d", hours, minutes,
					seconds).toString();
		} else {
			timeString = formatter.format("%02d:%02d", minutes, seconds).toString();
		}

		return timeString;
	}
	
	public static int getQualityLevel(int warningCode) {
		switch (warningCode) {
		case 16:
		case 32:
		case 128:
		case 512:
			return 80;
		case 64:
			return 80;
		case 256:
			return 90;
		}
		
		// Codes not listed, and 256, give 90.
		return 90;
	}
}
