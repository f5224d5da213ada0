/*
 * Walks from the light page to one light's explanation. It opens `SubjectVoiceActivity` on tab 0,
 * switches to the explanation tab, dismisses the warning and taps the third light. It then builds
 * `SubjectLightActivity` from the intent that tap started. The expected first row is read from the
 * light's `desc.txt` asset, so the check follows the asset's contents rather than a copied string.
 */
package cn.branonex.drivingtest.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The light page's explanation tab lists the eight lights, and a light opens its explanation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SubjectLightJobTest {

    @Test
    public void aLightOfTheExplanationTabOpensItsExplanation() throws Exception {
        // as the subject page's light entry opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectVoiceActivity.class).putExtra("TAB", 0);
        SubjectVoiceActivity page = Robolectric.buildActivity(SubjectVoiceActivity.class, intent).setup().get();
        page.findViewById(R.id.subject_voice_tab_explain).performClick();
        // Idling lets the tab switch's posted work finish before the warning's done button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.subject_light_warning_done).performClick();
        TextView third = (TextView) page.findViewById(R.id.subject_light_3);
        assertEquals("灯光三", third.getText().toString());
        third.performClick();

        // The very intent the tap started is used to build the light page, so its extras arrive as
        // they would from a real tap.
        SubjectLightActivity light = Robolectric.buildActivity(SubjectLightActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The page title reads 灯光3 while the tab's label reads 灯光三.
        assertEquals("灯光3", ((TextView) light.findViewById(R.id.abs_title)).getText().toString());
        // desc.txt's rows as the explanation tab's list shows them, not the raw "question|answer|explanation" lines
        ListView rows = (ListView) light.findViewById(R.id.subject_light_desc);
        // The path is relative to the working directory, so the test expects to run from the
        // module root.
        String first = Files.readAllLines(Paths.get("src/main/assets/lightvoice/light/light3/desc.txt"), StandardCharsets.UTF_8).get(0);
        // Only the text before the first pipe is shown, after the 1-based row number and a dot; a
        // line "Q|A|E" shows as "1. Q". `split` takes a regex, hence the escaped pipe.
        assertEquals("1. " + first.split("\\|")[0],
                ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.light_item_title)).getText().toString());
    }
}
