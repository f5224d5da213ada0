package cn.branonex.drivingtest.utils;

/**
 * TextHelper under the name the coach list uses.
 */
public class TextSpanUtils extends TextHelper {
}
