/*
 * Contract for one kind of list row: matches picks the items it handles at a position, and the
 * other two create and fill that row's holder.
 */
package com.dratetia.libraries.clwelfare.utils.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ItemDelegate<T> {
    boolean matches(@NonNull T item, int position);

    @NonNull
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    void bindViewHolder(@NonNull T item, int position, @NonNull RecyclerView.ViewHolder holder);
}
