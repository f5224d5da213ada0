/*
 * Backs a RecyclerView with an ItemList of data rows, plus an optional load-more footer row that
 * is never stored in the list. getItemCount, getItem and getItemViewType all treat the last
 * position as that footer while mHasFootView is set. Each mutation method changes mItems and then
 * sends the matching item-range notification, so the view animates only the affected rows.
 */
package cn.branonex.wzsearch.widget.listFragment;

import android.support.annotation.NonNull;

import com.dratetia.libraries.clui.list.ItemAdapter;
import com.dratetia.libraries.clui.list.ItemList;
import com.dratetia.libraries.clui.list.loadmore.item.LoadMoreItem;
import com.dratetia.support.clutils.utils.CheckUtils;

public class ListAdapter extends ItemAdapter {

    /**
     * Holds data rows only. Positions 0 to size-1 map straight to it, and the footer row comes
     * after them.
     */
    private ItemList mItems = new ItemList();

    private boolean mHasFootView;

    public boolean hasFootView() {
        return mHasFootView;
    }

    public void setHasFootView(boolean hasFootView) {
        mHasFootView = hasFootView;
    }

    @Override
    public Object getItem(int position) {
        // For example, with 3 items and the footer on, the count is 4 and position 3 returns a new
        // LoadMoreItem on every call.
        if (position == getItemCount() - 1 && mHasFootView)
            return new LoadMoreItem();
        return mItems.get(position);
    }

    @NonNull
    @Override
    public Class onFlattenClass(@NonNull Object item) {
        return super.onFlattenClass(item);
    }

    public ItemList getItems() {
        return mItems;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && mHasFootView) {
            // The footer's view type is the index under which LoadMoreItem was registered;
            // ListFragment registers it with its FooterAdapter.
            return indexOf(LoadMoreItem.class);
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        int size = mItems.size();
        if (mHasFootView)
            size++;

        return size;
    }


    public void setItems(ItemList items) {
        // A null or empty list returns early, so the rows already shown stay in place rather than
        // being cleared.
        if (CheckUtils.isNull(items) || items.isEmpty()) {
            return;
        }
        mItems.clear();
        mItems.addAll(items);

        notifyDataSetChanged();
    }

    public void addMoreItems(ItemList items) {
        if (CheckUtils.isNull(items) || items.isEmpty()) {
            return;
        }
        // The offset is taken before adding; new rows go after the data rows, before any footer.
        int Offset = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(Offset, items.size());
    }

    public void insertItem(Object item, int position) {
        // A position equal to the size appends; a larger position is ignored without a
        // notification.
        if (CheckUtils.isNull(item) || mItems.size() < position) {
            return;
        }
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    public void insertRangeItems(ItemList item, int position) {
        if (CheckUtils.isNull(item) || item.isEmpty() || mItems.size() < position) {
            return;
        }
        mItems.addAll(position, item);
        notifyItemRangeInserted(position, item.size());
    }

    public void insertItem(Object item) {
        if (CheckUtils.isNull(item)) {
            return;
        }
        mItems.add(item);
        // After the add, size-1 is the new row's index.
        notifyItemInserted(mItems.size() - 1);
    }

    public void removeRangeItems(int position, int itemCount) {
        // Removes at the same index each time because later rows shift down. Requires
        // position+itemCount to be no more than the size, since there is no bounds check here.
        for (int i = position; i < position + itemCount; i++) {
            mItems.remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position + itemCount, mItems.size() - position - itemCount);
    }

    public void removeRangeItemsInScope(int position, int itemCount) {
        if (position < mItems.size()) {
            // end is fixed before removing, since the list shrinks inside the loop
            int end = Math.min(position + itemCount, mItems.size());
            for (int i = position; i < end; i++) {
                mItems.remove(position);
            }
            // The notification uses the number actually removed, not the requested itemCount.
            notifyItemRangeRemoved(position, end - position);
            // Rows that moved up into the gap are rebound. For example, size 5, position 3 and
            // itemCount 10 give end 5: two rows are removed, and the changed range is (3, 0).
            notifyItemRangeChanged(position, mItems.size() - position);
        }
    }

    public void removeItem(int position) {
        // Out-of-range positions are silently ignored.
        if (mItems.size() > position) {
            mItems.remove(position);
            notifyItemRemoved(position);
            // Rebinds every row after the removed one, since their positions dropped by one.
            notifyItemRangeChanged(position, mItems.size() - position);
        }
    }

    public void removeItem(Object item) {
        // Only the first element that equals the given item is removed.
        if (mItems.contains(item)) {
            removeItem(mItems.indexOf(item));
        }
    }

    public void changeItem(int position, Object item) {

        // Replacing is allowed only at an existing index; size or beyond is ignored.
        if (CheckUtils.isNull(item) || mItems.size() <= position) {
            return;
        }

        mItems.set(position, item);

        notifyItemChanged(position);

    }

    public void changeItem(Object item) {

        // Puts the given instance in place of the equal element already in the list. A new object
        // that equals the old one still refreshes that row.
        if (CheckUtils.isNull(item) || !mItems.contains(item)) {
            return;
        }
        int position = mItems.indexOf(item);
        mItems.set(position, item);
        notifyItemChanged(position);

    }
}
