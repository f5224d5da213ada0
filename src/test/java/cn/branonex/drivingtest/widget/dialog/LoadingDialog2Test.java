/*
 * Both tests show the dialog in a started activity before dismissing it, and they rely on the main
 * looper to run the delayed close. The first test shows that dismiss alone leaves the dialog open
 * until the looper is drained.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loading dialog closes only after its LoadingView has finished hiding, and a show in between
 * keeps it open.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialog2Test {

    @Test
    public void dismissClosesAfterTheViewHasHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog2 dialog = new LoadingDialog2(activity);
        dialog.show();

        dialog.dismiss();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showAgainBeforeTheHideEndsKeepsTheDialogOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog2 dialog = new LoadingDialog2(activity);
        dialog.show();

        dialog.dismiss();
        // A show that comes between the dismiss and the drain must cancel the pending close.
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }
}
