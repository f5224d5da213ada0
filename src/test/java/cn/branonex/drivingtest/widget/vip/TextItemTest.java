/*
 * Builds a TextItem from attributes alone, using the application context rather than an activity.
 * It checks that the title, the content and the offer id reach their views. The offer id "2" is
 * expected to pick the drawable vip_why_number2.
 */
package cn.branonex.drivingtest.widget.vip;

import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.drivingtest.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reason on the VIP page, written in a layout: its title, its text and the number picture that
 * its offer id picks.
 */
@RunWith(RobolectricTestRunner.class)
public class TextItemTest {

    @Test
    public void showsTitleContentAndTheNumberOfItsOffer() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mtiTitle, "精选题库")
                .addAttribute(R.attr.mtiContent, "只做必考题")
                .addAttribute(R.attr.mtiOfferId, "2")
                .build();
        TextItem item = new TextItem(RuntimeEnvironment.getApplication(), attrs);

        assertEquals("精选题库", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("只做必考题", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());
        ImageView number = (ImageView) item.findViewById(R.id.icon_number);
        // getCreatedFromResId reports the resource a drawable was loaded from, so the check
        // compares resource ids rather than drawable objects.
        assertEquals(R.drawable.vip_why_number2, shadowOf(number.getDrawable()).getCreatedFromResId());
    }
}
