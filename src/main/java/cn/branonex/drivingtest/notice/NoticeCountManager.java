package cn.branonex.drivingtest.notice;

import cn.branonex.drivingtest.vip.MessageCenter;

/**
 * The unread counters of the message centre, under the name the settings screen uses.
 */
public class NoticeCountManager {

    public static MessageCenter getInstance() {
        return MessageCenter.getInstance();
    }
}
