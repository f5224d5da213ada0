/*
 * Contract between a wheel and its items: the item count, a view per index that may reuse a cached
 * view, and observer registration.
 */
package com.dratetia.libraries.clui.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a wheel.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View cachedView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
