/*
 * Keeps VIP practice progress in its own private preferences file. It stores a running count of
 * answered questions, a comma-joined list of answered question ids, and per-user entries for the
 * last position, the local mock exam progress per rank and the last question id. The per-user
 * methods build their keys from the user id read through PrefsProvider.getUserInfoPrefs(). This
 * keeps different accounts apart, and the entries survive the UserInfoPrefs wipe on logout. Most
 * of these methods replace an empty id with "_", but the last-question-id methods append the id as
 * it is.
 */
package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.utils.TextHelper;

import com.android.volley.extend.GsonHelper;

/**
 * vip练习
 */
public class VipPracticePrefs extends SelectedPhotos {

	/** vip考试用户保存该科目 **/
	public static final String LAST_VIP_USER_SUBJECT_INFO = "last_vip_user_subject_info";

	/** vip考试上次做题数 **/
	public static final String LAST_VIP_READ_QUESTION_COUNT = "last_vip_read_question_count";

	/** vip考试上次做题id **/
	public static final String LAST_VIP_READ_QUESTION_IDS = "last_vip_read_question_ids";

	/** vip考试用户保存上次做题位置 **/
	public static final String LAST_VIP_READ_QUESTION_POSITION = "last_vip_read_question_position";

	/** 本地模考已做题id的前缀 **/
	public static final String LAST_LOCAL_QUESTION_IDS = "last_local_question_ids";

	/** 缓存课程信息 **/
	public static final String LAST_COURSE_INFO = "last_course_info";

	/**
	 * Static, so every instance reads and writes the same file.
	 */
	private static String prefsName = "drivingtest_vip_practice_position";

	@Override
	public SharedPreferences getPrefs() {
		return CustomApplication.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取vip考试上次做题数
	 */
	public int getLastVipReadCount() {
		return getInt(LAST_VIP_READ_QUESTION_COUNT, 0);
	}

	/**
	 * 记录vip考试做题数
	 */
	public void addVipReadCount(int count) {
		// Reads the stored total and then writes the new one: with 10 stored, addVipReadCount(5)
		// stores 15. With nothing stored, the default 0 makes the first call store count itself.
		// The total is not kept per user.
		putInt(LAST_VIP_READ_QUESTION_COUNT, getLastVipReadCount() + count);

	}

	/**
	 * 获取vip考试上次做题id
	 */
	public String getLastVipReadIds() {
		return getString(LAST_VIP_READ_QUESTION_IDS, "");
	}

	/**
	 * 添加vip考试做题id
	 */
	public void appendVipReadIds(String ids) {

		StringBuilder builder = new StringBuilder(getString(
				LAST_VIP_READ_QUESTION_IDS, ""));

		// A comma goes in only between entries. Stored "3,7" plus "9" becomes "3,7,9", while an
		// empty store plus "9" becomes "9" with no leading comma.
		if (!TextHelper.isNullOrEmpty(builder.toString())) {

			builder.append(",");
		}
		builder.append(ids);

		putString(LAST_VIP_READ_QUESTION_IDS, builder.toString());
	}

	/**
	 * 保存vip考试上次做题位置
	 */
	public void saveVipReadPosition(int position) {
		String userId = PrefsProvider.getUserInfoPrefs().getUserId();
		// A signed-out user (empty id) maps to "_", giving the key
		// "last_vip_read_question_position__". User "42" gets
		// "last_vip_read_question_position_42".
		userId = TextHelper.isNullOrEmpty(userId) ? "_" : userId;
		putInt(LAST_VIP_READ_QUESTION_POSITION + "_" + userId, position);
	}

	/**
	 * 清除vip考试上次做题位置
	 */
	public void clearVipReadPosition() {
		String userId = PrefsProvider.getUserInfoPrefs().getUserId();
		userId = TextHelper.isNullOrEmpty(userId) ? "_" : userId;
		// Writes 0 instead of removing the key. Since 0 is also the read default, a cleared
		// position and one never saved read the same.
		putInt(LAST_VIP_READ_QUESTION_POSITION + "_" + userId, 0);
	}

	/**
	 * 获取上次做题位置
	 */
	public int getVipReadPosition() {
		String userId = PrefsProvider.getUserInfoPrefs().getUserId();
		userId = TextHelper.isNullOrEmpty(userId) ? "_" : userId;
		return getInt(LAST_VIP_READ_QUESTION_POSITION + "_" + userId, 0);
	}

	/**
	 * 保存本地模考已做题id
	 *
	 */
	public void saveLocalQuestionIds(String ids, int rank) {
		String userId = PrefsProvider.getUserInfoPrefs().getUserId();
		userId = TextHelper.isNullOrEmpty(userId) ? "_" : userId;
		// For user "42" and rank 1 the key is "last_local_question_ids_42_1". saveLocalQuestions
		// and clearLocalQuestionIds use the same key, so whichever wrote last decides what
		// getLocalQuestionIds returns: plain ids, progress JSON or "".
		putString(LAST_LOCAL_QUESTION_IDS + "_" + userId + "_" + rank, ids);
	}

	/**
	 * 获取本地模考已做题id
	 */
	public String getLocalQuestionIds(int rank) {
		String userId = PrefsProvider.getUserInfoPrefs().getUserId();
		userId = TextHelper.isNullOrEmpty(userId) ? "_" : userId;
		return getString(LAST_LOCAL_QUESTION_IDS + "_" + userId + "_" + rank,
				"");
	}

	/**
	 * 保存本地模考已做题
	 */
	public void saveLocalQuestions(VipMembership.ExamProgress progress, int rank) {
		// A null progress writes nothing and keeps whatever the key held. Otherwise the object is
		// stored as Gson JSON in place of any id list.
		if (progress != null) {
			String userId = PrefsProvider.getUserInfoPrefs().getUserId();
			userId = TextHelper.isNullOrEmpty(userId) ? "_" : userId;
			putString(LAST_LOCAL_QUESTION_IDS + "_" + userId + "_" + rank,
					GsonHelper.getGsonInstance().toJson(progress));
		}
	}

	/**
	 * 清除本地模考当前已做题信息
	 */
	public void clearLocalQuestionIds(int rank) {
		String userId = PrefsProvider.getUserInfoPrefs().getUserId();
		userId = TextHelper.isNullOrEmpty(userId) ? "_" : userId;
		// Stores "" rather than removing the key, which matches the "" default of
		// getLocalQuestionIds.
		putString(LAST_LOCAL_QUESTION_IDS + "_" + userId + "_" + rank, "");
	}

	/** vip练习上次做到的题目（每个用户一份） **/
	public static final String LAST_VIP_QUESTION_ID = "last_vip_question_id";

	public void setLastQuestionId(int questionId) {
		// Unlike the methods above, this appends the user id without the "_" fallback, so a
		// signed-out user gets the key "last_vip_question_id_".
		putInt(LAST_VIP_QUESTION_ID + "_" + PrefsProvider.getUserInfoPrefs().getUserId(), questionId);
	}

	/** -1 when none is stored. */
	public int getLastQuestionId() {
		return getInt(LAST_VIP_QUESTION_ID + "_" + PrefsProvider.getUserInfoPrefs().getUserId(), -1);
	}

	public void clearLastQuestionId() {
		// Removes the key, so getLastQuestionId then returns -1 for this user.
		remove(LAST_VIP_QUESTION_ID + "_" + PrefsProvider.getUserInfoPrefs().getUserId());
	}
}
