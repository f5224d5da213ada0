/*
 * Shows each dialog in a started FragmentActivity, drains the main looper so that its views exist,
 * and clicks views found by id. Every callback is added to one shared list, so each check covers
 * the order of the calls as well as their content.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.branonex.drivingtest.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialogs' buttons reach their callers: the bind-coach dialog's sure and cancel, and the bottom
 * menu's rows with their positions; cancel closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogCallbacksTest {

    /**
     * Record of callbacks; each test instance starts with it empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void coachBindSureAndCancelCallBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CoachBindDialog dialog = new CoachBindDialog();
        dialog.setOnFollowClickListener(new CoachBindDialog.FollowClickListener() {
            @Override
            public void onSure() {
                calls.add("sure");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        // A fragment dialog is committed through the fragment manager, so its view exists only
        // after the looper runs.
        dialog.show(activity.getSupportFragmentManager(), "bind");
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getView().findViewById(R.id.tv_sure).performClick();
        assertEquals(Arrays.asList("sure"), calls);
        // Sure reports to the caller but leaves the dialog open.
        assertTrue(dialog.getDialog().isShowing());

        dialog.getView().findViewById(R.id.tv_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("sure", "cancel"), calls);
        // Cancel both reports and removes the fragment; the removal is checked only after the
        // looper has run it.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void bottomMenuRowsReportTheirPosition() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final BottomListDialog dialog = new BottomListDialog(activity, "举报", Arrays.asList(
                new DialogItem("广告"), new DialogItem("色情"), new DialogItem("其他")));
        dialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onClickPb(int position) {
                // The position is turned back into the row's label, so the assertion reads as the
                // text that was tapped.
                calls.add(dialog.getItemText(position));
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        GridView rows = (GridView) dialog.findViewById(R.id.dialog_btn_box);
        assertEquals(3, rows.getChildCount());
        // Index 1 is the second row, so the callback must carry position 1 and the label that goes
        // with it.
        rows.getChildAt(1).performClick();
        assertEquals(Arrays.asList("色情"), calls);

        dialog.findViewById(R.id.dialog_cance_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
