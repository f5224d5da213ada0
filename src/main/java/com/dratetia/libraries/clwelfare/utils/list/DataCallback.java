/*
 * Dispatches list positions to ItemDelegate instances keyed by view type. getItemViewType asks the
 * registered delegates in ascending view-type order, which is SparseArray's key order. It returns
 * the first match's key, or PROVIDER_VIEW_TYPE when nothing matches and a provider is set. Create
 * and bind then look the delegate up by that type, falling back to the provider for types not in
 * the map.
 */
package com.dratetia.libraries.clwelfare.utils.list;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 按视图类型登记各个 ItemDelegate；一项由第一个 matches 的 delegate 显示，都不匹配时交给 provider
 */
public class DataCallback<T> {

    /** provider 使用的视图类型 */
    public static final int PROVIDER_VIEW_TYPE = 1;

    /**
     * A delegate registered under type 1 shadows the provider, because getDelegate checks this map
     * first.
     */
    private SparseArray<ItemDelegate<T>> delegates = new SparseArray<>();
    private ItemDelegate<T> provider;

    public void register(int viewType, ItemDelegate<T> delegate) {
        // Registering the same view type twice replaces the earlier delegate.
        delegates.put(viewType, delegate);
    }

    public void setProvider(ItemDelegate<T> provider) {
        this.provider = provider;
    }

    public int getItemViewType(T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).matches(items, position)) {
                return delegates.keyAt(i);
            }
        }
        if (provider != null) {
            return PROVIDER_VIEW_TYPE;
        }
        // With no match and no provider, the position cannot be shown, so an exception is thrown.
        throw new IllegalStateException("no delegate for position " + position);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return getDelegate(viewType).createViewHolder(parent);
    }

    public void bindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
        // Uses the holder's own view type, so bind reaches the same delegate that created the
        // holder.
        getDelegate(holder.getItemViewType()).bindViewHolder(items, position, holder);
    }

    private ItemDelegate<T> getDelegate(int viewType) {
        ItemDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            delegate = provider;
        }
        if (delegate == null) {
            throw new IllegalStateException("no delegate for view type " + viewType);
        }
        return delegate;
    }
}
