/*
 * Adapter over its own ItemList that can reserve one trailing slot for a load-more footer. When
 * loadMoreEnabled is set, getItemCount adds one, and getItem and getItemViewType answer for that
 * last position with a LoadMoreItem and its registered view type, so the footer's binder must be
 * registered first. The mutators change the list and send matching range notifications. Their
 * positions are list indices, which equal adapter positions because the footer always comes after
 * the items.
 */
package cn.branonex.drivingtest.ui.adapter;

import android.support.annotation.NonNull;

import com.dratetia.libraries.clui.list.ItemAdapter;
import com.dratetia.libraries.clui.list.ItemList;
import com.dratetia.libraries.clui.list.loadmore.item.LoadMoreItem;
import com.dratetia.support.clutils.utils.CheckUtils;

public class DataListAdapter extends ItemAdapter {

    /**
     * True by default, so the count includes the footer slot until this is cleared.
     */
    private boolean loadMoreEnabled = true;

    private ItemList items = new ItemList();

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public Object getItem(int position) {

        // With 3 items and the footer enabled, the count is 4 and position 3 returns a new
        // LoadMoreItem on each call; positions 0-2 come from the list.
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            return new LoadMoreItem();
        } else {
            return items.get(position);
        }

    }

    public ItemList getItems() {
        return items;
    }

    @NonNull
    @Override
    public Class onFlattenClass(@NonNull Object item) {
        return super.onFlattenClass(item);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            // Throws ClassNotRegisteredException if no binder is registered for LoadMoreItem.
            return indexOf(LoadMoreItem.class);
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = items.size();

        if (loadMoreEnabled) {
            itemCount++;
        }

        return itemCount;
    }

    public void replaceItems(ItemList newItems) {
        // Null or empty input is ignored, so this cannot clear the list.
        if (CheckUtils.isNull(newItems) || newItems.isEmpty()) {
            return;
        }

        items.clear();
        items.addAll(newItems);

        notifyDataSetChanged();
    }

    public void appendItems(ItemList newItems) {
        if (CheckUtils.isNull(newItems) || newItems.isEmpty()) {
            return;
        }

        // This count excludes the footer, so the insert is reported just before the footer's
        // position.
        int prevCount = items.size();

        items.addAll(newItems);

        notifyItemRangeInserted(prevCount, newItems.size());
    }

    public void insertItem(Object object, int pos) {
        // A pos equal to the size appends; a larger pos is ignored.
        if (CheckUtils.isNull(object) || items.size() < pos) {
            return;
        }
        items.add(pos, object);
        notifyItemInserted(pos);
    }

    public void insertItems(ItemList newItems, int pos) {
        if (CheckUtils.isNull(newItems) || newItems.isEmpty() || items.size() < pos) {
            return;
        }

        items.addAll(pos, newItems);
        notifyItemRangeInserted(pos, newItems.size());
    }

    public void appendItem(Object object) {
        if (CheckUtils.isNull(object)) {
            return;
        }

        items.add(object);
        // The position given is that of the new last item.
        notifyItemInserted(items.size() - 1);
    }

    public void removeRange(int startPos, int count) {
        // Removes at startPos each time, since every removal shifts the rest left; for A B C D E
        // with start 1 and count 2, B and then C go. The range is not clamped here.
        for (int i = startPos; i < startPos + count; i++) {
            items.remove(startPos);
        }

        notifyItemRangeRemoved(startPos, count);
        // Rows after the removed range are rebound because their positions moved.
        notifyItemRangeChanged(startPos + count, items.size() - startPos - count);
    }

    public void removeItemAt(int pos) {
        if (items.size() <= pos) {
            return;
        }

        items.remove(pos);
        notifyItemRemoved(pos);
        // Rows after pos are rebound because each moved up by one.
        notifyItemRangeChanged(pos, items.size() - pos);
    }

    public void removeItem(Object object) {
        // contains and indexOf compare with equals, so the first equal element is removed.
        if (items.contains(object)) {
            int pos = items.indexOf(object);
            removeItemAt(pos);
        }
    }


    public void replaceItem(int pos, Object object) {
        if (CheckUtils.isNull(object)) {
            return;
        }

        // The old element is removed before the new one is added at the same index, followed by a
        // full refresh.
        items.remove(pos);
        items.add(pos, object);

        notifyDataSetChanged();
    }

    public void updateItem(Object object) {
        if (CheckUtils.isNull(object) || !items.contains(object)) {
            return;
        }

        // The equal element found is replaced by the given object, and only its row is refreshed.
        int updatePos = items.indexOf(object);

        items.set(updatePos, object);

        notifyItemChanged(updatePos);
    }

    public void removeRangeBounded(int startPos, int count) {
        // A start at or past the size removes nothing.
        if (startPos < items.size()) {
            // Clamps the range to the item count, and the removal is reported with the clamped
            // count; for example 5 items with start 3 and count 4 remove 2 items.
            int endPos = Math.min(startPos + count, items.size());

            for (int i = startPos; i < endPos; i++) {
                items.remove(startPos);
            }

            notifyItemRangeRemoved(startPos, endPos - startPos);
            notifyItemRangeChanged(startPos + count, items.size() - startPos - count);
        }
    }

}
