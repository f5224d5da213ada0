/*
 * Delegate for section title rows. It claims positions holding a SectionTitleItem and inflates the
 * title layout into a plain anonymous ViewHolder. On bind it looks up the title TextView and shows
 * the item's title.
 */
package com.dratetia.libraries.clwelfare.utils.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.model.SectionTitleItem;
import com.dratetia.libraries.clwelfare.model.WelfareItem;
import com.dratetia.libraries.clwelfare.utils.list.ItemDelegate;

import java.util.List;

/**
 * 分组标题行
 */
public class SectionTitleAdapter implements ItemDelegate<List<WelfareItem>> {

    @Override
    public boolean matches(@NonNull List<WelfareItem> items, int position) {
        return items.get(position) instanceof SectionTitleItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clwelfare_row_section_title, parent, false);
        // An empty anonymous subclass is enough, because RecyclerView.ViewHolder is abstract and
        // no views need caching here.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindViewHolder(@NonNull List<WelfareItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The TextView is looked up on every bind, since the holder keeps no reference to it.
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.clwelfare_section_title);
        titleView.setText(((SectionTitleItem) items.get(position)).title);
    }
}
