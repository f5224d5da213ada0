/*
 * Shows one forum topic with its paged reply list and runs the reader, author and moderator
 * actions on it. onCreateView builds the bottom bar, the topic header and the list, then
 * loadTopicData fetches the topic detail. A successful load binds the header and bottom bar and
 * then calls loadReplies, whose integer action code decides whether the list is reset, appended
 * to, or moved to a chosen page. The fields topicDetail, topic, adapter, pageNumber, nextPos,
 * authorFilter and orderMode are shared by most handlers, so the detail must be bound before any
 * reply, vote or management request goes out. Broadcasts and activity results feed new replies,
 * logins and edits back into that state, and most moderation requests end with loadTopicDetail(3)
 * to rebind the header.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.model.ActivityModel;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.model.forum.ForumTopicDetailResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.wrap.VoteResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.share.ShareItemClickListener;
import cn.branonex.drivingtest.ui.bbs.TopicZanListActivity;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ImageListAdapter;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ReplyListAdapter;
import cn.branonex.drivingtest.ui.bbs.forum.helper.PostActionMenu;
import cn.branonex.drivingtest.ui.bbs.forum.helper.TopicCacheKeys;
import cn.branonex.drivingtest.ui.bbs.helper.BbsDialogFactory;
import cn.branonex.drivingtest.ui.bbs.helper.PagedListHandler;
import cn.branonex.drivingtest.ui.bbs.widget.TopicHeadView;
import cn.branonex.drivingtest.utils.AlertDialogUtils;
import cn.branonex.drivingtest.utils.DrivingFormatter;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.PermissionUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.utils.ViewUtils2;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.PageJumpDialog;
import cn.branonex.drivingtest.widget.QuestionDetailHeadView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.bbs.ResizeLinearLayout;
import cn.branonex.drivingtest.widget.dialog.BottomListDialog;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;
import cn.branonex.drivingtest.widget.dialog.PushGuideDialog;
import cn.branonex.drivingtest.widget.dialog.SharePanelDialog;
import cn.branonex.drivingtest.widget.dialog.TagDialog;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.clshare.core.ShareActionListener;
import com.example.http.client.JsonResponseHandler;
import com.network.async.http.HttpRequestHandle;
import com.network.async.http.cache.CachedResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * Acts as its own refresh, click and load-more listener: onRefresh reloads the detail, onClick
 * serves the header's forum name, vote button and manager view, and onLoadMore appends the next
 * page through loadReplies with action 4.
 */
public class ForumSingleTopicFragment extends BroadcastFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Reply moderation sheet, rebuilt on every onManageClick so its items match that reply
     * author's ban state and the viewer's powers; the item listener reads it back to turn an index
     * into an action value.
     */
    private BottomListDialog moderateSheet;
    /**
     * Stored under handle_type by the topic overload of newInstance; in this mode a tap on the
     * like icon first requires a loaded topic.
     */
    private static final int TYPE_REPLY_LIST = 1;

    /**
     * Topic id from the tid argument; it stays null for fragments built by the four-argument
     * newInstance, which sends loadTopicData down the activityId branch.
     */
    private String topicId;

    /**
     * Forum id of the loaded topic, set in bindTopic; it is compared with argForumId when the
     * forum name is tapped and is passed to the recommend request.
     */
    private String forumId;

    /**
     * Forum id taken from the fid argument; when it equals forumId, tapping the forum name
     * finishes the activity instead of opening the forum area.
     */
    private String argForumId;

    private LoadMoreListView listView;

    /**
     * Bottom reply bar; it starts INVISIBLE and updateBottomBar makes it VISIBLE or GONE from the
     * topic's lock bit.
     */
    private View sendBar;

    private ImageView zanIcon;

    private View commentLayout;

    private ImageView shareIcon;

    private TextView commentText;

    private TextView sendInput;

    /**
     * Progress and result dialog shared by nearly every request below; onCreate gives it a dismiss
     * callback that finishes the host activity.
     */
    protected LoadingTipsDialog loadingDialog;

    /**
     * Pull-to-refresh container; every response path of the detail and reply requests turns its
     * spinner off.
     */
    SwipeRefreshLayout swipeRefresh;

    /**
     * Request code for SendTopicDialogActivity; its result carries draft text that
     * onActivityResult puts back into sendInput.
     */
    private int REQUEST_REPLY_TOPIC = 101;

    /**
     * Clipboard used by the reply long-press panel to copy a reply's content.
     */
    private ClipboardManager cmb;

    /**
     * Shared helper for report dialogs and copy menus; onDestroy calls its release.
     */
    private PostActionMenu actionHelper;

    /**
     * Options menu item captured in onCreateOptionsMenu; it can still be null when data arrives,
     * so it is only changed through the null-checking setters.
     */
    private MenuItem moreMenuItem;

    /**
     * Value of the lcId argument, handed on as the location of the first reply request.
     */
    private String locationId;

    /**
     * Id of a reply to scroll to after the first page loads; it is compared with each listed
     * item's pid.
     */
    private String replyId;

    /**
     * Host activity, cast once in onCreate; the code needs it to be a ForumSingleActivity, and
     * initListView checks it against QuestionDetailActivity to pick the header.
     */
    private ForumSingleActivity activity;

    /**
     * Placeholder view that shows loading and network-error states while the list is hidden.
     */
    private LoadingDataTipsView tipsView;

    /**
     * Topic header added as the list's first header row unless a question head replaces it; its
     * child views carry most of the click listeners set in initHeaderActions.
     */
    private TopicHeadView headerView;

    /** A question's head (solved state, tag), shown instead of headerView on the question detail. */
    private QuestionDetailHeadView questionHeadView;

    /**
     * Value of the ac_id argument; when topicId is null and this is set, loadTopicData calls
     * loadLegacyPage instead of the topic detail.
     */
    private String activityId;

    /**
     * Result code that makes onActivityResult call loadLegacyPage(2).
     */
    private int REQUEST_REFRESH = 1001;

    private int REQUEST_UNUSED_A = 1002;

    private int REQUEST_UNUSED_B = 1003;

    /**
     * Request code for the activity liker list opened from actionZanView; its OK result reloads
     * the detail with action 0.
     */
    private int REQUEST_ZAN_LIST = 1004;

    /**
     * Request code for the photo viewer opened from the topic's own images; the returned list is
     * rebound into headerView.zanImageList.
     */
    public static int REQUEST_PHOTO_TOPIC = 1;

    /**
     * Request code for the photo viewer opened from a reply's images; the returned list replaces
     * replyTarget's images.
     */
    public static int REQUEST_PHOTO_REPLY = 2;

    /**
     * Mode read from the handle_type argument; it defaults to TYPE_REPLY_LIST when there are no
     * arguments.
     */
    private int handleType = 1;

    /**
     * Last loaded detail holding the topic, its author, the forum and the liker list; null until a
     * network or cached load succeeds, and many handlers dereference it directly.
     */
    private ForumTopicDetailResponse.ForumTopicDetailData topicDetail;

    /**
     * Topic management sheet; setupManagerMenu builds it only when PermissionUtils.isAdmin is
     * true, and onClick shows it for permission results 1 and 4.
     */
    private BottomListDialog managerMenu;

    /**
     * Page jump dialog; bindTopic sets its page count from the topic's post count, and a chosen
     * page reloads the list with action 6.
     */
    private PageJumpDialog pageBar;

    /**
     * Values for pendingAction that record what the user tried before a possible login redirect;
     * after a login broadcast, MODE_REPLY_CLICK repeats a reply like and MODE_REPLY_DELETE reopens
     * the reply dialog.
     */
    private final int MODE_OPTIONS = 3;

    private final int MODE_REPLY_CLICK = 4;

    private final int MODE_REPLY_DELETE = 5;

    /**
     * Last action the user started, from the MODE_ values or 1 set by favoriteTopic; read only
     * when a login success broadcast arrives.
     */
    private int pendingAction = 0;

    /**
     * 1 lists all replies and 2 is set when the AuthorOnly share item is selected; it goes to the
     * reply request and to the adapter's display type.
     */
    private int authorFilter = 1;

    /**
     * 0 is the starting order and 1 is set by the Order share item; each switch reloads the list
     * with action 5, and when it is 1 a freshly sent reply is inserted at the top.
     */
    private int orderMode = 0;

    /**
     * Reply the user last acted on (reply, like, image); later callbacks such as the photo result,
     * the good-answer response and the login broadcast work on this object.
     */
    private ReplyToMeModel replyTarget;

    private TagDialog tagDialog;

    /**
     * From the isPosition argument; when true the first page load scrolls to the first reply row.
     */
    private boolean positionMode;

    private ForumTopicModel topic;

    private ForumModel forum;

    /**
     * Reason sheet used for deleting a topic; its listener maps selected index 2 to mode 1 and any
     * other index to mode 0 before calling deleteTopic or legacyReplyAction.
     */
    private BottomListDialog topicActionSheet;

    private BottomListDialog replyActionSheet;

    /**
     * Replies added locally after a send-reply broadcast; a load-more response takes them out of
     * the adapter before appending the new page.
     */
    private List<ReplyToMeModel> addedReplies;

    /**
     * Activity data for activity topics; the activity-specific branches check it for null before
     * use.
     */
    private ActivityModel activityModel;

    /**
     * Builds the fragment for a topic by id; handle_type is fixed to TYPE_REPLY_LIST and the
     * arguments are read back in onCreate.
     */
    public static ForumSingleTopicFragment newInstance(String tid, String fid, String lcId, String replyId,
                                                       boolean pMode) {
        ForumSingleTopicFragment f = new ForumSingleTopicFragment();
        Bundle b = new Bundle();
        b.putString("tid", tid);
        b.putString("fid", fid);
        b.putString("lcId", lcId);
        b.putString("replyId", replyId);
        b.putInt("handle_type", TYPE_REPLY_LIST);
        b.putBoolean("isPosition", pMode);
        f.setArguments(b);
        return f;
    }

    /**
     * Builds the fragment for an activity; tid goes under lcId and no tid key is written, so
     * topicId stays null and loadTopicData takes the activityId branch.
     */
    public static ForumSingleTopicFragment newInstance(String acId, String fid, String tid, String rid) {
        ForumSingleTopicFragment f = new ForumSingleTopicFragment();
        Bundle b = new Bundle();
        b.putString("ac_id", acId);
        b.putString("fid", fid);
        b.putString("lcId", tid);
        b.putString("replyId", rid);
        b.putInt("handle_type", TYPE_TOPIC_HEADER);
        f.setArguments(b);
        return f;
    }

    /**
     * Stored under handle_type by the activity overload of newInstance.
     */
    private static final int TYPE_TOPIC_HEADER = 2;

    /**
     * Reads the arguments and builds the dialogs that need only the activity; views are created
     * later in onCreateView, so nothing here may touch headerView or the list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topicId = getArguments().getString("tid");
            argForumId = getArguments().getString("fid");
            locationId = getArguments().getString("lcId");
            replyId = getArguments().getString("replyId");
            activityId = getArguments().getString("ac_id");
            handleType = getArguments().getInt("handle_type");
            positionMode = getArguments().getBoolean("isPosition");
        }
        // Any host that is not a ForumSingleActivity makes this cast throw.
        activity = (ForumSingleActivity) getActivity();
        loadingDialog = new LoadingTipsDialog(activity);
        // Dismissing the loading dialog closes the whole screen; a failed detail load relies on
        // this to leave a topic that cannot be shown.
        loadingDialog.setDismissCallback(new LoadingTipsDialog.DismissCallback() {
            @Override
            public void handDismiss() {
                getActivity().finish();
            }
        });
        cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // One reason sheet serves both topic deletion paths; onManagerAction preselects index 1
        // for delete or 2 for delete-and-ban before showing it.
        topicActionSheet = BbsDialogFactory.createReportMenu(getActivity());
        topicActionSheet.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onClickPb(int index) {
                String text = topicActionSheet.getItemText(index);
                int reportIndex = topicActionSheet.getSelectedIndex();
                int mode = 0;
                // The preselected index, not the tapped row, picks the mode: when onManagerAction
                // set index 2 the request is sent with mode 1, otherwise with 0, and the tapped
                // row's text goes along as the reason.
                if (reportIndex == 2) {
                    mode = 1;
                }
                // Activity topics route to legacyReplyAction only when activityModel exists;
                // ordinary topics call deleteTopic.
                if (isActivityTopic()) {
                    if (activityModel != null) {
                        legacyReplyAction(mode, text);
                    }
                } else {
                    deleteTopic(mode, text);
                }
                topicActionSheet.dismiss();
            }
        });

        // The page dialog only needs the activity, so it is built here rather than with the views.
        initPageBar();
    }

    /**
     * Builds the views in a fixed order and starts the first load; finishing the activity does not
     * stop the method, so the layout is still inflated and returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (topicId == null && activityId == null) {
            getActivity().finish();
        }
        rootLayout = (ResizeLinearLayout) inflater.inflate(R.layout.fragment_forum_single_topic, null);
        tipsView = (LoadingDataTipsView) rootLayout.findViewById(R.id.no_data_tip);
        // The bottom views must exist first, because initHeaderActions measures sendBar for the
        // banner height.
        initBottomViews(rootLayout);
        // The header must exist before initListView, which adds it as the list header when no
        // question head replaces it.
        initHeaderActions();
        initListView(rootLayout);
        // Runs last because it uses tipsView and listView, both created just above.
        loadTopicData();
        return rootLayout;
    }

    /**
     * Adjusts the header area after the bottom bar is bound; only activity topics add work here.
     */
    private void refreshHeaderLayout() {
        if (topic != null) {
            if (isActivityTopic()) {
                // The pre-draw listener stays attached until activityModel becomes non-null and
                // then removes itself; returning true lets each frame draw.
                zanIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (activityModel != null) {
                            zanIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
            } else {

                int type = ValueUtils.parseIntSafe(topic.getType());
                if ((type & 0x20) > 0) { // 锁定状态
                }
            }
        }
    }

    /**
     * Keeps a handle on the more item so updateMenuState and the reply callbacks can enable or
     * show it later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        moreMenuItem = menu.findItem(R.id.single_topic_more);
    }

    /**
     * Hides the list behind the tips view until data arrives, then picks the loader from the
     * arguments: topicId first, then activityId, otherwise the screen closes.
     */
    private void loadTopicData() {
        tipsView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        tipsView.hideAll();
        if (topicId != null) {
            loadFirstPage();
        } else if (activityId != null) {
            loadLegacyPage(1);
        } else {
            getActivity().finish();
        }
    }

    /**
     * The more menu is usable only while a topic is bound.
     */
    private void updateMenuState() {
        if (topic == null) {
            setMenuItemEnabled(moreMenuItem, false);
        } else {
            setMenuItemEnabled(moreMenuItem, true);
        }
    }

    private void setMenuItemEnabled(MenuItem menuItem, boolean enable) {
        if (menuItem != null) {
            menuItem.setEnabled(enable);
        }
    }

    private void setMenuItemVisible(MenuItem menuItem, boolean visible) {
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    /**
     * Choosing a page stores it in pageNumber, empties the list and loads with action 6, which
     * turns the page number into an offset.
     */
    private void initPageBar() {
        pageBar = new PageJumpDialog(getActivity());
        pageBar.setPageSelectListener(new PageJumpDialog.PageSelectListener() {
            @Override
            public void onClickOk(int page) {
                pageNumber = page;
                adapter.clear();
                loadReplies(authorFilter, 6, null);
            }
        });
    }

    /**
     * Handles the three header views registered in initHeaderActions; the manager branch runs only
     * after both login checks pass.
     */
    @Override
    public void onClick(View view) {
        if (view == headerView.forumNameText) {
            // forumId is set by bindTopic, so this branch expects a loaded topic.
            if (forumId.equals(argForumId)) {
                activity.finish();
            } else {
                Intent pintent = new Intent(view.getContext(), ForumMainAreaActivity.class);
                pintent.putExtra("tag_forum_model_main", forumId);
                startActivity(pintent);
            }
        } else if (view == headerView.voteSubmitButton) {
            // Recorded before the login checks so a login redirect leaves a trace of the attempted
            // vote.
            pendingAction = MODE_OPTIONS;
            if (LoginChecker.checkLoginOrRedirect(getActivity()) && LoginChecker.checkUserInfoComplete(getActivity())) {
                submitVote(headerView.selectedIds);
            }
        } else if (view == headerView.getManagerView() && LoginChecker.checkLoginOrRedirect(getActivity())
                && LoginChecker.checkUserInfoComplete(getActivity())) {
            // The permission value picks the sheet: 1 and 4 show managerMenu, 2 offers edit and
            // delete of the viewer's own post, 3 opens a report for the topic.
            switch (PermissionUtils.getTopicPermission(getActivity(), topic)) {
                case 1:
                    if (managerMenu != null) {
                        managerMenu.show();
                    }
                    break;
                case 2:
                    if (isActivityTopic()) {
                        // For activity topics the edit/delete sheet is built with the activity
                        // flag; index 0 edits and index 1 asks to cancel the activity.
                        final BottomListDialog actMenu = BbsDialogFactory.createEditDeleteMenu(getActivity(), true);
                        actMenu.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
                            @Override
                            public void onClickPb(int index) {
                                switch (index) {
                                    case 0:
                                        // Status 3 and 4 each block editing with their own toast;
                                        // any other status, or no activityModel, opens the editor.
                                        if (activityModel != null && activityModel.getStatus() == 3) {
                                            ToastUtils.createCenterToast(getActivity(), "活动已经结束，不能编辑");
                                        } else if (activityModel != null && activityModel.getStatus() == 4) {
                                            ToastUtils.createCenterToast(getActivity(), "活动已经过期,不能编辑");
                                        } else {
                                            ForumSendTopicActivity.startForEdit(ForumSingleTopicFragment.this, topicDetail.getTopic());
                                        }
                                        break;
                                    case 1:
                                        BbsDialogFactory.createConfirmDialog(getActivity(), "是否确定取消该活动?",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        legacyReplyAction(0, null);
                                                    }
                                                }).show();
                                        break;
                                    default:
                                        break;
                                }
                                actMenu.dismiss();
                            }
                        });
                        actMenu.show();
                    } else {
                        showTopicMenu(topicId);
                    }
                    break;
                case 3:
                    // Reporting the topic passes only its tid; the reply long-press report also
                    // passes a pid.
                    if (topic != null) {
                        actionHelper.showReportDialog(null, topic.getTid(), null);
                    }

                    break;
                case 4:
                    if (managerMenu != null) {
                        managerMenu.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wires the reply list, refresh container and adapter; the header added here stays for the
     * life of the view.
     */
    private void initListView(View rootLayout) {
        listView = (LoadMoreListView) rootLayout.findViewById(R.id.tieba_single_listview);
        swipeRefresh = (SwipeRefreshLayout) rootLayout.findViewById(R.id.tieba_single_swipe_container);
        swipeRefresh.setColorSchemeResources(R.color.blue_normal);
        swipeRefresh.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        adapter = new ReplyListAdapter(getActivity());
        adapter.setCallback(itemListener);
        // Only a QuestionDetailActivity host gets the question head, and then it replaces
        // headerView as the single list header.
        if (activity instanceof QuestionDetailActivity) {
            questionHeadView = new QuestionDetailHeadView(getActivity());
        }
        listView.addHeaderView(questionHeadView != null ? questionHeadView : headerView);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored, and the rest map to adapter index i minus the header
                // count. Results outside the adapter are skipped.
                if (i != 0) {
                    // With one header view, a long press on list position 3 maps to adapter index
                    // 2; the bounds check drops footer rows and anything past the adapter.
                    int index = i - listView.getHeaderViewsCount();
                    if (index < adapter.getCount() && index >= 0) {
                        final ReplyToMeModel tmpModel = (ReplyToMeModel) adapter.getItem(index);
                        // The author is looked up in the adapter's uid map, which the reply
                        // responses and send broadcasts fill.
                        final UserInfo tmpInfo = adapter.getUserMap().get(tmpModel.getUid());

                        // The panel is created once and reused; its listener is replaced on every
                        // long press so it works on the reply just pressed.
                        if (longPressDialog == null) {
                            longPressDialog = new SharePanelDialog(getActivity());
                        }
                        longPressDialog.setOnPanelClickListener(new SharePanelDialog.OnPanelClickListener() {
                            @Override
                            public void onClickIndex(View view, int index) {
                                // Panel index 1 copies the reply text, 2 shares the reply, 3
                                // reports it under the current topic's tid.
                                switch (index) {
                                    case 1:
                                        cmb.setText(tmpModel.getContent());
                                        break;
                                    case 2:
                                        if (shareHelper == null) {
                                            shareHelper = new ShareDialogHelper(getActivity());
                                        }
                                        // buildReplyShare can return null, in which case no share
                                        // dialog opens but the panel still closes.
                                        ShareConfig config = ShareHelper.buildReplyShare(tmpModel, tmpInfo);
                                        if (config != null) {
                                            shareHelper.showShareDialog(null, null,
                                                    null, null, config, new ShareActionListener() {
                                                        @Override
                                                        public void onComplete(Bundle bundle) {
                                                            ToastUtils.createCenterToast(getActivity(), "分享成功");
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }

                                                        @Override
                                                        public void onError(int i, String s) {
                                                            ToastUtils.createCenterToast(getActivity(), "分享失败");
                                                        }
                                                    }, null);
                                        }

                                        break;
                                    case 3:
                                        actionHelper.showReportDialog(null, topicDetail.getTopic().getTid(), tmpModel.getPid());
                                        break;
                                    default:
                                        break;
                                }
                                longPressDialog.dismiss();
                            }
                        });
                        longPressDialog.show();
                    }

                }
                // The long press is always consumed, so no click is delivered after it.
                return true;
            }
        });
        // Any touch on the list hides the soft keyboard from the focused view; returning false
        // lets the list still scroll and click.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getActivity().getCurrentFocus();
                if (null != v) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Creates the header and its listeners; it must run after initBottomViews and before
     * initListView.
     */
    private void initHeaderActions() {
        actionHelper = new PostActionMenu(getActivity());
        headerView = new TopicHeadView(getActivity());
        headerView.forumNameText.setOnClickListener(this);
        headerView.voteSubmitButton.setOnClickListener(this);
        headerView.getManagerView().setOnClickListener(this);
        // The vote button stays disabled until the header view enables it; tapping it submits
        // headerView.selectedIds.
        headerView.voteSubmitButton.setEnabled(false);
        // Checking an option submits the vote at once, without the submit button.
        headerView.setOnOptions(new TopicHeadView.OptionsListener() {
            @Override
            public void onOptionsCheck(ArrayList<String> selectedIds) {
                pendingAction = MODE_OPTIONS;
                submitVote(selectedIds);
            }
        });
        // The banner gets a fixed height from the toolbar height and the measured height of the
        // bottom bar.
        headerView.bannerView.setFixHeight(getResources().getDimensionPixelOffset(R.dimen.g_tool_bar_height), ViewUtils2.measureHeight(sendBar));
        // Every image in the header grid is copied into the intent with the tapped index, and the
        // viewer's result comes back as REQUEST_PHOTO_TOPIC.
        headerView.zanImageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(view.getContext(), ForumShowPhotoActivity.class);
                ListAdapter adapter = headerView.zanImageList.getAdapter();
                ArrayList<ImageModel> list = new ArrayList<ImageModel>(adapter.getCount());
                for (int index = 0; index < adapter.getCount(); index++) {
                    list.add((ImageModel) adapter.getItem(index));
                }
                intent.putParcelableArrayListExtra("tag_need_photo_model_list", list);
                intent.putExtra("tag_need_photo_current_index", i);
                startActivityForResult(intent, REQUEST_PHOTO_TOPIC);
            }
        });
        // Opens the liker list for a topic by its tid; nothing happens before the topic loads.
        headerView.zanPersonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topic != null) {
                    Intent intent = new Intent(view.getContext(), TopicZanListActivity.class);
                    intent.putExtra("tag_forum_id", topic.getTid());
                    startActivity(intent);
                }
            }
        });
        // For activity topics the liker list is keyed by activity id and owner, and its result
        // reloads the detail.
        headerView.actionZanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActivityTopic() && activityModel != null) {
                    Intent intent = new Intent(v.getContext(), TopicZanListActivity.class);
                    intent.putExtra("tag_activity_id", activityModel.getAct2_id());
                    intent.putExtra("tag_activity_user_id", activityModel.getOwner_uid());
                    startActivityForResult(intent, REQUEST_ZAN_LIST);
                }
            }
        });
        // Replying to the topic author from the header skips the quote and needs the topic plus
        // both login checks.
        headerView.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic != null && LoginChecker.checkLoginOrRedirect(getActivity())
                        && LoginChecker.checkUserInfoComplete(getActivity())) {
                    SendTopicDialogActivity.startWithoutQuote(getActivity(), topic.getTid(), topic.getForum_name(), "回复楼主");
                }
            }
        });
    }

    /**
     * Reply count shown in the bottom bar and header; it is set from the topic's posts in
     * updateBottomBar and the send broadcast, and lowered by one after each successful delete.
     */
    private int replyCount = 0;

    /**
     * Fills the header from a detail response or the cache; it returns early when the topic is
     * null or the fragment is detached.
     */
    private void bindTopic(final ForumTopicModel topic, UserInfo user, final ForumModel model) {
        if (topic == null || getActivity() == null) {
            return;
        }

        if (activityModel != null) {
            listView.setVisibility(View.VISIBLE);
        }
        headerView.setVisibility(View.VISIBLE);

        // 标签
        tagDialog = new TagDialog(getActivity(), topic.getFid());
        tagDialog.setTags(topic.getTid(), topic.getTag_id(), topic.getTag());
        tagDialog.setConfirmListener(new TagDialog.TagConfirmListener() {
            @Override
            public void onConfirm(View v, String tagId, String tagName) {
                if (TextUtils.isEmpty(tagId) || TextUtils.isEmpty(tagName)) {
                    ToastUtils.createCenterToast(getActivity(), "请选择需要修改的标签");
                } else {
                    // 重复选择标签
                    if (!TextUtils.isEmpty(tagId) && tagId.equals(topic.getTag_id())) {
                        tagDialog.dismiss();
                    } else {
                        editTopicTag(topicId, tagId, tagName);
                    }
                }

            }
        });
        headerView.bindTopic(topic, user);
        if (questionHeadView != null) {
            questionHeadView.bind(topic, user, model);
        }
        headerView.voiceView.setStrongRef(true);
        // The header's voice view is bound through the adapter's voice manager, with a strong
        // reference set first.
        adapter.voicePlayManager.bindView(adapter.contentWidth, topic.getMedia(), headerView.voiceView);
        headerView.timeText.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(topic.getCtime())));
        headerView.cityText.setText(topic.getCity_name() == null ? "" : topic.getCity_name());
        headerView.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long-pressing the content opens the copy menu with type 2 and the title with
                // type 1; the forum name is passed when the forum model is present.
                actionHelper.showCopyMenu(topic, 2, model == null ? null : model.getName());
                return true;
            }
        });
        headerView.titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                actionHelper.showCopyMenu(topic, 1, model == null ? null : model.getName());
                return true;
            }
        });

        // Keeps the topic's forum id for the forum-name tap and the recommend request.
        forumId = topic.getFid();

        updateMenuState();

        // Page count comes from the topic's posts, and the dialog then shows the current page.
        updatePageBar(ValueUtils.parseIntSafe(topic.getPosts()));
        pageBar.setCurrentPage(pageNumber);

        int type = ValueUtils.parseIntSafe(topic.getType());
        // Needs topicDetail, which both callers assign before calling bindTopic.
        setupManagerMenu();
        bindUserTag(headerView.userInfoView.rightText, user);

        // Bit 0x20 of the type hides the header reply link; updateBottomBar checks the same bit
        // for the bottom bar.
        if ((type & 0x20) > 0) { // 锁定状态
            headerView.replyText.setVisibility(View.GONE);
        } else {
            headerView.replyText.setVisibility(View.VISIBLE);
        }
        headerView.zanPersonView.setVisibility(View.VISIBLE);
        if (topic.getIs_admire() == 1) {
            zanIcon.setImageResource(R.drawable.forum_bottom_zan_icon_s);
        } else {
            zanIcon.setImageResource(R.drawable.forum_bottom_zan_icon_v);
        }
        // The liker list and count come from topicDetail and the topic's admires string, parsed
        // with parseIntSafe.
        headerView.zanPersonView.setUsers(topicDetail.getAdmire_users(), ValueUtils.parseIntSafe(topic.getAdmires()));
        headerView.zanPersonView.setNumText(ValueUtils.parseIntSafe(topic.getAdmires()) + "人赞过");
    }

    /** Shows the answer count in the question head: its 回答(n) line and its bottom count. */
    private void showAnswerCount() {
        if (questionHeadView != null) {
            questionHeadView.commentHeadView.setText(String.format("回答(%s)", DrivingFormatter.formatCount(replyCount)));
            questionHeadView.setBottomInfo(String.valueOf(replyCount));
        }
    }

    /**
     * Rounds the reply count up to whole pages of ITEM_PER_PAGE: 45 replies give 45 / 20 + 1 = 3
     * pages, 40 give exactly 2, and 0 still gives 1.
     */
    private void updatePageBar(int reply) {
        int total = 1;
        if (reply != 0) {
            if (reply % ITEM_PER_PAGE == 0) {
                total = reply / ITEM_PER_PAGE;
            } else {
                total = reply / ITEM_PER_PAGE + 1;
            }
        }
        pageBar.setTotalPages(total);
    }

    /**
     * Finds the bottom-bar views; tapping the input opens the reply dialog for the topic after
     * both login checks.
     */
    private void initBottomViews(View parent) {
        sendBar = parent.findViewById(R.id.send_view);
        zanIcon = (ImageView) parent.findViewById(R.id.zan_icon_iv);
        commentLayout = parent.findViewById(R.id.comment_icon_layout);
        commentText = (TextView) parent.findViewById(R.id.comment_text);
        shareIcon = (ImageView) parent.findViewById(R.id.share_icon_iv);
        sendInput = (TextView) parent.findViewById(R.id.send_input_et);
        sendBar.setVisibility(View.INVISIBLE);
        sendInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginChecker.checkLoginOrRedirect(getActivity()) && LoginChecker.checkUserInfoComplete(getActivity())) {
                    showReplyDialog(null, "回复楼主", 0);
                }
            }
        });
    }

    /**
     * Binds the bottom bar to the loaded topic; it returns early while topic is null and runs only
     * on a successful detail load.
     */
    private void updateBottomBar() {
        if (topic == null) {
            return;
        }
        int type = ValueUtils.parseIntSafe(topic.getType());
        // Locked topics (bit 0x20) disable the input, show the lock layout in the header and hide
        // the bar.
        if ((type & 0x20) > 0) {
            sendInput.setEnabled(false);
            headerView.lockLayout.setVisibility(View.VISIBLE);
            sendBar.setVisibility(View.GONE);
        } else {
            sendInput.setEnabled(true);
            headerView.lockLayout.setVisibility(View.GONE);
            sendBar.setVisibility(View.VISIBLE);
        }
        // Captured once per bind: a type of 2048 or any value with bit 0x800 set, such as 2080,
        // makes every like tap show a toast and stop.
        final boolean isActivity = (type & 0x800) == 2048;// 活动帖子
        zanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (isActivity) {
                    ToastUtils.createCenterToast(view.getContext(), "活动帖不能点赞");
                    return;
                }
                if (handleType == TYPE_REPLY_LIST) {
                    if (topic == null) {
                        return;
                    }
                }
                if (!LoginChecker.checkLoginOrRedirect(getActivity())
                        || !LoginChecker.checkUserInfoComplete(getActivity())) {
                    return;
                }
                // The scale-and-fade animation clears itself when it ends; the like state changes
                // right away without waiting for it.
                Animation zanAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.forum_zan_scale_fade_anim);
                zanAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (view.getAnimation() != null) {
                            view.clearAnimation();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(zanAnim);
                if (isActivity) {
                    if (activityModel.getIs_join() == 1) {
                        zanIcon.setSelected(false);
                        activityModel.setIs_join(0);
                        legacyToggle();
                    } else {
                        zanIcon.setSelected(true);
                        activityModel.setIs_join(1);
                        legacyPageAction(1);
                    }
                } else {
                    // The icon, count and liker list change before the request is sent; with
                    // admires at 5, un-liking shows 4 and then calls cancelAdmireTopic.
                    if (topic.getIs_admire() == 1) {
                        zanIcon.setImageResource(R.drawable.forum_bottom_zan_icon_v);
                        topic.setIs_admire(0);
                        int admires = ValueUtils.parseIntSafe(topic.getAdmires());
                        admires -= 1;
                        topic.setAdmires(String.valueOf(admires));
                        headerView.zanPersonView.removeUser(topicDetail.getAdmire_users());
                        headerView.zanPersonView.setNumText(admires + "人赞过");
                        cancelAdmireTopic();
                    } else {
                        topic.setIs_admire(1);
                        zanIcon.setImageResource(R.drawable.forum_bottom_zan_icon_s);
                        int admires = ValueUtils.parseIntSafe(topic.getAdmires());
                        admires += 1;
                        topic.setAdmires(String.valueOf(admires));
                        // The liker list is created on the first like so addUser has a list to add
                        // the current user to.
                        if (topicDetail.getAdmire_users() == null) {
                            topicDetail.setAdmire_users(new ArrayList<>());
                        }
                        headerView.zanPersonView.addUser(
                                topicDetail.getAdmire_users(), PrefsProvider.getL().getUserInfo());
                        headerView.zanPersonView.setNumText(admires + "人赞过");
                        admireTopic();
                    }

                }
            }
        });
        refreshHeaderLayout();
        if (topic.getIs_admire() == 1) {
            zanIcon.setImageResource(R.drawable.forum_bottom_zan_icon_s);
        } else {
            zanIcon.setImageResource(R.drawable.forum_bottom_zan_icon_v);
        }

        // A missing or unparsable posts value counts as 0; the count is shown as text formatted by
        // DrivingFormatter.
        replyCount = ValueUtils.parseIntOr(topic.getPosts(), 0);
        commentText.setText(DrivingFormatter.formatCount(replyCount));
        headerView.commentHeadText.setText(String.format("评论(%s)", DrivingFormatter.formatCount(replyCount)));
        // Row 1 is the first row after a single header; the list only moves when the adapter has
        // more than one item, but the toast always shows.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getCount() > 1) {
                    listView.setSelection(1);
                }

                ToastUtils.createCenterToast(getActivity(), "已成功达到沙发楼层");
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    /**
     * Opens the reply editor for the topic or for one reply and records which in replyToTopic; it
     * does nothing until the detail is loaded.
     */
    private void showReplyDialog(String pid, String quoteTitle, int mode) {
        if (topicDetail == null) {
            return;
        }
        String forumName;
        if (topicDetail.getForum() == null) {
            // A placeholder forum name is used when the detail has no forum.
            forumName = "此车轮会不存在";
        } else {
            forumName = topicDetail.getForum().getName();
        }
        if (pid != null) {
            SendTopicDialogActivity.startForResultFromFragment(ForumSingleTopicFragment.this,
                    topicDetail.getTopic().getTid(), forumName, pid, "回复" + quoteTitle, mode, REQUEST_REPLY_TOPIC);
            replyToTopic = false;
        } else {
            replyToTopic = true;
            SendTopicDialogActivity.startForResultFromFragment(ForumSingleTopicFragment.this,
                    topicDetail.getTopic().getTid(), forumName, null, "回复楼主", mode, REQUEST_REPLY_TOPIC);
        }
    }

    @Deprecated
    private void loadLegacyPage(int mode) {

    }

    /**
     * Action 1 is the first load: on success it loads replies with the location argument, and on
     * failure it falls back to the cache.
     */
    private void loadFirstPage() {
        loadTopicDetail(1);
    }

    /**
     * Page size for reply requests, the page count and the page-jump offset.
     */
    private static final int ITEM_PER_PAGE = 20;

    /**
     * 1-based page number; reset by actions 1, 2, 3 and 5 and by onRefresh, set by the page
     * dialog, and increased when a response finishes with code 8.
     */
    private int pageNumber = 1;

    /**
     * Position cursor returned by the last reply page and sent with the next request; reset by the
     * actions that restart the list and by page jumps.
     */
    private String nextPos;

    /**
     * Handle of the reply request in flight, kept so a new load can cancel it.
     */
    private HttpRequestHandle currentRequest;

    /**
     * Loads a page of replies. The action code sets behaviour: 1 first load with location, 2
     * author filter change, 3 refresh after a detail reload, 4 load more, 5 order change, 6 page
     * jump. The topic detail must already be bound, since its fid is read here.
     */
    private void loadReplies(final int filterType, final int action, final String location) {
        // Cancelling the previous request keeps two page loads from running at once.
        if (currentRequest != null) {
            currentRequest.cancel(true);
        }
        // Only author-filter and page or order changes show a loading state; the author-only
        // filter uses the dialog with the author icon, the others use the tips view.
        if (action == 2) {
            if (filterType == 2) {
                loadingDialog.showIcon("楼主", R.drawable.topic_just_look_louz_icon);
            } else {
                tipsView.showLoading();
            }
        } else if (action == 5 || action == 6) {
            tipsView.showLoading();
        }
        // Actions that restart the list go back to page 1 with no cursor; 4 keeps both so the next
        // page follows the last one.
        if (action == 1 || action == 2 || action == 3 || action == 5) {
            pageNumber = 1;
            nextPos = null;
        }
        int offset = 0;
        // A page jump sends no cursor and an offset instead: page 3 gives (3 - 1) * 20 = 40.
        if (action == 6) {
            nextPos = null;
            offset = (pageNumber - 1) * ITEM_PER_PAGE;
        }
        currentRequest = DrivingTestApi.getReplyList(getActivity(), topicDetail.getTopic().getFid(), topicId, offset,
                ITEM_PER_PAGE, nextPos, orderMode, location, new PagedListHandler<ReplyToMeResponse>(ITEM_PER_PAGE) {
                    @Override
                    public void onSuccessCode200(ReplyToMeResponse response) {
                        handleReplyList(response);
                    }

                    public void handleReplyList(ReplyToMeResponse result) {
                        if (getActivity() == null) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        // Code 1 with data is the only path that changes the list; a response
                        // without data leaves it untouched.
                        if (result.getCode() == 1) {
                            if (result.getData() == null) {
                                return;
                            }
                            // Only first load and refresh clear here; author, order and page
                            // changes clear the adapter before calling this method.
                            if (action == 3 || action == 1) {
                                adapter.clear();
                            }
                            // Replies added locally by the send broadcast are removed before the
                            // page is appended, so one that also comes back in this page is not
                            // listed twice.
                            if (action == 4 && addedReplies != null) {
                                for (ReplyToMeModel model : addedReplies) {
                                    adapter.getItems().remove(model);
                                }
                            }
                            // The display type follows the filter, and new authors are merged into
                            // the user map before the rows that need them are added.
                            adapter.setDisplayType(filterType);
                            if (result.getData().getUser() != null) {
                                adapter.getUserMap().putAll(result.getData().getUser());
                            }
                            if (result.getData().getPost() != null) {
                                List<ReplyToMeModel> items = result.getData().getPost();
                                // The good-answer id of the first reply in the page is copied to
                                // the topic, so a page without replies leaves it unchanged.
                                if (items.size() > 0) {
                                    int goodModelId = items.get(0).getGood_answer();
                                    topicDetail.getTopic().setGood_answer(goodModelId);
                                }
                                adapter.addItems(items);
                            }
                            if (result.getData().getQuote() != null) { // 引用
                                adapter.addQuotes(result.getData().getQuote());
                            }
                            // The cursor from this response drives the next load-more request.
                            nextPos = result.getData().getPos();
                            if (action == 1) {
                                setMenuItemVisible(moreMenuItem, true);
                                tipsView.hideAll();
                                // The scroll to replyId is posted so it runs after the list has
                                // laid out the new rows; its position adds the header count to the
                                // adapter index.
                                if (location != null && replyId != null) {
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        if (replyId.equals(((ReplyToMeModel) adapter.getItem(i)).getPid())) {
                                            final int pos = listView.getHeaderViewsCount() + i;
                                            listView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listView.requestFocus();
                                                    listView.setSelection(pos);
                                                }
                                            });
                                            break;
                                        }
                                    }
                                }
                                // In position mode the list scrolls to the first reply row, again
                                // after layout.
                                if (positionMode) {
                                    listView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.requestFocus();
                                            if (adapter.getCount() > 0) {
                                                listView.setSelection(listView.getHeaderViewsCount());
                                            }
                                        }
                                    });

                                }
                            }
                            // Filter, order and page changes scroll back to the first reply.
                            if (action == 2 || action == 5 || action == 6) {
                                listView.setSelection(listView.getHeaderViewsCount());
                            }
                        } else {
                            // Author-filter failures also toast, while every failed code shows the
                            // server message in the loading dialog.
                            if (action == 2) {
                                ToastUtils.createCenterToast(getActivity(), result.getMsg());
                            }
                            loadingDialog.showFailure(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody,
                                          Throwable error) {
                        if (getActivity() == null) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        // Only the first load falls back to the cached page; other actions just
                        // stop the spinner.
                        if (action == 1) {
                            // The cache is read with topicReplyListKey and 1L; a loaded entry with
                            // data fills the list like a normal first load, but without the scroll
                            // to replyId.
                            CachedResult<ReplyToMeResponse> cached = DrivingTestApi.cachedRequestWithKey(ReplyToMeResponse.class, TopicCacheKeys.topicReplyListKey(topicId), 1L);
                            if (cached.isLoaded() && cached.getData().getData() != null) {
                                adapter.setDisplayType(filterType);
                                if (cached.getData().getData().getUser() != null) {
                                    adapter.getUserMap().putAll(cached.getData().getData().getUser());
                                }
                                if (cached.getData().getData().getPost() != null) {
                                    adapter.addItems(cached.getData().getData().getPost());
                                }
                                nextPos = cached.getData().getData().getPos();
                                listView.setVisibility(View.VISIBLE);
                                setMenuItemVisible(moreMenuItem, true);
                                tipsView.hideAll();
                            } else {
                                tipsView.showNetworkError();
                            }
                        }
                        if (action == 2) {
                            loadingDialog.showNetworkError();
                        }
                    }

                    @Override
                    public void onFinish(int responseCode) {

                        if (getActivity() == null) {
                            return;
                        } else {
                            // Codes 7 and 96 end paging, 8 and 16 allow more, and only 8 moves
                            // pageNumber forward; on a page jump to 3 with code 8, the dialog
                            // shows 3 and pageNumber becomes 4 for the next load more.
                            switch (responseCode) {
                                case 7:
                                    listView.setHasMore(false);
                                    if (action == 6) {
                                        pageBar.setCurrentPage(pageNumber);
                                    }
                                    break;
                                case 8:
                                    listView.setHasMore(true);
                                    if (action == 6) {
                                        pageBar.setCurrentPage(pageNumber);
                                    }
                                    pageNumber++;
                                    break;
                                case 16:
                                    listView.setHasMore(true);
                                    break;
                                case 96:
                                    listView.setHasMore(false);
                                    break;
                                default:
                                    break;
                            }
                            // The rest releases the UI state the action started with: the menu
                            // after a first load, the load-more footer after actions 3 and 4, the
                            // tips view after 2, 5 and 6.
                            if (action == 1) {
                                setMenuItemEnabled(moreMenuItem, true);
                            }

                            if (action == 3) {
                                listView.onLoadComplete();
                            }
                            if (action == 6 || action == 5) {
                                tipsView.hideAll();
                            }
                            if (action == 4) {
                                listView.onLoadComplete();
                            }
                            if (action == 2) {
                                tipsView.hideAll();
                            }
                        }
                    }
                }, filterType);
    }

    /**
     * Fetches the topic detail and, by action, what follows: 1 loads replies with the location
     * (and uses the cache on failure), 2 reloads replies with action 3, any other value only
     * rebinds the header.
     */
    private void loadTopicDetail(final int action) {
        DrivingTestApi.getTopic(getActivity(), topicId, 0, 1,
                new JsonResponseHandler<ForumTopicDetailResponse>() {


                    @Override
                    public void onSuccess(ForumTopicDetailResponse o) {
                        ForumTopicDetailResponse result = o;
                        handleTopicDetail(result);
                    }

                    public void handleTopicDetail(ForumTopicDetailResponse result) {
                        if (getActivity() == null || result == null) {
                            return;
                        }
                        // A failed code or empty data shows the message and lets the loading
                        // dialog close; its dismiss callback then finishes the screen.
                        if (result.getCode() != 1 || result.getData() == null) {
                            swipeRefresh.setRefreshing(false);
                            loadingDialog.showLoadingThenDismiss(result.getMsg(), true);
                            return;
                        }
                        // topicDetail and topic are set before bindTopic, because setupManagerMenu
                        // and the like handlers read the fields, not the arguments.
                        topicDetail = result.getData();
                        if (topicDetail == null) {
                            swipeRefresh.setRefreshing(false);
                            loadingDialog.showLoadingThenDismiss("该帖子不存在", true);
                            return;
                        }
                        topic = topicDetail.getTopic();
                        if (topic == null) {
                            return;
                        }
                        forum = topicDetail.getForum();

                        bindTopic(topicDetail.getTopic(), topicDetail.getUser(),
                                topicDetail.getForum());
                        // Only the network path calls updateBottomBar; it must follow bindTopic so
                        // topic is already set.
                        updateBottomBar();
                        // The adapter needs the forum, author uid and topic to render replies; the
                        // author is read without a null check.
                        adapter.setTopicInfo(topicDetail.getTopic().getFid(), topicDetail.getUser().getUid(),
                                topicDetail.getTopic());
                        if (action == 2) {
                            loadReplies(authorFilter, 3, null);
                        } else if (action == 1) {
                            loadReplies(authorFilter, 1, String.valueOf(locationId));
                        } else {
                            swipeRefresh.setRefreshing(false);
                        }
                        tipsView.hideAll();
                        listView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        if (getActivity() == null) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        // On a failed first load, the cached detail stored with singleTopicKey is
                        // bound and a first reply load still runs; without a cached entry the
                        // network error is shown.
                        if (action == 1) {
                            CachedResult<ForumTopicDetailResponse> cached = DrivingTestApi.
                                    cachedRequestWithKey(ForumTopicDetailResponse.class, TopicCacheKeys.singleTopicKey(topicId), 1L);
                            if (cached.isLoaded()) {
                                topicDetail = cached.getData().getData();
                                if (topicDetail != null) {
                                    topic = topicDetail.getTopic();
                                    bindTopic(topicDetail.getTopic(), topicDetail.getUser(),
                                            topicDetail.getForum());
                                    adapter.setTopicInfo(topicDetail.getTopic().getFid(), topicDetail.getUser().getUid(),
                                            topicDetail.getTopic());
                                    loadReplies(authorFilter, 1, String.valueOf(locationId));
                                } else {
                                    listView.setVisibility(View.GONE);
                                    tipsView.showNetworkError();
                                }
                            } else {
                                listView.setVisibility(View.GONE);
                                tipsView.showNetworkError();
                            }
                        } else if (action == 2) {
                            listView.onLoadComplete();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }


                });
    }

    /**
     * Sends the new tag and, on success, writes it into the loaded topic so the tag dialog opens
     * with it next time; the dialog closes when the request finishes either way.
     */
    private void editTopicTag(String tid, final String tagId, final String tagName) {
        DrivingTestApi.changeTopicTag(tid, tagId, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                BaseResponse result = o;
                handleResult(result);
            }

            @Override
            public void onStart() {
                loadingDialog.showLoading("提交中..");
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    loadingDialog.showSuccess("提交成功");
                    if (topicDetail != null && topicDetail.getTopic() != null) {
                        topicDetail.getTopic().setTag_id(tagId);
                        topicDetail.getTopic().setTag(tagName);
                    }
                } else {
                    loadingDialog.showLoadingThenDismiss(result.getMsg(), false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }

            @Override
            public void onFinish() {
                if (tagDialog != null) {
                    tagDialog.dismiss();
                }
            }
        });
    }


    /**
     * true when the last reply dialog was for the topic author, false for a reply; the login
     * broadcast reads it to reopen the right dialog.
     */
    private boolean replyToTopic = true;

    /**
     * Callbacks from the reply adapter for each row's buttons; most steps pass both login checks
     * before doing anything.
     */
    ReplyListAdapter.Callback itemListener = new ReplyListAdapter.Callback() {
        @Override
        public void onItemBound(final ReplyToMeModel model, ReplyListAdapter.ViewHolder holder) {
            // Each bound row gets the author tag from bindUserTag, and its reply button is routed
            // through onReplyClick.
            UserInfo info = adapter.getUser(model.getUid());
            bindUserTag(holder.userInfoView.rightText, info);
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onReplyClick(view, model);
                }
            });
        }

        @Override
        public void onReplyClick(View view, ReplyToMeModel model) {
            // Set before the login checks, so a login redirect still knows which reply was meant.
            replyToTopic = false;
            replyTarget = model;
            if (LoginChecker.checkLoginOrRedirect(getActivity()) && LoginChecker.checkUserInfoComplete(getActivity())) {
                // The floor label for the quote depends on the current author filter.
                showReplyDialog(model.getPid(), PostActionMenu.floorLabel(model, authorFilter), 0);
            }
        }

        // On a question topic the author's first tap on another user's reply accepts it as the
        // good answer; every other case toggles the reply like.
        @Override
        public void onAdmireClick(final View view, final ReplyToMeModel model) {
            pendingAction = MODE_REPLY_CLICK;
            replyTarget = model;
            if (LoginChecker.checkLoginOrRedirect(getActivity()) && LoginChecker.checkUserInfoComplete(getActivity())) {
                final ForumTopicModel topic = topicDetail.getTopic();
                boolean needUseful = false;
                if (topic != null) {
                    String typeString = topic.getType();
                    // The type string is parsed with Integer.valueOf, and a null type counts as 0.
                    int type = typeString == null ? 0 : Integer.valueOf(typeString);
                    // Acceptance needs bit 0x100, no good answer yet, the viewer to be the topic
                    // author and the reply by someone else; for example a viewer who is not the
                    // author always gets the like toggle.
                    if ((type & 0x100) > 0) { // 提问类型帖
                        if (topic.getGood_answer() == 0) {
                            if (topic.getUid() != null && topic.getUid().equals(PrefsProvider.getL().getUid())
                                    && !topic.getUid().equals(model.getUid())) { // 楼主操作采纳
                                needUseful = true;
                            }
                        }
                    }
                }
                if (needUseful) { // 采纳
                    setGoodAnswer(model.getPid(), topicId);
                    return;
                }

                Animation zanAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.forum_zan_scale_fade_anim);
                zanAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (view.getAnimation() != null) {
                            // The local count only changes when the animation ends; un-liking
                            // never takes it below 0, and the adapter redraws right after.
                            if (model.getAdmired() == 1) {
                                replyTarget.setAdmired(0);
                                int admires = Integer.parseInt(replyTarget.getAdmires());
                                if (admires != 0) {
                                    admires -= 1;
                                    replyTarget.setAdmires(String.valueOf(admires));
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                replyTarget.setAdmired(1);
                                int admires = Integer.parseInt(replyTarget.getAdmires());
                                admires += 1;
                                replyTarget.setAdmires(String.valueOf(admires));
                                adapter.notifyDataSetChanged();
                            }
                            view.clearAnimation();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(zanAnim);
                // The request is chosen from the admired flag as read at tap time, before the
                // animation end flips it.
                if (model.getAdmired() == 1) {
                    cancelThumbReply(model.getPid(), topicId);
                } else {
                    thumbReply(model.getPid(), topicId);
                }
            }
        }

        // The viewer's own delete asks for confirmation and then calls deleteOwnReply.
        @Override
        public void onDeleteClick(View view, final ReplyToMeModel model, final UserInfo info) {
            if (LoginChecker.checkLoginOrRedirect(getActivity()) && LoginChecker.checkUserInfoComplete(getActivity())) {
                AlertDialogUtils.createAlertDialogBuilder(getActivity())
                        .setTitle("确定删除吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOwnReply(model);
                            }
                        })
                        .show();
            }

        }

        // The reply becomes replyTarget so the viewer's result can write the edited image list
        // back to it.
        @Override
        public void onImageClick(int index, ReplyListAdapter.ViewHolder holder, ReplyToMeModel value) {
            replyTarget = value;

            Intent intent = new Intent(getActivity(), ForumShowPhotoActivity.class);
            intent.putParcelableArrayListExtra("tag_need_photo_model_list", new ArrayList<ImageModel>(value.getImg()));
            intent.putExtra("tag_need_photo_current_index", index);
            startActivityForResult(intent, REQUEST_PHOTO_REPLY);
        }

        // Builds the moderation sheet for one reply and maps its action values: 1 deletes, 2
        // deletes and bans or lifts the ban.
        @Override
        public void onManageClick(View view, final ReplyToMeModel model, final UserInfo info) {
            if (LoginChecker.checkLoginOrRedirect(getActivity()) && LoginChecker.checkUserInfoComplete(getActivity())) {
                if (topicDetail.getTopic() == null) {
                    return;
                }
                // Topic managers and admins get the full sheet (power 0); others get the
                // son_manager_power from the topic.
                if (topicDetail.getTopic().getIs_manager() == 1 || PermissionUtils.isAdmin(getActivity())) {
                    moderateSheet = BbsDialogFactory.createReplyMenu(view.getContext(), info.getIs_ban(), 0);
                } else {
                    moderateSheet = BbsDialogFactory.createReplyMenu(view.getContext(), info.getIs_ban(),
                            topicDetail.getTopic().getSon_manager_power());
                }
                moderateSheet.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
                    @Override
                    public void onClickPb(int index) {
                        int action = moderateSheet.getItemValue(index);
                        switch (action) {
                            case 1:
                                // For the viewer's own reply a plain confirm is enough; for anyone
                                // else's a reason sheet runs and its row text is sent as the
                                // reason.
                                if (model.getUid().equals(PrefsProvider.getL().getUid())) {
                                    AlertDialogUtils.createAlertDialogBuilder(getActivity())
                                            .setTitle("确定删除吗？")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    deleteReply(model, 0, info, null);
                                                }
                                            })
                                            .show();
                                } else {
                                    final BottomListDialog deleteDialog = BbsDialogFactory.createReportMenu(getActivity());
                                    deleteDialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
                                        @Override
                                        public void onClickPb(int index) {
                                            String text = deleteDialog.getItemText(index);
                                            deleteReply(model, 0, info, text);
                                            deleteDialog.dismiss();
                                        }
                                    });
                                    deleteDialog.setHeaderText("请选择删除的原因");
                                    deleteDialog.show();
                                }
                                break;
                            case 2:
                                if (model.getUid().equals(PrefsProvider.getL().getUid())) {
                                    // When the author is already banned the same item lifts the
                                    // ban through banUser; otherwise it deletes with mode 1, which
                                    // also bans.
                                    String tipText = ((info.getIs_ban() == 1) ? "取消关闭小黑屋" : "确定删除且关小黑屋？");
                                    AlertDialogUtils.createAlertDialogBuilder(getActivity())
                                            .setTitle(tipText)
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (info.getIs_ban() == 1) {
                                                        banUser(model, info);
                                                    } else {
                                                        deleteReply(model, 1, info, null);
                                                    }
                                                }
                                            })
                                            .show();
                                } else {
                                    if (info.getIs_ban() == 1) {
                                        banUser(model, info);
                                    } else {
                                        final BottomListDialog banDialog = BbsDialogFactory.createReportMenu(getActivity());
                                        banDialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
                                            @Override
                                            public void onClickPb(int index) {
                                                String text = banDialog.getItemText(index);
                                                deleteReply(model, 1, info, text);
                                                banDialog.dismiss();
                                            }
                                        });
                                        banDialog.setHeaderText("请选择关小黑屋原因");
                                        banDialog.show();
                                    }
                                }


                                break;
                            default:
                                break;
                        }
                        moderateSheet.dismiss();
                    }
                });
                moderateSheet.show();
            }
        }
    };

    /**
     * Listens for new replies, logins, reply-sent events, topic removal and topic updates;
     * returning true asks the base class to register the filter.
     */
    @Override
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        filter.addAction("receiver_type_reply");
        filter.addAction("receiver_login_success");
        filter.addAction("action_send_reply_end");
        filter.addAction("action_topic_remove");
        filter.addAction("action_update_topic");
        return true;
    }

    private SharePanelDialog longPressDialog;

    /**
     * After a login the header is reloaded with action 3 and the pending action is repeated; a
     * sent reply is added locally; a removed topic closes the screen; an update reloads the
     * header.
     */
    @Override
    protected void onBroadcastReceived(Intent intent) {
        if (intent.getAction() == "receiver_login_success") {
            loadTopicDetail(3);
            // A pending like is repeated with thumbReply, while MODE_REPLY_DELETE reopens the
            // reply dialog for the topic or for replyTarget.
            if (pendingAction == MODE_REPLY_CLICK) {
                if (replyTarget != null) {
                    thumbReply(replyTarget.getPid(), topicId);
                }
            } else if (pendingAction == MODE_REPLY_DELETE) {
                if (replyToTopic) {
                    showReplyDialog(null, "回复楼主", 0);
                } else {
                    if (replyTarget != null) {
                        showReplyDialog(replyTarget.getPid(), PostActionMenu.floorLabel(replyTarget, authorFilter), 0);
                    }
                }
            }
        } else if (intent.getAction() == "action_send_reply_end") {
            ReplyToMeModel replyModel = intent.getParcelableExtra("topics_model");
            ForumTopicModel replyTopic = intent.getParcelableExtra("reply_topic_model");
            Bundle userModel = intent.getBundleExtra("reply_user_model");
            ReplyToMeModel quote = intent.getParcelableExtra("reply_quote_model");

            // Only replies to this topic are applied; counts and the header come from the topic in
            // the broadcast.
            if (topicId != null && topicId.equals(replyModel.getTid())) {
                if (topicDetail != null && replyTopic != null) {
                    replyCount = ValueUtils.parseIntOr(replyTopic.getPosts(), 0);
                    commentText.setText(DrivingFormatter.formatCount(replyCount));
                    headerView.commentHeadText.setText(String.format("评论(%s)", DrivingFormatter.formatCount(replyCount)));
                    showAnswerCount();
                    topic.setPosts(replyTopic.getPosts());
                    headerView.bindTopic(topic, topicDetail.getUser());
                }
                if (replyModel != null) {
                    if (addedReplies == null) {
                        addedReplies = new ArrayList<>();
                    }
                    addedReplies.add(replyModel);
                    // With orderMode 0 the reply goes to the end, with 1 to the top; it is also
                    // kept in addedReplies for the next load more.
                    if (orderMode == 0) {
                        adapter.addItems(Collections.singletonList(replyModel));
                    } else {
                        adapter.getItems().add(0, replyModel);
                    }
                    if (quote != null) {
                        adapter.putQuote(replyModel.getQuote_pid(), quote);
                    }
                    // The bundle maps uid keys to UserInfo values and is merged into the adapter's
                    // user map.
                    if (userModel != null) {
                        Set<String> keys = userModel.keySet();
                        if (keys != null) {
                            for (String k : keys) {
                                adapter.getUserMap().put(k, (UserInfo) userModel.get(k));
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }
        } else if ("action_topic_remove".equals(intent.getAction())) {
            getActivity().finish();
        } else if ("action_update_topic".equals(intent.getAction())) {
            loadTopicDetail(3);
        }
    }

    /**
     * Adds the topic to favourites after both login checks; success updates the topic flag and
     * selects the given view.
     */
    private void favoriteTopic(String tid, final View view) {
        pendingAction = 1;
        if (!LoginChecker.checkLoginOrRedirect(getActivity())
                || !LoginChecker.checkUserInfoComplete(getActivity())) {
            return;
        }
        DrivingTestApi.addFavorite(PrefsProvider.getL().getToken(), 1, tid, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                BaseResponse result = o;
                handleResult(result);
            }

            @Override
            public void onStart() {
                if (loadingDialog != null) {
                    loadingDialog.showLoading("正在努力收藏中...");
                }
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    topicDetail.getTopic().setIs_favorited(1);
                    view.setSelected(true);
                    loadingDialog.showSuccess("收藏成功");
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }
        });
    }

    /**
     * Removes the favourite for topicId; unlike favoriteTopic it only checks login, not profile
     * completeness.
     */
    private void unfavoriteTopic(final View view) {
        if (!LoginChecker.checkLoginOrRedirect(getActivity())) {
            return;
        }

        DrivingTestApi.deleteFavorite(PrefsProvider.getL().getToken(), 1, topicId,
                new JsonResponseHandler<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse o) {
                        BaseResponse result = o;
                        handleResult(result);
                    }

                    @Override
                    public void onStart() {
                        if (loadingDialog != null) {
                            loadingDialog.showLoading("取消收藏中...");
                        }
                    }

                    public void handleResult(BaseResponse result) {
                        if (result.getCode() == 1) {
                            topicDetail.getTopic().setIs_favorited(0);
                            view.setSelected(false);
                            loadingDialog.showSuccess("取消收藏成功");
                        } else {
                            loadingDialog.showFailure(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        loadingDialog.showNetworkError();
                    }
                });
    }

    /**
     * Sends the chosen option ids for this topic's forum; the header shows results only when the
     * response has both the vote and its options.
     */
    private void submitVote(ArrayList<String> options) {
        if (!LoginChecker.checkLoginOrRedirect(getActivity())
                || !LoginChecker.checkUserInfoComplete(getActivity())) {
            return;
        }
        DrivingTestApi.addVote(PrefsProvider.getL().getToken(),
                topicDetail.getTopic().getFid(),
                topicId,
                options,
                new JsonResponseHandler<VoteResponse>() {
                    @Override
                    public void onSuccess(VoteResponse o) {
                        VoteResponse result = o;
                        handleResult(result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.showLoading("正在提交...");
                    }

                    public void handleResult(VoteResponse result) {
                        if (result.getCode() == 1 && result.getData() != null) {
                            if (result.getData().getVote() != null && result.getData().getOptions() != null) {
                                topicDetail.getTopic().setVote(result.getData().getVote());
                                topicDetail.getTopic().setVote_options(result.getData().getOptions());
                                headerView.renderVotedResults(result.getData().getOptions(), result.getData().getVote());
                                loadingDialog.showSuccess("投票成功");
                            } else {
                                loadingDialog.showFailure("投票失败");
                            }
                        } else {
                            loadingDialog.showFailure(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        loadingDialog.showFailure("网络异常");
                    }
                });

    }

    /**
     * Builds managerMenu for admins and wires its items; it stops early on a detached fragment, a
     * missing topic or a type that cannot be parsed.
     */
    private void setupManagerMenu() {
        if (getActivity() == null || topicDetail.getTopic() == null) {
            return;
        }
        int topicType;
        try {
            topicType = Integer.parseInt(topicDetail.getTopic().getType());
        } catch (Exception e) {
            return;
        }
        final int type = topicType;

        // isAdmin is passed again as an argument, along with the author's uid and ban flag, the
        // type and the forum auth value (0 when there is no forum).
        if (PermissionUtils.isAdmin(getActivity())) {
            managerMenu = BbsDialogFactory.createThreadManageMenu(getActivity(), topicDetail.getUser().getUid(), topicType,
                    topicDetail.getUser().getIs_ban(), PermissionUtils.isAdmin(getActivity()), 0, topicDetail.getForum() == null ? 0 : topicDetail.getForum().getAuth());
        }

        if (managerMenu != null) {
            managerMenu.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
                @Override
                public void onClickPb(int index) {
                    int action = managerMenu.getItemValue(index);
                    String text;
                    // The prompt names the post by kind, with one word for activity topics and
                    // another for topics.
                    if (isActivityTopic()) {
                        text = "活动";
                    } else {
                        text = "话题";
                    }
                    // Each menu value asks for confirmation through onManagerAction, with the
                    // prompt picked by the matching type bit: 1 for stick, 8 for essence, 0x20 for
                    // lock, the ban flag for item 5.
                    switch (action) {
                        case 1:
                            if ((type & 1) > 0) {
                                onManagerAction("确定取消置顶?", action, type);
                            } else {
                                onManagerAction("确定置顶?", action, type);
                            }
                            break;
                        case 2:
                            if ((type & 8) > 0) {
                                onManagerAction("确定取消加精?", action, type);
                            } else {
                                onManagerAction("确定加精?", action, type);
                            }
                            break;
                        case 3:
                            onManagerAction("确定推荐为驾考精选?", action, type);
                            break;
                        case 4:
                            // Item 4 does nothing when bit 4 of the type is set.
                            if ((type & 4) <= 0) {
                                onManagerAction(String.format("确定删除此%s?", text), action, type);
                            }
                            break;
                        case 5:
                            if (topicDetail.getUser().getIs_ban() == 0) {
                                onManagerAction("确定删除并关小黑屋?", action, type);
                            } else {
                                onManagerAction("取消关闭小黑屋?", action, type);
                            }
                            break;
                        case 7:
                            if ((type & 0x20) > 0) {
                                onManagerAction(String.format("确定取消锁定%s?", text), action, type);
                            } else {
                                onManagerAction(String.format("确定锁定%s?", text), action, type);
                            }
                            break;
                        // Item 9 opens the editor and item 10 opens the tag dialog with the
                        // current tag preselected.
                        case 9:
                            ForumSendTopicActivity.startForEdit(ForumSingleTopicFragment.this, topicDetail.getTopic());
                            break;
                        case 10:
                            if (topicDetail != null && tagDialog != null) {
                                tagDialog.setSelectedTag(topicDetail.getTopic().getTag_id(), topicDetail.getTopic().getTag());
                                tagDialog.show();
                            }
                            break;
                        default:
                            break;
                    }

                    managerMenu.dismiss();
                }
            });
        }
    }

    /**
     * Runs a confirmed management action; delete (4) and delete-and-ban (5) have their own flows,
     * the rest confirm in a dialog and dispatch on the type bits.
     */
    private void onManagerAction(String tipText, final int action, final int type) {
        final boolean isActivity = isActivityTopic();
        if (action == 4) { // 删除
            // Bit 4 of the type blocks deletion here as well as in the menu.
            if ((type & 4) > 0) {
                return;
            }
            final UserInfo user = topicDetail.getUser();
            String text = isActivity ? "是否确定取消该活动?" : "是否确定删除该话题?";
            // The topic author confirms directly with mode 0; anyone else picks a reason from
            // topicActionSheet, whose preselected index 1 makes onCreate's listener send mode 0.
            if (topic.getUid().equals(PrefsProvider.getL().getUid())) {
                BbsDialogFactory.createConfirmDialog(getActivity(), text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isActivity) {
                                    if (activityModel != null) {
                                        legacyReplyAction(0, null);
                                    }
                                } else {
                                    deleteTopic(0, null);
                                }
                            }
                        }).show();
            } else {
                topicActionSheet.setSelectedIndex(1);
                topicActionSheet.setTitle("请选择删除原因");
                topicActionSheet.show();
            }

        } else if (action == 5) { // 删除并关小黑屋
            // An already banned author is unbanned instead; otherwise index 2 is preselected so
            // the reason sheet sends mode 1.
            if (topicDetail.getUser().getIs_ban() == 1) {
                banUser(null, topicDetail.getUser());
            } else {
                if (topic.getUid().equals(PrefsProvider.getL().getUid())) {
                    BbsDialogFactory.createConfirmDialog(getActivity(), "确定删除并关小黑屋?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (isActivityTopic()) {
                                        if (activityModel != null) {
                                            legacyReplyAction(1, null);
                                        }
                                    } else {
                                        deleteTopic(1, null);
                                    }
                                }
                            }).show();
                } else {
                    topicActionSheet.setSelectedIndex(2);
                    topicActionSheet.setTitle("请选择关小黑屋原因");
                    topicActionSheet.show();
                }

            }
        } else {
            AlertDialogUtils.createAlertDialogBuilder(getActivity())
                    .setTitle(tipText)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Bit 1 picks unstick or stick, bit 8 unmark or mark essence, bit 0x20
                            // unlock or lock; item 3 always recommends.
                            switch (action) {
                                case 1:
                                    if ((type & 1) > 0) {
                                        cancelStickTopic();
                                    } else {
                                        stickTopic();
                                    }
                                    break;
                                case 2:
                                    if ((type & 8) > 0) {
                                        cancelEssence();
                                    } else {
                                        markEssence();
                                    }
                                    break;
                                case 3:
                                    recommendTopic();
                                    break;

                                case 7:
                                    if ((type & 0x20) > 0) {
                                        unlockTopic();
                                    } else {
                                        lockTopic();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .create().show();
        }

    }

    @Deprecated
    private void loadLegacyTopic(String acId) {

    }

    /**
     * Sticks the topic through the request queue, tagged with the topic id; success reloads the
     * header with action 3, which leaves the replies alone.
     */
    private void stickTopic() {
        loadingDialog.showLoading("正在提交...");
        // The timestamp is sent in whole seconds: 1700000000123 ms becomes 1700000000.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ApiRequests.addToRequestQueue(ApiRequests.zhiDingTopic(getActivity(), topicId, timestamp, null, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse result) {
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    loadingDialog.showSuccess("置顶成功");
                    loadTopicDetail(3);
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.showNetworkError();
            }
        }), "zhiding tiezi " + topicId);
    }

    /**
     * Unsticks the topic and, on success, rebinds the header with action 3.
     */
    private void cancelStickTopic() {
        loadingDialog.showLoading("正在提交...");
        DrivingTestApi.unpinTopic(getActivity(), topicId, null, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    loadingDialog.showSuccess("取消置顶成功");
                    loadTopicDetail(3);
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }
        });
    }

    /**
     * Marks the topic as essence through the request queue; success reloads the header.
     */
    private void markEssence() {
        loadingDialog.showLoading("正在提交...");
        ApiRequests.addToRequestQueue(ApiRequests.jingHuaTopic(getActivity(), topicId, null, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse result) {
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    loadingDialog.showSuccess("加精成功");
                    loadTopicDetail(3);
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.showNetworkError();
            }
        }), "jia jing " + topicId);
    }

    /**
     * Removes the essence mark; success reloads the header.
     */
    private void cancelEssence() {
        loadingDialog.showLoading("正在提交...");
        DrivingTestApi.unkernelTopic(getActivity(), topicId, null, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    loadingDialog.showSuccess("取消加精成功");
                    loadTopicDetail(3);
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }
        });
    }

    /**
     * Locks the topic with a fixed client reason; the reload rebinds the header's lock state.
     */
    private void lockTopic() {
        loadingDialog.showLoading("正在提交...");
        DrivingTestApi.lockTopic(getActivity(), topicId, "客户端操作", new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                BaseResponse result = o;
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    loadingDialog.showSuccess("锁定话题成功");
                    loadTopicDetail(3);
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }
        });
    }

    /**
     * Unlocks the topic with the same fixed reason and reloads the header on success.
     */
    private void unlockTopic() {
        loadingDialog.showLoading("正在提交...");
        DrivingTestApi.unlockTopic(getActivity(), topicId, "客户端操作", new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                BaseResponse result = o;
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    loadingDialog.showSuccess("解锁话题成功");
                    loadTopicDetail(3);
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }
        });
    }

    /**
     * Recommends the topic in forumId; unlike the other management calls it does not reload the
     * detail.
     */
    private void recommendTopic() {
        loadingDialog.showLoading("正在提交...");
        DrivingTestApi.setTopicPerfect(getActivity(), topicId, forumId, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                BaseResponse result = o;
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    loadingDialog.showSuccess("操作成功，车轮管理员会从众多会长精选中择优采纳");
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }
        });
    }

    /**
     * Deletes the topic with the given mode and reason; success closes the screen since there is
     * nothing left to show.
     */
    private void deleteTopic(int mode, String reason) {
        loadingDialog.showLoading("正在提交...");
        DrivingTestApi.deleteTopic(getActivity(), topicId, reason, mode, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                BaseResponse result = o;
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    loadingDialog.showSuccess("删除成功");
                    getActivity().finish();
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }
        });
    }

    /**
     * Likes a reply; code 1 may show the push guide when the fragment is resumed and the guide
     * allows it, code 18 only redraws the list, and other codes show the server message.
     */
    private void thumbReply(String replyId, String topicId) {
        ApiRequests.addToRequestQueue(ApiRequests.zanReply(getActivity(), replyId, topicId, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse result) {
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    if (isResumed() && getActivity() != null && PushGuideDialog.shouldShow(getActivity(), 1)) {
                        PushGuideDialog pushGuideDialog = new PushGuideDialog(getActivity());
                        pushGuideDialog.setType(PushGuideDialog.TYPE_PUSH_TOPIC);
                        pushGuideDialog.show();
                    }
                } else if (result.getCode() == 18) {
                    adapter.notifyDataSetChanged();
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.showNetworkError();
            }
        }), "zan reply " + topicId);
    }

    /**
     * Cancels a reply like; only a failure is shown, because the row was already changed locally.
     */
    private void cancelThumbReply(String replyId, String topicId) {

        ApiRequests.addToRequestQueue(ApiRequests.canceReplyZan(getActivity(), replyId, topicId, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse result) {
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() != 1) {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.showNetworkError();
            }
        }), "cancel reply zan " + topicId);

    }

    /**
     * Accepts a reply as the good answer; success marks the topic and replyTarget, and moves the
     * reply to the top when the list has more than one item.
     */
    private void setGoodAnswer(String replyId, String topicId) {
        loadingDialog.showLoading("努力加载中...");
        ApiRequests.addToRequestQueue(ApiRequests.goodAnswer(replyId, topicId, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse result) {
                handleResult(result);
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    ForumTopicModel topic = topicDetail.getTopic();
                    topic.setGood_answer(1);
                    List<ReplyToMeModel> items = adapter.getItems();
                    replyTarget.setGood_answer(1);
                    // For example, with three items and the accepted one at index 2, it is removed
                    // and inserted at index 0, and the other two keep their order.
                    if (items.size() > 1) { // 大于1才需要重排
                        items.remove(replyTarget);
                        items.add(0, replyTarget);
                    }
                    adapter.setTopic(topic);
                    adapter.notifyDataSetChanged();
                    loadingDialog.showSuccess("采纳成功");
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.showNetworkError();
            }
        }), "set good answer " + replyId + ", " + topicId);
    }

    /**
     * Deletes a reply as moderator: mode 0 removes it from the list, mode 1 marks the author as
     * banned and reloads with action 2, which refreshes the replies too.
     */
    private void deleteReply(final ReplyToMeModel model, final int mode, final UserInfo userInfo, String reason) {
        if (model != null) {
            DrivingTestApi.deletePost(getActivity(), model.getTid(), model.getPid(), mode, reason, new JsonResponseHandler<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse o) {
                    BaseResponse result = o;
                    handleResult(result);
                }

                @Override
                public void onStart() {
                    loadingDialog.showLoading("正在删除...");
                }

                public void handleResult(BaseResponse result) {
                    if (result.getCode() == 1) {
                        // The type is set to 1 and the content replaced before the adapter
                        // redraws.
                        model.setType("1");
                        if (mode == 1) {
                            model.setContent("此用户被关小黑屋中");
                            userInfo.setIs_ban(1);
                            loadTopicDetail(2);
                        } else {
                            model.setType("1");
                            adapter.getItems().remove(model);
                            model.setContent("此回复已被删除");
                        }
                        adapter.notifyDataSetChanged();
                        loadingDialog.showSuccess("操作成功");

                        // Both modes lower the shown count by one; 7 becomes 6 in the bottom bar,
                        // the comment header and the question head.
                        replyCount = replyCount - 1;
                        commentText.setText(DrivingFormatter.formatCount(replyCount));
                        headerView.commentHeadText.setText(String.format("评论(%s)", DrivingFormatter.formatCount(replyCount)));
                        showAnswerCount();
                    } else {
                        loadingDialog.showFailure(result.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    loadingDialog.showNetworkError();
                }
            });
        }

    }

    /**
     * Lifts a user's ban in the topic's forum; a null user shows a toast and sends nothing, and
     * model may be null when the topic author is the target.
     */
    public void banUser(final ReplyToMeModel model, final UserInfo user) {
        if (user == null) {
            ToastUtils.createCenterToast(getActivity(), "无法操作");
            return;
        }
        DrivingTestApi.unbanUser(getActivity(), user.getUid(), topicDetail.getTopic().getFid(), "前台操作", new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                BaseResponse result = o;
                handleResult(result);
            }

            @Override
            public void onStart() {
                loadingDialog.showLoading("正在提交...");
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    if (model != null) {
                        model.setType("1");
                        adapter.notifyDataSetChanged();
                    }
                    // The user's ban flag is cleared locally before the reload with action 2
                    // refetches the detail and the replies.
                    user.setIs_ban(0);
                    loadingDialog.showSuccess("操作成功");
                    loadTopicDetail(2);
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }
        });
    }

    /**
     * Deletes a topic by id through a different request from deleteTopic and closes the screen on
     * success.
     */
    public void removeTopic(String tid) {
        DrivingTestApi.deleteTopicById(getActivity(), tid, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                BaseResponse baseResponse = o;
                handleResult(baseResponse);
            }

            @Override
            public void onStart() {
                loadingDialog.showLoading("正在提交...");
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    loadingDialog.showSuccess("操作成功");
                    getActivity().finish();
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }
        });
    }

    /**
     * Deletes the viewer's own reply, removes it from the list and lowers the shown count by one.
     */
    public void deleteOwnReply(final ReplyToMeModel model) {
        DrivingTestApi.deleteReply(getActivity(), model.getTid(), model.getPid(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                BaseResponse result = o;
                handleResult(result);
            }

            @Override
            public void onStart() {
                loadingDialog.showLoading("正在提交...");
            }

            public void handleResult(BaseResponse result) {
                if (result.getCode() == 1) {
                    model.setType("1");
                    model.setContent("此回复已被删除");
                    adapter.getItems().remove(model);
                    adapter.notifyDataSetChanged();
                    loadingDialog.showSuccess("操作成功");

                    replyCount = replyCount - 1;
                    commentText.setText(DrivingFormatter.formatCount(replyCount));
                    headerView.commentHeadText.setText(String.format("评论(%s)", DrivingFormatter.formatCount(replyCount)));
                    showAnswerCount();
                } else {
                    loadingDialog.showFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingDialog.showNetworkError();
            }
        });
    }

    @Deprecated
    private void legacyToggle() {
        if (activityModel == null) {
        }
    }

    @Deprecated
    private void legacyUpdate(long first, long second) {
        if (activityModel == null) {
        }
    }

    /**
     * Sends the topic like after the click has already updated the icon and count; only a failed
     * code or network error is reported.
     */
    private void admireTopic() {
        if (topicDetail != null) {
            DrivingTestApi.admireTopic(getActivity(), topicId, new JsonResponseHandler<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse o) {
                    BaseResponse result = o;
                    handleResult(result);
                }

                @Override
                public void onStart() {
                }

                public void handleResult(BaseResponse result) {
                    if (result.getCode() != 1) {
                        loadingDialog.showLoadingThenDismiss(result.getMsg(), false);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    ToastUtils.createCenterToast(getActivity(), "网络异常");
                    loadingDialog.showNetworkError();
                }
            });
        }
    }

    /**
     * Sends the like removal; the handlers check that the fragment is still attached before
     * touching the dialog.
     */
    private void cancelAdmireTopic() {
        if (topicDetail != null) {
            DrivingTestApi.unadmireTopic(getActivity(), topicId, new JsonResponseHandler<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse o) {
                    BaseResponse result = o;
                    handleResult(result);
                }

                @Override
                public void onStart() {
                }

                public void handleResult(BaseResponse result) {
                    if (getActivity() != null && result.getCode() != 1) {
                        loadingDialog.showLoadingThenDismiss(result.getMsg(), false);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (getActivity() != null) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        loadingDialog.showNetworkError();
                    }
                }
            });
        }
    }

    /**
     * Edit and delete sheet for the viewer's own ordinary topic: index 0 opens the editor, index 1
     * confirms and deletes with mode 0.
     */
    public void showTopicMenu(String id) {
        final BottomListDialog dialog = BbsDialogFactory.createEditDeleteMenu(getActivity(), false);
        dialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onClickPb(int index) {
                switch (index) {
                    case 0:
                        ForumSendTopicActivity.startForEdit(ForumSingleTopicFragment.this, topicDetail.getTopic());
                        break;
                    case 1:
                        BbsDialogFactory.createConfirmDialog(getActivity(), "是否确定删除该话题?",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteTopic(0, null);
                                    }
                                }).show();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only RESULT_OK results are handled; the request code picks which state takes the returned
     * data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_PHOTO_TOPIC == requestCode) {
                ArrayList<ImageModel> imgList = data.getParcelableArrayListExtra("tag_need_photo_model_list");
                bindImageGrid(imgList, topicDetail.getTopic().getFid(), headerView.zanImageList, getActivity());
            } else if (REQUEST_PHOTO_REPLY == requestCode) {
                ArrayList<ImageModel> imgList = data.getParcelableArrayListExtra("tag_need_photo_model_list");
                // replyTarget is the reply whose image was tapped in onImageClick.
                replyTarget.setImg(imgList);
                adapter.notifyDataSetChanged();
            } else if (REQUEST_REPLY_TOPIC == requestCode) {
                // The reply editor can return a draft, which is shown in the bottom input; a
                // missing draft becomes an empty string.
                if (data != null) {
                    String tag = data.getStringExtra("result_tag_content");
                    sendInput.setText(TextHelper.nullToEmpty(tag));
                }
            } else if (REQUEST_REFRESH == requestCode) {
                loadLegacyPage(2);
            } else if (REQUEST_UNUSED_A != requestCode && REQUEST_UNUSED_B != requestCode
                    && REQUEST_ZAN_LIST == requestCode) {
                loadTopicDetail(0);
            }
        }
    }

    private ReplyListAdapter adapter;

    /**
     * Load more keeps the current filter and relies on nextPos from the last page.
     */
    @Override
    public void onLoadMore() {
        loadReplies(authorFilter, 4, null);
    }

    /**
     * Without a detail the pull does a full first load (action 1); otherwise action 2 reloads the
     * detail and then the replies from page 1.
     */
    @Override
    public void onRefresh() {
        pageNumber = 1;
        if (topicDetail == null) {
            loadTopicDetail(1);
        } else {
            loadTopicDetail(2);
        }
    }

    ShareDialogHelper shareHelper;

    /**
     * Opens the share dialog with four extra channels; the item listener handles three of them in
     * place and returns false for the rest.
     */
    public void showShareDialog() {
        if (topicDetail == null) {
            return;
        }
        if (shareHelper == null) {
            shareHelper = new ShareDialogHelper(getActivity());
        }
        ShareConfig config = ShareHelper.buildForumShare(topicDetail.getTopic());
        if (config != null) {
            List<ShareChannel> bottomList = new ArrayList<>();
            bottomList.add(ShareChannel.CopyLink);
            bottomList.add(ShareChannel.AuthorOnly);
            bottomList.add(ShareChannel.Page);
            bottomList.add(ShareChannel.Order);
            shareHelper.showShareDialog(null, null, null, bottomList, config, new ShareActionListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    ToastUtils.createCenterToast(getActivity(), "分享成功");
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtils.createCenterToast(getActivity(), "分享失败");
                }
            }, new ShareItemClickListener() {
                @Override
                public boolean onItemClick(View view, int index, ShareChannel channel) {
                    // The AuthorOnly item's selected state picks filter 2 or 1; the list is
                    // emptied, paging reset and reloaded with action 2.
                    if (channel == ShareChannel.AuthorOnly) {
                        if (view.isSelected()) {
                            authorFilter = 2;
                        } else {
                            authorFilter = 1;
                        }
                        adapter.clear();
                        pageNumber = 1;
                        listView.setHasMore(true);
                        loadReplies(authorFilter, 2, null);
                        return true;
                    } else if (channel == ShareChannel.Order) {
                        // The order flips between 0 and 1 and reloads with action 5; clearing
                        // right after the call is enough, because action 5 does not clear in its
                        // response and the response comes back later.
                        if (orderMode == 0) {
                            orderMode = 1;
                            loadReplies(authorFilter, 5, null);
                            adapter.clear();
                        } else {
                            orderMode = 0;
                            loadReplies(authorFilter, 5, null);
                            adapter.clear();
                        }
                        return true;
                    } else if (channel == ShareChannel.Page) {
                        pageBar.show();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Deprecated
    private void legacyPageAction(int mode) {
        if (activityModel == null) {
            return;
        }

    }

    @Deprecated
    public void legacyReplyAction(int reason, String content) {
        if (activityModel == null) {
            return;
        }
    }

    /**
     * Shows the images in the grid, reusing its ImageListAdapter when one is set and refilling it,
     * or creating one for the forum; an empty or null list hides the grid.
     */
    public void bindImageGrid(List<ImageModel> list, String forumId, ListView gridview, Context mContext) {
        if (list == null || list.size() == 0) {
            gridview.setVisibility(View.GONE);
        } else {
            gridview.setVisibility(View.VISIBLE);
            if (gridview.getAdapter() != null) {
                ImageListAdapter temp = (ImageListAdapter) gridview.getAdapter();
                temp.getItems().clear();
                temp.addItems(list);
            } else {
                ImageListAdapter adapter = new ImageListAdapter(mContext, forumId);
                gridview.setAdapter(adapter);
                adapter.addItems(list);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private ResizeLinearLayout rootLayout;

    /**
     * Releases the helpers and the banner, and resets the API cache, before the base class is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (actionHelper != null) {
            actionHelper.release();
        }
        if (rootLayout != null) {
            rootLayout.clearSoftListener();
        }
        if (headerView != null && headerView.bannerView != null) {
            headerView.bannerView.onDestroy();
        }
        DrivingTestApi.initCache(getActivity());

        super.onDestroy();
    }

    /**
     * Shows the user's prefix and number beside the name only in forums with auth 1 and when the
     * number is not empty; otherwise the view is hidden.
     */
    private void bindUserTag(TextView textView, UserInfo userInfo) {
        if (userInfo != null) {
            String fansNo = userInfo.getNo();
            if (forum != null && forum.getAuth() == 1 && !TextUtils.isEmpty(fansNo)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(userInfo.getPrefix() + fansNo);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                textView.setTextColor(getResources().getColor(R.color.forum_dan_blue));
            } else {
                textView.setVisibility(View.GONE);
            }

        } else {
            textView.setVisibility(View.GONE);
        }
    }


    /**
     * true when the loaded topic's type has bit 0x800: a type of 2080 gives 2080 & 2048 = 2048,
     * while 32 gives 0; false while no topic is loaded.
     */
    private boolean isActivityTopic() {
        return topic != null && ((ValueUtils.parseIntSafe(topic.getType())) & 0x800) == 2048;
    }

    /**
     * The banner follows the fragment's start and stop: it starts here and pauses in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (headerView != null && headerView.bannerView != null) {
            headerView.bannerView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (headerView != null && headerView.bannerView != null) {
            headerView.bannerView.onPause();
        }
    }
}
