/*
 * Shows a paged list of forum topics for one plate, optionally filtered by tag, and gives admins a
 * moderation menu for each topic. initViews builds the adapter, wires item clicks and load-more to
 * loadTopics, and starts the first load. loadTopics cancels any request in flight, asks for 20
 * topics from pageCursor, and appends them; onRefresh resets the cursor so the next page replaces
 * the list. Moderation runs from the manage button bound in adapterCallback, through showTopicMenu
 * and handleTopicAction, to an API helper that updates the topic's type bit flags, the user's ban
 * flag or the list locally on success. selectedTopic and actionDialog are shared, so the reason
 * picker acts on the topic last chosen in the manage menu.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicListResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSendTopicActivity;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ForumTopicAdapter;
import cn.branonex.drivingtest.ui.bbs.helper.BbsDialogFactory;
import cn.branonex.drivingtest.ui.fragment.BaseListFragment;
import cn.branonex.drivingtest.utils.AlertDialogUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.PermissionUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.dialog.BottomListDialog;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;
import com.example.http.client.JsonResponseHandler;

import org.apache.http.Header;

public class ForumTopicListFragment extends BaseListFragment {

	public static final String ARG_PLATE_ID = "";

	public static final String ARG_TAG = "tag";
	/**
	 * Sort mode forced by loadTopics when the tag argument is "-1".
	 */
	public static final int DEFAULT_SORT_MODE = 3;

	public String plateId;
	/**
	 * Server paging position; null means the next load is a first page or a refresh, otherwise the
	 * value last returned by the server in getPos.
	 */
	public String pageCursor;
	public String tagFilter;
	/**
	 * Stays 0 unless a "-1" tag switches it to DEFAULT_SORT_MODE; once set, it is never reset.
	 */
	public int sortType;

	public ForumTopicAdapter topicAdapter;
	/**
	 * Set when an admin taps a topic's manage button, and read later by the reason picker's click
	 * listener.
	 */
	public ForumTopicModel selectedTopic;

	/**
	 * Rebuilt on every manage-button tap so its items match the topic's current flags and the
	 * user's ban state.
	 */
	private BottomListDialog topicMenuDialog;

	public LoadingTipsDialog loadingDialog;
	/**
	 * Reason picker shared by delete and ban; handleTopicAction sets selected index 1 for delete
	 * or 2 for ban before showing it.
	 */
	public BottomListDialog actionDialog;

	/**
	 * Kept so onCancel can abort it before a new load starts or when the view is destroyed.
	 */
	public ObjectRequest<ForumTopicListResponse> topicRequest;
	public OnLoadFinishedListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			plateId = args.getString(ARG_PLATE_ID);
			tagFilter = args.getString(ARG_TAG);
		}

		loadingDialog = new LoadingTipsDialog(getActivity());

		actionDialog = BbsDialogFactory.createReportMenu(getActivity());
		actionDialog
				.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
					@Override
					public void onClickPb(int which) {
						// The chosen item's text is sent to the server as the reason.
						String cause = actionDialog.getItemText(which);
						int is_manager = 0;
						// Index 2 is set only by the ban path in handleTopicAction, so is_manager
						// 1 makes banTopic also mark the user as banned locally.
						if (actionDialog.getSelectedIndex() == 2) is_manager = 1;
						// selectedTopic is null until a manage menu has been opened; in that case
						// the dialog just closes.
						if (selectedTopic != null) {
							UserInfo user = topicAdapter.getUserInfo(selectedTopic.getUid());
							banTopic(selectedTopic, is_manager, cause, user);
						}
						actionDialog.dismiss();
					}
				});
	}

	/**
	 * The arguments are read back in onCreate under the same keys.
	 */
	public static ForumTopicListFragment newInstance(String plateId, String tag, int position) {

		ForumTopicListFragment fragment = new ForumTopicListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PLATE_ID, plateId);
		args.putString(ARG_TAG, tag);
		args.putInt("position", position);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initViews(View rootView) {

		super.initViews(rootView);

		topicAdapter = new ForumTopicAdapter(getActivity());
		topicAdapter.setItemEventListener(adapterCallback);
		// Subclass hook that runs after the adapter exists but before the list is attached.
		onPrepareList();

		listView.setAdapter(topicAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions count header views, so taps on headers are ignored and the
				// rest are shifted; with one header, position 3 opens adapter item 2.
				if (position >= listView.getHeaderViewsCount()) {
					Analytics.trackEvent(getContext(), "676_plate_home_list", "");
					Analytics.trackEvent(getActivity(), "676_plate_home", "");
					topicAdapter
							.openTopic((ForumTopicModel) topicAdapter
									.getItem(position
											- listView
											.getHeaderViewsCount()));
				}
			}
		});

		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Continues from the current pageCursor, so the new topics are appended.
				loadTopics();
			}
		});

		// First load; pageCursor is still null here, so the adapter is cleared before the results
		// are filled in.
		loadTopics();
	}

	/**
	 * Empty by default; subclasses may override it to add headers or adjust the list before it is
	 * shown.
	 */
	public void onPrepareList() {

	}

	public void loadTopics() {

		String tag = tagFilter;
		// A "-1" tag means no tag filter: the request is sent with a null tag and the default sort
		// mode.
		if ("-1".equals(this.tagFilter)) {
			this.sortType = DEFAULT_SORT_MODE;
			tag = null;
		}

		// Cancels the previous page request so two responses cannot arrive together and append
		// pages out of order.
		onCancel();

		// Page size 20 must match the check in handleResult; NETWORK_ELSE_CACHE lets a cached page
		// be shown when the network request fails.
		topicRequest = ApiRequests.forumTopics(plateId, 0, 20, pageCursor, tag, sortType, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<ForumTopicListResponse>() {
			@Override
			public void onResponse(ForumTopicListResponse response) {
				if (listener != null) {
					listener.onLoadFinished();
				}
				handleResult(response);
			}

			void handleResult(ForumTopicListResponse result) {
				listView.onLoadMoreComplete();
				if (result.getData() != null) {
					if (result.getData().getTopic() != null) {
						// A null cursor means this is the first page, so old rows are dropped
						// rather than kept above the new ones.
						if (pageCursor == null) {
							topicAdapter.clear();
						}
						// User records are stored before the topics are added, so rows can look up
						// their author through getUserInfo when they bind.
						topicAdapter.putUserInfos(result.getData().getUser());
						topicAdapter.addItems(result.getData().getTopic());
						topicAdapter.notifyDataSetChanged();
						pageCursor = result.getData().getPos();
						// A short page ends paging; for example, 12 topics turns load-more off,
						// while exactly 20 allows one more request that may come back empty.
						if (result.getData().getTopic().size() < 20) {
							listView.setHasMore(false);
						} else {
							listView.setHasMore(true);
						}
					} else {
						// A response with no topic list, or no data at all, is treated as the end
						// of the list.
						listView.setHasMore(false);
					}
				} else {
					listView.setHasMore(false);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// pageCursor is left unchanged on error, so the next load-more or refresh asks for
				// the same page again.
				listView.onLoadMoreComplete();
				if (listener != null) {
					listener.onLoadFinished();
				}
			}
		});

		ApiRequests.addToRequestQueue(topicRequest, "get forum topics " + plateId);
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Cancelling here stops a late response from touching the destroyed listView.
		onCancel();
		topicRequest = null;
	}

	@Override
	public void onRefresh() {

		// Resetting the cursor makes handleResult clear the adapter before adding the fresh first
		// page.
		pageCursor = null;
		loadTopics();
	}

	@Override
	public void onCancel() {

		if (topicRequest != null) {
			topicRequest.cancel();
		}
	}

	public void setListener(OnLoadFinishedListener listener) {

		this.listener = listener;
	}

	/**
	 * Runs on every row bind; views are recycled, so each visibility, color and listener is set
	 * again for each topic rather than left from an earlier row.
	 */
	ForumTopicAdapter.ItemEventListener adapterCallback = new ForumTopicAdapter.ItemEventListener() {
		@Override
		public void onBindAction(final ForumTopicModel topic, final ForumTopicAdapter.TopicViewHolder holder) {
			// 管理员操作
			final UserInfo userInfo = topicAdapter.getUserInfo(topic.getUid());
			holder.userInfoView.extraView.setVisibility(View.GONE);
			holder.userInfoView.manageView.setTextColor(getResources().getColor(R.color.forum_dan_blue));
			// The admin check runs on each bind, so a permission change shows up when rows are
			// redrawn.
			if (PermissionUtils.isAdmin(getActivity())) {
				holder.userInfoView.manageView.setVisibility(View.VISIBLE);
				holder.userInfoView.manageDivider.setVisibility(View.VISIBLE);
				holder.userInfoView.manageView.setText("");
				holder.userInfoView.manageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stored for the reason picker, which reads selectedTopic rather than the
						// captured topic.
						selectedTopic = topic;
						topicMenuDialog = BbsDialogFactory.createThreadManageMenu(getActivity(),
								userInfo.getUid(),
								ValueUtils.parseIntSafe(topic.getType()),
								userInfo.getIs_ban(),
								PermissionUtils.isAdmin(getActivity()), 0, 0);
						// The click listener is attached before show so the first tap is handled.
						showTopicMenu(topic, userInfo);
						topicMenuDialog.show();
					}
				});
			} else {
				holder.userInfoView.manageView.setVisibility(View.GONE);
				holder.userInfoView.manageDivider.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Called on both success and error, before the result is applied, so a host can stop its own
	 * refresh indicator.
	 */
	public interface OnLoadFinishedListener {
		void onLoadFinished();
	}

	/**
	 * Maps the item the admin picks in topicMenuDialog to a moderation action and hands it to
	 * handleTopicAction along with the title text to use.
	 */
	private void showTopicMenu(final ForumTopicModel topic, final UserInfo userInfo) {

		// Type flags are read once, when the menu opens; they decide which title text each branch
		// passes on.
		final int type = ValueUtils.parseIntSafe(topic.getType());
		topicMenuDialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
			@Override
			public void onClickPb(int which) {

				// Items are matched by their stored value, not their position, so the menu may
				// leave out or reorder entries.
				int value = topicMenuDialog.getItemValue(which);
				String action;

				String topicTitle =  "";
				if (topic.isActivityType()) {
					topicTitle = "";
				}

				// type bits: 0x1 pinned, 0x8 essence, 0x20 locked
				switch (value) {
					// Value 2 toggles essence, checked with bit 8.
					case 2:
						if ((type & 8) > 0) {
							action = "";
							handleTopicAction(action, value, userInfo, topic);
						} else {
							action = "";
							handleTopicAction(action, value, userInfo, topic);
						}
						break;
					// Value 1 toggles pinning, checked with bit 1.
					case 1:
						if ((type & 1) > 0) {
							action = "";
							handleTopicAction(action, value, userInfo, topic);
						} else {
							action = "";
							handleTopicAction(action, value, userInfo, topic);
						}
						break;
					case 3:
						action = "";
						handleTopicAction(action, value, userInfo, topic);
						break;
					// Delete only goes ahead while bit 4 is clear; otherwise the menu just closes.
					case 4:
						if ((type & 4) <= 0) {
							action = String.format("", topicTitle);
							handleTopicAction(action, value, userInfo, topic);
						}
						break;
					// Value 7 toggles the lock, checked with bit 0x20.
					case 7:
						if ((type & 0x20) > 0) {
							action = String.format("", topicTitle);
							handleTopicAction(action, value, userInfo, topic);
						} else {
							action = String.format("", topicTitle);
							handleTopicAction(action, value, userInfo, topic);
						}
						break;
					// Value 5 bans or unbans depending on the author's current is_ban flag.
					case 5:
						if (userInfo.getIs_ban() == 0) {
							action = "";
							handleTopicAction(action, value, userInfo, topic);
						} else {
							action = "取消关闭小黑屋?";
							handleTopicAction(action, value, userInfo, topic);
						}
						break;
					// Editing opens the send-topic screen with this fragment as the caller and
					// skips any confirmation.
					case 9:
						ForumSendTopicActivity.startForEdit(ForumTopicListFragment.this, topic);
						break;
				}

				// Runs for every value, including ones no case matches.
				topicMenuDialog.dismiss();
			}
		});
	}

	/**
	 * The first parameter is the title text for the confirm dialog and the second is the menu
	 * value; type is parsed again from the topic at call time.
	 */
	private void handleTopicAction(final String topicTitle, final int action, final UserInfo userInfo, final ForumTopicModel topic) {
		final int type = ValueUtils.parseIntSafe(topic.getType());
		// Bit 0x800 marks an activity topic, which gets its own confirm title when deleted.
		final boolean isActivity = (type & 0x800) > 0;
		if (action == 4) {
			if ((type & 4) <= 0) {
				String essTitle = "";
				if (isActivity) {
					essTitle = "是否确定取消该活动?";
				}
				// Deleting one's own topic takes a simple confirm and sends no reason; deleting
				// another user's topic goes through the reason picker with index 1, so is_manager
				// stays 0.
				if (topic.getUid().equals(PrefsProvider.getL().getUid())) {
					BbsDialogFactory.createConfirmDialog(getActivity(), essTitle,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									banTopic(topic, 0, null, userInfo);
								}
							}).show();
				} else {
					actionDialog.setSelectedIndex(1);
					actionDialog.setTitle("请选择删除原因");
					actionDialog.show();
				}
			}
		} else if (action == 5) {

			// An author who is already banned is unbanned at once, with no confirmation.
			if (userInfo.getIs_ban() == 1) {
				unbanUser(topic, userInfo);
			} else {
				// For one's own topic, a confirm leads to banTopic with is_manager 1; for others,
				// the reason picker at index 2 does the same after a reason is picked.
				if (topic.getUid().equals(PrefsProvider.getL().getUid())) {
					BbsDialogFactory.createConfirmDialog(getActivity(), "",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									banTopic(topic, 1, null, userInfo);
								}
							}).show();
				} else {
					actionDialog.setSelectedIndex(2);
					actionDialog.setTitle("");
					actionDialog.show();
				}
			}
		} else {
			// Values 1, 2, 3 and 7 share one confirm dialog; values 4 and 5 never reach this
			// branch, and the positive button checks the same type bits again to pick the
			// direction.
			AlertDialogUtils
					.createAlertDialogBuilder(getActivity())
					.setTitle(topicTitle)
					.setNegativeButton("", null)
					.setPositiveButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (action) {
								case 2:
									if ((type & 8) > 0) {
										cancelEssence(topic);
									} else {
										setEssence(topic);
									}
									break;
								case 1:
									if ((type & 1) > 0) {
										cancelTop(topic);
									} else {
										setTop(topic);
									}
									break;
								case 3:
									setJingAction(topic);
									break;
								case 7:
									if ((type & 0x20) > 0) {
										unlockTopic(topic);
									} else {
										lockTopic(topic);
									}
									break;
							}
						}
					})
					.create().show();
		}
	}

	/**
	 * Sends the delete request; a non-null uinfo with is_manager 1 also marks the author banned
	 * locally, and a null topic does nothing.
	 */
	private void banTopic(final ForumTopicModel topic, final int is_manager, String cause, final UserInfo uinfo) {
		if (topic != null) {
			loadingDialog.showLoading("");
			DrivingTestApi.deleteTopic(getActivity(), topic.getTid(), cause, is_manager, new JsonResponseHandler<BaseResponse>() {
				@Override
				public void onSuccess(BaseResponse response) {
					handleResult(response);
				}

				void handleResult(BaseResponse result) {
					if (result.getCode() == 1) {
						loadingDialog.showSuccess("");
						if (uinfo != null && is_manager == 1) uinfo.setIs_ban(1);
						// Removes the topic from the adapter's list on success, so the row
						// disappears without a reload.
						topicAdapter.getItems().remove(topic);
						topicAdapter.notifyDataSetChanged();
					} else {
						loadingDialog.showFailure(result.getMsg());
					}
				}

				@Override
				public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
					loadingDialog.showNetworkError();
				}
			});
		}
	}

	/**
	 * A null user shows a toast and sends no request; otherwise it unbans the author in the
	 * topic's forum (getFid).
	 */
	public void unbanUser(ForumTopicModel topic, final UserInfo uinfo) {
		if (uinfo == null) {
			ToastUtils.createCenterToast(getActivity(), "");
			return;
		}
		DrivingTestApi.unbanUser(getActivity(), uinfo.getUid(), topic.getFid(),
				"", new JsonResponseHandler<BaseResponse>() {
			@Override
			public void onStart() {
				// Unlike the other helpers, the loading dialog is shown from onStart instead of
				// before the call.
				loadingDialog.showLoading("");
			}

			@Override
			public void onSuccess(BaseResponse response) {
				handleResult(response);
			}

			void handleResult(BaseResponse result) {
				// As in every helper here, code 1 means success; any other code shows the server's
				// message, and transport failures show a network error.
				if (result.getCode() == 1) {
					topicAdapter.notifyDataSetChanged();
					uinfo.setIs_ban(0);
					loadingDialog.showSuccess("");
				} else {
					loadingDialog.showFailure(result.getMsg());
				}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
				loadingDialog.showNetworkError();
			}
		});
	}

	/**
	 * Unpins the topic and, on success, clears bit 1 locally; for example, type 9 (pinned and
	 * essence) becomes 8.
	 */
	private void cancelTop(final ForumTopicModel topic) {
		loadingDialog.showLoading("");
		DrivingTestApi.unpinTopic(getActivity(), topic.getTid(), null, new JsonResponseHandler<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				handleResult(response);
			}

			void handleResult(BaseResponse result) {
				if (result.getCode() == 1) {
					int type = ValueUtils.parseIntSafe(topic.getType());
					type = type & ~1;
					topic.setType(String.valueOf(type));
					loadingDialog.showSuccess("取消置顶成功");
					topicAdapter.notifyDataSetChanged();
				} else {
					loadingDialog.showFailure(result.getMsg());
				}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
				loadingDialog.showNetworkError();
			}
		});
	}

	private void setTop(final ForumTopicModel topic) {
		loadingDialog.showLoading("");
		// The pin time is sent in whole seconds since the epoch.
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		DrivingTestApi.pinTopic(getActivity(), topic.getTid(), time, null, new JsonResponseHandler<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				handleResult(response);
			}

			void handleResult(BaseResponse result) {
				if (result.getCode() == 1) {
					int type = ValueUtils.parseIntSafe(topic.getType());
					// Sets bit 1 locally; for example, type 8 becomes 9.
					type = type | 1;
					topic.setType(String.valueOf(type));
					loadingDialog.showSuccess("");
					topicAdapter.notifyDataSetChanged();
				} else {
					loadingDialog.showFailure(result.getMsg());
				}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
				loadingDialog.showNetworkError();
			}
		});
	}

	/**
	 * Marks the topic as essence and, on success, sets bit 8 locally; for example, type 1 becomes
	 * 9.
	 */
	private void setEssence(final ForumTopicModel topic) {
		loadingDialog.showLoading("");
		DrivingTestApi.kernelTopic(getActivity(), topic.getTid(), null, new JsonResponseHandler<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				handleResult(response);
			}

			void handleResult(BaseResponse result) {
				if (result.getCode() == 1) {
					int type = ValueUtils.parseIntSafe(topic.getType());
					type = type | 8;
					topic.setType(String.valueOf(type));
					loadingDialog.showSuccess("");
					topicAdapter.notifyDataSetChanged();
				} else {
					loadingDialog.showFailure(result.getMsg());
				}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
				loadingDialog.showNetworkError();
			}
		});
	}

	/**
	 * Removes essence and, on success, clears bit 8 locally; for example, type 9 becomes 1.
	 */
	private void cancelEssence(final ForumTopicModel topic) {
		loadingDialog.showLoading("");
		DrivingTestApi.unkernelTopic(getActivity(), topic.getTid(), null, new JsonResponseHandler<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				handleResult(response);
			}

			void handleResult(BaseResponse result) {
				if (result.getCode() == 1) {
					int type = ValueUtils.parseIntSafe(topic.getType());
					type = type & ~8;
					topic.setType(String.valueOf(type));
					loadingDialog.showSuccess("取消加精成功");
					topicAdapter.notifyDataSetChanged();
				} else {
					loadingDialog.showFailure(result.getMsg());
				}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
				loadingDialog.showNetworkError();
			}
		});
	}

	// Submits the topic as a moderator's pick for the admins to review
	private void setJingAction(ForumTopicModel model) {
		loadingDialog.showLoading("");
		// Sends the current plateId with the topic id; nothing changes locally on success, only a
		// message is shown.
		DrivingTestApi.setTopicPerfect(getActivity(), model.getTid(), plateId, new JsonResponseHandler<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				handleResult(response);
			}

			void handleResult(BaseResponse result) {
				if (result.getCode() == 1) {
					loadingDialog.showSuccess("操作成功，车轮管理员会从众多会长精选中择优采纳");
				} else {
					loadingDialog.showFailure(result.getMsg());
				}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
				loadingDialog.showNetworkError();
			}
		});
	}

	/**
	 * Locks the topic and, on success, sets bit 0x20 locally; for example, type 1 becomes 33.
	 */
	private void lockTopic(final ForumTopicModel topic) {
		loadingDialog.showLoading("");
		DrivingTestApi.lockTopic(getActivity(), topic.getTid(), "", new JsonResponseHandler<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				handleResult(response);
			}

			void handleResult(BaseResponse result) {
				if (result.getCode() == 1) {
					int type = ValueUtils.parseIntSafe(topic.getType());
					type = type | 0x20;
					topic.setType(String.valueOf(type));
					loadingDialog.showSuccess("锁定话题成功");
					topicAdapter.notifyDataSetChanged();
				} else {
					loadingDialog.showFailure(result.getMsg());
				}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
				loadingDialog.showNetworkError();
			}
		});
	}

	/**
	 * Unlocks the topic and, on success, clears bit 0x20 locally; for example, type 33 becomes 1.
	 */
	private void unlockTopic(final ForumTopicModel topic) {
		loadingDialog.showLoading("");
		DrivingTestApi.unlockTopic(getActivity(), topic.getTid(), "", new JsonResponseHandler<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				handleResult(response);
			}

			void handleResult(BaseResponse result) {
				if (result.getCode() == 1) {
					int type = ValueUtils.parseIntSafe(topic.getType());
					type = type & ~0x20;
					topic.setType(String.valueOf(type));
					loadingDialog.showSuccess("解锁话题成功");
					topicAdapter.notifyDataSetChanged();
				} else {
					loadingDialog.showFailure(result.getMsg());
				}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
				loadingDialog.showNetworkError();
			}
		});
	}

}
