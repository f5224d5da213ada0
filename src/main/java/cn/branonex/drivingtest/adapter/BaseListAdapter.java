/*
 * Keeps its own copy of list items for an Android list adapter and gives subclasses, which still
 * write getView, a reflection-based way to build row holders. The constructor and setContents copy
 * the caller's list into mContent, and setContents then notifies observers, while the other
 * mutators change mContent without notifying. getViewHolder inflates a row once, fills a new
 * holder's @ViewInject fields by id, and stores the holder as the row's tag so that recycled rows
 * skip both steps.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mContent = new ArrayList<T>();
    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * Maps each layout id to the annotated holder fields and the view ids they bind to, so
     * reflection over the holder class runs once per layout.
     */
    protected final SparseArray<Map<Field, Integer>> mFieldCache = new SparseArray<>();

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, List<T> contents) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (contents != null) {
            mContent.addAll(contents);
        }
    }

    @Override
    public int getCount() {
        return mContent.size();
    }

    @Override
    public T getItem(int position) {
        // Positions out of range, including -1, return null instead of throwing.
        return position >= 0 && position < mContent.size() ? mContent.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setContents(List<T> list) {
        mContent.clear();
        if (list != null) {
            mContent.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getContents() {
        return mContent;
    }

    /**
     * add item to list , if item is exist, it will change index to new
     */
    public void addItem(int postion, T item) {
        // Size is read before the removal. Re-adding an existing item at the old end index would
        // point one past the shrunken list, so the index is lowered. Example: [a, b, c] with
        // addItem(3, b) removes b, size was 3, the index becomes 2, and the result is [a, c, b].
        int size = mContent.size();
        if (null != item) {
            if (mContent.remove(item) && postion == size) {
                postion--;
            }
        }
        mContent.add(postion, item);
    }

    public boolean addItem(T item) {
        if (!mContent.contains(item)) {
            return mContent.add(item);
        }
        return false;
    }

    public T removeItemAt(int position) {
        return mContent.remove(position);
    }

    public boolean removeItem(T item) {
        return mContent.remove(item);
    }

    public boolean addAll(List<T> list) {
        boolean flag = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                T item = list.get(i);
                // Items already present are skipped. The result is true for any non-null list,
                // even when nothing was added.
                if (!mContent.contains(item)) {
                    mContent.add(item);
                }
            }
            flag = true;
        }
        return flag;
    }

    public boolean removeAll(List<T> list) {
        return mContent.removeAll(list);
    }

    public void clear() {
        mContent.clear();
    }

    /**
     * 通过反射注入ViewHolder
     */
    protected <Holder> Pair<View, Holder> getViewHolder(View convertView, int layoutId, Class<Holder> clz) {
        Holder viewHolder = null;
        if (convertView == null) {

            convertView = mInflater.inflate(layoutId, null);
            try {
                // newInstance needs an accessible no-argument constructor. If creating the holder
                // or writing a field fails, the error is only printed, and the row may get a null
                // or partly filled holder as its tag.
                viewHolder = clz.newInstance();

                Map<Field, Integer> map = mFieldCache.get(layoutId);
                if (map == null) {
                    map = new HashMap<>();

                    // Only fields declared on the holder class itself are scanned. Each one is
                    // made accessible so that private annotated fields can be written.
                    for (Field field : clz.getDeclaredFields()) {
                        field.setAccessible(true);
                        if (field.isAnnotationPresent(ViewInject.class)) {

                            map.put(field, field.getAnnotation(ViewInject.class).resId());
                        }
                    }

                    mFieldCache.put(layoutId, map);
                }

                for (Field field : map.keySet()) {
                    field.set(viewHolder, convertView.findViewById(map.get(field)));
                }

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        return new Pair<>(convertView, viewHolder);
    }
}
