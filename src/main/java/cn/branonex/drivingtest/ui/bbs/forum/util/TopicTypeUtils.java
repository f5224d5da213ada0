/*
 * Checks bits of a topic's type value.
 */
package cn.branonex.drivingtest.ui.bbs.forum.util;

import cn.branonex.drivingtest.utils.ValueUtils;

/**
 * 帖子类型位的判断
 */
public class TopicTypeUtils {

    /**
     * 锁定状态的位，锁定的帖子不能回复
     */
    private static final int TYPE_LOCKED = 0x20;

    /**
     * Parses the type string and tests the lock bit. For example, a parsed value of 33 (0x21) has
     * bit 0x20 set and forbids replies, while 1 does not.
     */
    public static boolean isReplyForbidden(String type) {
        return (ValueUtils.parseIntSafe(type) & TYPE_LOCKED) > 0;
    }
}
