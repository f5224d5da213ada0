package cn.branonex.supercoach.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.apply.VerifyPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking for a school recommendation: the form wants a real Chinese name, an 11-digit phone and an
 * address, and sends an unchecked phone to verification before the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class FindMySchoolFormTest {

    @Test
    public void formChecksEachFieldInTurn() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FindMySchoolActivity.enter(from, 1, "7", "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        FindMySchoolActivity form = Robolectric.buildActivity(FindMySchoolActivity.class, intent).setup().get();

        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("Tom");
        submit(form);
        assertEquals("请输入您真实的中文姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("李雷");
        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("138001");
        submit(form);
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("13800138000");
        ((TextView) form.findViewById(R.id.apply_class_form_address)).setText("");
        submit(form);
        assertEquals("请输入城市及详细地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((TextView) form.findViewById(R.id.apply_class_form_address)).setText("北京 海淀区");
        submit(form);
        Intent verify = shadowOf(form).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
    }

    static void submit(Activity form) {
        form.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
