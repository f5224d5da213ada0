/*
 * Shows a paged list of notifications of one of two kinds, system (1) or commend (2), chosen by
 * the "list_type" argument. The type is sent with each request and picks the tag under which the
 * request is queued and later cancelled. Each page's creation times are turned from numbers into
 * relative-time text, and the page is appended to the stored list. While pos is null the request
 * counts as the first page, which clears earlier entries. listType is static and shared by all
 * instances, so ownListType reads the instance's own arguments first.
 */
package cn.branonex.drivingtest.ui.bbs.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.message.SysMsgAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.Notify;
import cn.branonex.drivingtest.model.dratetia.NotifyResponse;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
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

/**
 * 系统通知，推荐通知
 */
public class SystemNotifyFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener{

	private static final int PAGE_SIZE = 20;

    private static final String SYSTEM_TAG = "get system notification";
    private static final String COMMEND_TAG = "get commend notification";

    /**
     * The type values sent to the server; they also choose SYSTEM_TAG or COMMEND_TAG.
     */
    private static final int TYPE_SYSTEM = 1;
    private static final int TYPE_COMMEND = 2;

    /**
     * Shared by every instance and overwritten by the latest newInstance or onCreate; it is read
     * only when there are no arguments.
     */
    private static int listType;

    /**
     * The type goes into the arguments, which the fragment keeps when it is recreated, and into
     * the shared static field.
     */
    public static Fragment newInstance(int listType) {
        SystemNotifyFragment fragment = new SystemNotifyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("list_type", listType);
        fragment.setArguments(bundle);
        SystemNotifyFragment.listType = listType;
        return fragment;
    }
	
	
	private View rootView;
	private LoadMoreListView listView;
	private LoadingView loadingView;
    private PageAlertView alertView;
	private SysMsgAdapter adapter;
	private String pos;
	private List<Notify> notifies = new ArrayList<Notify>();
    private StateGifView stateView;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            // A missing key falls back to TYPE_SYSTEM.
            listType = getArguments().getInt("list_type", TYPE_SYSTEM);
        }

		adapter = new SysMsgAdapter(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the private-message layout, so its list, state, alert and loading ids are looked
		// up here.
		rootView = inflater.inflate(R.layout.fragment_message_my_msg, null);
		
		initViews();
		loadNotifies(ownListType());
		
		return rootView;
	}


	
	private void initViews() {
		
		stateView = (StateGifView) rootView.findViewById(R.id.my_msg_state_gif);
        alertView = (PageAlertView) rootView.findViewById(R.id.alert);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        listView = (LoadMoreListView)rootView.findViewById(R.id.my_msg_list);
       	listView.setOnLoadMoreListener(this);
       	listView.setAdapter(adapter);
	}

	/**
	 * The pending request, cancelled before a newer one is sent.
	 */
	ObjectRequest request;

	private void loadNotifies(int type) {

		// The full-screen loading view is only for the first page.
		if (pos == null) {
			loadingView.setVisibility(View.VISIBLE);
		}

        if(request != null) {
            request.cancel();
        }

        request = ApiRequests.systemNotification(type, PAGE_SIZE, pos, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<NotifyResponse>() {

			@Override
			public void onResponse(NotifyResponse response) {
				bindNotifyData(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {

                // A null view means the callback arrived after the view was destroyed.
                if(getView() == null) {
                    return;
                }
				
				listView.onLoadMoreComplete();
				loadingView.setVisibility(View.GONE);
				
				// With entries shown, a network toast appears only when the count is a multiple of
				// 20; an empty list switches to the network-error picture.
				if (notifies != null && notifies.size() != 0) {
					if (notifies.size() % PAGE_SIZE == 0) {
                        ToastUtils.createCustomToast(getActivity(), "网络异常");
					}
				}else{
					stateView.setType(StateGifView.EmptyType.NETWORK_ERR);
                	stateView.setVisibility(View.VISIBLE);
				}


			}
			
			void bindNotifyData(NotifyResponse response) {

                if(getView() == null) {
                    return;
                }

				loadingView.setVisibility(View.GONE);
				listView.onLoadMoreComplete();

				bindNotifies(response);
			}
			
		});
        // A type other than 1 or 2 builds the request but does not queue it.
        if(type == TYPE_SYSTEM) {
            ApiRequests.addToRequestQueue(request, SYSTEM_TAG);
        }else if(type == TYPE_COMMEND) {
            ApiRequests.addToRequestQueue(request, COMMEND_TAG);
        }
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tag to cancel follows this fragment's own type, not the shared static one.
        if(ownListType() == TYPE_SYSTEM) {
            ApiRequests.getVolleyClient().cancelPendingRequests(SYSTEM_TAG);
        }else if(ownListType() == TYPE_COMMEND) {
            ApiRequests.getVolleyClient().cancelPendingRequests(COMMEND_TAG);
        }

    }

    private void bindNotifies(NotifyResponse response) {
        // A null response or any code other than 1 leaves everything as it was.
        if (response == null || response.getCode() != 1) {
            return;
        }

        NotifyResponse.NotifyData data = response.getData();
        if(data == null)
            data = new NotifyResponse.NotifyData();

        List<Notify> list = data.getNotifies();

        if (pos == null){
            notifies.clear();
        }

        // The empty-state picture is used only when the first page brings no entries.
        if (pos == null && (list == null || list.size() == 0)) {
            alertView.hideAlert();
            stateView.setType(StateGifView.EmptyType.SYSTEM_MESSAGE);
            stateView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            stateView.setVisibility(View.GONE);
            alertView.hideAlert();
            listView.setVisibility(View.VISIBLE);
        }

        // The cursor advances, and a null cursor makes the next load start from the first page
        // again.
        pos = data.getPos();
        // For example, 20 rows keep paging on, while 12 rows end it.
        if (list != null && list.size() >= PAGE_SIZE) {
            listView.setHasMore(true);
        } else {
            listView.setHasMore(false);
        }

        // The adapter is emptied and then filled again with every entry loaded so far.
        adapter.clear();

        if(list != null){
            for (int j = 0; j < list.size(); j++) {
                // Only the new page is converted, since earlier entries already hold formatted
                // text that would no longer parse as a long; a non-numeric value throws
                // NumberFormatException.
                list.get(j).setCreated(TimeUtils.formatRelativeTime(Long.parseLong(list.get(j).getCreated())));
            }
            notifies.addAll(list);
        }

        adapter.addItems(notifies);
        adapter.notifyDataSetChanged();
    }

    @Override
	public void onLoadMore() {
		// Loads the next page of this fragment's own type.
		loadNotifies(ownListType());
	}

    private int ownListType() {
        // Prefers the instance's argument, e.g. a fragment made with 2 stays type 2 even after
        // another instance sets the static field to 1.
        return getArguments() != null ? getArguments().getInt("list_type", TYPE_SYSTEM) : listType;
    }






}
