/*
 * Plays a short frame-by-frame animation using one of two drawable sequences chosen by type.
 * setDataAndShow resets the counters and posts message 1; the handler then shows one frame per
 * message and posts the next after 100 ms, until eight passes are done and the view hides itself.
 * Hiding the view for any reason, or tapping it, removes the pending message and so stops the
 * animation.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.ImageUrlHelper;

public class EncourageView extends FrameLayout {

	public static final int TYPE_FABULOUS = 6;// 棒
	public static final int TYPE_ENCOURAGE = 7;// 加油
	ImageView imageView;
	public int[] frames;
	private int[] fabulousFrames = {R.drawable.fabulous_01,
			R.drawable.fabulous_02, R.drawable.fabulous_03,
			R.drawable.fabulous_04, R.drawable.fabulous_05,
			R.drawable.fabulous_06, R.drawable.fabulous_07,
			R.drawable.fabulous_08, R.drawable.fabulous_09,
			R.drawable.fabulous_10,};
	private int[] encourageFrames = {R.drawable.encourage_01,
			R.drawable.encourage_02, R.drawable.encourage_03,
			R.drawable.encourage_04, R.drawable.encourage_05,
			R.drawable.encourage_06, R.drawable.encourage_07,
			R.drawable.encourage_08};
	public int frameIndex = 0;
	public int loopCount = 0;
	/**
	 * Trace for the 10-frame sequence: pass one shows frames 0-9, each wrap bumps loopCount and
	 * shows frame 0 again, so the eighth wrap sets it to 8 and the next message hides the view,
	 * about 81 frames or 8.1 s in all.
	 */
	Handler frameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (loopCount >= 8) { // 循环8次后结束
					frameHandler.removeMessages(1);
					EncourageView.this.setVisibility(View.GONE);
				} else if (frameIndex < frames.length) {
					// Each frame is decoded afresh from its resource rather than cached.
					imageView.setImageBitmap(ImageUrlHelper.decodeRawBitmap(
							EncourageView.this.getContext(), frames[frameIndex]));
					frameHandler.sendEmptyMessageDelayed(1, 100);
					frameIndex++;
				} else {
					frameIndex = 0;
					loopCount++;
					imageView.setImageBitmap(ImageUrlHelper.decodeRawBitmap(
							EncourageView.this.getContext(), frames[frameIndex]));
					frameHandler.sendEmptyMessageDelayed(1, 100);
					frameIndex++;
				}
			}
		}
	};

	public EncourageView(Context context) {
		super(context);
		initView();
	}

	public EncourageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	void initView() {
		final LayoutInflater inflater = LayoutInflater
				.from(getContext());
		inflater.inflate(R.layout.question_tip_ten_rightorwrong_view, this);
		imageView = (ImageView) findViewById(R.id.imageView);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (visibility != View.VISIBLE) {
			if (frameHandler != null) {
				frameHandler.removeMessages(1);
			}
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	public void setDataAndShow(int type) {
		// Clearing pending messages first keeps a restart from running two frame chains at once.
		frameHandler.removeMessages(1);
		frameIndex = 0;
		loopCount = 0;
		// Any other type leaves frames as set by the previous call.
		if (type == TYPE_FABULOUS) {
			frames = fabulousFrames;
		} else if (type == TYPE_ENCOURAGE) {
			frames = encourageFrames;
		}

		frameHandler.sendEmptyMessageDelayed(1,0);
		setVisibility(View.VISIBLE);
		findViewById(R.id.root_view).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				frameHandler.removeMessages(1);
				setVisibility(View.GONE);
			}
		});
	}

}
