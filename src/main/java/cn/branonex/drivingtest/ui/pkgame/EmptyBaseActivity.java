/*
 * Adds nothing to BaseActivity: onCreate only forwards to the base class, so every behavior is
 * inherited unchanged.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.os.Bundle;

import cn.branonex.drivingtest.ui.BaseActivity;

public class EmptyBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
