/*
 * Builds list rows by reflection from a holder class. On a new row it inflates the layout named by
 * the holder's class annotation, creates the holder with its no-argument constructor, and fills
 * annotated fields with views found by id. The holder is stored as the row's tag, and reused rows
 * skip the inflation and lookup. Item changes go through the add, update and clear methods, and
 * each ends with notifyDataSetChanged.
 */
package cn.branonex.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.common.inject.HolderLayout;
import cn.branonex.common.inject.HolderView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter whose rows are described by a holder class: the class names its layout
 * ({@link ItemLayout} or {@link HolderLayout}), and each field annotated with {@link ItemViewId} or
 * {@link HolderView} gets the view of that id. Subclasses fill a row in populateHolder.
 *
 * @param <T> item type
 * @param <H> holder type
 */
public abstract class BaseHolderAdapter<T, H> extends BaseAdapter {

    private final Context context;
    private final Class<H> holderClass;
    private final LayoutInflater inflater;
    /**
     * Returned directly by getItems, so outside changes skip notifyDataSetChanged until one of the
     * mutators runs.
     */
    private final List<T> items = new ArrayList<>();

    public BaseHolderAdapter(Context context, Class<H> holderClass) {
        this.context = context;
        this.holderClass = holderClass;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract void populateHolder(int position, View view, ViewGroup parent, T item, H holder);

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItems(Collection<? extends T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Notifies even when newItems is null or empty.
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        // A position outside 0..size throws IndexOutOfBoundsException from the list before any
        // notification.
        items.add(position, item);
        notifyDataSetChanged();
    }

    /** Replaces all items. */
    public void updateItems(Collection<? extends T> newItems) {
        // Clearing here without notifying gives one notification for the whole replacement,
        // through addItems.
        items.clear();
        addItems(newItems);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The item at the position, null outside the list. */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        // A recycled view is reused only when its tag is an instance of this holder class; any
        // other tag gets a fresh inflate and holder.
        if (convertView == null || convertView.getTag() == null || !holderClass.isInstance(convertView.getTag())) {
            convertView = inflater.inflate(getLayoutId(), parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        // getItem returns null for positions outside the list, so populateHolder must accept a
        // null item.
        populateHolder(position, convertView, parent, getItem(position), holder);
        return convertView;
    }

    private int getLayoutId() {
        // ItemLayout is checked first, so a class carrying both annotations uses its value.
        ItemLayout itemLayout = holderClass.getAnnotation(ItemLayout.class);
        if (itemLayout != null) {
            return itemLayout.value();
        }
        HolderLayout holderLayout = holderClass.getAnnotation(HolderLayout.class);
        if (holderLayout != null) {
            return holderLayout.id();
        }
        // A holder class with neither annotation fails on the first getView.
        throw new IllegalStateException(holderClass.getName() + " names no layout");
    }

    private H createHolder(View view) {
        try {
            // getDeclaredConstructor with setAccessible allows a private no-argument constructor.
            // A non-static inner holder class has no such constructor, and the exception is caught
            // below.
            Constructor<H> constructor = holderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            H holder = constructor.newInstance();
            // Walking superclasses lets a holder inherit annotated fields. Fields are set in
            // place, so a superclass field also gets its view.
            for (Class<?> c = holderClass; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int id = getViewId(field);
                    if (id != 0) {
                        field.setAccessible(true);
                        // findViewById returns null when the layout lacks that id, and the field
                        // is set to null without an error.
                        field.set(holder, view.findViewById(id));
                    }
                }
            }
            return holder;
        } catch (Exception e) {
            // Every reflection failure becomes an IllegalStateException that keeps the original
            // cause.
            throw new IllegalStateException("cannot create holder " + holderClass.getName(), e);
        }
    }

    private static int getViewId(Field field) {
        ItemViewId itemViewId = field.getAnnotation(ItemViewId.class);
        if (itemViewId != null) {
            return itemViewId.value();
        }
        HolderView holderView = field.getAnnotation(HolderView.class);
        // 0 means the field is not bound, so an annotation whose id is 0 is ignored.
        return holderView != null ? holderView.id() : 0;
    }
}
