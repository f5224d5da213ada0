/*
 * Uses one caller-supplied header view as the row for HeaderItem entries. Because it extends
 * WrapperAdapter as a raw type, the overrides cast their arguments and hand off to the typed
 * createHolder and bindHolder hooks.
 */
package com.dratetia.libraries.clui.list.loadmore.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.list.loadmore.item.HeaderItem;

public class HeaderAdapter extends WrapperAdapter {

    private View header;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        // The casts throw ClassCastException if the item is not a HeaderItem or the holder was not
        // built by createHolder.
        bindHolder((HeaderViewHolder) viewHolder, (HeaderItem) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
         HeaderViewHolder(View view) {
            super(view);
        }
    }

    @NonNull
    protected HeaderViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // setHeader must have been called first; the same header view moves into each newly
        // created wrapper.
        return new HeaderViewHolder(createViewHolder(parent.getContext(), header));
    }

    /**
     * Empty by default; a subclass overrides it to bind per-item data to the header.
     */
    protected void bindHolder(@NonNull HeaderViewHolder viewHolder, @NonNull HeaderItem item) {

    }

    public void setHeader(View header) {
        this.header = header;
    }

}
