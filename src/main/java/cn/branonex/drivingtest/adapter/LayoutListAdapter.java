/*
 * Generic adapter for a single row layout. getView gets a CommonViewHolder for the position and
 * layout id, has the subclass fill it with the item through bindHolder, and returns the holder's
 * convert view. The items list is held by reference, not copied, so changes to the caller's list
 * show on the next refresh.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class LayoutListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int layoutId;

    public LayoutListAdapter(Context context, List<T> items, int layoutId) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike BaseListAdapter, a position out of range throws from List.get instead of
        // returning null.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = createHolder(position, convertView, parent);
        bindHolder(holder, getItem(position));
        return holder.getConvertView();
    }

    private CommonViewHolder createHolder(int position, View convertView, ViewGroup parent) {
        return CommonViewHolder.obtain(context, convertView, parent, layoutId, position);
    }

    public abstract void bindHolder(CommonViewHolder holder, T item);
}
