package cn.branonex.drivingtest.utils;

/**
 * TimeUtils under the name the reply list uses.
 */
public class TimeFormatUtils extends TimeUtils {
}
