package cn.branonex.drivingtest.widget;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Children placed in lines that wrap at the layout's width.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void aWrappedLineStartsBelowTheThickestChildOfTheLineBefore() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        View wide = new View(RuntimeEnvironment.getApplication());
        View small = new View(RuntimeEnvironment.getApplication());
        flow.addView(wide, new FlowLayout.FlowLayoutParams(200, 80));
        flow.addView(small, new FlowLayout.FlowLayoutParams(100, 20));
        flow.measure(MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());

        // the first child, wider than the layout, stays on the first line; the next one starts below it
        assertEquals(0, wide.getTop());
        assertEquals(80, small.getTop());
        assertEquals(100, flow.getMeasuredHeight());
    }
}
