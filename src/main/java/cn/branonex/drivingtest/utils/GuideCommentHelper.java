/*
 * Decides when to show the rate-the-app dialog, using flags and counters kept in app preferences.
 * Other code sets trigger flags or bumps the exam pass count. Each show method checks
 * isDialogBlocked, opens GuideCommentDialog through showCommentDialog, and then clears or marks
 * its trigger so it fires once. Every key except the order practice flag carries
 * AppUtils.getPrefsKeySuffix, so those values are kept per suffix. checkGoodCommentTimeout turns a
 * stored click time into either the closed flag or the show-next flag, and either one blocks all
 * later dialogs.
 */
package cn.branonex.drivingtest.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.widget.dialog.GuideCommentDialog;

public class GuideCommentHelper {

    public static final int STEP_ONE = 1;
    public static final int STEP_TWO = 2;
    public static final int STEP_THREE = 3;
    public static final int STEP_FOUR = 4;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    public static int currentMode = MODE_ONE;

    public static void setOrderPracticeFlag(boolean isMoreThanTen) {
        PrefsProvider.getAppPrefs().putBoolean("KEY_ISORDERPRACTICETOTALMORETHANTEN", isMoreThanTen);
    }

    public static boolean isOrderPracticeFlag() {
        return PrefsProvider.getAppPrefs().getBoolean("KEY_ISORDERPRACTICETOTALMORETHANTEN", false);
    }


    /**
     * Reads the per-suffix pass count and stores it plus one; isModelExamPassOdd reads the same
     * key.
     */
    public static void incrementModelExamPassCount() {
        int modelExamPassCount = getModelExamPassCount();
        PrefsProvider.getAppPrefs().putInt("KEY_MODELEXAMPASSCOUNT" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), modelExamPassCount + 1);
    }
    public static int getModelExamPassCount() {
        return PrefsProvider.getAppPrefs().getInt("KEY_MODELEXAMPASSCOUNT" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), 0);
    }

    /**
     * True on the 1st, 3rd, 5th and later odd passes. A negative stored count gives -1 from %, so
     * it counts as even.
     */
    public static boolean isModelExamPassOdd() {
        if (getModelExamPassCount() % 2 == 1) {
            return true;
        }
        return false;
    }

    public static void setGuideCommentDialogClosed(boolean isClose) {
        PrefsProvider.getAppPrefs().putBoolean("KEY_GUIDECOMMENTDIALOGCLOSE" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), isClose);
    }

    public static boolean isGuideCommentDialogClosed() {
        return PrefsProvider.getAppPrefs().getBoolean("KEY_GUIDECOMMENTDIALOGCLOSE" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), false);
    }

    public static void setClickGoodCommentTime(long currentTime) {
        PrefsProvider.getAppPrefs().putLong("KEY_CLICKGOODCOMMENT" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), currentTime);
    }

    public static long getClickGoodCommentTime() {
        return PrefsProvider.getAppPrefs().getLong("KEY_CLICKGOODCOMMENT" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), 0L);
    }

    public static void setSignUpSuccess(boolean isSuccess) {
        PrefsProvider.getAppPrefs().putBoolean("KEY_ISSIGNUPSUCCESS" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), isSuccess);
    }

    public static boolean isSignUpSuccess() {
        return PrefsProvider.getAppPrefs().getBoolean("KEY_ISSIGNUPSUCCESS" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), false);
    }

    public static void setSendTopicSuccess(boolean isSuccess) {
        PrefsProvider.getAppPrefs().putBoolean("KEY_ISSENDTOPICSUCCESS" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), isSuccess);
    }

    public static boolean isSendTopicSuccess() {
        return PrefsProvider.getAppPrefs().getBoolean("KEY_ISSENDTOPICSUCCESS" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), false);
    }

    public static void setModelExamShown(boolean isShown) {
        PrefsProvider.getAppPrefs().putBoolean("KEY_GETISMODELEXAMSHOW" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), isShown);
    }

    public static boolean isModelExamShown() {
        return PrefsProvider.getAppPrefs().getBoolean("KEY_GETISMODELEXAMSHOW" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), false);
    }

    public static void setGuideCommentDialogNext(boolean isShowNext) {
        PrefsProvider.getAppPrefs().putBoolean("KEY_GUIDECOMMENTDIALOGNEXT" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), isShowNext);
    }

    public static boolean isGuideCommentDialogNext() {
        return PrefsProvider.getAppPrefs().getBoolean("KEY_GUIDECOMMENTDIALOGNEXT" + AppUtils.getPrefsKeySuffix(CustomApplication.getInstance()), false);
    }

    /**
     * The order practice flag is checked first. The exam branch fires only when the pass count is
     * odd and the shown flag is still false, and it then sets that flag, so it stays quiet until
     * something sets the flag back to false.
     */
    public static void showGuideCommentIfNeeded(FragmentActivity activity, int from) {
        if (isDialogBlocked(activity)) {
            return;
        }
        if (isOrderPracticeFlag()) {
            showCommentDialog(activity, from);
            // Cleared even if showing failed, because showCommentDialog catches its own
            // exceptions.
            setOrderPracticeFlag(false);
        } else if (isModelExamPassOdd() && isModelExamShown() == false) {
            showCommentDialog(activity, from);
            setModelExamShown(true);
        }
    }

    public static void showSignUpCommentDialog(FragmentActivity activity, int from) {
        if (isDialogBlocked(activity)) {
            return;
        }
        if (isSignUpSuccess()) {
            showCommentDialog(activity, from);
            setSignUpSuccess(false);
        }
    }

    public static void showSendTopicCommentDialog(FragmentActivity activity, int from) {
        if (isDialogBlocked(activity)) {
            return;
        }
        if (isSendTopicSuccess()) {
            showCommentDialog(activity, from);
            setSendTopicSuccess(false);
        }
    }

    /**
     * Checks blocking again because callers may use it directly. It logs a "展示" event before
     * creating the dialog, and any exception from creating or showing the dialog is printed and
     * swallowed.
     */
    public static void showCommentDialog(FragmentActivity activity, int from) {
        if (isDialogBlocked(activity)) {
            return;
        }
        try {
            Analytics.trackEvent(activity, "520_user_rate", "展示");
            GuideCommentDialog guideCommentDialog = GuideCommentDialog.newInstance(from);
            guideCommentDialog.show(activity.getSupportFragmentManager(), "GuideCommentDialog");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored time of 0 means no click, and nothing happens. More than 15 seconds after the
     * click, the dialog is marked closed and the click time is kept. Within 15 seconds, the time
     * is reset to 0 and the show-next flag is set. For example, a click stored at t and checked at
     * t+20000 ms marks the dialog closed.
     */
    public static void checkGoodCommentTimeout() {
        long currentTime = 0;
        long time = getClickGoodCommentTime();
        if (time > 0) {
            currentTime = System.currentTimeMillis();
            if (currentTime - time > 15 * 1000) {
                setGuideCommentDialogClosed(true);
            }else {
                setClickGoodCommentTime(0);
                setGuideCommentDialogNext(true);
            }
        }
    }

    /**
     * Blocked when the activity is null or when either the show-next or the closed flag is stored
     * as true. Either flag blocks every show method until it is set back to false.
     */
    public static boolean isDialogBlocked(Activity activity) {
        boolean isBlocked = activity == null;
        if (isGuideCommentDialogNext()) {
            isBlocked = isBlocked || true;
        }
        if (isGuideCommentDialogClosed()) {
            isBlocked = isBlocked || true;
        }
        return isBlocked;
    }
}
