/*
 * Builds wheel item views by inflating the item layout, or reusing the view passed in, then fills
 * the text view found by its id with the subclass's getItemText. It also keeps the observers the
 * wheel registers and notifies them when a subclass reports that its items changed or became
 * invalid.
 */
package com.dratetia.libraries.clui.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items made from a layout with a text view that shows getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Observers are called in registration order; a duplicate registration is kept, so it is
     * notified twice and needs two unregister calls.
     */
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Indexes outside 0 to getItemsCount()-1 give null instead of a view, e.g. index 5 when
        // there are 5 items.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView != null ? cachedView : inflater.inflate(itemResourceId, parent, false);
        TextView textView = (TextView) view.findViewById(itemTextResourceId);
        if (textView != null) {
            textView.setText(getItemText(index));
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * The items changed: the wheel shows them again.
     */
    protected void notifyDataChangedEvent() {
        // Iterates over a copy so an observer can unregister itself inside onChanged without
        // breaking the loop.
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    protected void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onInvalidated();
        }
    }
}
