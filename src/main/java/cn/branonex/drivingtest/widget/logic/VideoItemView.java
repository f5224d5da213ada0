/*
 * Shows one video entry as a clickable card. Construction inflates the layout and binds an inner
 * holder, whose views setLiveItem fills from a Video. Tapping the card opens LiveActivity with the
 * stored video. Tapping the title opens the school's detail page and sends a refer-tracking
 * request. The holder is a non-static inner class, so viewSchool reads the outer view's video and
 * context fields at click time.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.ReferMonitorRequest;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.ui.LiveActivity;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TextHelper;

public class VideoItemView extends LinearLayout {

    Context context;

    ViewHolder holder;
    private Video video;

    public VideoItemView(Context context) {
        this(context,null);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated before the holder is created, since binding looks for views
     * inside it.
     */
    void init(final Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_video_itemview, this, true);
        holder = new ViewHolder(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveActivity.start(VideoItemView.this.context, video);
            }
        });
    }

    public void setLiveItem(Video liveItem){
        this.video = liveItem;
        if(liveItem!=null) {
            ImageLoaderHelper.displayImage8(liveItem.getVideoPic(), holder.image, true, true, null);
            holder.title.setText(liveItem.getTitle());
            // A positive official flag shows the official tag and hides the school name, and zero
            // or less does the reverse, so after each call only one of the two is visible.
            if(liveItem.getIsOfficial()>0) {
                holder.tag.setText("官方");
                holder.tag.setVisibility(VISIBLE);
                holder.schoolName.setVisibility(GONE);
            }else {
                holder.schoolName.setText(liveItem.getSchoolName());
                holder.tag.setVisibility(GONE);
                holder.schoolName.setVisibility(VISIBLE);
            }
            // The count label shows the admires count, not plays.
            holder.viewsCount.setText(TextHelper.formatCount(liveItem.getAdmiresNum()));
        }
    }

    class ViewHolder {
        @Bind(R.id.video_itemview_image)
        ImageView image;

        @Bind(R.id.video_itemview_tag)
        TextView tag;

        @Bind(R.id.video_itemview_likes)
        TextView viewsCount;

        @Bind(R.id.video_itemview_name)
        TextView title;

        @Bind(R.id.video_itemview_school)
        TextView schoolName;

        public ViewHolder(View view) {
            butterknife.ButterKnife.bind(this, view);
        }

        @OnClick(R.id.video_itemview_name)
        void viewSchool(){
            // Does nothing until a video with a school id has been set.
            if(video!=null && video.getSchoolId()!=null) {
                SchoolDetailActivity.start(context, video.getSchoolId(),"videoDetail",null);
                // The tracking request is sent after the activity start call, with the same school
                // id and the same 'videoDetail' refer string passed to SchoolDetailActivity.
                ReferMonitorRequest request = new ReferMonitorRequest(ReferMonitorRequest.ReferAction.getSchoolByID);
                request.setSchoolId(video.getSchoolId());
                request.setRefer("videoDetail");
                request.send();
            }
        }
    }
}
