/*
 * Base MultiTypeAdapter that lays out an optional header at position 0, then the data items, then
 * an optional footer at the end. getItem and getPositionOf translate between adapter positions and
 * data indexes. A null data item is shown as a shared PlaceholderItem. The constructor registers
 * the header and footer providers, and subclasses register providers for their own item types. The
 * header and footer fields are marker objects; the actual views live in the registered
 * HeaderAdapter and FooterAdapter.
 */
package cn.branonex.drivingtest.adapter.reply2;

import android.support.annotation.NonNull;
import android.view.View;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.headerfooter.item.HeaderItem;
import com.dratetia.libraries.clui.multitype.headerfooter.item.LoadMoreItem;
import com.dratetia.libraries.clui.list.loadmore.adapter.FooterAdapter;
import com.dratetia.libraries.clui.list.loadmore.adapter.HeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends MultiTypeAdapter {
    protected List<T> items = new ArrayList<>();
    /*总是在底部*/
    private LoadMoreItem footer;
    /*总是在首部*/
    private HeaderItem header;
    /*数据项为空时的占位*/
    private PlaceholderItem placeholder = new PlaceholderItem();

    public HeaderFooterAdapter() {
        register(LoadMoreItem.class, new FooterAdapter());
        register(HeaderItem.class, new HeaderAdapter());
    }

    /**
     * Take a header, three data items and a footer, which gives a count of 5. Position 0 is the
     * header, position 4 is the footer, and positions 1 to 3 map to data indexes 0 to 2.
     */
    @Override
    public final Object getItem(int position) {
        if (position == 0 && header != null) {
            return header;
        } else if (position == getItemCount() - 1 && footer != null) {
            return footer;
        }
        T t = getDataItem(header == null ? position : position - 1);
        return t == null ? placeholder : t;
    }

    public T getDataItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getItemCount() {
        int count = getDataSize();
        if (footer != null) {
            count++;
        }
        if (header != null) {
            count++;
        }
        return count;
    }

    /**
     * 数据大小，可由子类覆写
     */
    public int getDataSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * The header and footer are matched by identity. Data items are matched with indexOf, which
     * uses equals, and the result is shifted by one when a header is present. An unknown item
     * returns -1.
     */
    public int getPositionOf(@NonNull Object item) {
        if (item == header) {
            return 0;
        } else if (item == footer) {
            return getItemCount() - 1;
        }
        // Returns -1 for an unknown item, whether or not there is a header.
        int idx = items.indexOf(item);
        if (hasHeader() && idx >= 0) idx++;
        return idx;
    }

    /**
     * 把loadMore的loadview设置为新的view
     */
    public void addFooter2(View footer) {
        // The new view is handed to the registered FooterAdapter. On the first call, the marker is
        // inserted at the old count, which is the end of the list. On later calls, the count
        // already includes the footer, so idx - 1 is the footer's position and only that row is
        // refreshed.
        FooterAdapter footerAdapter = (FooterAdapter) delegate.getProviderByClass(LoadMoreItem.class);
        footerAdapter.addFooter(footer);
        int idx = getItemCount();
        //如果第一次添加footView。
        if (this.footer == null) {
            this.footer = new LoadMoreItem();
            notifyItemInserted(idx);
        } else {
            notifyItemChanged(idx - 1);
        }
    }

    public void removeFooter() {
        if (footer == null) {
            return;
        }
        // The count is read before the footer is cleared, so idx - 1 is still the footer's
        // position.
        int idx = getItemCount();
        footer = null;
        notifyItemRemoved(idx - 1);
    }

    public void addHeader(View headerView) {
        // The header view is stored in HeaderAdapter. On the first call a row is inserted at 0; on
        // later calls row 0 is only refreshed.
        HeaderAdapter headerAdapter = (HeaderAdapter) delegate.getProviderByClass(HeaderItem.class);
        headerAdapter.setHeader(headerView);
        //如果第一次添加headerView。
        if (header == null) {
            header = new HeaderItem();
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    public void removeHeader() {
        if (header == null) {
            return;
        }
        header = null;
        notifyItemRemoved(0);
    }

    public boolean hasHeader() {
        return header != null;
    }

    /**
     * A null list is ignored. Otherwise all data is removed and then the new list is appended.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            clearItems();
            appendItems(items);
        }
    }

    public void appendItems(List<T> items) {
        // New data goes just before the footer. For example, with a header, 2 items and a footer,
        // the count is 4, so insertion starts at 3.
        int itemPosition = getItemCount();
        if (footer != null) {
            itemPosition--;
        }
        this.items.addAll(items);
        notifyItemRangeInserted(itemPosition, items.size());
    }

    /**
     * The header and footer are detached for a moment so that the removal covers every row. They
     * are then restored and reinserted with the now-empty data. For example, 5 rows are removed
     * and 2 are inserted.
     */
    public void clearItems() {
        LoadMoreItem footer = this.footer;
        HeaderItem header = this.header;
        int size = getItemCount();
        items.clear();
        this.footer = null;
        this.header = null;
        notifyItemRangeRemoved(0, size);
        this.footer = footer;
        this.header = header;
        notifyItemRangeInserted(0, getItemCount());
    }

    /**
     * The list reference itself is replaced without copying, and the whole view is refreshed.
     */
    public void resetItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
