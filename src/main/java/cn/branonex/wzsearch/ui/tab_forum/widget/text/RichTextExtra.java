/*
 * Prepends colored labels to a RichTextView. addMark decodes the post type as bit flags; the other
 * two methods each add a single label. Every label is white text on a fixed background color.
 */
package cn.branonex.wzsearch.ui.tab_forum.widget.text;

import android.graphics.Color;

import cn.branonex.drivingtest.utils.ValueUtils;

import com.dratetia.libraries.clui.text.RichTextView;

/**
 * 在帖子正文前加标签：帖子类型（问答 0x100、投票 64、精华 8）、新帖和最佳答案
 */
public class RichTextExtra {

    private static final int TYPE_QUESTION = 0x100;
    private static final int TYPE_VOTE = 64;
    private static final int TYPE_ESSENCE = 8;

    private static final int COLOR_QUESTION = Color.parseColor("#12CF69");
    private static final int COLOR_VOTE = Color.parseColor("#3C8CE7");
    private static final int COLOR_ESSENCE = Color.parseColor("#FF8A00");
    private static final int COLOR_NEW = Color.parseColor("#F24B4B");

    /**
     * type 为帖子类型的数字串；lock 为 -1 时不加问答标签
     */
    public static void addMark(RichTextView textView, String type, int lock) {
        // Each type is one bit: "328" is 256 + 64 + 8, so all three labels apply, and with lock -1
        // the 256 bit is cleared, leaving 72.
        int flag = ValueUtils.parseIntSafe(type);
        if (lock == -1) {
            flag &= ~TYPE_QUESTION;
        }
        // setLabel 把标签放在当前文字前面，最后加的在最前
        if ((flag & TYPE_ESSENCE) == TYPE_ESSENCE) {
            textView.setLabel("精", COLOR_ESSENCE, Color.WHITE);
        }
        if ((flag & TYPE_VOTE) == TYPE_VOTE) {
            textView.setLabel("投票", COLOR_VOTE, Color.WHITE);
        }
        if ((flag & TYPE_QUESTION) == TYPE_QUESTION) {
            textView.setLabel("问答", COLOR_QUESTION, Color.WHITE);
        }
    }

    /**
     * isNew 为 1 时加“新”
     */
    public static void addNewTopicMark(RichTextView textView, int isNew) {
        // Any value other than 1, such as 0 or 2, adds nothing.
        if (isNew == 1) {
            textView.setLabel("新", COLOR_NEW, Color.WHITE);
        }
    }

    /**
     * Uses the same background color as the question label.
     */
    public static void addBestAnswer(RichTextView textView) {
        textView.setLabel("最佳答案", COLOR_QUESTION, Color.WHITE);
    }
}
