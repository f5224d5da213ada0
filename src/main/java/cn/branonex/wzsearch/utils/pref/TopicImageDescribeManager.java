/*
 * Stores one describe string under a single key in a private SharedPreferences file, reads it back
 * with an empty-string default, and can wipe the whole file. Writes use commit, so they finish
 * before the method returns.
 */
package cn.branonex.wzsearch.utils.pref;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.drivingtest.app.CustomApplication;

public class TopicImageDescribeManager {

	private static String PREFS = "dratetia_topic_image_describe";

	private static final String TOPIC_IMAGE_DESCRIBE = "topic_image_describe";

	public static void saveDescribe(Context context, String describe) {
		SharedPreferences.Editor edit = context
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		edit.putString(TOPIC_IMAGE_DESCRIBE, describe);
		
		edit.commit();
	}

	public static void clear(Context context) {
		// Only clear falls back to the application context when given null; saveDescribe and
		// getDescribe call methods on the passed context directly.
		SharedPreferences.Editor editor = getContext(context)
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}

	public static String getDescribe(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		return preferences.getString(TOPIC_IMAGE_DESCRIBE, "");
	}

	private static Context getContext(Context context) {
		return context == null ? CustomApplication.getAppContext() : context;
	}

}
