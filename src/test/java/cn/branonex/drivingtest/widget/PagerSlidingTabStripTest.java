/*
 * Places a strip above a three-page pager inside a vertical layout and links the two. Tab state is
 * read through the strip's first child, which holds the tab text views in page order. The adapter
 * takes the third tab's badge count from a mutable field, so a test changes that field and then
 * asks the strip to refresh before it reads the tab text.
 */
package cn.branonex.drivingtest.widget;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tab strip over a pager: one tab a page, the pager's page is the selected tab, a tapped tab
 * turns the pager, and tab badges follow the adapter's counts.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    private ViewPager pager;
    private PagerSlidingTabStrip strip;
    /**
     * Badge count for the third tab only; tests set it before calling refreshBadges.
     */
    private int unread = 0;

    private class Pages extends PagerAdapter implements PagerSlidingTabStrip.TabIconProvider {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only indexes 0 to 2 reach here, because the count of 3 keeps the pager from asking
            // for any other position.
            return new String[]{"推荐", "精华", "消息"}[position];
        }

        @Override
        public int getTabBadgeCount(int position) {
            return position == 2 ? unread : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        strip = new PagerSlidingTabStrip(activity);
        pager = new ViewPager(activity);
        pager.setAdapter(new Pages());
        root.addView(strip, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 600));
        activity.setContentView(root);
        // The strip is linked after the pager has its adapter, so the three titles are there to
        // build tabs from.
        strip.setViewPager(pager);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView tab(int position) {
        // Assumes that the strip's first child is the tab container and that each tab is a
        // TextView, as the casts require.
        return (TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(position);
    }

    @Test
    public void selectedTabFollowsThePagerBothWays() {
        assertEquals(3, ((ViewGroup) strip.getChildAt(0)).getChildCount());
        assertEquals("精华", tab(1).getText().toString());
        assertTrue(tab(0).isSelected());

        // Passing false skips the scroll animation, so the new selection shows without moving the
        // clock.
        pager.setCurrentItem(2, false);
        assertTrue(tab(2).isSelected());
        assertFalse(tab(0).isSelected());

        // A tab click has to move the pager and also clear the previous tab's selection.
        tab(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab(1).isSelected());
        assertFalse(tab(2).isSelected());
    }

    @Test
    public void badgeCountsShowOnRefresh() {
        unread = 5;
        strip.refreshBadges();
        // With five unread, the count follows the title after a space.
        assertEquals("消息 5", tab(2).getText().toString());

        // Dot mode changes the text at once, with no further refresh, and puts a dot in place of
        // the number.
        strip.setIsOnlyShowRedPoint(true);
        assertEquals("消息 ●", tab(2).getText().toString());

        unread = 0;
        strip.refreshBadges();
        assertEquals("消息", tab(2).getText().toString());
    }
}
