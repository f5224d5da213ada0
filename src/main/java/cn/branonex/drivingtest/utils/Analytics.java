/*
 * Sends every analytics call to two trackers, MobclickAgent and SessionTracker, so each event and
 * each page pause or resume reaches both. Events fall back to the application context when none is
 * passed.
 */
package cn.branonex.drivingtest.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.branonex.analytics.SessionTracker;
import cn.branonex.drivingtest.app.CustomApplication;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
	
	public static void trackEvent(Context context, String category) {
		trackEvent(context, category, null);
	}
	
	/**
	 * A null or empty category drops the event. With a label, SessionTracker gets a one-entry map
	 * from the label to 1.0, so the label "展示" becomes {"展示": 1.0}.
	 */
	public static void trackEvent(Context context, String category, String label) {
		if(context == null) {
			context = CustomApplication.getInstance();
		}
		
		if(!TextUtils.isEmpty(category)) {
			if(TextUtils.isEmpty(label)) {
				MobclickAgent.onEvent(context, category);
				SessionTracker.onEvent(context, category);
			} else {
				MobclickAgent.onEvent(context, category, label);
				Map<String,Double> properties = new HashMap<String,Double>();
				properties.put(label, 1D);
				SessionTracker.onEventValue(context, category, properties);
			}
		}
	}
	
	public static void onEvent(Context context, String category, String label) {
		trackEvent(context, category, label);
	}

	public static void onPagePause(Activity activity) {
		MobclickAgent.onPause(activity);
		SessionTracker.onPause(activity);
	}
	
	public static void onPageResume(Activity activity) {
		MobclickAgent.onResume(activity);
		SessionTracker.onResume(activity);
	}


}
