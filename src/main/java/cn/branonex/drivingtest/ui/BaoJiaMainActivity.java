/*
 * Forwards to SlidingMainActivity with the "destination_car" tab extra, which selects the quote
 * tab there. It then finishes at once, so this screen does not stay in the back stack.
 */
package cn.branonex.drivingtest.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * 报价入口：打开主界面的报价标签
 */
public class BaoJiaMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SlidingMainActivity.class)
                .putExtra(SlidingMainActivity.EXTRA_DESTINATION_TAB, "destination_car"));
        finish();
    }
}
