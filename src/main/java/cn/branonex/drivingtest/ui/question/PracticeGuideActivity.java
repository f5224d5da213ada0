/*
 * Hosts a tabbed practice hub for one subject: a pager with three fragments, titled by the adapter
 * and linked to a sliding tab strip. launch puts the subject into the intent, and onCreate reads
 * it back before building the adapter, so every fragment is created with the right subject.
 * onCreate also styles the strip and attaches the adapter. Each tab selection is reported as an
 * analytics event whose name depends on the subject.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.fragment.PracticeGuideOrderFragment;
import cn.branonex.drivingtest.ui.fragment.PracticeGuideSpecialFragment;
import cn.branonex.drivingtest.ui.fragment.StatisticFragment;
import cn.branonex.drivingtest.ui.fragment.Subject14FragmentLearn;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;

public class PracticeGuideActivity extends BaseActivity {
    /**
     * launch and onCreate both use this key; it is private, so callers outside the class go
     * through launch.
     */
    private static final String SUBJECT_KEY = "subject";

    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip mSlidingTabStrip;

    /**
     * Holds Subject_1 until onCreate reads the intent.
     */
    SubjectLevel subject = SubjectLevel.Subject_1;
    PageAdapter pagerAdapter;

    public static void launch(Context context, int subject) {
        Intent intent = new Intent(context, PracticeGuideActivity.class);
        intent.putExtra(SUBJECT_KEY, subject);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_viewpager);
        ButterKnife.bind(this);

        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle("\u8003\u9898\u7ec3\u4e60");

        // Setup subject
        subject = SubjectLevel.fromValue(
                getIntent().getIntExtra(SUBJECT_KEY,
                        SubjectLevel.Subject_1.value()));

        // Setup viewpager
        int textSize = getResources().getDimensionPixelSize(R.dimen.font_size_normal);
        // Active and inactive tabs get the same size and normal weight, so selecting a tab does
        // not change its text size.
        mSlidingTabStrip.setTextSize(textSize);
        mSlidingTabStrip.setActiveTextSize(textSize);
        mSlidingTabStrip.setTypeface(null, Typeface.NORMAL);
        pagerAdapter = new PageAdapter(getSupportFragmentManager());
        // With three pages, a limit of 2 keeps all three fragments alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTabStrip.setViewPager(mViewPager);
        mSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page position to an analytics label; any position other than 1 or 2
                // gets the position-0 label.
                String name = position == 2
                        ? "\u7ec3\u4e60\u7edf\u8ba1"
                        : position == 1
                        ? "\u5de9\u56fa\u7ec3\u4e60"
                        : "\u987a\u5e8f\u7ec3\u4e60";
                reportTabEvent(name);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    void reportTabEvent(String tab) {
        // Only Subject_4 gets its own event name; every other subject reports under the course1
        // name.
        String event = subject == SubjectLevel.Subject_4
                ? "640_course4_tab"
                : "640_course1_tab";
        Analytics.trackEvent(CustomApplication.getInstance(), event, tab);
    }

    /**
     * Supplies three fragments and their tab titles. saveState returns null, so the adapter hands
     * the pager no saved state to restore. getItemPosition reports every page except a
     * Subject14FragmentLearn as POSITION_NONE, so those pages are dropped and recreated on
     * notifyDataSetChanged.
     */
    class PageAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabIconProvider {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            // Positions outside 0–2 return null; getCount keeps the pager within that range.
            switch (position) {
                case 0:
                    // Each fragment is created with subject.value(), read when the page is first
                    // built.
                    fragment = PracticeGuideOrderFragment.newInstance(subject.value());
                    break;
                case 1:
                    fragment = PracticeGuideSpecialFragment.newInstance(subject.value());
                    break;
                case 2:
                    fragment = StatisticFragment.newInstance(subject.value());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence result;
            switch (position) {
                case 0:
                    result = "\u987a\u5e8f\u7ec3\u4e60";
                    break;
                case 1:
                    result = "\u4e13\u9879\u5de9\u56fa";
                    break;
                case 2:
                    result = "\u7ec3\u4e60\u7edf\u8ba1";
                    break;
                default:
                    // Positions outside 0–2 fall back to the base adapter's title.
                    result = super.getPageTitle(position);
            }

            return result;
        }

        @Override
        public int getPageIconResId(int position) {
            // Returning 0 means no tab shows an icon.
            return 0;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Only Subject14FragmentLearn instances are reported at position 0; every other page
            // is POSITION_NONE, which makes the pager rebuild it when the data set changes.
            return object instanceof Subject14FragmentLearn ? 0 : POSITION_NONE;
        }
    }
}
