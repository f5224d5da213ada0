/*
 * Loads one day's bookable training periods for the date and course type passed in the arguments,
 * shows them in a grid, and lets the learner book one. When a grid cell is picked or cleared, the
 * adapter callback shows or hides a summary line and passes the submit state to an enclosing
 * OrderTrainingFragment through setSubmitEnable. That parent later calls onSubmitClicked, which
 * posts the appointment and on success reloads the day. The inflated root view is kept and reused
 * across view re-creation, and a cancel-refresh broadcast reloads the list when it names this
 * page's date.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.OrderTrainingAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.DateCarList;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.MyAppointmentActivity;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.widget.EmptyView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

public class OrderTimeFragment extends BaseFragment {

	/**
	 * Compared with the dstatus field of the day's response. 0 together with a period list shows
	 * the grid, 1 and 9 show a notice to the learner, and any other value falls through to the
	 * data-error view.
	 */
	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_SUSPENDED = 1;
	public final static int STATUS_NOT_PUBLISHED = 9;

	/**
	 * Argument keys read in readArguments. Bundle.getInt returns 0 for a missing key, so when
	 * arguments exist without a course type, courseType becomes 0 rather than its default of 2.
	 */
	public static final String ARG_SCHEDULE_DATE = "schdate";
	public static final String ARG_WEEK = "week";
	public static final String ARG_MAX_HOUR = "max_hour";
	public static final String ARG_COURSE_TYPE = "courseType";
	public static final String ARG_POSITION = "position";

	/**
	 * Broadcast action subscribed to in registerReceiver and handled in doReceive.
	 */
	public static final String ACTION_REFRESH_AFTER_CANCEL = "ACTION_CANCEL_APPOINTMENT_REFRESH";

	private Context context;
	private View rootView;
	private EmptyView emptyView;
	private ScrollView scrollContainer;
	private TextView coachStatusText;
	private GridView timeGrid;
	private OrderTrainingAdapter timeAdapter;
	private LinearLayout selectedLayout;
	private TextView allowedHourText;
	private TextView selectedTimeText;
	/**
	 * Last value given to setSubmitEnable, returned by getMyEnable.
	 */
	private boolean submitEnabled = false;

	/**
	 * Day being shown, in milliseconds. A value of 0 or less means no date was given, and nothing
	 * is loaded.
	 */
	private long scheduleTime;
	private String week;
	private String maxHour;
	private int courseType = 2;
	private int position;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are built and data requested only once per fragment instance. Later calls reuse
		// the same tree and detach it from its old parent first, because Android throws if a view
		// that still has a parent is added to another container.
		if (rootView == null) {
			context = getActivity();
			rootView = inflater.inflate(R.layout.fragment_order_time, container, false);
			initViews(rootView);
			readArguments();
		}else {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}

	private void initViews(View rootView) {
		emptyView = (EmptyView) rootView.findViewById(R.id.no_data);
		emptyView.setRetryLister(new EmptyView.RetryListener() {
			@Override
			public void onRetry() {
				// Retry only has something to reload when a date arrived in the arguments.
				if (scheduleTime > 0) {
					loadDateCarList(scheduleTime);
				}
			}
		});
		scrollContainer = (ScrollView) rootView.findViewById(R.id.sv_container);
		coachStatusText = (TextView) rootView.findViewById(R.id.tv_coach_status);
		timeGrid = (GridView) rootView.findViewById(R.id.gv_time);
		selectedLayout = (LinearLayout) rootView.findViewById(R.id.ll_selected);
		selectedTimeText = (TextView) rootView.findViewById(R.id.tv_selected_time);
		setSubmitEnable(false);
		allowedHourText = (TextView) rootView.findViewById(R.id.tv_allowed_hour);
		timeAdapter = new OrderTrainingAdapter(getContext(), null, new OrderTrainingAdapter.OnSelectedStatusListener() {
			@Override
			public void onSelectedStatusChanged(boolean selected, String subject, String pid) {
				if (selected) {
					// A selection with no loaded items hides the summary and leaves the submit
					// state unchanged.
					if (null == timeAdapter.getItems()) {
						selectedLayout.setVisibility(View.GONE);
					} else {
						selectedLayout.setVisibility(View.VISIBLE);
						String text = "";
						try {
							// scheduleTime is in milliseconds and is divided by 1000 before
							// formatting as MM-dd. If formatting throws, the text stays empty and
							// the summary starts with a space.
							text = DateFormatUtils.formatTime(scheduleTime / 1000, "MM-dd");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Summary reads date, weekday string and period subject, separated by
						// spaces.
						selectedTimeText.setText(text + " " + week + " " + subject);
						setSubmitEnable(true);
					}
				} else {
					setSubmitEnable(false);
					selectedLayout.setVisibility(View.GONE);
				}
			}
		});
		timeGrid.setAdapter(timeAdapter);
	}

	/**
	 * @param submitEnable 设置提交功能是否可用
	 */
	public void setSubmitEnable(boolean submitEnable) {
		// The null checks let this run before initViews has bound selectedLayout.
		if (submitEnable) {
			if (selectedLayout != null) {
				selectedLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (selectedLayout != null) {
				selectedLayout.setVisibility(View.GONE);
			}
		}
		// Only an OrderTrainingFragment parent is told. The page position lets it tell which day's
		// page changed state.
		if (getParentFragment()!=null && getParentFragment() instanceof OrderTrainingFragment) {
			((OrderTrainingFragment) getParentFragment()).updateSubmitState(submitEnable,position);
		}
		this.submitEnabled = submitEnable;
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * Runs once, from the first onCreateView, after the views exist, because loadDateCarList
	 * touches them.
	 */
	private void readArguments() {
		if (getArguments() != null) {
			scheduleTime = getArguments().getLong(ARG_SCHEDULE_DATE);
			week = getArguments().getString(ARG_WEEK);
			maxHour = getArguments().getString(ARG_MAX_HOUR);
			courseType = getArguments().getInt(ARG_COURSE_TYPE);
			position = getArguments().getInt(ARG_POSITION);
		}
		if (scheduleTime > 0) {
			loadDateCarList(scheduleTime);
		}
	}

	/**
	 * Both content areas are hidden while the request is in flight. Exactly one of the grid, the
	 * empty view or the coach notice is shown again by the callback.
	 */
	private void loadDateCarList(final long scheduleTime) {
		scrollContainer.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		ResponseListener<DataResponse2<DateCarList>> errorListener = new ResponseListener<DataResponse2<DateCarList>>() {
			@Override
			public void onResponse(DataResponse2<DateCarList> response) {
				// Skips all UI work if the hosting activity is gone or finishing by the time the
				// response arrives.
				if (context == null || (((Activity) context).isFinishing())) {
					return;
				}
				if (response == null || response.getData() == null) {
					emptyView.setText("数据错误");
					emptyView.showEmpty();
					scrollContainer.setVisibility(View.GONE);
					setSubmitEnable(false);
					coachStatusText.setVisibility(View.GONE);
					return;
				}
				if (response.getData().getDstatus() == STATUS_SUSPENDED) {
					emptyView.setVisibility(View.GONE);
					scrollContainer.setVisibility(View.GONE);
					setSubmitEnable(false);
					coachStatusText.setVisibility(View.VISIBLE);
					coachStatusText.setText("今日教练休息，暂停约车");
					return;
				}
				if (response.getData().getDstatus() == STATUS_NOT_PUBLISHED) {
					emptyView.setVisibility(View.GONE);
					scrollContainer.setVisibility(View.GONE);
					setSubmitEnable(false);
					coachStatusText.setVisibility(View.VISIBLE);
					coachStatusText.setText("教练未发布今日约车安排，请联系教练");
					return;
				}
				// A normal status with an empty period list shows the same rest-day notice as
				// STATUS_SUSPENDED.
				if (response.getData().getDstatus() == STATUS_NORMAL && response.getData().getDatecarconfigperiods() != null) {
					if (response.getData().getDatecarconfigperiods().size() == 0) {
						scrollContainer.setVisibility(View.GONE);
						setSubmitEnable(false);
						emptyView.setVisibility(View.GONE);
						coachStatusText.setVisibility(View.VISIBLE);
						coachStatusText.setText("今日教练休息，暂停约车");
					} else {
						timeAdapter.setItems(response.getData().getDatecarconfigperiods());
						// Enabling and then disabling notifies the parent twice and ends with
						// submit off. It is turned on again by the adapter callback once a cell is
						// picked.
						setSubmitEnable(true);
						coachStatusText.setVisibility(View.GONE);
						emptyView.setVisibility(View.GONE);
						// maxHour is shown as received, so "3" yields "1.每天最多可预约3个时间段。" and a
						// missing argument shows "null".
						allowedHourText.setText("1.每天最多可预约" + maxHour + "个时间段。");
						setSubmitEnable(false);
						scrollContainer.setVisibility(View.VISIBLE);
					}
					return;
				}
				// 未知状态或缺少时间段数据
				emptyView.setText("数据错误");
				emptyView.showEmpty();
				scrollContainer.setVisibility(View.GONE);
				setSubmitEnable(false);
				coachStatusText.setVisibility(View.GONE);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				emptyView.setText("网络异常");
				// Unlike the data-error path, this offers retry, which reloads the same date
				// through the EmptyView listener.
				emptyView.showRetry();
				scrollContainer.setVisibility(View.GONE);
				setSubmitEnable(false);
				coachStatusText.setVisibility(View.GONE);
				if (error != null) {
					Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
				}


			}
		};
		// The date is sent as the decimal string of the millisecond value. The second argument is
		// the request's queue tag.
		ApiRequests.addToRequestQueue(ApiRequests.getDateCarList(scheduleTime+"", courseType, errorListener), " getDateCarList ");
	}

	/**
	 * Called from outside, by the parent's submit action. -1 means no cell is selected, and the
	 * count check guards against a selection left over from a longer list.
	 */
	public void onSubmitClicked() {
		int selectedPosition = timeAdapter.getSelectedPosition();
		if (-1 == selectedPosition || selectedPosition >= timeAdapter.getCount()) {
			return;
		}
		DateCarList.DatecarconfigperiodsEntity item = timeAdapter.getItems().get(selectedPosition);
		submitAppointment(item.getSubject(), item.getPid());
	}

	private void submitAppointment(String subject, String pid) {
		showLoadingDialog();
		ResponseListener<BaseResponse> errorListener = new ResponseListener<BaseResponse>() {

			@Override
			public void onResponse(BaseResponse response) {
				if (context == null || (((Activity) context).isFinishing())) {
					return;
				}
				dismissLoadingDialog();
				// Only code 1 counts as success. The day is reloaded so the booked period shows
				// its new state, and the appointment list is opened.
				if (response != null && response.getCode() == 1) {
					loadDateCarList(scheduleTime);
					//预约成功，跳到预约列表
					MyAppointmentActivity.start((Activity) context);
					Toast.makeText(context, "已提交预约，请等待教练确认！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, response != null ? response.getMessage() : "数据错误", Toast.LENGTH_SHORT).show();
					// Submit is re-enabled after a failure so the same selection can be sent
					// again.
					setSubmitEnable(true);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissLoadingDialog();
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				setSubmitEnable(true);
			}
		};
		ApiRequests.addToRequestQueue(ApiRequests.sureAppointment(subject, pid, errorListener), " sureAppointment ");
	}


	@Override
	public boolean canScrollVertically(int direction) {
		// Ignores direction and is true only while the grid area is visible and scrolled away from
		// its top.
		return scrollContainer != null && scrollContainer.getVisibility() == View.VISIBLE && scrollContainer.getScrollY() > 0;
	}

	public boolean getMyEnable() {
		return submitEnabled;
	}

	@Override
	protected boolean registerReceiver(IntentFilter filter) {
		// Subscribes this page to the cancel-refresh broadcast. The return value is this class's
		// answer to the base class hook.
		filter.addAction(ACTION_REFRESH_AFTER_CANCEL);
		return true;
	}

	@Override
	protected void doReceive(Intent intent) {
		if (intent != null && ACTION_REFRESH_AFTER_CANCEL.equals(intent.getAction())) {
			if (scheduleTime > 0) {
				String date = intent.getStringExtra("orderDate");
				// The broadcast's orderDate is compared with this page's date formatted as MM月dd日,
				// so only the page for the cancelled day reloads.
				if (!TextUtils.isEmpty(date) && date.equals(DateFormatUtils.formatTime(scheduleTime / 1000, "MM月dd日"))) {
					loadDateCarList(scheduleTime);
				}
			}
		}
		super.doReceive(intent);
	}


}
