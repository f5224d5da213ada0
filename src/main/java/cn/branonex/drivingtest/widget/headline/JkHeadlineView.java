/*
 * Headline strip that loads the top post for a subject and rotates through replies to that post
 * below its title. setSubject starts a chain: the top info response shows the view and sets the
 * title, and a reply-list request for that post then fills the ViewSwitcher. After that,
 * rotateTask runs on a main-looper handler and animates to the next reply every
 * ROTATE_INTERVAL_MS. replies, users and replyIndex are shared between the response callbacks and
 * the rotation task. A click opens CLJKHeadLineActivity for the subject and post and records an
 * analytics event, so setSubject must be called first.
 */
package cn.branonex.drivingtest.widget.headline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.widget.ViewSwitcher.ViewFactory;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.CLJKHeadLineActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import com.android.volley.Request;
import com.android.volley.extend.ResponseListener;

import java.util.List;
import java.util.Map;

public class JkHeadlineView extends LinearLayout implements ViewFactory {

    private SubjectLevel subject;
    private TextView titleView;
    private ViewSwitcher msgSwitcher;
    public static final int ROTATE_INTERVAL_MS = 3000;

    private Handler handler;
    private List<ReplyToMeModel> replies;
    private Map<String, UserInfo> users;
    /**
     * Index of the reply the next tick switches in; it wraps to 0 after the last reply.
     */
    private int replyIndex = 0;
    /**
     * Set when the top info arrives and handed to CLJKHeadLineActivity on click; null until then.
     */
    public Information information;

    /**
     * Each tick fills the switcher's hidden child with the reply at replyIndex, animates to it and
     * reposts itself. With 3 replies the order is 0, 1, 2, 0… every 3 s. A null or empty list
     * stops the task without a repost.
     */
    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            if (replies != null && replies.size() > 0 && replyIndex < replies.size()) {
                showNextReply(replies.get(replyIndex), true);
                replyIndex++;
                if (replyIndex >= replies.size()) {
                    replyIndex = 0;
                }
                handler.postDelayed(this, ROTATE_INTERVAL_MS);
            }
        }
    };

    public JkHeadlineView(Context context) {
        this(context, null);
    }

    public JkHeadlineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JkHeadlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Bound to the main looper so rotateTask updates views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(getContext()).inflate(R.layout.layout_jk_headline_view, this);
        // Stays hidden until the top info request returns data.
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title_view);
        msgSwitcher = (ViewSwitcher) findViewById(R.id.msgViewSwitch);
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.jk_msg_item_bottom_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.jk_msg_item_top_out);
        msgSwitcher.setInAnimation(in);
        msgSwitcher.setOutAnimation(out);
        // Setting the factory makes the switcher build its two child views through makeView.
        msgSwitcher.setFactory(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CLJKHeadLineActivity.start(getContext(),subject.value(),information);
                // Values 1 and 4 share one branch and 2 and 3 the other. Within each branch,
                // comparing subject with Subject_1 or Subject_2 picks the event name.
                if (subject.value() == 1 || subject.value() == 4) {
                    Analytics.trackEvent(CustomApplication.getInstance(), subject == SubjectLevel.Subject_1 ? "660_course1_theory" : "660_course4_theory", "");
                } else if (subject.value() == 2 || subject.value() == 3) {
                    Analytics.trackEvent(CustomApplication.getInstance(), subject == SubjectLevel.Subject_2 ? "660_course2_theory" : "660_course3_theory", "");
                }
            }
        });
    }

    private ReplyToMeModel replyAt(int position) {
        if (replies != null && replies.size() > 0 && position < replies.size()) {
            return replies.get(position);
        }
        return null;
    }

    public void setSubject(SubjectLevel subject) {
        this.subject = subject;
        // Only a default branch exists, so every subject, and every repeated call, issues a new
        // top info request.
        switch (subject) {
            default:
                loadTopInfo();
                break;
        }
    }

    private void loadTopInfo() {
        Request topInfoReq = ApiRequests.getTopInfo(subject.value(), new ResponseListener<DataResponse2<Information>>() {
            @Override
            public void onResponse(DataResponse2<Information> response) {
                handleTopInfo(response);
            }

            private void handleTopInfo(DataResponse2<Information> response) {
                // A response without data leaves the view hidden.
                if (getContext() == null) {
                    return;
                }
                if (response == null || response.getData() == null) {
                    return;
                }
                JkHeadlineView.this.setVisibility(VISIBLE);
                information = response.getData();
                titleView.setText(information.getTitle());
                loadReplies(information);
            }
        });
        ApiRequests.addToRequestQueue(topInfoReq, "get top info" + subject.value());
    }

    private void loadReplies(Information info) {
        Request friendsReplyReq = ApiRequests.getTieziReplyList(info.getInfo_tid(), info.getTid(), 0,
                20, null, 0, null, 1, new ResponseListener<ReplyToMeResponse>() {
                    @Override
                    public void onResponse(ReplyToMeResponse response) {
                        handleReplies(response);
                    }

                    private void handleReplies(ReplyToMeResponse response) {
                        // Without reply data the title may use two lines and the message area is
                        // removed.
                        if (getContext() == null || response == null || response.getData() == null) {
                            titleView.setMaxLines(2);
                            msgSwitcher.setVisibility(GONE);
                            return;
                        }
                        bindReplies(response.getData());
                    }
                });
        ApiRequests.addToRequestQueue(friendsReplyReq, "get Tiezi ReplyList" + subject.value());
    }

    private void bindReplies(ReplyToMeResponse.ReplyToMeData data) {
        replies = data.getPost();
        users = data.getUser();
        // With replies the title is cut to one line to leave room for the switcher. The first
        // reply is placed on the visible child without animation before rotation starts.
        boolean hasReplies = replies != null && replies.size() > 0;
        msgSwitcher.setVisibility(hasReplies ? VISIBLE : GONE);
        if (!hasReplies) {
            titleView.setMaxLines(2);
        } else {
            titleView.setMaxLines(1);
            showCurrentReply(replyAt(0), false);
            restartRotation();
        }
    }

    public void restartRotation() {
        // Removing pending callbacks first keeps a single rotation chain; two chains would each
        // repost and double the switching rate.
        stopRotation();
        startRotation();
    }

    /**
     * 显示当前的回复
     */
    public void showCurrentReply(ReplyToMeModel reply, boolean force) {
        if (reply == null) {
            return;
        }
        View itemView = this.msgSwitcher.getCurrentView();
        if (itemView == null) {
            return;
        }
        TextView msgView = (TextView) itemView.findViewById(R.id.detail_view);
        RoundedImageView avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar_view);
        msgView.setText(reply.getContent());
        // A known user's avatar address gets a size suffix, is stored as the view's tag and is
        // loaded with the default avatar as placeholder. An unknown uid gets the default avatar
        // directly.
        if (users != null && users.get(reply.getUid()) != null) {
            UserInfo user = users.get(reply.getUid());
            String address = user == null ? null : user.getAvatar();
            if (user != null) {
                address = ImageUrlHelper.appendSizeSuffix(4, address);
                avatarView.setTag(address);
                ImageLoaderHelper.displayImage3(address, avatarView, false, false, R.drawable.exam_avatar_default, null);
            }
        } else {
            avatarView.setImageResource(R.drawable.exam_avatar_default);
        }
    }

    /**
     * 显示下一个回复
     */
    public void showNextReply(ReplyToMeModel reply, boolean doSwitch) {
        if (reply == null) {
            return;
        }
        // The next view is the switcher's hidden child, so filling it leaves the reply on screen
        // untouched until showNext.
        View itemView = this.msgSwitcher.getNextView();
        if (itemView == null) {
            return;
        }
        TextView msgView = (TextView) itemView.findViewById(R.id.detail_view);
        RoundedImageView avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar_view);
        msgView.setText(reply.getContent());
        if (users != null && users.get(reply.getUid()) != null) {
            UserInfo user = users.get(reply.getUid());
            String address = user == null ? null : user.getAvatar();
            if (user != null) {
                address = ImageUrlHelper.appendSizeSuffix(4, address);
                avatarView.setTag(address);
                ImageLoaderHelper.displayImage3(address, avatarView, true, true, R.drawable.exam_avatar_default, null);
            }
        } else {
            avatarView.setImageResource(R.drawable.exam_avatar_default);
        }

        if (doSwitch) {
            // An OutOfMemoryError during the switch is only printed; rotateTask still reposts
            // after this returns.
            try {
                msgSwitcher.showNext();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    public void startRotation() {
        // Because this resets to 0 and posts at once, the first tick switches in reply 0, the
        // reply bindReplies already put on the visible child. With exactly one reply nothing
        // rotates. An empty list posts once, and the task ends at its size check.
        replyIndex = 0;
        if (replies == null || replies.size() == 1) {
            return;
        }
        handler.post(rotateTask);
    }

    public void stopRotation() {
        handler.removeCallbacks(rotateTask);
    }

    @Override
    public View makeView() {
        // Inflated with no parent; the switcher adds the view itself when the factory is set.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_jk_headline_msg_item, null);
    }
}
