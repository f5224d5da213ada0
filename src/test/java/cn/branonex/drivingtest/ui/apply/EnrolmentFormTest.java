package cn.branonex.drivingtest.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.ClassInfo;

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
 * Enrolling in a class: the form refuses an empty name and a malformed phone, and sends a
 * well-formed phone of a user without an account to the phone check first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class EnrolmentFormTest {

    @Test
    public void formChecksNameAndPhoneBeforeVerifying() {
        ClassInfo classInfo = new ClassInfo();
        classInfo.setId("42");
        classInfo.setName("C1 标准班");
        classInfo.setCertType("C1");
        classInfo.setPrice(3999);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyFormActivity.start(from, classInfo);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ApplyFormActivity form = Robolectric.buildActivity(ApplyFormActivity.class, intent).setup().get();

        form.findViewById(R.id.apply_class_form_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("张三");
        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("1380013");
        form.findViewById(R.id.apply_class_form_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("13800138000");
        form.findViewById(R.id.apply_class_form_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent verify = shadowOf(form).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("13800138000", verify.getStringExtra(VerifyPhoneActivity.extraPhone));
    }
}
