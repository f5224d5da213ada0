package cn.branonex.drivingtest.utils;

/**
 * Analytics under the name the receiver uses.
 */
public class StatisticsUtils extends Analytics {
}
