/*
 * Shows a paged list of one forum's topics, filtered by category tag and type, and lets admins
 * moderate each topic from a per-row menu. onCreate reads the arguments written by newInstance and
 * builds the loading dialog, the reason menu and the adapter. onViewCreated wires the list and
 * starts loadTopics, which cancels any page in flight and fetches the next page, using pagePos as
 * the server cursor. An admin's tap on a row's manage button builds a menu; showTopicMenu maps the
 * chosen code to handleTopicAction, which asks for confirmation or a reason and then calls one
 * server action. Each action reports progress on the shared loadingDialog and, when the response
 * code is 1, updates the topic's bit flags in place and refreshes the adapter.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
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
import cn.branonex.drivingtest.utils.AlertDialogUtils;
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

/**
 * Extends PlaceholderListFragment, which supplies listView, scrollOffset, adjustScrollOffset and
 * the onPageShown and onPageHidden hooks used below.
 */
public class ForumTopicFragment extends PlaceholderListFragment
{
    /**
     * Bundle key for the forum id; newInstance writes it and onCreate reads it, so both sides must
     * keep using this constant.
     */
    private static final String ARG_KEY = "";
    private static final String ARG_TAG = "tag";
    
    /**
     * Type sent in place of the caller's type when the tag is "-1"; loadTopics writes it back into
     * the type field, so every later load keeps it.
     */
    private static final int FILTER_ALL = 3;
    
    /**
     * Forum whose topics are listed; it is also passed to setTopicPerfect and appended to the
     * request queue tag.
     */
    String forumId;
    
    /**
     * Category id from the arguments; the value "-1" makes loadTopics send no category at all.
     */
    String tag;
    
    /**
     * Filter type sent with every page request, read from the "position" argument.
     */
    int type;
    
    /**
     * Paging cursor returned with each page; null marks the next load as a first page, whose
     * handler clears the adapter before adding items.
     */
    String pagePos;
    
    ForumTopicAdapter topicAdapter;
    
    /**
     * Latest page request, kept so that it can be cancelled before a new load starts and when the
     * view is destroyed.
     */
    ObjectRequest<ForumTopicListResponse> topicRequest;
    
    /**
     * Host activity listener, set in onAttach only when the activity implements the interface, and
     * cleared in onDetach.
     */
    TopicListCallback callback;
    
    private LoadingTipsDialog loadingDialog;
    
    /**
     * Reason menu shared by the delete and ban paths; the index that handleTopicAction selects
     * before showing it decides which deleteTopic type is sent.
     */
    private BottomListDialog actionDialog;
    
    /**
     * 被操作的帖子
     */
    private ForumTopicModel selectedTopic;
    
    /**
     * Menu for the row whose manage button was tapped last; it is rebuilt on every tap so that its
     * entries match that topic.
     */
    private BottomListDialog menuDialog;
    
    /**
     * The adapter calls this while binding each row, so the manage controls are set again for
     * every item that is shown.
     */
    ForumTopicAdapter.ItemEventListener itemBindListener = new ForumTopicAdapter.ItemEventListener()
    {
        @Override
        public void onBindAction(final ForumTopicModel topic, final ForumTopicAdapter.TopicViewHolder holder)
        {
            // Author info comes from the user map that handleTopics fills from each page's user
            // list, looked up by the topic's uid.
            final UserInfo userInfo = topicAdapter.getUserInfo(topic.getUid());
            
            holder.userInfoView.extraView.setVisibility(View.GONE);
            holder.userInfoView.manageView.setTextColor(getResources().getColor(R.color.forum_dan_blue));
            // The admin check runs per row; non-admins get no manage button, so the menu and the
            // moderation actions reached through it are only offered to admins.
            if (PermissionUtils.isAdmin(getActivity()))
            {
                holder.userInfoView.manageView.setVisibility(View.VISIBLE);
                holder.userInfoView.manageDivider.setVisibility(View.VISIBLE);
                holder.userInfoView.manageView.setText("");
                
                holder.userInfoView.manageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    
                    public void onClick(View view)
                    {
                        // The reason menu is built once in onCreate and has no topic of its own,
                        // so it acts on the topic remembered here.
                        selectedTopic = topic;
                        // The menu entries are derived from the author's uid, the topic's flag
                        // bits, the author's ban state and admin status, all read at the moment of
                        // the tap.
                        menuDialog = BbsDialogFactory.createThreadManageMenu(getActivity(),
                            userInfo.getUid(),
                            ValueUtils.parseIntSafe(topic.getType()),
                            userInfo.getIs_ban(),
                            PermissionUtils.isAdmin(getActivity()),
                            0, 0);
                        // The item listener is attached before show, so the first pick already
                        // goes to this topic's handler.
                        showTopicMenu(topic, userInfo);
                        menuDialog.show();
                    }
                });
            }
            else
            {
                holder.userInfoView.manageView.setVisibility(View.GONE);
                holder.userInfoView.manageDivider.setVisibility(View.GONE);
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: forumId and tag stay null and type
        // stays 0.
        if (args != null)
        {
            forumId = args.getString(ARG_KEY);
            tag = args.getString(ARG_TAG);
            // The "position" key carries the filter type given to newInstance, not a list
            // position.
            type = args.getInt("position");
        }
        loadingDialog = new LoadingTipsDialog(getActivity());
        actionDialog = BbsDialogFactory.createReportMenu(getActivity());
        actionDialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener()
        {
            @Override
            public void onClickPb(int position)
            {
                String reason = actionDialog.getItemText(position);
                // handleTopicAction selects index 2 on the ban path (code 5), which is sent as
                // deleteTopic type 1 and also marks the author banned; index 1 on the delete path
                // (code 4) is sent as type 0.
                int type = actionDialog.getSelectedIndex() == 2 ? 1 : 0;
                // selectedTopic stays null until an admin has tapped a manage button; a pick
                // without one only dismisses the menu.
                if (selectedTopic != null)
                {
                    UserInfo userInfo = topicAdapter.getUserInfo(selectedTopic.getUid());
                    banTopic(selectedTopic, type, reason, userInfo);
                }
                actionDialog.dismiss();
            }
        });
        
        // Created in onCreate rather than onViewCreated, so the loaded items and user map outlive
        // a rebuild of the view.
        topicAdapter = new ForumTopicAdapter(getActivity());
        topicAdapter.setItemEventListener(itemBindListener);
    }
    
    /**
     * Factory that stores id, tag and type under the keys onCreate reads; for example
     * newInstance(fid, "-1", t) lists every category, with t replaced by FILTER_ALL on the first
     * load.
     */
    public static ForumTopicFragment newInstance(String id, String tag, int type)
    {
        ForumTopicFragment fragment = new ForumTopicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, id);
        args.putString(ARG_TAG, tag);
        args.putInt("position", type);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        listView.setAdapter(topicAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Header rows occupy the first list positions, so they are ignored and later
                // positions are shifted; with one header, position 3 opens adapter item 2.
                if (position < listView.getHeaderViewsCount()) return;
                topicAdapter.openTopic((ForumTopicModel) topicAdapter.getItem(position
                        - listView.getHeaderViewsCount()));
            }
        });
        // Called by the list near its end; loadTopics then continues from the cursor stored in
        // pagePos.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                loadTopics();
            }
        });
        
        // Initial load for this view; it continues from whatever pagePos already holds.
        loadTopics();
    }
    
    void loadTopics()
    {
        String categoryTid = tag;
        // A tag of "-1" means all categories: no category id is sent and the type is forced to
        // FILTER_ALL.
        if("-1".equals(tag))
        {
            type = FILTER_ALL;
            categoryTid = null;
        }
        // Any page still in flight is cancelled first, so two responses cannot both append items
        // or overwrite pagePos out of order.
        onPageHidden();
        // The 20 here must match the 20 in handleTopics, which treats a shorter page as the last
        // one.
        topicRequest = ApiRequests.forumTopics(forumId,
            0,
            20,
            pagePos,
            categoryTid,
            type,
            CachePolicy.NETWORK_ELSE_CACHE,
            new ResponseListener<ForumTopicListResponse>()
            {
                @Override
                public void onErrorResponse(VolleyError volleyError)
                {
                    // On error the load-more spinner stops but hasMore is not changed, so
                    // scrolling to the end again retries the same cursor.
                    listView.onLoadMoreComplete();
                    if (callback != null) callback.onTopicsChanged();
                }
                
                @Override
                public void onResponse(ForumTopicListResponse object)
                {
                    handleTopics(object);
                }
                
                void handleTopics(ForumTopicListResponse response)
                {
                    // The host is told before any null check, so it hears about every completed
                    // load, even one that brings no topics.
                    if (callback != null) callback.onTopicsChanged();
                    listView.onLoadMoreComplete();
                    // A response without data, or without a topic list below, ends paging while
                    // keeping the items already shown.
                    if (response.getData() == null)
                    {
                        listView.setHasMore(false);
                        return;
                    }
                    if (response.getData().getTopic() == null)
                    {
                        listView.setHasMore(false);
                        return;
                    }
                    // A null cursor means this is a first page, as set by onPageShown, so the old
                    // items are dropped before the new ones are added.
                    if (pagePos == null)
                    {
                        topicAdapter.clear();
                    }
                    // Authors are stored before the topics are added and the list refreshed, so
                    // each rebound row can find its author.
                    topicAdapter.putUserInfos(response.getData().getUser());
                    topicAdapter.addItems(response.getData().getTopic());
                    topicAdapter.notifyDataSetChanged();
                    // Restores the scroll offset tracked by the base class after the list contents
                    // change.
                    adjustScrollOffset(scrollOffset);
                    pagePos = response.getData().getPos();
                    
                    // A page of fewer than 20 topics is the last, so 13 topics stops further
                    // loads; exactly 20 allows one more request, which may bring back no topics
                    // and end paging through the null checks.
                    if (response.getData().getTopic().size() < 20)
                    {
                        listView.setHasMore(false);
                    }
                }
            });
        ApiRequests.addToRequestQueue(topicRequest, "get forum topics " + forumId);
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The in-flight page is cancelled so that its callback does not reach the list of a
        // destroyed view.
        onPageHidden();
        topicRequest = null;
    }
    
    @Override
    public void onPageShown()
    {
        // Showing the page always restarts from the first page, replacing the current items once
        // the response arrives.
        pagePos = null;
        loadTopics();
    }
    
    @Override
    public void onPageHidden()
    {
        if (topicRequest != null)
        {
            topicRequest.cancel();
        }
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof TopicListCallback)
        {
            callback = (TopicListCallback) activity;
        }
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        callback = null;
    }
    
    private void showTopicMenu(final ForumTopicModel topic, final UserInfo userInfo)
    {
        // Flag bits of the topic, parsed from its type string, as they stand when the menu is
        // opened.
        final int flags = ValueUtils.parseIntSafe(topic.getType());
        menuDialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener()
        {
            @Override
            public void onClickPb(int position)
            {
                // getItemValue returns the action code that the menu factory attached to the
                // entry, not its row index.
                int first = menuDialog.getItemValue(position);
                String contentStr = null;
                if (topic.isActivityType()) contentStr = "";
                else
                    contentStr = "";
                // Codes handled: 1 pin toggle, 2 essence toggle, 3 setTopicPerfect, 4 delete path,
                // 5 ban toggle, 7 lock toggle and 9 edit; any other code only dismisses the menu.
                switch (first)
                {
                    // 置顶
                    case 1:
                        // Bit 1 is the flag that setTop sets and unsetTop clears;
                        // handleTopicAction tests it again to choose which of the two calls to
                        // make.
                        if ((flags & 1) > 0)
                        {
                            handleTopicAction("", first, userInfo, topic);
                            break;
                        }
                        else
                        {
                            handleTopicAction("", first, userInfo, topic);
                            break;
                        }
                    // 加精
                    case 2:
                        // Bit 8 is the flag that setEssence sets and unsetEssence clears.
                        if ((flags & 8) > 0)
                        {
                            handleTopicAction("", first, userInfo, topic);
                            break;
                        }
                        else
                        {
                            handleTopicAction("", first, userInfo, topic);
                            break;
                        }
                    case 3:
                        handleTopicAction("", first, userInfo, topic);
                        break;
                    // 取消活动
                    case 4:
                        // When bit 4 is set nothing happens here, and handleTopicAction also
                        // returns early on that bit.
                        if ((flags & 4) <= 0)
                        {
                            handleTopicAction(String.format("", contentStr), first, userInfo, topic);
                        }
                        break;
                    case 5:
                        // The author's ban state chooses the prompt; handleTopicAction then unbans
                        // when the state is 1 and bans otherwise.
                        if (userInfo.getIs_ban() == 0)
                        {
                            handleTopicAction("", first, userInfo, topic);
                        }
                        else
                        {
                            handleTopicAction("取消关闭小黑屋?", first, userInfo, topic);
                        }
                        break;
                    case 7:
                        // Bit 0x20 is the flag that lockTopic sets and unlockTopic clears.
                        if ((flags & 0x20) > 0)
                        {
                            handleTopicAction(String.format("", contentStr),
                                first,
                                userInfo,
                                topic);
                            break;
                        }
                        handleTopicAction(String.format("", contentStr),
                            first,
                            userInfo,
                            topic);
                        break;
                    case 9:
                        // Editing goes straight to the editor, without any confirmation dialog.
                        ForumSendTopicActivity.startForEdit(ForumTopicFragment.this, topic);
                        break;
                    default:
                        break;
                }
                // Dismissed after every code, including the ones that start no action.
                menuDialog.dismiss();
            }
        });
    }
    
    private void handleTopicAction(String tip, final int type, final UserInfo userInfo,
            final ForumTopicModel topic)
    {
        final int flags = ValueUtils.parseIntSafe(topic.getType());
        // Bit 0x800 only chooses the confirmation message used for the current user's own topic.
        final boolean isAct = (flags & 0x800) > 0;
        
        // Code 4 deletes the topic: the current user's own topic after a simple confirmation with
        // no reason, any other topic through the reason menu with index 1, which sends type 0.
        if (type == 4)
        {
            // 结束活动
            if ((flags & 4) > 0) return;
            // 活动
            String endActMsg = isAct ? "是否确定取消该活动?" : "";
            // 是自己的活动
            if (topic.getUid().equals(PrefsProvider.getL().getUid()))
            {
                BbsDialogFactory.createConfirmDialog(getActivity(), endActMsg, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        banTopic(topic, 0, null, userInfo);
                    }
                }).show();
            }
            else
            {
                actionDialog.setSelectedIndex(1);
                actionDialog.setTitle("请选择删除原因");
                actionDialog.show();
            }
        }
        else if (type == 5)
        {
            // An author whose ban state is 1 is unbanned at once, with no confirmation.
            if (userInfo.getIs_ban() == 1)
            {
                unbanUser(topic, userInfo);
            }
            else
            {
                // The current user's own topic is closed with type 1 after a confirmation and no
                // reason; other authors go through the reason menu with index 2, which also sends
                // type 1.
                if (topic.getUid().equals(PrefsProvider.getL().getUid()))
                {
                    BbsDialogFactory.createConfirmDialog(getActivity(),
                        "",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                banTopic(topic, 1, null, userInfo);
                            }
                        }).show();
                }
                else
                {
                    actionDialog.setSelectedIndex(2);
                    actionDialog.setTitle("");
                    actionDialog.show();
                }
            }
        }
        else
        {
            // Codes 1, 2, 3 and 7 show a yes/no dialog titled with tip; only the positive button
            // runs the action.
            AlertDialogUtils.createAlertDialogBuilder(getActivity())
                .setTitle(tip)
                .setNegativeButton("", null)
                .setPositiveButton("", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // flags was read when handleTopicAction was called, so the choice between
                        // set and unset follows the state that was shown in the menu.
                        switch (type)
                        {
                            case 1:
                                if ((flags & 1) > 0)
                                {
                                    unsetTop(topic);
                                    break;
                                }
                                else
                                {
                                    setTop(topic);
                                    break;
                                }
                                
                            case 2:
                                if ((flags & 8) > 0)
                                {
                                    unsetEssence(topic);
                                    break;
                                }
                                else
                                {
                                    setEssence(topic);
                                    break;
                                }
                            case 3:
                                setJingAction(topic);
                                break;
                            case 7:
                                if ((flags & 0x20) > 0)
                                {
                                    unlockTopic(topic);
                                    break;
                                }
                                else
                                {
                                    lockTopic(topic);
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                })
                .create()
                .show();
        }
    }
    
    /**
     * 关闭帖子
     */
    private void banTopic(final ForumTopicModel topic, final int type, String reason,
            final UserInfo userInfo)
    {
        // A null topic returns before the loading dialog is shown.
        if (topic == null) return;
        loadingDialog.showLoading("");
        // Type 0 deletes the topic; type 1 also leads to the author being marked banned on
        // success; reason is null when the confirmation path was taken.
        DrivingTestApi.deleteTopic(getActivity(), topic.getTid(), reason, type, new JsonResponseHandler<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse o)
            {
                handleResponse(o);
            }
            
            void handleResponse(BaseResponse response)
            {
                if (response.getCode() == 1)
                {
                    loadingDialog.showSuccess("");
                    // Marking the shared UserInfo banned makes the next menu for any topic by this
                    // author offer the unban entry instead.
                    if (userInfo != null && type == 1)
                    {
                        userInfo.setIs_ban(1);
                    }
                    // The topic is removed from the adapter's own list and the rows are refreshed
                    // without reloading the page.
                    topicAdapter.getItems().remove(topic);
                    topicAdapter.notifyDataSetChanged();
                }
                else
                {
                    loadingDialog.showFailure(response.getMsg());
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable)
            {
                loadingDialog.showNetworkError();
            }
            
        });
    }
    
    public void unbanUser(ForumTopicModel topic, final UserInfo userInfo)
    {
        // Both arguments are needed, because the request takes the uid from the author and the
        // forum id from the topic.
        if (userInfo == null || topic == null)
        {
            ToastUtils.createCenterToast(getActivity(), "");
            return;
        }
        
        DrivingTestApi.unbanUser(getActivity(),
            userInfo.getUid(),
            topic.getFid(),
            "",
            new JsonResponseHandler<BaseResponse>()
            {
                @Override
                public void onStart()
                {
                    // Here the loading dialog is shown from onStart, whereas the other actions
                    // show it just before making the call.
                    loadingDialog.showLoading("");
                }
                
                @Override
                public void onSuccess(BaseResponse o)
                {
                    handleResponse(o);
                }
                
                void handleResponse(BaseResponse response)
                {
                    if (response.getCode() == 1)
                    {
                        topicAdapter.notifyDataSetChanged();
                        // Clearing the local ban state makes the next menu for this author offer
                        // banning again.
                        userInfo.setIs_ban(0);
                        loadingDialog.showSuccess("");
                    }
                    else
                    {
                        loadingDialog.showFailure(response.getMsg());
                    }
                }
                
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                        Throwable throwable)
                {
                    loadingDialog.showNetworkError();
                }
            });
    }
    
    /***
     * 取消置顶
     */
    private void unsetTop(final ForumTopicModel topic)
    {
        loadingDialog.showLoading("");
        DrivingTestApi.unpinTopic(getActivity(), topic.getTid(), null, new JsonResponseHandler<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse o)
            {
                handleResponse(o);
            }
            
            void handleResponse(BaseResponse baseResponse)
            {
                if (baseResponse.getCode() == 1)
                {
                    // Clears bit 1 and stores the result back as a string, so "9" (1 and 8)
                    // becomes "8" and the row shows as unpinned without a reload.
                    int flags = ValueUtils.parseIntSafe(topic.getType());
                    int newFlag = flags & ~1;
                    topic.setType(String.valueOf(newFlag));
                    loadingDialog.showSuccess("取消置顶成功");
                    topicAdapter.notifyDataSetChanged();
                }
                else
                {
                    loadingDialog.showFailure(baseResponse.getMsg());
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable)
            {
                loadingDialog.showNetworkError();
            }
        });
    }
    
    /**
     * 置顶
     */
    private void setTop(final ForumTopicModel topic)
    {
        loadingDialog.showLoading("");
        // Current time in whole seconds, passed as the expiry argument of pinTopic.
        final long exptime = System.currentTimeMillis() / 1000L;
        DrivingTestApi.pinTopic(getActivity(),
            topic.getTid(),
            String.valueOf(exptime),
            null,
            new JsonResponseHandler<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse o)
            {
                handleResponse(o);
            }
            
            void handleResponse(BaseResponse baseResponse)
            {
                if (baseResponse.getCode() == 1)
                {
                    int flags = ValueUtils.parseIntSafe(topic.getType());
                    // Sets bit 1, so "8" becomes "9".
                    int newFlag = flags | 1;
                    topic.setType(String.valueOf(newFlag));
                    loadingDialog.showSuccess("");
                    topicAdapter.notifyDataSetChanged();
                }
                else
                {
                    loadingDialog.showFailure(baseResponse.getMsg());
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable)
            {
                loadingDialog.showNetworkError();
            }
        });
    }
    
    /**
     * 设置精选
     * 
     */
    private void setEssence(final ForumTopicModel topic)
    {
        loadingDialog.showLoading("");
        DrivingTestApi.kernelTopic(getActivity(), topic.getTid(), null, new JsonResponseHandler<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse o)
            {
                handleResponse(o);
            }
            
            void handleResponse(BaseResponse baseResponse)
            {
                if (baseResponse.getCode() == 1)
                {
                    int flags = ValueUtils.parseIntSafe(topic.getType());
                    // Sets bit 8, so "1" becomes "9".
                    int newFlag = flags | 8;
                    topic.setType(String.valueOf(newFlag));
                    loadingDialog.showSuccess("");
                    topicAdapter.notifyDataSetChanged();
                }
                else
                {
                    loadingDialog.showFailure(baseResponse.getMsg());
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable)
            {
                loadingDialog.showNetworkError();
            }
        });
    }
    
    /**
     * 取消精选操作
     */
    private void unsetEssence(final ForumTopicModel topic)
    {
        loadingDialog.showLoading("");
        
        DrivingTestApi.unkernelTopic(getActivity(), topic.getTid(), null, new JsonResponseHandler<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse o)
            {
                handleResponse(o);
            }
            
            public void handleResponse(BaseResponse baseResponse)
            {
                if (baseResponse.getCode() == 1)
                {
                    int flags = ValueUtils.parseIntSafe(topic.getType());
                    // Clears bit 8, so "9" becomes "1".
                    int newFlag = flags & ~8;
                    topic.setType(String.valueOf(newFlag));
                    loadingDialog.showSuccess("取消加精成功");
                    topicAdapter.notifyDataSetChanged();
                }
                else
                {
                    loadingDialog.showFailure(baseResponse.getMsg());
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable)
            {
                loadingDialog.showNetworkError();
            }
        });
    }
    
    /**
     * 多会长精选
     */
    private void setJingAction(ForumTopicModel topic)
    {
        loadingDialog.showLoading("");
        
        // Unlike the toggles, success changes no local flag, so the list is not refreshed.
        DrivingTestApi.setTopicPerfect(getActivity(), topic.getTid(), forumId, new JsonResponseHandler<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse o)
            {
                handleResponse(o);
            }
            
            void handleResponse(BaseResponse baseResponse)
            {
                if (baseResponse.getCode() == 1)
                {
                    loadingDialog.showSuccess("操作成功，车轮管理员会从众多会长精选中择优采纳");
                }
                else
                {
                    loadingDialog.showFailure(baseResponse.getMsg());
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable)
            {
                loadingDialog.showNetworkError();
            }
        });
    }
    
    /**
     * 锁定话题
     */
    private void lockTopic(final ForumTopicModel topic)
    {
        loadingDialog.showLoading("");
        DrivingTestApi.lockTopic(getActivity(), topic.getTid(), "", new JsonResponseHandler<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse o)
            {
                handleResponse(o);
            }
            
            void handleResponse(BaseResponse baseResponse)
            {
                if (baseResponse.getCode() == 1)
                {
                    int flags = ValueUtils.parseIntSafe(topic.getType());
                    // Sets bit 0x20, so "1" becomes "33".
                    int newFlag = flags | 0x20;
                    topic.setType(String.valueOf(newFlag));
                    loadingDialog.showSuccess("锁定话题成功");
                    topicAdapter.notifyDataSetChanged();
                }
                else
                {
                    loadingDialog.showFailure(baseResponse.getMsg());
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable)
            {
                loadingDialog.showNetworkError();
            }
        });
    }
    
    /**
     * 解锁话题
     */
    private void unlockTopic(final ForumTopicModel topic)
    {
        loadingDialog.showLoading("");
        DrivingTestApi.unlockTopic(getActivity(), topic.getTid(), "", new JsonResponseHandler<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse o)
            {
                handleResponse(o);
            }
            
            void handleResponse(BaseResponse baseResponse)
            {
                if (baseResponse.getCode() == 1)
                {
                    int flags = ValueUtils.parseIntSafe(topic.getType());
                    // Clears bit 0x20, so "33" becomes "1".
                    int newFlag = flags & ~0x20;
                    topic.setType(String.valueOf(newFlag));
                    loadingDialog.showSuccess("解锁话题成功");
                    topicAdapter.notifyDataSetChanged();
                }
                else
                {
                    loadingDialog.showFailure(baseResponse.getMsg());
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable)
            {
                loadingDialog.showNetworkError();
            }
        });
    }
    
    /**
     * Implemented by the host activity to learn that a page load has finished, whether it
     * succeeded or failed.
     */
    public interface TopicListCallback
    {
        void onTopicsChanged();
    }
}
