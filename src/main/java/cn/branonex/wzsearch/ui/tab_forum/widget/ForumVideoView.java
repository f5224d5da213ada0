/*
 * Shows a forum video as a 4:3 box with a thumbnail, start and loading controls, and plays a
 * locally downloaded copy of the video in a TextureView. The thumbnail comes from the video url
 * with .mp4 replaced by .jpg. init binds a url, then verifyAndPlay does one of four things: plays
 * the cached file, shows progress for a queued or running download, downloads automatically on
 * Wi-Fi, or shows the start button. Playback begins only when the TextureView's surface texture
 * becomes available, which calls startPlay with the file. Scroll changes and EventBus VideoEvents
 * start or stop playback depending on whether the view is on screen, and detaching stops it.
 */
package cn.branonex.wzsearch.ui.tab_forum.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.wzsearch.ui.tab_forum.FullScreenPlayerActivity;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;

import com.dratetia.libraries.clvideo.VideoPlayManager;
import com.dratetia.libraries.clvideo.callback.SimpleCallBack;
import com.dratetia.libraries.clwelfare.utils.ImageUtils.ImageUrls;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.NetworkUtils;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.assist.TaskState;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.SimpleDownloadingListener;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForumVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener, View.OnClickListener {

	private DownloadManager manager = DownloadManager.getInstance();
	/**
	 * Result codes of checkDownload. OVER means a complete local file was found and stored in
	 * file, NONE means no usable file yet, and ERROR means the url gave no size parts.
	 */
	private static final int OVER = 2;
	private static final int NONE = 3;
	private static final int ERROR = -1;

	private View start;
	private ImageView shortCut;
	private View loading;
	private TextureView surfaceView;
	private File file;
	/**
	 * Handle returned by VideoPlayManager for the current playback and passed back to its
	 * stopPlay; -1 means nothing is playing.
	 */
	private int code;
	private String url;
	private boolean play;
	private String tid;
	private Surface playSurface;

	public ForumVideoView(Context context) {
		this(context, null);
	}

	public ForumVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * Added to the view tree only while attached, so each scroll re-checks visibility.
	 */
	VideoScrollListener listener;

	public ForumVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
		initData();
		initEvent();
	}

	/**
	 * Does nothing for an empty url. Otherwise the thumbnail is expected beside the video, e.g.
	 * a/b.mp4 loads a/b.jpg, over a light grey placeholder while it loads.
	 */
	public void checkAndPlay() {
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.displayImage(shortCut.getContext(),
					new ImageConfig.Builder().url(url.replace(".mp4", ".jpg")).into(shortCut)
							.placeholder(new ColorDrawable(0xffe9e9e9)).build());
			verifyAndPlay();
		}
	}

	private void initData() {
		listener = new VideoScrollListener();
		code = -1;
	}

	private void initView() {
		inflate(getContext(), R.layout.forum_video_view_layout, this);
		shortCut = (ImageView) findViewById(R.id.short_video_control_img);
		start = findViewById(R.id.short_video_control_start);
		loading = findViewById(R.id.short_video_control_loading);

	}

	private void initEvent() {
		shortCut.setOnClickListener(this);
		start.setOnClickListener(this);
	}

	/**
	 * Rebinds the view to another video: any TextureView from the previous url is dropped before
	 * the new url is checked. position is not used here.
	 */
	public void init(String url, String tid, int position) {
		this.url = url;
		this.tid = tid;
		removeSurface();
		checkAndPlay();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to three quarters of the given width, e.g. width 400 gives height
		// exactly 300.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec((int) ((width / 4f) * 3), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
		if (listener != null) {
			getViewTreeObserver().addOnScrollChangedListener(listener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
		if (listener != null) {
			getViewTreeObserver().removeOnScrollChangedListener(listener);
		}
		// Playback stops once the view leaves the window.
		stopPlay();
	}

	class VideoScrollListener implements ViewTreeObserver.OnScrollChangedListener {

		@Override
		public void onScrollChanged() {
			// While the view is on screen, each scroll re-runs the download check and may start
			// playback or a download. Off screen, only a view that already has a file is stopped.
			if (isShowing()) {
				verifyAndPlay();
			} else if (file != null) {
				stopPlay();
			}
		}

	}

	/**
	 * The player is asked to stop only when it is initialized; otherwise code keeps its value.
	 */
	public void stopPlay() {
		play = false;
		removeSurface();
		if (VideoPlayManager.getInstance().checkInit()) {
			VideoPlayManager.getInstance().stopPlay(code);
			code = -1;
		}

	}

	@Subscribe
	public void onSoEvent(VideoEvent event) {
		// Only events of type 23002 are handled. An on-screen view with a complete file gets a
		// fresh surface, and an off-screen one stops.
		if (event.type == 23002) {
			if (isShowing()) {
				if (checkDownload() == OVER) {
					rePlay();
				}
			} else {
				stopPlay();
			}
		}
	}

	/**
	 * An ERROR result leaves the controls untouched. Downloads start here only on Wi-Fi; on other
	 * networks the user must tap start.
	 */
	private void verifyAndPlay() {
		int check = checkDownload();
		if (check == OVER) {
			play();
		} else if (check == NONE) {
			if (manager.checkTaskState(url) == TaskState.WAITING || manager.checkTaskState(url) == TaskState.RUNNING) {
				start.setVisibility(INVISIBLE);
				loading.setVisibility(VISIBLE);
			} else if (NetworkUtils.isWifi(getContext())) {
				downLoadFile();
			} else {
				loading.setVisibility(INVISIBLE);
				start.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * A file that exists but whose length differs from the size in the url (e.g. 1000 bytes when
	 * the url says 2048) is deleted through the manager. The result then stays NONE so the file
	 * can be downloaded again. The local code shadows the playback handle field.
	 */
	private int checkDownload() {
		int code = NONE;
		File dFile = DownloadManager.getInstance().getDownloadedFile(url);

		String[] sizes = ImageUrls.parseSizeParts(url);
		if (sizes == null || sizes.length == 0) {
			// 无效的url
			code = ERROR;

		} else if (dFile != null && dFile.exists() && dFile.isFile()) {

			// the second part holds the expected file length
			if (Integer.valueOf(sizes[1]) == dFile.length()) {
				file = dFile;
				code = OVER;
			} else {
				manager.deleteDownloadedFile(url);
			}
		}

		return code;
	}

	/**
	 * Holds the view weakly so a download still running after the view is gone does not keep it
	 * alive. Every callback first checks that the view still shows the reported url, because init
	 * may have rebound it to another video meanwhile.
	 */
	private static class ForumVideoDownloadListener extends SimpleDownloadingListener {

		WeakReference<ForumVideoView> reference;

		public ForumVideoDownloadListener(ForumVideoView load) {
			reference = new WeakReference<ForumVideoView>(load);
		}

		@Override
		public void onDownloadingStarted(DownloadInfo info) {
			ForumVideoView video = reference.get();
			if (video != null && !TextUtils.isEmpty(video.url) && TextUtils.equals(video.url, info.getUrl())) {
				video.start.setVisibility(INVISIBLE);
				video.loading.setVisibility(VISIBLE);
			}
		}

		@Override
		public void onDownloadingFailed(DownloadInfo info, DownloadException exception) {
			ForumVideoView video = reference.get();
			if (video != null && !TextUtils.isEmpty(video.url) && TextUtils.equals(video.url, info.getUrl())) {
				video.start.setVisibility(VISIBLE);
				video.loading.setVisibility(INVISIBLE);
			}
		}

		@Override
		public void onDownloadingCompleted(DownloadInfo info, File file) {
			ForumVideoView video = reference.get();
			if (video != null && !TextUtils.isEmpty(video.url) && TextUtils.equals(video.url, info.getUrl())) {
				video.loading.setVisibility(INVISIBLE);
				// The finished file is stored without re-checking its length. rePlay then builds a
				// new surface to start playback.
				video.file = file;
				video.rePlay();
			}
		}

		@Override
		public void onDownloadingCanceled(DownloadInfo info) {
			ForumVideoView video = reference.get();
			if (video != null && !TextUtils.isEmpty(video.url) && TextUtils.equals(video.url, info.getUrl())) {
				video.loading.setVisibility(INVISIBLE);
				video.start.setVisibility(VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the thumbnail or start button plays a complete file or starts a download on any
		// network; ERROR does nothing.
		if (v == start || v == shortCut) {
			int fileCode = checkDownload();
			if (fileCode == OVER) {
				rePlay();
			} else if (fileCode == NONE) {
				downLoadFile();
			}
		} else if (v == surfaceView) {
			// A tap on the playing video opens the full-screen player with the local file path,
			// show set to true and the tid.
			Intent intent = new Intent(getContext(), FullScreenPlayerActivity.class);
			intent.putExtra("path", file.getAbsolutePath());
			intent.putExtra("show", true);
			intent.putExtra("tid", tid);
			getContext().startActivity(intent);
		}
	}

	private void downLoadFile() {
		DownloadManager.getInstance().start(url, new ForumVideoDownloadListener(this));
	}

	private void play() {
		// play keeps a TextureView already attached to this view and drops only one attached
		// elsewhere, so repeated calls while scrolling don't restart playback.
		if (surfaceView != null && surfaceView.getParent() != null && surfaceView.getParent() != this) {
			removeSurface();
		}

		if (isShowing()) {
			if (surfaceView == null) {
				start.setVisibility(View.INVISIBLE);
				loading.setVisibility(View.INVISIBLE);
				surfaceView = new TextureView(getContext());
				RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				surfaceView.setLayoutParams(layoutParams);
				surfaceView.setSurfaceTextureListener(this);
				surfaceView.setOnClickListener(this);
				// Index 0 puts the TextureView below the thumbnail and controls, which stay on top
				// until the first frame hides them.
				addView(surfaceView, 0);
			}
		}
	}

	private void rePlay() {
		// Unlike play, this removes any attached TextureView first, so a new one is added and its
		// surface callback starts playback again.
		if (surfaceView != null && surfaceView.getParent() != null) {
			removeSurface();
		}

		if (isShowing()) {
			if (surfaceView == null) {
				start.setVisibility(View.INVISIBLE);
				loading.setVisibility(View.INVISIBLE);
				surfaceView = new TextureView(getContext());
				LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				surfaceView.setLayoutParams(layoutParams);
				surfaceView.setSurfaceTextureListener(this);
				surfaceView.setOnClickListener(this);
				addView(surfaceView, 0);
			}
		}
	}

	private void removeSurface() {
		// Detaches the view from whichever parent holds it and clears its listeners so it no
		// longer calls back into this one.
		if (surfaceView != null && surfaceView.getParent() != null) {
			((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
			surfaceView.setSurfaceTextureListener(null);
			surfaceView.setOnClickListener(null);
			surfaceView = null;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Hiding the view drops the TextureView; setting VISIBLE again does not bring it back by
		// itself.
		if (visibility == INVISIBLE || visibility == GONE) {
			removeSurface();
		}
	}

	private boolean isShowing() {
		int[] location = new int[2];
		getLocationInWindow(location);
		// On screen means the top-left corner lies within the display size and a url is set. For
		// example, y = -10 after scrolling up counts as off screen.
		return ((location[0] >= 0 && location[1] >= 0) && (location[0] <= AndroidUtils.getDisplayWidth(getContext())
				&& location[1] <= AndroidUtils.getDisplayHeight(getContext())) && !TextUtils.isEmpty(url));
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		startPlay(surface);
	}

	private void startPlay(SurfaceTexture surface) {

		// If the player is not initialized, it is loaded and the loading indicator shown, but this
		// surface does not start playback then.
		if (VideoPlayManager.getInstance().checkInit()) {

			if (file == null) {
				return;
			}

			playSurface = new Surface(surface);
			code = VideoPlayManager.getInstance()
					.playForeverSilence(playSurface, file.getAbsolutePath(), new SimpleCallBack() {
						@Override
						public void onBegin() {

						}

						@Override
						public void onFrame() {
							// Each check avoids setting the same visibility again on every frame.
							// The thumbnail stays up until the first frame arrives, so no blank
							// texture shows.
							if (shortCut.getVisibility() != INVISIBLE) {
								shortCut.setVisibility(INVISIBLE);
							}
							if (loading.getVisibility() != INVISIBLE) {
								loading.setVisibility(INVISIBLE);
							}
							if (start.getVisibility() != INVISIBLE) {
								start.setVisibility(INVISIBLE);
							}
						}
					});

		} else {
			VideoPlayManager.getInstance().loadAndInit(getContext());
			loading.setVisibility(VISIBLE);
			start.setVisibility(View.INVISIBLE);
		}
		play = true;

	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	/**
	 * Returning true leaves releasing the SurfaceTexture to the TextureView. The player is
	 * stopped first so it no longer draws into the surface being torn down.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		//清掉soutil
		if (VideoPlayManager.getInstance().checkInit()) {
			VideoPlayManager.getInstance().stopPlay(code);
			code = -1;
		}
		if (playSurface != null) {
			playSurface.release();
			playSurface = null;
		}
		play = false;
		// Restores the idle look: thumbnail and start button visible, loading indicator hidden.
		shortCut.setVisibility(VISIBLE);
		loading.setVisibility(INVISIBLE);
		start.setVisibility(VISIBLE);
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}
}
