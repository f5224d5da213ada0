/*
 * Remembers where the user stopped in each practice list so the screen can resume there, using the
 * "drivingtest_practice_position" file. Each key joins a mode-specific prefix with the subject
 * number km and, depending on the list, a chapter, a category code, a test type or the effective
 * city id. The methods after the alias note forward to the set/get pairs, so both sets of names
 * read and write the same stored values.
 */
package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.question.PracticeMode;

public class PracticePositionPrefs extends SelectedPhotos {
	
    private static final String SXLX_PREFIX = "sxlx_position_km_";
    private static final String FLLX_PREFIX = "fllx_position_km_";
    private static final String NTLX_PREFIX = "ntlx_position_km_";
    private static final String BDTK_PREFIX = "bdtk_position_km_";
    private static final String ZJLX_CHAPTER_PREFIX = "zjlx_position_km_chapter_";
    private static final String STDP_PREFIX = "stdp_position_km";
	private static String prefsName = "drivingtest_practice_position";
	
	@Override
	public SharedPreferences getPrefs() {
		return CustomApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public boolean setPosition(PracticeMode mode, int km, int position) {
		String key = buildKey(mode, km);
		// buildKey returns null for a mode that has no prefix; in that case nothing is stored and
		// false is returned.
		return key == null ? false : putInt(key, position);
	}
	
    /**
     * Saves the position for the same-test-description practice of the given test type.
     */
    public boolean setStdpPosition(int position, String testType) {
        // The key is built by concatenation and so is never null. For example, testType "C1" gives
        // "stdp_position_kmC1". This is a separate key family from setPosition with
        // SameTestDescriptionPracticeMode, which appends km instead.
        String key = STDP_PREFIX + testType;
        return key == null ? false : putInt(key, position);
    }

	public int getPosition(PracticeMode mode, int km) {
		return getInt(buildKey(mode, km), 0);
	}

    /**
     * Returns the position for the same-test-description practice of the given test type.
     */
    public int getStdpPosition(String testType) {
        return getInt(STDP_PREFIX + testType, 0);
    }
	
	
	private String buildKey(PracticeMode mode, int km) {
		String prefix = null;
		switch (mode) {
		case DTPracticeModeOrder: //顺序练习
			prefix = SXLX_PREFIX;
			break;
		case DTPracticeModeSubject: //分类练习
			prefix = FLLX_PREFIX;
			break;
		case DTPracticeModeDifficult: //难题解析
			prefix = NTLX_PREFIX;
			break;
		case DTLocalPracticeMode: //本地题库
		    // The city id is read when the key is built, so each city keeps its own local-bank
		    // position. For example, city id "42" and km 1 give "bdtk_position_km_421".
		    prefix = BDTK_PREFIX + PrefsProvider.getSettingsPrefs().getEffectiveCityId();
			break;
        case SameTestDescriptionPracticeMode:
            prefix = STDP_PREFIX;
            break;
		default:
			break;
		}
		// For example, order mode with km 4 gives "sxlx_position_km_4".
		return prefix == null ? prefix : prefix + km;
	}

	
	public boolean setFllxPosition(int km, String courseCode, int position) {
		// For example, km 1 and code "A" give "fllx_position_km_1_A". The extra "_" keeps this key
		// apart from the subject-mode key "fllx_position_km_1".
		return putInt(FLLX_PREFIX+km+"_"+courseCode, position);
	}

	public int getFllxPosition(int km, String courseCode) {
		return getInt(FLLX_PREFIX+km+"_"+courseCode, 0);
	}
	
	public boolean setZjlxPosition(int position, int chapter, int km){
		// The prefix already ends in "_", so chapter 3 and km 1 give
		// "zjlx_position_km_chapter__3_1". getZjlxPosition must build the identical string.
		String key = String.format("%s_%s_%s",ZJLX_CHAPTER_PREFIX,chapter,km);
		return putInt(key, position);
	}
	
	public int getZjlxPosition(int chapter, int km){
		String key = String.format("%s_%s_%s",ZJLX_CHAPTER_PREFIX,chapter,km);
		return getInt(key, 0);
	}

	// The names that the practice screens use for the positions above.

	public boolean savePosition(PracticeMode mode, int km, int position) {
		return setPosition(mode, km, position);
	}

	/**
	 * The parameter order here is position, km, chapter, while setZjlxPosition takes position,
	 * chapter, km. The forwarding call reorders the arguments.
	 */
	public boolean saveChapterPosition(int position, int km, int chapter) {
		return setZjlxPosition(position, chapter, km);
	}

	public int getChapterPosition(int km, int chapter) {
		return getZjlxPosition(chapter, km);
	}

	public boolean saveTagPosition(int km, String tag, int position) {
		return setFllxPosition(km, tag, position);
	}

	public int getTagPosition(int km, String tag) {
		return getFllxPosition(km, tag);
	}
}
