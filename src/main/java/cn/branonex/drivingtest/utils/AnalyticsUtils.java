package cn.branonex.drivingtest.utils;

/**
 * Analytics under the name the community screen uses.
 */
public class AnalyticsUtils extends Analytics {
}
