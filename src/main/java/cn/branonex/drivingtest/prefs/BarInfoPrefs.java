package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.drivingtest.app.CustomApplication;

import java.util.Map;

/**
 * <p>保存车友圈的相关信息</p>
 *
 */
public class BarInfoPrefs extends SelectedPhotos {
	/**
	 * Each value lives under key + "_lp", and the plain key holds a timestamp. For example, "abc"
	 * gives "abc_lp" and "abc".
	 */
	private static String prefsName = "dratetia_mybarinfo";
	private static String suffix = "_lp";

	@Override
	public SharedPreferences getPrefs() {
		return CustomApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Writes only if the plain key already holds a timestamp, and stamps the current time under the
	 * plain key.
	 */
	public void saveString(String key, String value){
		SharedPreferences prefs = getPrefs();
		if(prefs.contains(key)){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(keyFor(key), value);
			editor.putLong(key, System.currentTimeMillis());
			editor.commit();
		}
	}

	public Map<String, ?> getAll2(){
		return getPrefs().getAll();
	}
	/**
	 * 如果没有设置则设置为null，并在 key 下记录当前时间加5秒
	 */
	public String getString6(String key){
		String value = null;
		SharedPreferences prefs = getPrefs();
		if(!prefs.contains(keyFor(key))){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(keyFor(key), null);
			// The stamp is set five seconds ahead of now.
			editor.putLong(key, System.currentTimeMillis()+5000);
			editor.commit();
		}else{
			value = prefs.getString(keyFor(key), null);
		}
		return value;
	}

	private String keyFor(String key){
		return key + suffix;
	}

	/**
	 * Remembers the latest topic posted in the forum (and when), for forums already recorded.
	 */
	public void recordTopic(String fid, String tid) {
		saveString(fid, tid);
	}
}
