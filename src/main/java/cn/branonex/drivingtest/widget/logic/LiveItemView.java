/*
 * Shows one live-stream entry as a row that opens LiveActivity when tapped. Construction inflates
 * the layout and binds a holder of its child views. setLiveItem and setOutSideLiveItem then fill
 * those views from a LiveItem, differing in which count is shown and how the count label is
 * styled. The click handler reads liveItem at click time, so it uses the item set last.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.LiveItem;
import cn.branonex.drivingtest.ui.LiveActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TextHelper;

public class LiveItemView extends LinearLayout {

    Context context;

    ViewHolder holder;
    private LiveItem liveItem;

    public LiveItemView(Context context) {
        this(context,null);
    }

    public LiveItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come before the holder is built, because the holder binds to views that the
     * layout adds to this view.
     */
    void init(final Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_live_item, this, true);
        holder = new ViewHolder(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null if no item has been set yet.
                LiveActivity.start(LiveItemView.this.context, liveItem);
            }
        });
    }

    public void setLiveItem(LiveItem liveItem){
        this.liveItem = liveItem;
        if(liveItem!=null) {
            ImageLoaderHelper.displayImage8(liveItem.getVideoPic(), holder.image, true, true, null);
            holder.school.setText(liveItem.getTitle());
            // A live status of 1 picks the live badge and enables the status view; any other value
            // shows the offline badge, disabled.
            holder.status.setImageResource(liveItem.getLiveStatus()==1? R.drawable.subject_badge_video_live: R.drawable.subject_badge_video_offline);
            holder.status.setEnabled(liveItem.getLiveStatus()==1);
            holder.viewsCount.setText(TextHelper.formatCount(liveItem.getPlayNum()));
        }
    }

    public void setOutSideLiveItem(LiveItem liveItem){
        this.liveItem = liveItem;
        // This styling runs before the null check, so it applies even for a null item, and
        // setLiveItem never resets it on later calls.
        holder.viewsCount.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        holder.viewsCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_comment, 0, 0, 0);
        if(liveItem!=null) {
            ImageLoaderHelper.displayImage8(liveItem.getVideoPic(), holder.image, true, true, null);
            holder.school.setText(liveItem.getTitle());
            holder.status.setImageResource(liveItem.getLiveStatus()==1? R.drawable.subject_badge_video_live: R.drawable.subject_badge_video_offline);
            holder.status.setEnabled(liveItem.getLiveStatus()==1);
            // Shows the admires count where setLiveItem shows the play count.
            holder.viewsCount.setText(TextHelper.formatCount(liveItem.getAdmiresNum()));
        }
    }

    public LiveItem getLiveItem() {
        return liveItem;
    }

    class ViewHolder {
        @Bind(R.id.live_item_image)
        ImageView image;

        @Bind(R.id.live_item_status)
        ImageView status;

        @Bind(R.id.live_item_views)
        TextView viewsCount;

        @Bind(R.id.live_item_school_name)
        TextView school;

        public ViewHolder(View view) {
            butterknife.ButterKnife.bind(this, view);
        }
    }
}
