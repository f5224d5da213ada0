/*
 * Opens the replacement flow: the activity sets the title and places an AskFormFragment of type
 * TYPE_REPLACE in the common layout, passing it channelId, from and refer from the launch intent.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.car.AskFormFragment;

/**
 * 置换：联系人表单（AskFormFragment），提交成功后为旧车估价（AskResultFragment 的置换页），channelId 为链接里的置换渠道段。
 */
public class ZhihuanActivity extends BaseActivity {

    /**
     * Puts each argument into the intent as an extra of the same name and opens the screen through
     * BaojiaContainerActivity.startFrom.
     */
    public static void start(Context context, String channelId, String from, String refer, int position) {
        Intent intent = new Intent(context, ZhihuanActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("from", from);
        intent.putExtra("refer", refer);
        intent.putExtra("position", position);
        BaojiaContainerActivity.startFrom(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_common);
        setTitle("置换");
        // Adds the form only on a fresh start, since after recreation the fragment manager
        // restores it and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout,
                    AskFormFragment.newInstance(AskFormFragment.TYPE_REPLACE, null, getIntent().getStringExtra("channelId"), null,
                            getIntent().getStringExtra("from"), getIntent().getStringExtra("refer")))
                    .commitAllowingStateLoss();
        }
    }
}
