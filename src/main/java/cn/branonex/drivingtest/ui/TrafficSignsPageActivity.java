/*
 * Pages through a list of traffic signs, one fragment per sign, starting at a chosen sign and
 * keeping the toolbar title in the form title(current/total). onCreate reads a one-based position,
 * the sign list and a title from the Intent, then converts the position to the pager's zero-based
 * index. A page-change listener rewrites the title as the user swipes, and PageAdapter builds each
 * page with TrafficSignsPageFragment.newInstance.
 */
package cn.branonex.drivingtest.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.TrafficSignsModel;

import java.util.List;

public class TrafficSignsPageActivity extends BaseActivity {

    private ViewPager viewPager;

    private List<TrafficSignsModel> signs;

    private PageAdapter adapter;

    int position;

    String title;

    /**
     * EXTRA_POSITION is one-based; a missing value defaults to 1, the first sign.
     */
    public static final String EXTRA_POSITION = "position";

    public static final String EXTRA_ARRAYS = "arrays";

    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_signs_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        position = getIntent().getIntExtra(EXTRA_POSITION,1);
        signs = getIntent().getParcelableArrayListExtra(EXTRA_ARRAYS);
        title = getIntent().getStringExtra(EXTRA_TITLE);

        // With title "Warning", position 3 and 12 signs this sets "Warning(3/12)".
        setTitle(String.format(title+"(%d/%d)",position,signs.size()));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new PageAdapter(getSupportFragmentManager(),signs);
        viewPager.setAdapter(adapter);
        // Back to the pager's zero-based index: position 3 selects item 2.
        viewPager.setCurrentItem(position-1);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Here position is the pager's zero-based index, so one is added to match the
                // one-based title set at startup.
                setTitle(String.format(title + "(%d/%d)", position + 1, signs.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only
     * the first time a page index is needed.
     */
    public class PageAdapter extends FragmentPagerAdapter{
        private List<TrafficSignsModel> signs;

        public PageAdapter(FragmentManager fm,List<TrafficSignsModel> signs) {
            super(fm);
            this.signs = signs;
        }

        @Override
        public Fragment getItem(int position) {
            return TrafficSignsPageFragment.newInstance(signs.get(position));
        }

        @Override
        public int getCount() {
            return signs.size();
        }
    }

}
