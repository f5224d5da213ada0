/*
 * Base RecyclerView adapter that puts an optional header view at position 0 and an optional footer
 * view at the last position around a list of data items. Subclasses create and bind data rows
 * only. The final overrides route header and footer positions to plain holders that wrap the
 * supplied views and leave them unbound. Adapter positions include the header, so getItem and
 * getPosition shift by one when a header is present.
 */
package com.dratetia.module.feedback.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected boolean hasHeader;
    protected boolean hasFooter;
    private View headerView;
    private View footerView;
    /**
     * Cached so the footer view is wrapped in a single holder, which is reused each time a footer
     * holder is requested.
     */
    FooterViewHolder footerViewHolder;
    protected List<T> data;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Data rows default to type 2. An override must avoid 0 and 1, which onCreateViewHolder treats
     * as header and footer.
     */
    public int getDataViewType(int position) {
        return 2;
    }

    public int getDataCount() {
        return data == null ? 0 : data.size();
    }

    protected abstract VH createDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindDataViewHolder(VH viewHolder, int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_HEADER:
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case TYPE_FOOTER:
                if (footerViewHolder == null) {
                    footerViewHolder = new FooterViewHolder(footerView);
                }
                viewHolder = footerViewHolder;
                break;
            default:
                viewHolder = createDataViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // do nothing

        } else if (holder instanceof FooterViewHolder) {
            // do nothing

        } else {
            bindDataViewHolder((VH) holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        // For example, three items plus a header and a footer give five rows: 0 is the header, 4
        // is the footer and 1 to 3 are data.
        int count = getDataCount();
        if (hasHeader) {
            count += 1;
        }
        if (hasFooter) {
            count += 1;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // The header test comes first, so with no data and both views shown, position 0 is the
        // header and 1 is the footer.
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return getDataViewType(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * The flag is set before notifying, so getItemCount already includes the new row. The range
     * change rebinds all rows because every data position moves by one. A second call while a
     * header is shown is ignored and keeps the first view.
     */
    public void addHeader(View header) {
        if (!hasHeader) {
            hasHeader = true;
            headerView = header;

            notifyItemInserted(0);
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void removeHeader() {
        if (hasHeader) {
            // Notified while the flag is still set, and the flag is cleared afterwards in every
            // case.
            notifyItemRemoved(0);
            notifyItemRangeChanged(0, getItemCount());
        }
        hasHeader = false;
    }


    public void addFooter(View footer) {
        if (!hasFooter) {
            hasFooter = true;
            footerView = footer;

            // With the flag already set, getItemCount() - 1 is the footer's new position.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooter() {
        if (hasFooter) {
            // getItemCount() still counts the footer at this point, so this removes the footer's
            // own position.
            notifyItemRemoved(getItemCount() - 1);
        }
        hasFooter = false;
    }


    // true when the position is the last data row (the one just before the footer, if any)
    protected boolean isFooterPosition(int position) {
        boolean isFooterPosition = false;

        if (hasFooter) {
            if (position == getItemCount() - 2) {
                isFooterPosition = true;
            }
        } else {
            if (position == getItemCount() - 1) {
                isFooterPosition = true;
            }
        }

        return isFooterPosition;
    }

    // true when the position is the first data row (the one just after the header, if any)
    protected boolean isHeaderPosition(int position) {
        boolean isHeaderPosition = false;

        if (hasHeader) {
            if (position == 1) {
                isHeaderPosition = true;
            }
        } else {
            if (position == 0) {
                isHeaderPosition = true;
            }
        }

        return isHeaderPosition;
    }


    /**
     * Does not notify, so callers or subclasses must refresh the list themselves.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // For example, with a header, position 1 gives the first item and position 0 gives null.
        if (hasHeader) {
            position = position - 1;
        }
        if (position < 0) {
            return null;
        } else {
            return data.get(position);
        }
    }

    public int getPosition(T data) {
        // indexOf matches by equals, and the result is offset by one when a header is shown.
        int position = this.data.indexOf(data);
        if (hasHeader) {
            return position + 1;
        } else {
            return position;
        }
    }

    public boolean isHeaderAdded() {
        return hasHeader;
    }

    public boolean isFooterAdded() {
        return hasFooter;
    }

}
