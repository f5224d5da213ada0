/*
 * Shows one recommended forum post fetched from the server: the author's avatar and nickname, an
 * optional tag, a summary of its text and attachments, and how many people have joined the
 * discussion. initView inflates the layout, reads the title-mode and entry-type attributes, and
 * wires the clicks. setTabType, or either of its aliases, stores the entry type and makes the
 * first load. loadData queues a request with the entry type and the current tid; its callbacks
 * stop the change-button spin, bind the first topic through bindData and notify the
 * HeightResetListener. bindData stores the topic's ids, type, tag and good-answer flag, which
 * openDetail and the tag click read afterwards.
 */
package cn.branonex.drivingtest.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.wzsearch.model.dratetia.TieZiListModel;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionLabelActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.Map;

public class OnlookersView extends LinearLayout {

    /**
     * Values of the first styleable attribute: MODE_SUBJECT shows the subject title row and the
     * second change button, while MODE_TITLE shows the plain title row and the divider.
     */
    public static final int MODE_SUBJECT = 1;
    public static final int MODE_TITLE = 2;

    // 记录是否是最佳回答
    private boolean goodAnswer = true;

    /**
     * Picks the analytics key and the detail route, and is sent with every load; it stays 1 unless
     * the attribute or setTabType changes it.
     */
    private int tabType = 1;    // 入口类型
    private ForumTopicModel.TagModel tag;
    private String topicType;
    /**
     * These are the ids of the last bound topic. tid is also passed back in each load request. All
     * three stay null until a topic is bound.
     */
    private String tid;
    private String fid;

    private LinearLayout llTitle;
    private LinearLayout subjectTitle;

    private RotateAnimation rotateIcon1;
    private RotateAnimation rotateIcon2;
    private LinearLayout nameLayout;
    private LinearLayout changeLayout1;
    private LinearLayout changeLayout2;
    private ImageView changeIcon1;
    private ImageView changeIcon2;
    private LinearLayout contentLayout;

    private ImageView avatarView;
    private TextView nameText;
    private TextView contentText;
    private TextView numText;
    private LinearLayout onLooksLayout;
    private TextView tagText;
    private View myLine;
    /**
     * Notified after every load finishes, on success or error, so the host can re-measure after
     * the visibility change.
     */
    private HeightResetListener heightListener;

    public interface HeightResetListener {
        void resetHeight();
    }

    public OnlookersView(Context context) {
        super(context);
        initView(context, null);
    }

    public OnlookersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OnlookersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = 21)
    public OnlookersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attribute index 0 is the title mode (default MODE_TITLE) and index 1 is the entry type
        // (default 1); with null attrs both defaults apply.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OnlookersView);
        int value = ta.getInt(0, MODE_TITLE);
        tabType = ta.getInt(1, 1);
        // Inflating with this as root attaches the layout's children here, so every findViewById
        // call below must follow it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_onlookersview, this);
        nameLayout = (LinearLayout) findViewById(R.id.nameLayout);
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        myLine = findViewById(R.id.myLine);
        subjectTitle = (LinearLayout) findViewById(R.id.llTitleForSubject);
        changeLayout1 = (LinearLayout) findViewById(R.id.changeLayout1);
        changeLayout2 = (LinearLayout) findViewById(R.id.changeLayout2);
        changeIcon1 = (ImageView) findViewById(R.id.changeIcon1);
        changeIcon2 = (ImageView) findViewById(R.id.changeIcon2);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        avatarView = (ImageView) findViewById(R.id.ivHead);
        nameText = (TextView) findViewById(R.id.tvName);
        contentText = (TextView) findViewById(R.id.tvContent);
        numText = (TextView) findViewById(R.id.tvNum);
        onLooksLayout = (LinearLayout) findViewById(R.id.llOnLooks);
        tagText = (TextView) findViewById(R.id.tvTag);
        // Must run after the lookups above, because it toggles the views just found.
        updateTitleVisibility(value);
        // One full turn about the icon's centre every 500 ms, repeated 100 more times, so a run
        // spins for at most 101 × 500 ms = 50.5 s unless a response stops it first.
        rotateIcon1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateIcon1.setRepeatCount(100);
        rotateIcon1.setDuration(500);
        rotateIcon2 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateIcon2.setRepeatCount(100);
        rotateIcon2.setDuration(500);

        subjectTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionActivity.enterToTopic(getContext());
            }
        });

        // Both change buttons refresh the same way. loadData(false) means an empty reply keeps the
        // current topic visible instead of hiding the view.
        changeLayout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), getUMengKey(), "换一换");
                startAnimations();
                loadData(false);
            }
        });
        changeLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), getUMengKey(), "换一换");
                startAnimations();
                loadData(false);
            }
        });
        onLooksLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), getUMengKey(), "我来解答");
                openDetail();
            }
        });
        nameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), getUMengKey(), "标签");
                // Opens the label list only when the bound topic has a tag with both a name and a
                // real id; the last argument is 0 for a good answer and 1 otherwise.
                if (tag != null && !TextUtils.isEmpty(tag.getName()) && !TextUtils.isEmpty(tag.getRealId())) {
                    QuestionLabelActivity.enter((Activity) getContext(), tag.getName(), tag.getRealId(), goodAnswer ? 0 : 1);
                }
            }
        });
    }

    /**
     * 根据入口类型返回对应的友盟统计Key
     */
    private String getUMengKey() {
        // tabType 0, and any value outside 1 to 5, falls back to the ask-home key; for example,
        // tabType 3 yields 660_course3_theory.
        String key = "686_ask_home_click";
        switch (tabType) {
            case 0:
                key = "686_ask_home_click";
                break;
            case 1:
                key = "660_course1_theory";
                break;
            case 2:
                key = "660_course2_theory";
                break;
            case 3:
                key = "660_course3_theory";
                break;
            case 4:
                key = "660_course4_theory";
                break;
            case 5:
                key = "660_course5_theory";
                break;
        }
        return key;
    }

    /**
     * The entry type is the subject (1 to 5).
     */
    public void setSubject(int subject) {
        // Same as setTabType, so each call starts a network load.
        setTabType(subject);
    }

    public void setSubjectType(int subjectType) {
        setTabType(subjectType);
    }

    /**
     * 显示类型控制
     */
    public void setTabType(final int type) {
        // loadData(true) marks this as a first load, so a reply without topics hides the whole
        // view.
        tabType = type;
        loadData(true);

        // The content click is installed only for positive types. A later call with a type of zero
        // or below leaves in place any listener from an earlier call.
        if (type > 0) {
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type > 0) {
                        Analytics.trackEvent(CustomApplication.getInstance(), getUMengKey(), "考友热问");
                    } else {
                        Analytics.trackEvent(CustomApplication.getInstance(), getUMengKey(), "考友急问");
                    }
                    openDetail();
                }
            });
        }
    }

    /**
     * 跳转到贴子详情
     */
    private void openDetail() {
        // Topics whose type is the string "256" open QuestionDetailActivity, with the extra
        // trailing true only for a positive tabType. Every other type opens ForumSingleActivity
        // with the stored tid and fid; this includes a null type before the first bind.
        if (tabType > 0) {
            if ("256".equals(topicType)) {
                QuestionDetailActivity.enter((Activity) getContext(), tid, fid, "", "", false, true);
            } else {
                ForumSingleActivity.enter(getContext(), tid, fid);
            }
        } else {
            if ("256".equals(topicType)) {
                QuestionDetailActivity.enter((Activity) getContext(), tid, fid, "", "", false);
            } else {
                ForumSingleActivity.enter(getContext(), tid, fid);
            }
        }
    }

    /**
     * 整个控件的Title显示逻辑
     */
    private void updateTitleVisibility(int mode) {
        // Modes other than MODE_SUBJECT and MODE_TITLE leave the visibility from the inflated
        // layout unchanged.
        if (mode == MODE_SUBJECT) {
            llTitle.setVisibility(View.GONE);
            myLine.setVisibility(View.GONE);
            subjectTitle.setVisibility(View.VISIBLE);
            changeLayout2.setVisibility(View.VISIBLE);
        } else if (mode == MODE_TITLE) {
            llTitle.setVisibility(View.VISIBLE);
            myLine.setVisibility(View.VISIBLE);
            subjectTitle.setVisibility(View.GONE);
            changeLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * 开启换一换旋转动画
     */
    private void startAnimations() {
        // Cancelling first makes a repeated tap restart both icons from zero degrees.
        stopAnimations();
        if (rotateIcon1 != null && changeIcon1 != null) {
            changeIcon1.startAnimation(rotateIcon1);
        }
        if (rotateIcon2 != null && changeIcon2 != null) {
            changeIcon2.startAnimation(rotateIcon2);
        }
    }

    /**
     * 关闭换一换旋转动画
     */
    private void stopAnimations() {
        if (rotateIcon1 != null) {
            rotateIcon1.cancel();
            changeIcon1.clearAnimation();
        }
        if (rotateIcon2 != null) {
            rotateIcon2.cancel();
            changeIcon2.clearAnimation();
        }
    }


    /**
     * 加载数据
     */
    private void loadData(final boolean isFirst) {
        // The request carries the current tabType and the tid of the topic now shown; on reply the
        // spin stops whatever the outcome.
        Request post = ApiRequests.getRecommendTieZi(tabType, tid, new ResponseListener<DataResponse2<TieZiListModel>>() {
            @Override
            public void onResponse(final DataResponse2<TieZiListModel> t) {
                stopAnimations();
                // A reply with at least one topic is bound and shown. A null or empty reply hides
                // the view only on the first load; on a refresh the previous topic stays.
                if (t != null && t.getData() != null && t.getData().getTopic() != null && t.getData().getTopic().size() > 0) {
                    bindData(t.getData());
                    setVisibility(View.VISIBLE);
                } else if (isFirst) {
                    setVisibility(View.GONE);
                }

                // Runs after the visibility change above, so the host measures the final state.
                if (OnlookersView.this.heightListener != null) {
                    OnlookersView.this.heightListener.resetHeight();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopAnimations();
                // The toast shows on every failed request, including the first load, and the
                // view's visibility is not changed here.
                ToastUtils.createCustomToast("网络异常");
                if (OnlookersView.this.heightListener != null) {
                    OnlookersView.this.heightListener.resetHeight();
                }
                // Still hands the error to the base ResponseListener's own handling.
                super.onErrorResponse(volleyError);
            }
        });

        ApiRequests.addToRequestQueue(post, " getRecommendTieZi ");
    }

    /**
     * 数据绑定
     */
    private void bindData(TieZiListModel data) {
        // Shown first, then hidden again for a null model or an empty topic list.
        setVisibility(View.VISIBLE);
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        Map<String, UserInfo> userMap = data.getUser();
        if (data.getTopic() == null || data.getTopic().size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        // Only the first topic of the list is displayed; a null first entry returns with the
        // earlier views and ids unchanged.
        ForumTopicModel topic = data.getTopic().get(0);
        if (topic == null) {
            return;
        }
        // These values are read later by openDetail and the tag click listener, and tid also goes
        // into the next load request.
        goodAnswer = topic.getGood_answer() == 1;
        topicType = topic.getType();
        tid = topic.getTid();
        fid = topic.getFid();
        //头像、昵称
        UserInfo userInfo = userMap.get(topic.getUid());
        if (userInfo != null) {
            nameText.setText(userInfo.getNick());
            // The avatar URL gets size suffix 4 and falls back to the default exam avatar
            // drawable.
            ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar()), avatarView, true, true, R.drawable.exam_avatar_default, null);
        }
        //标签
        tag = topic.getUseTagModel();
        // The tag shows as "#" plus its name, for example 倒车 becomes #倒车. Without a name the label
        // is hidden, but the tag object is still kept for the click.
        if(tag != null && !TextUtils.isEmpty(tag.getName())){
            tagText.setText("#" + tag.getName());
            tagText.setVisibility(View.VISIBLE);
        } else{
            tagText.setVisibility(View.GONE);
        }
        //贴子内容（拼接）
        contentText.setText(buildContent(topic));
        //围观人数
        String postNum = topic.getPosts();
        // A missing count displays as 0人加入讨论.
        if (TextUtils.isEmpty(postNum)) {
            postNum = "0";
        }
        numText.setText(postNum + "人加入讨论");
    }

    private String buildContent(ForumTopicModel topic) {
        // Appends the text, then fixed markers in the order image, voice, video. For example, text
        // 怎么倒车 with two images and one long video gives 怎么倒车[图片][视频]; a topic with no text and no
        // attachments yields an empty string.
        String content = topic.getContent();
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            sb.append(content);
        }
        if (topic.getImg() != null && topic.getImg().size() > 0) {
            sb.append("[图片]");
        }
        // The voice marker depends only on media being non-null, not on its contents.
        if (topic.getMedia() != null) {
            sb.append("[语音]");
        }
        if (topic.getLong_video() != null && topic.getLong_video().size() > 0) {
            sb.append("[视频]");
        }
        return sb.toString();
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnSetDataListener(HeightResetListener heightResetListener) {
        this.heightListener = heightResetListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the spin when the view leaves the window, so the repeating rotations end with it.
        stopAnimations();
        super.onDetachedFromWindow();
    }
}
