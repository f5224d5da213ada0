/*
 * The floor-price inquiry screen hosts AskFormFragment in ask mode, passing the car id, from and
 * refer taken from its start intent. start puts all its arguments into the intent as extras, and
 * the intent opens through BaojiaContainerActivity.startFrom.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.car.AskFormFragment;

/**
 * 询底价：车型在当前城市的经销商和询价表单（AskFormFragment），提交成功后为 AskResultFragment 的询价页。
 * requestId 区分入口（1000 普通、1004 带车型的询价链接），enterType 为 AskResultFragment 的入口类型。
 */
public class AskFloorPriceActivity extends BaseActivity {

    /**
     * Each argument is stored under an extra whose key matches its parameter name. onCreate reads
     * carId, from and refer back with getStringExtra.
     */
    public static void start(Context context, String carId, int requestId, int enterType, String from, String refer, int position) {
        Intent intent = new Intent(context, AskFloorPriceActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("requestId", requestId);
        intent.putExtra("enterType", enterType);
        intent.putExtra("from", from);
        intent.putExtra("refer", refer);
        intent.putExtra("position", position);
        BaojiaContainerActivity.startFrom(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_common);
        setTitle("询底价");
        // Adds the form only when there is no saved state. Otherwise the restored fragment already
        // occupies framelayout, and a second add would stack another form.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout,
                    AskFormFragment.newInstance(AskFormFragment.TYPE_ASK, intent.getStringExtra("carId"), null, null,
                            intent.getStringExtra("from"), intent.getStringExtra("refer")))
                    .commitAllowingStateLoss();
        }
    }
}
