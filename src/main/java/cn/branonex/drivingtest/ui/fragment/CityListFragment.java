/*
 * Shows a two-level region picker: a province list, a city sub-list that slides in beside it, and
 * a row showing the device's current location matched against the loaded list. City data is
 * applied first from a JSON string kept in prefs, then from a request that may be served from a
 * cache up to a day old; on error it falls back to a bundled asset file and then asks the network
 * directly. The location comes from saved prefs or, when province or city is missing there, from a
 * LocationManager callback that unregisters itself after the first fix or failure. Each time a
 * list or a location arrives, updateLocationText re-runs the match, so whichever arrives last
 * fills the label. Picks are passed to the host activity through CityListListener, which onAttach
 * requires it to implement.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.setting.CityInfo2;
import cn.branonex.drivingtest.model.setting.SettingChapterList;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.FileUtils;
import cn.branonex.drivingtest.utils.LocationManager;

import com.amap.api.location.AMapLocation;
import com.example.http.cache.JsonResult;
import com.dratetia.libraries.clwelfare.utils.GsonHolder;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CityListFragment extends Fragment {


	public static CityListFragment newInstance() {
		return new CityListFragment();
	}

	public CityListFragment() {
	}

	private ListView cityListView;
	private ListView subCityListView;
	private TextView locationText;
	private int screenWidth;
	private CityAdapter cityAdapter;
	private SubCityAdapter subCityAdapter;
	/**
	 * Backing list for the province adapter; applyCities replaces its whole contents.
	 */
	private List<CityInfo2> cities = new ArrayList<CityInfo2>();
	/**
	 * Children of the most recently tapped province, shown in the sub-list.
	 */
	private List<CityInfo2> subCities = new ArrayList<CityInfo2>();
	/**
	 * Set in onAttach and cleared in onDetach.
	 */
	private CityListListener callback;
	/**
	 * Province reported with a pick; after a tap it may hold a child node rather than a top-level
	 * entry (see the first-child rule below).
	 */
	CityInfo2 selectedProvince;
	CityInfo2 selectedCity;

    /**
     * Location names taken from prefs or from the location fix; hasLocation stays false until one
     * of them is set, and updateLocationText does nothing before then.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private boolean hasLocation;

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_citylist, null);
		// Kept so the sub-list can be sized to a fraction of the screen in onViewCreated.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		cityListView = (ListView) contentView.findViewById(R.id.city_listview);
		subCityListView = (ListView) contentView.findViewById(R.id.city_sub_list);
		locationText = (TextView) contentView.findViewById(R.id.city_location);
		contentView.findViewById(R.id.location_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLocationClick(v);
			}
		});
		return contentView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		cityAdapter = new CityAdapter(getActivity(), null);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position counts header rows, so they are subtracted to get an index
				// into the adapter and into cities.
				int index = position - cityListView.getHeaderViewsCount();
				selectedProvince = cityAdapter.getItem(index);
				if(selectedProvince!=null){
					if(selectedProvince.getChildren()!=null && selectedProvince.getChildren().size()>0){
						// a province whose first child repeats its name stands for that child
						String parentName = selectedProvince.getName();
						CityInfo2 children = selectedProvince.getChildren().get(0);
						String chidrenName = children!=null?children.getName():"";
						// Example: a province named "A" whose first child is also "A" is swapped
						// for that child, so the child's own children decide below whether this is
						// a leaf or opens the sub-list.
						if(!TextUtils.isEmpty(parentName)&&parentName.equals(chidrenName)){
						   selectedProvince = children;
						}
					}
				}
				// No children means a leaf: it is reported at once with a null city and the
				// sub-list is left alone.
				if(selectedProvince.getChildren() == null || selectedProvince.getChildren().size() == 0){
					callback.onCitySelected(selectedProvince, null);
				}else{
					hideSubList();
					// The raw click position is stored for the row highlight, and
					// notifyDataSetChanged redraws the rows so the old highlight is cleared.
					cityAdapter.selectedIndex = position;
					cityAdapter.notifyDataSetChanged();

					subCities.clear();
					subCityAdapter.clear();
					if(cities.get(index).getChildren()!=null&&cities.get(index).getChildren().size()>0){
						String className = cities.get(index).getName();
				        String childrenName = cities.get(index).getChildren().get(0)!=null?cities.get(index).getChildren().get(0).getName():"";
						// Same first-child rule as above, applied to the unswapped entry: for "A"
						// with first child "A", the sub-list shows that child's children instead
						// of "A" itself.
						if(!TextUtils.isEmpty(className)&&className.equals(childrenName)){
							subCities.addAll(cities.get(index).getChildren().get(0).getChildren());
						}else{
							subCities.addAll(cities.get(index).getChildren());
						}
					}
					subCityAdapter.setContents(subCities);
					subCityAdapter.notifyDataSetChanged();
				}
			}
		});
		ViewGroup.LayoutParams params = subCityListView.getLayoutParams();
		// Sub-list width is three fifths of the screen, e.g. 1080 px gives 648 px.
		params.width = screenWidth * 3 / 5;
		subCityListView.setLayoutParams(params);
		subCityAdapter = new SubCityAdapter(getActivity(), null);
		subCityListView.setAdapter(subCityAdapter);
		subCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedCity = subCityAdapter.getItem(position);
				callback.onCitySelected(selectedProvince, selectedCity);
			}
		});
		// Posted so it runs after layout, when the measured width is known; the list is shifted
		// right by its full width and stays off-screen until hideSubList slides it in.
		subCityListView.post(new Runnable() {
			@Override
			public void run() {
				int width = subCityListView.getMeasuredWidth();
				ViewHelper.setTranslationX(subCityListView, width);
			}
		});
		// The city list is requested before the location is read, so a list already in prefs is
		// usually in place when updateLocationText first runs.
		loadCities();
        

        String provinceName = PrefsProvider.getLocationPrefs().getProvince();
        String cityName = PrefsProvider.getLocationPrefs().getCity();
        String districtName = PrefsProvider.getLocationPrefs().getDistrict();

        // Both province and city must be saved to skip a location request; the district may be
        // empty.
        if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
            this.provinceName = provinceName;
            this.cityName = cityName;
            this.districtName = districtName;
            hasLocation = true;
            updateLocationText();
        } else {
            locationManager = LocationManager.getInstance();
            locationListener = new LocationManager.LocationCallback() {

                @Override
                public void location(AMapLocation data) {
                    // A null fix is ignored and the callback stays registered until a non-null fix
                    // or fail().
                    if (data != null) {
                        hasLocation = true;
                        CityListFragment.this.provinceName = data.getProvince();
                        CityListFragment.this.cityName = data.getCity();
                        CityListFragment.this.districtName = data.getDistrict();
                        updateLocationText();
                        locationManager.removeCallback(this);
                    }
                }

                @Override
                public void fail() {
                    locationManager.removeCallback(this);
                }
            };
            locationManager.addCallback(locationListener);
            locationManager.startLocation();
        }

	}

    private LocationManager locationManager;

    LocationManager.LocationCallback locationListener;

    @Override
    public void onDestroy() {
        // Unregisters a callback that never got a fix; locationManager stays null when the
        // location came from prefs.
        if (locationManager != null) {
            locationManager.removeCallback(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Label reads "province-city", but when the province name contains the city name only the
     * province is shown, e.g. province "S" and city "S" gives "S"; with no match the fixed failure
     * text is shown.
     */
    private void updateLocationText() {
        if (hasLocation) {
            matchLocation(provinceName, cityName, districtName);
            if (locatedCity != null && locatedProvince != null) {
                String text = locatedProvince.getName() + "-" + locatedCity.getName();
                if(!TextUtils.isEmpty(locatedProvince.getName())&&locatedProvince.getName().contains(locatedCity.getName())){
                    text = locatedProvince.getName();
                }
                locationText.setText(text);
            } else {
                locationText.setText("定位失败");
            }
        }
    }

	/**
	 * Result of the last matchLocation; matchLocation only overwrites these fields and never
	 * clears them, so a match found earlier survives a later list with no match.
	 */
	CityInfo2 locatedProvince;
    CityInfo2 locatedCity;

    /**
     * A list entry matches when the located province name contains its name, e.g. "X Province"
     * contains "X". Within a matching entry every child is checked and later matches overwrite
     * earlier ones; when province and city names are equal every child matches, so the last child
     * wins.
     */
    void matchLocation(String provinceName, String cityName, String districtName) {
        for(int i=0;i<cities.size();i++){
            CityInfo2 temp = cities.get(i);
            if(provinceName.contains(temp.getName())) {
                if(temp.getChildren()!=null) {
                    for (int k = 0; k < temp.getChildren().size(); k++) {
                        CityInfo2 temp2 = temp.getChildren().get(k);
                        if (provinceName.equals(cityName)) {
                            locatedProvince = temp;
                            locatedCity = temp2;
                        } else if (cityName.contains(temp2.getName())) {
                            locatedProvince = temp;
                            locatedCity = temp2;
                        }
                    }
                }
            }
        }
    }

	private void loadCities() {
		// Cached JSON is parsed on the calling thread so the list appears before any request
		// returns.
		String jsonCache = PrefsProvider.getAppPrefs().getCityListJson();
		if (!TextUtils.isEmpty(jsonCache)) {
			SettingChapterList cList = GsonHolder.getGson().fromJson(jsonCache, SettingChapterList.class);
			if (cList != null) {
				applyCities(cList.getData());
                updateLocationText();
			}
		}

		// CACHE_ELSE_NETWORK with a one-day validity answers from the request cache while it is
		// younger than a day, otherwise from the network.
		ApiRequests.addToRequestQueue(
				ApiRequests.cityListDrivingTest(
						CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(DateUtils.DAY_IN_MILLIS),
						new ResponseListener<SettingChapterList>() {
							@Override
							public void onResponse(SettingChapterList response) {
								if (response != null) {
									applyCities(response.getData());
                                    updateLocationText();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								// fall back to the city list bundled in the assets
								JsonResult cityResult = null;
								try {
									// getActivity() is null once the fragment is detached, and
									// then the asset is not read.
									if(getActivity() != null) {
										cityResult = FileUtils.readJson(getActivity().getAssets().open("citys.txt"),
												SettingChapterList.class);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								if(cityResult != null && cityResult.getData() != null
										&& ((SettingChapterList) cityResult.getData()).getData() != null){
									applyCities(((SettingChapterList) cityResult.getData()).getData());
								}
                                updateLocationText();
								// Network results are applied only when the asset gave no usable
								// list, so a good asset list is not replaced; the request is still
								// sent either way.
								loadCitiesFromNetwork(cityResult == null || cityResult.getData() == null
										|| ((SettingChapterList) cityResult.getData()).getData() == null);
							}

						}),
				"get city from cache");
	}

	/**
	 * Clears both the backing list and the adapter, then hands the refilled list back to the
	 * adapter and redraws.
	 */
	void applyCities(List<CityInfo2> list) {
		cities.clear();
		cityAdapter.clear();
		cities.addAll(list);
		cityAdapter.setContents(cities);
		cityAdapter.notifyDataSetChanged();
	}

	void loadCitiesFromNetwork(final boolean apply) {

		ApiRequests.addToRequestQueue(
				ApiRequests.cityListDrivingTest(CachePolicy.NETWORK_ONLY,
						new ResponseListener<SettingChapterList>() {
							@Override
							public void onResponse(SettingChapterList response) {
								// Only a response with code 1 and a data list counts, and only
								// when apply is set; errors are ignored.
								if (response != null && response.getCode() == 1 &&
										response.getData() != null && apply) {
									applyCities(response.getData());
                                    updateLocationText();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
							}
						}),
				"get city from network");
	}

	void hideSubList() {
		// Animates only while the sub-list is still shifted away, so tapping another province
		// after the first just swaps its contents; the slide takes 300 ms and decelerates with
		// factor 1.5.
		if (ViewHelper.getTranslationX(subCityListView) != 0) {
			Animator animator = ObjectAnimator.ofFloat(subCityListView, "translationX", 0).setDuration(300);
			animator.setInterpolator(new DecelerateInterpolator(1.5f));
			animator.start();
		}
	}

	public void onLocationClick(View view) {
		// Does nothing until matchLocation has found both a province and a city.
		if (locatedCity != null && locatedProvince != null) {
			selectedProvince = locatedProvince;
			selectedCity = locatedCity;
			callback.onCitySelected(selectedProvince, selectedCity);
		}
	}

	public class CityAdapter extends BaseListAdapter<CityInfo2> {

		/**
		 * -1 means no row is highlighted.
		 */
		int selectedIndex = -1;

		public CityAdapter(Context context, List<CityInfo2> contents) {
			super(context, contents);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_city_item, null);
			}
			TextView tv = (TextView) convertView;
			tv.setText(getItem(position).getName());
			// Recycled rows must lose the highlight explicitly, or it would stay on whichever row
			// reused the view.
			if (selectedIndex == position) {
				convertView.setBackgroundColor(getResources().getColor(R.color.white_light));
			} else {
				convertView.setBackgroundDrawable(null);
			}
			return convertView;
		}
	}

	public class SubCityAdapter extends BaseListAdapter<CityInfo2> {

		public SubCityAdapter(Context context, List<CityInfo2> contents) {
			super(context, contents);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_city_item, null);
			}
			TextView tv = (TextView) convertView;
			tv.setText(getItem(position).getName());
			return convertView;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (CityListListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message naming the activity that lacks the interface.
			throw new ClassCastException(activity.toString() + " must implement CityListListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	public interface CityListListener {
		void onCitySelected(CityInfo2 selectedProvince, CityInfo2 selectedCity);
	}
}
