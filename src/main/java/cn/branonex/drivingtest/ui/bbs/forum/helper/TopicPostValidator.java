/*
 * Checks topic and reply input before sending, shows a centred toast with the reason when a check
 * fails, and holds shared flag, type and limit constants. validateContent trims the content and
 * accepts it when it is non-empty and within MAX_TOPIC_LENGTH, as measured by
 * TextHelper.getDisplayLength. validateReply builds a bitmask from the text, the image list and
 * the voice, and accepts a reply that has at least one of valid text, images or voice. The
 * remaining checks compare receiver strings or test single bits of a tag parsed as an int.
 */
package cn.branonex.drivingtest.ui.bbs.forum.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.branonex.drivingtest.model.forum.Media;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ValueUtils;

import java.util.List;

/**
 * Validation and constants for post topic / reply actions.
 */
public class TopicPostValidator {

    // --- Validation flags (bitmask) ---
    public static final int FLAG_EMPTY = 0x00000001;
    public static final int FLAG_TOO_LONG = 0x00000002;
    public static final int FLAG_OK = 0x00000004;

    public static final int FLAG_HAS_LIST = 0x00000008;
    public static final int FLAG_NO_LIST = 0x00000010;
    public static final int FLAG_NO_MEDIA = 0x00000020;
    public static final int FLAG_HAS_MEDIA = 0x00000040;
    public static final int FLAG_TEXT_ONLY = FLAG_NO_MEDIA;

    public static final String RECEIVER_TYPE_TOPICS = "receiver_type_topics";
    public static final String RECEIVER_TYPE_REPLY = "receiver_type_reply";

    public static final String RECEIVER_TYPE_ASK = "receiver_type_question";
    public static final String RECEIVER_TYPE_QUESTION = RECEIVER_TYPE_ASK;
    public static final String TAG_STATE_DRAFT = "tag_state_draft";

    // --- State constants ---
    public static final int STATE_NONE = 0;
    public static final int TYPE_LAST = 5;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    public static final int MAX_TOPIC_LENGTH = 3000;
    public static final int MAX_REPLY_LENGTH = 3000;

    /**
     * Validate topic content.
     *
     * @return true if valid
     */
    public static boolean validateContent(Context context, String title, String content) {
        boolean ok = false;

        // Content is trimmed first, so whitespace-only input gets the empty-content message.
        if (content != null) {
            content = content.trim();
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils.createCenterToast(context, "内容不能为空");
        } else if (!TextUtils.isEmpty(content) && TextHelper.getDisplayLength(content) > MAX_TOPIC_LENGTH) {
            ToastUtils.createCenterToast(context, "内容不能多于3000个字");
        } else {
            ok = true;
        }

        return ok;
    }

    /**
     * Validate reply: content length, media, etc.
     *
     * @return true if valid
     */
    public static boolean validateReply(Context context, String content, List<String> imgList, Media voice) {
        // FLAG_EMPTY is set at the start, so it is present in every result, and the decision below
        // never tests it. Bit 0x80 is added only for text that is entirely whitespace.
        int replyState = FLAG_EMPTY; // 内容
        if (TextUtils.isEmpty(content)) {
            replyState |= FLAG_EMPTY;
        } else {
            content = content.trim();
            if (TextUtils.isEmpty(content)) {
                replyState |= FLAG_EMPTY | 0x00000080;
            } else if (TextHelper.getDisplayLength(content) > MAX_REPLY_LENGTH) {
                replyState |= FLAG_TOO_LONG;
            } else {
                replyState |= FLAG_OK;
            }
        }

        // 图片
        if (imgList == null || imgList.size() == 0) {
            replyState |= FLAG_NO_LIST;
        } else {
            replyState |= FLAG_HAS_LIST;
        }

        // 语音
        if (voice == null) {
            replyState |= FLAG_NO_MEDIA;
        } else {
            replyState |= FLAG_HAS_MEDIA;
        }

        boolean canSend = false;
        // Any one of valid text, images or voice allows sending, even when the text is too long:
        // for example, 3001 characters with one image still passes. Otherwise the messages are
        // tried in order: too long, then all whitespace, then nothing at all.
        if (((replyState & FLAG_OK) == FLAG_OK) || ((replyState & FLAG_HAS_LIST) == FLAG_HAS_LIST)
                || ((replyState & FLAG_HAS_MEDIA) == FLAG_HAS_MEDIA)) {
            canSend = true;
        } else if ((replyState & FLAG_TOO_LONG) == FLAG_TOO_LONG) {
            ToastUtils.createCenterToast(context, "回复内容不能多于3000个字");
        } else if ((replyState & 0x00000080) == 0x00000080) {
            ToastUtils.createCenterToast(context, "回复内容不能全为空字符");
        } else {
            ToastUtils.createCenterToast(context, "回复内容为(文字、图片、语音)中至少一种");
        }
        return canSend;
    }

    // --- Utility checks ---

    public static boolean isTopicReceiver(String receiverType) {
        // Receiver types are compared as the strings "1" and "2", so null gives false.
        return "1".equals(receiverType);
    }

    public static boolean isReplyReceiver(String receiverType) {
        return "2".equals(receiverType);
    }

    public static boolean hasPinnedFlag(String tag) {
        // Returns true for any tag whose parsed value has bit 0x100 set, such as 256 or 257.
        int flag = ValueUtils.parseIntSafe(tag);
        return (flag & 0x00000100) > 0;
    }

    public static boolean hasHiddenFlag(String tag) {
        // Returns true when bit 0x20 is set in the parsed value, such as 32 or 33.
        int flag = ValueUtils.parseIntSafe(tag);
        return (flag & 0x00000020) == 0x00000020;
    }
}
