/*
 * Tests for the list and page helpers. The first test builds a multi-type RecyclerView list: each
 * row's object is handed to the item adapter registered for its class, and the list ends with a
 * load-more footer. The second checks that an annotated holder field is filled from the resource
 * name in its annotation. The third checks that a page which reports the back press as handled
 * keeps its hosting activity alive. Each test builds its own Activity, so the tests share no
 * state.
 */
package com.dratetia.libraries.clui.list;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.annotation.ResourceId;
import com.dratetia.libraries.clui.list.loadmore.adapter.FooterAdapter;
import com.dratetia.libraries.clui.list.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.libraries.clui.list.loadmore.item.LoadMoreItem;
import com.dratetia.libraries.clui.page.DefaultPage;
import com.dratetia.libraries.clui.page.PageActivity;
import com.dratetia.libraries.clui.page.PageLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 多类型列表：每个条目交给其类注册的条目适配器，末尾是“加载更多”
 */
@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    /**
     * Minimal holder; its item view is a bare TextView, so the first test can cast each child and
     * read its text.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(View view) {
            super(view);
        }
    }

    /**
     * Adapter for CharSequence items: it creates a plain TextView row and binds a row by setting
     * the item as its text.
     */
    static class TextItemAdapter extends ItemAdapter<CharSequence, TextHolder> {
        @NonNull
        @Override
        protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new TextHolder(new TextView(parent.getContext()));
        }

        @Override
        protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull CharSequence item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    /**
     * Raw ItemAdapter used as the dispatching list. Its positions are the stored items followed by
     * one extra footer position.
     */
    static class ListWithFooter extends ItemAdapter {
        /**
         * Backing data, filled directly by the test before the RecyclerView is attached.
         */
        final ItemList items = new ItemList();

        @Override
        public Object getItem(int position) {
            // The position just past the data yields a fresh LoadMoreItem. With two strings
            // stored, positions 0 and 1 return them and position 2 returns the footer item.
            return position == items.size() ? new LoadMoreItem() : items.get(position);
        }

        @Override
        public int getItemCount() {
            // One more than the data, so the footer always has a row; an empty list still counts
            // 1.
            return items.size() + 1;
        }
    }

    @Test
    public void itemsAreShownByTheAdapterOfTheirClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListWithFooter list = new ListWithFooter();
        // Registered for CharSequence while the items added below are Strings, so the test relies
        // on String items reaching this adapter.
        list.register(CharSequence.class, new TextItemAdapter());
        FooterAdapter footerAdapter = new FooterAdapter();
        TextView footer = new TextView(activity);
        footer.setText("加载更多");
        footerAdapter.addFooter(footer);
        // The footer adapter is registered for the LoadMoreItem class that getItem returns at the
        // last position.
        list.register(LoadMoreItem.class, footerAdapter);
        list.items.add("第一条");
        list.items.add("第二条");

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(list);
        activity.setContentView(recyclerView);
        // Children are created only when the list is measured and laid out. The exact 480x800 size
        // gives the layout manager room for every row.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        // Three rows are expected: two text rows plus the footer row.
        assertEquals(3, recyclerView.getChildCount());
        assertEquals("第一条", ((TextView) recyclerView.getChildAt(0)).getText().toString());
        assertEquals("第二条", ((TextView) recyclerView.getChildAt(1)).getText().toString());
        View footerRow = recyclerView.getChildAt(2);
        // The footer row is a RelativeLayout wrapper, and the footer view added above is its first
        // child, not the row itself.
        assertTrue(footerRow instanceof RelativeLayout);
        assertEquals(footer, ((RelativeLayout) footerRow).getChildAt(0));
    }

    /**
     * The container field is filled from its annotation's name and type, with no findViewById in
     * the holder.
     */
    static class NamedHolder extends AnnotatedViewHolder {
        @ResourceId(name = "fragment_container", defType = "id")
        View container;

        NamedHolder(View view) {
            super(view);
        }
    }

    @Test
    public void aHolderFieldNamedWithItsTypeGetsItsView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflates, with no parent, a layout that contains the fragment_container id.
        View row = LayoutInflater.from(activity).inflate(R.layout.clui_page_default, null);
        // The annotated field must hold the same view that findViewById returns for that id.
        assertEquals(row.findViewById(R.id.fragment_container), new NamedHolder(row).container);
    }

    /**
     * Page that reports every back press as handled.
     */
    public static class BackHandlingPage extends DefaultPage {
        public BackHandlingPage(Activity activity) {
            super(activity);
        }

        @Override
        public boolean handleBackPress() {
            return true;
        }
    }

    @Test
    public void aPageThatHandlesBackKeepsItsScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageLauncher.startPage(activity, BackHandlingPage.class);
        // The Intent that PageLauncher started is replayed to build the PageActivity that hosts
        // the page.
        Intent started = shadowOf(activity).getNextStartedActivity();
        PageActivity page = Robolectric.buildActivity(PageActivity.class, started).setup().get();
        page.onBackPressed();
        // Because the page handled the back press, the hosting activity must not start finishing.
        assertFalse(page.isFinishing());
    }
}
