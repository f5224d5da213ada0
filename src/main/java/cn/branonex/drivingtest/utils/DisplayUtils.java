package cn.branonex.drivingtest.utils;

/**
 * DensityUtils under the name some adapters use.
 */
public class DisplayUtils extends DensityUtils {
}
