/*
 * Shows a paged list of private-message sessions and fills in each sender's user info before the
 * rows are shown. onCreateView wires the views and requests the first page, and each later page
 * comes from the list's onLoadMore callback. Every session response carries a cursor kept in pos;
 * while pos is null the request is treated as the first page, which clears earlier sessions and
 * shows the full-screen loading view. When a page has sessions, their sender ids go to a second
 * request, and the adapter is refilled only in that request's callbacks.
 */
package cn.branonex.drivingtest.ui.bbs.message;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.NotifyItem;
import cn.branonex.drivingtest.model.dratetia.NotifyListModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.wrap.DratetiaDataResponse;
import cn.branonex.drivingtest.model.wrap.UserListResponse;
import cn.branonex.drivingtest.ui.bbs.message.adapter.PrivateMessageAdapter;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.LoadingView;
import cn.branonex.drivingtest.widget.StateGifView;
import cn.branonex.drivingtest.widget.bbs.PageAlertView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 私信
 */
public class MyMessageFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener{

	public static Fragment newInstance() {
		return new MyMessageFragment();
	}
	
	/**
	 * Sessions asked for per request; it is also the unit used to guess whether a further page
	 * exists.
	 */
	private static final int PAGE_SIZE = 20;
    /**
     * Only session requests carry this tag, so onDestroyView cancels them, while user lookups are
     * queued under their own "get users ..." tag.
     */
    private static final String REQUEST_TAG = "get msg session";
	private View rootView;
	private LoadingView loadingView;
	private LoadMoreListView listView;
	private Handler handler = new Handler();
	private PrivateMessageAdapter adapter;
	/**
	 * Every session loaded so far across pages, in arrival order; the adapter is rebuilt from it.
	 */
	private List<NotifyItem> messages = new ArrayList<NotifyItem>();
	/**
	 * Server paging cursor; it is replaced after each successful response, so a null cursor from
	 * the server makes the next load start from the first page again.
	 */
	private String pos;
    protected StateGifView stateView;
    public PageAlertView alertView;

	public MyMessageFragment() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment instance, so it outlives the view and is attached again in
		// initViews.
		adapter = new PrivateMessageAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_message_my_msg, null);
		
		initViews();
		loadSessions();
		
		return rootView;
	}
	
	private void initViews() {
		
		stateView = (StateGifView) rootView.findViewById(R.id.my_msg_state_gif);
        alertView = (PageAlertView) rootView.findViewById(R.id.alert);
		loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        listView = (LoadMoreListView)rootView.findViewById(R.id.my_msg_list);
       	// The list shows this view while the adapter has no rows.
       	listView.setEmptyView(rootView.findViewById(android.R.id.empty));
       	listView.setOnLoadMoreListener(this);
       	listView.setAdapter(adapter);
        stateView.setType(StateGifView.EmptyType.MY_MESSAGE);
	}
	
	/**
	 * The pending session request, kept so that a new load cancels it before it can bind stale
	 * data.
	 */
	ObjectRequest sessionRequest;
	
	private void loadSessions() {
		// The full-screen spinner is only for the first page; later pages end through
		// onLoadMoreComplete.
		if (pos == null) {
			loadingView.setVisibility(View.VISIBLE);
		}
        if (sessionRequest != null) {
            sessionRequest.cancel();
        }
		sessionRequest = ApiRequests.msgSessionList(PAGE_SIZE, pos, new ResponseListener<DratetiaDataResponse>() {

			@Override
			public void onResponse(DratetiaDataResponse response) {
				bindSessions(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
                // Responses can arrive after the view is destroyed; a null view means no widget
                // may be touched.
                if(getView() == null) {
                    return;
                }
				
				listView.onLoadMoreComplete();
				loadingView.setVisibility(View.GONE);
				// Sessions already on screen are kept after an error, and only an empty list
				// switches to the network-error state.
				if (messages != null && messages.size()!=0) {
					if (messages.size() % PAGE_SIZE == 0) {
					}
				}else{
					stateView.setType(StateGifView.EmptyType.NETWORK_ERR);
                	stateView.setVisibility(View.VISIBLE);
				}
				// pos is unchanged after an error, so another onLoadMore asks for the same page
				// again.
				listView.setHasMore(true);
				
			}
			
			void bindSessions(DratetiaDataResponse response) {
                if(getView() == null) {
                    return;
                }

                listView.onLoadMoreComplete();
                loadingView.setVisibility(View.GONE);

                // A code other than 1 leaves pos, messages and the adapter as they were.
                if(response.getCode() != 1) {
                    return;
                }

                NotifyListModel model = response.getData();
                // Missing data is handled as an empty page.
                if(model == null) {
                    model = new NotifyListModel();
                }
				List<NotifyItem> list = model.getNotify();
				
				if (pos == null) {
					messages.clear();
				}
				
				if (list != null && list.size() > 0) {
					messages.addAll(list);

					// Joins the new page's sender ids with commas, e.g. ids 7, 9 and 12 give
					// "7,9,12"; a sender repeated in the page is repeated here.
					StringBuilder builder = new StringBuilder();

					for (int i = 0; i < list.size(); i++) {
						if (TextUtils.isEmpty(builder)) {
							builder.append(list.get(i).getFrom_uid());
						}else {
							builder.append("," + list.get(i).getFrom_uid());
						}						
					}

					loadUsers(builder.toString());
				}else {
					loadingView.setVisibility(View.GONE);
					// An empty page ends paging and sends no user lookup, so the adapter keeps its
					// previous rows.
					listView.setHasMore(false);
				}

                // The empty-state picture is used only when the first page brings nothing.
                if(pos == null && (messages == null || messages.size() == 0)) {
                    alertView.hideAlert();
                    stateView.setType(StateGifView.EmptyType.MY_MESSAGE);
                    stateView.setVisibility(View.VISIBLE);
                }else {
                	stateView.setVisibility(View.GONE);
                	alertView.hideAlert();
                	listView.setVisibility(View.VISIBLE);
                }

				pos = model.getPos();
			}
			
		});
		if (pos == null) {
			loadingView.setVisibility(View.VISIBLE);
		}
        ApiRequests.addToRequestQueue(sessionRequest, REQUEST_TAG);
		
	}
	
	/**
	 * The tag includes the ids, so each lookup is queued under its own tag.
	 */
	private void loadUsers(String uids) {
		ApiRequests.addToRequestQueue(ApiRequests.userListByIds(uids, CachePolicy.CACHE_ELSE_NETWORK, new ResponseListener<UserListResponse>() {

			@Override
			public void onResponse(UserListResponse response) {
				bindUserInfo(response);
			}

			void bindUserInfo(UserListResponse response) {
				loadingView.setVisibility(View.GONE);

				// With a failed code the sessions are still listed, just without new user info.
				if(response.getCode() != 1) {
					adapter.clear();
					adapter.updateItems(messages);
					return;
				}

                bindUsers(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed lookup still shows every session but stops further paging.
				adapter.clear();
				adapter.updateItems(messages);
				loadingView.setVisibility(View.GONE);
				listView.setHasMore(false);
			}
			
		}),"get users " + uids);
	}

	/**
	 * Sets the returned user map on the adapter and lists all sessions again. Paging continues
	 * only while the total is a multiple of the page size, e.g. 40 sessions allow another page but
	 * 35 do not.
	 */
	private void bindUsers(UserListResponse response) {
		Map<String, UserInfo> users = response.getData();
		if (users != null) {
			adapter.clear();
			adapter.setUserInfos(users);
		}
		// Whether more pages exist is judged by the number of sessions loaded, not by the number of
		// users returned.
		listView.setHasMore(messages.size() > 0 && messages.size() % PAGE_SIZE == 0);
		adapter.clear();
		adapter.updateItems(messages);
	}

	@Override
	public void onLoadMore() {
		// Continues from the cursor saved by the last successful response.
		loadSessions();
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApiRequests.getVolleyClient().cancelPendingRequests(REQUEST_TAG);
    }
}
