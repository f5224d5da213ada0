/*
 * Holds an app configuration record that Gson maps from JSON keys such as resource_url and
 * sql_url, with any extra settings kept in a string-to-string map.
 */
package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AppConfig {

	@Expose
	@SerializedName("version")
	public int version;

	@Expose
	@SerializedName("resource_url")
	public String resource_url;

	@Expose
	@SerializedName("sql_url")
	public String sql_url;

	@Expose
	@SerializedName("cert_type")
	public String cert_type;

	@Expose
	@SerializedName("city_id")
	public String city_id;

	@Expose
	@SerializedName("app_version")
	public String app_version;

	@Expose
	@SerializedName("min_app_version")
	public String min_app_version;

	@Expose
	@SerializedName("extend_info")
	public Map<String, String> extend_info;
	
	/**
	 * Returns null both when the extra map was absent and when it lacks the key, so callers cannot
	 * tell the two cases apart.
	 */
	public String getValueByKey(String key) {
		if (extend_info == null) {
			return null;
		}
		return extend_info.get(key);
	}

}
