/*
 * Renders one kind of row in a delegate-driven RecyclerView list of WelfareItem objects. matches
 * claims positions whose item is a NamedItem, createViewHolder inflates the row layout and
 * bindViewHolder fills it. Binding casts the item to NamedItem without checking, so it works only
 * for positions where matches returned true. Tapping a bound row opens a category screen, routes
 * by the item's id and logs an analytics event.
 */
package com.dratetia.libraries.clwelfare.utils.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.model.NamedItem;
import com.dratetia.libraries.clwelfare.model.WelfareItem;
import com.dratetia.libraries.clwelfare.ui.ClwelfareContainerActivity;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.libraries.clwelfare.utils.image.ImageHelper;
import com.dratetia.libraries.clwelfare.utils.list.ItemDelegate;

import java.util.List;

/**
 * 分类行
 */
public class SortAdapter implements ItemDelegate<List<WelfareItem>> {

    /**
     * Shared by every bind and click; image loading and the click actions use it rather than the
     * row view's context.
     */
    private Context context;

    public SortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean matches(@NonNull List<WelfareItem> items, int position) {
        return items.get(position) instanceof NamedItem;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new SortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.clwelfare_row_sort, parent, false));
    }

    @Override
    public void bindViewHolder(@NonNull List<WelfareItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final NamedItem item = (NamedItem) items.get(position);
        SortViewHolder viewHolder = (SortViewHolder) holder;
        viewHolder.titleView.setText(item.title);
        viewHolder.nameView.setText(item.name);
        // The solid-color drawable shows until the picture arrives.
        ImageHelper.displayWithPlaceholder(context, item.picture, viewHolder.logoView, new ColorDrawable(0xffe9e9e9));
        // A new listener replaces the previous item's on each bind, so a recycled row always acts
        // on the item it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs in order: open the category screen, route by id, then log the event with
                // the item's name.
                ClwelfareContainerActivity.launchCategory(context, item.id, 3);
                UrlRouter.routeById(item.id, "2");
                Analytics.logEventWithValue(context, "604_class", item.name);
            }
        });
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView titleView;
        private final ImageView logoView;

        public SortViewHolder(View itemView) {
            super(itemView);
            // The name goes into the view with id tvTitle and the title into tvDescribe, matching
            // how bindViewHolder fills them.
            nameView = (TextView) itemView.findViewById(R.id.tvTitle);
            titleView = (TextView) itemView.findViewById(R.id.tvDescribe);
            logoView = (ImageView) itemView.findViewById(R.id.ivLogo);
        }
    }
}
