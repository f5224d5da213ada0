/*
 * Uses one caller-supplied footer view as the row for LoadMoreItem entries, wrapped in a
 * full-width container by WrapperAdapter. Binding does nothing because every item shows the same
 * view.
 */
package com.dratetia.libraries.clui.list.loadmore.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.list.loadmore.item.LoadMoreItem;

public class FooterAdapter extends WrapperAdapter<LoadMoreItem, FooterAdapter.FooterViewHolder> {

    private View footer;

    @Override
    @NonNull
    protected FooterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // addFooter must run first. Each new holder pulls the same footer view out of its previous
        // wrapper.
        return new FooterViewHolder(createViewHolder(parent.getContext(), footer));
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
         FooterViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull FooterViewHolder viewHolder, @NonNull LoadMoreItem item) {

    }

    public void addFooter(View footer) {
        this.footer = footer;
    }

}
