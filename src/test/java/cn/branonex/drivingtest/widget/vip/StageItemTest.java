/*
 * Inflates a StageItem from an AttributeSet that carries its title and id, then drives one
 * instance through two states. In STATE_SECOND with a lock label, a click on its inner container
 * shows only a toast. In STATE_FIRST with a progress label, the same click starts
 * BasicClassActivity.
 */
package cn.branonex.drivingtest.widget.vip;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.vip.BasicClassActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stage card of the VIP course: a locked stage only tells the learner to finish the earlier
 * ones; an open stage opens its classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class StageItemTest {

    @Test
    public void lockedStageRefusesAndOpenStageStartsItsClasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.stageTitle, "第二阶段")
                .addAttribute(R.attr.stageId, "2")
                .build();
        StageItem stage = new StageItem(activity, attrs);

        stage.setState(StageItem.STATE_SECOND, "未解锁");
        // The click is performed on the inner ll_contain view. The later null check makes sure the
        // locked case did not both toast and navigate.
        stage.findViewById(R.id.ll_contain).performClick();
        assertEquals("请先完成前面阶段的课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Reusing the same instance checks that setState turns an already locked card into an open
        // one.
        stage.setState(StageItem.STATE_FIRST, "3/10");
        stage.findViewById(R.id.ll_contain).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicClassActivity.class.getName(), started.getComponent().getClassName());
    }
}
