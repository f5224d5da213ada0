/*
 * Builds a sixty-row list in a started activity with a listener that only counts calls. It stands
 * in for scrolling by selecting a position, then forcing a measure, a layout at 480 by 800 and a
 * main-looper drain. Each test then reads the call count and the footer view and text that the
 * list exposes, so the scroll helper must finish before any assertion.
 */
package cn.branonex.drivingtest.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paged lists: reaching the end asks for the next page once until that load completes, no more
 * pages shows the end note and asks nothing, and a failed page's note retries on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    private LoadMoreListView list;
    /**
     * Number of onLoadMore calls so far; each test gets a fresh instance, so the count starts at
     * zero.
     */
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new LoadMoreListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // Drains the main looper so that work posted while the list was attached has run before a
        // test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollTo(int position) {
        list.setSelection(position);
        // The explicit measure and layout apply the new selection at once, so the list can see
        // whether its last row is on screen before the looper is drained.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void endOfListLoadsOncePerPage() {
        scrollTo(0);
        assertEquals(0, loads);

        scrollTo(59);
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, list.getLoadMoreView().getVisibility());
        assertEquals("加载中...", list.getLoadMoreText().getText().toString());

        // Leaving the end and coming back while the first load is still open must not ask again.
        scrollTo(0);
        scrollTo(59);
        assertEquals(1, loads);

        // Completing the load hides the footer, and the next arrival at the end counts as a new
        // page, which takes the count from 1 to 2.
        list.onLoadMoreComplete();
        assertEquals(View.GONE, list.getLoadMoreView().getVisibility());
        scrollTo(0);
        scrollTo(59);
        assertEquals(2, loads);
    }

    @Test
    public void lastPageShowsTheEndNoteAndStopsAsking() {
        list.setShowNomore(true);
        list.setHasMore(false);
        scrollTo(59);

        assertEquals(0, loads);
        assertEquals(View.VISIBLE, list.getLoadMoreView().getVisibility());
        assertEquals("没有更多了", list.getLoadMoreText().getText().toString());
    }

    @Test
    public void tappingTheErrorNoteLoadsAgain() {
        scrollTo(59);
        list.showErrorMessage(true, "加载失败，点击重试", Color.RED);
        assertEquals("加载失败，点击重试", list.getLoadMoreText().getText().toString());

        list.getLoadMoreView().performClick();
        assertEquals(2, loads);
        assertEquals("加载中...", list.getLoadMoreText().getText().toString());
    }
}
