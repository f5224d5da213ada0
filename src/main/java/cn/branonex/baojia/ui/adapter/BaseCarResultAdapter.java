/*
 * Gives subclasses a RecyclerView adapter with an optional footer row after the data rows.
 * Positions below data.size() are handed to the subclass's onCreateItem and onBindItem. When a
 * footer is set, position data.size() is the footer, which is wrapped in a SimpleViewHolder and
 * never bound.
 */
package cn.branonex.baojia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带一个列表尾（加载更多）的 RecyclerView 适配器：子类只建、绑数据行。
 * 数据列表按引用保存，外部改动后调用 notifyDataSetChanged 即可。
 */
public abstract class BaseCarResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private List data = new ArrayList();
    private View footer;

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType);

    public void setData(List list) {
        // null becomes an empty list so size can be called without a check elsewhere; this method
        // itself does not notify.
        data = list == null ? new ArrayList() : list;
    }

    public void setFooter(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 data items and a footer, positions 0 to 2 are items and position 3 is the footer;
        // without a footer every position is an item.
        return footer != null && position == data.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer gets full-width layout params here because it was built outside the
            // RecyclerView.
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolders.SimpleViewHolder(footer);
        }
        return onCreateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            onBindItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts one extra row only while a footer is set.
        return data.size() + (footer != null ? 1 : 0);
    }
}
