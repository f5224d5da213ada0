/*
 * Answers permission questions for the signed-in user and for forum topics. Admin status comes
 * from the user stored in PrefsProvider's user prefs, while manager status comes from the
 * is_manager value the caller passes in. getTopicPermission combines these with the topic's type
 * bits, deputy-manager fields and author uid to pick one of four permission levels.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;

import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;

public class PermissionUtils {
    /**
     * 24 * 60 * 60 * 1000 milliseconds.
     */
    public static final long ONE_DAY_MILLIS = 86400000;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 1 << 1;
    public static final int FLAG_4 = 1 << 2;
    public static final int FLAG_8 = 1 << 3;
    public static final int FLAG_16 = 1 << 4;
    public static final int FLAG_32 = 1 << 5;
    public static final int FLAG_64 = 1 << 6;
    public static final int FLAG_128 = 1 << 7;
    public static final int FLAG_256 = 1 << 8;
    public static final int FLAG_512 = 1 << 9;
    public static final int FLAG_1024 = 1 << 10;


    /**
     * The same values that getTopicPermission returns as the literals 1 to 4.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    public static final int[] FLAG_VALUES = {
    };

    public static final String[] FLAG_NAMES = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    /**
     * 判断用户是否有管理权限
     */
    public static boolean canManage(Context c, int isMgr) {
        // True when isMgr is 1 or when the stored user has admin_type "1" or "2".
        return isManagerRole(c, isMgr) || isAdmin(c) || isMgr == 1;
    }

    public static boolean hasManagerFlag(int item_role, int mgr_flag) {
        // Example: item_role 1 with mgr_flag 24 (16 | 8) or 8 returns true; mgr_flag 4, or
        // item_role 0, returns false.
        return item_role == 1 && ((mgr_flag & FLAG_16) == FLAG_16 || (mgr_flag & FLAG_8) == FLAG_8);
    }

    private static boolean isAdminOrManager(Context c, int isMgr) {
        return isAdmin(c) || isManagerRole(c, isMgr);
    }

    public static boolean isManagerRole(Context c, int isMgr) {
        // The context is ignored; only the passed flag decides.
        return isMgr == 1;
    }

    public static boolean isAdmin(Context c) {
        UserInfo info = PrefsProvider.getUserPrefs().getUserInfo();
        // No stored user counts as not admin.
        if (info != null && ("1".equals(info.getAdmin_type()) || "2".equals(info.getAdmin_type()))) {
            return true;
        }
        return false;
    }

    public static boolean isAdminUser(Context c, UserInfo user) {
        // Unlike isAdmin, only admin_type "1" counts here, and the user passed in must not be
        // null.
        if ("1".equals(user.getAdmin_type())) {
            return true;
        }
        return false;
    }

    public static boolean isAdminFromPrefs(Context c) {
        // Reads the raw admin_type string from prefs instead of the stored UserInfo; only "1"
        // counts.
        String adminType = PrefsProvider.getUserPrefs().getString("admin_type", null);
        if ("1".equals(adminType)) {
            return true;
        }
        return false;
    }

    /**
     * 话题的操作权限：1 管理员/版主，2 话题作者本人，4 有权限的副版主，其余为 3
     */
    public static int getTopicPermission(Context context, ForumTopicModel topic) {
        int ptype = 3;
        if (topic != null) {
            boolean isMgr = isAdminOrManager(context, topic.getIs_manager());
            int topicType = 0;
            try {
                // A missing or non-numeric type leaves topicType at 0, so the bit-2 branch is
                // skipped.
                topicType = Integer.parseInt(topic.getType());
            } catch (Exception e) {
            }
            // When bit 2 of the type is set, only an admin gets level 1; managers, deputies and
            // the author all stay at 3. Example: type "3" has bit 2 set, type "4" does not.
            if ((topicType & 2) == 2) {
                if (isAdmin(context)) {
                    ptype = 1;
                }
            } else if (isMgr) {
                ptype = 1;
            } else if (topic.getIs_son_manager() == 1 && topic.getSon_manager_power() > 0) {
                ptype = 4;
            } else if (topic.getUid().equals(PrefsProvider.getUserPrefs().getUid())) {
                ptype = 2;
            }
        }
        return ptype;
    }

    public static String describeFlags(int flags) {
        StringBuffer desc = new StringBuffer();
        for (int i = 0; i < FLAG_NAMES.length; i++) {
            int f = FLAG_VALUES[i];
            if ((flags & f) == f) {
                desc.append(FLAG_NAMES[i] + "");
            }
        }
        String text = desc.toString();
        int pos = text.lastIndexOf("");
        if (pos > 0) {
            text = text.substring(0, pos);
        }
        return text;
    }

}
