/*
 * Shows a paged list of replies addressed to the user, loading further pages as the list scrolls
 * to its end. Each response carries the replies, a cursor kept in pos, and maps of users and
 * forums that go to the adapter, so no second lookup is needed. While pos is null the request
 * counts as the first page: it clears earlier replies and shows the loading view. The adapter is
 * emptied and refilled from the whole accumulated list on every successful page.
 */
package cn.branonex.drivingtest.ui.bbs.message;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.message.ReplyMeAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.RemindResponse;
import cn.branonex.drivingtest.model.dratetia.ReplyMeMsgModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.LoadingView;
import cn.branonex.drivingtest.widget.StateGifView;
import cn.branonex.drivingtest.widget.bbs.PageAlertView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回复我的
 */
public class ReplyMeFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener{

	public static Fragment newInstance() {
		return new ReplyMeFragment();
	}
	
	/**
	 * A page with at least this many rows is taken to mean more pages exist.
	 */
	private static final int PAGE_SIZE = 20;
    /**
     * Tag used by onDestroyView to cancel pending reply requests.
     */
    private static final String REQUEST_TAG = "get reply me";
	private View rootView;
	private LoadMoreListView listView;
	private Handler handler = new Handler();
	private ReplyMeAdapter adapter;
	/**
	 * Every reply loaded so far across pages.
	 */
	private List<ReplyMeMsgModel> replies = new ArrayList<>();
	/**
	 * Server paging cursor; null means the next request fetches the first page and clears earlier
	 * replies.
	 */
	private String pos;
    private StateGifView stateView;
    public LoadingView loadingView;
    public PageAlertView alertView;

	public ReplyMeFragment() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ReplyMeAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_message_reply, null);
		
		initViews();
		loadReplies();
		
		return rootView;
	}
	
	private void initViews() {
		loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
		alertView = (PageAlertView) rootView.findViewById(R.id.alert);
        listView = (LoadMoreListView)rootView.findViewById(R.id.reply_me_list);
        stateView = (StateGifView) rootView.findViewById(R.id.state_gif);
       	listView.setOnLoadMoreListener(this);
       	listView.setAdapter(adapter);
	}

    /**
     * The pending request, cancelled before a newer one is sent so that only the latest page
     * binds.
     */
    ObjectRequest replyRequest;

	private void loadReplies() {
		// The full-screen loading view is only for the first page.
		if (pos == null) {
			loadingView.setVisibility(View.VISIBLE);
		}

        if (replyRequest != null) {
            replyRequest.cancel();
        }

        replyRequest = ApiRequests.replyMeNotification(PAGE_SIZE, pos,
                CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<RemindResponse>() {
            @Override
            public void onResponse(RemindResponse response) {
                bindReplyData(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // The callback may come after the view is destroyed, so widgets are only touched
                // while getView is non-null.
                if (getView() == null) {
                    return;
                }
                listView.onLoadMoreComplete();
                loadingView.setVisibility(View.GONE);
                // Replies already listed stay after an error; an empty list switches to the
                // network-error picture.
                if (replies != null && replies.size() != 0) {
                    if (replies.size() % PAGE_SIZE == 0) {
                        alertView.hideAlert();
                    }
                } else {
                    stateView.setType(StateGifView.EmptyType.NETWORK_ERR);
                    stateView.setVisibility(View.VISIBLE);
                }
                // pos is unchanged on error, so the next onLoadMore requests the same page again.
                listView.setHasMore(true);

            }

            void bindReplyData(RemindResponse response) {

                // 界面是否存在
                if (getView() == null) {
                    return;
                }

                listView.onLoadMoreComplete();
                loadingView.setVisibility(View.GONE);

                bindReplies(response);
            }
		});
        ApiRequests.addToRequestQueue(replyRequest, REQUEST_TAG);
		
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        // Stops queued reply requests so that none binds after the view is gone.
        ApiRequests.getVolleyClient().cancelPendingRequests(REQUEST_TAG);
    }

    private void bindReplies(RemindResponse response) {
        // Any code other than 1 is ignored and nothing on screen changes.
        if (response.getCode() == 1) {
            RemindResponse.RemindData data = response.getData();
            if(data == null)
                data = new RemindResponse.RemindData();
            List<ReplyMeMsgModel> list = data.getRemind();

            if (pos == null) {
                replies.clear();
            }

            // The empty-state picture appears only when the first page is empty; later empty pages
            // keep the list.
            if (pos == null && (list == null || list.size() == 0)) {
                stateView.setType(StateGifView.EmptyType.CALL_ME_MESSAGE);
                stateView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                stateView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            // The cursor advances before the rows are added; the next onLoadMore uses it.
            pos = data.getPos();
            // For example, a page of 20 rows keeps paging on, while a page of 7 ends it and also
            // turns avatars on in the adapter.
            if (list != null && list.size() >= PAGE_SIZE) {
                listView.setHasMore(true);
            } else {
                listView.setHasMore(false);
                adapter.setShowAvatar(true);
            }

            // Clears the adapter, adds this page's user and forum maps, adds every reply so far
            // and refreshes the list.
            adapter.clear();
            if(list != null){
                replies.addAll(list);
            }
            HashMap<String, UserInfo> users = data.getUsers();
            if (users != null) {
                adapter.addUserInfos(users);
            }
            HashMap<String, ForumModel> forums = data.getForums();
            if (forums != null) {
                adapter.addForums(forums);
            }
            adapter.addItems(replies);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
	public void onLoadMore() {
		// Requests the page after the saved cursor.
		loadReplies();
	}
}
