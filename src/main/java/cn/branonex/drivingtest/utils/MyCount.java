/*
 * Wraps CountDownTimer to report each tick as the minutes and seconds left and to track elapsed
 * time. An optional CountListener receives both the ticks and the finish.
 */
package cn.branonex.drivingtest.utils;

import android.os.CountDownTimer;

public class MyCount extends CountDownTimer {

	private long elapsedMillis = 0;

	private long durationMillis;

	private CountListener listener;

	public MyCount(long millisInFuture, long countDownInterval) {

		super(millisInFuture, countDownInterval);

		this.durationMillis = millisInFuture;
	}

	@Override
	public void onFinish() {

		if (listener != null) {

			listener.onCountFinished();
		}

		cancel();
	}

	@Override
	public void onTick(long mMillisUntilFinished) {

		// Minutes are taken modulo one hour, so 3,725,000 ms left shows as 2 min 5 s with the hour
		// dropped.
		long minute = mMillisUntilFinished % (60 * 60 * 1000) / (60 * 1000);

		long second = mMillisUntilFinished % (60 * 1000) / 1000;

		elapsedMillis = durationMillis - mMillisUntilFinished;

		if (listener != null) {

			listener.onCountTicked(minute, second);
		}
	}

	/**
	 * Returns whole seconds elapsed as of the last tick. For example, a 90 s duration with 30,500
	 * ms left gives 59.
	 */
	public int getRemainingSeconds() {

		return (int) (elapsedMillis / 1000);
	}

	public void setListener(CountListener listener) {
		this.listener = listener;
	}

	public interface CountListener {

		public abstract void onCountTicked(long mMinuteUntilFinished, long mSecondUntilFinished);

		public abstract void onCountFinished();

	}

}
