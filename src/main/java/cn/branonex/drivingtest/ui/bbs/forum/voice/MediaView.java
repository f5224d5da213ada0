/*
 * Displays one voice clip as a bubble with a play icon or a loading spinner, the duration in
 * seconds, and a width that grows with the clip length. It implements the VoiceView contract that
 * VoicePlayManager drives. The manager calls initData when it binds the view, then switches
 * between loading, idle and animated states as download and playback move on. The manager
 * identifies the view by its hash code or an assigned view id, and the strong-ref flag chooses
 * which lookup the manager uses.
 */
package cn.branonex.drivingtest.ui.bbs.forum.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.Media;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ValueUtils;

public class MediaView extends RelativeLayout implements VoiceView {

	private View rootView;
	private ImageView playerView;
	public TextView timeView;
	private View loadingView;
	AnimationDrawable voiceAnimation;

	/**
	 * Base bubble width, taken from dpToPx of 50; each second of clip adds to it in updateWidth.
	 */
	public int minWidth;

	public int measuredHeight;

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MediaView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.row_media_view_item, this, true);
		playerView = (ImageView) rootView.findViewById(R.id.voice_player);
		loadingView = rootView.findViewById(R.id.loading_voice);
		timeView = (TextView) rootView.findViewById(R.id.voice_time);

		voiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anima_voice_player);
		setBackgroundResource(R.drawable.voice_player_bg);
		minWidth = DensityUtils.dpToPx(context, 50.0F);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured height is copied into a public field after every measure pass.
		measuredHeight = getMeasuredHeight();
	}

	@Override
	public void initData(int maxWidth, Media data, VoicePlayManager manager) {
		if (data != null) {
			this.media = data;

			// 状态: 0 默认, 1 下载中, 2 已下载, 4 播放中
			if (data.getState() == 4 && manager.isCurrentView(data, this)) {
				// This view is current for the clip that is playing, so it becomes the manager's
				// playing view and shows the remaining time instead of the full length.
				manager.playingView = this;
				int time = ValueUtils.ceilThousands(data.getTempTime());
				timeView.setText(time + "″");
			} else {
				int time = ValueUtils.ceilThousands(data.getSound_time());
				timeView.setText(time + "″");
			}

			// The width always follows the full clip length, not the remaining time, so the bubble
			// does not shrink during playback.
			updateWidth(ValueUtils.ceilThousands(data.getSound_time()), maxWidth);

			// States 0, 2 and 3 show the idle icon and state 1 shows the loader. State 4 animates
			// only while this view is still current for the media. Any other state, or a 4 on a
			// recycled view, falls back to the idle icon.
			if (data.getState() == 3 || data.getState() == 0 || data.getState() == 2) {
				stopAnim();
				showMedia();
			} else if (data.getState() == 1) {
				stopAnim();
				showLoading();
			} else {
				if (data.getState() == 4) {
					// 当时刷新回来的和和正在播放的对比,相当于在此时查看listview缓存与当前view是否一致
					if (manager.isCurrentView(data, this)) {
						manager.playingView = this;
						showMedia();
						startAnim();
						return;
					}
				}
				stopAnim();
				showMedia();
			}
		}

	}

	@Override
	public void showLoading() {
		playerView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showMedia() {
		playerView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void startAnim() {
		playerView.setImageDrawable(voiceAnimation);
		voiceAnimation.start();
	}

	@Override
	public void stopAnim() {
		playerView.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
		voiceAnimation.stop();
	}

	@Override
	public void setVoiceTime(int time) {
		timeView.setText(time + "”");
	}

	private Media media;

	public Media getMedia() {
		return media;
	}

	@Override
	public void showVisible(int visibility) {
		setVisibility(visibility);
	}

	private boolean strongRef;
	private String viewId;

	@Override
	public boolean isStrongRef() {
		return strongRef;
	}

	@Override
	public void setStrongRef(boolean strong) {
		this.strongRef = strong;
	}

	@Override
	public String getViewId() {
		// Falls back to the object's hash code when no id is set, so a null id and an empty id
		// behave the same.
		return TextUtils.isEmpty(viewId) ? String.valueOf(hashCode()) : viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	@Override
	public void setClickListener(View.OnClickListener clickListener) {
		setOnClickListener(clickListener);

	}

	private void updateWidth(int seconds, int maxWidth) {
		// A zero-second clip hides the whole inner layout. Otherwise width = minWidth + seconds ×
		// dpToPx(2). For example, with minWidth 100 and dpToPx(2) = 4, a 10-second clip gets 140.
		// Above maxWidth, the width becomes two thirds of maxWidth minus dpToPx(20).
		if (seconds == 0) {
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
			int time = seconds;
			int width = minWidth + time * DensityUtils.dpToPx(getContext(), 2.0F);
			if (width > maxWidth) {
				width = (maxWidth * 2 / 3) - DensityUtils.dpToPx(getContext(), 20.0F);
			}

			// Layout params must already exist, so this needs the view to be attached to a parent
			// first.
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = width;
			setLayoutParams(params);
		}

	}

}
