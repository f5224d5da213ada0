/*
 * Lets the user pick a question bank by vehicle type and by province and city, shows how many
 * national and local questions that choice holds, and on confirmation stores it and either returns
 * a result or opens the main screen. The city comes from stored prefs, else from the last located
 * place in location prefs, else from a fresh location fix that resolveCity matches against a
 * province list loaded from cache, network or a bundled asset. Vehicle types are single-bit codes
 * chosen from four fixed views or from a grid, and each choice runs a counting AsyncTask whose
 * results are tracked in selectedTypesMask. Dialogs carry request codes that
 * onPositiveButtonClicked and onNegativeButtonClicked dispatch on, and a changed saved type wipes
 * practice and exam records before saving.
 */
package cn.branonex.drivingtest;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.branonex.drivingtest.adapter.CarTypeAdapter;
import cn.branonex.drivingtest.adapter.SpecialServiceAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.cache.QuestionCache;
import cn.branonex.drivingtest.model.CarType;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.setting.CityInfo2;
import cn.branonex.drivingtest.model.setting.SettingChapterList;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.question.QuestionManager;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.apply.ApplyCityListActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.FileUtils;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.widget.MyGridView;
import cn.branonex.supercoach.jsonbean.SuperSpecialServiceBean;

import com.example.http.cache.JsonResult;
import com.amap.api.location.AMapLocation;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.dratetia.libraries.clwelfare.utils.GsonHolder;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for the city row, item listener for the vehicle grid, and listener for
 * the confirmation dialogs, which are told apart only by their request codes.
 */
public class SetCarTypeActivity extends BaseActivity implements View.OnClickListener, CarTypeAdapter.OnItemClickListener, ISimpleDialogListener{

    /**
     * Boolean extra; when true the screen hides the study phase picker, shows an up arrow and, on
     * save, returns RESULT_OK instead of opening the main screen.
     */
    public static final String EXTRA_EDIT_CAR_TYPE = "extra_edit_car_type";
    Button sureButton;
    ScrollView scrollView;
    TextView locationTopicCountText;
    TextView descText;
    RecyclerView carTypeGrid;
    TextView carTypeDescText;
    View motoCheck;
    View motoView;
    TextView questionCountText;
    TextView libUpdateText;
    View libDoneView;
    ProgressBar libProgress;
    View smallCarCheck;
    View smallCarView;
    View truckCheck;
    View truckView;
    View busCheck;
    View busView;
    TextView schoolText;
    View schoolView;
	/**
	 * The vehicle type code being shown; selectCarType keeps it in sync with the fixed views and
	 * the grid.
	 */
	int currentCarType;
	/**
	 * Car type read from prefs at start, -1 when none was stored; comparing it with currentCarType
	 * decides whether the switch warning and the back-press save prompt appear.
	 */
	int originalCarType;
    String cityId;
    String cityName;
    String provinceId;
    /**
     * Province id as stored at start, used by onBackPressed to tell a first-time setup from an
     * existing one.
     */
    String originalProvinceId;
    String cityFid;
    String provinceFid;
    String provinceName;
    /**
     * Bitwise OR of every vehicle code whose counts have finished loading; since codes are single
     * bits, a test with & tells whether a type was already counted on this screen.
     */
    int selectedTypesMask;
    boolean editMode;
    LocationManager locationManager;
    /**
     * The running count task, kept so a newer request or onDestroy can cancel it.
     */
    AsyncTask questionCountTask;
    private LinearLayout studyPhaseLayout;
    private MyGridView studyPhaseGrid;
    private SpecialServiceAdapter studyPhaseAdapter;
    boolean carTypeChanged;

    /**
     * Dialog request code for the confirmation shown before switching an already saved vehicle
     * type.
     */
    int studyPhaseExamCode = 9;
    /**
     * Request code whose positive button opens the main screen.
     */
    int subjectOneCode = 10;
    /**
     * Dialog request code for the unsaved-changes prompt raised by onBackPressed.
     */
    int subjectFourCode = 11;
    CarTypeAdapter carTypeAdapter;
    /**
     * Shortest time the loading state stays on screen after a non-quiet count; e.g. a query
     * finishing in 500 ms keeps the progress bar for another 1300 ms.
     */
    int minLoadingMillis = 1800;
    Handler handler = new Handler();
    /**
     * Grid item currently checked, or null when the type comes from one of the four fixed views.
     */
    CarType selectedCarType;
    /**
     * Province and city picked by matchCityByLocation; both stay null until a located name matches
     * the loaded province list.
     */
    CityInfo2 selectedProvince;
    CityInfo2 selectedCity;
    /**
     * Set once a located province and city are available, from location prefs or a location fix;
     * resolveCity does no matching before that.
     */
    private boolean locationReady;
    private String locatedProvince;
    private String locatedCity;
    private String locatedDistrict;
    /**
     * Rows of the study phase grid, each row's text being the phase name; at most one row is
     * selected at a time.
     */
    private List<SuperSpecialServiceBean> courseItems = new ArrayList<>();
    /**
     * Phase name read when saving; only refreshed while the study phase grid is visible, so in
     * edit mode it keeps its previous value.
     */
    private String selectedCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_car_type);
        Toolbar abs = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(abs);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_icon_back_blackbg);
        // Makes the toolbar container transparent so the content shows beneath it, matching the
        // translucent status bar requested by windowTranslucentStatus.
        findViewById(R.id.abs_toolbar_container).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setTitle(null);
        editMode = getIntent().getBooleanExtra(EXTRA_EDIT_CAR_TYPE, false);
        schoolView = findViewById(R.id.car_type_school);
        scrollView = (ScrollView) findViewById(R.id.car_type_scroll_view);
        schoolText = (TextView) findViewById(R.id.car_type_school_text);
        smallCarView = findViewById(R.id.car_type_small);
        smallCarCheck = findViewById(R.id.car_type_small_check);
        truckView = findViewById(R.id.car_type_truck);
        truckCheck = findViewById(R.id.car_type_truck_check);
        busView = findViewById(R.id.car_type_bus);
        busCheck = findViewById(R.id.car_type_bus_check);
        libProgress = (ProgressBar) findViewById(R.id.car_type_lib_progress);
        libDoneView = findViewById(R.id.car_type_lib_done);
        libUpdateText = (TextView) findViewById(R.id.car_type_lib_update_text);
        questionCountText = (TextView) findViewById(R.id.car_type_question_count);
        descText = (TextView) findViewById(R.id.desc_tv);
        motoView = findViewById(R.id.car_type_moto);
        motoCheck = findViewById(R.id.car_type_moto_check);
        carTypeGrid = (RecyclerView) findViewById(R.id.zige_grid_view);
        locationTopicCountText = (TextView) findViewById(R.id.location_topic_count);
        carTypeDescText = (TextView) findViewById(R.id.car_type_desc);
        sureButton = (Button) findViewById(R.id.chooseCarType_sure);

		studyPhaseLayout = (LinearLayout) findViewById(R.id.ll_car_type_study);
		studyPhaseGrid = (MyGridView) findViewById(R.id.grid_view_study_phase);

		studyPhaseAdapter = new SpecialServiceAdapter(this);
		studyPhaseGrid.setAdapter(studyPhaseAdapter);
		// Clearing every row before marking the tapped one keeps the study phase grid to a single
		// selection.
		studyPhaseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				clearCourseSelection();
				courseItems.get(position).setSelected(true);
				studyPhaseAdapter.notifyDataSetChanged();

			}
		});
		// buildCourseItems also assigns courseItems itself, so the field and the adapter end up
		// sharing the same list.
		courseItems = buildCourseItems();
		studyPhaseAdapter.setItems(courseItems);

        cityName = getCommonPref().getString("prefs_city_name", null);
        // Overwrites the field initializer, so initialCityId becomes the stored id or null;
        // saveSelection and onBackPressed compare against it to detect a city change.
        cityId = initialCityId = getCommonPref().getString("prefs_city_id", null);
        cityFid = getCommonPref().getString("prefs_city_fid", null);
        provinceId = getCommonPref().getString("prefs_province_id_new", null);
        originalProvinceId = provinceId;
        provinceFid = getCommonPref().getString("prefs_province_fid", null);
        provinceName = getCommonPref().getString("prefs_province_name", null);

        locationManager = LocationManager.getInstance();
        // Starts loading the province list; its callbacks call resolveCity, so a location that is
        // already known but could not be matched earlier gets matched once the list arrives.
        loadCityList();
        // 优先使用已存储的位置信息
        if (!TextUtils.isEmpty(cityName)) {
            updateCityText();
        } else {
            // No stored city, so fall back to the last located place kept in location prefs before
            // asking for a fresh fix.
            String prov = PrefsProvider.getLocationPrefs().getProvince();
            String city = PrefsProvider.getLocationPrefs().getCity();
            String district = PrefsProvider.getLocationPrefs().getDistrict();
            if (!TextUtils.isEmpty(prov) && !TextUtils.isEmpty(city)) {
                locatedProvince = prov;
                locatedCity = city;
                locatedDistrict = district;
                locationReady = true;
                cityName = city;
                provinceName = prov;
                resolveCity();
            } else {
                // 否则重新定位
                LocationManager.LocationCallback locationCallback = new LocationManager.LocationCallback() {
                    @Override
                    public void location(AMapLocation amapLocation) {
                        // A null fix is ignored and leaves the callback registered; a usable fix
                        // only fills names the user has not already got, then unregisters so it
                        // runs once for this screen.
                        if (amapLocation != null) {
                            locationReady = true;
                            locatedProvince = amapLocation.getProvince();
                            locatedCity = amapLocation.getCity();
                            locatedDistrict = amapLocation.getDistrict();
                            if (TextUtils.isEmpty(cityName)) {
                                cityName = amapLocation.getCity();
                            }
                            if (TextUtils.isEmpty(provinceName)) {
                                provinceName = amapLocation.getProvince();
                            }
                            if (!TextUtils.isEmpty(cityName)) {
                                updateCityText();
                            }
                            locationManager.removeCallback(this);
                            resolveCity();
                        }
                    }

                    @Override
                    public void fail() {
                        // Unregisters on failure too, leaving the city empty until the user picks
                        // one.
                        locationManager.removeCallback(this);
                    }
                };
                locationManager.addCallback(locationCallback);
                locationManager.startLocation();
            }
        }

		// -1 marks a missing stored type; originalCarType keeps -1 while the screen shows type 1
		// as the default.
		originalCarType = currentCarType = getCommonPref().getCarType();
		currentCarType = currentCarType == -1 ? 1 :
				currentCarType;

		// Runs before the grid adapter exists; selectCarType touches only the four fixed views and
		// the count task, and buildCarTypeItems later checks the matching grid item from
		// currentCarType.
		selectCarType(currentCarType);


		schoolView.setVisibility(View.VISIBLE);

		// Edit mode skips the study phase step, so onSaveClick never asks for a phase there.
		if (editMode) {
			studyPhaseLayout.setVisibility(View.GONE);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			sureButton.setText("确定");
		} else {
			sureButton.setText("完成");
		}

		schoolView.setOnClickListener(this);
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
		carTypeAdapter = new CarTypeAdapter(this,buildCarTypeItems());
		carTypeGrid.setLayoutManager(layoutManager);
		carTypeAdapter.setListener(this);
		carTypeGrid.setAdapter(carTypeAdapter);
		SpannableString colorString = TextHelper.colorDigitsWithOffset(getString(R.string.success_study, "1亿"),
				getResources().getColor(R.color.blue_normal), 12, 1);
		carTypeDescText.setText(colorString);

		// Lets the grid scroll together with the outer ScrollView instead of on its own.
		carTypeGrid.setNestedScrollingEnabled(false);
		carTypeGrid.setFocusable(false);
		scrollView.setFocusable(true);
    }

	/**
	 * Shows any known city name, then, only if a location is known and either id is still missing,
	 * matches it against the loaded provinces. It can run before the list has loaded, in which
	 * case nothing matches and the call after loading retries. A match fills every id, fid and
	 * name field and refreshes the counts quietly.
	 */
	private void resolveCity() {
		if (!TextUtils.isEmpty(cityName)) {
			updateCityText();
		}
		if (locationReady && (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(provinceId))) {
			matchCityByLocation(locatedProvince, locatedCity, locatedDistrict);
			if (selectedCity != null && selectedProvince != null) {
				String cityV = selectedProvince.getName() + "-" + selectedCity.getName();
				// When the province name already contains the city name, e.g. a province and a
				// city of the same name, only the province name is shown instead of a repeated
				// pair.
				if (!TextUtils.isEmpty(selectedProvince.getName()) && selectedProvince.getName().contains(selectedCity.getName())) {
					cityV = selectedProvince.getName();
				}
				schoolText.setText(cityV);
				cityName = selectedCity.getName();
				cityId = selectedCity.getQuestion_city_id();
				cityFid = selectedCity.getFid();
				provinceId = selectedProvince.getQuestion_city_id();
				provinceFid = selectedProvince.getFid();
				provinceName = selectedProvince.getName();
				loadQuestionCounts(true);
			}
		}
	}

	String initialCityId = "";

	private List<CityInfo2> provinces = new ArrayList<>();


	/**
	 * Picks the province whose name is contained in the located province name, then a child city
	 * whose name is contained in the located city. Later matches overwrite earlier ones, so the
	 * last matching entry wins. When the located province and city names are equal, every child of
	 * the matched province is assigned in turn, leaving its last child selected. The located names
	 * must be non-null because contains and equals are called on them.
	 */
	void matchCityByLocation(String provName, String city, String district) {
		for (int i = 0; i < this.provinces.size(); i++) {
			CityInfo2 provinceInfo = this.provinces.get(i);
			if (provName.contains(provinceInfo.getName()) && provinceInfo.getChildren() != null) {
				for (int j = 0; j < provinceInfo.getChildren().size(); j++) {
					CityInfo2 cityInfo = provinceInfo.getChildren().get(j);
					if (provName.equals(city)) {
						this.selectedProvince = provinceInfo;
						this.selectedCity = cityInfo;
					} else {
						if (city.contains(cityInfo.getName())) {
							this.selectedProvince = provinceInfo;
							this.selectedCity = cityInfo;
						}
					}
				}
			}
		}

	}

	private void loadCityList() {
		// The city list is served from cache when a copy younger than one day exists, else fetched
		// from the network.
		ApiRequests.addToRequestQueue(ApiRequests.cityListDrivingTest(CachePolicy
				.CACHE_ELSE_NETWORK.withValidityTime(DateUtils.DAY_IN_MILLIS), new ResponseListener<SettingChapterList>() {
			@Override
			public void onResponse(SettingChapterList settingChapterList) {
				handleCityList(settingChapterList);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the bundled citys.txt asset is used instead; if it cannot be
				// read the province list stays as it was and resolveCity finds no match.
				try {
					JsonResult<SettingChapterList> citys = FileUtils.readJson(getResources().getAssets().open
							("citys.txt"), SettingChapterList.class);
					if (citys != null && citys.getData() != null && citys.getData().getData() != null) {
						setProvinces(citys.getData().getData());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				resolveCity();
			}

			// Stores the response as JSON in data prefs before using it; a null response leaves
			// the provinces untouched and skips resolveCity.
			public void handleCityList(SettingChapterList data) {
				if (data != null) {
					Gson gson = GsonHolder.getGson();
					String json = gson.toJson(data);
					PrefsProvider.getDataPrefs().setQuestionCityCache(json);
					setProvinces(data.getData());
					resolveCity();
				}
			}
		}), "get city from cache");

	}


	/**
	 * Replaces the whole province list; null or empty input leaves it empty.
	 */
	void setProvinces(List<CityInfo2> data) {
		this.provinces.clear();
		if (data != null && data.size() > 0) {
			this.provinces.addAll(data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.car_type_school:
				onSchoolClick(v);
				break;
		}
	}

	/**
	 * Updates the four fixed views so only the one whose code equals type is checked; grid codes
	 * check none of them. Counts load quietly when the type was already counted, otherwise with
	 * the loading state, e.g. mask 1 with type 4 gives 1 & 4 = 0, so the progress bar shows.
	 */
	private void selectCarType(int type) {
		busCheck.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
		truckCheck.setVisibility(type == 4 ? View.VISIBLE : View.INVISIBLE);
		smallCarCheck.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
		motoCheck.setVisibility(type == 8 ? View.VISIBLE : View.INVISIBLE);
		busView.setSelected(type == 2);
		truckView.setSelected(type == 4);
		smallCarView.setSelected(type == 1);
		motoView.setSelected(type == 8);
		currentCarType = type;
		if ((selectedTypesMask & type) > 0) {
			loadQuestionCounts(true);
		} else {
			loadQuestionCounts(false);
		}
		Analytics.trackEvent(this, "660_library_choose", "选择题库");
	}

    /**
     * When b is false the loading state is shown and the save button disabled until the counts
     * arrive; when true the counts refresh in place. Any earlier task is cancelled first so its
     * late result cannot overwrite the newer one.
     */
    void loadQuestionCounts(final boolean b) {
        if (questionCountTask != null && !questionCountTask.isCancelled()) {
            questionCountTask.cancel(true);
        }
        questionCountTask = new AsyncTask<String, Void, SpannableString>() {
            // Captured when the task is created on the main thread, so the measured duration also
            // covers any wait before the background work starts.
            long startTime = System.currentTimeMillis();
            @Override
            protected SpannableString doInBackground(String... params) {
                return queryCounts(params);
            }

            protected SpannableString queryCounts(String... params) {
                // For provinces that SettingsPrefs marks as special, counts are queried by
                // province id instead of city id.
                String theCityId = SettingsPrefs.isSpecialProvince(provinceId) ? provinceId : cityId;
                Map<Integer, Integer> data = null;
                try {
                    data = CustomApplication.getInstance().getDataManager()
                            .getSubjectQuestionCounts(theCityId, provinceId, currentCarType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Builds text such as 科一N题，科四M题 from whichever subject counts are present; a
                // failed or empty query yields an empty string, which still replaces the old text.
                StringBuffer question = new StringBuffer();
                if (data != null && data.size() > 0) {
                    Integer subjectOneCount = data.get(SubjectLevel.Subject_1.databaseValue());
                    Integer subjectFourCount = data.get(SubjectLevel.Subject_4.databaseValue());
                    if (subjectOneCount != null) {
                        question.append("科一" + subjectOneCount + "题");
                    }
                    if (subjectFourCount != null) {
                        question.append("，科四" + subjectFourCount + "题");
                    }
                }
                String quetionS = question.toString();
                return new SpannableString(quetionS);
            }

            @Override
            protected void onPreExecute() {
                if (!b) {
                    libProgress.setVisibility(View.VISIBLE);
                    String carTypeName = QuestionImages.getVehicleTypeName(currentCarType);
                    libUpdateText.setText(String.format("请稍后，正在获取最新全国%s题库和地方题库", carTypeName));
                    libDoneView.setVisibility(View.INVISIBLE);
                    questionCountText.setVisibility(View.INVISIBLE);
                    locationTopicCountText.setVisibility(View.INVISIBLE);
                    sureButton.setEnabled(false);
                }
            }

            @Override
            protected void onPostExecute(SpannableString result) {
                showCounts(result);
            }

            protected void showCounts(SpannableString result) {
                final long duration = System.currentTimeMillis() - startTime;
                if (result != null) {
                    questionCountText.setText(result);
                }
                // Runs on the main thread after the background work; a zero or negative local
                // count shows that the city has no local bank.
                String queryCity = SettingsPrefs.isSpecialProvince(provinceId) ? provinceId : cityId;
                long localTopicCount = CustomApplication.getInstance().getDataManager().getLocalTopicCount(queryCity,
                        provinceId, currentCarType);
                if (localTopicCount > 0) {
                    String location_topic = getString(R.string.location_topic, String.valueOf(localTopicCount));
                    locationTopicCountText.setText(location_topic);
                } else {
                    locationTopicCountText.setText( cityName + "暂无地方题库");
                }

                // Keeps the loading state visible for at least minLoadingMillis by delaying the
                // final views, but only when the loading state was actually shown.
                if (!b && duration < minLoadingMillis) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            libProgress.setVisibility(View.GONE);
                            String string = getResources()
                                    .getString(R.string.has_updated_question_lib);
                            libUpdateText.setText(string);
                            libDoneView.setVisibility(View.VISIBLE);
                            questionCountText.setVisibility(View.VISIBLE);
                            locationTopicCountText.setVisibility(View.VISIBLE);
                            sureButton.setEnabled(true);
                        }
                    }, minLoadingMillis - duration);
                } else {
                    libProgress.setVisibility(View.GONE);
                    String string = getResources()
                            .getString(R.string.has_updated_question_lib);
                    libUpdateText.setText(string);
                    libDoneView.setVisibility(View.VISIBLE);
                    questionCountText.setVisibility(View.VISIBLE);
                    locationTopicCountText.setVisibility(View.VISIBLE);
                    sureButton.setEnabled(true);
                }
                // Marks this type as counted, so reselecting it later refreshes quietly.
                selectedTypesMask |= currentCarType;
            }
        }.execute();
    }

	/**
	 * Requires a city or province, warns before replacing a previously saved type, and otherwise
	 * saves. Edit mode and existing setups then return a result, while first-time setups must have
	 * a study phase, which decides the tab the main screen opens on. The warning dialog returns
	 * through onPositiveButtonClicked with studyPhaseExamCode.
	 */
	public void onSaveClick(View view) {
        if (TextUtils.isEmpty(cityId) && TextUtils.isEmpty(provinceId)) {
            ToastUtils.createCenterToast("请选择城市");
            return;
        } else {
            if (!TextUtils.isEmpty(cityName)) {
                Analytics.trackEvent(this, "686_library_choose_city", cityName);
            }
        }
        if (studyPhaseLayout.getVisibility() == View.VISIBLE) {
            selectedCourse = getSelectedCourse();
        }
        Analytics.trackEvent(CustomApplication.getInstance(), "686_library_choose_course", selectedCourse);
        // A first-time setup, where originalCarType is -1, never triggers the switch warning.
        if (originalCarType != -1 && originalCarType != currentCarType) {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setMessage
                    ("为避免混淆，切换题库之后会清除之前的答题记录，你确定要切换吗？").setTitle(R.string
                    .warm_tips).setPositiveButtonText(R.string
                    .ok).setNegativeButtonText(R.string.cancel).setRequestCode(studyPhaseExamCode).show();
            return;
        }
        // Edit mode, or an existing setup with a stored city, is treated as an edit, so no study
        // phase is needed.
        if (editMode || (originalCarType != -1 && !TextUtils.isEmpty(this.initialCityId))) {
            saveSelection();
            setResult(RESULT_OK);
            finish();
            return;
        }
        Intent i = new Intent(SetCarTypeActivity.this, SlidingMainActivity.class);
        if (!TextUtils.isEmpty(selectedCourse)) {
            // 未报名 opens a separate destination tab; each other phase maps in order to tab index 0
            // to 4, also stored as the last testing tab.
            if ("未报名".equalsIgnoreCase(selectedCourse)) {
                i.putExtra("destination_tab", "destination_bm");
            }
            else if ("科目一".equalsIgnoreCase(selectedCourse)) {
                i.putExtra("destination_tab", "destination_sign");
                i.putExtra("extra_set_type_go_tab_index", 0);
                getCommonPref().putInt("last_tab_testing_index", 0);
            }
            else if ("科目二".equalsIgnoreCase(selectedCourse)) {
                i.putExtra("destination_tab", "destination_sign");
                i.putExtra("extra_set_type_go_tab_index", 1);
                getCommonPref().putInt("last_tab_testing_index", 1);
            }
            else if ("科目三".equalsIgnoreCase(selectedCourse)) {
                i.putExtra("destination_tab", "destination_sign");
                i.putExtra("extra_set_type_go_tab_index", 2);
                getCommonPref().putInt("last_tab_testing_index", 2);
            }
            else if ("科目四".equalsIgnoreCase(selectedCourse)) {
                i.putExtra("destination_tab", "destination_sign");
                i.putExtra("extra_set_type_go_tab_index", 3);
                getCommonPref().putInt("last_tab_testing_index", 3);
            }
            else if ("已领证".equalsIgnoreCase(selectedCourse)) {
                i.putExtra("destination_tab", "destination_sign");
                i.putExtra("extra_set_type_go_tab_index", 4);
                getCommonPref().putInt("last_tab_testing_index", 4);
            }
            saveSelection();
            startActivity(i);
            finish();
        } else {
            ToastUtils.createCenterToast("请选择你的学车阶段");
        }
	}
    /**
     * Returns the text of the first selected row, or an empty string when none is selected.
     */
    private String getSelectedCourse() {
        String course = "";
        for (int i= 0; i < courseItems.size(); i++) {
            SuperSpecialServiceBean bean = courseItems.get(i);
            if (bean.isSelected()) {
                return bean.getStrDesc();
            }
        }
        return course;
    }

    /**
     * Always resets the question cache and manager and reloads the dependent data at the end.
     * Location and car type prefs are written only when the city id changed to a non-null value or
     * the car type changed; e.g. originalCarType -1 with current 1 counts as a change. A null
     * cityId removes the stored city keys so only province data remains.
     */
    private void saveSelection() {
        QuestionCache.getInstance().clear();
        QuestionManager.getInstance().reset();
        if ((cityId != null && !cityId.equals(initialCityId)) || currentCarType != originalCarType ) {
            if (cityId == null) {
                getCommonPref().remove("prefs_city_fid");
                getCommonPref().remove("prefs_city_name");
                getCommonPref().remove("prefs_city_id");
            } else {
                getCommonPref().putString("prefs_city_name", cityName);
                getCommonPref().putString("prefs_city_id", cityId);
                getCommonPref().putString("prefs_city_fid", cityFid);
            }

            getCommonPref().putString("prefs_province_name", provinceName);
            getCommonPref().putString("prefs_province_id_new", provinceId);
            getCommonPref().putString("prefs_province_fid", provinceFid);
            // Sent before the new car type is saved to prefs.
            sendLocalBroadcast(new Intent("cn.branonex.drivingtest.ACTION_CARTYPE_CHANGED"));
            getCommonPref().saveCarType(currentCarType);

            if (QuestionImages.isZgzSubject() ) {
                getCommonPref().putInt("current_subject", SubjectLevel.Subject_1.value());
            }
            // Marks the client info as not synced after the bank changes.
            getCommonPref().putBoolean("prefs_client_info_synced", false);
            Analytics.trackEvent(this, "640_choose_library_type", QuestionImages
                    .getVehicleTypeName(currentCarType));

            CustomApplication.getInstance().loadSettings();
        }
        if (currentCarType == 1 && !PrefsProvider
                .getDataPrefs().getBoolean("KEY_ISALREADYDOWNLOADQUESTION", false)) {
        }
        CustomApplication.getInstance().loadWrongRanks();
        PrefsProvider.getCachePrefs().clear();
        VipExamManager.getInstance().syncVipInfoWithCallback(null);
        QuestionManager.getInstance().checkVersion();
    }

    @Override
    public void onBackPressed() {
        // With no stored place or no stored car type, back simply leaves; otherwise a changed city
        // or type raises the save prompt handled by the subjectFourCode branches.
        if ((TextUtils.isEmpty(initialCityId) && TextUtils.isEmpty(originalProvinceId)) || originalCarType == -1) {
            super.onBackPressed();
        } else if ((cityId != null && !cityId.equals(initialCityId)) || currentCarType != originalCarType) {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setMessage
                    ("您已做了修改，退出前是否保存改动？").setTitle(R.string
                    .warm_tips).setPositiveButtonText(R.string
                    .ok).setNegativeButtonText(R.string.cancel).setRequestCode(subjectFourCode).show();
        } else {
            super.onBackPressed();
        }
    }

	/**
	 * Unchecks the grid item when one of the fixed views is picked; selectedCarType keeps pointing
	 * at it, and since it is now unchecked, tapping it again reselects it.
	 */
	void clearCarTypeSelection() {
		if (selectedCarType != null) {
			selectedCarType.setIsChecked(false);
			carTypeAdapter.notifyDataSetChanged();
		}
	}

	public void onBusClick(View view) {
		selectCarType(2);
		clearCarTypeSelection();
	}

	public void onSmallCarClick(View view) {
		selectCarType(1);
		clearCarTypeSelection();
	}

	public void onTruckClick(View view) {
		selectCarType(4);
		clearCarTypeSelection();
	}

	public void onMotoClick(View view) {
		selectCarType(8);
		clearCarTypeSelection();
	}

	/**
	 * Opens the city list with the currently shown place text; the chosen city comes back through
	 * the city changed broadcast handled in doReceive.
	 */
	public void onSchoolClick(View view) {
       ApplyCityListActivity.startWithText(this, true, schoolText.getText().toString().trim());
        Analytics.trackEvent(this, "660_library_choose", "选择城市");
	}

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Declining the save prompt leaves without saving; other negative answers just close their
        // dialog.
        if (requestCode == subjectFourCode) {
            finish();
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    @Override
	public void onPositiveButtonClicked(int requestCode) {
        // Confirming a type switch wipes practice and exam records, practice prefs and car
        // progress before saving, then broadcasts the practice end action flagged as a type
        // change. A first-time setup then opens the main screen without a destination tab.
        if (requestCode == studyPhaseExamCode) {
            ((CustomApplication) getApplication()).getDataManager().clearPracticeRecords();
            ((CustomApplication) getApplication()).getDataManager().clearExamRecords();
            PrefsProvider.getPracticePrefs().clear();
            saveSelection();
            getCommonPref().putInt("prefs_car_progress", 0);
            Intent intent = new Intent("action_on_practice_end");
            intent.putExtra("extra_car_type_is_change", true);
            LocalBroadcastManager.getInstance(CustomApplication.getAppContext()).sendBroadcast(intent);

            if (editMode || (originalCarType != -1 && !TextUtils.isEmpty(this.initialCityId))) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent1 = new Intent(SetCarTypeActivity.this, SlidingMainActivity.class);
                startActivity(intent1);
                finish();
            }

        } else if (requestCode == subjectOneCode) {
            Intent intent = new Intent(SetCarTypeActivity.this, SlidingMainActivity.class);
            startActivity(intent);
            finish();
        } else if (requestCode == subjectFourCode) {
            if(sureButton != null){
                onSaveClick(sureButton);
            }
        }

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onPostExecute from touching views after the activity is destroyed.
		if (questionCountTask != null && !questionCountTask.isCancelled()) {
			questionCountTask.cancel(true);
		}
	}

	/**
	 * Builds the grid entries for the codes that have no fixed view, checking and remembering the
	 * one equal to currentCarType. The list order is 64, 32, 512, 16, 128, 256, not the creation
	 * order.
	 */
	public  List<CarType> buildCarTypeItems() {
		List<CarType> list = new ArrayList<>();
		CarType type1 = new CarType();
		type1.setName(QuestionImages.getVehicleTypeName(64));
		type1.setResId(R.drawable.selector_choosetpye_icon5);
		type1.setType(64);
		if(currentCarType == 64){
			type1.setIsChecked(true);
			selectedCarType = type1;
		}
		CarType type2 = new CarType();
		type2.setName(QuestionImages.getVehicleTypeName(128));
		type2.setResId(R.drawable.selector_choosetpye_icon3);
		type2.setType(128);
		if(currentCarType == 128){
			type2.setIsChecked(true);
			selectedCarType = type2;
		}
		CarType type3 = new CarType();
		type3.setName(QuestionImages.getVehicleTypeName(32));
		type3.setResId(R.drawable.selector_choosetpye_icon2);
		type3.setType(32);
		if(currentCarType == 32){
			type3.setIsChecked(true);
			selectedCarType = type3;
		}
		CarType type4 = new CarType();
		type4.setName(QuestionImages.getVehicleTypeName(256));
		type4.setResId(R.drawable.selector_choosetpye_icon6);
		type4.setType(256);
		if(currentCarType == 256){
			type4.setIsChecked(true);
			selectedCarType = type4;
		}
		CarType type5 = new CarType();
		type5.setName(QuestionImages.getVehicleTypeName(16));
		type5.setResId(R.drawable.selector_choosetpye_icon7);
		type5.setType(16);
		if(currentCarType == 16){
			type5.setIsChecked(true);
			selectedCarType = type5;
		}
		CarType type6 = new CarType();
		type6.setName(QuestionImages.getVehicleTypeName(512));
		type6.setResId(R.drawable.selector_choosetpye_icon1);
		type6.setType(512);
		if(currentCarType == 512){
			type6.setIsChecked(true);
			selectedCarType = type6;
		}
		list.add(type1);
		list.add(type3);
		list.add(type6);
		list.add(type5);
		list.add(type2);
		list.add(type4);
		return list;
	}

    @Override
    protected boolean windowTranslucentStatus() {
        return true;
    }

	/**
	 * Tapping the checked item does nothing; otherwise the check moves to the tapped item and its
	 * type is selected, which may start a count.
	 */
	@Override
	public void onItemClick(int position) {
		CarType info = carTypeAdapter.getItem(position);
		if (!info.isChecked()) {
			if (selectedCarType != null) {
				selectedCarType.setIsChecked(false);
			}
			info.setIsChecked(true);
			selectedCarType = info;
			carTypeAdapter.notifyDataSetChanged();
			selectCarType(info.getType());
		}
	}

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED");
        filter.addAction("cn.branonex.drivingtest.ACTION_QUESTION_UPDATE_SUCCESS");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        // Reloads the place from prefs after the city list screen changes it, then refreshes the
        // text and counts quietly.
        if (intent != null && "cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED".equals( intent.getAction())) {
            cityName = getCommonPref().getString("prefs_city_name", null);
            cityId = getCommonPref().getString("prefs_city_id", null);
            cityFid = getCommonPref().getString("prefs_city_fid", null);
            provinceId = getCommonPref().getString("prefs_province_id_new", null);
            provinceFid = getCommonPref().getString("prefs_province_fid", null);
            provinceName = getCommonPref().getString("prefs_province_name", null);
            updateCityText();
            loadQuestionCounts(true);
        } else if (intent != null && "cn.branonex.drivingtest.ACTION_QUESTION_UPDATE_SUCCESS".equals(intent.getAction())) {
            // The bank that StartPageActivity prepares may be ready only after the first count.
            loadQuestionCounts(true);
        }
        super.doReceive(intent);
    }

    /**
     * Shows province-city unless the city is empty, equal to the province or already contains it,
     * in which case only the province name is shown; e.g. province P and city C give P-C.
     */
    private void updateCityText() {
        String cityV = provinceName;
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(provinceName)
                && !cityName.equals(provinceName) && !cityName.contains(provinceName)) {
            cityV = provinceName + "-" + cityName;
        }
        schoolText.setText(cityV);
    }

    private void saveCityPrefs() {
        getCommonPref().putString("prefs_city_name", cityName);
        getCommonPref().putString("prefs_city_id", cityId);
        getCommonPref().putString("prefs_province_id_new", provinceId);
        getCommonPref().putString("prefs_city_fid", cityFid);
        getCommonPref().putString("prefs_province_fid", provinceFid);
        getCommonPref().putString("prefs_province_name", provinceName);
    }

    /**
     * Replaces courseItems with six fresh unselected rows, one per study phase, in the order that
     * onSaveClick maps to tabs.
     */
    private List<SuperSpecialServiceBean> buildCourseItems() {
        courseItems = new ArrayList<>();

        SuperSpecialServiceBean bean1 = new SuperSpecialServiceBean();
        bean1.setStrDesc("未报名");

        courseItems.add(bean1);

        SuperSpecialServiceBean bean2 = new SuperSpecialServiceBean();
        bean2.setStrDesc("科目一");

        courseItems.add(bean2);

        SuperSpecialServiceBean bean3 = new SuperSpecialServiceBean();
        bean3.setStrDesc("科目二");

        courseItems.add(bean3);

        SuperSpecialServiceBean bean4 = new SuperSpecialServiceBean();
        bean4.setStrDesc("科目三");

        courseItems.add(bean4);

        SuperSpecialServiceBean bean5 = new SuperSpecialServiceBean();
        bean5.setStrDesc("科目四");

        courseItems.add(bean5);

        SuperSpecialServiceBean bean6 = new SuperSpecialServiceBean();
        bean6.setStrDesc( "已领证");

        courseItems.add(bean6);
        return courseItems;
    }


    /**
     * Resets every row to unselected before the grid click marks one row.
     */
    private void clearCourseSelection() {
        for (int i = 0; i < courseItems.size(); i++) {
            SuperSpecialServiceBean bean = courseItems.get(i);
            if (bean.isSelected()) {
                bean.setSelected(false);
            }
        }
    }
}
