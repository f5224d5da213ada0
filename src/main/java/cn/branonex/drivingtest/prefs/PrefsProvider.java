/*
 * Hands out one lazily created instance of each preference class, held in static fields, so all
 * callers share the same objects and any state those objects hold, such as the coordinates cached
 * in LocationPrefs2. Each getter checks its field for null and creates the instance without
 * locking. Two threads making the first call at the same moment could therefore each create an
 * instance. Most of the alias getters near the end return the shared SettingsPrefs or
 * UserInfoPrefs. getCachePrefs alone returns a distinct SettingsPrefs that works on its own file.
 */
package cn.branonex.drivingtest.prefs;

public class PrefsProvider {

	/**
	 * A plain SelectedPhotos, the base class every other preference class here extends.
	 */
	static SelectedPhotos basePrefs;
	
	public static SelectedPhotos getBasePrefs() {
		if (basePrefs == null)
			basePrefs = new SelectedPhotos();
		return basePrefs;
	}

	public static UserInfoPrefs getUserInfoPrefs() {
		if (userInfoPrefs == null) {
			userInfoPrefs = new UserInfoPrefs();
		}
		return userInfoPrefs;
	}

	/**
	 * Declared after its getter; a static field can be used by methods anywhere in the class.
	 */
	static UserInfoPrefs userInfoPrefs;

	/**
	 * Shared instance, so the coordinates cached in LocationPrefs2 are seen by every caller.
	 */
	static LocationPrefs2 locationPrefs;

	public static LocationPrefs2 getLocationPrefs() {
		if (locationPrefs == null) {
			locationPrefs = new LocationPrefs2();
		}
		return locationPrefs;
	}

	static PracticePositionPrefs practicePrefs;

	public static PracticePositionPrefs getPracticePrefs() {
		if (practicePrefs == null) {
			practicePrefs = new PracticePositionPrefs();
		}
		return practicePrefs;
	}

	static ForumPrefs forumPrefs;
	public static ForumPrefs getForumPrefs(){
		if(null==forumPrefs){
			forumPrefs = new ForumPrefs();
		}
		return forumPrefs;
	}

	static BarInfoPrefs barInfoPrefs;

	public static BarInfoPrefs getBarInfoPrefs(){
		if(null == barInfoPrefs){
			barInfoPrefs = new BarInfoPrefs();
		}
		return barInfoPrefs;
	}

	public static TipsPrefs getTipsPrefs(){
		if(null == tipsPrefs){
			tipsPrefs = new TipsPrefs();
		}
		return tipsPrefs;
	}
	static TipsPrefs tipsPrefs;

	static SettingsPrefs settingsPrefs;
	
	public static SettingsPrefs getSettingsPrefs() {
		if (settingsPrefs == null) {
			settingsPrefs = new SettingsPrefs();
		}
		return settingsPrefs;
	}
	
	static FloatPositionPrefs floatPositionPrefs;
	public static FloatPositionPrefs getFloatPositionPrefs() {
		if (floatPositionPrefs == null) {
			floatPositionPrefs = new FloatPositionPrefs();
		}
		return floatPositionPrefs;
	}

	static SprintTestPrefs sprintTestPrefs;
	public static SprintTestPrefs getSprintTestPrefs(){
		if (sprintTestPrefs == null){
			sprintTestPrefs = new SprintTestPrefs();
		}
		return sprintTestPrefs;
	}

	static VipPracticePrefs vipPracticePrefs;
	public static VipPracticePrefs getVipPracticePrefs() {
		if (vipPracticePrefs == null) {
			vipPracticePrefs = new VipPracticePrefs();
		}
		return vipPracticePrefs;
	}

	// Other names that callers use for the same shared instances.

	public static SettingsPrefs getInstance() {
		return getSettingsPrefs();
	}

	public static UserInfoPrefs getUserPrefs() {
		return getUserInfoPrefs();
	}

	public static UserInfoPrefs getLoginPrefs() {
		return getUserInfoPrefs();
	}

	public static UserInfoPrefs getAccountPrefs() {
		return getUserInfoPrefs();
	}

	/**
	 * Returns the shared UserInfoPrefs.
	 */
	public static UserInfoPrefs getL() {
		return getUserInfoPrefs();
	}

	public static SettingsPrefs getAppPrefs() {
		return getSettingsPrefs();
	}

	/**
	 * Returns the shared SettingsPrefs.
	 */
	public static SettingsPrefs getB2() {
		return getSettingsPrefs();
	}

	public static SettingsPrefs getCommonPrefs() {
		return getSettingsPrefs();
	}

	public static SettingsPrefs getPrefs() {
		return getSettingsPrefs();
	}

	public static SettingsPrefs getSettings() {
		return getSettingsPrefs();
	}

	public static SettingsPrefs getSettingPrefs() {
		return getSettingsPrefs();
	}

	public static SettingsPrefs getDrivingPrefs() {
		return getSettingsPrefs();
	}

	public static SettingsPrefs getDataPrefs() {
		return getSettingsPrefs();
	}

	public static SettingsPrefs getCoursePrefs() {
		return getSettingsPrefs();
	}

	static SettingsPrefs cachePrefs;

	/** A file of its own: SetCarTypeActivity clears it when the licence type changes. */
	public static SettingsPrefs getCachePrefs() {
		if (cachePrefs == null) {
			// The anonymous subclass overrides only getPrefs, pointing it at "drivingtest_cache".
			// The rest of SettingsPrefs is inherited unchanged and acts on that file wherever it
			// goes through getPrefs.
			cachePrefs = new SettingsPrefs() {
				@Override
				public android.content.SharedPreferences getPrefs() {
					return cn.branonex.drivingtest.app.CustomApplication.getInstance()
							.getSharedPreferences("drivingtest_cache", android.content.Context.MODE_PRIVATE);
				}
			};
		}
		return cachePrefs;
	}

	public static SettingsPrefs getConfigPrefs() {
		return getSettingsPrefs();
	}

	public static SettingsPrefs getCityPrefs() {
		return getSettingsPrefs();
	}

	public static SettingsPrefs getAppointPrefs() {
		return getSettingsPrefs();
	}

	/**
	 * Unlike getDefault below, this returns the user prefs, not the settings.
	 */
	public static UserInfoPrefs getDefaultPrefs() {
		return getUserInfoPrefs();
	}

	public static SettingsPrefs getDefault() {
		return getSettingsPrefs();
	}

	public static boolean isLoggedIn() {
		// The user counts as logged in exactly when the user prefs report an access token.
		return getUserInfoPrefs().hasAccessToken();
	}
}
