/*
 * A tappable card for one live item. setLiveItem stores the item and fills the thumbnail, title,
 * status badge and formatted play and admire counts, or hides the card when given null. The click
 * listener set in initView reads the stored item at tap time, opens LiveActivity when one is
 * present and logs an analytics event.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.LiveItem;
import cn.branonex.drivingtest.ui.LiveActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ValueUtils;

public class StudyCarLiveItemView extends RelativeLayout {
    static class ViewHolder {
        @Bind(R.id.iv_liveimage)
        ImageView liveImage;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_live_status)
        TextView tvLiveStatus;
        @Bind(R.id.tv_peoplenumber)
        TextView tvPeopleNumber;
        @Bind(R.id.tv_praise)
        TextView tvPraise;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    private ViewHolder viewHolder;

    public StudyCarLiveItemView(Context context) {
        super(context);
        initView(context);
    }

    public StudyCarLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudyCarLiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public StudyCarLiveItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_studycarlive_itemview, this);
        // Binding happens right after inflation so every holder field is set before setLiveItem
        // can run.
        viewHolder=new ViewHolder(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveItem != null) {
                    LiveActivity.start(getContext(),liveItem);
                }
                // Logged on every tap, including when no item is stored.
                Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "直播");
            }
        });
    }
    /**
     * Null until setLiveItem runs; the click listener relies on it being updated together with the
     * displayed content.
     */
    private LiveItem liveItem;
    public void setLiveItem(LiveItem item) {
        this.liveItem = item;
        if (item != null) {
            setVisibility(VISIBLE);
            ImageLoaderHelper.displayImage9(item.getVideoPic(),viewHolder.liveImage);
            viewHolder.tvName.setText(item.getTitle());
            // A status above zero counts as live. Both branches set the enabled state and the
            // badge, so rebinding the same view with a different item fully resets the badge.
            if (item.getLiveStatus() > 0) {
                viewHolder.tvLiveStatus.setEnabled(true);
                viewHolder.tvLiveStatus.setBackgroundResource(R.drawable.subject_badge_video_live);
            } else {
                viewHolder.tvLiveStatus.setBackgroundResource(R.drawable.subject_badge_video_offline);
                viewHolder.tvLiveStatus.setEnabled(false);
            }
            // Raw play and admire counts are passed through ValueUtils.formatCount before display.
            viewHolder.tvPeopleNumber.setText(ValueUtils.formatCount(item.getPlayNum()));
            viewHolder.tvPraise.setText(ValueUtils.formatCount(item.getAdmiresNum()));
        } else {
            setVisibility(GONE);
        }
    }
}
