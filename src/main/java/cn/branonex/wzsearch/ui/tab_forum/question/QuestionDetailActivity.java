/*
 * Opens the question-and-answer thread screen. The static enter methods put thread, forum,
 * location and reply ids, plus the position-mode and from-recommend flags, into an Intent for this
 * activity. They reuse the extra keys inherited from ForumSingleActivity. initViews only adds the
 * screen title on top of the parent's setup.
 */
package cn.branonex.wzsearch.ui.tab_forum.question;

import android.app.Activity;
import android.content.Intent;

import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;

/**
 * 问答帖详情：问题与回答列表，由 ForumSingleTopicFragment 显示，列表头为 QuestionDetailHeadView（已解决/未解决、标签）
 */
public class QuestionDetailActivity extends ForumSingleActivity {
    public static final String TAG_FROM_RECOMMEND = "tag_from_recommend";

    public static void enter(Activity activity, String tid, String fid, String lcId, String replyId,
                             boolean positionMode) {
        // Delegates with fromRecommend set to false, for callers that do not come from a
        // recommended question.
        enter(activity, tid, fid, lcId, replyId, positionMode, false);
    }

    /**
     * fromRecommend 为 true 表示从推荐的问题进入
     */
    public static void enter(Activity activity, String tid, String fid, String lcId, String replyId,
                             boolean positionMode, boolean fromRecommend) {
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra(TAG_TIEZI_ID, tid);
        intent.putExtra(TAG_FORUM_ID, fid);
        intent.putExtra(TAG_LOCATION_ID, lcId);
        intent.putExtra(TAG_REPLY_ID, replyId);
        intent.putExtra(TAG_POSITION_MODE, positionMode);
        intent.putExtra(TAG_FROM_RECOMMEND, fromRecommend);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("问答详情");
    }
}
