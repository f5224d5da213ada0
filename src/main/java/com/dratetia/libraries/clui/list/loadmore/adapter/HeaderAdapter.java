package com.dratetia.libraries.clui.list.loadmore.adapter;

import android.support.annotation.z;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.list.loadmore.item.HeaderItem;

public class HeaderAdapter extends WrapperAdapter {

    private View header;

    @Override
    protected void onBindViewHolder(@z RecyclerView.ViewHolder viewHolder, @z Object item) {
        bindHolder((HeaderViewHolder) viewHolder, (HeaderItem) item);
    }

    @Override
    @z
    protected RecyclerView.ViewHolder onCreateViewHolder(@z LayoutInflater inflater, @z ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
         HeaderViewHolder(View view) {
            super(view);
        }
    }

    @z
    protected HeaderViewHolder createHolder(@z LayoutInflater inflater, @z ViewGroup parent) {
        return new HeaderViewHolder(createViewHolder(parent.getContext(), header));
    }

    protected void bindHolder(@z HeaderViewHolder viewHolder, @z HeaderItem item) {

    }

    public void setHeader(View header) {
        this.header = header;
    }

}
