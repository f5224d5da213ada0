/*
 * Keeps a province and city tree in memory and writes the user's chosen region ids to
 * PrefsProvider. loadCities first fills the tree from JSON cached in prefs, then sends a network
 * request whose response is cached again. If that request fails, it falls back to a bundled
 * citys.txt asset. Every successful path calls setCityNodes and then onLocationReady, which reads
 * autoLocate and cityName, so setAutoLocate and setCityName must be called before loadCities.
 * saveCityInfo matches a city by id, matchCityId matches by contained name, and both store the
 * same set of prefs keys.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.setting.CityInfo2;
import cn.branonex.drivingtest.model.setting.SettingChapterList;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.apply.ApplyCityListActivity;

import com.example.http.cache.JsonResult;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clwelfare.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

public class CitySelector {

	private List<CityInfo2> cityNodes = new ArrayList<CityInfo2>();//城市列表
	private String cityName;//要定位的城市名称（地理位置）
	private String locationName;//地图上显示定位的名称
	private boolean autoLocate = false;
	/**
	 * Set to true by setCityNodes even for a null or empty list, and never cleared, not even by
	 * reset.
	 */
	private boolean loaded = false;

	/**
	 * Set to null by reset; after that, onErrorResponse reads the asset through the application
	 * instance and no location is reported.
	 */
	private Context context;

	public CitySelector(Context context) {
		this.context = context;
	}

	public void loadCities() {
		String citiesJson = PrefsProvider.getInstance().getCityListJson();
		if(!TextUtils.isEmpty(citiesJson)) {
			SettingChapterList citiesList = GsonHolder.getGson().fromJson(citiesJson, SettingChapterList.class);
			if(citiesList != null) {
				// Cached data is applied at once so the list can show before the network answers;
				// onLocationReady may therefore run twice, once here and once from a callback.
				CitySelector.this.setCityNodes(citiesList.getData());
				onLocationReady();
			}
		}

		// The cache policy serves a cached response for 1000 * 60 * 60 * 24 = 86,400,000 ms, which
		// is 24 hours, before it goes to the network.
		ApiRequests.addToRequestQueue(ApiRequests.cityListDrivingTest(CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(1000L * 60 * 60 * 24), new ResponseListener<SettingChapterList>() {

			@Override
			public void onResponse(SettingChapterList citiesList) {
				if(citiesList != null) {
					String citiesJson = GsonHolder.getGson().toJson(citiesList);
					PrefsProvider.getInstance().saveCityListJson(citiesJson);
					CitySelector.this.setCityNodes(citiesList.getData());
					onLocationReady();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					JsonResult<SettingChapterList> results = null;
					if(context!=null){
						// Falls back to the bundled asset; if it cannot be opened or parsed, the
						// exception is printed and the tree stays as it was.
						results = FileUtils.readJson(context.getResources().getAssets().open("citys.txt"), SettingChapterList.class);
					}else{
						results = FileUtils.readJson(CustomApplication.getInstance().getResources().getAssets().open("citys.txt"), SettingChapterList.class);
					}
					if (results != null && results.getData() != null && results.getData().getData()!= null) {
						CitySelector.this.setCityNodes(results.getData().getData());
						onLocationReady();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}), "get city from cache");
	}

	public void setCityNodes(List<CityInfo2> cityNodes) {
		// Clears the tree before copying, so a null or empty argument leaves it empty.
		this.cityNodes.clear();
		if(cityNodes != null && cityNodes.size() > 0) {
			this.cityNodes.addAll(cityNodes);

			String questCityId = PrefsProvider.getInstance().getString("prefs_province_id_new", null);
			String cityId = PrefsProvider.getInstance().getString("prefs_city_id", null);
			String provinceFid = PrefsProvider.getInstance().getString("prefs_province_fid", null);
			// When prefs_province_id_new is missing but prefs_city_id and prefs_province_fid both
			// exist, finds the top-level node whose fid equals the stored province fid and saves
			// its question_city_id as the new province id.
			if(TextUtils.isEmpty(questCityId) && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(provinceFid)) {//兼容老版本升级
				for (CityInfo2 city : this.cityNodes) {
					if(provinceFid.equals(city.getFid())) {
						PrefsProvider.getInstance().putString("prefs_province_id_new", city.getQuestion_city_id());
						break;
					}
				}
			}
		}
		loaded = true;
	}

	public void saveCityInfo(CityInfo cityInfo) {
		if(cityInfo != null) {
			PrefsProvider.getInstance().putString("prefs_city_name", cityInfo.getCityName());

			String provinceId = "";
			String provinceFid = "";
			String provinceName = "";
			String cityFid = "";
			String questionCityId = "";
			if(cityNodes != null && cityNodes.size() > 0) {
				for (CityInfo2 parentInfo : cityNodes) {//查询省级名称
					// Matches the province by equal id; if the province matches but none of its
					// cities does, the loop goes on to scan later provinces.
					if(!TextUtils.isEmpty(cityInfo.getProvince_id()) && cityInfo.getProvince_id().equals(parentInfo.getId())) {
						provinceId = parentInfo.getQuestion_city_id();
						provinceFid = parentInfo.getFid();
						provinceName = parentInfo.getName();
						List<CityInfo2> children = parentInfo.getChildren();

						if(children != null && children.size() > 0) {
							boolean finded = false;
							for (CityInfo2 childInfo : children) {//查询市级名称
								if(!TextUtils.isEmpty(cityInfo.getCityId()) && cityInfo.getCityId().equals(childInfo.getId())) {
									cityFid = childInfo.getFid();
									questionCityId = childInfo.getQuestion_city_id();
									finded = true;
									break;
								}
							}
							if(finded) {
								break;
							}
						}
					}
				}

				// Each key is written only when a value was found, so a lookup that finds nothing
				// leaves earlier prefs values in place.
				if(!TextUtils.isEmpty(provinceId)) {
					PrefsProvider.getInstance().putString("prefs_province_id_new", provinceId);
				}
				if(!TextUtils.isEmpty(cityFid)) {
					PrefsProvider.getInstance().putString("prefs_city_fid", cityFid);
				}
				if(!TextUtils.isEmpty(provinceFid)) {
					PrefsProvider.getInstance().putString("prefs_province_fid", provinceFid);
				}
				if(!TextUtils.isEmpty(provinceName)) {
					PrefsProvider.getInstance().putString("prefs_province_name", provinceName);
				}
				if(!TextUtils.isEmpty(questionCityId)) {
					// prefs_city_id receives the child's question_city_id, not its id.
					PrefsProvider.getInstance().putString("prefs_city_id", questionCityId);
				}
			}
		}
	}

	public String matchCityId(String provinceName, String cityName) {
		String realId = "";
		if(!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
			// The city name is stored first, whether or not the lookup below succeeds.
			PrefsProvider.getInstance().putString("prefs_city_name", cityName);

			String provinceId = "";
			String provinceFid = "";
			String name = "";
			String cityFid = "";
			String questionCityId = "";
			if(cityNodes != null && cityNodes.size() > 0) {
				for (CityInfo2 parentInfo : cityNodes) {//查询省级名称
					// Uses containment instead of equality, so a location string such as "Hebei
					// Province" matches a node named "Hebei"; the first node in list order whose
					// name is contained wins.
					if(provinceName.contains(parentInfo.getName())) {
						provinceId = parentInfo.getQuestion_city_id();
						provinceFid = parentInfo.getFid();
						name = parentInfo.getName();
						List<CityInfo2> children = parentInfo.getChildren();

						if(children != null && children.size() > 0) {
							boolean finded = false;
							for (CityInfo2 childInfo : children) {//查询市级名称
								if(cityName.contains(childInfo.getName())) {
									// The return value is the child's own id, while prefs receive
									// its question_city_id; the result is an empty string when
									// either name is empty or no city matches.
									realId = childInfo.getId();
									cityFid = childInfo.getFid();
									questionCityId = childInfo.getQuestion_city_id();
									finded = true;
									break;
								}
							}
							if(finded) {
								break;
							}
						}
					}
				}

				if(!TextUtils.isEmpty(provinceId)) {
					PrefsProvider.getInstance().putString("prefs_province_id_new", provinceId);
				}
				if(!TextUtils.isEmpty(cityFid)) {
					PrefsProvider.getInstance().putString("prefs_city_fid", cityFid);
				}
				if(!TextUtils.isEmpty(provinceFid)) {
					PrefsProvider.getInstance().putString("prefs_province_fid", provinceFid);
				}
				if(!TextUtils.isEmpty(name)) {
					PrefsProvider.getInstance().putString("prefs_province_name", name);
				}
				if(!TextUtils.isEmpty(questionCityId)) {
					PrefsProvider.getInstance().putString("prefs_city_id", questionCityId);
				}
			}
		}
		return  realId;
	}


	public void setAutoLocate(boolean autoLocate) {
		this.autoLocate = autoLocate;
	}


	public void reset() {
		if(cityNodes != null && cityNodes.size() > 0) {
			cityNodes.clear();
		}
		context = null;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}


	public void onLocationReady() {
		if(autoLocate) {
			locateCityByName(cityName);
			if(context != null && context instanceof ApplyCityListActivity) {
				((ApplyCityListActivity) context).showLocation(locationName);
			}
		}
	}

	public void locateCityByName(String cityName) {
		// Set to the failure text first, so that text remains when nothing matches.
		locationName = "定位失败";
		boolean finded = false;
		for (int i = 0; i < cityNodes.size(); i++) {
			CityInfo2 cityNode = cityNodes.get(i);
			if(cityNode != null && cityNode.getChildren() != null && cityNode.getChildren().size() > 0) {
				for (int j = 0; j < cityNode.getChildren().size(); j++) {
					CityInfo2 cityChild = cityNode.getChildren().get(j);
					// A child matches only when the context is an ApplyCityListActivity, so
					// without one the search never succeeds and locationName keeps the failure
					// text.
					if(cityChild != null && !TextUtils.isEmpty(cityName) && cityName.contains(cityChild.getName())
							&& context != null && context instanceof ApplyCityListActivity) {
						locationName = cityChild.getName();
						((ApplyCityListActivity) context).updateLocatedCityIds(cityChild.getId(), cityNode.getId());
						finded = true;
						break;
					}
				}
				if(finded) {
					break;
				}
			}
		}
	}

	public boolean isLoaded() {
		return loaded;
	}
	
}
