/*
 * Shows each Video of a download list as a row with thumbnail, title, source label, download
 * status and file size, and can switch unfinished downloads to paused. getView reuses the
 * DownloadViewHolder kept in a row's tag, or builds one on first inflation. It then hands the item
 * at that position to bindView, which sets the views from the Video's status code, progress and
 * file size. pauseAll changes status codes on the adapter's own items and asks the list to redraw,
 * so the next getView calls show the new state.
 */
package cn.branonex.drivingtest.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.download.DownloadTask.DownloadStatus;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.widget.ImageAwareView;

import java.util.List;

public class DownloadListAdapter extends BaseListAdapter<Video> {
	
	private DbAccessor downloadManager;
	FragmentActivity activity;
	Video video;
	public DownloadListAdapter(FragmentActivity context, List<Video> objects) {
		super(context, objects);
		activity = context;
		downloadManager = CustomApplication.getInstance().getDataManager();
	}

	/**
	 * Sets every view that varies per item, so a recycled row keeps nothing from the Video it
	 * showed before. The holder must be one filled by getView.
	 */
	public void bindView(Video video, DownloadViewHolder holder) {
		holder.titleView.setText(video.getTitle());
		// A positive isOfficial hides the school name and shows the tag. Zero or less shows the
		// school name instead.
		if (video.getIsOfficial()>0) {
			holder.schoolText.setVisibility(View.GONE);
			holder.tagText.setVisibility(View.VISIBLE);
		} else {
			holder.schoolText.setText(video.getSchoolName());
			holder.schoolText.setVisibility(View.VISIBLE);
			holder.tagText.setVisibility(View.GONE);
		}
		ImageLoaderHelper.displayImageWithLoadingView(
				video.getVideoPic(), holder.thumb,
				true, true, null);
		// Re-enabled on each bind because a Finished item disables it, and the same holder may
		// later show another item.
		holder.statusText.setEnabled(true);
		// Finished is checked first and clears the icon with resource 0. Error, Pause and
		// Downloading share the visible background, and Wait has its own label. Any other code
		// falls to the plain download label with the refresh icon.
		if (video.getStatus() == DownloadStatus.Finished.getCode()) {
			holder.statusText.setText(R.string.already_downloaded);
			holder.statusIcon.setImageResource(0);
			holder.downloadingBg.setVisibility(View.GONE);
			holder.statusText.setEnabled(false);
			holder.downloadingProgress.setVisibility(View.INVISIBLE);
		} else {
			if (video.getStatus() == DownloadStatus.Error.getCode()
					|| video.getStatus() == DownloadStatus.Pause.getCode() || video.getStatus() == DownloadStatus.Downloading.getCode()) {
				holder.downloadingBg.setVisibility(View.VISIBLE);
				if (video.getStatus() == DownloadStatus.Error.getCode()) {
					holder.statusText.setText(R.string.failed_download);
					holder.statusIcon.setImageResource(R.drawable.video_management_icon_refresh);
					holder.downloadingProgress.setVisibility(View.GONE);
				} else if (video.getStatus() == DownloadStatus.Pause.getCode()) {
					holder.statusText.setText(R.string.already_paused);
					holder.statusIcon.setImageResource(R.drawable.video_management_icon_pause);
					holder.downloadingProgress.setVisibility(View.GONE);
				} else {
					holder.statusText.setText(R.string.downloading);
					holder.statusIcon.setImageResource(R.drawable.video_management_icon_downloading2);
					holder.downloadingProgress.setVisibility(View.VISIBLE);
				}
			} else if (video.getStatus() == DownloadStatus.Wait.getCode()) {
				holder.downloadingBg.setVisibility(View.VISIBLE);
				holder.statusText.setText(R.string.wait_for_download);
				holder.statusIcon.setImageResource(R.drawable.video_management_icon_waitting);
				holder.downloadingProgress.setVisibility(View.GONE);
			} else {
				holder.downloadingBg.setVisibility(View.VISIBLE);
				holder.statusText.setText(R.string.download);
				holder.statusIcon.setImageResource(R.drawable.video_management_icon_refresh);
				holder.downloadingProgress.setVisibility(View.GONE);
			}

		}
		// The bar and the partial size show only for progress strictly between 0 and 100; at 0 or
		// 100 only the total appears. filesize is parsed as a number and divided by 1024 to get
		// MB, so a null or non-numeric value throws NumberFormatException.
		if (video.getProgress() > 0 && video.getProgress() < 100) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setProgress(video.getProgress());
			// Example: progress 40 and filesize "20480" give 40*20480/100/1024 = 8.0 and
			// 20480/1024 = 20.0, shown as "8.0MB/20.0MB".
			String size = String.format("%.1fMB/%.1fMB", video.getProgress()*Double.parseDouble(video.getFilesize())/100/1024,Double.parseDouble(video.getFilesize())/1024 );
			holder.sizeText.setText(size);
		} else {
				String size = String.format("%.1fMB", Double.parseDouble(video.getFilesize())/1024);
				holder.sizeText.setText(size);
			holder.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder;
		// A null convertView means no row to reuse. Inflate the layout, look each child up once,
		// and keep them in the tag so later calls skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_download_item, null);
			holder = new DownloadViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.download_item_title);
			holder.statusText = (TextView) convertView.findViewById(R.id.download_item_status);
			holder.downloadingProgress = (ProgressBar) convertView.findViewById(R.id.download_item_downloading_p);
			holder.sizeText = (TextView) convertView.findViewById(R.id.download_item_size);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_item_progress);
			holder.downloadingBg = convertView.findViewById(R.id.download_item_downloading_p_bg);
			holder.thumb = (ImageAwareView) convertView.findViewById(R.id.download_item_img);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.download_item_downloading_status);
			holder.tagText = (TextView) convertView.findViewById(R.id.download_item_tag);
			holder.schoolText = (TextView) convertView.findViewById(R.id.download_item_school);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		Video video = getItem(position);
		bindView(video, holder);
		return convertView;
	}

	
	/**
	 * Child views of one row, found once at inflation and stored as the row view's tag.
	 */
	public static class DownloadViewHolder {
		TextView titleView;
		TextView statusText;
		View downloadingBg;
		TextView sizeText;
		ImageAwareView thumb;
		ProgressBar progressBar;
		ImageView statusIcon;
		ProgressBar downloadingProgress;
		TextView tagText;
		TextView schoolText;
	}

	public Video getVideo() {
		return video;
	}

	public void setVideo(Video video) {
		this.video = video;
	}

	/**
	 * Sets every item whose status is neither Error nor Finished to Pause, which includes Wait and
	 * Downloading items. notifyDataSetChanged then makes the list rebind its rows with the new
	 * labels.
	 */
	public void pauseAll() {
		for(int i=0; i<getCount(); i++){ 
			if(DownloadStatus.Error.getCode() != getContents().get(i).getStatus() && DownloadStatus.Finished.getCode() != getContents().get(i).getStatus()){
				getContents().get(i).setStatus(DownloadStatus.Pause.getCode());
			}
		}
		notifyDataSetChanged();
	}
}
