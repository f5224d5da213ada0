/*
 * Lets the user attach one video to a post: two buttons offer ways to pick or record a video, and
 * a preview item shows the chosen one. Every method that shows a video shows the preview, disables
 * and half-fades both buttons, and posts a VideoEvent of type 3007 with obj 1. The preview's
 * delete control undoes all of this and posts type 3007 with obj 0. Videos arrive as EventBus
 * events, which are received only while the view is attached to a window, or through init and
 * initLong. Tapping the preview plays path if it is set, and otherwise the transcoded path from
 * getTransPath.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.wzsearch.ui.tab_forum.FullScreenPlayerActivity;
import cn.branonex.wzsearch.ui.tab_forum.LocalVideoActivity;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.model.RecordFile;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.model.Video;

import com.dratetia.libraries.clui.text.CenterDrawableText;
import com.dratetia.libraries.clvideo.VideoPlayManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频发帖子的界面
 *
 */
public class SendVideoView extends RelativeLayout {

	private CenterDrawableText send_video_add;
	private CenterDrawableText send_video_take;
	/**
	 * Preview for the single attached video; it stays GONE until a video is shown, and its
	 * item_del child acts as the delete control.
	 */
	private RecordVideoItemView send_video_view_layout;

	public SendVideoView(Context context) {
		this(context, null);
	}

	public SendVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public SendVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflates the layout into this view itself, so the findViewById calls below can only run
		// after this line.
		inflate(getContext(), R.layout.forum_send_record_video_view, this);

		send_video_add = (CenterDrawableText) findViewById(R.id.send_video_add);
		send_video_take = (CenterDrawableText) findViewById(R.id.send_video_take);
		send_video_view_layout = (RecordVideoItemView) findViewById(R.id.send_video_view_layout);


		send_video_view_layout.item_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				send_video_add.setClickable(true);
				send_video_add.setAlpha(1.0f);
				send_video_take.setClickable(true);
				send_video_take.setAlpha(1.0f);
				send_video_view_layout.setVisibility(GONE);
				// Mirrors the obj 1 event posted whenever a video is shown, so listeners can track
				// whether a video is attached.
				EventBus.getDefault().post(new VideoEvent().setType(3007).setObj(0));
				// Clearing path makes a later preview tap fall back to getTransPath instead of
				// replaying the deleted file.
				path = null;
				send_video_view_layout.closeTrans();
			}
		});

		send_video_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing changes locally here; a chosen video comes back later through onEvent.
				EventBus.getDefault().post(new VideoEvent().setType(3004));
			}
		});

		send_video_view_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// If the transcode is still running or has failed, SendException is only logged
				// and path stays empty, so the tap does nothing.
				String path = getPath();
				if (TextUtils.isEmpty(path)) {
					try {
						path = getTransPath();
					} catch (SendException e) {
						e.printStackTrace();
					}
				}
				if (!TextUtils.isEmpty(path)) {
					Intent intent = new Intent(getContext(), FullScreenPlayerActivity.class);
					intent.putExtra("path", path);
					getContext().startActivity(intent);
				}
			}
		});

		send_video_take.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), LocalVideoActivity.class);
				getContext().startActivity(intent);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister call in onDetachedFromWindow, so a detached view never keeps
		// receiving events.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(VideoEvent event) {
		// These checks are separate ifs, not else-ifs, so each event type is tested on its own and
		// obj is cast to whatever type matches.
		if (event.type == 3006) {
			String path = (String) event.obj;
			// A duration above zero is the only test of whether the file is playable; zero shows a
			// short toast instead.
			if (VideoPlayManager.getInstance().getTime(path) > 0) {
				RecordFile file = new RecordFile();
				file.setFileName(path);
				initView(file);
			} else {
				ToastUtils.createShortToast(getContext() , "视频录制失败,格式不正确");
			}
		}
		if (event.type == 3003) {
			initView((RecordFile) event.obj);
		}
		if (event.type == 13001) {
			initView((Video) event.obj);
		}
	}

	private void initView(RecordFile file) {

		send_video_view_layout.setVisibility(VISIBLE);
		send_video_add.setClickable(false);
		send_video_add.setAlpha(0.5f);
		send_video_take.setClickable(false);
		send_video_take.setAlpha(0.5f);
		EventBus.getDefault().post(new VideoEvent().setType(3007).setObj(1));
		// Only this variant sets path, so a plain file can be played directly without going
		// through the transcoder.
		path = file.getFileName();
		send_video_view_layout.setFile(file);
	}


	private void initView(Video video) {
		send_video_view_layout.setVisibility(VISIBLE);
		send_video_add.setClickable(false);
		send_video_add.setAlpha(0.5f);
		send_video_take.setClickable(false);
		send_video_take.setAlpha(0.5f);
		EventBus.getDefault().post(new VideoEvent().setType(3007).setObj(1));
		// Leaves path as it was, so playback relies on the preview's transcode result.
		send_video_view_layout.transVideo(video);
	}

	private String path = null;
	private String fileName = null;

	/**
	 * 接收已经拍完的视频
	 */
	public void init(final String fileName) {
		// A null or empty name is ignored and the view is left unchanged.
		if (!TextUtils.isEmpty(fileName)) {
			this.fileName = fileName;
			setFile();
		}
	}

	public void initLong(final String fileName) {
		if (!TextUtils.isEmpty(fileName)) {
			this.fileName = fileName;
			// Same UI steps as initView, but it hands the file to the preview as its transcode
			// path as well and does not set path.
			send_video_view_layout.setVisibility(VISIBLE);
			send_video_add.setClickable(false);
			send_video_add.setAlpha(0.5f);
			send_video_take.setClickable(false);
			send_video_take.setAlpha(0.5f);
			EventBus.getDefault().post(new VideoEvent().setType(3007).setObj(1));
			RecordFile file = new RecordFile();
			file.setFileName(fileName);
			send_video_view_layout.setFile(file);
			send_video_view_layout.setTransPath(fileName);
		}
	}


	private void setFile() {
		RecordFile file = new RecordFile();
		file.setFileName(fileName);
		initView(file);
	}

	public String getPath() {
		return path;
	}

	public String getTransPath() throws SendException {
		// While transcoding, or once an error is recorded, this throws: the stored message and
		// code if there is error info, otherwise a wait message with code 0. With no error and no
		// transcode running, it returns the transcoded path on success and null otherwise.
		if (send_video_view_layout.isTransing()) {
			if (send_video_view_layout.getErrorInfo() != null) {
				throw new SendException(send_video_view_layout.getErrorInfo().msg).setError_code(send_video_view_layout.getErrorInfo().code);
			} else {
				throw new SendException("正在转码中，请稍后").setError_code(0);
			}
		} else {
			if (send_video_view_layout.getErrorInfo() != null) {
				throw new SendException(send_video_view_layout.getErrorInfo().msg).setError_code(send_video_view_layout.getErrorInfo().code);
			} else {
				if (send_video_view_layout.isTransSuccess()) {
					return send_video_view_layout.getTransPath();
				} else {
					return null;
				}
			}
		}
	}

	public void closeTrans() {
		send_video_view_layout.closeTrans();
	}
}
