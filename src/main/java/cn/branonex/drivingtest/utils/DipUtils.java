package cn.branonex.drivingtest.utils;

/**
 * DensityUtils under the name some adapters use.
 */
public class DipUtils extends DensityUtils {
}
