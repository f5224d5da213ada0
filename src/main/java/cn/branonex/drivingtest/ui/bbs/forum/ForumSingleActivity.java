/*
 * Screen for a single topic. Its content comes entirely from a ForumSingleTopicFragment built from
 * intent extras. Every public entry point fills those extras through one private enter method:
 * topic id, board id, two optional ids and a positioning flag. initViews adds the fragment only
 * when the container is empty.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;

/**
 * 单个话题：帖子正文与回复列表，由 ForumSingleTopicFragment 显示
 */
public class ForumSingleActivity extends BaseToolbarActivity {
    /**
     * All five keys are written by enter and read back in initViews.
     */
    public static final String TAG_TIEZI_ID = "tag_tiezi_id";
    public static final String TAG_FORUM_ID = "tag_forum_id";
    public static final String TAG_LOCATION_ID = "tag_location_id";
    public static final String TAG_REPLY_ID = "tag_reply_id";
    public static final String TAG_POSITION_MODE = "tag_position_mode";

    /**
     * Opens without the optional ids and without positioning.
     */
    public static void enter(Context context, String tid, String fid) {
        enter(context, tid, fid, null, null, false);
    }

    public static void enter(Context context, String tid, String fid, String oid, String pid) {
        enter(context, tid, fid, oid, pid, false);
    }

    /**
     * Puts the same extras as the five-argument enter, with positioning off.
     */
    public static void enterWithPost(Context context, String tid, String fid, String oid, String pid) {
        enter(context, tid, fid, oid, pid, false);
    }

    /**
     * 打开话题并直接定位到回复列表
     */
    public static void enterToReplies(Context context, String tid, String fid, boolean toReplies) {
        // The only entry point that can set the positioning flag to true.
        enter(context, tid, fid, null, null, toReplies);
    }

    /**
     * Same as the two-id enter. The pin rows in the board page use it.
     */
    public static void openTopic(Context context, String tid, String fid) {
        enter(context, tid, fid, null, null, false);
    }

    private static void enter(Context context, String tid, String fid, String oid, String pid,
                              boolean positionMode) {
        Intent intent = new Intent(context, ForumSingleActivity.class);
        intent.putExtra(TAG_TIEZI_ID, tid);
        intent.putExtra(TAG_FORUM_ID, fid);
        // Null ids are still put as extras and read back as null by the fragment.
        intent.putExtra(TAG_LOCATION_ID, oid);
        intent.putExtra(TAG_REPLY_ID, pid);
        intent.putExtra(TAG_POSITION_MODE, positionMode);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_forum_single;
    }

    @Override
    protected void initViews() {
        setTitle("话题详情");
        // When the container already holds a fragment, for example one restored after the activity
        // was recreated, a second one is not added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            Intent intent = getIntent();
            ForumSingleTopicFragment fragment = ForumSingleTopicFragment.newInstance(
                    intent.getStringExtra(TAG_TIEZI_ID), intent.getStringExtra(TAG_FORUM_ID),
                    intent.getStringExtra(TAG_LOCATION_ID), intent.getStringExtra(TAG_REPLY_ID),
                    intent.getBooleanExtra(TAG_POSITION_MODE, false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        }
    }
}
