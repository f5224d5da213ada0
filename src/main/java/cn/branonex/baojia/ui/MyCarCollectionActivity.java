/*
 * Hosts a CarCollectionFragment in the layout container, passing on whether the screen was opened
 * from a push. start is the entry point that stores that flag in the intent; onCreate reads it
 * back, defaulting to false when the intent or the extra is missing, and puts a new fragment
 * instance in the container.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.ui.car.CarCollectionFragment;

/**
 * 我的关注
 */
public class MyCarCollectionActivity extends BaseActivity {


    /**
     * Other screens open this activity through start so the flag always travels under the same
     * "isPushEnter" key that onCreate reads.
     */
    public static void start(Context context, boolean isPushEnter) {
        Intent intent = new Intent(context, MyCarCollectionActivity.class);
        intent.putExtra("isPushEnter", isPushEnter);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_my_car_collection);
        setTitle("我的关注");

        TextView editText = new TextView(this);
        editText.setText("编辑");
        editText.setTextColor(Color.WHITE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        boolean isPushEnter = false;
        Intent intent=getIntent();
        if(intent != null && intent.hasExtra("isPushEnter")) {
            isPushEnter =  intent.getBooleanExtra("isPushEnter",false);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = CarCollectionFragment.newInstance(isPushEnter);

        // replace rather than add, so whatever fragment is already in the container is swapped for
        // the new instance.
        FragmentTransaction ft = fragmentManager.beginTransaction()
                .replace(R.id.my_car_collection_layout, fragment);
        ft.commit();
    }
}
