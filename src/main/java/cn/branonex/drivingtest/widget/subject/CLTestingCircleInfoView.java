/*
 * Shows a forum summary card for one driving-test subject: a title, a member count line, and up to
 * four topics laid out in a grid layout with a trailing "more" tile. setSubject sets the forum id
 * and title, and updateTitle ends in refresh, which queues two network requests. Their callbacks
 * fill the count text and store users and topics, and showTopics rebuilds the grid from those
 * shared fields. The card stays GONE until a topic response supplies both a topic list and a user
 * map. One click listener serves both the card container and the more tile, opening the forum's
 * main area and logging a per-subject analytics event.
 */
package cn.branonex.drivingtest.widget.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.DratetiaMessageModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicListResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.bbs.forum.ForumMainAreaActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ViewUtils2;
import cn.branonex.drivingtest.utils.DensityUtils2;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 考友圈信息显示控件
 */
public class CLTestingCircleInfoView extends LinearLayout {

    private TextView titleView;
    private TextView countView;
    private LinearLayout gridView;
    /**
     * Width in pixels given to each topic tile; set once in the constructor.
     */
    private int itemWidth;
    private int itemMargin;
    private String forumId;
    /**
     * Topic authors keyed by uid, which showTopics looks up for each topic; replaced together with
     * topics whenever a response carries a topic list.
     */
    private Map<String, UserInfo> users;
    private List<ForumTopicModel> topics;
    /**
     * Cap on topic tiles added by showTopics; reaching it also triggers the trailing more tile.
     */
    private int maxShownItems = 4;
    private SubjectLevel subject;

    public CLTestingCircleInfoView(Context context) {
        this(context, null);
    }

    public CLTestingCircleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this view itself (attach is true), so the lookups below search the card's
        // own children.
        LayoutInflater.from(context).inflate(R.layout.layout_testing_circle_info, this, true);
        findViewById(R.id.subject_testing_circle_container).setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.subject_testing_circle_title);
        countView = (TextView) findViewById(R.id.subject_testing_circle_count);
        gridView = (LinearLayout) findViewById(R.id.subject_testing_circle_grid);
        gridView.setClickable(false);
        gridView.setFocusable(false);
        itemMargin = DensityUtils2.toPx(getContext(), 12D);
        // Halves the screen width left after four margins: on a 1080px screen at 3x density the
        // margin is 36px, giving (1080 - 144) / 2 = 468px per tile. The cast requires an Activity
        // context, otherwise it throws ClassCastException.
        itemWidth = (DensityUtils2.getScreenWidth((Activity) getContext()) - itemMargin * 4) / 2;
        // Hidden until showTopics receives both topics and users.
        setVisibility(GONE);
    }

    /**
     * Runs after XML inflation and repeats the constructor's lookups, so the fields point at the
     * children present once inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.subject_testing_circle_title);
        countView = (TextView) findViewById(R.id.subject_testing_circle_count);
        gridView = (LinearLayout) findViewById(R.id.subject_testing_circle_grid);
        gridView.setClickable(false);
        gridView.setFocusable(false);
    }

    /**
     * Shared by the card container and the more tile; it does nothing until setSubject has run,
     * because both the forum id extra and the analytics event come from subject.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (subject == null || getContext() == null) {
                return;
            }
            Intent intent = new Intent(getContext(), ForumMainAreaActivity.class);
            intent.putExtra("tag_forum_model_main", String.valueOf(subject.forumId()));
            getContext().startActivity(intent);

            String eventName = "考友圈";
            // Any view other than the container, in practice the more tile, is logged as viewing
            // all topics.
            if (view.getId() != R.id.subject_testing_circle_container) {
                eventName = "查看全部话题";
            }
            switch (subject) {
                case Subject_1:
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course1_theory", "科一" + eventName);
                    break;
                case Subject_2:
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course2_theory", "科二" + eventName);
                    break;
                case Subject_3:
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course3_theory", "科三" + eventName);
                    break;
                case Subject_4:
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course4_theory", "科四" + eventName);
                    break;
                case Subject_5:
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", "晒驾照" + eventName);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Entry point for loading: subject must be non-null because forumId() is called on it at once,
     * and forumId is assigned before updateTitle because updateTitle ends in refresh, whose
     * requests use it.
     */
    public void setSubject(SubjectLevel subject) {
        this.subject = subject;
        forumId = String.valueOf(this.subject.forumId());
        updateTitle();
    }

    void loadForumInfo() {
        // Uses a cache-then-network policy and tags the request with a string ending in forumId.
        ApiRequests.addToRequestQueue(ApiRequests.forumInfo(forumId, CachePolicy.CACHE_THEN_NETWORK,
                new ResponseListener<DratetiaMessageModel>() {

                    @Override
                    public void onResponse(DratetiaMessageModel response) {
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        String member = response.getData().getMembers();
                        member = TextHelper.formatWanShort(member);
                        String joined = "考友加入";
                        if (subject == SubjectLevel.Subject_5) {
                            joined = "人领驾照";
                        }
                        // Colours only the member figure: the span starts at 2, the length of the
                        // prefix, and for a formatted member string of four characters it ends at
                        // 6.
                        SpannableString string = new SpannableString("已有" + member + joined);
                        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_red_light)),
                                "已有".length(), "已有".length() + member.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        countView.setText(string);
                    }
                }), "get forum info circle" + forumId);
    }

    /**
     * Fetches topics with a cache-else-network policy, passing maxItemCount to the request, and
     * hands the result to showTopics.
     */
    private void loadTopics(final int maxItemCount) {
        ApiRequests.addToRequestQueue(ApiRequests.forumTopics(
                forumId, 0, 40, null, null, maxItemCount, CachePolicy.CACHE_ELSE_NETWORK,
                new ResponseListener<ForumTopicListResponse>() {

                    @Override
                    public void onResponse(ForumTopicListResponse response) {
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // When the response has no topic list, users and topics keep their
                        // previous values and showTopics redraws from them.
                        if (response.getData().getTopic() != null) {
                            users = response.getData().getUser();
                            topics = response.getData().getTopic();
                            Iterator<ForumTopicModel> iterator = topics.iterator();
                            while (iterator.hasNext()) {
                                ForumTopicModel topic = iterator.next();
                                // Drops topics with neither a title nor content, since
                                // bindTopicItem would have no text to show for them.
                                if (TextUtils.isEmpty(topic.getTitle()) && TextUtils.isEmpty(topic.getContent())) {
                                    iterator.remove();
                                }
                            }
                        }
                        showTopics();
                    }
                }), "get forum topics circle " + forumId);
    }

    private void showTopics() {
        if (topics == null || users == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Rebuilds the grid from scratch each time, so repeated responses do not stack tiles.
        gridView.removeAllViews();

        // i counts the tiles added; the loop stops after the fourth, so at most maxShownItems
        // topic tiles are inflated even if more topics remain.
        int i = 1;
        for (ForumTopicModel topic : topics) {
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_testing_circle_info_item, null);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Views inflated with a null parent normally have no layout params, so this branch
            // supplies them; width and left margin are then forced to the computed values in
            // either case.
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            lp.leftMargin = itemMargin;
            lp.width = itemWidth;
            view.setLayoutParams(lp);
            // A topic whose uid is missing from users still gets a tile, but bindTopicItem leaves
            // it unfilled.
            bindTopicItem(users.get(topic.getUid()), topic, view);
            gridView.addView(view);

            if (i == maxShownItems) {
                break;
            }
            i++;
        }
        // The more tile appears only when the grid is full; with fewer topics than maxShownItems
        // it is omitted.
        if (gridView.getChildCount() >= maxShownItems) {
            // Uses the measured height of the first tile so the more tile matches it; if measuring
            // gives 0, the more tile is skipped.
            int height = ViewUtils2.measureHeight(gridView.getChildAt(0));
            if (height > 0) {
                View view = LayoutInflater.from(getContext()).inflate(
                        R.layout.layout_testing_circle_info_item_more, null);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(itemWidth, height);
                }
                lp.leftMargin = itemMargin;
                lp.rightMargin = itemMargin;
                // Width is reset to wrap content after the params are created with itemWidth, so
                // only the height taken from the first tile is kept.
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(lp);
                view.setOnClickListener(clickListener);
                gridView.addView(view);
            }
        }
    }

    /**
     * Fills one inflated tile with an avatar, a description and two counters, and wires a click
     * that opens the topic; returns without binding or a click listener if either user or topic is
     * null.
     */
    private void bindTopicItem(UserInfo user, final ForumTopicModel topic, View container) {
        if (user == null || topic == null) {
            return;
        }
        UserItemView itemView = new UserItemView(container);
        String avatar = user.getAvatar();
        // Appends a size suffix, with 4 as the argument, to the avatar URL before the image is
        // loaded.
        avatar = ImageUrlHelper.appendSizeSuffix(4, avatar);

        ImageLoaderHelper.displayImage3(avatar, itemView.avatarView,
                true, true, R.drawable.exam_avatar_default, null);

        String desc = topic.getTitle();
        // Falls back to content when the title is empty; the filter in loadTopics ensures that at
        // least one of them is non-empty.
        if (TextUtils.isEmpty(desc)) {
            desc = topic.getContent();
        }
        itemView.infoView.setText(desc);
        // friendView receives the admires value and zanView receives the posts value.
        itemView.friendView.setText(topic.getAdmires());
        itemView.zanView.setText(topic.getPosts());

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForumSingleActivity.openTopic(getContext(), topic.getTid(), topic.getFid());

                // subject is read at click time, so it reflects the most recent setSubject call.
                switch (subject) {
                    case Subject_1:
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_course1_theory", "查看话题");
                        break;
                    case Subject_2:
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_course2_theory", "查看话题");
                        break;
                    case Subject_3:
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_course3_theory", "查看话题");
                        break;
                    case Subject_4:
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_course4_theory", "查看话题");
                        break;
                    case Subject_5:
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", "查看话题");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Issues both requests together; their responses arrive independently and in any order.
     */
    void refresh() {
        loadForumInfo();
        loadTopics(3);
    }

    /**
     * titleView is bound in the constructor, right after the layout is inflated.
     */
    void updateTitle() {
        switch (subject) {
            case Subject_1:
                titleView.setText(R.string.subject1_testing_circle);
                break;
            case Subject_2:
                titleView.setText(R.string.subject2_testing_circle);
                break;
            case Subject_3:
                titleView.setText(R.string.subject3_testing_circle);
                break;
            case Subject_4:
                titleView.setText(R.string.subject4_testing_circle);
                break;
            case Subject_5:
                titleView.setText(R.string.subject5_testing_circle);
                // For Subject_5, countView shows a fixed string until the loadForumInfo response
                // replaces it.
                countView.setText(R.string.show_lisence);
                break;
            default:
                break;
        }
        // Every title update also reloads data, so each setSubject call fires two new requests.
        refresh();
    }

    /**
     * Holder for one tile's child views, filled by the generated ViewBinder when it is
     * constructed.
     */
    class UserItemView {

        @Bind(R.id.avatar_view)
        RoundedImageView avatarView;
        @Bind(R.id.info_text_view)
        TextView infoView;
        @Bind(R.id.friend_text_view)
        TextView friendView;
        @Bind(R.id.zan_text_view)
        TextView zanView;

        public UserItemView(View container) {
            ButterKnife.bind(this, container);
        }
    }
}
