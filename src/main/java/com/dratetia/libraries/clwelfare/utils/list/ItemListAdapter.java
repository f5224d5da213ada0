/*
 * Adapts a list of welfare items to a RecyclerView, with an optional load-more footer as one extra
 * last row. Row types, holders and binding for data rows come from the DataCallback. The footer
 * row uses FOOTER_VIEW_TYPE and wraps the single LoadMoreFooter view. The mutators change the
 * adapter's own copy of the items and then notify the view.
 */
package com.dratetia.libraries.clwelfare.utils.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clwelfare.model.WelfareItem;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // view type reserved for the load-more footer
    public static final int FOOTER_VIEW_TYPE = 0x80000000;
    /**
     * When true, the row count is items.size() plus one and the last position is the footer.
     */
    private boolean hasFooter;
    private List<WelfareItem> items;
    private DataCallback<List<WelfareItem>> dataBuffer;
    private LoadMoreFooter footer;

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public boolean hasFooter() {
        return this.hasFooter;
    }

    public List<WelfareItem> getItems() {
        return items;
    }

    public ItemListAdapter(DataCallback<List<WelfareItem>> dataBuffer, LoadMoreFooter footer) {
        this.dataBuffer = dataBuffer;
        this.footer = footer;
        items = new ArrayList<>();
    }

    public void setFooter(LoadMoreFooter footer) {
        // Keeps an existing footer; only a call made while hasFooter is false installs one and
        // sets the flag.
        if (hasFooter) {
            return;
        }
        hasFooter = true;
        this.footer = footer;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 items with a footer give 4 rows, so position 3 is the footer and positions 0
        // to 2 go to the callback.
        if (position == getItemCount() - 1 && hasFooter) {
            return FOOTER_VIEW_TYPE;
        }

        return dataBuffer.getItemViewType(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            // Every footer holder wraps the same LoadMoreFooter view.
            return new FooterViewHolder(footer);
        }

        return dataBuffer.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are not bound here; their state is set on LoadMoreFooter directly.
        if (holder instanceof FooterViewHolder == false) {
            dataBuffer.bindViewHolder(items, position, holder);
        }
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        return hasFooter ? count + 1 : count;
    }

    public void setItems(List<WelfareItem> items) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the rows.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItem(int position, WelfareItem item) {
        // Removing and then adding at the same index replaces the item in place.
        this.items.remove(position);
        this.items.add(position, item);
        notifyDataSetChanged();
    }

    public void removeRange(int positionStart, int itemCount) {
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            // Each removal shifts later items down, so removing at positionStart itemCount times
            // deletes the range; for example, start 2 with count 3 removes original indices 2, 3
            // and 4.
            this.items.remove(positionStart);
        }
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    public void removeItem(int position) {
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItems(List<WelfareItem> items) {
        // Getting the data size before the insert places the new rows at the end of the data,
        // which is the footer's old slot when a footer exists.
        int position = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }
}
