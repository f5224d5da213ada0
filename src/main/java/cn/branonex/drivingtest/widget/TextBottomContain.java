/*
 * Shows a forum topic's view, like and answer counts as three equal-width grey cells in one row.
 * bindTopic fills all three from a ForumTopicModel. updateZan and updateReplyCount let a caller
 * refresh the like or answer cell alone. Empty or null counts display as 0.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.model.forum.ForumTopicModel;

/**
 * 问答帖子底部的一行：浏览数、赞数（已赞时高亮）、回答数。
 */
public class TextBottomContain extends LinearLayout {

    private final TextView pvView;
    private final TextView zanView;
    private final TextView replyView;

    public TextBottomContain(Context context) {
        this(context, null);
    }

    public TextBottomContain(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        pvView = addCell(context);
        zanView = addCell(context);
        replyView = addCell(context);
    }

    private TextView addCell(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(12);
        view.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the three cells equal shares of the row.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private static String count(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * A null topic leaves the cells as they were. Counts reach updateZan and updateReplyCount
     * already passed through count, so count runs twice, and the second run changes nothing.
     */
    public void bindTopic(ForumTopicModel topic) {
        if (topic == null) {
            return;
        }
        pvView.setText("浏览 " + count(topic.getPv()));
        // Only is_admire equal to 1 counts as liked. Any other value gets the grey, unliked style.
        updateZan(count(topic.getAdmires()), topic.getIs_admire() == 1);
        updateReplyCount(count(topic.getPosts()));
    }

    /**
     * @param zan     赞数
     * @param admired 当前用户是否已赞
     */
    public void updateZan(String zan, boolean admired) {
        // Both the selected state and the red text color follow admired, so a later call with
        // false restores the grey #999999 that addCell set.
        zanView.setText("赞 " + count(zan));
        zanView.setSelected(admired);
        zanView.setTextColor(admired ? Color.parseColor("#F44336") : Color.parseColor("#999999"));
    }

    public void updateReplyCount(String count) {
        replyView.setText("回答 " + count(count));
    }
}
