/*
 * Shows the study videos for one subject in a horizontal carousel below the base header.
 * setSubject picks the title and calls loadVideos, which requests the video list for the current
 * id and subject. A non-empty answer is shown and written to a per-subject cache, while an error
 * or an empty answer falls back to that cache. showVideos alone decides visibility: when neither
 * the network nor the cache has anything, the whole block is hidden. A title-row tap starts
 * VideoListActivity and a card tap starts LiveActivity with that video, and each tap also logs an
 * analytics event.
 */
package cn.branonex.drivingtest.widget.subject;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.model.dratetia.VideoListResponse;
import cn.branonex.drivingtest.model.response.DataResponse3;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.LiveActivity;
import cn.branonex.drivingtest.ui.apply.VideoListActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.RatioImageView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class CLStudyCarVideoViewGroup extends BaseSubjectHeaderGroupView {

  private VideoAdapter adapter;
  private boolean pending;
  private boolean autoLoad = true;
  private SubjectLevel subject = SubjectLevel.Subject_2;
  private int itemSpacing, itemWidth;

  public CLStudyCarVideoViewGroup(Context context) {
    super(context);
  }

  public CLStudyCarVideoViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CLStudyCarVideoViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * As in CLNewHandSelCarGroup, the adapter exists only after XML inflation, so setSubject must be
   * called after that point.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    adapter = new VideoAdapter();
    LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    mListView.setLayoutManager(manager);
    mListView.setAdapter(adapter);

    int width = DensityUtils.getDisplayMetrics(getContext()).widthPixels;
    itemSpacing = DensityUtils.dipToPx(getContext(), 3f);
    // Uses the same sizing as the car-selection cards, about two and a half cards per screen
    // width, for example (1080 - 2 * 9) / 2.5 truncated to 424 px.
    itemWidth = (int) ((width - itemSpacing * 2) / 2.5);
  }

  /**
   * Subjects 2 and 3 share one title and Subject_5 gets another, while any other subject keeps the
   * previous title. In each listed case the detail is cleared until a response supplies the total.
   * A new request is sent on every call.
   */
  public void setSubject(SubjectLevel subject) {
    this.subject = subject;
    switch (this.subject) {
      case Subject_2: {
        setTitle("学车视频");
        setDetail(null);
      }
      break;
      case Subject_3: {
        setTitle("学车视频");
        setDetail(null);
      }
      break;
      case Subject_5: {
        setTitle("安全驾驶");
        setDetail(null);
      }
      break;
    }
    loadVideos(false);
  }

  @Override
  public void onTitleContainerClick() {
    // Subject_2 logs under the course2 key, and every other subject, Subject_5 included, logs
    // under the course3 key.
    Analytics.trackEvent(CustomApplication.getInstance(), subject == SubjectLevel.Subject_2?
            "660_course2_theory":"660_course3_theory","学车视频总入口");
      VideoListActivity.start(getContext(), subject);
  }

  void loadVideos(boolean hasSyncTask) {
    adapter.getItemCount();
    // Uses -1 as the id when no B2 preferences exist and prefers the network over the cache. The
    // request is tagged with the subject value.
    ApiRequests.addToRequestQueue(ApiRequests.videoList(PrefsProvider.getB2() != null ? PrefsProvider.getB2().getCurrentId() : -1, subject.value(), 0, 999
            , CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<VideoListResponse>() {

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        pending = false;
        showCachedVideos();
      }

      @Override
      public void onResponse(VideoListResponse videoListResponse) {
        handleResponse(videoListResponse);
      }

      // A null context ends the handler without touching pending. A missing response, missing
      // data, missing rows or an empty row list all fall back to the cache, so showVideos only
      // receives network responses that hold at least one row.
      public void handleResponse(VideoListResponse videoListResponse) {
        if (getContext() == null) return;

        pending = false;
        if (videoListResponse == null || videoListResponse.getData() == null
                || videoListResponse.getData().getRows() == null || videoListResponse.getData().getRows().size() == 0) {
          showCachedVideos();
          return;
        }
        showVideos(videoListResponse);
      }
    }), "get video " + subject.value());
  }

  private void showCachedVideos() {
    // Reads the cache through getB2(), with the same null check as the request above.
    String str = PrefsProvider.getB2() != null ? PrefsProvider.getB2().getVideoCache(subject.value()) : null;
    // A missing or empty cache string leaves vlr null, which makes showVideos hide the block.
    VideoListResponse vlr = null;
    if (!TextUtils.isEmpty(str)) {
      vlr = GsonHelper.getGsonInstance().fromJson(str, VideoListResponse.class);
    }
    showVideos(vlr);
  }

  /**
   * A null response hides this whole group, not just the list. Otherwise the detail text shows the
   * response's total rather than the number of rows, and the rows replace the adapter's contents.
   */
  private void showVideos(VideoListResponse videoListResponse) {
    if (videoListResponse == null) {
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
      // Writes each shown response into the cache when B2 preferences exist, including one that was
      // just read from it.
      if (PrefsProvider.getB2() != null) {
        PrefsProvider.getB2().saveVideoCache(subject.value(), GsonHelper.getGsonInstance().toJson(videoListResponse));
      }
      DataResponse3<Video> rlt = videoListResponse.getData();
      List<Video> newVideos = rlt.getRows();
      setDetail(String.format("%s个官方优质视频", rlt.getTotal()));

      adapter.setVideos(newVideos);
      adapter.notifyDataSetChanged();
    }
  }

  public class VideoAdapter extends RecyclerView.Adapter {

    protected List<Video> videos = new ArrayList<Video>();

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindHolder((VideoViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subject23_group_video_item, parent, false);
      return new VideoViewHolder(view);
    }

    /**
     * Uses the same fixed width and between-card margin as the car-selection cards. getVideo
     * returns null for an out-of-range position, so position must stay below getItemCount.
     */
    public void bindHolder(VideoViewHolder holder, int position) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
      if (position == 0) {
        params.leftMargin = 0;
      } else {
        params.leftMargin = itemSpacing;
      }
      holder.itemView.setLayoutParams(params);

      final Video video = getVideo(position);

      ImageLoaderHelper.displayImage9(video.getVideoPic(), holder.videoImageView);
      holder.videoInfoView.setText(video.getTitle());
      holder.itemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          LiveActivity.start(getContext(), video);
          Analytics.trackEvent(CustomApplication.getInstance(), subject == SubjectLevel.Subject_2?
                  "660_course2_theory":"660_course3_theory","视频播放");
        }
      });
      // The count under each card is the video's admires number, formatted by TextHelper.
      holder.viewsCount.setText(TextHelper.formatCount(video.getAdmiresNum()));
    }

    @Override
    public int getItemCount() {
      return videos == null ? 0 : videos.size();
    }

    public void setVideos(List<Video> hots) {
      this.videos.clear();
      if (hots != null) {
        this.videos.addAll(hots);
      }
    }

    /**
     * Appends only the videos that are not already present by equals, keeping their order. For
     * example, [a, b] plus [b, c] becomes [a, b, c]. Returns true for any non-null list even when
     * nothing is added, and false only for null.
     */
    public boolean addVideos(List<Video> newList) {
      if (newList != null) {
        for (int i = 0; i < newList.size(); i++) {
          Video newVideo = newList.get(i);
          if (!videos.contains(newVideo)) {
            videos.add(newVideo);
          }
        }
        return true;
      }
      return false;
    }

    public Video getVideo(int position) {
      if (position >= 0 && position < this.videos.size()) {
        return this.videos.get(position);
      }
      return null;
    }
  }

  class VideoViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.video_image_view)
    RatioImageView videoImageView;
    @Bind(R.id.video_info_view)
    TextView videoInfoView;
    @Bind(R.id.video_itemview_likes)
    TextView viewsCount;

    public VideoViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}
