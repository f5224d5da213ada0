/*
 * Shows a user's level by passing the view and level to ForumImageHelper.
 */
package cn.branonex.drivingtest.ui.bbs.forum.util;

import android.widget.TextView;

import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;

/**
 * 用户等级的显示
 */
public class UserLevelUtils {

    /**
     * All of the drawing is done by ForumImageHelper.setLevelIcon.
     */
    public static void showLevel(TextView levelView, int level) {
        ForumImageHelper.setLevelIcon(levelView, level);
    }
}
