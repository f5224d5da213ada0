/*
 * Opens the school picker for city id 11. It checks that the list starts with the 暂无驾校 entry and
 * that the submit-school row starts `SubmitSchoolActivity` with the city id passed on. It then
 * checks that an OK result from that screen finishes the picker with school id 0 and name 其他驾校.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.setting.SchoolInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The school picker: the "no school" entry, and adding a school that is not listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolActivityTest {

    @Test
    public void addedSchoolEndsThePickerAsOtherSchool() {
        Intent intent = new Intent().putExtra(SchoolActivity.cityIdExtra, "11");
        SchoolActivity picker = Robolectric.buildActivity(SchoolActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        // Item 0 is the no-school entry, placed ahead of any listed school.
        assertEquals("暂无驾校", ((SchoolInfo) list.getAdapter().getItem(0)).getName());

        // The row is found by the text of its string resource, so rewording that string does not
        // break the lookup.
        MineActivityTest.find(picker.findViewById(android.R.id.content), picker.getString(R.string.submit_school_title)).performClick();
        ShadowActivity.IntentForResult add = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(SubmitSchoolActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("11", add.intent.getStringExtra("city_id"));

        // `receiveResult` delivers the result as the returning screen would; an empty data intent
        // is enough for the picker to finish with its fixed other-school answer.
        shadowOf(picker).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        assertEquals("0", shadowOf(picker).getResultIntent().getStringExtra("school_id"));
        assertEquals("其他驾校", shadowOf(picker).getResultIntent().getStringExtra("school_name"));
    }
}
