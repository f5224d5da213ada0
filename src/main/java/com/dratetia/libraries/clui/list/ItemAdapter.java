package com.dratetia.libraries.clui.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A list adapter for items of several classes, and the item adapter of one class.
 * <p>
 * As a list adapter it gives each item (getItem) to the item adapter registered for its class
 * (register). As an item adapter it makes the view holder of its class (onCreateViewHolder) and
 * binds an item to it (onBindViewHolder).
 *
 * @param <T> the item class this adapter shows
 * @param <H> its view holder
 */
public class ItemAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final ItemTypePool delegate = new ItemTypePool();

    public void register(@NonNull Class<?> clazz, @NonNull ItemAdapter<?, ?> adapter) {
        delegate.register(clazz, adapter);
    }

    /**
     * @throws ClassNotRegisteredException when the class has no item adapter
     */
    public int indexOf(@NonNull Class<?> clazz) {
        return delegate.indexOf(clazz);
    }

    /**
     * The item at a position; list adapters override it.
     */
    public Object getItem(int position) {
        throw new UnsupportedOperationException("getItem is not implemented by " + getClass().getName());
    }

    /**
     * The class whose item adapter shows the item.
     */
    @NonNull
    public Class onFlattenClass(@NonNull Object item) {
        return item.getClass();
    }

    @Override
    public int getItemViewType(int position) {
        return indexOf(onFlattenClass(getItem(position)));
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAdapter<?, ?> adapter = delegate.getProviderByIndex(viewType);
        return adapter.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemAdapter adapter = delegate.getProviderByIndex(holder.getItemViewType());
        adapter.onBindViewHolder(holder, getItem(position));
    }

    /**
     * Makes the view holder of this item class; item adapters override it.
     */
    @NonNull
    protected H onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        throw new UnsupportedOperationException("onCreateViewHolder is not implemented by " + getClass().getName());
    }

    /**
     * Binds one item to its view holder; item adapters override it.
     */
    protected void onBindViewHolder(@NonNull H holder, @NonNull T item) {
    }
}
