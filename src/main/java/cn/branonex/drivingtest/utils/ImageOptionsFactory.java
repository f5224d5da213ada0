package cn.branonex.drivingtest.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageOptions under the names the reply adapters use.
 */
public class ImageOptionsFactory extends ImageOptions {

    public static DisplayImageOptions getImageOptions() {
        return getDefaultOptions();
    }

    public static DisplayImageOptions getLogoOptions() {
        return getInfoOptions();
    }
}
