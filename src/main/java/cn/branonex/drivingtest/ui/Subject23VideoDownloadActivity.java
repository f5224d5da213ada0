/*
 * Lists the videos of one subject level with their download state, lets the user play, start,
 * pause or delete each download, and keeps rows current from service broadcasts. onCreate builds
 * the list, loads videos once, binds DownloadService and registers a local receiver. When the
 * service connects, loadVideos runs again so rows can take their status from live tasks or be
 * resubmitted. Clicks, long clicks and dialog callbacks share the adapter and the selectedVideo
 * field, which a long click sets before the delete dialog opens and the positive button reads.
 */
package cn.branonex.drivingtest.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.DownloadListAdapter;
import cn.branonex.drivingtest.adapter.DownloadListAdapter.DownloadViewHolder;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.download.DownloadService;
import cn.branonex.drivingtest.download.DownloadTask;
import cn.branonex.drivingtest.download.DownloadTask.DownloadStatus;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.NetworkUtils3;
import cn.branonex.drivingtest.utils.StorageUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Subject23VideoDownloadActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ISimpleDialogListener {

	/**
	 * Intent extra holding the subject level value; onCreate falls back to 2 when it is absent.
	 */
	public static final String EXTRA_SUBJECT = "subject";
	/**
	 * Request code of the download-without-Wi-Fi prompt; the pending video waits in the adapter
	 * via setVideo until the positive button is pressed.
	 */
	public final static int REQUEST_DOWNLOAD_WIFI = 9;
	/**
	 * This code and the next are dispatched in onPositiveButtonClicked.
	 */
	private static final int REQUEST_DELETE_VIDEO = 10;
	private static final int REQUEST_REMOVE_RECORD = 11;

	ListView listView;
	DownloadListAdapter adapter;
	DownloadReceiver downloadReceiver;
	@Bind(R.id.tips_view)
	LoadingDataTipsView tipsView;

	DbAccessor videoDao;

	List<Video> videos = new ArrayList<Video>();

	SubjectLevel subjectType;

	DownloadService downloadService;
	/**
	 * Set only once onServiceConnected has run, so onDestroy unbinds only after a connection was
	 * made.
	 */
	boolean bound = false;
	/**
	 * Video picked by a long click; read and then cleared when the delete dialog's positive button
	 * is pressed.
	 */
	Video selectedVideo;

	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast succeeds only if DownloadService hands out its LocalBinder for this
			// binding.
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
			downloadService = binder.getService();
			bound = true;

			// Reloads now that the service is available, so statuses come from live tasks and
			// waiting or downloading videos are handed back to it.
			loadVideos();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject23_video_download);
		ButterKnife.bind(this);
		Toolbar top = (Toolbar)findViewById(R.id.abs_toolbar);
		setSupportActionBar(top);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		videoDao = ((CustomApplication) getApplication()).getDataManager();
		subjectType = SubjectLevel.fromValue(getIntent().getIntExtra(EXTRA_SUBJECT, 2));
		listView = (ListView) findViewById(android.R.id.list);
		setTitle("已下载");

		downloadReceiver = new DownloadReceiver();

		// Starts with no contents; loadVideos fills it.
		adapter = new DownloadListAdapter(this, null);
		View header = new View(this);
		header.setBackgroundColor(getResources().getColor(R.color.content_bg));
		// A 10dp spacer header, which is why every list position has getHeaderViewsCount()
		// subtracted to get an adapter index.
		header.setLayoutParams(new AbsListView.LayoutParams(0, DensityUtils.dpToPx(this, 10.0F)));
		listView.addHeaderView(header);
		listView.setHeaderDividersEnabled(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// This first load runs before the service connects, so downloadService is still null and
		// only file-based progress is applied.
		loadVideos();

		Intent intent = new Intent(this, DownloadService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		IntentFilter filter = new IntentFilter("cn.branonex.drivingtest.download.BROADCAST");
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);

		getCommonPref().setHasNewDownload(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Converts the list position to an adapter index; with one header, position 3 becomes item
		// 2.
		int i = position - listView.getHeaderViewsCount();

		Video item = adapter.getItem(i);
		if (item != null) {
			// Finished videos play; error, paused or never-started (status 0) videos resume after
			// space and network checks; any other status is paused.
			if (item.getStatus() == DownloadStatus.Finished.getCode()) {
				LiveActivity.start(this, item);
			} else if (item.getStatus() == DownloadStatus.Error.getCode()
					|| item.getStatus() == DownloadStatus.Pause.getCode()
					|| item.getStatus() == 0) {
				// The size string is parsed as a decimal and truncated to long; a non-numeric
				// value throws NumberFormatException.
				if(!StorageUtils.hasEnoughSpace((long) Double.parseDouble(item.getFilesize()))){
					SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
							.setMessage(R.string.sd_card_err)
							.setTitle(R.string.warm_tips)
							.setPositiveButtonText(R.string.i_got_it)
							.show();
					return;
				}

				boolean isWifi = NetworkUtils3.isWifiConnected(mContext);
				// Defaults to true, so with no saved setting a download off Wi-Fi asks first.
				boolean downOnlyWifi = getCommonPref().getBoolean("download_only_wifi", true);
				if (!isWifi && downOnlyWifi) {
					adapter.setVideo(item);
					SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
							.setMessage(R.string.download_no_wifi_msg)
							.setTitle(R.string.warm_tips)
							.setPositiveButtonText(R.string.i_am_rich)
							.setNegativeButtonText(R.string.no_download_now)
							.setRequestCode(REQUEST_DOWNLOAD_WIFI)
							.show();

					return;
				}

				// A progress of 100 or more means there is nothing left to fetch.
				if (item.getProgress() < 100) {
					DownloadService.download(mContext, item);
					item.setStatus(DownloadStatus.Downloading.getCode());
				}
			} else {
				// The video id is parsed to an int and serves as the download id.
				DownloadService.sendStopIntent(mContext, Integer.parseInt(item.getId()));
				item.setStatus(DownloadStatus.Pause.getCode());
				// Rebinds only this row through its view holder instead of refreshing the whole
				// list.
				Object tag = view.getTag();
				if (tag instanceof DownloadViewHolder) {
					DownloadViewHolder holder = (DownloadViewHolder) tag;
					adapter.bindView(item, holder);
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int i = position - listView.getHeaderViewsCount();
		boolean match = false;
		Video item = adapter.getItem(i);
		if (item != null) {
			// Only videos whose status is neither 0 nor None offer deletion; the returned value
			// tells the list whether the long press was consumed.
			match = (item.getStatus() != 0
					&& item.getStatus() != DownloadStatus.None.getCode());
			if (match) {
				selectedVideo = item;
				SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
						.setMessage(R.string.delete_video_msg)
						.setTitle(R.string.warm_tips)
						.setPositiveButtonText(R.string.delete)
						.setNegativeButtonText(R.string.cancel)
						.setRequestCode(REQUEST_DELETE_VIDEO)
						.show();
			}
		}

		return match;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}

		LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
		// loadVideos and findVideoById check the adapter for null, so they skip their work once it
		// is dropped here.
		adapter.clear();
		adapter = null;
	}

	/**
	 * Rebuilds the rows from the database: this subject's videos for the current car type, with
	 * progress estimated from local files and status from the service's tasks when bound, followed
	 * by the rows from countQuestionsPerCourse.
	 */
	void loadVideos() {
		List<Video> items = new ArrayList<Video>();

		int carType = getCommonPref().getCarType();
		// This local list shadows the field of the same name; the field is reached below as
		// this.videos.
		List<Video> videos = videoDao.getVideosByLevel(subjectType.databaseValue(), carType);
		if (StorageUtils.isStorageAvailable(false)) {
			File baseDir = StorageUtils.getDownloadDir(this);
			for (int i = 0; i < videos.size(); i++) {
				Video v = videos.get(i);
				// Only the last path segment of the URL names the local file, so two URLs ending
				// in the same name map to one file.
				String fileName = new File(v.getVideoUrl()).getName();
				File videoFile = new File(baseDir, fileName);
				if (videoFile.exists() && videoFile.isFile()) {
					// estimate progress from the size of the partially downloaded file
					int progress = (int) (videoFile.length() * 100 / (Double.parseDouble(v.getFilesize()) * 1050));
					v.setProgress(progress);
				}
			}
		}
		if (downloadService != null) {
			boolean isWifi = NetworkUtils3.isWifiConnected(this);
			for (Video v : videos) {
				DownloadTask task = downloadService.getTask(Integer.parseInt(v.getId()));
				if (task != null) {
					v.setStatus(task.getStatus().getCode());
				} else {
					// With no live task, a waiting video becomes paused when not on Wi-Fi, and
					// anything still downloading or waiting is passed back to the service.
					if (!isWifi && v.getStatus() == DownloadStatus.Wait.getCode()) {
						v.setStatus(DownloadStatus.Pause.getCode());
					}

					if (v.getStatus() == DownloadStatus.Downloading.getCode()
							|| v.getStatus() == DownloadStatus.Wait.getCode()) {
						DownloadService.download(this, v);
					}
				}
			}
		}
		items.addAll(videos);
		items.addAll(videoDao.countQuestionsPerCourse(subjectType.databaseValue(), carType));

		// Swaps each entry of the field list for the equal object from the new rows, keeping its
		// position.
		for (int i = 0; i < this.videos.size(); i++) {
			Video keep = this.videos.get(i);

			for (Video v : items) {
				if (keep.equals(v)) {
					this.videos.remove(keep);
					this.videos.add(i, v);
				}
			}
		}

		// Skips the UI update once the adapter is gone or the activity is finishing.
		if (adapter != null && !isFinishing()) {
			adapter.setContents(items);
			updateEmptyView();
		}
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		if (requestCode == REQUEST_DOWNLOAD_WIFI) {
			// Takes the video parked by setVideo in onItemClick.
			Video video = adapter.getVideo();
			if (video != null && video.getProgress() < 100) {
				DownloadService.download(mContext, video);
				adapter.setVideo(null);
			}
		} else if (requestCode == REQUEST_DELETE_VIDEO) {
			if (selectedVideo != null) {

				// Stops the service task, deletes the local file and the database record, then
				// resets the model to None with zero progress before its row is removed.
				DownloadService.sendRemoveIntent(this, Integer.parseInt(selectedVideo.getId()));
				File baseDir = StorageUtils.getDownloadDir(this);
				String fileName = new File(selectedVideo.getVideoUrl()).getName();
				new File(baseDir, fileName).delete();
				videoDao.deleteVideo(selectedVideo.getId());
				selectedVideo.setStatus(DownloadStatus.None.getCode());
				selectedVideo.setProgress(0);
				adapter.removeItem(selectedVideo);
				updateEmptyView();
				selectedVideo = null;
			}
		} else if (requestCode == REQUEST_REMOVE_RECORD) {
			// Unlike a delete, this clears only the database record and status; the file and the
			// row stay.
			videoDao.deleteVideo(selectedVideo.getId());
			selectedVideo.setStatus(DownloadStatus.None.getCode());
			updateEmptyView();
			selectedVideo = null;
		}
	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {

	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {

	}

	/**
	 * Refreshes the list and shows the empty-state text when the adapter holds no rows; otherwise
	 * the tips view is hidden.
	 */
	void updateEmptyView() {
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.showText("亲，你还没下载任何视频");
		} else {
			tipsView.hideAll();
		}
	}

	public class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the download broadcast action is handled; its bundle carries the id, the
			// progress and a serialized DownloadStatus.
			if (intent != null && "cn.branonex.drivingtest.download.BROADCAST".equals(intent.getAction())) {
				Bundle bundle = intent.getBundleExtra("cn.branonex.drivingtest.download.DATA");
				int download_id = bundle.getInt("video.download_id");
				int progress = bundle.getInt("video.download_progress");
				DownloadStatus status = (DownloadStatus) bundle.getSerializable("video.download_status");
				Video video = findVideoById(download_id);
				if (video != null && status != null) {
					video.setStatus(status.getCode());
					video.setProgress(progress);
					// Visible positions include the header, so both ends are shifted to adapter
					// indices; with the top row visible and one header, first is -1.
					int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
					int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
					for (int i = first; i <= last; i++) {
						Video item = adapter.getItem(i);
						// Identity comparison works because findVideoById returns the very object
						// the adapter holds; i - first maps it back to a child index, e.g. i ==
						// first is child 0.
						if (item == video) {
							Object tag = listView.getChildAt(i - first).getTag();
							if (tag instanceof DownloadViewHolder) {
								DownloadViewHolder holder = (DownloadViewHolder) tag;
								adapter.bindView(item, holder);
							}
						}
					}
				}
			}
		}

		/**
		 * Linear search of the adapter contents by parsed integer id; returns null when no id
		 * matches or the adapter has been dropped.
		 */
		private Video findVideoById(int downloadId) {
			if (adapter != null) {
				List<Video> contents = adapter.getContents();
				for (Video video : contents) {
					int id = Integer.parseInt(video.getId());
					if (downloadId == id) {
						return video;
					}
				}
				return null;
			}
			return null;
		}
	}
}
