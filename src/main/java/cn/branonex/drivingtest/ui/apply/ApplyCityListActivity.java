/*
 * Shows a city picker made of three parts: a pinned-section list of all cities grouped by letter
 * with a side index, a header holding the located city and a grid of hot cities, and a filter box
 * that brings up a search result list. onCreate binds views, reads the launch extras and wires the
 * three adapters. It then takes the location from cached prefs or, if none, from a fresh location
 * request, and loads the city list from a prefs cache before asking the network, falling back to
 * the bundled asset bmcity.txt on error. PinCityListAdapter.addSections fills both its own row
 * list and the shared allCities list that the filter searches. Every tap that picks a city goes
 * through selectCity, which saves and broadcasts only when the city differs from the app's current
 * one (or when a car-type launch carries no text), then finishes.
 */
package cn.branonex.drivingtest.ui.apply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.adapter.apply.CityAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.LocationPrefs2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.wrap.CityListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.CitySelector;
import cn.branonex.drivingtest.utils.FileUtils;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.widget.AutoHeightGridView;
import cn.branonex.drivingtest.widget.baojia.StickyListSideBar;
import cn.branonex.drivingtest.widget.text.AnimTextView;

import com.example.http.cache.JsonResult;
import com.amap.api.location.AMapLocation;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clwelfare.utils.GsonHolder;
import com.hb.views.PinnedSectionListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 做城市选择用
 */
public class ApplyCityListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AutoHeightGridView.OnItemClickListener {
    /**
     * These are intent extra keys; EXTRA_IS_SUBJECT14 and EXTRA_CITY_NAME are also put on the
     * city-changed broadcast.
     */
    public static final String EXTRA_IS_FROM_SET_CAR_TYPE = "isFromSetCarType";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_CITY_NAME = "cityName";
    public static final String EXTRA_IS_SUBJECT14 = "isSubject14";

    /**
     * This is a flat copy of every city currently in pinAdapter, appended by addSections and
     * emptied by clearData. The filter watcher searches only this list, so search results follow
     * whichever load ran last.
     */
    ArrayList<CityInfo> allCities = new ArrayList<CityInfo>();

    /**
     * 搜索结果
     */
    @Bind(R.id.apply_city_search_list)
    ListView mSearchListView;

    @Bind(R.id.apply_city_search_empty)
    View mSearchEmpty;

    /**
     * 所有城市列表
     */
    @Bind(R.id.apply_city_list)
    PinnedSectionListView mListView;

    /**
     * 右边索引
     */
    @Bind(R.id.apply_city_sidebar)
    StickyListSideBar mQuickSideBarView;

    // 箭头字母
    @Bind(R.id.atv_text)
    AnimTextView animTextView;

    /**
     * 列表Header
     */
    HeaderHolder headerHolder;

    /**
     * Feeds mListView with letter-title strings, each followed by that letter's CityInfo rows.
     */
    PinCityListAdapter pinAdapter;

    /**
     * 热门城市
     */
    CityAdapter hotCityAdapter;

    /**
     * 搜索适配器
     */
    CityListAdapter searchAdapter;

    /**
     * 在列表中搜索
     */
    @Bind(R.id.apply_city_filter)
    EditText mFilterName;

    /**
     * Set from the launch extra; when true, selectCity adds the subject-14 flag and city name to
     * the broadcast.
     */
    boolean isSubject14 = false;
    /**
     * initialText and fromSetCarType come only from startWithText. Together they make selectCity
     * treat an unchanged city as changed when fromSetCarType is true and initialText is empty.
     */
    private String initialText;
    private boolean fromSetCarType = false;

    /**
     * Each launcher slides the picker up from the bottom, and finish() plays the matching
     * slide-out.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ApplyCityListActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_nothing);
    }

    public static void startForSubject14(Activity activity, boolean isSubject14) {
        Intent intent = new Intent(activity, ApplyCityListActivity.class);
        intent.putExtra(EXTRA_IS_SUBJECT14, isSubject14);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_nothing);
    }

    /**
     * initialText only matters in selectCity, where an empty value forces the save and broadcast
     * even for the current city.
     */
    public static void startWithText(Activity activity, boolean fromSetCarType, String initialText) {
        Intent intent = new Intent(activity, ApplyCityListActivity.class);
        intent.putExtra(EXTRA_IS_FROM_SET_CAR_TYPE, fromSetCarType);
        intent.putExtra(EXTRA_TEXT, initialText);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_nothing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        // Binding must follow setContentView so the ids resolve; every @Bind field is null before
        // this line.
        ButterKnife.bind(this);

        // Extras are read before any listener is attached, because selectCity depends on them.
        fromSetCarType = getIntent().getBooleanExtra(EXTRA_IS_FROM_SET_CAR_TYPE, false);
        initialText = getIntent().getStringExtra(EXTRA_TEXT);
        isSubject14 = getIntent().getBooleanExtra(EXTRA_IS_SUBJECT14, false);
        // cityLocator must exist before useCachedLocation runs below, since that method hands it
        // the cached city name.
        cityLocator = new CitySelector(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        // 设置Title
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("选择城市");

        // The header is inflated against mListView without attaching, then added as a header row.
        // Header rows count toward list positions, which onItemClick subtracts.
        View header = getLayoutInflater().inflate(R.layout.layout_apply_city_list_header, mListView, false);
        headerHolder = new HeaderHolder(header);
        mListView.addHeaderView(header);

        // The search adapter starts empty; only the filter watcher fills it.
        searchAdapter = new CityListAdapter(this, null);
        mSearchListView.setAdapter(searchAdapter);
        // The activity handles item clicks for both lists and tells them apart in
        // onItemClick(AdapterView, ...).
        mSearchListView.setOnItemClickListener(this);
        mFilterName.addTextChangedListener(filterWatcher);

        pinAdapter = new PinCityListAdapter();
        mListView.setAdapter(pinAdapter);
        mListView.setShadowVisible(false);

        // pinAdapter is passed as the LetterPositioner, whose getPositionForSection maps a letter
        // to a list row.
        mQuickSideBarView.bindListView(mListView, pinAdapter);

        hotCityAdapter = new CityAdapter(this, null);
        // Hot-grid taps arrive in onItemClick(View, int), the AutoHeightGridView callback.
        hotCityAdapter.setOnItemClickListener(this);
        headerHolder.hotGrid.setAdapter(hotCityAdapter);
        mListView.setOnItemClickListener(this);

        // A fresh location request is started only when prefs lack a cached city code or name.
        if (!useCachedLocation()) {
            LocationManager.getInstance().addCallback(new LocationManager.LocationCallback() {
                @Override
                public void location(AMapLocation location) {
                    if (cityLocator != null) {
                        cityLocator.setAutoLocate(true);
                        // A null fix still turns on auto-locate but leaves the city name
                        // unchanged.
                        if (location != null) {
                            cityLocator.setCityName(location.getCity());
                        }
                    }
                    // useCachedLocation is called again so that, if prefs now hold both values,
                    // locatedCity and the header label are set from them; its result is ignored.
                    useCachedLocation();

                    // onLocationReady is called only once cityLocator reports it is loaded, and
                    // loadCities below starts that load.
                    if (cityLocator != null && cityLocator.isLoaded()) {
                        cityLocator.onLocationReady();
                    }
                }

                @Override
                public void fail() {
                    // A failure only updates the label. onLocationClick then ignores taps, because
                    // the label contains the failure text.
                    if (headerHolder != null && headerHolder.location != null) {
                        headerHolder.location.setText("定位失败");
                    }
                }
            });
            LocationManager.getInstance().startLocation();
        }

        // Both loads start after the adapters exist, since loadCityList writes into pinAdapter and
        // hotCityAdapter at once when a cache is present.
        cityLocator.loadCities();
        loadCityList();
    }

    /**
     * 使用缓存的位置信息
     */
    boolean useCachedLocation() {
        LocationPrefs2 locationPrefs = PrefsProvider.getLocationPrefs();
        String cityCode = locationPrefs.getCityCode();
        String cityName = locationPrefs.getCity();
        // Both values must be non-null; otherwise this returns false and nothing changes.
        // locatedCity gets no city or province id here, and updateLocatedCityIds fills those in
        // later.
        if (cityCode != null && cityName != null) {
            locatedCity = new CityInfo(null, cityName, cityCode);
            // The label shows the in-progress text even with a cached city, so onLocationClick
            // ignores taps until showLocation writes a name.
            headerHolder.location.setText("定位中..");
            if (cityLocator != null) {
                cityLocator.setAutoLocate(true);
                cityLocator.setCityName(cityName);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds ids to the located city once they are known; it does nothing when no city has been
     * located.
     */
    public void updateLocatedCityIds(String cityId, String provinceId) {
        if (locatedCity != null) {
            locatedCity.setCityId(cityId);
            locatedCity.setProvince_id(provinceId);
        }
    }

    /**
     * Writes the located name into the header, or the failure text when the name is null or empty.
     * It returns early if the header or its label is not there.
     */
    public void showLocation(String cityName) {
        if (headerHolder == null) {
            return;
        }
        if (headerHolder.location == null) {
            return;
        }
        if (!TextUtils.isEmpty(cityName)) {
            headerHolder.location.setText(cityName);
        } else {
            headerHolder.location.setText("定位失败");
        }
    }

    /**
     * 加载并显示城市列表
     */
    void loadCityList() {
        // 有缓存直接加载
        String json = PrefsProvider.getAppPrefs().getCityListCache();
        // The cached JSON is parsed and shown at once, so the list is filled before the network
        // answers.
        if (!TextUtils.isEmpty(json)) {
            CityListResponse response = GsonHolder.getGson().fromJson(json, CityListResponse.class);
            if (response != null && response.getData() != null) {
                // clearData also empties allCities, so the search set is replaced together with
                // the list rows.
                pinAdapter.clearData();

                pinAdapter.addSections(response.getData().getList());
                pinAdapter.notifyDataSetChanged();
                hotCityAdapter.clearCities();
                hotCityAdapter.addCities(response.getData().getHot());
                hotCityAdapter.refreshGrid();
            }
        }

        // 刷新城市列表
        ApiRequests.addToRequestQueue(ApiRequests.cityList(CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(DateUtils.DAY_IN_MILLIS), new ResponseListener<CityListResponse>() {
            @Override
            public void onResponse(CityListResponse response) {
                // 写本地缓存
                if (response != null) {
                    String j = GsonHolder.getGson().toJson(response);
                    PrefsProvider.getAppPrefs().setCityListCache(j);
                }

                // A response with null data is still cached above but leaves the current list
                // untouched.
                if (response != null && response.getData() != null) {
                    pinAdapter.clearData();

                    pinAdapter.addSections(response.getData().getList());
                    pinAdapter.notifyDataSetChanged();
                    hotCityAdapter.clearCities();
                    hotCityAdapter.addCities(response.getData().getHot());
                    hotCityAdapter.refreshGrid();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error the list is rebuilt from the bundled asset bmcity.txt, replacing
                // whatever the prefs cache showed.
                super.onErrorResponse(volleyError);
                try {
                    final JsonResult<CityListResponse> obj = FileUtils.readJson(getResources().getAssets().open("bmcity.txt"), CityListResponse.class);
                    // readJson wraps the parsed CityListResponse in a JsonResult, hence the extra
                    // getData level.
                    if (obj != null && obj.getData() != null && obj.getData().getData() != null) {

                        pinAdapter.clearData();

                        pinAdapter.addSections(obj.getData().getData().getList());
                        pinAdapter.notifyDataSetChanged();
                        hotCityAdapter.clearCities();
                        hotCityAdapter.addCities(obj.getData().getData().getHot());
                        hotCityAdapter.refreshGrid();
                    }
                } catch (IOException e) {
                    // An unreadable asset is only logged; the list keeps what it showed before.
                    e.printStackTrace();
                }
            }
        }), getReqPrefix() + "get city");
    }

    @Override
    protected void onDestroy() {
        // cityLocator is reset before super.onDestroy, and the views are unbound last, after which
        // every @Bind field of the activity is null.
        if (cityLocator != null) {
            cityLocator.reset();
        }
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void finish() {
        // This plays the slide-down exit that mirrors the start methods; every selectCity call
        // that gets a non-null city ends here.
        super.finish();
        overridePendingTransition(R.anim.activity_nothing, R.anim.slide_out_from_bottom);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is checked against hotCityAdapter's count and used as is, with no header
        // offset.
        if (position >= 0 && position < hotCityAdapter.getCount()) {
            Object item = hotCityAdapter.getCity(position);
            // Only hot-grid picks set the manualchangecity flag and send the 660_bm_city event;
            // list and search picks go straight to selectCity.
            if (item instanceof CityInfo) {
                // 统计手动切换热门城市
                getCommonPref().putBoolean("manualchangecity", true);
                selectCity(((CityInfo) item));
                Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_city", ((CityInfo) item).getCityName());
            }
        }
    }

    void selectCity(CityInfo city) {
        // A null city does nothing, so a tap before any city is located neither saves nor closes
        // the picker.
        if (city != null) {
            // oldCity is read for logging, so the application must already hold a city.
            CityInfo oldCity = CustomApplication.getInstance().getCityInfo();
            LogUtils2.log("Current: " + oldCity.getCityId() + "," + oldCity.getCityName() + "," + oldCity.getCityCode());
            LogUtils2.log("New: " + city.getCityId() + "," + city.getCityName() + "," + city.getCityCode());
            // Equality goes through CityInfo.equals.
            boolean cityChanged = !city.equals(oldCity);
            if (!cityChanged) {
                // For example, if the picker was opened from car-type setup with empty initialText
                // and the user taps the current city, cityChanged becomes true, so the save and
                // broadcast still happen. With any initialText, or from another launcher, the same
                // tap just closes the picker.
                if (fromSetCarType) {
                    if (TextUtils.isEmpty(initialText)) {
                        cityChanged = true;
                    }
                }
            }
            // 发送本地广播
            if (cityChanged) {
                // The city is saved through cityLocator, set on the application and marked changed
                // and cache-invalid in prefs before the broadcast is sent, so that state is in
                // place when receivers run.
                if (cityLocator != null) {
                    cityLocator.saveCityInfo(city);
                }
                Intent broadcast = new Intent("cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED");
                // Subject-14 extras are added only for that launch; otherwise the broadcast
                // carries just the action.
                if (isSubject14) {
                    broadcast.putExtra(EXTRA_IS_SUBJECT14, isSubject14);
                    broadcast.putExtra(EXTRA_CITY_NAME, city.getCityName());
                }
                CustomApplication.getInstance().setCityInfo(city, true);
                PrefsProvider.getAppPrefs().setCityChanged(true);
                PrefsProvider.getAppPrefs().setCityCacheInvalid(true);
                broadcastManager.sendBroadcast(broadcast);
            }
            // finish runs whether or not the city changed.
            finish();
        }
    }

    /**
     * Handles both the full list and the search list. Positions include header rows, so the header
     * count is subtracted first. For example, with one header a tap at i = 1 is pinAdapter item 0,
     * which is a letter string, so it is ignored.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView == mListView) {
            int index = i - mListView.getHeaderViewsCount();
            if (index >= 0 && index < pinAdapter.getCount()) {
                Object item = pinAdapter.getItem(index);
                if (item instanceof CityInfo) {
                    selectCity(((CityInfo) item));
                }
            }
        } else if (adapterView == mSearchListView) {
            int index = i - mSearchListView.getHeaderViewsCount();
            if (index >= 0 && index < searchAdapter.getCount()) {
                Object item = searchAdapter.getItem(index);
                if (item instanceof CityInfo) {
                    selectCity(((CityInfo) item));
                }
            }
        }
    }

    /**
     * Plain list of matching cities for the search view; the filter watcher replaces its contents
     * through setContents.
     */
    class CityListAdapter extends BaseListAdapter<CityInfo> {
        public CityListAdapter(Context context) {
            super(context);
        }

        public CityListAdapter(Context context, List<CityInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Rows are recycled: a row is inflated and its holder stored as the tag only when
            // convertView is null, and reused rows get their holder back from the tag.
            if (convertView == null) {
                convertView = ApplyCityListActivity.this.getLayoutInflater().inflate(R.layout.layout_apply_city_list_city_item, null);
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.item.setText(getItem(i).getCityName());
            return convertView;
        }

        class ItemHolder {
            @Bind(R.id.apply_city_list_item)
            TextView item;

            public ItemHolder(View rootView) {
                ButterKnife.bind(this, rootView);
            }
        }
    }

    /**
     * 分组适配器
     */
    class PinCityListAdapter extends BaseAdapter implements StickyListSideBar.LetterPositioner, PinnedSectionListView.PinnedSectionListAdapter {
        /**
         * A CityInfo in items is TYPE_CITY and anything else (the key strings) is TYPE_GROUP;
         * group rows are the ones the list pins.
         */
        static final int TYPE_CITY = 0;
        static final int TYPE_GROUP = 1;

        /**
         * Mixed row list. Each non-empty group adds its key string followed by its cities, so keys
         * {"B", "A"} give A, A's cities, B, B's cities.
         */
        List<Object> items = new ArrayList<Object>();

        /**
         * 从Map类型的城市列表中添加数据，默认按key排序
         */
        public void addSections(HashMap<String, ArrayList<CityInfo>> cities) {
            // Keys are sorted by String order, and groups whose list is null or empty add neither
            // title nor cities. Data is appended, so callers run clearData first.
            Set<String> keys = cities.keySet();
            List<String> list = new ArrayList<String>(keys);
            Collections.sort(list);
            for (int i = 0; i < list.size(); i++) {
                String k = list.get(i);
                ArrayList<CityInfo> v = cities.get(k);
                if (v != null && v.size() > 0) {
                    items.add(k);
                    items.addAll(v);

                    // The same cities also go into the activity's allCities, so the filter can
                    // search them.
                    allCities.addAll(v);
                }
            }
        }

        /**
         * Clears both lists together, so allCities never keeps cities from an earlier load.
         */
        public void clearData() {
            if (items != null) {
                items.clear();
            }

            if (allCities != null) {
                allCities.clear();
            }
        }

        /**
         * Two view types let the list recycle title and city rows separately, which is what makes
         * the tag casts in getView hold.
         */
        public int getViewTypeCount() {
            return 2;
        }

        public int getItemViewType(int position) {
            return getItem(position) instanceof CityInfo ? TYPE_CITY : TYPE_GROUP;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == TYPE_GROUP;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are just positions, so they are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            if (getItemViewType(i) == TYPE_GROUP) {
                GroupHolder holder;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.layout_apply_city_list_group_item, null);
                    holder = new GroupHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupHolder) convertView.getTag();
                }
                // Group items are the key strings, so toString gives the title.
                holder.title.setText(getItem(i).toString());
            } else {
                ItemHolder holder;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.layout_apply_city_list_city_item, null);
                    holder = new ItemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }
                holder.item.setText(((CityInfo) getItem(i)).getCityName());
            }
            return convertView;
        }

        /**
         * Scans items for a title string equal to the letter, ignoring case, shows the letter in
         * animTextView, and returns the row index plus the header count so it matches mListView
         * positions. For example, with one header and items [A, city, city, B, ...], 'b' returns 1
         * + 3 = 4. It returns -1 when no group has that letter, and animTextView is then left
         * unchanged.
         */
        @Override
        public int getPositionForSection(char letter) {
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof String) {
                    String itemTitle = (String) item;
                    if (("" + letter).equalsIgnoreCase(itemTitle)) {
                        animTextView.setMyText("" + letter);
                        return mListView.getHeaderViewsCount() + i;
                    }
                }
            }
            return -1;
        }

        class GroupHolder {
            @Bind(R.id.apply_city_list_group_item)
            TextView title;

            public GroupHolder(View rootView) {
                ButterKnife.bind(this, rootView);
            }
        }

        class ItemHolder {
            @Bind(R.id.apply_city_list_item)
            TextView item;

            public ItemHolder(View rootView) {
                ButterKnife.bind(this, rootView);
            }
        }
    }

    /**
     * 城市列表头
     */
    class HeaderHolder {
        @Bind(R.id.apply_city_location)
        TextView location;

        @Bind(R.id.apply_city_hot)
        AutoHeightGridView hotGrid;

        /**
         * Binding happens in the constructor, so location and hotGrid are ready as soon as
         * onCreate builds the holder.
         */
        public HeaderHolder(View root) {
            ButterKnife.bind(this, root);
        }

        @OnClick(R.id.apply_city_location_container)
        public void onLocationClick() {
            // If the header or its label is missing, locatedCity is chosen without checking the
            // label.
            if (headerHolder == null || headerHolder.location == null) {
                selectCity(locatedCity);
                return;
            }
            // Taps are ignored while the label shows the in-progress or failure text. Otherwise
            // locatedCity is chosen, and a null locatedCity makes selectCity do nothing.
            if (!TextUtils.isEmpty(headerHolder.location.getText().toString())
                    && (headerHolder.location.getText().toString().contains("定位中")
                    || headerHolder.location.getText().toString().contains("定位失败"))) {
                return;
            }
            selectCity(locatedCity);
        }
    }

    /**
     * 在列表中查
     */
    TextWatcher filterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Each change rescans all of allCities. A city matches when its name contains the
            // lowercased text, its lowercased pinyin contains it, or its short pinyin contains it
            // as stored. For example, typing "BJ" searches for "bj", which matches a short pinyin
            // stored as "bj" but not one stored as "BJ".
            if (!TextUtils.isEmpty(charSequence)) {
                ArrayList<CityInfo> filtedList = new ArrayList<CityInfo>();

                String filter = charSequence.toString().toLowerCase();
                for (int o = 0; o < allCities.size(); o++) {
                    CityInfo city = allCities.get(o);
                    boolean qualified = false;
                    if (city != null) {
                        if (city.getCityName() != null && city.getCityName().contains(filter)) {
                            qualified = true;
                        }
                        if (!qualified) {
                            if (city.getPinyin() != null && city.getPinyin().toLowerCase().contains(filter)) {
                                qualified = true;
                            }
                        }
                        if (!qualified) {
                            if (city.getPinyinShort() != null && city.getPinyinShort().contains(filter)) {
                                qualified = true;
                            }
                        }
                        if (qualified) {
                            filtedList.add(city);
                        }
                    }
                }
                // setContents replaces the search adapter's data. The search list is shown while
                // text is present, and the empty view appears only when nothing matched.
                searchAdapter.setContents(filtedList);
                searchAdapter.notifyDataSetChanged();

                mSearchListView.setVisibility(View.VISIBLE);
                mSearchEmpty.setVisibility(filtedList.size() > 0 ? View.GONE : View.VISIBLE);
            } else {
                // Clearing the text hides both search views.
                mSearchListView.setVisibility(View.GONE);
                mSearchEmpty.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Created in onCreate and reset in onDestroy; it receives the located city name and saves the
     * chosen city.
     */
    CitySelector cityLocator;

    /**
     * A local broadcast reaches only receivers registered in this app's process.
     */
    LocalBroadcastManager broadcastManager;
    /**
     * This is the city behind the header label. useCachedLocation sets it from prefs,
     * updateLocatedCityIds adds its ids and onLocationClick picks it; it stays null until prefs
     * hold both a code and a name.
     */
    CityInfo locatedCity;
}
