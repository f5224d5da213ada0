/*
 * Activity that searches for coaches to bind, using a paged search request. It runs in one of two
 * modes chosen by the intent flag. In mobile mode no school is sent, and a search starts only on
 * user input. In school mode a school is required and the first page loads at once. `onCreate`
 * reads the extras and calls `initView`, which wires the listeners. User actions go through
 * `loadData`, which either reports the last page or calls `updateData`. `updateData` advances
 * `mPageIndex` and posts the request, and its response either replaces or appends adapter rows.
 * The search keyword, page counter and latest page (`mData`) are shared across these calls. A
 * `ACTION_SUPER_BIND_COACH` broadcast closes the screen.
 */
package cn.branonex.supercoach.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.StateGifView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.supercoach.adapter.SuperBindListAdapter;
import cn.branonex.supercoach.jsonbean.SuperBindCoachListNew;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定教练搜索
 */
public class SuperBindCoachListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys: `FROM_KEY` holds the boolean mobile-mode flag and `SEL_SCHOOL_INFO` holds
	 * the parcelable `School`.
	 */
	public static final String FROM_KEY = "fromkey";
	public static final String SEL_SCHOOL_INFO = "sel_school_info";

	private LoadMoreListView mListView;
	private EditText mSearchEdit;
	private TextView mTVSearchGo;
	private ImageView mIVClearSerach;
	private SuperBindListAdapter mAdapter;
	private StateGifView empty_gift_view;
	/**
	 * Kept in step with the edit text by the text watcher and sent as the keyword on every page
	 * request. Starts empty, so the first school-mode load is unfiltered.
	 */
	private String mSearchKeyword = "";
	private School mSchool;

	/**
	 * Holds only the most recent page's response. `loadData` reads its `lastpage` flag and
	 * `filterData` reads its `coaches`.
	 */
	private SuperBindCoachListNew.SuperCoach mData;

	private boolean mIsSearchMobile;
	private String mCityId;
	private String mSchoolId;
	/**
	 * Number of the last page requested. It is reset to 0 before a fresh search and incremented
	 * before each request, so the first request asks for page 1. It is decremented on a network
	 * error so the next attempt asks for the same page.
	 */
	private int mPageIndex;
	/**
	 * Taken from the application's city info in `onCreate`; stays null when no city info exists.
	 */
	private String cityId;

	/**
	 * Bound by `ButterKnife.bind` in `onCreate`, which must run before `initView` touches it.
	 */
	@Bind(R.id.tips_view)
	LoadingDataTipsView tips_view;

	/**
	 * 进入本页面
	 *
	 * @param context
	 * @param isSearchMobile 是否按手机号查找
	 * @param school         所选驾校，可为空
	 */
	public static void enter(Context context, boolean isSearchMobile, School school) {
		// In school mode a null school leaves the extra absent, and `initView` then finishes the
		// screen immediately.
		Intent intent = new Intent(context, SuperBindCoachListActivity.class);
		intent.putExtra(FROM_KEY, isSearchMobile);
		if (school != null) {
			intent.putExtra(SEL_SCHOOL_INFO, school);
		}
		intent.putExtra(FROM_KEY, isSearchMobile);
		context.startActivity(intent);
	}

	@Override
	protected boolean registerReceiver(IntentFilter filter) {
		filter.addAction("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH");
		return true;
	}

	@Override
	protected void doReceive(Intent intent) {
		// Any matching broadcast closes this screen, whichever search mode it is in.
		if ("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH".equalsIgnoreCase(intent.getAction())) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_coach_list);
		// Binding happens before `initView` because `initView` uses `tips_view`. `cityId` is read
		// before `initView` because school mode sends a request from inside it.
		ButterKnife.bind(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		CityInfo info = CustomApplication.getInstance().getCityInfo();
		if (info != null) {
			cityId = info.getCityId();
		}

		mIsSearchMobile = getIntent().getBooleanExtra(FROM_KEY, false);
		mSchool = getIntent().getParcelableExtra(SEL_SCHOOL_INFO);
		initView();
	}


	public void initView() {
		mListView = (LoadMoreListView) findViewById(R.id.activity_bind_coach_list_container);
		mSearchEdit = (EditText) findViewById(R.id.activity_bind_coach_list_search);
		mTVSearchGo = (TextView) findViewById(R.id.tv_search_go);
		mIVClearSerach = (ImageView) findViewById(R.id.iv_clear_search);
		empty_gift_view = (StateGifView) findViewById(R.id.empty_gift_view);
		mAdapter = new SuperBindListAdapter(mContext);
		mListView.setAdapter(mAdapter);
		// Load-more stays off until a response returns a full page.
		mListView.setHasMore(false);

		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(false);
			}
		});
		// Mobile mode hides the loading tips and waits for input. School mode without a school
		// finishes and returns before any listener is attached.
		if (mIsSearchMobile) {
			setTitle("手机号查找教练");
			tips_view.setVisibility(View.GONE);
		} else {
			if (mSchool == null) {
				finish();
				return;
			}
			setTitle(mSchool.getName() + "教练");
			updateData(true);
		}

		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mSearchKeyword = s.toString();
				if (TextUtils.isEmpty(mSearchKeyword) || mSearchKeyword.length() <= 1) {
					mIVClearSerach.setVisibility(View.GONE);
				} else {
					mIVClearSerach.setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(mSearchKeyword) || mSearchKeyword.length() != 11) {
					mTVSearchGo.setEnabled(false);
					mTVSearchGo.setTextColor(ContextCompat.getColor(SuperBindCoachListActivity.this, R.color.font_gray_light));
				} else {
					mTVSearchGo.setEnabled(true);
					mTVSearchGo.setTextColor(ContextCompat.getColor(SuperBindCoachListActivity.this, R.color.blue_normal));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The keyboard search action starts a fresh first-page search without the
				// 11-character check the button applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mPageIndex = 0;
					loadData(true);
					hideSoftKeyboard();
					// Marks that a keyword search happened, so a later clear can reload the
					// unfiltered list.
					clearNeedRefresh = true;
					handled = true;
				}
				return handled;
			}
		});
		mTVSearchGo.setOnClickListener(this);
		mIVClearSerach.setOnClickListener(this);
	}

	/**
	 * Filters the last loaded page locally by substring match on each coach's mobile number; an
	 * empty filter shows that whole page. It reads `mData`, so it needs a response to have
	 * arrived.
	 */
	private void filterData(String s) {
		List<SuperCoachInfo> filterResult = new ArrayList<>();
		if (TextUtils.isEmpty(s)) {
			mAdapter.setData(mData.coaches);
		} else {
			for (SuperCoachInfo result : mData.coaches) {
				if (result.getMobile().contains(s)) {
					filterResult.add(result);
				}
			}
			mAdapter.setData(filterResult);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Clearing empties the keyword. In school mode after a search it reloads the first
			// unfiltered page once, and then resets the flag.
			case R.id.iv_clear_search:
				mSearchEdit.setText("");
				mSearchKeyword = "";
				if (clearNeedRefresh && !mIsSearchMobile) {
					mPageIndex = 0;
					loadData(true);
					clearNeedRefresh = false;
				}
				break;
			case R.id.tv_search_go:
				if (mTVSearchGo.isEnabled()) {
					mSearchKeyword = mSearchEdit.getText().toString();
					// With the watcher in place an enabled button means exactly 11 characters;
					// this check still rejects shorter input with a toast.
					if (TextUtils.isEmpty(mSearchKeyword) || mSearchKeyword.length() < 11) {
						ToastUtils.createCustomToast("请输入正确的电话号码");
						return;
					}
					mPageIndex = 0;
					loadData(true);
					hideSoftKeyboard();
					clearNeedRefresh = true;
				}
				break;
			case R.id.activity_bind_coach_list_empty_invite:
				SuperInviteCoachActivity.enter(this);
				break;
		}
	}

	/**
	 * Set true after a keyword search and false once a clear has triggered the reload.
	 */
	boolean clearNeedRefresh;
	private void loadData(final boolean isFresh){
		// A load-more after the server marked the last page sends no request. It only ends the
		// footer's loading state and shows a toast, 50 ms later. A fresh load always requests.
		if(mData != null && mData.lastpage && !isFresh) {
			mListView.setHasMore(false);
			mListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.onLoadMoreComplete();
					ToastUtils.createCustomToast("已经是最后一页了");
				}
			}, 50);
		} else{
			updateData(isFresh);
		}
	}

	/**
	 * A fresh load shows the loading tips. Every call advances the page and asks for 20 rows, with
	 * an empty school id in mobile mode. The request is queued under `getReqPrefix()` plus a fixed
	 * tag.
	 */
	private void updateData(final boolean isFresh) {
		if (isFresh) {
			tips_view.showLoading();
		}
		mPageIndex++;
		ApiRequests.addToRequestQueue(ApiRequests.superSearchCoachList(PrefsProvider.getInstance().getUserId(), cityId, mIsSearchMobile ? "" : mSchool.getId(), mSearchKeyword, 20, mPageIndex, new ResponseListener<SuperBindCoachListNew>() {
			@Override
			public void onResponse(SuperBindCoachListNew response) {
				// Responses that arrive after the activity started finishing are ignored, so no
				// views of a closing screen are touched.
				if (!isFinishing()) {
					mListView.onLoadMoreComplete();
					tips_view.hideAll();
					if (response != null && response.getData() != null) {
						mData = response.data;
						empty_gift_view.setVisibility(View.GONE);
						if (response.getCode() == 1 && mData.coaches != null) {
							mListView.setVisibility(View.VISIBLE);
							// A full page implies there may be more: 20 rows enables load-more,
							// and 19 rows disables it.
							if (mData.coaches.size() >= 20) {
								mListView.setHasMore(true);
							} else {
								mListView.setHasMore(false);
							}
							// Load-more appends the page; a fresh load replaces the adapter
							// contents.
							if (!isFresh) {
								mAdapter.addData(mData.coaches);
							} else {
								// An empty fresh result hides the list and clears the adapter,
								// then opens the invite screen and finishes.
								if (mData.coaches == null || mData.coaches.size() == 0) {
									tips_view.hideAll();
									mListView.setVisibility(View.GONE);
									empty_gift_view.setVisibility(View.GONE);
									mAdapter.clearData();
									enter();
								}

								// A fresh page of fewer than 10 rows drops the load-more footer.
								if (mData.coaches.size() < 10) {
									mListView.removeLoadMoreFooter();
								}
								mAdapter.setData(mData.coaches);
							}
						} else {
							// A response whose code is not 1, or that has no coach list, only
							// shows the server message and leaves the list as it was.
							ToastUtils.createCustomToast(response.getMsg());
						}
					} else {
						// A missing response or missing data shows the failure message in the
						// empty view.
						tips_view.hideAll();
						empty_gift_view.showMessage("获取数据失败", false);
						empty_gift_view.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isFinishing()) {
					mListView.onLoadMoreComplete();
					// Undoes the increment from `updateData`, so retrying requests the same page.
					mPageIndex--;
					ToastUtils.showNetworkError();
					tips_view.showNetworkError();
				}
			}
		}), getReqPrefix() + "supersearchcoahlist");
	}

	/**
	 * 隐藏软件键盘
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the decor view's window token, so the keyboard hides regardless of which view
			// has focus.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	private void enter() {
		String number = "";
		// The invite screen is prefilled only when the keyword has at least 11 characters;
		// otherwise it gets an empty number.
		if (!TextUtils.isEmpty(mSearchKeyword) && mSearchKeyword.length() >= 11) {
			number = mSearchKeyword;
		}
		SuperInviteCoachActivity.enter(this, number);
		finish();
	}
}
