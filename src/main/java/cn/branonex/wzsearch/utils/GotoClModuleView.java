/*
 * Holds scheme-style address constants and sends a string to WebActivity.openUrl, so callers open
 * any such address in the web activity.
 */
package cn.branonex.wzsearch.utils;

import android.content.Context;

import cn.branonex.drivingtest.ui.WebActivity;

public class GotoClModuleView {

	public final static String CLBAOJIA_CAR_COMPARE_LIST = "autopaiwz://baojia/carcompare/list/";
	public final static String CLBAOJIA_CAR_CONFIG_DETAIL = "autopaiwz://clchexingku/car/style/";
	public final static String CLWELFARE_SEARCH_MAIN = "autopaiwz://ownerservice/search/open/";

	/**
	 * The second argument is passed unchanged as the URL.
	 */
	public static void withScheme(Context context, String className) {
		WebActivity.openUrl(context, className);
	}

}
