/*
 * Drives the paging of the search result list by hand: a container activity is opened for a
 * search, and the tests feed pages into its fragment through onPageLoaded, then check the cursor
 * it keeps, the adapter's row count and the empty tip. setUp rebuilds that screen for every test.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.model.GoodsItem;
import com.dratetia.libraries.clwelfare.ui.ClwelfareContainerActivity;
import com.dratetia.support.cldata.CLData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 商品列表的分页：游标为 null 是第一页，整页时还有下一页，不足一页时没有更多
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsPagingTest {

    /**
     * Recreated by setUp before each test, so no test sees pages another test loaded.
     */
    private SearchResultFragment fragment;

    @Before
    public void setUp() {
        CLData.init(RuntimeEnvironment.getApplication());
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The launch is recorded on the caller, and the next line reads that intent back through
        // the caller's shadow, so these two steps must stay in this order.
        ClwelfareContainerActivity.launchSearch(caller, "机油");
        ClwelfareContainerActivity activity = Robolectric.buildActivity(ClwelfareContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The cast holds only because a search launch puts a SearchResultFragment in the
        // container.
        fragment = (SearchResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.clwelfare_main_container);
    }

    /**
     * Builds count goods numbered from to from+count-1, the number in both id and title; for
     * example, goods(20, 5) gives 商品20 to 商品24. Gson fills each item from JSON, so no constructor
     * is needed.
     */
    private static List<GoodsItem> goods(int from, int count) {
        List<GoodsItem> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            list.add(new Gson().fromJson("{\"id\":\"" + i + "\",\"title\":\"商品" + i + "\",\"cprice\":\"9.9\"}", GoodsItem.class));
        }
        return list;
    }

    @Test
    public void fullPageThenShortPage() {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.mutiRecyclerView);
        // A page exactly PAGE_SIZE long, with p2 as where the next page starts.
        fragment.onPageLoaded(goods(0, GoodsPageFragment.PAGE_SIZE), "p2");
        assertEquals("p2", fragment.cursor);
        // a full page keeps the load-more footer as the last row
        assertEquals(GoodsPageFragment.PAGE_SIZE + 1, list.getAdapter().getItemCount());

        // A short page of 5 is appended, not swapped in: 25 + 1 rows means PAGE_SIZE is 20 here,
        // the first page's 20 plus these 5, and one extra row stays after them.
        fragment.onPageLoaded(goods(20, 5), "p3");
        assertEquals(25 + 1, list.getAdapter().getItemCount());
        // Layout creates the view holders; without it findViewHolderForAdapterPosition returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("商品0", ((TextView) first.findViewById(R.id.clwelfare_chepingou_item_title)).getText().toString());
    }

    @Test
    public void emptyFirstPageShowsNoData() {
        assertNull(fragment.cursor);
        // An empty first page with no cursor must turn into the no-data tip.
        fragment.onPageLoaded(new ArrayList<GoodsItem>(), null);
        TextView tip = (TextView) fragment.getView().findViewById(R.id.clwelfare_loading_view_tip_text);
        assertEquals("暂无数据", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
    }
}
