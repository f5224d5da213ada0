/*
 * Lets the user search driving schools in the current city, optionally measured from a training
 * site. On start it loads the city's full school list, which backs the sorted and recommended
 * fallback views, and the hot keywords, and it shows a tool panel of hot words and up to five
 * saved search records. A search can start from the keyboard, the toolbar title, a record or a hot
 * word. It maps a hot keyword to its target, or opens a URL when the keyword or the server gives
 * one, and otherwise requests the first page of matching ids and schools. loadMoreSchools then
 * fetches later pages by id. The edit box, searchWord, the keyword fields and pageIndex are shared
 * by these paths, and an empty box returns the screen to the tool panel.
 */
package cn.branonex.drivingtest.ui.school;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.KeyWordAdapter;
import cn.branonex.drivingtest.adapter.apply.SchoolListAdapter;
import cn.branonex.drivingtest.adapter.apply.SingleSchoolListAdapter;
import cn.branonex.drivingtest.adapter.apply.TextImageAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CertTye;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.District;
import cn.branonex.drivingtest.model.apply.KeyWord;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.apply.SearchSchool;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.wrap.SchoolListResponse;
import cn.branonex.drivingtest.model.wrap.SearchSchoolResponse;
import cn.branonex.drivingtest.prefs.LocationPrefs2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.widget.AutoHeightGridView;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.listview.CustomMeasureHeightListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolActivity extends BaseActivity implements
		FixedSwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener,
		ISimpleDialogListener {

	/**
	 * Schools per page. With page index n, loadMoreSchools takes ids from n*10 up to (n+1)*10.
	 */
	public static final int PAGE_SIZE = 10;
	/**
	 * Request code of the clear-records dialog; onPositiveButtonClicked checks it before clearing.
	 */
	public static final int CLEAR_REQUEST_CODE = 1122;
	private static final String POI_ITEM_EXTRA = "poi_item";

	/**
	 * Term sent to the server. Typing, record taps, hot-word taps and the default keyword set it,
	 * and search() may replace it with a keyword's target.
	 */
	String searchWord;

	District district;
	CertTye certType;

	SingleSchoolListAdapter schoolAdapter;
	KeyWordAdapter hotWordAdapter;
	TextImageAdapter recordAdapter;
	@Bind(R.id.activity_search_school_list_view)
	LoadMoreListView listView;

	@Bind(R.id.tips_view)
	LoadingDataTipsView tipsView;

	@Bind(R.id.toolbar_edit)
	EditText toolbarEdit;
	@Bind(R.id.toolbar_clear)
	View toolbarClear;

	@Bind(R.id.activity_search_school_tool)
	View toolView;
	@Bind(R.id.activity_search_school_tool_hot)
	View toolHotView;
	@Bind(R.id.activity_search_school_tool_hot_grid_view)
	AutoHeightGridView toolGridView;
	@Bind(R.id.activity_search_school_tool_record)
	View recordView;
	@Bind(R.id.activity_search_school_tool_record_list_view)
	CustomMeasureHeightListView recordListView;

	@Bind(R.id.swipe_refresh_layout)
	FixedSwipeRefreshLayout swipeRefreshLayout;
	HeaderView headerView;

	/**
	 * Every matching id from the last searchSchool response; loadMoreSchools pages through this
	 * list.
	 */
	List<String> schoolIds;
	List<String> records = new ArrayList<>();

	/**
	 * Hot keyword matched by the last search(), or null for a freely typed term. Its word goes
	 * into the recommend header and the saved record in place of the target.
	 */
	KeyWord selectedKeyWord;
	/**
	 * Last hot keyword from the server. It is removed from the grid and used as the edit box hint
	 * and as the starting search term.
	 */
	KeyWord defaultKeyWord;

	/**
	 * Full city list from loadSchools, stored already sorted with type 1; showSchoolList sorts or
	 * filters it.
	 */
	ArrayList<School> schools;

	/**
	 * Pages already shown. searchSchool resets it to 1 because its response holds the first page.
	 */
	int pageIndex = 1;
	final int maxRecordCount = 5;
	/**
	 * The default keyword is taken only when at least this many hot words arrive.
	 */
	int hotWordCount = 9;

	/**
	 * Training site from the intent, or one built from the saved location in initViews.
	 */
	PoiItem poiItem;


	/**
	 * @param poiItem
	 *            训练场信息
	 */
	public static void launch(Context context, PoiItem poiItem) {
		if (context != null) {
			Intent i = new Intent(context, SearchSchoolActivity.class);
			i.putExtra(POI_ITEM_EXTRA, poiItem);
			context.startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_school);
		ButterKnife.bind(this);
		setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitleEnable(true);
		mToolbarTitle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				submitSearch();
			}
		});

		// Read before initViews, which falls back to the saved location when this extra is absent.
		poiItem = getIntent().getParcelableExtra(POI_ITEM_EXTRA);

		initViews();

	}

	/**
	 * Fetches the city's full school list for the fallback views. The site's coordinates are sent
	 * twice: as read, and after LocationManager.convertCoord with CoordType.COMMON. Without a site
	 * all four values are 0. The edit box stays disabled until a successful response, so a search
	 * cannot start before the list the fallback views sort has arrived.
	 */
	private void loadSchools() {
		final CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
		PoiItem poiItem = schoolAdapter.getTrainingSite();
		double selectedLat = 0, selectedLon = 0;
		double convertedLat = 0, convertedLon = 0;
		if (poiItem != null && poiItem.getLatLonPoint() != null) {
			selectedLat = poiItem.getLatLonPoint().getLatitude();
			selectedLon = poiItem.getLatLonPoint().getLongitude();
			LatLng llpoint = new LatLng(selectedLat, selectedLon);
			llpoint = LocationManager.getInstance()
					.convertCoord(llpoint, CoordinateConverter.CoordType.COMMON);
			convertedLat = llpoint.latitude;
			convertedLon = llpoint.longitude;
		}
		toolbarEdit.setEnabled(false);
		// An unset district is sent as "0" and an unset cert type as 0.
		ApiRequests.addToRequestQueue(ApiRequests.schoolList(
				cityInfo.getCityId(),
				district == null ? "0" : district.getId(),
				certType == null ? 0 : certType.getCerType(), "0",
				selectedLat, selectedLon,
				convertedLat, convertedLon,
				CachePolicy.NETWORK_ELSE_CACHE,
				new ResponseListener<SchoolListResponse>() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						tipsView.showNetworkError();
						// On failure the box stays disabled, so searching is blocked until a later
						// loadSchools succeeds, for example after a site-change broadcast.
						toolbarEdit.setEnabled(false);
					}

					@Override
					public void onResponse(SchoolListResponse response) {
						if (response != null && response.getData() != null) {
							schools = SchoolListAdapter.sortSchools(response.getData(), 1);
							tipsView.hideAll();
							toolView.setVisibility(View.VISIBLE);
							toolbarEdit.setEnabled(true);
						}
					}
				}), getReqPrefix() + "get school list");
	}

	/**
	 * Requests the first page for searchWord. Coordinates become strings by concatenation, so a
	 * missing site sends "0.0". The response is handled in one of four ways. A non-empty url opens
	 * that page, clears the box and returns to the tool panel. An empty id list or school list
	 * falls back to handleQuickFilter over the city list. Otherwise the first page is shown and
	 * paging stays on. A failure or empty response shows the city list sorted with type 1 under
	 * the recommend header.
	 */
	private void searchSchool() {
		final CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
		PoiItem poiItem = schoolAdapter.getTrainingSite();
		double lat = 0, lon = 0;
		if (poiItem != null && poiItem.getLatLonPoint() != null) {
			lat = poiItem.getLatLonPoint().getLatitude();
			lon = poiItem.getLatLonPoint().getLongitude();
		}
		this.pageIndex = 1;
		headerView.textView.setText(R.string.refreshListview_header_hint_loading);
		ApiRequests.addToRequestQueue(ApiRequests.searchSchool(
				searchWord,
				lat + "",
				lon + "",
				cityInfo.getCityId(),
				null,
				PAGE_SIZE + "",
				CachePolicy.NETWORK_ELSE_CACHE,
				new ResponseListener<SearchSchoolResponse>() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						swipeRefreshLayout.setRefreshing(false);
						showSchoolList(1, true);
					}

					@Override
					public void onResponse(SearchSchoolResponse response) {
						schoolAdapter.setSearchKey(searchWord);
						boolean hasMore = true;
						if (response != null && response.getData() != null) {
							SearchSchool data = response.getData();
							if (!TextUtils.isEmpty(data.getUrl())) {
								WebActivity.openUrl(SearchSchoolActivity.this, data.getUrl());
								toolbarEdit.setText(null);
								showToolPanel();
								hasMore = false;
							} else {
								// A response counts as a hit only when both the id list and the
								// school list are non-empty.
								if (data.getList() == null || data.getList().isEmpty() || data.getSchoolList() == null || data.getSchoolList().isEmpty()) {
									handleQuickFilter();
									hasMore = false;
								} else {
									headerView.textView.
											setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_but_search_blue, 0, 0, 0);
									headerView.textView.setText(getString(R.string.search_find, cityInfo.getCityName()));

									schoolIds = data.getList();
									schoolAdapter.setContents(data.getSchoolList());
									// Example: 25 ids with 10 schools returned keeps hasMore true,
									// while 8 ids with 8 schools turns it off.
									if (schoolAdapter.getCount() >= data.getList().size()) {
										hasMore = false;
									}
								}
							}
							schoolAdapter.notifyDataSetChanged();
						} else {
							showSchoolList(1, true);
							hasMore = false;
						}
						listView.setHasMore(hasMore);
						swipeRefreshLayout.setRefreshing(false);
					}
				}), getReqPrefix() + "search school list");
	}

	/**
	 * Shows the city list from loadSchools in place of search results. Type 0 uses
	 * recommendSchools and any other value uses sortSchools with that type. isRecomment selects
	 * the header. When false it names the city, or "当前" when there is no city info. When true it
	 * shows the search_recommend text with the matched keyword's word, falling back to searchWord,
	 * because searchWord may by then hold the keyword's target.
	 */
	private void showSchoolList(int sortType, boolean isRecomment) {

		ArrayList<School> schools = sortType == 0 ? SchoolListAdapter.recommendSchools(this.schools) : SchoolListAdapter.sortSchools(this.schools, sortType);

		schoolAdapter.setContents(schools);
		schoolAdapter.notifyDataSetChanged();
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		toolView.setVisibility(View.GONE);
		if (!isRecomment) {
			CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
			headerView.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_but_search_blue, 0, 0, 0);
			headerView.textView.setText(getString(R.string.search_find, cityInfo == null ? "当前" : cityInfo.getCityName()));
		} else {
			String word = selectedKeyWord != null ? selectedKeyWord.getWord() : searchWord;
			headerView.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_but_prompt, 0, 0, 0);
			headerView.textView.setText(getString(R.string.search_recommend, word));
		}
	}

	/**
	 * Hides the hot panel on failure or an empty list. Otherwise pickDefaultKeyWord may first
	 * strip the last word before the rest fill the grid.
	 */
	private void loadHotWords() {
		ApiRequests.addToRequestQueue(
				ApiRequests.hotWords(
						CachePolicy.NETWORK_ELSE_CACHE,
						new ResponseListener<DataResponse<KeyWord>>() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								toolHotView.setVisibility(View.GONE);
							}

							@Override
							public void onResponse(DataResponse<KeyWord> response) {
								if (response == null || response.getData() == null || response.getData().isEmpty()) {
									toolHotView.setVisibility(View.GONE);
								} else {
									toolHotView.setVisibility(View.VISIBLE);
									List<KeyWord> keyWords = response.getData();
									pickDefaultKeyWord(keyWords);
									hotWordAdapter.replaceKeyWords(keyWords);
									hotWordAdapter.refreshGrid();
									toolGridView.setVisibility(View.VISIBLE);
								}
							}
						}),
				getReqPrefix() + "request Hot Word "
		);
	}

	/**
	 * Takes a default only when at least hotWordCount (9) words arrive. The last word is removed
	 * from the list itself, so it is not shown in the grid. Its word becomes the hint and the
	 * search term, and the clear button restores it. Example: 10 words leave 9 shown and 1
	 * default, while 8 words are all shown with no default.
	 */
	private void pickDefaultKeyWord(List<KeyWord> keyWords) {
		if (keyWords == null || keyWords.isEmpty() || keyWords.size() < hotWordCount) {
			return;
		}

		defaultKeyWord = keyWords.remove(keyWords.size() - 1);

		if (defaultKeyWord != null) {
			searchWord = defaultKeyWord.getWord();
			toolbarEdit.setHint(defaultKeyWord.getWord());
		}
	}

	/**
	 * Fetches the next PAGE_SIZE ids from schoolIds as a comma-joined key list. Example: with 25
	 * ids, pageIndex 1 fetches ids 10 to 19 and pageIndex 2 fetches ids 20 to 24. After that,
	 * startIndex 30 is not below 25, so paging ends.
	 */
	private void loadMoreSchools() {
		final CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
		PoiItem poiItem = schoolAdapter.getTrainingSite();
		double lat = 0, lon = 0;
		if (poiItem != null && poiItem.getLatLonPoint() != null) {
			lat = poiItem.getLatLonPoint().getLatitude();
			lon = poiItem.getLatLonPoint().getLongitude();
		}
		int startIndex = pageIndex * PAGE_SIZE;
		if (schoolIds != null && !schoolIds.isEmpty() && startIndex < schoolIds.size()) {
			List<String> subList = new ArrayList<>();
			subList.addAll(schoolIds);
			subList = subList.
					subList(startIndex, Math.min((pageIndex + 1) * PAGE_SIZE, schoolIds.size()));
			// Joins the ids with commas and no leading comma, so ["a","b"] becomes "a,b".
			String keys = "";
			for (String id : subList) {
				if (TextUtils.isEmpty(keys)) {
					keys += id;
				} else {
					keys += "," + id;
				}
			}

			ApiRequests.addToRequestQueue(ApiRequests.searchSchools(lat + "", lon + "", cityInfo.getCityId(), keys, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<SearchSchoolResponse>() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					listView.onLoadMoreComplete();
				}

				@Override
				public void onResponse(SearchSchoolResponse response) {
					// pageIndex advances only on a usable response, so after a failure the next
					// load-more asks for the same page again.
					listView.onLoadMoreComplete();
					boolean hasMore = false;
					if (response != null && response.getData() != null) {
						SearchSchool data = response.getData();
						schoolAdapter.addAll(data.getSchoolList());
						schoolAdapter.notifyDataSetChanged();
						// More remain while fewer schools are shown than there are ids.
						if (schoolAdapter.getCount() < schoolIds.size()) {
							hasMore = true;
						}
						pageIndex++;
					}

					listView.setHasMore(hasMore);
				}
			}), getReqPrefix() + "search schools list");
		} else {
			listView.setHasMore(false);
		}
	}

	private void initViews() {
		swipeRefreshLayout.setColorSchemeResources(R.color.accent);

		// Builds a site from the saved location only when the coordinates are non-zero and a saved
		// POI name exists, or failing that a saved address.
		if (poiItem == null) {
			LocationPrefs2 locationPrefs = PrefsProvider.getLocationPrefs();
			LatLng llpoint = locationPrefs.getLatLng();
			LatLonPoint latLonPoint = new LatLonPoint(llpoint.latitude, llpoint.longitude);
			String addressStr = locationPrefs.getString("location_poi_name", null);
			if (addressStr == null) {
				addressStr = locationPrefs.getString("pre_location_address", null);
			}
			if (llpoint != null && llpoint.latitude != 0 && llpoint.longitude != 0 && addressStr != null) {
				poiItem = new PoiItem("0", latLonPoint, addressStr, addressStr);
			}
		}

		// The header is added before setAdapter, which older ListView versions require.
		View headerViewLayout = getLayoutInflater().inflate(R.layout.layout_single_text, listView, false);
		headerView = new HeaderView(headerViewLayout);
		schoolAdapter = new SingleSchoolListAdapter(this);
		schoolAdapter.setTrainingSite(poiItem);
		listView.addHeaderView(headerViewLayout);
		listView.setAdapter(schoolAdapter);

		// Clearing the box restores the default keyword as the term; the text watcher then shows
		// the tool panel.
		toolbarClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbarEdit.setText("");
				if (defaultKeyWord != null) {
					searchWord = defaultKeyWord.getWord();
				}
			}
		});
		toolbarEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty trimmed text hides the clear button and returns to the tool panel but
				// keeps the previous searchWord; non-empty text becomes the term.
				if (s != null) {
					String keyword = s.toString().trim();
					toolbarClear.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
					if (TextUtils.isEmpty(keyword)) {
						showToolPanel();
					} else {
						searchWord = s.toString().trim();
					}
				}
			}
		});
		toolbarEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the IME search action is consumed; other actions fall through to default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					submitSearch();
					handled = true;
				}
				return handled;
			}
		});

		// Saved records are copied into records, the list that saveRecord and clearRecords edit.
		List<String> recordStr = getCommonPref().getSearchRecords();
		if (recordStr != null) {
			records.addAll(recordStr);
		}
		// This footer is the clear-history entry; RecordBottomView wires its click.
		View bottomView = getLayoutInflater().inflate(R.layout.lay_singe_text, recordListView, false);
		new RecordBottomView(bottomView);
		recordListView.addFooterView(bottomView);
		recordAdapter = new TextImageAdapter(this);
		recordAdapter.setContents(records);
		recordListView.setAdapter(recordAdapter);
		// Shows the record section only when saved records exist.
		if (records != null && !records.isEmpty()) {
			recordView.setVisibility(View.VISIBLE);
		}
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (records == null || records.isEmpty()) {
					return;
				}
				String item = records.get(position);
				if (item != null) {
					toolbarEdit.setText(item);
					toolbarEdit.setSelection(item.length());
					searchWord = item;
					search();
				}
			}
		});


		hotWordAdapter = new KeyWordAdapter(this);
		toolGridView.setAdapter(hotWordAdapter);
		// URL keywords open their page. RECOMMEND keywords search by their word and other types by
		// their target, while the box shows the word. Types are compared by enum ordinal.
		hotWordAdapter.setOnItemClickListener(new AutoHeightGridView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				KeyWord keyWord = hotWordAdapter.getKeyWord(position);
				if (keyWord != null) {
					if (keyWord.getType() == KeyWord.KeyWordType.URL.ordinal()) {
						WebActivity.openUrl(SearchSchoolActivity.this, keyWord.getTarget());
					} else {
						if (keyWord.getType() == KeyWord.KeyWordType.RECOMMEND.ordinal()) {
							searchWord = keyWord.getWord();
						} else {
							searchWord = keyWord.getTarget();
						}
						String keyWordText = keyWord.getWord();
						toolbarEdit.setText(keyWordText);
						toolbarEdit.setSelection(keyWordText.length());
						search();
					}
				}
			}
		});
		// The grid shows at most 9 words, the same count at which pickDefaultKeyWord takes a
		// default.
		hotWordAdapter.setMaxCount(9);

		swipeRefreshLayout.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		// Both requests are sent together, and their responses may arrive in either order.
		loadSchools();
		loadHotWords();
	}

	/**
	 * Moves a repeated record to the front or inserts a new one there, keeps at most
	 * maxRecordCount (5) by dropping the oldest, then saves the list. Example: adding c to
	 * [a,b,c,d,e] gives [c,a,b,d,e], and adding f then gives [f,c,a,b,d].
	 */
	private void saveRecord(String record) {
		if (!TextUtils.isEmpty(record)) {
			String equalStr = null;
			for (String s : records) {
				if (s.equals(record)) {
					equalStr = s;
				}
			}
			if (equalStr != null) {
				records.remove(equalStr);
			}
			records.add(0, record);
			if (records.size() > maxRecordCount) {
				records.remove(records.size() - 1);
			}
			recordAdapter.setContents(records);
			recordAdapter.notifyDataSetChanged();
			getCommonPref().saveSearchRecords(records);
		}
	}

	/**
	 * Does nothing for an empty term. A term equal to a hot keyword's word, or to the default
	 * keyword's word, either opens that keyword's URL and stops, or is replaced by its target,
	 * which is what the server receives.
	 */
	void search() {
		if (!TextUtils.isEmpty(searchWord)) {
			selectedKeyWord = null;
			for (KeyWord keyWord : hotWordAdapter.getKeyWords()) {
				if (searchWord.equals(keyWord.getWord())) {
					if (keyWord.getType() == KeyWord.KeyWordType.URL.ordinal()) {
						WebActivity.openUrl(this, keyWord.getTarget());
						return;
					} else {
						searchWord = keyWord.getTarget();
						selectedKeyWord = keyWord;
					}
				}
			}
			if (defaultKeyWord != null) {
				if (searchWord.equals(defaultKeyWord.getWord())) {
					if (defaultKeyWord.getType() == KeyWord.KeyWordType.URL.ordinal()) {
						WebActivity.openUrl(this, defaultKeyWord.getTarget());
						return;
					} else {
						searchWord = defaultKeyWord.getTarget();
						selectedKeyWord = defaultKeyWord;
					}
				}
			}
			swipeRefreshLayout.setRefreshing(true);
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			// Switches from the tool panel to the result list before the request is sent.
			toolView.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(true);
			searchSchool();
			// Saves the keyword's word when one matched, so history shows what the user saw.
			// Saving happens when the request is sent, whatever its outcome.
			saveRecord(selectedKeyWord != null ? selectedKeyWord.getWord() : searchWord);
		}
	}

	/**
	 * Fixed phrases choose a sort of the city list: "热门推荐" gives type 0 (recommend), "练车近" type 1,
	 * "学费低" type 2 and "教练评价好" type 3. Any other term shows type 1 under the recommend header and
	 * returns false.
	 */
	boolean handleQuickFilter() {
		boolean handled = true;
		if ("热门推荐".equals(searchWord)) {
			showSchoolList(0, false);
		} else if ("练车近".equals(searchWord)) {
			showSchoolList(1, false);
		} else if ("学费低".equals(searchWord)) {
			showSchoolList(2, false);
		} else if ("教练评价好".equals(searchWord)) {
			showSchoolList(3, false);
		} else {
			showSchoolList(1, true);
			handled = false;
		}
		return handled;
	}

	/**
	 * Hides the results and shows the hot words and records.
	 */
	void showToolPanel() {
		swipeRefreshLayout.setVisibility(View.GONE);
		toolView.setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean registerReceiver(IntentFilter filter) {
		filter.addAction("cn.branonex.drivingtest.ACTION_APPLY_POI_CHANGED");
		return true;
	}

	@Override
	protected void doReceive(Intent intent) {
		if (intent != null) {
			// A new training site updates the adapter's site and reloads the city list for it;
			// current search results are not requested again.
			if ("cn.branonex.drivingtest.ACTION_APPLY_POI_CHANGED".equals(intent.getAction())) {
				PoiItem poiItem = intent.getParcelableExtra("poi");
				if (poiItem != null && schoolAdapter != null) {
					schoolAdapter.setTrainingSite(poiItem);
					schoolAdapter.notifyDataSetChanged();
					loadSchools();
				}
			}
		}
	}

	/**
	 * Pull-to-refresh repeats the current search from page 1.
	 */
	@Override
	public void onRefresh() {
		searchSchool();
	}

	@Override
	public void onLoadMore() {
		loadMoreSchools();
	}

	/**
	 * Holds the list header's text, which shows the loading, found or recommend message.
	 */
	class HeaderView {
		@Bind(R.id.layout_single_text_view)
		TextView textView;

		public HeaderView(View root) {
			ButterKnife.bind(this, root);
		}
	}

	/**
	 * Empties records, refreshes the adapter, hides the section and saves the empty list.
	 */
	private void clearRecords() {
		records.clear();
		recordAdapter.notifyDataSetChanged();
		recordView.setVisibility(View.GONE);
		getCommonPref().saveSearchRecords(records);
	}

	/**
	 * Footer of the record list; tapping it asks for confirmation before clearing the history.
	 */
	class RecordBottomView {
		@Bind(R.id.tv_text)
		TextView text;

		public RecordBottomView(View root) {
			ButterKnife.bind(this, root);
			text.setText(R.string.clear_search_records);
			text.setBackgroundResource(R.color.white);
			text.setAlpha(0.6f);
		}

		/**
		 * The dialog's request code lets onPositiveButtonClicked tell this confirmation apart from
		 * other dialogs.
		 */
		@OnClick(R.id.tv_text)
		void onClear() {
			SimpleDialogFragment.createBuilder(SearchSchoolActivity.this,
					SearchSchoolActivity.this.getSupportFragmentManager())
					.setMessage(R.string.if_clear_search_records)
					.setTitle(R.string.warm_tips).setPositiveButtonText(R.string.ok)
					.setNegativeButtonText(R.string.cancel).setRequestCode(CLEAR_REQUEST_CODE)
					.show();
		}
	}


	/**
	 * Cancelling the clear dialog needs no action.
	 */
	@Override
	public void onNegativeButtonClicked(int i) {

	}

	@Override
	public void onNeutralButtonClicked(int i) {

	}

	@Override
	public void onPositiveButtonClicked(int i) {
		// Only the clear-records dialog's OK press acts.
		if (i == CLEAR_REQUEST_CODE) {
			clearRecords();
		}
	}

	/**
	 * Used by the title tap and the IME search action; it runs the search, then hides the
	 * keyboard.
	 */
	void submitSearch(){
		search();
		hideKeyBoard();
	}
}
