/*
 * RecyclerView adapter that shows ShareChannel cells, each with an icon and a label. It tracks
 * which channels are selected in a set shared across all rows, and forwards every tap to a
 * ShareItemClickListener. Tapping a cell toggles its channel in that set and the selected state of
 * its view, and the next bind restores the highlight from the set. Rows get a click handler only
 * if a listener was set before they were bound.
 */
package cn.branonex.drivingtest.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Backing list; its order is the display order.
     */
    ArrayList<ShareChannel> items = new ArrayList<>();

    // 选择状态
    HashSet<ShareChannel> selected = new HashSet<>();

    ShareItemClickListener listener;

    public ShareAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents; a null argument leaves the list empty. The selection set is kept as
     * it was.
     */
    public void setItems(List<ShareChannel> chls) {
        this.items.clear();
        if (chls != null) {
            this.items.addAll(chls);
        }
    }

    public ShareViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.layout_share_item, parent, false);
        ShareViewHolder holder = new ShareViewHolder(root);
        holder.icon = (ImageView) root.findViewById(R.id.share_item_icon);
        holder.name = (TextView) root.findViewById(R.id.share_item_name);
        holder.container = root.findViewById(R.id.share_item_container);
        return holder;
    }

    public void bindHolder(ShareViewHolder holder, final int position) {

        final ShareChannel channel = items.get(position);
        holder.name.setText(channel.label);
        holder.icon.setImageResource(channel.iconRes);
        // Highlight comes from the set, so a recycled view shows the state of its new channel
        // rather than its old one.
        holder.container.setSelected(selected.contains(channel));

        // With no listener, rows are bound without a click handler and cannot be toggled.
        if (listener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selected.contains(channel)) {
                        selected.remove(channel);
                        v.setSelected(false);
                    } else {
                        selected.add(channel);
                        v.setSelected(true);
                    }
                    // The position passed on is the one captured when the row was bound.
                    listener.onItemClick(v, position, channel);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ShareItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The cast relies on onCreateViewHolder always creating a ShareViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShareViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        View container;

        public ShareViewHolder(View itemView) {
            super(itemView);
        }
    }
}
