/*
 * Checks the profile screen in two states. A guest with a stored licence type sees that licence's
 * name and no logout row, and tapping labelled rows starts their screens. A user with saved tokens
 * logs out through a confirm dialog, after which the logout row hides. The helpers `tap` and
 * `find` locate a row by its visible text with a depth-first search, then climb to the nearest
 * clickable ancestor, so the tests do not depend on row ids; `SchoolActivityTest` reuses `find`.
 */
package cn.branonex.drivingtest.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.SetCarTypeActivity;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.alarmclock.ClockMainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen (MineActivity) through its rows, which reach their handlers by android:onClick.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Test
    public void guestSeesTheLicenceAndTheRowsOpenTheirScreens() {
        // The licence type is stored before the activity is built so that setup reads it; the test
        // expects type 4 to show as 货车版-货车版.
        PrefsProvider.getCommonPrefs().setCertType(4);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("货车版-货车版", ((TextView) mine.findViewById(R.id.mine_car_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_logout).getVisibility());

        // `getNextStartedActivity` consumes the intent it returns, so each assertion sees only the
        // screen opened by the tap just before it.
        tap(mine, "学习提醒");
        assertEquals(ClockMainAct.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        tap(mine, "关于");
        assertEquals(AboutActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        tap(mine, "切换题库");
        assertEquals(SetCarTypeActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserLogsOutThroughTheConfirmDialog() {
        // Tokens with the largest possible expiry and a user info carrying a uid are saved before
        // setup, so the screen builds in its signed-in state and shows the logout row.
        PrefsProvider.getUserPrefs().saveTokens("token", "refresh", Long.MAX_VALUE);
        UserInfo info = new UserInfo();
        info.setUid("7");
        PrefsProvider.getUserPrefs().saveUserInfo(info);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        View logout = mine.findViewById(R.id.mine_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Idling the main looper runs any work the click posted, so the dialog exists before
        // `ShadowDialog` is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertEquals("确定退出登录吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the logout handling settle before the prefs and the row's visibility
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsProvider.getUserPrefs().isLogin());
        assertEquals(View.GONE, logout.getVisibility());
    }

    /** Clicks the row that holds the label, as the user's tap on it would. */
    static void tap(MineActivity mine, String label) {
        // The search starts at the content root, so only the activity's own layout is searched.
        View view = find(mine.findViewById(android.R.id.content), label);
        // The label is often a child `TextView` inside the row, while the click handler sits on
        // the row itself; the loop climbs parents until it reaches a clickable view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // `performClick` returns true only when a click listener ran, so this fails for a row
        // without a handler.
        assertTrue(view.performClick());
    }

    /**
     * The search is pre-order: a view is tested before its children, and children go in index
     * order, so the first match in layout order wins. Text must equal the label exactly. Null
     * comes back when no `TextView`, including buttons, carries it.
     */
    static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
