/*
 * Shows recorded video files in a RecyclerView, normally followed by one trailing "add" cell. The
 * del flag switches a delete mode that hides that cell and shows each item's delete button. Every
 * row is a RecordHistoryItemView; the view type only decides how onBindViewHolder fills it. The
 * first tap on a video row calls show() on it and dismisses the previously shown row, which is
 * tracked in clickView. A second tap on the same row posts a VideoEvent of type 3003 carrying its
 * RecordFile. The add cell posts type 3002, and the delete button removes the file from disk and
 * from the list.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.RecordHistoryItemView;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.model.RecordFile;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecordFile> recordFileList;
    private Context context;

    /**
     * The row whose show() was last triggered by a tap, so that at most one row stays shown at a
     * time through this adapter.
     */
    private RecordHistoryItemView clickView;

    private final static int VIDEO_TYPE = 1;
    private final static int ADD_TYPE = 2;

    /**
     * When true, getItemCount drops the add cell, getItemViewType never returns ADD_TYPE, and
     * bound video rows show item_del.
     */
    private boolean del = false;

    public RecordHistoryAdapter(Context context, List<RecordFile> recordFileList) {
        this.recordFileList = recordFileList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecordHistoryItemView view = new RecordHistoryItemView(context);
        view.setBackgroundColor(Color.TRANSPARENT);
        RecyclerView.ViewHolder v;
        // Any type other than VIDEO_TYPE falls through to AddHolder; both holders wrap the same
        // view class.
        switch (viewType) {
            case VIDEO_TYPE:
                v = new ItemHolder(view);
                break;
            case ADD_TYPE:
            default:
                v = new AddHolder(view);
                break;
        }
        return v;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            RecordHistoryItemView itemView = (RecordHistoryItemView) holder.itemView;
            itemView.setFile(getItem(position));
            // Views are recycled, so selection and delete-button visibility are reset on every
            // bind.
            itemView.setSelected(false);
            itemView.item_del.setVisibility(del ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordHistoryItemView view = (RecordHistoryItemView) v;
                    // A tap on a row that is not shown only reveals it; a tap on a row already
                    // shown opens it.
                    if (!view.isShow()) {
                        view.show();
                        if (clickView != null && clickView != v) {
                            clickView.dismiss();
                        }
                        clickView = view;
                    } else if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        VideoEvent event = new VideoEvent().setType(3003).setObj(getItem(holder.getAdapterPosition()));
                        EventBus.getDefault().post(event);
                    }
                }
            });
            itemView.item_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time for the same reason; a stale holder does nothing.
                    final int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    //删除视频
                    new File(recordFileList.get(adapterPosition).getFileName()).delete();
                    recordFileList.remove(adapterPosition);

                    notifyItemRemoved(adapterPosition);
                    // Rebinds every remaining row, including the add cell, after the removal
                    // shifts positions.
                    notifyItemRangeChanged(0, getItemCount());
                }
            });
        } else {
            RecordHistoryItemView itemView = (RecordHistoryItemView) holder.itemView;
            // The add cell reuses the item view: it shows the add drawable, calls dismiss(), and
            // hides the delete button and time layout.
            itemView.item_img.setImageResource(R.drawable.video_history_add);
            itemView.item_img.setVisibility(View.VISIBLE);
            itemView.dismiss();
            itemView.item_del.setVisibility(View.GONE);
            itemView.time_layout.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoEvent event = new VideoEvent().setType(3002);
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 3 files this gives 4 rows normally, with the add cell at index 3, and 3 rows in
        // delete mode.
        return del ? recordFileList.size() : recordFileList.size() + 1;
    }

    /**
     * Toggles delete mode. Example with 3 files: entering gives oldcnt 4 and removes row 3, the
     * add cell; leaving gives oldcnt 3 and inserts at 3.
     */
    public void setDel(){
        int oldcnt = getItemCount();
        del = !del;
        if(del){
            notifyItemRemoved(oldcnt - 1);
        }else{
            notifyItemInserted(oldcnt);
        }
    }

    /**
     * Same as the toggle, but sets the given mode; calling it with the current value notifies
     * nothing.
     */
    public void setDel(boolean isDel){
        if (del == isDel) {
            return;
        }
        // The count must be read before del changes, because getItemCount depends on it.
        int oldcnt = getItemCount();
        del = isDel;
        if(del){
            notifyItemRemoved(oldcnt - 1);
        }else{
            notifyItemInserted(oldcnt);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row in normal mode is the add cell.
        return (!del && position == getItemCount() - 1) ? ADD_TYPE : VIDEO_TYPE;
    }

    public void addFirst(RecordFile file) {
        // New files go to the head; all rows are then rebound because every position shifted by
        // one.
        recordFileList.add(0, file);

        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Valid only for list indexes, never for the add cell's position.
     */
    private RecordFile getItem(int position) {
        return recordFileList.get(position);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }

    }

    static class AddHolder extends RecyclerView.ViewHolder {

        public AddHolder(View itemView) {
            super(itemView);
        }
    }
}
