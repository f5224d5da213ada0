package cn.branonex.drivingtest.utils;

/**
 * ValueUtils under the name the reply adapters use, with their text helper.
 */
public class ConvertUtils extends ValueUtils {

    /**
     * The text to show: "" for null.
     */
    public static String formatText(String text) {
        return emptyIfNull(text);
    }
}
