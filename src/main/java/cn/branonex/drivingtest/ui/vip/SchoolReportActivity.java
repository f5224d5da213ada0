/*
 * Empty screen class; it inherits all behavior from BaseActivity.
 */
package cn.branonex.drivingtest.ui.vip;

import cn.branonex.drivingtest.ui.BaseActivity;

public class SchoolReportActivity extends BaseActivity {
}
