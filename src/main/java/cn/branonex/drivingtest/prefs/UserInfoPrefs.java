/*
 * Caches the signed-in user's profile, tokens and bindings in one private SharedPreferences file
 * reached through getPrefs, with generic getters and putters inherited from SelectedPhotos. Login
 * writes tokens through saveTokens and the profile through saveUserInfo. Readers then use
 * hasAccessToken, getUserInfo and many alias methods that resolve to the same keys. Partial
 * updates such as saveUserScore, the coach and school binding setters and put change only their
 * own keys. clearLoginInfo empties the whole file, so every key declared here is lost on logout,
 * including requirement location, coupon count and flags.
 */
package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.UserInfo;

/**
 * 用户信息的缓存
 *
 */
public class UserInfoPrefs extends SelectedPhotos {

	public static final String ADMIRES = "admires";

	public static final String GODS = "gods";

	public static final String IMGS = "imgs";

	public static final String FORUMS = "forums";

	public static final String LEVEL = "level";

	public static final String CTIME = "ctime";

	public static final String CARTYPE = "cartype";

	public static final String CITY_ID = "cityid";

	public static final String CITY_NAME = "city_name";

	public static final String PHONE = "phone";

	public static final String LAST_TOPIC_TIME = "last_topic_time";

	public static final String NEED_EXP = "need_exp";

	public static final String LEVEL_UP_PERCENT = "level_up_percent";

	public static final String DRIVING_YEARS = "driving_years";

	public static final String WALLPAPER = "wallpaper";

	public static final String CAR_NAME = "car_name";

	public static final String FUEL_PERCENT = "fuel_percent";

	public static final String FUEL_TIME = "fuel_time";

	public static final String GOLD_UP = "gold_up";

	public static final String EXP_UP = "exp_up";

	public static final String SECURITY = "security";

	public static final String TAG_GETMSG_START_TIME = "tag_getmsg_start_time";

	public static final String ADMIN_TYPE = "admin_type";

	public static final String SC_COACH_TOKEN = "sc_coach_token";

	public static final String SC_COACH_NAME = "sc_coach_name";

	public static final String SC_BIND_STATUS = "sc_bind_status";

	public static final String SC_BIND_COACHID = "sc_bind_coachid";

	public static final String SC_BIND_COACHPHONE = "sc_bind_coachphone";

	public static final String SC_BIND_COACHAVATAR = "sc_bind_coachavatar";

	public static final String SC_BIND_COACHSCHOOLNAME = "sc_bind_coachschoolname";

	public static final String SC_BIND_COACHEXAM = "sc_bind_coachexam";

	public static final String IS_BIND_SC_COACH = "is_bind_sc_coach";

	public static final String NO_BIND_SC_COACH_WARN = "no_bind_sc_coach_warn";

	public static final String PREFS_MY_CHEXING_BAR = "prefs_my_chexing_bar";

	public static final String PREFS_VIP_STATUS_OPEN = "prefs_vip_status_open";
	//个人需求信息获取缓存
	public static final String PREFS_REQUIREMENT_NAME = "prefs_requirement_name";

	/** 是否完善用户信息 **/
	public static final String PREFS_USERINFO_COMPLETE = "prefs_userinfo_complete";


	public static final String PREFS_CS_LAST_STATUS = "prefs_cs_last_status";

	/** 需求经纬度 **/
	public static final String PREFS_REQUIREMENT_LAT = "prefs_requirement_lat";
	public static final String PREFS_REQUIREMENT_LNT = "prefs_requirement_lnt";

	/** 优惠卡数量 **/
	public static final String PREFS_COUPON_NUM = "prefs_coupon_num";

	public static final String PREFS_PHONES_CHECKED = "prefs_phones_checked";

	/**
	 * 首页跳转评论引导过
	 */
	public static final String PREFS_COMMENTED_FIVE_TIMES = "prefs__commented_five_times";


	/** 我的：绑定驾校信息 **/
	public static final String PREFS_MY_BIND_SCHOOL_STATUS = "prefs_my_bind_school_status";
	public static final String PREFS_MY_BIND_SCHOOL_ID = "prefs_my_bind_school_id";
	public static final String PREFS_MY_BIND_SCHOOL_NAME = "prefs_my_bind_school_name";

	public static final String PREFS_MY_BIND_SCHOOL_HAS_COMMENT = "prefs_my_bind_school_has_comment";
	public static final String PREFS_MY_BIND_SCHOOL_CAN_DEL = "prefs_my_bind_school_can_del";

	/* 评论列表 我的评论 */
	public static final String PREFS_MY_HAS_COMMENT_SCHOOL_ID = "prefs_my_has_comment_school_id";


	/** token 过期前的预留时间（秒） **/
	private static final long TOKEN_REFRESH_WINDOW_SECONDS = 432000;

	public static final String AC_TOKEN = "ac_token";

	public static final String RF_TOKEN = "rf_token";

	public static final String TOKEN_EXPIRE = "token_expire";

	public static final String USER_ID = "user_id";

	public static final String NICK_NAME = "nick_name";

	public static final String PREFS_SIGN = "prefs_sign";

	public static final String REG_IP = "reg_ip";

	public static final String REG_TIME = "reg_time";

	public static final String REG_OPEN_ID = "reg_open_id";

	public static final String TYPE = "type";

	public static final String IDENTITY = "identity";

	public static final String GOLD = "gold";

	public static final String TOPICS = "topics";

	public static final String POSTS = "posts";

	public static final String KERNELS = "kernels";

	public static final String FAVORITES = "favorites";

	public static final String EXP = "exp";

	public static final String SEX = "sex";

	public static final String AVATAR = "avatar";

	/**
	 * Name of the backing preferences file. getPrefs looks it up on every call, so changing this
	 * instance field moves all later reads and writes of this object to another file.
	 */
	public String prefsName = "dratetia_userinfo";

	@Override
	public SharedPreferences getPrefs() {
		// Resolved through the application singleton on each call rather than cached, so
		// CustomApplication.getInstance() must already be set. MODE_PRIVATE keeps the file to this
		// app.
		return CustomApplication.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
	}

	/**
	 * 用户信息保存到本地
	 */
	public void saveUserInfo(UserInfo info) {
		// A null info is ignored without writing anything, so the previously cached profile stays
		// in place.
		if (info != null) {
			// All fields go into one editor and one commit, so readers see either the old profile
			// or the whole new one. On Android a null String passed to putString acts as a remove,
			// after which getUserInfo falls back to its default for that key.
			Editor editor = getPrefs().edit();
			editor.putString(USER_ID, info.getUid());
			editor.putString(NICK_NAME, info.getNick());
			editor.putString(PREFS_SIGN, info.getSign());
			editor.putString(REG_IP, info.getReg_ip());
			editor.putString(REG_TIME, info.getReg_time());
			editor.putString(REG_OPEN_ID, info.getReg_openid());
			editor.putString(TYPE, info.getType());
			editor.putString(IDENTITY, info.getIdentity());

			editor.putString(GOLD, info.getGold());
			editor.putString(TOPICS, info.getTopics());
			editor.putString(POSTS, info.getPosts());
			editor.putString(KERNELS, info.getKernels());
			editor.putString(FAVORITES, info.getFavorites());
			editor.putString(EXP, info.getExp());
			editor.putString(SEX, info.getSex());
			editor.putString(AVATAR, info.getAvatar());
			editor.putString(ADMIRES, info.getAdmires());
			editor.putString(GODS, info.getGods());
			editor.putString(IMGS, info.getImgs());
			editor.putString(FORUMS, info.getForums());
			// Level, driving years, gold and exp increments and security level are stored as ints,
			// and the fuel percent as a float. getUserInfo must read them with the matching getInt
			// or getFloat, because reading a key under another type throws ClassCastException.
			editor.putInt(LEVEL, info.getLevel());

			editor.putString(CTIME, info.getCtime());
			editor.putString(CARTYPE, info.getCartype());
			editor.putString(CITY_ID, info.getCityid());
			editor.putString(CITY_NAME, info.getCity_name());
			editor.putString(PHONE, info.getPhone());
			editor.putString(LAST_TOPIC_TIME, info.getLast_topic_time());
			editor.putString(NEED_EXP, info.getNeed_exp());
			editor.putString(LEVEL_UP_PERCENT, info.getLevel_up_percent());
			editor.putInt(DRIVING_YEARS, info.getDriving_years());
			editor.putString(WALLPAPER, info.getWallpaper());
			editor.putString(CAR_NAME, info.getCar_name());
			editor.putFloat(FUEL_PERCENT, info.getFuel_percent());
			editor.putString(FUEL_TIME, info.getFuel_time());
			editor.putInt(GOLD_UP, info.getGold_up());
			editor.putInt(EXP_UP, info.getExp_up());
			editor.putInt(SECURITY, info.getSecure_level());
			editor.putString(ADMIN_TYPE, info.getAdmin_type());

			// commit writes synchronously, and its boolean result is dropped here, so the caller
			// is not told whether the write succeeded.
			editor.commit();
		}
	}

	/**
	 * 保存登录信息
	 */
	public boolean saveTokens(String ac_token, String rf_token, long expire_time) {
		// Writes the three values under one commit and returns its result, so true means access
		// token, refresh token and expiry were persisted together.
		Editor editor = getPrefs().edit();
		editor.putString(AC_TOKEN, ac_token);
		editor.putString(RF_TOKEN, rf_token);
		// isTokenFarFromExpiry compares this value with the current time in epoch seconds, so the
		// expiry must be passed in seconds, not milliseconds.
		editor.putLong(TOKEN_EXPIRE, expire_time);
		return editor.commit();
	}

	public boolean hasAccessToken() {
		// TextUtils.isEmpty treats both a missing key (null) and an empty string as no token, so a
		// stored "" counts as logged out.
		return !TextUtils.isEmpty(getString(AC_TOKEN, null));
	}

	public String getUserId() {
		return getString(USER_ID, "");	// signed out: "", the uid that getUserInfo gives
	}

	public String getAccessToken() {
		// Returns null, not "", when no token is stored. getRefreshToken and getPhone follow the
		// same convention, whereas getUserInfo substitutes "" for missing strings.
		return getString(AC_TOKEN, null);
	}

	/**
	 * 保存需求地理位置
	 *
	 * @param lat 纬度
	 * @param lnt 经度
	 */
	public boolean saveRequirementLocation(double lat, double lnt) {
		Editor editor = getPrefs().edit();
		// SharedPreferences has no double type, so each coordinate is kept as its exact 64-bit
		// IEEE pattern in a long rather than narrowed to a float. The getters reverse this with
		// longBitsToDouble.
		editor.putLong(PREFS_REQUIREMENT_LAT, Double.doubleToLongBits(lat));
		editor.putLong(PREFS_REQUIREMENT_LNT, Double.doubleToLongBits(lnt));
		return editor.commit();
	}

	/**
	 * 清除缓存需求地理位置
	 */
	public boolean clearRequirementLocation() {
		Editor editor = getPrefs().edit();
		// Both keys are removed in one commit. Afterwards the getters return 0.0, because the
		// default long 0 decodes to positive zero.
		editor.remove(PREFS_REQUIREMENT_LAT);
		editor.remove(PREFS_REQUIREMENT_LNT);
		return editor.commit();
	}

	/**
	 * 获取缓存需求地理位置 - 纬度
	 */
	public double getRequirementLat() {
		return Double.longBitsToDouble(getLong(PREFS_REQUIREMENT_LAT, 0));
	}

	/**
	 * 获取缓存需求地理位置 - 经度
	 */
	public double getRequirementLnt() {
		return Double.longBitsToDouble(getLong(PREFS_REQUIREMENT_LNT, 0));
	}


	public String getPhone() {
		return getString(PHONE, null);
	}

	public String getRefreshToken() {
		return getString(RF_TOKEN, null);
	}

	/**
	 * token 距离过期是否还超过预留时间
	 */
	public boolean isTokenFarFromExpiry() {
		Long expire_time = getLong(TOKEN_EXPIRE, 0);
		// The window is 432000 seconds, which is five days. With now = 1000000, an expiry of
		// 1500000 gives 1432000 <= 1500000 and so true, while an expiry of 1400000 gives false. A
		// missing expiry reads as 0 and always yields false, as does any expiry less than five
		// days ahead.
		boolean verifyAccessToken = ((System.currentTimeMillis() / 1000) + TOKEN_REFRESH_WINDOW_SECONDS) <= expire_time;
		return verifyAccessToken;
	}

	/**
	 * 同步优惠卡数量
	 */
	public boolean saveCouponNum(int couponNum) {
		// Goes through the inherited putInt. getCouponNum reads 0 when nothing has been synced,
		// and clearLoginInfo wipes the count along with everything else.
		return putInt(PREFS_COUPON_NUM, couponNum);
	}

	public int getCouponNum() {
		return getInt(PREFS_COUPON_NUM, 0);
	}

	/**
	 * 根据本地缓存获取用户信息
	 */
	public UserInfo getUserInfo() {
		// Builds a fresh UserInfo from the cache and never returns null. With an empty file, every
		// text field is "", counters kept as strings are "0", and int or float fields are 0.
		UserInfo ui = new UserInfo();
		SharedPreferences sp = getPrefs();
		ui.setUid(sp.getString(USER_ID, ""));
		ui.setNick(sp.getString(NICK_NAME, ""));
		ui.setSign(sp.getString(PREFS_SIGN, ""));
		ui.setReg_ip(sp.getString(REG_IP, ""));
		ui.setReg_time(sp.getString(REG_TIME, ""));
		ui.setReg_openid(sp.getString(REG_OPEN_ID, ""));
		ui.setType(sp.getString(TYPE, ""));
		ui.setIdentity(sp.getString(IDENTITY, ""));

		// Counter-like strings default to "0" rather than "", so parsing them as numbers gives
		// zero before the first saveUserInfo. imgs is stored beside them but defaults to "".
		ui.setGold(sp.getString(GOLD, "0"));
		ui.setTopics(sp.getString(TOPICS, "0"));
		ui.setPosts(sp.getString(POSTS, "0"));
		ui.setKernels(sp.getString(KERNELS, "0"));
		ui.setFavorites(sp.getString(FAVORITES, "0"));
		ui.setExp(sp.getString(EXP, "0"));
		ui.setSex(sp.getString(SEX, ""));
		ui.setAvatar(sp.getString(AVATAR, ""));
		ui.setAdmires(sp.getString(ADMIRES, "0"));
		ui.setGods(sp.getString(GODS, "0"));
		ui.setImgs(sp.getString(IMGS, ""));
		ui.setForums(sp.getString(FORUMS, "0"));
		ui.setLevel(sp.getInt(LEVEL, 0));

		ui.setCtime(sp.getString(CTIME, ""));
		ui.setCartype(sp.getString(CARTYPE, ""));
		ui.setCityid(sp.getString(CITY_ID, ""));
		ui.setCity_name(sp.getString(CITY_NAME, ""));
		// Here a missing phone becomes "", whereas getPhone returns null for the same state.
		ui.setPhone(sp.getString(PHONE, ""));
		ui.setLast_topic_time(sp.getString(LAST_TOPIC_TIME, ""));
		ui.setNeed_exp(sp.getString(NEED_EXP, "0"));
		ui.setLevel_up_percent(sp.getString(LEVEL_UP_PERCENT, "0"));
		ui.setDriving_years(sp.getInt(DRIVING_YEARS, 0));
		ui.setWallpaper(sp.getString(WALLPAPER, ""));
		ui.setCar_name(sp.getString(CAR_NAME, ""));
		ui.setFuel_percent(sp.getFloat(FUEL_PERCENT, 0));
		ui.setFuel_time(sp.getString(FUEL_TIME, ""));
		ui.setGold_up(sp.getInt(GOLD_UP, 0));
		ui.setExp_up(sp.getInt(EXP_UP, 0));
		ui.setSecure_level(sp.getInt(SECURITY, 0));
		ui.setAdmin_type(sp.getString(ADMIN_TYPE, ""));
		return ui;
	}

	public void putStringIfNotEmpty(String key, String value) {
		// Both null and "" leave the existing value untouched rather than overwriting or removing
		// it.
		if(!TextUtils.isEmpty(value)) {
			Editor editor = getPrefs().edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public void putBooleanPref(String key, boolean value) {
		// Commits through its own editor and discards the result rather than returning it.
		Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean saveCommentedFiveTimes(boolean commented) {
		return putBoolean(PREFS_COMMENTED_FIVE_TIMES, commented);
	}

	public boolean isCommentedFiveTimes() {
		return getBoolean(PREFS_COMMENTED_FIVE_TIMES, false);
	}

	/**
	 * 保存用户积分信息
	 */
	public void saveUserScore(UserInfo info) {
		// Updates only gold, exp, need_exp and level and leaves every other cached profile key as
		// it was. A null info writes nothing.
		if (info != null) {
			Editor editor = getPrefs().edit();
			editor.putString(GOLD, info.getGold());
			editor.putString(EXP, info.getExp());
			editor.putString(NEED_EXP, info.getNeed_exp());
			editor.putInt(LEVEL, info.getLevel());
			editor.commit();
		}
	}

	public boolean isBindScCoach() {
		return getBoolean(UserInfoPrefs.IS_BIND_SC_COACH, false);
	}

	public String getScCoachToken() {
		return getString(UserInfoPrefs.SC_COACH_TOKEN, "");
	}

	/**
	 * 清除教练绑定
	 */
	public void clearScCoachBinding() {
		// Resets the status to 0, the coach id and phone to "", and the flag to false. This method
		// does not touch the coach token, name, avatar, school name or exam keys.
		putInt(UserInfoPrefs.SC_BIND_STATUS, 0);
		putString(UserInfoPrefs.SC_BIND_COACHID, "");
		putString(UserInfoPrefs.SC_BIND_COACHPHONE, "");
		putBoolean(UserInfoPrefs.IS_BIND_SC_COACH, false);
	}

	public void saveBindSchool(boolean isBinded, String id, String name, int hasComment, int canDel) {
		// Each value is written by its own inherited put call rather than through one editor, so
		// the five keys are not updated as a single unit. The getters below read them back with
		// the defaults false, "", "", 0 and 0.
		putBoolean(UserInfoPrefs.PREFS_MY_BIND_SCHOOL_STATUS, isBinded);
		putString(UserInfoPrefs.PREFS_MY_BIND_SCHOOL_ID, id);
		putString(UserInfoPrefs.PREFS_MY_BIND_SCHOOL_NAME, name);
		putInt(UserInfoPrefs.PREFS_MY_BIND_SCHOOL_HAS_COMMENT, hasComment);
		putInt(UserInfoPrefs.PREFS_MY_BIND_SCHOOL_CAN_DEL, canDel);
	}

	public boolean isSchoolBound() {
		return getBoolean(UserInfoPrefs.PREFS_MY_BIND_SCHOOL_STATUS, false);
	}
	public String getBindSchoolId() {
		return getString(UserInfoPrefs.PREFS_MY_BIND_SCHOOL_ID, "");
	}

	public String getBindSchoolName() {
		return getString(UserInfoPrefs.PREFS_MY_BIND_SCHOOL_NAME, "");
	}

	public int getBindSchoolCommentStatus() {
		return getInt(UserInfoPrefs.PREFS_MY_BIND_SCHOOL_HAS_COMMENT, 0);
	}

	public int getBindSchoolCanDelete() {
		return getInt(UserInfoPrefs.PREFS_MY_BIND_SCHOOL_CAN_DEL, 0);
	}

	public void saveCommentedSchoolId(String id) {
		putString(UserInfoPrefs.PREFS_MY_HAS_COMMENT_SCHOOL_ID, id);
	}

	public String getCommentedSchoolId() {
		return getString(UserInfoPrefs.PREFS_MY_HAS_COMMENT_SCHOOL_ID, "");
	}

	// Other names that callers use for the login state and the coach binding.

	public boolean isLogin() {
		// This alias and the others up to getSchoolName only forward to the methods above. The
		// exception is getCoachId, which reads the coach id key directly.
		return hasAccessToken();
	}

	public boolean isLoggedIn() {
		return hasAccessToken();
	}

	public String getUid() {
		return getUserId();
	}

	public String getAcToken() {
		return getAccessToken();
	}

	public String getToken() {
		return getAccessToken();
	}

	public String getUserToken() {
		return getAccessToken();
	}

	public boolean saveToken(String ac_token, String rf_token, long expire_time) {
		return saveTokens(ac_token, rf_token, expire_time);
	}

	public boolean isCoachBound() {
		return isBindScCoach();
	}

	public boolean hasCoachBound() {
		return isBindScCoach();
	}

	public boolean isCoachBindConfirmed() {
		return isBindScCoach();
	}

	public boolean hasSuperCoachBind() {
		return isBindScCoach();
	}

	public String getCoachId() {
		// Defaults to "", which is also the value clearScCoachBinding writes, so unbound and
		// cleared read the same.
		return getString(SC_BIND_COACHID, "");
	}

	public String getSuperCoachData() {
		// Returns the stored coach token, or "" when none is saved.
		return getScCoachToken();
	}

	public boolean hasBindSchool() {
		return isSchoolBound();
	}

	public String getSchoolId() {
		return getBindSchoolId();
	}

	public String getSchoolName() {
		return getBindSchoolName();
	}

	/**
	 * Stores a String, Boolean, Integer, Long or Float under its own type; null removes the key.
	 */
	public boolean put(String key, Object value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		// A null value removes the key, so a later typed getter falls back to its default.
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type, such as Double, Short or a custom object, is saved as its toString()
			// text. For example, put(k, 2.5) stores the String "2.5", which must then be read back
			// with getString.
			editor.putString(key, value.toString());
		}
		// Returns the result of commit, so false means the write did not reach disk.
		return editor.commit();
	}

	public static final String LOGGING_OUT = "logging_out";

	/**
	 * Set when the user asks to log out; the next login's data clears it with the rest.
	 */
	public void markLoggingOut() {
		// The flag lives in the same file that clearLoginInfo empties, so any later clearLoginInfo
		// call removes it too.
		putBoolean(LOGGING_OUT, true);
	}

	/**
	 * Logging out: the whole user file (tokens, user info, bindings) is cleared.
	 */
	public void clearLoginInfo() {
		// clear() drops every key in this file, not only the login ones: requirement location,
		// coupon count, school and coach bindings and all flags go too. Other preference files,
		// such as the VIP practice file, keep their data.
		getPrefs().edit().clear().commit();
	}

	public void clearLoginData() {
		// clearLoginData, clearUserInfo and clearCachedData all perform this same full wipe under
		// other names.
		clearLoginInfo();
	}

	public void clearUserInfo() {
		clearLoginInfo();
	}

	public void clearCachedData() {
		clearLoginInfo();
	}
}
