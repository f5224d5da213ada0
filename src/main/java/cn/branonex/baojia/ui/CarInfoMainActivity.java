/*
 * Hosts a ViewPager of four fragments under a row of tappable text tabs built in code from TABS.
 * The series id from the launch intent goes into every fragment, and the first one also gets pos,
 * refer and the filter. Tab taps and page swipes both end in onPageSelected, which marks the
 * matching tab selected, and a BaojiaEvent from the bus can switch pages too. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so events reach it only during
 * that span.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.bus.BaojiaEvent;
import cn.branonex.baojia.model.CarFilter;
import cn.branonex.baojia.ui.car.CarInfoIntroduceFragment;
import cn.branonex.baojia.ui.car.CarInfoPictureFragment;
import cn.branonex.baojia.ui.car.CarPraiseFragment;
import cn.branonex.baojia.ui.car.CompareFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 车系页：综述、图片、口碑、参数四个 tab。
 */
public class CarInfoMainActivity extends BaseActivity {
    /**
     * The array length drives both the page count and the number of tab views, and its order must
     * match the switch in getItem.
     */
    private static final String[] TABS = {"综述", "图片", "口碑", "参数"};

    private ViewPager pager;
    private LinearLayout tabLayout;

    /**
     * filter travels as a Serializable extra, and onCreate reads it back with getSerializableExtra
     * for the first page only.
     */
    public static void enter(Context context, String serialName, String serialId, String pos, String refer, CarFilter filter) {
        Intent intent = new Intent(context, CarInfoMainActivity.class);
        intent.putExtra("serialName", serialName);
        intent.putExtra("serialId", serialId);
        intent.putExtra("pos", pos);
        intent.putExtra("refer", refer);
        intent.putExtra("filter", filter);
        BaojiaContainerActivity.startFrom(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_car_info_main);
        final Intent intent = getIntent();
        final String serialId = intent.getStringExtra("serialId");
        final String serialName = intent.getStringExtra("serialName");
        setTitle(TextUtils.isEmpty(serialName) ? "车系" : serialName);

        pager = (ViewPager) findViewById(R.id.bj_car_info_pager);
        tabLayout = (LinearLayout) findViewById(R.id.bj_car_info_tabs);
        // A limit equal to the tab count keeps all four pages alive once built, so switching tabs
        // does not rebuild them.
        pager.setOffscreenPageLimit(TABS.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return CarInfoIntroduceFragment.newInstance(serialId, serialName, intent.getStringExtra("pos"),
                                intent.getStringExtra("refer"), (CarFilter) intent.getSerializableExtra("filter"));
                    case 1:
                        return CarInfoPictureFragment.newInstance(0, serialId, serialName, "", "");
                    case 2:
                        return CarPraiseFragment.newInstance(serialId, serialName);
                    default:
                        // Position 3, and any other index, falls through to the comparison page
                        // for this series.
                        return CompareFragment.newInstanceForSeries(serialId, "");
                }
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TABS[i]);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 splits the row evenly, one quarter per tab.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the starting page, so the first tab is marked here by
        // hand.
        selectTab(0);
        EventBus.getDefault().register(this);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * 14200：综述页要求切到 data 指定的 tab。
     */
    @Subscribe
    public void onEvent(BaojiaEvent event) {
        // data is parsed as a page index; for example "3" moves to the 参数 tab, and text that is
        // not a number is ignored.
        if (event.type == 14200 && event.data != null) {
            try {
                pager.setCurrentItem(Integer.parseInt(event.data));
            } catch (NumberFormatException e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the register call in onCreate so the bus stops holding this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
