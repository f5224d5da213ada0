/*
 * Holds one-time hint and guide flags for the UI in the "drivingtest_tips" file. Most members are
 * key constants that other code passes to the inherited getters and setters. The car-info and
 * main-page tips are used up when read: the first call returns true and stores false, so every
 * later call returns false. Discover items remember a value for each item, so a new value can be
 * told apart from one already stored.
 */
package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;

public class TipsPrefs extends SelectedPhotos {
	public static final String PREFS_NAME = "drivingtest_tips";
	/**
	 * 按题库推荐题库
	 */
	public static final String KEY_PROMPT_VERSION_CODE = "pref_prompt_version_code";
	public static final String KEY_TOPIC_PROMPT_TIME = "pref_topic_prompt_time";
	public static final String KEY_TOPIC_PROMPT_COUNT = "pref_topic_prompt_count";
	
	/**
	 * 题库手势滑动提示
	 */
	public static final String KEY_QUESTION_SLIDE = "pref_question_slide";
	public static final String KEY_QUESTION_SLIDE_LEFT = "pref_question_slide_left";
	public static final String KEY_QUESTION_SLIDE_RIGHT = "pref_question_slide_right";
	
	/** 交警出题提示 */
	public static final String KEY_EXAM_TIMES = "pref_exam_times";
	
	/** 错题题号选择引导*/
	public static final String KEY_QUESTION_LOCATION = "PREF_QUESTION_LOCATION";

	/** 一车主页引导 */
	public static final String KEY_YICHEMAIN_TIP = "pref_yichemain_tip";

	/** 车主信息页面引导 */
	public static final String KEY_CARINFO_TIP = "pref_carinfo_tip";

	/** Top 页面引导 */
	public static final String KEY_TOP_WRONG_PRACTICE_GUIDE = "pref_top_wrong_practice_guide";

	/** 困难题目 */
	public static String difficultPracticeGuideKey = "pref_difficult_practice_guide";

	/** 参加挑战 */
	public static final String KEY_JOIN_ACTIVITY_TIP = "tip_pref_join_activity";

	/** 交警出题 */
	public static final String KEY_EXAM_WRONG_MSG = "pref_exam_wrong_msg";

	/** 题库 */
	public static final String KEY_QUESTION_WRONG_MSG = "pref_question_wrong_msg";

	/**
	 * 随机练习
	 */
	public static final String KEY_RANDOM_PRACTICE_SHOWED = "pref_random_practice_showed";
	public static final String KEY_RANDOM_PRACTICE_SHOWABLE = "pref_random_practice_showable";
	public static final String KEY_QUESTION_FIRST_FAV = "pref_question_first_fav";//第一次收藏
	/** 新发现中标识红点显示 */
	public static final String KEY_DISCOVER_ITEM_PREFIX = "pref_prefix_discover_item";

    public static final String BLING_BLING_KEY = "border_bling_bling";

	@Override
	public SharedPreferences getPrefs() {
		// PREFS_NAME is public so other code can refer to this same tips file.
		return CustomApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isCarInfoTipShown() {
			SharedPreferences prefs = getPrefs();
			// The default of true means a key that was never stored counts as "still to show".
			boolean isShown = prefs.getBoolean(KEY_CARINFO_TIP, true);
			// The flag is cleared before returning, so the tip shows only once even if the caller
			// never marks it as seen.
			if (isShown) {
				Editor editor = prefs.edit();
				editor.putBoolean(KEY_CARINFO_TIP, false);
				editor.commit();
			}
			return isShown;
	}

	public boolean isYichemainTipShown(){
			SharedPreferences prefs = getPrefs();
			boolean isShown = prefs.getBoolean(KEY_YICHEMAIN_TIP, true);
			if (isShown) {
				Editor editor = prefs.edit();
				editor.putBoolean(KEY_YICHEMAIN_TIP, false);
				editor.commit();
			}
			return isShown;
	}

	public boolean isJoinActivityTipShown(){
		// Reads without clearing, unlike the two methods above, so the result stays true until
		// something stores false under this key.
		return getBoolean(KEY_JOIN_ACTIVITY_TIP, true);
	}

	public boolean isDiscoverItemSet(String item,String value){
		// For example, item "mall" uses the key "pref_prefix_discover_itemmall".
		String string = getString(KEY_DISCOVER_ITEM_PREFIX + item, null);
		// Returns false when nothing, or an empty string, is stored. Otherwise it requires an
		// exact match: a stored "3" matched against "3" gives true, and against "4" gives false.
		return !(null==string || TextUtils.isEmpty(string)) && string.equals(value);
	}

	public void setDiscoverItem(String item,String value){
		// Overwrites any earlier value, so isDiscoverItemSet compares against the latest value
		// only.
		putString(KEY_DISCOVER_ITEM_PREFIX + item, value);
	}
}
