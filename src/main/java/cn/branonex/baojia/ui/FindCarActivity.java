/*
 * Shows the condition-based car picker by placing one PickCarFragment into the common layout's
 * framelayout.
 */
package cn.branonex.baojia.ui;

import android.os.Bundle;

import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.car.PickCarFragment;

/**
 * 条件选车：价格和车系类型筛选（PickCarFragment）。
 */
public class FindCarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_common);
        setTitle("条件选车");
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it and a second add would stack a copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, PickCarFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }
}
