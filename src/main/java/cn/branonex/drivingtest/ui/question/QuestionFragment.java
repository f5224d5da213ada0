/*
 * Shows one practice question as a list header above its comment list: title, an optional image or
 * looping video, up to four options, the explanation, knowledge tags, the user's answer record and
 * share links. The host activity must implement QuestionListener (checked in onAttach) and
 * PracticeHost, and newInstance supplies the question, page index and last-page flag. A tap, or
 * the multi-choice submit button, reaches submitAnswer, which marks options by background drawable
 * level, records the result and may advance the pager; refreshQuestionView replays a stored choice
 * without saving it. Comments load only once the answer is shown and comments are expanded, by
 * first mapping the question id to a topic id and then paging replies with a server cursor.
 */
package cn.branonex.drivingtest.ui.question;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.reply.ReplyToMeAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.BusinessCommentVO;
import cn.branonex.drivingtest.model.CommentModel;
import cn.branonex.drivingtest.model.MaketingCommentListVO;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.TestDescriptionModel;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicDetailResponse;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.model.question.QidTidResponse;
import cn.branonex.drivingtest.model.question.QuestionStatsBase;
import cn.branonex.drivingtest.model.question.SameQuestionInfo;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.ui.BaseFragment;
import cn.branonex.drivingtest.ui.TestDescriptionActivity;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.ui.experience.SameQuesTestSiteActivity;
import cn.branonex.drivingtest.ui.question.utils.QuestionCache;
import cn.branonex.drivingtest.ui.question.utils.QuestionPatcher;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.BitmapUtils;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.FileUtils;
import cn.branonex.drivingtest.utils.IndentSpan;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.VideoPlayerView;
import cn.branonex.drivingtest.widget.dialog.PushGuideDialog;
import cn.branonex.drivingtest.widget.schooldetail.AutoBreakLinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dratetia.clshare.core.ShareListener;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"InflateParams", "ValidFragment"})
public class QuestionFragment extends BaseFragment implements android.content.SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, ReplyToMeAdapter.OnItemClickListener,
        LoadMoreListView.OnLoadMoreListener,
        IListDialogListener {

    // Index i here matches index i in the optionButtons, optionTexts and optionContainers arrays,
    // so the submit handler can turn a selected button position straight into its letter, for
    // example index 2 into "C".
    private static final String[] OPTION_LABELS = new String[]{"A", "B", "C", "D"};

    // Reveal, submission and expansion state lives in the host, not in each page, so every page
    // reads one shared setting. Most methods here call these methods without a null check, so they
    // rely on the fragment being attached.
    public interface QuestionListener {
        boolean isAnswerRevealed();

        boolean hasSubmitted();

        void setSubmitted(boolean submitted);

        boolean isCommentsExpanded();

        void setCommentsExpanded(boolean expanded);

        String buildCommentHint(BisQuestion question);

        boolean hasExplanationHint();

        void onPostComment();

        /**
         * Receives the scrolledPastTop value computed in onScroll, only when the list comes to
         * rest.
         */
        void onScrollIdle(boolean pastTop);

        float getScoreFor(int questionId);

        void setPostEnabled(boolean enable);

        boolean isVipUser();
    }

    // Holds every view of the header block, found once in onCreateView. The lettered fields and
    // the three index arrays point at the same views, with index 0 to 3 standing for A to D. If
    // inflating the header runs out of memory, all of these stay null.
    static class QuestionViews {
        View rootView;
        ViewGroup headView;
        View tipsView;
        TextView tipsText;
        View questionLayout;

        TextView typeText;
        TextView titleText;
        TextView modeText;
        View optionAContainer;
        View optionBContainer;
        View optionCContainer;
        View optionDContainer;
        Button optionAButton;
        Button optionBButton;
        Button optionCButton;
        Button optionDButton;
        TextView optionAText;
        TextView optionBText;
        TextView optionCText;
        TextView optionDText;

        View[] optionContainers = new View[4];
        /**
         * Typed as View but filled with Buttons; findOptionButton casts back to Button.
         */
        View[] optionButtons = new View[4];
        TextView[] optionTexts = new TextView[4];

        Button submitButton;
        View submitContainer;

        View explainContainer;
        RatingBar explainRating;
        TextView explainDescText;
        TextView explainHintText;
        TextView bestExplainText;

        TextView recordText;
        AutoBreakLinearLayout autoBreakLayout;

        View commentsHeadContainer;
        Button commentsPostButton;
        Button commentsSwitchButton;
        TextView commentsHintText;
        View commentsDivider;
        TextView shareWechatText;
        TextView shareWechatFavText;
        TextView shareWechatCircleText;
        TextView shareQqText;
        TextView commentsCountText;

        TextView sameTestSiteText;

        LoadMoreListView listView;

        ImageView optionAImage;
        ImageView optionBImage;
        ImageView optionCImage;
        ImageView optionDImage;

        VideoPlayerView videoView;

    }

    // Assigned in onAttach and set to null in onDetach.
    QuestionListener listener;
    ShareDialogHelper shareHelper;

    // True only when at least one comment is loaded and the list is scrolled more than 50 pixels,
    // as worked out in onScroll.
    private boolean scrolledPastTop;
    // Set when playVideo runs before the question is known; onViewCreated and onPageSelected start
    // playback and clear it.
    private boolean pendingVideoPlay;
    private FrameLayout mediaContainer;
    private ImageView mediaImage;
    // Paging cursor returned by the reply list request. Null means the next request starts from
    // the beginning, so every reset path clears it together with the adapter.
    private String replyPos;
    // Filled once by getkjzAnswer; getCanInsertCommentList appends it as the last insertable row.
    private BusinessCommentVO businessComment;

    public interface OnCommentClickListener {
        void onCommentItemClick(ReplyToMeModel replyToMeModel);
    }

    // Only the page whose stored position matches starts its video. showComments is called on
    // every call, whatever the index.
    void onPageSelected(int pageIndex) {
        if (position == pageIndex) {
            playVideo();
            pendingVideoPlay = false;
        }

        showComments();
    }

    // This block is the one captured as a bitmap when sharing from the header links.
    public View getQuestionShotView() {
        return viewHolder.questionLayout;
    }

    public BisQuestion getEntity() {
        return question;
    }

    // Clearing the cursor with the adapter makes the next load start at page one;
    // refreshQuestionView then redraws the options from the stored state.
    public void clearReplies() {
        if (commentAdapter != null) {
            replyPos = null;
            commentAdapter.clear();
            commentAdapter.notifyDataSetChanged();
        }
        refreshQuestionView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reports only when scrolling stops, so the host gets one value per gesture instead of one
        // per frame.
        if (scrollState == SCROLL_STATE_IDLE && listener != null) {
            listener.onScrollIdle(scrolledPastTop);
        }
    }

    // Estimates the scroll offset by treating every row as the height of the first visible child,
    // and adds the header height once the header has scrolled off. Example: first visible position
    // 3, child height 100, top -40, header 600 gives 40 + 300 + 600 = 940.
    public int getScrollY() {
        View c = viewHolder.listView.getChildAt(0);
        // Before the first layout pass the list has no children, so the offset is reported as 0.
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = viewHolder.listView.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = viewHolder.headView.getMeasuredHeight();
        }
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The 50-pixel threshold keeps small movements from counting as having left the question;
        // with no comments it is always false.
        scrolledPastTop = commentAdapter.getCount() > 0 && getScrollY() > 50;

        // The inserted marketing row counts as seen once the number of visible rows passes its
        // index. An empty currentComment means no row was inserted, and type 3 rows are tracked in
        // getOfficialReply instead.
        if (visibleItemCount > officialPosition
                && !TextUtils.isEmpty(currentComment)
                && commentType != 3) {

            // Read state is keyed by userKey, which onCreateView sets from
            // DateFormatUtils.getCurrentDate(), so the view event below is sent once per comment
            // and key.
            if (!PrefsProvider.getInstance().isRead(userKey, currentComment)) {
                if (commentType == 1) {
                    // One-based rank of the comment among the type-1 marketing comments; it stays
                    // 1 when no match is found.
                    int position = 1;

                    if (type1Comments != null
                            && type1Comments.size() > 0
                            && type1Comments.contains(currentComment)) {
                        position = type1Comments.indexOf(currentComment) + 1;
                    }
                    Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_comment_insurance", "顺序练习-不过包赔二楼评论区-" + getSubject() + "-第" + position + "条-看过的人数");

                } else if (commentType == 2) {
                    int position = 1;

                    if (type2Comments != null
                            && type2Comments.size() > 0
                            && type2Comments.contains(currentComment)) {
                        position = type2Comments.indexOf(currentComment) + 1;
                    }
                    Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_comment_vip", "顺序练习-VIP二楼评论区-" + getSubject() + "-第" + position + "条-看过的人数");

                }
            }

            // Marking it read stops repeat tracking on later scroll events and also keeps
            // getCanInsertCommentList from offering it again under the same key.
            PrefsProvider.getInstance().setRead(userKey, currentComment, true);
        }


        // Counts how often the survey could have been seen: when the top of the list is showing
        // with more than two rows, each question adds one to nps_show_count at most once, guarded
        // by its own per-question flag. getNPSReplyModel stops offering the survey once the count
        // reaches 10.
        if (firstVisibleItem == 0 && visibleItemCount > 2) {

            if (question != null
                    && !PrefsProvider.getInstance().getBoolean("nps_this_question_is_show" + question.getQuestionId(), false)) {
                int num = PrefsProvider.getInstance().getInt("nps_show_count", 0);
                PrefsProvider.getInstance().putInt("nps_show_count", num + 1);
                PrefsProvider.getInstance().putBoolean("nps_this_question_is_show" + question.getQuestionId(), true);
            }

        }

    }

    public boolean isScrolledPastTop() {
        return scrolledPastTop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are the ones written by newInstance; QuestionPatcher.prepare runs on the
        // question before any view code reads it.
        if (getArguments() != null) {
            question = getArguments().getParcelable("entity");

            QuestionPatcher.prepare(question);
            lastPage = getArguments().getBoolean("isLastPage");

            position = getArguments().getInt("position");
        }

        // Used only by the copy action in onListItemSelected.
        clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
        themeManager = ThemeManager.getInstance(getActivity());
        // Throws ClassCastException if the host activity is not a PracticeHost; submitAnswer and
        // getNPSReplyModel use it for navigation and records.
        questionActivity = (PracticeHost) getActivity();
        // The adapter is created here, before any view exists, so it outlives view recreation. Its
        // click callback only sends analytics per comment type: types 1 and 2 with a one-based
        // rank, type 3 with the subject label.
        commentAdapter = new ReplyToMeAdapter(getActivity(), new OnCommentClickListener() {
            @Override
            public void onCommentItemClick(ReplyToMeModel replyToMeModel) {
                if (replyToMeModel != null) {
                    if (replyToMeModel.getCommentType() == 1) {
                        int position = 1;
                        if (type1Comments != null
                                && type1Comments.size() > 0
                                && type1Comments.contains(replyToMeModel.getContent())) {
                            position = type1Comments.indexOf(replyToMeModel.getContent()) + 1;
                        }
                        Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_comment_insurance", "顺序练习-不过包赔二楼评论区-" + getSubject() + "-第" + position + "条-点击进入不过包赔"
                        );

                    } else if (replyToMeModel.getCommentType() == 2) {

                        int position = 1;
                        if (type2Comments != null
                                && type2Comments.size() > 0
                                && type2Comments.contains(replyToMeModel.getContent())) {
                            position = type2Comments.indexOf(replyToMeModel.getContent()) + 1;
                        }
                        Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_comment_vip", "顺序练习-VIP二楼评论区-" + getSubject() + "-第" + position + "条-点击进入vip");


                    } else if (replyToMeModel.getCommentType() == 3) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "676_syh_comment_ad", getSubject() + "点击");

                    }
                }
            }
        }, getCourse());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        try {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                onVisible();
                refreshBanner();
                // A page that becomes visible with no comments resets paging so that the next load
                // starts fresh.
                if (commentAdapter == null || commentAdapter.getCount() == 0) {
                    hasMore = true;
                    replyPos = null;
                }
                // When a delayed load was scheduled, the hiding and cancelling below must not run,
                // so the method returns here.
                if (showComments()) {
                    return;
                }
            }
            if (viewHolder.commentsHeadContainer != null) {
                // Reads as (listener present and answer revealed) or question answered. The empty
                // branch leaves the comments header as it is, and the else branch hides it.
                if (listener != null && listener.isAnswerRevealed() || question.isAnswered()) {
                } else {
                    viewHolder.commentsHeadContainer.setVisibility(View.GONE);
                }
            }
            // A page that is leaving view drops its queued load and clears commentsLoaded, so the
            // comments are fetched again the next time it becomes visible.
            cancelCommentsTask();
            commentsLoaded = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Empty hook, called from setUserVisibleHint and onViewCreated.
    void onVisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a wrapper with the ThemeManager style makes the theme attributes in
        // the layouts resolve to the current theme.
        inflater = inflater.cloneInContext(new android.view.ContextThemeWrapper(getActivity(), themeManager.getStyle()));
        View rootView = inflater.inflate(R.layout.fragment_question, null);

        viewHolder.rootView = rootView.findViewById(R.id.question_root);

        // An OutOfMemoryError is caught here; headView then stays null, all header setup below is
        // skipped, and only the bare layout is returned.
        try {
            viewHolder.headView = (ViewGroup) inflater.inflate(R.layout.row_question_item_head, null);
        } catch (OutOfMemoryError e) {

            e.printStackTrace();
        }

        if (viewHolder.headView != null) {
            viewHolder.listView = (LoadMoreListView) rootView.findViewById(R.id.listView);
            // The header is added as not selectable. It takes list position 0, so comment rows
            // start at position 1, as onItemLongClick expects.
            viewHolder.listView.addHeaderView(viewHolder.headView, null, false);

            viewHolder.typeText = (TextView) viewHolder.headView.findViewById(R.id.question_type_view);
            viewHolder.titleText = (TextView) viewHolder.headView.findViewById(R.id.question_title);
            viewHolder.modeText = (TextView) viewHolder.headView.findViewById(R.id.question_mode);

            viewHolder.tipsView = viewHolder.headView.findViewById(R.id.question_tips);
            viewHolder.tipsText = (TextView) viewHolder.headView.findViewById(R.id.question_tips_text);
            viewHolder.questionLayout = viewHolder.headView.findViewById(R.id.question_layout);

            ViewStub optionsViewStub = null;
            try {
                optionsViewStub = (ViewStub) viewHolder.headView.findViewById(R.id.question_options_stub);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // The normal layout is the default. Image and composite options (category above 1) use
            // the grid layout unless ChapterTitles lists this question for list mode.
            int optionLayoutId = R.layout.row_question_item_options_normal;
            if (question.getCategory() > 1 &&
                    !ChapterTitles.shouldDisplayImageOptionInListMode(question.getCourse(), question.getQuestionId())) {
                optionLayoutId = R.layout.row_question_item_options_grid;
            }
            if (optionsViewStub != null) {
                optionsViewStub.setLayoutResource(optionLayoutId);
                try {
                    optionsViewStub.inflate();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            viewHolder.optionAContainer = viewHolder.headView.findViewById(R.id.question_option_a);
            viewHolder.optionAButton = (Button) viewHolder.headView.findViewById(R.id.question_option_a_btn);
            viewHolder.optionAText = (TextView) viewHolder.headView.findViewById(R.id.question_option_a_tv);
            viewHolder.optionAImage = (ImageView) viewHolder.headView.findViewById(R.id.question_option_a_img);
            // The letter fields are copied into the index arrays so that loops and letter lookups
            // can reach the same views.
            viewHolder.optionContainers[0] = viewHolder.optionAContainer;
            viewHolder.optionButtons[0] = viewHolder.optionAButton;
            viewHolder.optionTexts[0] = viewHolder.optionAText;

            viewHolder.optionBContainer = viewHolder.headView.findViewById(R.id.question_option_b);
            viewHolder.optionBButton = (Button) viewHolder.headView.findViewById(R.id.question_option_b_btn);
            viewHolder.optionBText = (TextView) viewHolder.headView.findViewById(R.id.question_option_b_tv);
            viewHolder.optionBImage = (ImageView) viewHolder.headView.findViewById(R.id.question_option_b_img);
            viewHolder.optionContainers[1] = viewHolder.optionBContainer;
            viewHolder.optionButtons[1] = viewHolder.optionBButton;
            viewHolder.optionTexts[1] = viewHolder.optionBText;

            viewHolder.optionCContainer = viewHolder.headView.findViewById(R.id.question_option_c);
            viewHolder.optionCButton = (Button) viewHolder.headView.findViewById(R.id.question_option_c_btn);
            viewHolder.optionCText = (TextView) viewHolder.headView.findViewById(R.id.question_option_c_tv);
            viewHolder.optionCImage = (ImageView) viewHolder.headView.findViewById(R.id.question_option_c_img);
            viewHolder.optionContainers[2] = viewHolder.optionCContainer;
            viewHolder.optionButtons[2] = viewHolder.optionCButton;
            viewHolder.optionTexts[2] = viewHolder.optionCText;

            viewHolder.optionDContainer = viewHolder.headView.findViewById(R.id.question_option_d);
            viewHolder.optionDButton = (Button) viewHolder.headView.findViewById(R.id.question_option_d_btn);
            viewHolder.optionDText = (TextView) viewHolder.headView.findViewById(R.id.question_option_d_tv);
            viewHolder.optionDImage = (ImageView) viewHolder.headView.findViewById(R.id.question_option_d_img);
            viewHolder.optionContainers[3] = viewHolder.optionDContainer;
            viewHolder.optionButtons[3] = viewHolder.optionDButton;
            viewHolder.optionTexts[3] = viewHolder.optionDText;

            viewHolder.submitButton = (Button) viewHolder.headView.findViewById(R.id.question_option_submit_btn);
            viewHolder.submitContainer = viewHolder.headView.findViewById(R.id.question_option_submit_container);

            viewHolder.explainContainer = viewHolder.headView.findViewById(R.id.question_explain_container);
            viewHolder.explainRating = (RatingBar) viewHolder.headView.findViewById(R.id.question_explain_ratingbar);
            viewHolder.explainDescText = (TextView) viewHolder.headView.findViewById(R.id.question_explain_desc);
            viewHolder.explainHintText = (TextView) viewHolder.headView.findViewById(R.id.question_explain_hint);
            viewHolder.bestExplainText = (TextView) viewHolder.headView.findViewById(R.id.question_best_explain);

            viewHolder.recordText = (TextView) viewHolder.headView.findViewById(R.id.tvRecord);
            viewHolder.autoBreakLayout = (AutoBreakLinearLayout) viewHolder.headView.findViewById(R.id.autoBreak);

            viewHolder.commentsHeadContainer = viewHolder.headView.findViewById(R.id.question_comments_head_container);
            viewHolder.commentsPostButton = (Button) viewHolder.headView.findViewById(R.id.question_comments_post);
            viewHolder.commentsSwitchButton = (Button) viewHolder.headView.findViewById(R.id.question_comments_switch);
            viewHolder.commentsHintText = (TextView) viewHolder.headView.findViewById(R.id.question_comments_hint);
            viewHolder.commentsDivider = viewHolder.headView.findViewById(R.id.question_comments_divider);

            // The share-text row is made visible unconditionally.
            viewHolder.headView.findViewById(R.id.ll_share_to_friend_text).setVisibility(View.VISIBLE);
            viewHolder.shareWechatText = (TextView) viewHolder.headView.findViewById(R.id.share_to_wechat);
            viewHolder.shareWechatFavText = (TextView) viewHolder.headView.findViewById(R.id.share_to_wechat_fav);
            viewHolder.shareWechatCircleText = (TextView) viewHolder.headView.findViewById(R.id.share_to_wechat_circle);
            viewHolder.shareQqText = (TextView) viewHolder.headView.findViewById(R.id.share_to_qq);
            viewHolder.commentsCountText = (TextView) viewHolder.headView.findViewById(R.id.question_comments_count);

            viewHolder.sameTestSiteText = (TextView) viewHolder.headView.findViewById(R.id.lookSameTestSite);

            viewHolder.shareWechatText.setOnClickListener(this);
            viewHolder.shareWechatFavText.setOnClickListener(this);
            viewHolder.shareWechatCircleText.setOnClickListener(this);
            viewHolder.shareQqText.setOnClickListener(this);

            if (viewHolder != null) {
                if (viewHolder.sameTestSiteText != null) {
                    viewHolder.sameTestSiteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() != null && question != null) {
                                Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_practice", "同类考点按钮");
                                SameQuesTestSiteActivity.start(getActivity(), 3,
                                        question.getCourse(), 0, 0, "vip练习", question.sameQues,
                                        true, 0, 0);
                            }
                        }
                    });
                }

                if (viewHolder.commentsPostButton != null) {
                    viewHolder.commentsPostButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The post callback runs only when the login check passes.
                            if (LoginChecker.checkLoginOrRedirect(getActivity())) {
                                if (listener != null) {
                                    listener.onPostComment();
                                }
                            }
                        }
                    });
                }
                if (viewHolder.commentsSwitchButton != null) {
                    viewHolder.commentsSwitchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The flag is flipped on the host, so every page shares it. The
                                // analytics label reads the state after the flip.
                                listener.setCommentsExpanded(!listener.isCommentsExpanded());
                                Analytics.trackEvent(CustomApplication.getInstance(), "660_practice_menu", listener.isCommentsExpanded() ? "评论展开" : "评论收取");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (viewHolder.optionAContainer != null) {
                    viewHolder.optionAContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Question types: 0 is true/false and 1 is single choice, so a tap
                            // submits at once; 2 is multiple choice, where a tap only toggles the
                            // selection and the button text color, and the submit button sends the
                            // choice.
                            if (question.getType() == 0 || question.getType() == 1) {
                                chooses = new String[]{"A"};
                                submitAnswer(chooses, true);
                            } else if (question.getType() == 2) {
                                viewHolder.optionAContainer.setSelected(!viewHolder.optionAContainer.isSelected());
                                if (viewHolder.optionAContainer.isSelected()) {
                                    if (viewHolder.optionAButton != null) {
                                        viewHolder.optionAButton.setTextColor(Color.WHITE);
                                    }
                                } else {
                                    if (viewHolder.optionAButton != null) {
                                        viewHolder.optionAButton.setTextColor(getResources().getColor(R.color.font_dark));
                                    }
                                }
                            }
                        }
                    });
                }
                if (viewHolder.optionBContainer != null) {
                    viewHolder.optionBContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (question.getType() == 0 || question.getType() == 1) {
                                chooses = new String[]{"B"};
                                submitAnswer(chooses, true);
                            } else if (question.getType() == 2) {
                                viewHolder.optionBContainer.setSelected(!viewHolder.optionBContainer.isSelected());
                                if (viewHolder.optionBContainer.isSelected()) {
                                    if (viewHolder.optionBButton != null) {
                                        viewHolder.optionBButton.setTextColor(Color.WHITE);
                                    }
                                } else {
                                    if (viewHolder.optionBButton != null) {
                                        viewHolder.optionBButton.setTextColor(getResources().getColor(R.color.font_dark));
                                    }
                                }
                            }
                        }
                    });
                }
                if (viewHolder.optionCContainer != null) {
                    viewHolder.optionCContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (question.getType() == 0 || question.getType() == 1) {
                                chooses = new String[]{"C"};
                                submitAnswer(chooses, true);
                            } else if (question.getType() == 2) {
                                viewHolder.optionCContainer.setSelected(!viewHolder.optionCContainer.isSelected());
                                if (viewHolder.optionCContainer.isSelected()) {
                                    if (viewHolder.optionCButton != null) {
                                        viewHolder.optionCButton.setTextColor(Color.WHITE);
                                    }
                                } else {
                                    if (viewHolder.optionCButton != null) {
                                        viewHolder.optionCButton.setTextColor(getResources().getColor(R.color.font_dark));
                                    }
                                }
                            }
                        }
                    });
                }
                if (viewHolder.optionDContainer != null) {
                    viewHolder.optionDContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (question.getType() == 0 || question.getType() == 1) {
                                chooses = new String[]{"D"};
                                submitAnswer(chooses, true);
                            } else if (question.getType() == 2) {
                                viewHolder.optionDContainer.setSelected(!viewHolder.optionDContainer.isSelected());
                                if (viewHolder.optionDContainer.isSelected()) {
                                    if (viewHolder.optionDButton != null) {
                                        viewHolder.optionDButton.setTextColor(Color.WHITE);
                                    }
                                } else {
                                    if (viewHolder.optionDButton != null) {
                                        viewHolder.optionDButton.setTextColor(getResources().getColor(R.color.font_dark));
                                    }
                                }
                            }
                        }
                    });
                }
                // Collects the letters of selected buttons in A to D order and clears their
                // selection before submitting. Example: B and D selected gives {"B","D"}; with
                // nothing selected an empty array is submitted, which is graded as not all right.
                if (viewHolder.submitButton != null) {
                    viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewHolder.submitContainer.setVisibility(View.GONE);

                            List<String> result = new ArrayList<>();
                            for (int i = 0; i < viewHolder.optionButtons.length; i++) {
                                if (viewHolder.optionButtons[i].isSelected()) {
                                    result.add(OPTION_LABELS[i]);
                                    viewHolder.optionButtons[i].setSelected(false);
                                }
                            }
                            chooses = new String[result.size()];
                            submitAnswer(result.toArray(chooses), true);
                        }
                    });
                }

                // Lets theme and font-size changes reach onSharedPreferenceChanged; onDestroyView
                // unregisters it.
                PrefsProvider.getInstance().getBasePrefs().registerOnSharedPreferenceChangeListener(this);
            }

            // Key used for read-state lookups in onScroll and getCanInsertCommentList.
            userKey = DateFormatUtils.getCurrentDate();

            // The business comment is requested early so that it is available when the first
            // comment page is built.
            getkjzAnswer();
        }

        return rootView;
    }

    // Handles the four share links in the header: the question block is captured as a bitmap,
    // saved, wrapped in a plain share config, and passed to the channel that matches the tapped
    // view.
    @Override
    public void onClick(View v) {
        ShareChannel channel = null;

        switch (v.getId()) {
            case R.id.share_to_wechat:
                channel = ShareChannel.Wechat;
                break;
            case R.id.share_to_wechat_circle:
                channel = ShareChannel.WechatCircle;
                break;
            case R.id.share_to_qq:
                channel = ShareChannel.QQ;
                break;
            case R.id.share_to_wechat_fav:
                channel = ShareChannel.WechatFavorite;
                break;
            default:
                break;
        }

        Bitmap bitmap = BitmapUtils.captureView(getQuestionShotView());

        ShareConfig shareConfig = ShareHelper.buildPlainShare(BitmapUtils.saveBitmap(getActivity(), bitmap, false));

        if (channel != null) {
            // All three share callbacks are empty, so the share result is not acted on.
            ShareDialogHelper.dispatchShare((Activity) getContext(), channel, shareConfig, new ShareListener() {
                @Override
                public void onComplete(Bundle b) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(int code, String errorMessage) {
                }
            });
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached only after the list view exists; before that it only collects
        // data.
        if (viewHolder.listView != null && commentAdapter != null) {
            viewHolder.listView.setAdapter(commentAdapter);
        }
        commentAdapter.setItemClickListener(this);
        // Liking needs a login and a complete profile. With no network a toast is shown, but the
        // animation and the request still go ahead.
        commentAdapter.setPraiseListener(new ReplyToMeAdapter.OnPraiseClickListener() {
            @Override
            public void onPraiseClick(final View praiseView, final ReplyToMeModel model) {
                if (LoginChecker.checkLoginOrRedirect(getActivity()) && LoginChecker.checkUserInfoComplete(getActivity())) {
                    if (!NetworkUtils.isConnected(getActivity())) {
                        ToastUtils.showNetworkError();
                    }
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_practice_menu", "点赞");
                    final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.forum_zan_scale_fade_anim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The like state and count flip only while the animation is still
                            // attached, and clearAnimation right after makes sure this happens
                            // once.
                            if (praiseView.getAnimation() != null) {
                                if (model.getAdmired() == 1) {
                                    model.setAdmired(0);
                                    int count = ValueUtils.parseIntSafe(model.getAdmires());
                                    // The count does not go below zero: at 0 the decrement is
                                    // skipped but the like flag is still cleared.
                                    if (count != 0) {
                                        model.setAdmires(String.valueOf(count - 1));
                                    }
                                    commentAdapter.notifyDataSetChanged();
                                } else {
                                    model.setAdmired(1);
                                    int count = ValueUtils.parseIntSafe(model.getAdmires());
                                    model.setAdmires(String.valueOf(count + 1));
                                    commentAdapter.notifyDataSetChanged();
                                }
                                praiseView.clearAnimation();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    praiseView.startAnimation(animation);

                    // The topic id is captured at tap time so that the request uses the topic the
                    // comment belongs to.
                    final String tid = QuestionFragment.this.tid;

                    // This decision runs right after startAnimation, before onAnimationEnd flips
                    // the local flag, so it sees the old state: a liked comment gets a cancel
                    // request and an unliked one a like request.
                    if (model.getAdmired() == 1) {
                        cancelZan(model.getPid(), tid);
                    } else {
                        zanReply(model.getPid(), tid);
                    }
                }
            }
        });
        if (viewHolder.listView != null) {
            viewHolder.listView.setOnLoadMoreListener(this);
            viewHolder.listView.setOnItemLongClickListener(this);
            viewHolder.listView.setOnScrollListener(this);
        }

        if (viewHolder.headView != null) {
            // These views exist only when the header inflated; the media code below uses them
            // without a check.
            mediaContainer = (FrameLayout) viewHolder.headView.findViewById(R.id.question_media_container);
            mediaImage = (ImageView) viewHolder.headView.findViewById(R.id.question_media_image);
        }

        bindQuestionTitle();

        // Media type 0 means no image or video; questions with image options (category above 1)
        // also hide the media area. Type 1 shows a zoomable image, type 2 a video.
        if (question.getMediaType() == 0 ||// 没有图片视频
                question.getCategory() > 1) {
            mediaContainer.setVisibility(View.GONE);
        } else {
            if (question.getMediaType() == 1) {
                mediaContainer.setVisibility(View.VISIBLE);
                mediaImage.setVisibility(View.VISIBLE);
                String url = QuestionImages.getQuestionImageLocation(PrefsProvider.getInstance().getBarInfoPrefs(), question.getCourse(), question.getMedia(), true);

                loadImage(mediaImage, url, true);

            } else if (question.getMediaType() == 2) {
                // The video view is created in code. Width is the screen width minus 20 dp and
                // height keeps a 480:272 ratio. Example: 1080 px wide at density 3 gives 1080 - 60
                // = 1020 and 1020 * 272 / 480 = 578 px.
                viewHolder.videoView = new VideoPlayerView(getActivity());
                mediaContainer.addView(viewHolder.videoView);
                int width = getActivity().getWindowManager().getDefaultDisplay().getWidth()
                        - DensityUtils.dpToPx(getActivity(), 20);
                int height = width * 272 / 480;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);

                viewHolder.videoView.setLayoutParams(params);
                mediaContainer.setVisibility(View.VISIBLE);
                mediaImage.setVisibility(View.GONE);
                // Restarting on completion makes the video loop while the page is shown.
                viewHolder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        viewHolder.videoView.start();
                    }
                });

                // Starts a playback that was requested before the video view existed.
                if (pendingVideoPlay) {
                    playVideo();
                    pendingVideoPlay = false;
                }
            }
        }

        // Options and state are drawn only after the title and media are set up.
        refreshQuestionView();
        onVisible();
        // Fills the type-1 and type-2 lists that analytics use to rank marketing comments.
        loadMarketingComments();
    }

    // Chooses the type label: multiple choice for type 2, a dedicated label for question ids in
    // the subject 1 or subject 4 lists, and single choice otherwise. The title then gets a 41 dp
    // IndentSpan, applied again by showAnswerInTitle.
    private void bindQuestionTitle() {

        if (question.getType() == 2) {
            viewHolder.typeText.setText(getString(R.string.multi_choices_hint));
            viewHolder.titleText.setText(question.getRealQuestion());
        } else if ((ChapterTitles.km1zhengyi.contains(question.getQuestionId()) && question.getCourse() == SubjectLevel.Subject_1.databaseValue())
                || (ChapterTitles.km4zhengyi.contains(question.getQuestionId()) && question.getCourse() == SubjectLevel.Subject_4.databaseValue())) {
            viewHolder.typeText.setText(getString(R.string.zhengyiti));
            viewHolder.titleText.setText(question.getRealQuestion());
        } else {
            try {
                viewHolder.typeText.setText(getString(R.string.single_choices_hint));
                viewHolder.titleText.setText(question.getRealQuestion());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int offset = DensityUtils.dpToPx(getActivity(), 41);
        SpannableString titleSS = new SpannableString(viewHolder.titleText.getText());
        titleSS.setSpan(new IndentSpan(1, offset), 0, titleSS.length(), 0);
        viewHolder.titleText.setText(titleSS);

    }

    // Redraws the options from scratch: all four are reset to level 0 with their letters and theme
    // colors, their content is bound by type, and then the revealed or stored answer is painted on
    // top. The reset has to come first so that an earlier state never shows through. Resource
    // errors are printed; any other exception ends the refresh silently.
    void refreshQuestionView() {

        if (getView() == null) return;

        try {

            // Background levels used throughout: 0 normal, 1 a correct choice, 2 a wrong choice, 3
            // a correct answer that was not chosen.
            viewHolder.optionAButton.getBackground().setLevel(0);
            viewHolder.optionBButton.getBackground().setLevel(0);
            viewHolder.optionCButton.getBackground().setLevel(0);
            viewHolder.optionDButton.getBackground().setLevel(0);

            viewHolder.optionAButton.setText("A");
            viewHolder.optionBButton.setText("B");
            viewHolder.optionCButton.setText("C");
            viewHolder.optionDButton.setText("D");

            // A result of 0 means the attribute did not resolve, and the option text colors are
            // then left unchanged.
            int textNRId = themeManager.resolveThemeAttr(R.attr.tOptionTextColorNormal);
            if (textNRId != 0) {
                try {
                    ColorStateList textNRCl = getResources()
                            .getColorStateList(textNRId);
                    viewHolder.optionAText.setTextColor(textNRCl);
                    viewHolder.optionBText.setTextColor(textNRCl);
                    viewHolder.optionCText.setTextColor(textNRCl);
                    viewHolder.optionDText.setTextColor(textNRCl);
                } catch (Resources.NotFoundException e) {
                    // Do nothing.
                }
            }

            // This check tests the resolved color value, not the resource id, so a color equal to
            // 0 is also skipped.
            int btnTextColor = getResources().getColor(themeManager.resolveThemeAttr(R.attr.tBtnTextColorNormal));
            if (btnTextColor != 0) {
                try {

                    viewHolder.optionAButton.setTextColor(btnTextColor);
                    viewHolder.optionBButton.setTextColor(btnTextColor);
                    viewHolder.optionCButton.setTextColor(btnTextColor);
                    viewHolder.optionDButton.setTextColor(btnTextColor);
                } catch (Resources.NotFoundException e) {
                    // Do nothing.
                }
            }

            // True/false questions use the A and B rows for the two answers; C, D and all option
            // images are hidden.
            if (question.getType() == 0) { // true or false
                viewHolder.optionAText.setText(R.string.right);
                viewHolder.optionBText.setText(R.string.wrong);
                viewHolder.optionCContainer.setVisibility(View.GONE);
                viewHolder.optionDContainer.setVisibility(View.GONE);

                viewHolder.optionAImage.setVisibility(View.GONE);
                viewHolder.optionBImage.setVisibility(View.GONE);
                viewHolder.optionCImage.setVisibility(View.GONE);
                viewHolder.optionDImage.setVisibility(View.GONE);

            } else if (question.getType() == 1 || question.getType() == 2) {
                // bindOption hides any empty option, so a question with three options loses row D.
                bindOption(question.getCourse(), question.getCategory(), question.getOptionA(), viewHolder.optionAContainer, viewHolder.optionAText, viewHolder.optionAImage);
                bindOption(question.getCourse(), question.getCategory(), question.getOptionB(), viewHolder.optionBContainer, viewHolder.optionBText, viewHolder.optionBImage);
                bindOption(question.getCourse(), question.getCategory(), question.getOptionC(), viewHolder.optionCContainer, viewHolder.optionCText, viewHolder.optionCImage);
                bindOption(question.getCourse(), question.getCategory(), question.getOptionD(), viewHolder.optionDContainer, viewHolder.optionDText, viewHolder.optionDImage);
            }

            // The submit button appears only for an unanswered multiple-choice question while
            // answers are not revealed.
            if (!listener.isAnswerRevealed() && !question.isAnswered() && question.getType() == 2) {
                viewHolder.submitContainer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.submitContainer.setVisibility(View.GONE);
            }

            // In reveal mode the options are locked. A stored choice is replayed without saving;
            // otherwise every letter of the answer is painted level 3 with a white letter and
            // green text, for example "AC" marks A and C.
            if (listener.isAnswerRevealed()) {
                setAllOptionClickable(false);
                if (chooses != null) {
                    submitAnswer(chooses, false);
                    viewHolder.submitContainer.setVisibility(View.GONE);
                } else {
                    String[] answers = DbAccessor.splitChars(question.getRealAnswer());
                    for (int i = 0; i < answers.length; i++) {
                        findOptionButton(answers[i]).getBackground().setLevel(3);
                        findOptionButton(answers[i]).setTextColor(Color.WHITE);
                        findOptionText(answers[i]).setTextColor(getResources().getColor(R.color.font_green));
                    }
                }
            } else {
                // Outside reveal mode options stay clickable until the question is answered, and a
                // stored choice is replayed.
                setAllOptionClickable(!question.isAnswered());
                if (chooses != null) {
                    submitAnswer(chooses, false);
                }
            }

            // The same-test-site link is hidden by default and shown only for VIP practice when
            // same-question data exists; sameQuestionInfo is fetched once and kept for later
            // refreshes.
            viewHolder.sameTestSiteText.setVisibility(View.GONE);

            if (question != null && question.isVipPractice) {

                if (sameQuestionInfo == null) {
                    sameQuestionInfo = CustomApplication.getInstance().getDataManager().
                            getSameQuestion(question.getCourse(), question.getQuestionId());
                }
                if (sameQuestionInfo != null) {
                    if (!TextUtils.isEmpty(sameQuestionInfo.getSameQuestions())) {
                        question.sameQues = sameQuestionInfo.getSameQuestions();
                        // The count comes from the comma-separated id list, see
                        // countSameQuestions.
                        question.sameQuesCount = countSameQuestions(sameQuestionInfo);
                        viewHolder.sameTestSiteText.setVisibility(View.VISIBLE);
                        viewHolder.sameTestSiteText.setText("查看" + question.sameQuesCount + "同考点题");
                    }

                    if (!TextUtils.isEmpty(sameQuestionInfo.getSameComments())) {

                        // Shared comments from the same-question data replace the question's own
                        // explanation text.
                        question.setRealComments(sameQuestionInfo.getSameComments());
                    }
                }

            }

            viewHolder.explainRating.setRating(Float.valueOf(question.getDifficulty()));
            // Falls back to a fixed placeholder when there is no explanation.
            viewHolder.explainDescText.setText(ValueUtils.defaultIfEmpty(question.getRealComments(), "暂无解释"));

            if (viewHolder != null && viewHolder.autoBreakLayout != null && question != null) {


                // Knowledge tags: the data manager gives the ids for this question, and the
                // bundled know_detail.txt JSON array is scanned for entries whose numeric id is in
                // that list, keeping id, name and description.
                List<Integer> knowledgePoint = CustomApplication.getInstance().getDataManager().getKnowledgeIds(question.getCourse(), question.getQuestionId());

                List<TestDescriptionModel> questionKnowModels = new ArrayList<TestDescriptionModel>();

                if (knowledgePoint != null && knowledgePoint.size() > 0 && getActivity() != null) {


                    try {
                        String result = FileUtils.readStream(getActivity().getResources().getAssets().open("know_detail.txt"));


                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null && knowledgePoint.contains(Integer.parseInt(jsonObject.getString("id")))) {
                                    TestDescriptionModel testDescriptionModel = new TestDescriptionModel();
                                    testDescriptionModel.id = jsonObject.getString("id");
                                    testDescriptionModel.name = jsonObject.getString("name");
                                    testDescriptionModel.description = jsonObject.getString("description");
                                    questionKnowModels.add(testDescriptionModel);

                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception stops the scan, but entries matched before it remain in the
                        // list.
                        e.printStackTrace();
                    }


                }
                // Tags are set even when the list is empty; tapping a tag opens its description
                // screen for the current course.
                viewHolder.autoBreakLayout.setKnowledgePoints(questionKnowModels, new AutoBreakLinearLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(Object tag) {
                        if (tag instanceof TestDescriptionModel && getActivity() != null) {
                            TestDescriptionActivity.start(getActivity(), (TestDescriptionModel) tag, getCourse());
                        }
                    }
                });

                if (questionKnowModels != null && questionKnowModels.size() > 0) {

                    viewHolder.autoBreakLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.autoBreakLayout.setVisibility(View.GONE);
                }


            }
            // The answer record is redrawn on every refresh so that it matches the latest stored
            // stats.
            bindStats();

            viewHolder.commentsSwitchButton.setText(listener.isCommentsExpanded() ?
                    R.string.hide :
                    R.string.expand);

            // The tip row appears only when the host reports a hint; its text is built by the host
            // for this question.
            if (listener.hasExplanationHint()) {
                viewHolder.tipsText.setText(listener.buildCommentHint(question));
                viewHolder.tipsView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tipsView.setVisibility(View.GONE);
            }

            this.updateExplainVisibility();
            updateCommentsHeader();
            refreshBanner();

            // Questions in the app's wrong-question set get the "易错" label; otherwise questions
            // with explanation text get "权威"; all others hide the label.
            boolean shouldAlert = CustomApplication.getInstance().getWrongQuestionIds()
                    .contains(String.valueOf(question.getQuestionId()));

            viewHolder.modeText.setText("易错");
            viewHolder.modeText.setVisibility(shouldAlert ? View.VISIBLE : View.GONE);
            if (!shouldAlert && !TextUtils.isEmpty(question.getRealComments())) {
                viewHolder.modeText.setText("权威");
                viewHolder.modeText.setVisibility(View.VISIBLE);
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }


    }

    // Shows the total number of attempts (rights plus wrongs) and the wrong count. The wrong count
    // is red when above zero and green otherwise; with no record both numbers are 0. Example: 3
    // right and 2 wrong shows 5 attempts and 2 wrong in red.
    private void bindStats() {
        if (question != null) {
            if (viewHolder != null && viewHolder.recordText != null) {
                QuestionStatsBase statsBase = CustomApplication.getInstance().getDataManager().getAnswerRecord(question.getCourse(), question.getQuestionId());
                if (statsBase != null) {

                    int rightCount = statsBase.getRights();
                    int wrongCount = statsBase.getWrongs();
                    int startCount = rightCount + wrongCount;
                    if (wrongCount > 0) {
                        viewHolder.recordText.setText(Html.fromHtml("我共做过 " + "<font color='#0094f1'>" + startCount
                                + "</font>" + " 次,做错 " + "<font color='#fb0a1d'>" + wrongCount + "</font> 次"));
                    } else {

                        viewHolder.recordText.setText(Html.fromHtml("我共做过 " + "<font color='#0094f1'>" + startCount
                                + "</font>" + " 次,做错 " + "<font color='#46d443'>" + wrongCount + "</font> 次"));
                    }

                } else {

                    viewHolder.recordText.setText(Html.fromHtml("我共做过 " + "<font color='#0094f1'>" + 0
                            + "</font>" + " 次,做错 " + "<font color='#46d443'>" + 0 + "</font> 次"));
                }

            }
        }
    }

    // Counts ids in a comma-separated string: "12,34,56" gives 3, a single id without a comma
    // gives 1, empty gives 0. split drops trailing empty strings, so "12,34," gives 2.
    private int countSameQuestions(SameQuestionInfo info) {
        int count = 0;
        if (info != null) {
            String sameQues = info.getSameQuestions();
            if (!TextUtils.isEmpty(sameQues)) {
                if (sameQues.contains(",")) {
                    String[] questionArray = sameQues.split(",");
                    if (questionArray != null) {
                        count = questionArray.length;
                    }
                } else {
                    count = 1;
                }
            }
        }
        return count;
    }

    // Category 3 options are JSON with content and media fields, category 2 is an image name,
    // anything else is plain text. Text and image views show only when their part is non-empty,
    // and the container is shown for any non-empty option, even when the JSON could not be parsed.
    void bindOption(int course, int category, String option, View container,
                    TextView textView, ImageView imgView) {
        if (TextUtils.isEmpty(option)) {
            container.setVisibility(View.GONE);
        } else {
            String text = null;
            String image = null;

            if (category == 3) { // 复合型(图片和文字)
                try {
                    JSONObject obj = new JSONObject(option);
                    text = getJsonString(obj, "content");
                    image = getJsonString(obj, "media");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (category == 2) { // 图片型
                image = option;
            } else { // 文字型
                text = option;
            }

            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(image)) {
                // Option images are loaded without zoom, unlike the main question image.
                String url = QuestionImages.getQuestionImageLocation(PrefsProvider.getInstance().getBarInfoPrefs(), course, image, true);
                loadImage(imgView, url, false);
                imgView.setVisibility(View.VISIBLE);
            } else {
                imgView.setVisibility(View.GONE);
            }

            container.setVisibility(View.VISIBLE);
        }
    }

    // Returns null when the object is null, the key is missing, or the value cannot be read as a
    // string.
    String getJsonString(JSONObject object, String name) {
        try {
            if (object != null && object.has(name)) {
                return object.getString(name);
            }
        } catch (JSONException e) {
            // ignored
        }

        return null;
    }

    // Loads the image as a bitmap into a SimpleTarget, so the bitmap is set by hand on success. On
    // failure the error is reported and one retry is made with the path built from the question's
    // media; the retry stops repeating because on its own failure the backup path equals the url.
    @SuppressLint("NewApi")
    void loadImage(final ImageView image, final String url, final boolean enableZoom) {
        Glide.with(getActivity())
                .load(url)
                .asBitmap()
                .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<Bitmap> target, boolean isFirstResource) {
                        String errorStr = e != null ? e.getMessage() : "";
                        String questionIdStr = question != null ? (question.getQuestionId() + "") : "";
                        Analytics.trackEvent(CustomApplication.getInstance(), "676_load_question_image_fail", "题目id=" + questionIdStr + "====图片url=" + url + "====加载失败原因==" + errorStr);

                        if (question != null) {
                            String backupImage = QuestionImages.getQuestionImagePath(PrefsProvider.getInstance().getBarInfoPrefs(), question.getCourse(), question.getMedia());

                            if (!TextUtils.isEmpty(backupImage) && !backupImage.equals(url)) {
                                loadImage(image, backupImage, enableZoom);
                                // Returning false leaves Glide's normal failure handling in place
                                // after the retry is started.
                                return false;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String s, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>()
                        {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                if (resource != null) {
                                    image.setImageBitmap(resource);
                                }
                            }
                        }

                );

        // When zoom is on, tapping opens QuestionPhotoView with the url, question id and course.
        if (enableZoom) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), QuestionPhotoView.class);
                    intent.putExtra("image_url", url);
                    intent.putExtra(QuestionPhotoView.extraQuestionId, question.getQuestionId());
                    intent.putExtra(QuestionPhotoView.extraCourseIndex, question.getCourse());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_nothing, R.anim.umeng_xp_zoom_out);
                }
            });
        }
    }

    // Single taps on comment rows do nothing here; likes go through the praise listener set in
    // onViewCreated.
    @Override
    public void onItemClick(View praiseView, final ReplyToMeModel model) {
    }

    // Request code that tags the long-press dialog, so onListItemSelected can tell it apart.
    int dialogRequestCode = 9;
    ReplyToMeModel selectedComment;

    // Turns a list position into an adapter index by removing the header rows. Example: one header
    // and a press at position 3 gives item 2. The range check also rules out the load-more footer.
    // The press is always consumed, even on the header.
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {

        if (position != 0) {
            position = position - viewHolder.listView.getHeaderViewsCount();

            if (position < commentAdapter.getCount() && position >= 0) {
                selectedComment = commentAdapter.getItem(position);

                ListDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setItems(new String[]{getString(R.string.copy),
                                getString(R.string.share),
                                getString(R.string.report),
                        }).setTargetFragment(this, dialogRequestCode)
                        .show();
            }
        }
        return true;
    }

    // Needs the video view to exist. A missing question postpones playback through
    // pendingVideoPlay, and a non-video question does nothing. Playback starts after a 500 ms
    // delay on the shared handler.
    public void playVideo() {
        if (viewHolder.videoView != null) {
            if (question == null) {
                pendingVideoPlay = true;
                return;
            }

            if (question.getMediaType() != 2) return;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    viewHolder.videoView.setVideoURI(Uri.parse(QuestionImages.getVideoPath(
                            getActivity(), question.getMedia()
                    )));
                    viewHolder.videoView.start();
                    viewHolder.videoView.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    // removeCallbacksAndMessages(null) drops every queued task on the handler, including a pending
    // play and a pending comment load, before the delayed hide and pause are scheduled.
    public void stopVideo() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (question == null || viewHolder.videoView == null) return;

        if (question.getMediaType() != 2) return;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                viewHolder.videoView.setVisibility(View.GONE);
                viewHolder.videoView.pausePlayback();
            }
        }, 500);
    }

    // Pager index and last-page flag, read from the arguments in onCreate.
    int position;
    boolean lastPage;

    // Returns true only when it scheduled a comment load. The comments header is shown whenever
    // the answer is revealed or given; a load is scheduled only when nothing is loaded yet and
    // comments are expanded.
    public boolean showComments() {
        updateCommentsHeader();
        boolean showed = false;
        if (listener.isAnswerRevealed() || question.isAnswered()) {
            if (viewHolder.commentsHeadContainer != null) {
                viewHolder.commentsHeadContainer.setVisibility(View.VISIBLE);
            }
            // 延迟500ms加载评论
            if (!commentsLoaded && listener.isCommentsExpanded()) {
                showed = true;
                // The task is created once and reused, so removeCallbacks can find and drop a
                // previous post.
                if (commentsTask == null) {

                    commentsTask = new Runnable() {
                        @Override
                        public void run() {

                            replyPos = null;
                            currentPage = startPage;
                            loadComments(DEFAULT_PAGE_COUNT);
                        }
                    };
                }
                // Any load still queued is dropped first, so calling this again keeps a single
                // pending load.
                handler.removeCallbacks(commentsTask);
                handler.postDelayed(commentsTask, 500);
            }
        }

        return showed;
    }

    void cancelCommentsTask() {
        if (commentsTask != null) {
            handler.removeCallbacks(commentsTask);
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from the stored cursor and page counter with the default page size.
        loadComments(DEFAULT_PAGE_COUNT);
    }

    // Page number that counts as the first page: it clears the adapter and gets the inserted rows.
    final int startPage = 1;

    private String tid;

    public String getTid() {
        return tid;
    }

    // Runs only when the answer is shown or given and comments are expanded. The topic id comes
    // from QuestionCache by course and question id; if it is missing, the whole id-to-topic map
    // for the course is fetched, cached, and the comments are requested once the id is found.
    void loadComments(final int pageSize) {
        if ((listener.isAnswerRevealed() || question.isAnswered()) && listener.isCommentsExpanded()) {
            this.tid = QuestionCache.getInstance().getValue(question.getCourse(),
                    String.valueOf(question.getQuestionId()));

            if (this.tid == null) {
                qidRequest = ApiRequests.qidTidMapping(question.getCourse(), CachePolicy.CACHE_ELSE_NETWORK,
                        new ResponseListener<QidTidResponse>() {
                            public void onResponse(QidTidResponse response) {
                                // Code 1 counts as success here and in the other response handlers
                                // in this class.
                                if (response.getCode() == 1 && response.getData() != null) {
                                    HashMap<String, String> map = response.getData();
                                    QuestionCache.getInstance().putMap(question.getCourse(), map);
                                    tid = map.get(String.valueOf(question.getQuestionId()));

                                    if (tid != null) {
                                        requestComments(pageSize);
                                        loadTopicCount(tid);
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                            }
                        });
                // The tag includes the course, so each course's mapping request gets its own tag.
                ApiRequests.addToRequestQueue(qidRequest, "qidtidmaping " + question.getCourse());


            } else {
                requestComments(pageSize);
                loadTopicCount(tid);
            }
        }
    }

    void requestComments(final int pageSize) {
        String pos = replyPos;
        // Requests pageSize replies after the cursor. The network result is preferred, with a
        // cached copy valid for 1000 * 60 * 60 ms, one hour, as fallback.
        commentRequest = ApiRequests.questionReplyList(null, tid, 0,
                pageSize, pos, replyMode, null, null, CachePolicy.NETWORK_ELSE_CACHE.withValidityTime(1000 * 60 * 60), new ResponseListener<ReplyToMeResponse>() {
                    @Override
                    public void onResponse(ReplyToMeResponse response) {
                        // The loading indicator is cleared first, before the response code is
                        // checked.
                        viewHolder.listView.finishLoading();

                        if (response.getCode() == 1) {
                            // commentsLoaded is set only while the page is visible, so a load that
                            // finishes on a hidden page is done again when the page is shown.
                            if (getUserVisibleHint()) {
                                commentsLoaded = true;
                            }
                            if (response.getData() != null) {
                                if (response.getData().getUser() != null) {
                                    // User info and quoted replies are merged into the adapter's
                                    // maps so that rows can show authors and quotes.
                                    commentAdapter.getUserInfoMap().putAll(response.getData().getUser());
                                }

                                if (response.getData().getQuote() != null) {
                                    commentAdapter.putReplies(response.getData().getQuote());
                                }

                                if (response.getData().getPost() != null) {
                                    if (currentPage == startPage) {
                                        commentAdapter.clear();
                                    }

                                    List<ReplyToMeModel> temp = response.getData().getPost();

                                    if (currentPage == startPage) {
                                        // On the first page a survey row goes in at index 0, and
                                        // one marketing row at index 1, or at the end when fewer
                                        // than two rows exist. Example: 5 posts plus the survey
                                        // puts it at index 1; 1 post and no survey appends it at
                                        // index 1; an empty page puts it at 0. officialPosition
                                        // records the index for onScroll.
                                        ReplyToMeModel npsReplyModel = getNPSReplyModel();
                                        if (npsReplyModel != null) {
                                            temp.add(0, npsReplyModel);
                                        }
                                        ReplyToMeModel replyToMeModel = getOfficialReply();
                                        if (replyToMeModel != null) {
                                            if (temp.size() < 2) {
                                                officialPosition = temp.size();
                                                temp.add(replyToMeModel);
                                            } else {
                                                officialPosition = 1;
                                                temp.add(1, replyToMeModel);
                                            }
                                        }
                                    }
                                    commentAdapter.addAll(temp);
                                    // currentPage is reset to startPage when the delayed comment
                                    // load runs, so only a load from the start clears the adapter
                                    // and inserts the survey and marketing rows again.
                                    currentPage++;
                                }

                                // The server cursor for the next page is stored even when the page
                                // had no posts.
                                replyPos = response.getData().getPos();

                                updateCommentsHeader();

                                // More pages are expected when a full page came back: 5 posts with
                                // size 5 means more, 3 means none. temp is the same list object as
                                // getPost(), so rows inserted on the first page count toward this
                                // size.
                                hasMore = response.getData().getPost() != null
                                        && response.getData().getPost().size() >= pageSize;
                            } else {
                                hasMore = false;
                            }
                        }

                        // Runs for any response; when the code is not 1, the previous hasMore
                        // value is applied again.
                        viewHolder.listView.setHasMore(hasMore);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the footer shows a retry message in dark gray instead of the
                        // load-more state.
                        viewHolder.listView.finishLoading();
                        viewHolder.listView.showErrorMessage(true, "网络异常，点击重试", CustomApplication.getInstance().getResources()
                                .getColor(R.color.font_gray_dark));
                    }
                });

        ApiRequests.addToRequestQueue(commentRequest,
                "get reply list: " + tid);
    }

    // Fetches the business comment in the background; only a non-null result replaces the stored
    // value, and failures are not handled here.
    private void getkjzAnswer() {
        ApiRequests.addToRequestQueue(ApiRequests.getkjzAnswer(new ResponseListener<DataResponse2<BusinessCommentVO>>() {
            @Override
            public void onResponse(DataResponse2<BusinessCommentVO> response) {
                if (response != null && response.getData() != null) {
                    businessComment = response.getData();
                }
            }
        }), " getkjzAnswer ");
    }

    List<CommentModel> commentModels = null;

    public void setCommentModels(List<CommentModel> commentModels) {
        this.commentModels = commentModels;
    }

    // Adapter index of the inserted marketing row; it stays -1 until a first page inserts one.
    int officialPosition = -1;

    // Content of the inserted marketing row, used as its read-state key; empty when none was
    // inserted.
    String currentComment = "";

    // Type of the inserted marketing row: 1 and 2 are ranked for analytics in onScroll, 3 is
    // excluded there.
    int commentType = 1;

    // Starts at startPage, goes up after each page that had posts, and is reset by the delayed
    // load in showComments.
    private int currentPage = 1;

    boolean hasMore = true;

    SameQuestionInfo sameQuestionInfo = null;

    private List<ReplyToMeModel> insertableComments = new ArrayList<>();

    // Rebuilds the candidates from the stored marketing list: type 1 is never offered, type 2 only
    // to non-VIP users who have not read it, others whenever unread. The business comment is added
    // last, so it is picked only when no other candidate remains.
    private void getCanInsertCommentList() {
        insertableComments.clear();
        String maketProvider = PrefsProvider.getInstance().getString("KEY_MAKETINGCOMMENTLIST", "");
        boolean isVip = VipExamManager.getInstance().isVip();
        if (!TextUtils.isEmpty(maketProvider)) {
            try {
                MaketingCommentListVO maketingCommentListVO = GsonHelper.getGsonInstance().
                        fromJson(maketProvider, MaketingCommentListVO.class);

                if (maketingCommentListVO != null
                        && maketingCommentListVO.getCommentList() != null
                        && maketingCommentListVO.getCommentList().size() > 0) {
                    for (ReplyToMeModel model: maketingCommentListVO.getCommentList()) {

                        if (model.getCommentType() == 1) {
                            // type-1 comments are never inserted
                        } else if (model.getCommentType() == 2) {
                            if (!isVip && !PrefsProvider.getInstance().isRead(userKey, model.getContent())) {
                                insertableComments.add(model);
                            }
                        } else {
                            if (!PrefsProvider.getInstance().isRead(userKey, model.getContent())) {
                                insertableComments.add(model);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (businessComment != null) {

            ReplyToMeModel replyToMeModel = ReplyToMeModel.getReplyToMeModel(businessComment);
            if (replyToMeModel != null) {
                insertableComments.add(replyToMeModel);
            }
        }
    }

    // Takes the first candidate, records its content and type for onScroll, and flags it as a
    // locally inserted row. Type 3 rows report their display event here, since onScroll skips
    // them.
    private ReplyToMeModel getOfficialReply() {
        getCanInsertCommentList();

        ReplyToMeModel replyToMeModel = null;
        if (insertableComments != null && insertableComments.size() > 0) {

            replyToMeModel = insertableComments.get(0);
            currentComment = replyToMeModel.getContent();
            commentType = replyToMeModel.getCommentType();
            replyToMeModel.setNativeAdd(true);
            if (commentType == 3) {
                Analytics.trackEvent(CustomApplication.getInstance(), "676_syh_comment_ad", getSubject() + "展示");
            }
        }
        return replyToMeModel;
    }

    // Offers the survey row only when it has not been scored, the app was entered more than once,
    // at least 10 ordered-practice questions were answered, and it was counted fewer than 10
    // times. Example: 6 right plus 4 wrong gives 10, which qualifies.
    private ReplyToMeModel getNPSReplyModel() {
        if (!PrefsProvider.getInstance().getBoolean("nps_is_score", false)) {//没有评价过

            int count = 0;

            if (questionActivity != null && question != null) {

                Map<String, Integer> map = questionActivity.getRecordDao().getProgressStats(question.getCourse(), PracticeMode.DTPracticeModeOrder);

                if (map != null) {
                    count = map.get("right") + map.get("wrong");
                }

            }

            if (PrefsProvider.getInstance().getInt("enter_app_count", 0) > 1
                    && count >= 10
                    && PrefsProvider.getInstance().getInt("nps_show_count", 0) < 10) {

                ReplyToMeModel replyToMeModel = new ReplyToMeModel();
                replyToMeModel.setAvatar("http://images.example/public/icon/app_icon-60@2x.png");
                replyToMeModel.setContent("请问你有多大的意愿向朋友推荐本应用");
                replyToMeModel.setNick("官方小助手");
                // Comment type 4 marks the survey row, apart from the marketing types 1 to 3.
                replyToMeModel.setCommentType(4);
                return replyToMeModel;
            }

        }
        return null;
    }

    private List<ReplyToMeModel> type1Comments = new ArrayList<>();

    private List<ReplyToMeModel> type2Comments = new ArrayList<>();

    // Splits the stored marketing list into type-1 and type-2 lists, used only to rank comments
    // for analytics; other types are ignored here.
    private void loadMarketingComments() {
        type1Comments.clear();
        type2Comments.clear();
        String maketProvider = PrefsProvider.getInstance().getString("KEY_MAKETINGCOMMENTLIST", "");
        if (!TextUtils.isEmpty(maketProvider)) {
            MaketingCommentListVO maketingCommentListVO = GsonHelper.getGsonInstance().
                    fromJson(maketProvider, MaketingCommentListVO.class);

            if (maketingCommentListVO != null
                    && maketingCommentListVO.getCommentList() != null
                    && maketingCommentListVO.getCommentList().size() > 0) {
                for (ReplyToMeModel model: maketingCommentListVO.getCommentList()) {
                    if (model.getCommentType() == 1) {
                        type1Comments.add(model);
                    } else if (model.getCommentType() == 2) {
                        type2Comments.add(model);
                    }
                }
            }
        }

    }

    // Fetches one item of the topic only for its post count and shows it as the review count;
    // without a usable count the text is cleared. Errors are ignored, and nothing is touched once
    // the view is gone.
    private void loadTopicCount(final String tid) {
        ApiRequests.addToRequestQueue(ApiRequests.getSingleTieModel(tid,
                0, 1, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<ForumTopicDetailResponse>() {
                    @Override
                    public void onResponse(ForumTopicDetailResponse response) {

                        if (getView() != null) {
                            if (response.getCode() == 1
                                    && response.getData() != null
                                    && response.getData().getTopic() != null
                                    && !TextUtils.isEmpty(response.getData().getTopic().getPosts())) {
                                viewHolder.commentsCountText.setText(String.format("%s人点评", response.getData().getTopic().getPosts()));
                            } else {
                                viewHolder.commentsCountText.setText(null);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }), "get single topic " + tid);
    }

    // Appends the answer in parentheses to the current title text and reapplies the 41 dp indent.
    // Example: answer "AC" adds " ( AC ) ". The current text is read each time, so a second call
    // appends a second copy.
    public void showAnswerInTitle() {
        if (viewHolder == null || viewHolder.titleText == null) {
            return;
        }
        if (question.getType() == 0 || question.getType() == 1) {
            String answer = question.getRealAnswer();

            String title = viewHolder.titleText.getText().toString() + " ( " + answer + " ) ";

            int offset = DensityUtils.dpToPx(getActivity(), 41);
            SpannableString titleSS = new SpannableString(title);
            titleSS.setSpan(new IndentSpan(1, offset), 0, titleSS.length(), 0);
            viewHolder.titleText.setText(titleSS);
        } else if (question.getType() == 2) {
            String[] answers = DbAccessor.splitChars(question.getRealAnswer());
            boolean isRight = true;
            for (String s: answers) {
                if (question.getRealAnswer().indexOf(s) == -1) {
                    isRight = false;
                }
            }
            if (isRight) {
                String realAnswer = "";
                for (String s: answers) {
                    realAnswer += s;
                }
                String title = viewHolder.titleText.getText().toString() + " ( " + realAnswer + " ) ";

                int offset = DensityUtils.dpToPx(getActivity(), 41);
                SpannableString titleSS = new SpannableString(title);
                titleSS.setSpan(new IndentSpan(1, offset), 0, titleSS.length(), 0);
                viewHolder.titleText.setText(titleSS);
            }
        }
    }

    // saveAnswer is true for a user's tap and false when a stored choice is only redrawn. Only a
    // saved answer is persisted, advances the pager or notifies the host.
    @SuppressLint("NewApi")
    private void submitAnswer(String[] answers, boolean saveAnswer) {
        try {
            boolean right = false;

            // Auto-advance after a correct answer is on unless the preference is set to false.
            boolean selectNext = PrefsProvider.getInstance().getBoolean(
                    "QUESTIONTRUETHENNEXT", true);

            // The submission event is sent once, guarded by the host's submitted flag.
            if (listener != null && !listener.hasSubmitted() && saveAnswer) {

                Map<String, Double> params = new HashMap<>();
                params.put("dckjzanswerq", 1.0);
                cn.branonex.analytics.SessionTracker.trackEvent(CustomApplication.getInstance(),
                        "dcchamonitor", params);

                listener.setSubmitted(true);
            }

            // Single choice compares the first letter with the answer. A wrong pick gets level 2
            // and the correct option level 1; the letters are cleared so the marked background
            // stands alone.
            if (question.getType() == 0 || question.getType() == 1) {
                String c = answers[0];

                if (!c.equals(question.getRealAnswer())) { // wrong answer
                    findOptionButton(c).getBackground().setLevel(2);
                    findOptionButton(c).setText(null);
                    themeManager.setThemeTextColor(findOptionText(c), R.attr.tOptionTextColorWrong);

                    TextView theAnswerButton = findOptionButton(question.getRealAnswer());
                    if (theAnswerButton != null) {
                        theAnswerButton.getBackground().setLevel(1);
                        theAnswerButton.setText(null);
                    }

                    TextView theAnswerText = findOptionText(question.getRealAnswer());
                    if (theAnswerText != null) {
                        themeManager.setThemeTextColor(theAnswerText, R.attr.tOptionTextColorRight);
                    }
                } else {
                    findOptionButton(c).getBackground().setLevel(1);
                    findOptionButton(c).setText(null);
                    themeManager.setThemeTextColor(findOptionText(c), R.attr.tOptionTextColorRight);

                    right = true;
                    // A correct answer moves to the next page after 460 ms, only when saving and
                    // auto-advance is on.
                    if (saveAnswer && selectNext) {
                        questionActivity.postDelayed2(new Runnable() {
                            @Override
                            public void run() {
                                questionActivity.setCurrentPage(-1);
                            }
                        }, 460);
                    }
                }
            } else if (question.getType() == 2) {
                // All right requires the same number of letters, each found in the answer string.
                // Example: answer "ABD" with picks B, D, A is right; picks A, B fail the count
                // check.
                String[] rightChooses = DbAccessor.splitChars(question.getRealAnswer());

                boolean allRight = false;
                if (rightChooses.length == answers.length) {
                    allRight = true;
                    for (String a: answers) {
                        if (question.getRealAnswer() != null && a != null && question.getRealAnswer().indexOf(a) == -1) {
                            allRight = false;
                            break;
                        }
                    }
                }

                // When not all right, every correct letter gets right-colored text; those picked
                // get level 1, missed ones level 3 with a white letter. Then each pick not in the
                // answer gets level 2.
                if (!allRight) {  // not all right
                    for (String answer: rightChooses) {
                        themeManager.setThemeTextColor(findOptionText(answer), R.attr.tOptionTextColorRight);
                        Button btn = findOptionButton(answer);

                        boolean found = false;
                        for (String c: answers) {
                            if (answer.equalsIgnoreCase(c)) {
                                found = true; // found in user answer.
                                break;
                            }
                        }

                        if (found) {
                            btn.getBackground().setLevel(1);
                            btn.setText(null);
                        } else {
                            btn.getBackground().setLevel(3);
                            btn.setTextColor(Color.WHITE);
                        }
                    }

                    // show wrong answer.
                    for (String c: answers) {
                        // With no answer text, wrong picks are not marked.
                        if (question.getRealAnswer() == null || TextUtils.isEmpty(question.getRealAnswer())) {
                            continue;
                        }
                        if (question.getRealAnswer().indexOf(c) == -1) { // wrong.
                            findOptionButton(c).getBackground().setLevel(2);
                            findOptionButton(c).setText(null);
                            themeManager.setThemeTextColor(findOptionText(c), R.attr.tOptionTextColorWrong);
                        }
                    }
                } else { // answer right.
                    for (String answer: answers) {
                        findOptionButton(answer).getBackground().setLevel(1);
                        findOptionButton(answer).setText(null);
                        themeManager.setThemeTextColor(findOptionText(answer), R.attr.tOptionTextColorRight);
                    }

                    right = true;

                    if (saveAnswer && selectNext) {
                        questionActivity.postDelayed2(new Runnable() {
                            @Override
                            public void run() {
                                questionActivity.setCurrentPage(-1);
                            }
                        }, 460);
                    }
                }
            }

            // Saved only the first time: the result goes to this question and the host's current
            // question, then options lock and the explanation appears.
            if (saveAnswer && !question.isAnswered()) {
                question.setAnswered(true);
                question.setChooses(answers);
                question.setRight(right);
                BisQuestion q = questionActivity.getCurrentQuestion();
                q.setAnswered(true);
                q.setChooses(answers);
                q.setRight(right);

                setAllOptionClickable(question.isAnswered() ? false : true);

                updateExplainVisibility();

                // A wrong answer loads comments at once, without the 500 ms delay used by
                // showComments.
                if (!right) {

                    updateCommentsHeader();
                    loadComments(DEFAULT_PAGE_COUNT);
                    refreshBanner();
                }

                // On the last page a statistics-change broadcast goes out and the pager is asked
                // to move on after 100 ms.
                if (lastPage) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                            new Intent("action_staticis_change"));
                    questionActivity.postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            questionActivity.setCurrentPage(-1);
                        }
                    }, 100);
                }

                questionActivity.onAnswerRecorded(right);

                questionActivity.showMessage(right, String.valueOf(q.getQuestionId()));

                bindStats();
            } else {
                // For a replay or a repeat submit the header is hidden first; updateCommentsHeader
                // shows it again when the answer is revealed or given.
                viewHolder.commentsHeadContainer.setVisibility(View.GONE);
                updateExplainVisibility();
                updateCommentsHeader();
            }
        } catch (Exception e) {
            L.e(e);
        }

        // This broadcast goes out on every call, including replays and after a caught exception.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_EXAM_UPLOADED_SUCCESS"));
    }

    // Returns null for anything other than A to D; the callers here dereference the result
    // directly.
    private Button findOptionButton(String option) {
        if (option != null) {
            if ("A".equals(option))
                return (Button) viewHolder.optionButtons[0];
            else if ("B".equals(option))
                return (Button) viewHolder.optionButtons[1];
            else if ("C".equals(option))
                return (Button) viewHolder.optionButtons[2];
            else if ("D".equals(option)) return (Button) viewHolder.optionButtons[3];
        }

        return null;
    }

    private TextView findOptionText(String option) {
        return "A".equals(option) ? viewHolder.optionTexts[0] :
                "B".equals(option) ? viewHolder.optionTexts[1] :
                        "C".equals(option) ? viewHolder.optionTexts[2] :
                                "D".equals(option) ? viewHolder.optionTexts[3] : null;
    }

    private void setAllOptionClickable(boolean clickable) {
        for (int i = 0; i < viewHolder.optionContainers.length; i++) {
            viewHolder.optionContainers[i].setClickable(clickable);
        }
    }

    // When comments are expanded but empty, the post button replaces the expand/hide switch. The
    // review count shows only while expanded, and the adapter rows and load-more footer follow the
    // expanded flag once the answer is revealed or given.
    public void updateCommentsHeader() {
        if (getView() == null) return;

        viewHolder.commentsSwitchButton.setText(listener.isCommentsExpanded() ? R.string.hide : R.string.expand);
        viewHolder.commentsCountText.setVisibility(listener.isCommentsExpanded() ? View.VISIBLE : View.GONE);

        if (listener.isCommentsExpanded() && commentAdapter != null && commentAdapter.getCount() == 0) {
            viewHolder.commentsPostButton.setVisibility(View.VISIBLE);
            viewHolder.commentsSwitchButton.setVisibility(View.GONE);
        } else {
            viewHolder.commentsSwitchButton.setVisibility(View.VISIBLE);
            viewHolder.commentsPostButton.setVisibility(View.GONE);
        }

        if (listener.isAnswerRevealed() || question.isAnswered()) {
            viewHolder.commentsHeadContainer.setVisibility(View.VISIBLE);
            viewHolder.listView.setShowLoadMore(listener.isCommentsExpanded());
            if (commentAdapter != null) {
                commentAdapter.setVisible(listener.isCommentsExpanded());
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            viewHolder.commentsHeadContainer.setVisibility(View.GONE);
            viewHolder.listView.setShowLoadMore(false);

            commentAdapter.setVisible(listener.isCommentsExpanded());
        }
    }

    // The explanation shows only once the answer is revealed or the question answered.
    void updateExplainVisibility() {
        if (listener.isAnswerRevealed() || question.isAnswered()) {
            viewHolder.explainContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.explainContainer.setVisibility(View.GONE);
        }
    }

    // Empty hook, called on refreshes, visibility changes and the close-banner broadcast.
    private void refreshBanner() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        try {
            // Resumes a video paused in onPause; any exception is printed and ignored.
            if (viewHolder.videoView != null) {
                viewHolder.videoView.resumePlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        if (viewHolder != null && viewHolder.videoView != null) {
            viewHolder.videoView.pausePlayback();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (viewHolder.videoView != null) {
            try {
                viewHolder.videoView.pausePlayback();
            } catch (Exception e) {

            }
        }
        // In-flight comment and mapping requests are cancelled so that their callbacks do not
        // touch the released views.
        if (commentRequest != null) commentRequest.cancel();
        if (qidRequest != null) qidRequest.cancel();
        PrefsProvider.getInstance().getBasePrefs().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears every queued video and comment task so none runs after the fragment is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    // Page size for every comment request, first and later pages alike.
    static final int DEFAULT_PAGE_COUNT = 5;

    // The argument keys here must match the ones read in onCreate.
    public static QuestionFragment newInstance(BisQuestion entity, int position, boolean lastPage) {
        QuestionFragment fragment = new QuestionFragment();

        Bundle args = new Bundle();
        args.putParcelable("entity", entity);
        args.putBoolean("isLastPage", lastPage);
        args.putInt("position", position);

        fragment.setArguments(args);

        return fragment;
    }

    private ClipboardManager clipboard;
    // Created with the fragment, so it posts to the looper of the thread that constructs it. It is
    // shared by the video and comment-load tasks.
    private Handler handler = new Handler();
    ThemeManager themeManager;
    ObjectRequest commentRequest, qidRequest;

    BisQuestion question = null;
    PracticeHost questionActivity;
    int replyMode = 1;
    ReplyToMeAdapter commentAdapter;
    // Letters last chosen, set by taps or setChoosesArray and replayed by refreshQuestionView and
    // theme changes; null means nothing to replay.
    String[] chooses = null;
    // True once a visible page got a successful comment response; it blocks a second delayed load
    // in showComments.
    boolean commentsLoaded = false;

    Runnable commentsTask = null;
    QuestionViews viewHolder = new QuestionViews();

    // Empty until onCreateView sets it, so read checks made earlier use the empty key.
    private String userKey = "";

    // Subscribes to reply-posted and close-banner broadcasts in addition to the filter passed in.
    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("action_send_reply_end");
        filter.addAction("cn.branonex.drivingtest.close_banner");
        return true;
    }

    // Ignored once the view is gone. Close-banner refreshes the banner. A reply-posted event for
    // this topic puts the new reply at the top with its quote and user info, then selects position
    // 1, the first row under the header.
    @Override
    protected void doReceive(Intent intent) {

        if (getView() == null || intent == null) {
            return;
        }

        if ("cn.branonex.drivingtest.close_banner".equals(intent.getAction())) {
            refreshBanner();
            return;
        }

        if (intent.getAction().equals("action_send_reply_end")) {
            ReplyToMeModel model = intent.getParcelableExtra("topics_model");
            if (!model.getTid().equals(tid)) {
                return;
            }

            Bundle userBundle = intent.getBundleExtra("reply_user_model");
            ReplyToMeModel repliedModel = intent.getParcelableExtra("reply_quote_model");
            // add this comment to first position.
            if (tid.equals(model.getTid())) {
                if (model != null) {
                    commentAdapter.addItem(0, model);
                    if (repliedModel != null) {
                        commentAdapter.putReply(model.getQuote_pid(), repliedModel);
                    }

                    if (userBundle != null) {
                        for (String key: userBundle.keySet()) {
                            commentAdapter.getUserInfoMap().put(key, (UserInfo) userBundle.get(key));
                        }
                    }
                }
                commentAdapter.notifyDataSetChanged();
                viewHolder.listView.setSelection(1);
            }

        }
    }

    // Clears the answer state on the question and the stored choice, empties the comments, and
    // redraws; any exception is ignored.
    public void resetQuestion() {

        try {

            if (question != null) {
                question.setAnswered(false);
                question.setChooses(null);
                question.setRight(false);
                setChoosesArray(null);
                if (commentAdapter != null) {

                    replyPos = null;
                    commentAdapter.clear();
                    commentAdapter.notifyDataSetChanged();
                }
                refreshQuestionView();
            }
        } catch (Exception e) {

        }

    }

    public void setChoosesArray(String[] chooses) {
        this.chooses = chooses;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (QuestionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement QuestionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops callbacks from reaching a detached host.
        this.listener = null;
    }

    // Handles the long-press dialog: item 0 copies the comment text, item 1 shares it with the
    // author's info through a ShareDialogHelper created on first use. Any other item does nothing.
    @Override
    public void onListItemSelected(CharSequence value, int number, int requestCode) {
        if (dialogRequestCode == requestCode && selectedComment != null) {
            UserInfo user = commentAdapter.getUserInfoMap().get(selectedComment.getUid());

            switch (number) {
                case 0: // copy
                    clipboard.setText(selectedComment.getContent());
                    break;

                case 1: // share
                    if (shareHelper == null) {
                        shareHelper = new ShareDialogHelper(getActivity());
                    }
                    ShareConfig shareConfig = ShareHelper.buildReplyShare(selectedComment, user);
                    if (shareConfig != null) {
                        shareHelper.showShareDialog(null, null, null,
                                null, shareConfig, new ShareListener() {
                                    @Override
                                    public void onComplete(Bundle b) {
                                        ToastUtils.createCenterToast(getActivity(), "分享成功");
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError(int code, String errorMessage) {
                                        ToastUtils.createCenterToast(getActivity(), "分享失败");

                                    }
                                }, null);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    ShareListener shareListener = new ShareListener() {
        @Override
        public void onComplete(Bundle b) {
            ToastUtils.createCenterToast("分享成功");
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(int code, String errorMessage) {
            ToastUtils.createCenterToast("分享失败");
        }
    };

    // Code 1 may show the push-guide dialog while the fragment is resumed; code 18 only redraws
    // the list; any other code shows the server message. Network errors show the standard toast.
    private void zanReply(String pid, final String tid) {
        ApiRequests.addToRequestQueue(ApiRequests.zanReply(getActivity(), pid,
                tid, new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        if (response.getCode() == 1) {
                            if (isResumed() && getActivity() != null) {
                                if (PushGuideDialog.shouldShowGuide(getActivity(), 1)) {
                                    new PushGuideDialog(getActivity()).setType(1);
                                }
                            }
                        } else if (response.getCode() == 18) {
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.createCustomToast(CustomApplication.getAppContext(),
                                    response.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showNetworkError();
                    }
                }), "zan reply " + tid);
    }

    // Only failure codes are shown; success needs no action because the animation already updated
    // the row.
    private void cancelZan(String pid, final String tid) {
        ApiRequests.addToRequestQueue(ApiRequests.canceReplyZan(getActivity(),
                pid, tid, new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        if (response.getCode() != 1) {
                            ToastUtils.createCustomToast(CustomApplication.getAppContext(),
                                    response.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showNetworkError();
                    }
                }), "cancel reply zan " + tid);
    }

    // Reacts only to the prefs_theme key. A color theme change re-skins every header view and then
    // replays the answer, because the re-skin resets option colors; a font-size change sets text
    // sizes in pixels. Any exception is ignored.
    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {

        try {
            if ("prefs_theme".equals(key)) {
                if (themeManager.getKind() == ThemeManager.ThemeKind.Theme) {
                    int pageBgRes = themeManager.resolveThemeAttr(R.attr.tSecondaryBg);
                    int tv1 = themeManager.getThemeColor(R.attr.tTextColorPrimary);
                    int tv2 = themeManager.getThemeColor(R.attr.tTextColorSecondary);
                    int tv3 = themeManager.getThemeColor(R.attr.tTextColorThird);
                    int themeColour = themeManager.getThemeColor(R.attr.tTextColour);
                    viewHolder.questionLayout.setBackgroundResource(pageBgRes);

                    ThemeManager.setBackground(viewHolder.optionBContainer,
                            themeManager.resolveThemeAttr(R.attr.tOptionBg2));
                    ThemeManager.setBackground(viewHolder.optionDContainer,
                            themeManager.resolveThemeAttr(R.attr.tOptionBg2));
                    // Text options (category below 2) alternate backgrounds A/C and B/D; image
                    // options use the second background for all four.
                    if (question.getCategory() < 2) { // 字符串选项
                        ThemeManager.setBackground(viewHolder.optionAContainer,
                                themeManager.resolveThemeAttr(R.attr.tOptionBg1));
                        ThemeManager.setBackground(viewHolder.optionCContainer,
                                themeManager.resolveThemeAttr(R.attr.tOptionBg1));
                    } else { // 图标选项
                        ThemeManager.setBackground(viewHolder.optionAContainer,
                                themeManager.resolveThemeAttr(R.attr.tOptionBg2));
                        ThemeManager.setBackground(viewHolder.optionCContainer,
                                themeManager.resolveThemeAttr(R.attr.tOptionBg2));
                    }
                    ThemeManager.setBackground((View) viewHolder.optionAButton,
                            themeManager.resolveThemeAttr(R.attr.tOptionBtnBg));
                    ThemeManager.setBackground((View) viewHolder.optionBButton,
                            themeManager.resolveThemeAttr(R.attr.tOptionBtnBg));
                    ThemeManager.setBackground((View) viewHolder.optionCButton,
                            themeManager.resolveThemeAttr(R.attr.tOptionBtnBg));
                    ThemeManager.setBackground((View) viewHolder.optionDButton,
                            themeManager.resolveThemeAttr(R.attr.tOptionBtnBg));

                    ColorStateList textNrCl = getResources()
                            .getColorStateList(
                                    themeManager.resolveThemeAttr(R.attr.tOptionTextColorNormal));
                    viewHolder.optionAText.setTextColor(textNrCl);
                    viewHolder.optionBText.setTextColor(textNrCl);
                    viewHolder.optionCText.setTextColor(textNrCl);
                    viewHolder.optionDText.setTextColor(textNrCl);

                    int btnTextColor = getResources().getColor(themeManager.resolveThemeAttr(R.attr.tBtnTextColorNormal));
                    viewHolder.optionAButton.setTextColor(btnTextColor);
                    viewHolder.optionBButton.setTextColor(btnTextColor);
                    viewHolder.optionCButton.setTextColor(btnTextColor);
                    viewHolder.optionDButton.setTextColor(btnTextColor);

                    // Same replay rule as refreshQuestionView, so the revealed or chosen marks
                    // survive the new theme colors.
                    if (listener.isAnswerRevealed()) {
                        if (chooses != null) {
                            submitAnswer(chooses, false);
                        } else {
                            String[] answers = DbAccessor.splitChars(question.getRealAnswer());
                            for (int i = 0; i < answers.length; i++) {
                                findOptionButton(answers[i]).getBackground().setLevel(3);
                                findOptionText(answers[i]).setTextColor(
                                        themeManager.getThemeColor(R.attr.tOptionTextColorRight));
                            }
                        }
                    } else {
                        if (chooses != null) {
                            submitAnswer(chooses, false);
                        }
                    }

                    ThemeManager.setBackground((View) viewHolder.submitButton,
                            themeManager.resolveThemeAttr(R.attr.tMultiSubmitBg));
                    ThemeManager.setBackground(viewHolder.explainContainer,
                            pageBgRes);
                    ThemeManager.setBackground(viewHolder.commentsHeadContainer,
                            pageBgRes);
                    viewHolder.shareWechatText.setTextColor(tv1);
                    viewHolder.shareWechatFavText.setTextColor(tv1);
                    viewHolder.shareWechatCircleText.setTextColor(tv1);
                    viewHolder.shareQqText.setTextColor(tv1);
                    viewHolder.titleText.setTextColor(tv1);
                    viewHolder.explainDescText.setTextColor(tv2);
                    // Only the first child of the tag layout is recolored.
                    if (viewHolder != null && viewHolder.autoBreakLayout != null) {
                        if (viewHolder.autoBreakLayout.getChildCount() > 0) {
                            View child = viewHolder.autoBreakLayout.getChildAt(0);
                            if (child != null && child instanceof TextView) {
                                ((TextView) child).setTextColor(tv2);
                            }
                        }
                    }
                    viewHolder.recordText.setTextColor(tv3);
                    viewHolder.explainHintText.setTextColor(tv3);
                    viewHolder.bestExplainText.setTextColor(tv1);
                    viewHolder.commentsHintText.setTextColor(tv1);
                    viewHolder.commentsSwitchButton.setTextColor(themeColour);
                    viewHolder.commentsPostButton.setTextColor(themeColour);
                    ThemeManager.setBackground(viewHolder.commentsDivider,
                            themeManager.resolveThemeAttr(R.attr.tDividerColor));
                    ThemeManager.setBackground(viewHolder.listView.getLoadMoreView(), pageBgRes);
                    viewHolder.listView.getLoadMoreText().setTextColor(tv3);
                    ThemeManager.setBackground(viewHolder.rootView,
                            themeManager.resolveThemeAttr(R.attr.tBg));

                    commentAdapter.notifyDataSetChanged();
                } else if (themeManager.getKind() == ThemeManager.ThemeKind.FontSize) {
                    int fsNormal = themeManager.getThemeDimension(R.attr.tFontSizeNormal);
                    int fsMedium = themeManager.getThemeDimension(R.attr.tFontSizeMedium);
                    int fsLarge = themeManager.getThemeDimension(R.attr.tFontSizeLarge);
                    int fsSmall = themeManager.getThemeDimension(R.attr.tFontSizeSmall);

                    // Option text size changes only for text options; image option sizes stay as
                    // they are.
                    if (question.getCategory() < 2) {
                        viewHolder.optionAText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsMedium);
                        viewHolder.optionBText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsMedium);
                        viewHolder.optionCText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsMedium);
                        viewHolder.optionDText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsMedium);
                    }
                    viewHolder.shareWechatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsNormal);
                    viewHolder.shareWechatFavText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsNormal);
                    viewHolder.shareWechatCircleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsNormal);
                    viewHolder.shareQqText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsNormal);
                    viewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsLarge);
                    viewHolder.explainDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsLarge);
                    viewHolder.recordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsNormal);
                    viewHolder.explainHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsNormal);
                    viewHolder.bestExplainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsNormal);
                    viewHolder.commentsHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsNormal);
                    viewHolder.commentsSwitchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsNormal);
                    viewHolder.commentsPostButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsNormal);


                    commentAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    // Any course other than subject 1 gets the second label, and a missing question defaults to
    // the first.
    private String getSubject() {
        return question == null ? "科一" : (question.getCourse() == SubjectLevel.Subject_1.databaseValue() ? "科一" : "科四");
    }

    // Same mapping as getSubject, as a number: 1 for subject 1, 4 otherwise, 1 when no question is
    // set.
    private int getCourse() {
        return question == null ? 1 : (question.getCourse() == SubjectLevel.Subject_1.databaseValue() ? 1 : 4);
    }

}
