/*
 * Home page of one forum board. A ForumTopicFragment is placed below, and two requests fill the
 * stats line and a list of pinned topics. The board id comes from one extra and an optional title
 * from another. The server's board name replaces the default title only when no title was passed.
 * A broadcast sent after a topic is posted makes the fragment and the stats reload. The pins do
 * not reload on that broadcast. The send button checks login before opening the composer for this
 * board.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.forum.ForumTopicListResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.wrap.ForumStatResponse;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.ui.fragment.ForumTopicFragment;
import cn.branonex.drivingtest.utils.LoginChecker;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 版块（圈子）主页：版块的名称（intent 没给时）、成员与话题数（jkForumInfo）和置顶帖（forumTopPins），下面是 ForumTopicFragment
 * 列出的话题（管理员可置顶、加精、锁帖），底部按钮发帖到本版块
 */
public class ForumMainAreaActivity extends BaseToolbarActivity {
    /**
     * Extra key holding the board id, even though its name says model.
     */
    public static final String TAG_FORUM_MODEL_MAIN = "tag_forum_model_main";
    /**
     * Extra key holding the board title. It is also re-read later to see whether the caller gave a
     * title.
     */
    public static final String TOPIC_TYPE_RESULT = "topic_type_result";

    private String forumId;
    /**
     * Used for the toolbar and passed to the composer. It can be replaced by the name from the
     * stats reply.
     */
    private String title;
    private TextView statsView;
    private LinearLayout pinsView;
    private ForumTopicFragment topicFragment;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_forum_main_area;
    }

    @Override
    protected void initViews() {
        forumId = getIntent().getStringExtra(TAG_FORUM_MODEL_MAIN);
        title = getIntent().getStringExtra(TOPIC_TYPE_RESULT);
        // An empty or missing extra falls back to the default board title.
        title = TextUtils.isEmpty(title) ? "圈子" : title;
        setTitle(title);
        statsView = (TextView) findViewById(R.id.forum_stats);
        pinsView = (LinearLayout) findViewById(R.id.forum_pins);
        findViewById(R.id.forum_send_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user reaches the composer. Otherwise the checker handles the
                // redirect.
                if (LoginChecker.checkLoginOrRedirect(ForumMainAreaActivity.this)) {
                    ForumSendTopicActivity.startForForumTopic(ForumMainAreaActivity.this, forumId, title, 0,
                            ForumSendTopicActivity.TOPIC_TYPE_TOPIC);
                }
            }
        });
        topicFragment = ForumTopicFragment.newInstance(forumId, null, 0);
        // replace puts the fragment into the container from initViews.
        getSupportFragmentManager().beginTransaction().replace(R.id.forum_topics, topicFragment).commit();
        loadForumInfo();
        loadPins();
    }

    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        // Adds the post-finished action to the base class's filter. Returning true asks the base
        // class to register the receiver.
        intentFilter.addAction("action_send_topics_end");
        return true;
    }

    /**
     * 话题发出后重新取话题和人数
     */
    @Override
    protected void doReceive(Intent intent) {
        // Reloads the topic list and the member and topic counts after a post.
        topicFragment.onPageShown();
        loadForumInfo();
    }

    private void loadForumInfo() {
        ApiRequests.addToRequestQueue(ApiRequests.jkForumInfo(forumId, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<ForumStatResponse>() {
                    @Override
                    public void onResponse(ForumStatResponse response) {
                        ForumStatResponse.ForumStats stats = response.getData();
                        if (response.getCode() == 1 && stats != null) {
                            // Shows members, topics and today's posters in one line, using
                            // whatever strings the server sent.
                            statsView.setText(String.format("成员 %s · 话题 %s · 今日 %s 人发帖",
                                    stats.getAllMembers(), stats.getAllTopics(), stats.getTodayMembers()));
                            // Checks the intent itself, not the title field. The title field
                            // already holds the default, so this tells whether the caller gave a
                            // title. The assignment also updates the title passed to the composer.
                            if (TextUtils.isEmpty(getIntent().getStringExtra(TOPIC_TYPE_RESULT)) && !TextUtils.isEmpty(stats.getName())) {
                                setTitle(title = stats.getName());
                            }
                        }
                    }

                    // On failure, the stats line keeps whatever it showed before.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }), "forum info " + forumId);
    }

    private void loadPins() {
        ApiRequests.addToRequestQueue(ApiRequests.forumTopPins(forumId, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<ForumTopicListResponse>() {
                    @Override
                    public void onResponse(ForumTopicListResponse response) {
                        // Old pins are removed first, so a reload never shows the same pin twice.
                        // A failed reply leaves the area empty.
                        pinsView.removeAllViews();
                        if (response.getCode() != 1 || response.getData() == null || response.getData().getTopic() == null) {
                            return;
                        }
                        for (final ForumTopicModel topic : response.getData().getTopic()) {
                            TextView pin = new TextView(ForumMainAreaActivity.this);
                            // Uses the topic's content when the title is empty, so untitled posts
                            // still get a label.
                            pin.setText("[置顶] " + (TextUtils.isEmpty(topic.getTitle()) ? topic.getContent() : topic.getTitle()));
                            // Padding is given in raw pixels, not dp.
                            pin.setPadding(24, 16, 24, 16);
                            pin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each row keeps its own final topic, so a tap opens that
                                    // row's topic in this board.
                                    ForumSingleActivity.openTopic(ForumMainAreaActivity.this, topic.getTid(), forumId);
                                }
                            });
                            pinsView.addView(pin);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }), "forum pins " + forumId);
    }
}
