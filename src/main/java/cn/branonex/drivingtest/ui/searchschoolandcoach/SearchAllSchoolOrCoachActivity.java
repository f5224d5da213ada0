/*
 * Runs a keyword search for either driving schools or coaches in the current city and shows paged
 * results in one RecyclerView. The launch intent chooses the search type and an optional starting
 * keyword, and a non-empty keyword starts a search at once. search() resets the page counter and
 * sends the first request, while the load-more footer calls loadMore(), which advances the page
 * and sends the same kind of request. Each response handler replaces or appends rows depending on
 * isFirstPage(). When the first page comes back empty, the handler shows cached recommendations
 * under an empty-state header, tracked by showingRecommend.
 */
package cn.branonex.drivingtest.ui.searchschoolandcoach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.ChangeCoachVO;
import cn.branonex.drivingtest.model.ChangeSchoolVO;
import cn.branonex.drivingtest.model.SearchSchoolVO;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.adapter.DataListAdapter;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;

import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clui.list.ItemList;
import com.dratetia.libraries.clui.list.TypeNotFoundException;
import com.dratetia.libraries.clui.list.loadmore.item.LoadMoreItem;
import com.dratetia.libraries.clui.list.loadmore.LoadMoreFooter;
import com.dratetia.libraries.clui.list.loadmore.adapter.FooterAdapter;

import java.util.ArrayList;

public class SearchAllSchoolOrCoachActivity extends BaseActivity {

	/**
	 * Intent extra keys that start() writes and initViews() reads back.
	 */
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_KEY = "key";
	public static final int SEARCH_TYPE_SCHOOL = 1;
	public static final int SEARCH_TYPE_COACH = 2;

	/**
	 * type should be SEARCH_TYPE_SCHOOL or SEARCH_TYPE_COACH; any other value registers no row
	 * binder, and search() and loadMore() then send no request.
	 */
	public static void start(Activity activity, int type, String key) {
		final Intent intent = new Intent(activity, SearchAllSchoolOrCoachActivity.class);
		intent.putExtra(EXTRA_TYPE, type);
		intent.putExtra(EXTRA_KEY, key);
		activity.startActivity(intent);
	}

	private ImageView backButton;

	private TextView searchButton; // 搜索按钮
	private EditText searchInput; // 搜索框
	private ImageView clearButton; // 清除按钮

	private RecyclerView recyclerView;
	private SearchResultAdapter resultAdapter;
	private CoachAdapter2 coachBinder;
	private SchoolAdapter schoolBinder;
	private EmptyStateAdapter recommendBinder;
	private FooterAdapter footerBinder;
	private LoadMoreFooter loadMoreFooter;

	/**
	 * Chooses both which row class is registered in initViews() and which request search() and
	 * loadMore() send.
	 */
	public int searchType = SEARCH_TYPE_SCHOOL;

	/**
	 * Page index sent with each request; school pages count from 0 and coach pages from 1, as set
	 * in search() and tested in isFirstPage().
	 */
	private int page = 1;

	// 1 while the recommendation header sits at position 0
	private int showingRecommend = 0;
	/**
	 * Rows asked for per request; a response with fewer rows than this is taken as the last page
	 * and the footer is hidden.
	 */
	private int pageSize = 10;
	/**
	 * Stays empty if neither the application nor the prefs cache supplies a city, and is still
	 * sent with requests.
	 */
	String cityId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchallschoolorcoach);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		searchType = getIntent().getIntExtra(EXTRA_TYPE, SEARCH_TYPE_SCHOOL);
		String key = getIntent().getStringExtra(EXTRA_KEY);
		// The in-memory CityInfo is tried first, and the JSON cached under KEY_CITYINFO only when
		// that yields an empty id.
		CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
		if (cityInfo != null) {
			cityId = cityInfo.getCityId();
		}
		if (TextUtils.isEmpty(cityId)) {
			String json = PrefsProvider.getDefault().getString("KEY_CITYINFO", "");
			if (!TextUtils.isEmpty(json)) {
				CityInfo cityInfo1 = GsonHelper.getGsonInstance().fromJson(json, CityInfo.class);
				if (cityInfo1 != null) {
					cityId = cityInfo1.getCityId();
				}
			}
		}
		clearButton = (ImageView) findViewById(R.id.iv_clear_search);
		searchButton = (TextView) findViewById(R.id.tvSearch);
		searchInput = (EditText) findViewById(R.id.searchEdt);
		if (!TextUtils.isEmpty(key)) {
			searchInput.setText(key);
			// Puts the cursor after the prefilled keyword so the user can keep typing.
			searchInput.setSelection(key.length());
		}
		//搜索结果view
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		coachBinder = new CoachAdapter2(SearchAllSchoolOrCoachActivity.this);
		schoolBinder = new SchoolAdapter(SearchAllSchoolOrCoachActivity.this);

		//为空时的推荐数据
		recommendBinder = new EmptyStateAdapter();
		// The empty-state binder is given the search type.
		recommendBinder.emptyType = searchType;

		resultAdapter = new SearchResultAdapter();
		resultAdapter.setLoadMoreEnabled(true);
		// Only one row class is registered per activity, matching searchType, so the list binds
		// School items or coach entities but never both.
		if (searchType == SEARCH_TYPE_SCHOOL) {
			resultAdapter.register(School.class, schoolBinder);
		} else if (searchType == SEARCH_TYPE_COACH) {
			resultAdapter.register(SuperJsonCoachInfo.InfolistEntity.class, coachBinder);
		}
		resultAdapter.register(EmptyStateItem.class, recommendBinder);
		// register the load-more footer only when it is not registered yet
		try {
			// indexOf throws TypeNotFoundException when no binder exists for LoadMoreItem; the
			// catch branch is the only place footerBinder and loadMoreFooter are created, so if it
			// is skipped both stay null and the footer helpers do nothing.
			resultAdapter.indexOf(LoadMoreItem.class);
		} catch (TypeNotFoundException e) {
			footerBinder = new FooterAdapter();
			resultAdapter.register(LoadMoreItem.class, footerBinder);
			loadMoreFooter = new LoadMoreFooter(this, R.drawable.selector_list_item_white_gray, recyclerView);
			loadMoreFooter.setOnMoreListener(new LoadMoreFooter.OnMoreListener() {
				@Override
				public void getMore() {
					loadMore();
				}
			});
			footerBinder.addFooter(loadMoreFooter);
		}

		recyclerView.setAdapter(resultAdapter);
		bindListeners();
		// A keyword passed through the intent is searched right away with the loading dialog
		// shown.
		if (!TextUtils.isEmpty(key)) {
			showLoadingDialog();
			search();
		}
	}

	/**
	 * The page is advanced before the request is sent and rolled back when a load-more request
	 * fails, so the footer's next try asks for the same page.
	 */
	private void loadMore() {
		// Incrementing first means isFirstPage() is false when the response arrives, so rows are
		// appended; for example, coach page 1 becomes 2, and a failure restores 1.
		page++;
		String searchKey = searchInput.getText().toString().trim();
		if (searchType == SEARCH_TYPE_SCHOOL) {
			requestSchools(searchKey, cityId);
		} else if (searchType == SEARCH_TYPE_COACH) {
			requestCoaches(searchKey, cityId);
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		// 返回
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 搜索
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty and only shows a toast.
				if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
					ToastUtils.createCustomToast("请输入想要搜索的内容");
				} else {
					showLoadingDialog();
					search();
					hideKeyBoard();
				}
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Both binders get the trimmed text on every edit, before any new search is run.
				String keyw = searchInput.getText().toString().trim();
				if (coachBinder != null) {
					coachBinder.setKeyword(keyw);
				}
				if (schoolBinder != null) {
					schoolBinder.setKeyword(keyw);
				}
				//清除按钮
				if (!TextUtils.isEmpty(keyw) && keyw.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionid, KeyEvent kevent) {
				// Only the keyboard's search action is consumed by returning true; other actions
				// return false so default handling goes on.
				if (actionid == EditorInfo.IME_ACTION_SEARCH) {
					if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
						ToastUtils.createCustomToast("请输入想要搜索的内容");
					} else {
						showLoadingDialog();
						search();
						hideKeyBoard();
					}
					return true;
				} else {
					return false;
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged, which hides the clear button and passes
				// an empty keyword to both binders.
				searchInput.setText("");
			}
		});

	}

	private void search() {
		String key = searchInput.getText().toString().trim();
		if (searchType == SEARCH_TYPE_SCHOOL) {
			// Resetting the page makes isFirstPage() true for this response, so the handler
			// replaces the list instead of appending to it.
			page = 0;
			requestSchools(key, cityId);
		} else if (searchType == SEARCH_TYPE_COACH) {
			page = 1;
			requestCoaches(key, cityId);
		}

	}

	private void requestSchools(String key, String cacheCityId) {
		// The request is queued with a tag built from getReqPrefix() and the API name.
		ApiRequests.addToRequestQueue(ApiRequests.getSearchSchoolList(cacheCityId, key, page,
				pageSize, new ResponseListener<DataResponse2<SearchSchoolVO>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissLoadingDialog();
				hideLoadingFooter();
				// Only load-more pages are rolled back; a failed first page leaves the page at its
				// starting value.
				if (!isFirstPage()) page--;
				if (!TextUtils.isEmpty(error.getMessage())) {
					ToastUtils.createCustomToast(error.getMessage());
				}
			}

			@Override
			public void onResponse(DataResponse2<SearchSchoolVO> response) {
				handleSchoolResult(response);
			}

			// Clears the loading footer, then sorts the response into success with rows, success
			// with an empty first page, server error code, or missing data; the loading dialog is
			// dismissed on every path.
			public void handleSchoolResult(DataResponse2<SearchSchoolVO> response) {
				hideLoadingFooter();
				if (response != null && response.getData() != null) {
					if (response.getCode() == 1) {
						if (response.getData().rows != null && response.getData().rows.size() > 0) {
							// A short page means the server has no more rows, so the footer is
							// hidden.
							if (response.getData().rows.size() < pageSize) {
								showNoMoreFooter();
							}
							ItemList list = new ItemList();
							for (int index = 0; index < response.getData().rows.size(); index++) {
								School tmp = response.getData().rows.get(index);
								// Only the very first row of a first page is flagged isFirst; rows
								// from later pages are appended without it.
								if (isFirstPage() && index == 0)
									tmp.isFirst = true;
								list.add(tmp);
							}
							// The empty-state header is removed before adding rows so it cannot
							// stay above appended results.
							if (showingRecommend == 1) {
								resultAdapter.removeItemAt(0);
								showingRecommend = 0;
							}
							if (isFirstPage()) {
								resultAdapter.replaceItems(list);
							} else {
								resultAdapter.appendItems(list);
							}
						} else if (isFirstPage()) {
							// No rows came back for the first page: the list is filled with cached recommended
							// schools instead, marked first, last and isTuijian so the binder can
							// style them. If the cache is empty or unparsable, the list ends up
							// holding only the empty-state header.
							ItemList list = new ItemList();
							String json = PrefsProvider.getDefault().getString("KEY_CACHERECOMMENDSCHOOL", "");
							if (!TextUtils.isEmpty(json)) {
								ChangeSchoolVO vo = GsonHelper.getGsonInstance().fromJson(json, ChangeSchoolVO.class);
								if (vo != null && vo.getData() != null) {
									ArrayList<School> schools = vo.getData();
									if (schools != null && schools.size() > 0) {
										for (int index = 0; index < schools.size(); index++) {
											School tmp = schools.get(index);
											if (index == 0)
												tmp.isFirst = true;
											if (index == schools.size() - 1)
												tmp.isLast = true;
											tmp.isTuijian = true;
											list.add(tmp);
										}
									}
								}
							}
							// The header is inserted after replaceItems so it lands at index 0,
							// where showingRecommend and the later removeItemAt(0) expect it.
							resultAdapter.replaceItems(list);
							resultAdapter.insertItem(new EmptyStateItem(), 0);
							showingRecommend = 1;
						}
						// Repeats the short-page test with a fixed 10 and also hides the footer
						// for null rows; for example, a load-more page with 0 rows appends
						// nothing, keeps the page number, and hides the footer.
						if(response.getData().rows != null) {
							if(response.getData().rows.size() < 10) {
								showNoMoreFooter();
							}
						} else {
							showNoMoreFooter();
						}
					} else {
						// A code other than 1 only shows the server message; the list is left as
						// it was.
						if (!TextUtils.isEmpty(response.getMessage())) {
							ToastUtils.createCustomToast(response.getMessage());
						}
					}
				} else {
					// A null response gets a fixed message, while a response whose data is null
					// shows the server message only if there is one.
					String error = response != null ? response.getMessage() : null;
					if(response == null) {
						error = "获取数据失败";
					}
					if (!TextUtils.isEmpty(error)) {
						ToastUtils.createCustomToast(error);
					}
				}
				dismissLoadingDialog();
			}
		}), getReqPrefix() + " getSearchSchoolList ");
	}

	/**
	 * Returns false for an unknown search type, so such a response would always append.
	 */
	private boolean isFirstPage() {
		if (searchType == SEARCH_TYPE_SCHOOL) {
			return page == 0;
		} else if (searchType == SEARCH_TYPE_COACH) {
			return page == 1;
		}
		return false;
	}

	private void requestCoaches(String key, String cacheCityId) {
		ApiRequests.addToRequestQueue(ApiRequests.getSearchCoachList(cacheCityId, key, page,
				pageSize, new ResponseListener<DataResponse2<SuperJsonCoachInfo>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissLoadingDialog();
				hideLoadingFooter();
				// Same rollback as for schools: only a failed load-more page restores the previous
				// page number.
				if (!isFirstPage()) page--;
				if (!TextUtils.isEmpty(error.getMessage())) {
					ToastUtils.createCustomToast(error.getMessage());
				}
			}

			@Override
			public void onResponse(DataResponse2<SuperJsonCoachInfo> response) {
				handleCoachResult(response);
			}

			// Mirrors the school handler step for step, reading infolist instead of rows and the
			// coach recommendation cache instead of the school one.
			public void handleCoachResult(DataResponse2<SuperJsonCoachInfo> response) {
				hideLoadingFooter();
				if (response != null && response.getData() != null) {
					if (response.getCode() == 1) {
						if (response.getData().infolist != null && response.getData().infolist.size() > 0) {
							if (response.getData().infolist.size() < pageSize) {
								showNoMoreFooter();
							}
							ItemList list = new ItemList();
							for (int index = 0; index < response.getData().infolist.size(); index++) {
								SuperJsonCoachInfo.InfolistEntity tmp = response.getData().infolist.get(index);
								// As with schools, only the first row of a first page gets
								// isFirst.
								if (isFirstPage() && index == 0)
									tmp.isFirst = true;
								list.add(tmp);
							}
							// Drops the empty-state header before coach rows are added.
							if (showingRecommend == 1) {
								resultAdapter.removeItemAt(0);
								showingRecommend = 0;
							}
							if (isFirstPage()) {
								resultAdapter.replaceItems(list);
							} else {
								resultAdapter.appendItems(list);
							}
						} else if (isFirstPage()) {
							// Cached recommended coaches under KEY_CACHERECOMMENDCOACH fill the
							// list, marked first, last and isTuijian; an empty or unparsable cache
							// leaves only the empty-state header.
							ItemList list = new ItemList();
							String json = PrefsProvider.getDefault().getString("KEY_CACHERECOMMENDCOACH", "");
							if (!TextUtils.isEmpty(json)) {
								ChangeCoachVO vo = GsonHelper.getGsonInstance().fromJson(json, ChangeCoachVO.class);
								if (vo != null && vo.getData() != null) {
									ArrayList<SuperJsonCoachInfo.InfolistEntity> coachs = vo.getData();
									if (coachs != null && coachs.size() > 0) {
										for (int index = 0; index < coachs.size(); index++) {
											SuperJsonCoachInfo.InfolistEntity tmp = coachs.get(index);
											if (index == 0)
												tmp.isFirst = true;
											if (index == coachs.size() - 1)
												tmp.isLast = true;
											tmp.isTuijian = true;
											list.add(tmp);
										}
									}
								}
							}
							resultAdapter.replaceItems(list);
							resultAdapter.insertItem(new EmptyStateItem(), 0);
							showingRecommend = 1;
						}
						// Hides the footer for a null or short coach list, including an empty page
						// reached by load-more.
						if(response.getData().infolist != null) {
							if(response.getData().infolist.size() < 10) {
								showNoMoreFooter();
							}
						} else {
							showNoMoreFooter();
						}
					} else {
						// The server message is shown only when it is not empty; the list stays
						// unchanged.
						if (!TextUtils.isEmpty(response.getMessage())) {
							ToastUtils.createCustomToast(response.getMessage());
						}
					}
				} else {
					// As with schools, a null response gets the fixed message and null data falls
					// back to the server message.
					String error = response != null ? response.getMessage() : null;
					if(response == null) {
						error = "获取数据失败";
					}
					if (!TextUtils.isEmpty(error)) {
						ToastUtils.createCustomToast(error);
					}
				}
				dismissLoadingDialog();
			}
		}), getReqPrefix() + " getSearchCoachList ");
	}

	/**
	 * Called first in every response and error handler; does nothing if the footer was never
	 * created.
	 */
	private void hideLoadingFooter() {
		if (loadMoreFooter != null) {
			loadMoreFooter.setFinished(false);
		}
	}

	/**
	 * Called when a page comes back short or with no list; does nothing without a footer.
	 */
	private void showNoMoreFooter() {
		if (loadMoreFooter != null) {
			loadMoreFooter.hideFooter();
		}
	}

	/**
	 * Adds nothing to DataListAdapter; registration and the item operations used above are all
	 * inherited.
	 */
	class SearchResultAdapter extends DataListAdapter {
		public SearchResultAdapter() {
		}
	}
}
