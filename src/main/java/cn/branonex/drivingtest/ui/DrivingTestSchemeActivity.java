/*
 * Acts as a pass-through screen for deep links: it reads the host of the incoming intent's data
 * URI, starts the matching screen, then finishes itself in every case so it never stays open.
 * Hosts kemu_one and kemu_four open OrderPracticeActivity with a subject value and a from-type of
 * 1. Hosts kemu_two and kemu_three open SlidingMainActivity instead.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.question.OrderPracticeActivity;

public class DrivingTestSchemeActivity extends Activity {

    public String kemuOneHost = "kemu_one";
    public String kemuTwoHost = "kemu_two";
    public String kemuThreeHost = "kemu_three";
    public String kemuFourHost = "kemu_four";
    public String coachListHost = "coach_list";
    public String schoolListHost = "school_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without data there is no host to match, so the else branch just closes.
        if (intent != null && intent.getData() != null) {
            String host = intent.getData().getHost();
            if (kemuOneHost.equals(host)) {
                Intent ktIntent = new Intent(this, OrderPracticeActivity.class);
                ktIntent.putExtra("subject", SubjectLevel.Subject_1.value());
                ktIntent.putExtra(OrderPracticeActivity.FROM_TYPE_KEY, 1);
                startActivity(ktIntent);
            } else if (kemuTwoHost.equals(host)) {
                // This screen receives the subject under the key extra_subject, not subject as
                // OrderPracticeActivity does.
                Intent ktIntent = new Intent(this, SlidingMainActivity.class);
                ktIntent.putExtra("extra_subject", SubjectLevel.Subject_2.value());
                startActivity(ktIntent);
            } else if (kemuThreeHost.equals(host)) {
                Intent ktIntent = new Intent(this, SlidingMainActivity.class);
                ktIntent.putExtra("extra_subject", SubjectLevel.Subject_3.value());
                startActivity(ktIntent);
            } else if (kemuFourHost.equals(host)) {
                Intent ktIntent = new Intent(this, OrderPracticeActivity.class);
                ktIntent.putExtra("subject", SubjectLevel.Subject_4.value());
                ktIntent.putExtra(OrderPracticeActivity.FROM_TYPE_KEY, 1);
                startActivity(ktIntent);
            }
            // A host that matches none of the four branches, including coach_list and school_list,
            // starts nothing but still closes here.
            finish();
        } else {
            finish();
        }
    }
}
