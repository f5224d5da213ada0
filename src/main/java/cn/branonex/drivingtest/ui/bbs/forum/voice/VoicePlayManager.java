/*
 * Coordinates voice clip playback for list rows through one shared instance. It binds each Media
 * to a VoiceView, downloads remote clips, plays files through the shared VoiceRecorder, and keeps
 * each row's icon, spinner and countdown in step. The playing media and view sit in public fields.
 * Callbacks re-check isCurrentView before touching a view, because list rows get recycled.
 * Download and player callbacks post their UI work to the handler, and a token raised on each play
 * lets stale end and error events be ignored.
 */
package cn.branonex.drivingtest.ui.bbs.forum.voice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.branonex.common.net.file.download.FileDownloader;
import cn.branonex.common.net.file.download.listener.DownloadListener;
import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.Media;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VoicePlayManager {
	
	private static VoicePlayManager instance;
	static Object lock = new Object();
	
	/**
	 * There are two lookups. List rows are keyed by the view's hash code and map to a string built
	 * from the media and view hashes. Strong-ref views are stored directly under the media's hash
	 * code.
	 */
	private Map<Integer, String> viewKeys = Collections.synchronizedMap(new HashMap<Integer, String>());
	private Map<Integer, VoiceView> strongRefViews = Collections.synchronizedMap(new HashMap<Integer, VoiceView>());
	
	public Media playingMedia;
	public VoiceView playingView;
	
	private VoicePlayManager() {}
	
	/**
	 * Creates the single instance lazily under the lock and checks again inside it, so two first
	 * callers cannot both create one.
	 */
	public static VoicePlayManager getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new VoicePlayManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Built along with the instance, so it posts to the looper of the thread that first called
	 * getInstance.
	 */
	Handler handler = new Handler();
	/**
	 * playSeconds is the countdown shown while a clip plays. playToken goes up on every play, so
	 * callbacks from an earlier playback can be told apart.
	 */
	public int playSeconds, playToken;
	
	public void play(final Media media, final VoiceView view) {
		if (media == null || view == null) {
			return;
		}
		// Tapping the clip that is already playing stops it. State goes back to 0, the remaining
		// time is reset to the full length, and the view is redrawn as idle.
		if (media.getState() == 4) {
			media.setState(0);
			media.setTempTime(media.getSound_time());
			resetView(media, view);
			VoiceRecorder.getInstance().stopPlay();
			return;
		}
		
		// Any other playback is stopped and its row reset before this media and view become the
		// playing pair.
		if (isPlaying2()) {
			if (playingMedia != null) {
				playingMedia.setState(0);
				playingMedia.setTempTime(playingMedia.getSound_time());
			}
			resetView(playingMedia, playingView);
			VoiceRecorder.getInstance().stopPlay();
		}
		
		this.playingMedia = media;
		this.playingView = view;
		playToken++;
		// A url that does not start with http is treated as a local file path and played at once,
		// with no download.
		if (!media.getUrl().startsWith("http")) {
			media.setState(2);
			if (isCurrentView(media, view)) {
				view.showMedia();
			}
			if (media == playingMedia) {
				playingMedia.setState(4);
				if (isCurrentView(playingMedia, playingView)) {
					playingView.startAnim();
				}
				startPlayFile(playingView, playingMedia, new File(media.getUrl()));
			}
			return;
		}
		// Remote clips go through the downloader. Each callback sets the media state, then posts
		// view changes to the handler.
		FileDownloader.getInstance().download(media.getUrl(), new DownloadListener() {
			
			@Override
			public void onLoadingCancelled(String url) {
				media.setState(0);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if (isCurrentView(media, view)) {
							view.showMedia();
						}
					}
				});
			}
			
			@Override
			public void onLoadingComplete(String url, final File file) {
				Log.i("=======================", "onLoadingComplete");
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						media.setState(2);
						if (isCurrentView(media, view)) {
							view.showMedia();
						}
						// After the download, playback starts only if no other clip was tapped in
						// the meantime; otherwise playingMedia points to a different media.
						if (media == playingMedia) {
							playingMedia.setState(4);
							if (isCurrentView(playingMedia, playingView)) {
								playingView.startAnim();
							}
							startPlayFile(playingView, playingMedia, file);
						}
					}
				});
			}
			
			@Override
			public void onLoadingFailed(String url, FailReason failReason) {
				media.setState(0);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if (isCurrentView(media, view)) {
							view.showMedia();
						}
					}
				});
				// The toast text depends on whether the failure was a network denial, an I/O
				// error, or some other reason.
				if (failReason.getType() == FailReason.FailType.NETWORK_DENIED) {
					ToastUtils.createCenterToast("网络异常");
				} else if (failReason.getType() == FailReason.FailType.IO_ERROR) {
					ToastUtils.createCenterToast("下载失败,请重试");
				} else {
					ToastUtils.createCenterToast("读取语音失败");
				}
				Log.e("failReason", failReason.toString());
			}
			
			@Override
			public void onLoadingStarted(String url) {
				media.setState(1);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if (isCurrentView(media, view)) {
							view.showLoading();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Starts the recorder's player with the current token. When startPlay returns false, an error
	 * toast is shown and the row is reset at once.
	 */
	private void startPlayFile(final VoiceView view, final Media media, File f) {
		boolean voicePlayer = VoiceRecorder.getInstance().startPlay(playToken, f.getAbsolutePath(), new VoicePlayListener() {
			
			@Override
			public void OnPlayProcessEvent(int token) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Each progress tick lowers the countdown by one but never below 1. The
						// value is stored in milliseconds as the media's temp time, so a rebound
						// row can show it; e.g. 5 becomes 4 and the temp time "4000".
						if (playSeconds > 1) {
							playSeconds--;
						}
						
						if (playingMedia != null) {
							if (isCurrentView(playingMedia, playingView)) {
								playingView.setVoiceTime(playSeconds);
								Log.i("------------------", "isCurrentView");
							} else {
								Log.i("------------------", "不存在了");
							}
							Log.i("------------------", "time");
							playingMedia.setTempTime(playSeconds * 1000 + "");
						}
					}
				});
			}
			
			@Override
			public void OnPlayErrEvent(int token, int errorCode) {
				// End and error events that carry an older token belong to a playback that was
				// replaced, so they are dropped and cannot reset the new one.
				if (token != playToken) {
					return;
				}
				resetPlayback(view, media);
			}
			
			@Override
			public void OnPlayEndEvent(int token, int code) {
				if (token != playToken) {
					return;
				}
				resetPlayback(view, media);
			}
			
			@Override
			public void OnPlayBeginEvent(int token) {
				markPlaying(view, media);
			}
		});
		Log.i("=======================", "voicePlayer:" + voicePlayer);
		if (!voicePlayer) {
			ToastUtils.createCenterToast("播放错误");
			resetPlayback(view, media);
		}
	}
	
	public boolean isPlaying2() {
		return VoiceRecorder.getInstance().isPlaying();
	}
	
	/**
	 * playSeconds is cleared at once, but the view reset and stopPlay run later on the handler.
	 * That step restores the playing media's full duration and its idle state.
	 */
	private void resetPlayback(final VoiceView view, final Media media) {
		playSeconds = 0;
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (playingMedia != null) {
					playingMedia.setTempTime(playingMedia.getSound_time());
					if (isCurrentView(playingMedia, playingView)) {
						playingView.stopAnim();
						playingView.setVoiceTime(ValueUtils.ceilThousands(playingMedia.getSound_time()));
					} else {
						Log.i("------------------", "不存在了======");
					}
					playingMedia.setState(0);
				}
				VoiceRecorder.getInstance().stopPlay();
			}
		});
	}
	
	private void markPlaying(final VoiceView view, final Media media) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// When playback begins, the state is set to 4 and the countdown starts from the
				// clip's full length.
				if (media != null) {
					media.setState(4);
					playSeconds = ValueUtils.ceilThousands(media.getSound_time());
				}
				if (isCurrentView(media, view) && view != null) {
					view.startAnim();
				}
			}
		});
	}
	
	private void resetView(Media media, VoiceView view) {
		if (view != null) {
			view.setVoiceTime(ValueUtils.ceilThousands(media.getSound_time()));
			view.showMedia();
			view.stopAnim();
		}
	}
	
	public void bindView(final int maxWidth, final Media media, final VoiceView view) {
		// Registers the view for the media so later isCurrentView checks can find it, then lets
		// the view fill itself before the tap handler is wired. A null media hides the view
		// instead.
		if (media != null) {
			if (view.isStrongRef()) {
				strongRefViews.put(media.hashCode(), view);
			} else {
				viewKeys.put(view.hashCode(), "" + media.hashCode() + view.hashCode());
			}
			view.showVisible(View.VISIBLE);
			view.initData(maxWidth, media, this);
			view.setClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Registration is repeated on each tap because the row may have been rebound
					// to other media after binding.
					if (view.isStrongRef()) {
						strongRefViews.put(media.hashCode(), view);
					} else {
						// view唯一标识
						String viewTag = buildCacheKey(media, view);
						viewKeys.put(media.hashCode(), viewTag);
					}
					// 播放音频
					play(media, view);
					// 提示扬声器
					if (PrefsProvider.getInstance().isShowVoiceModeTip()) {
						LoadingTipsDialog dialog = new LoadingTipsDialog(v.getContext());
						if (PrefsProvider.getInstance().isEarMode()) {
							dialog.showIcon("听筒模式", R.drawable.voice_ear_mode_cion);
						} else {
							dialog.showIcon("扬声器模式", R.drawable.voice_speaker_mode_cion);
						}
						PrefsProvider.getInstance().setEarMode(false);
					}
				}
			});
		} else {
			view.showVisible(View.GONE);
		}
	}
	
	/**
	 * A list view counts as current only if its stored key matches the key built from the given
	 * media and view.
	 */
	public boolean isCurrentView(Media media, VoiceView view) {
		boolean result = false;
		if (media != null) {
			if (view.isStrongRef()) {
				VoiceView v = strongRefViews.get(media.hashCode());
				result = v != null && v == view;
			} else {
				String cacheKey = viewKeys.get(view.hashCode());
				Log.i("------------------", "cacheKey ======" + cacheKey);
				Log.i("------------------", "media.hashCode() ======" + media.hashCode());
				String playingKey = "" + media.hashCode() + view.hashCode();
				if (cacheKey != null && cacheKey.equals(playingKey)) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Stops the player synchronously, unlike resetPlayback. It then restores the playing media
	 * and, if that view is still current, redraws it as idle.
	 */
	public void stop() {
		playSeconds = 0;
		VoiceRecorder.getInstance().stopPlay();
		if (playingMedia != null) {
			playingMedia.setTempTime(playingMedia.getSound_time());
			if (playingView != null && isCurrentView(playingMedia, playingView)) {
				playingView.stopAnim();
				playingView.showMedia();
				playingView.setVoiceTime(ValueUtils.ceilThousands(playingMedia.getSound_time()));
			}
			playingMedia.setState(0);
		}
	}
	
	/**
	 * Drops every registration and the playing pair but leaves the player running; stop is what
	 * halts audio.
	 */
	public void clear() {
		viewKeys.clear();
		strongRefViews.clear();
		playingMedia = null;
		playingView = null;
	}
	
	private String buildCacheKey(Media media, VoiceView view) {
		return media.hashCode() + "-" + view.getViewId();
	}
	
}
