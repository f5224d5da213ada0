/*
 * A FrameLayout base for ad views. It asks AdAgent for ads by a comma-joined zone id string and
 * receives results as EventClModelSuccess events on the main thread. While the view is on screen,
 * it runs a 200 ms timer that counts show time and triggers refresh requests. Callers set ids with
 * setIds, then the first request goes out on attach or onStart. AdOnScreenImpl calls onScreen and
 * outScreen to start and stop display. The hosting screen must forward onStart, onPause and
 * onDestroy, and onDestroy undoes the EventBus registration made in the constructor.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dratetia.support.clad.AdConstant;
import com.dratetia.support.clad.api.AdAgent;
import com.dratetia.support.clad.event.EventClModelSuccess;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.util.AdTimer;
import com.dratetia.support.clad.util.TextFormatUtil;
import com.dratetia.support.clutils.utils.L;

import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several hooks are empty or return null here and are meant for subclasses to override:
 * getCurrentAd, getAd(int), notifyViews, onReqAdsSuccess, startScrollDelay and stopScroll.
 */
public class AdBaseGroup extends FrameLayout
		implements ActLifeCallInterface, AdOnScreenImpl.OnScreenListener, AdViewInterface {

	/**
	 * Raw ids from setIds; used to look up cached ads in AdAgent and to remove them in onDestroy.
	 */
	String[] adArray;
	/**
	 * These heights only take effect if setFixHeight runs before the screen helper exists;
	 * otherwise they go straight onto adOnScreenImpl.
	 */
	int topFixHeight;
	int bottomFixHeight;
	protected float scale;
	AdOnScreenImpl adOnScreenImpl;
	// 最近一次请求是否失败
	boolean completeFail;
	boolean hasFirstLoadAd;
	/**
	 * Time of the last matching type-0 response; 0 means none has arrived yet, so onPause will not
	 * retry.
	 */
	long startReqTime;
	// 1:显示状态 2:后台状态 -1:关闭
	int status;
	boolean needAttachWindowReqAd = true;

	public AdBaseGroup(Context context) {
		super(context);
		prepare();
	}

	public AdBaseGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		prepare();
	}

	/**
	 * Registers with EventBus, which onDestroy must balance by unregistering.
	 */
	private void prepare() {
		adOnScreenImpl = getAdOnScreenImpl();
		adOnScreenImpl.setScreenListener(this);
		adOnScreenImpl.topFixHeight = topFixHeight;
		adOnScreenImpl.bottomFixHeight = bottomFixHeight;
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A closed view (status -1) stays closed when it is reattached.
		if (status != -1) {
			status = 1;
		}
		if (needAttachWindowReqAd) {
			firstLoad();
		}
		getAdOnScreenImpl().checkLocationInWindow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// While the view is visible but not yet counted as on screen, each layout pass re-checks
		// its position, so it can be detected after it scrolls or moves into view.
		if (!getAdOnScreenImpl().isOnScreen && getVisibility() == VISIBLE) {
			getAdOnScreenImpl().reset();
			getAdOnScreenImpl().checkLocationInWindow();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == GONE || visibility == INVISIBLE) {
			getAdOnScreenImpl().reset();
			getAdOnScreenImpl().checkLocationInWindow();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getAdOnScreenImpl().reset();
		stopAd();
	}

	public AdOnScreenImpl getAdOnScreenImpl() {
		if (adOnScreenImpl == null) {
			adOnScreenImpl = new AdOnScreenImpl(this);
		}
		return adOnScreenImpl;
	}

	/**
	 * Requests at most once per instance: both attach and onStart call this, and only the first
	 * call with a non-empty adStr sends a request.
	 */
	void firstLoad() {
		if (!TextUtils.isEmpty(adStr) && !hasFirstLoadAd) {
			reqAds(adStr, true, 0);
			hasFirstLoadAd = true;
		}
	}

	/**
	 * A type-1 request is a refresh: its response is matched against adStrTemp and only calls
	 * notifyViews, with no fill or listener callbacks.
	 */
	public void reqAd() {
		if (!TextUtils.isEmpty(adStr)) {
			adStrTemp = adStr;
			reqAds(adStr, true, 1);
		}
	}

	/**
	 * Type 0 here skips the first-load guard, so a later response goes through the fill path in
	 * onEvent.
	 */
	public void reqAdWithFillData() {
		reqAds(adStr, true, 0);
	}

	/**
	 * A single reqAdType field decides how a response is handled, so a newer request of the other
	 * type changes the branch used for replies to older requests. Type 0 matches e.key against
	 * adStr; type 1 matches it against adStrTemp.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventClModelSuccess e) {
		if (status < 0) {
			return;
		}
		if (reqAdType == 0 && adStr != null && adStr.equals(e.key)) {
			completeFail = !e.isSuccess;
			// Records when the response arrived, for the retry check in onPause.
			startReqTime = System.currentTimeMillis();
			List<ClMsg> list = AdAgent.instance().getAds(adArray);
			if (list != null && list.size() > 0) {
				if (adStatuListener != null) {
					adStatuListener.onHasAds();
				}
			} else {
				if (adStatuListener != null) {
					adStatuListener.onNoneAd();
				}
			}
			onReqAdsSuccess(list);
		} else if (reqAdType == 1 && e.key != null && e.key.equals(adStrTemp)) {
			notifyViews();
		}
	}

	int reqAdType;

	/**
	 * When exactly one ad is cached and this is a refresh (type 1), the request is always forced,
	 * whatever the caller passed.
	 */
	@Override
	public void reqAds(String adIds, boolean force, int type) {
		if (!TextUtils.isEmpty(adIds)) {
			reqAdType = type;
			boolean force1;
			if (getAdCount() == 1 && reqAdType == 1) {
				force1 = true;
			} else {
				force1 = force;
			}
			AdAgent.instance().requestAds(adIds, force1);
		}
	}

	@Override
	public ClMsg getAd(int index) {
		return null;
	}

	@Override
	public ClMsg getCurrentAd() {
		return null;
	}

	@Override
	public ClMsg getAd(String adIds) {
		return AdAgent.instance().getAd(adIds);
	}

	@Override
	public void clickAd(ClMsg msg) {
		AdAgent.instance().clickAd(msg);
	}

	public void openAd(View view, ClMsg msg) {
		AdConstant.getInstance().openAd(view, msg);
	}

	@Override
	public void openAd(ClMsg msg) {
		openAd(this, msg);
	}

	/**
	 * A show is reported only while the view is active (status 1), visible and on screen.
	 */
	@Override
	public void showAd(ClMsg msg) {
		if (status == 1 && getVisibility() == VISIBLE
				&& getAdOnScreenImpl().isOnScreen) {
			AdAgent.instance().showAd(msg);
		}
	}

	/**
	 * A single id is used as given. Several ids are joined with commas, keeping only those that
	 * TextFormatUtil.strToInt reads as non-negative; for example {"12","34"} gives "12,34".
	 */
	@Override
	public void setIds(String... adArrays) {
		this.adArray = adArrays;
		if (adArrays != null) {
			if (adArrays.length == 1) {
				this.adStr = adArrays[0];
			} else {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < adArrays.length; i++) {
					if (TextFormatUtil.strToInt(adArrays[i]) >= 0) {
						buffer.append(adArrays[i]);
						if (i != adArrays.length - 1) {
							buffer.append(',');
						}
					}
				}
				this.adStr = buffer.toString();
			}
		}
	}

	/**
	 * Non-positive values are ignored, so the previous scale stays in force.
	 */
	@Override
	public void setScale(float scale) {
		if (scale > 0) {
			this.scale = scale;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height is derived from the width; for example, a width of 1080 and a scale of 0.5
		// give 540. Children are then remeasured with exact specs so they fill that box.
		if (scale > 0) {
			int w = getMeasuredWidth();
			if (w > 0) {
				int h = (int) ((float) w * scale);
				setMeasuredDimension(w, h);
				int measureSpecW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
				int measureSpecH = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
				measureChildren(measureSpecW, measureSpecH);
			}
		}
	}

	protected void notifyViews() {
	}

	/**
	 * Any previous timer task is cancelled first, so only one task ticks at a time. Its 200 ms
	 * period matches the 200 added per tick in AdTimerTask. Scrolling starts only when more than
	 * one ad is cached.
	 */
	@Override
	public void startAd() {
		getAdOnScreenImpl().checkLocationInWindow();
		if (getAdOnScreenImpl().isOnScreen && isCurrentAct()) {
			if (getAdCount() > 0) {
				if (adTimerTask != null && !adTimerTask.isCanced()) {
					adTimerTask.cancel();
				}
				adTimerTask = createTimerTask();
				timer.scheduleAtFixedRate(adTimerTask, 0, 200);// 每隔200毫秒检查一次
			}
			showAd(getCurrentAd());
			if (getAdCount() > 1) {
				startScrollDelay();
			} else {
				stopScroll();
			}
		}
	}

	@Override
	public void stopAd() {
		if (adTimerTask != null && !adTimerTask.isCanced()) {
			adTimerTask.cancel();
		}
		stopScroll();
	}

	/**
	 * Status -1 makes onEvent ignore responses and keeps onStart and attach from reviving the
	 * view.
	 */
	@Override
	public void closeAd() {
		status = -1;
		stopAd();
	}

	@Override
	public void startScrollDelay() {

	}

	@Override
	public void stopScroll() {

	}

	@Override
	public int getAdCount() {
		List<ClMsg> list = AdAgent.instance().getAds(adArray);
		return list != null ? list.size() : 0;
	}

	@Override
	public void onScreen() {
		startAd();
	}

	@Override
	public void outScreen() {
		stopAd();
	}

	/**
	 * Writes to the helper when it exists; otherwise it stores the heights for prepare to copy.
	 */
	public void setFixHeight(int topFixHeight, int bottomFixHeight) {
		if (adOnScreenImpl != null) {
			adOnScreenImpl.topFixHeight = topFixHeight;
			adOnScreenImpl.bottomFixHeight = bottomFixHeight;
		} else {
			this.topFixHeight = topFixHeight;
			this.bottomFixHeight = bottomFixHeight;
		}
	}

	/**
	 * The initial status 0 becomes 1 without calling startAd; only a return from background
	 * (status 2) restarts display here.
	 */
	@Override
	public void onStart() {
		L.d("method = onStart");
		if (status != -1) {
			if (needAttachWindowReqAd) {
				firstLoad();
			}
			if (status == 2) {
				status = 1;
				startAd();
			}
			status = 1;
		}
	}

	/**
	 * A delayed re-request is made only when all of these hold: a response has been received, more
	 * time has passed than the configured cl_msg_empty_pull_time, nothing is cached and the last
	 * request failed. For example, with a setting of 60000 and a response 90 s ago, the first
	 * condition passes.
	 */
	@Override
	public void onPause() {
		if (status == -1) {
			stopAd();
			return;
		}
		status = 2;
		stopAd();
		boolean hasSRS = startReqTime > 0
				&& (System.currentTimeMillis() - startReqTime > AdConstant.getInstance().getConfigParam(
						"cl_msg_empty_pull_time"));
		if (hasSRS && isAdEmpty() && completeFail) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					reqAds(adStr, true, 0);// 重新请求广告
				}
			}, 200);
		}
	}

	private boolean isAdEmpty() {
		List<ClMsg> list = AdAgent.instance().getAds(adArray);
		return list == null || list.size() == 0;
	}

	/**
	 * Status 0 is the starting value before any attach or onStart, so it also counts as current.
	 */
	boolean isCurrentAct() {
		return status == 1 || status == 0;
	}

	/**
	 * Cancels the timer as a whole rather than just the task, drops cached ads for each id and
	 * detaches the scroll listener.
	 */
	@Override
	public void onDestroy() {
		status = -1;
		if (timer != null) {
			timer.cancel();
		}
		if (adArray != null) {
			for (String s : adArray) {
				AdAgent.instance().remove(s);
			}
		}
		getViewTreeObserver().removeOnScrollChangedListener(adOnScreenImpl);
		EventBus.getDefault().unregister(this);
	}

	public void setNeedAttachWindowReqAd(boolean needAttachWindowReqAd) {
		this.needAttachWindowReqAd = needAttachWindowReqAd;
	}

	public void onReqAdsSuccess(List<ClMsg> list) {

	}

	public void setAdStatuListener(OnAdStatuListener adStatuListener) {
		this.adStatuListener = adStatuListener;
	}

	String adStr;
	String adStrTemp;
	BaseTimerTask adTimerTask;
	AdTimer timer = new AdTimer();
	String TAG = getClass().getSimpleName() + ": ";

	OnAdStatuListener adStatuListener;

	/**
	 * Lists ids that have no cached ad and whose zone is above 0, then appends suffix; for example
	 * {"5","7"} with only 7 cached and suffix "7" gives "5,7". Requires adArray to be set.
	 */
	String needReqAds(String suffix) {
		String str = "";
		for (int i = 0; i < adArray.length; i++) {
			ClMsg msg = getAd(adArray[i]);
			int zone = TextFormatUtil.strToInt(adArray[i]);
			if (msg == null && zone > 0) {
				str += adArray[i] + ",";
			}
		}
		return str + suffix;
	}

	public boolean isNeedRefreshAd() {
		return true;
	}

	public void resetRefresh() {
	}

	/**
	 * Subclasses can return a different task; startAd schedules whatever this returns.
	 */
	public BaseTimerTask createTimerTask() {
		return new AdTimerTask();
	}

	/**
	 * Stores the result of cancel so startAd and stopAd can skip tasks that were already
	 * cancelled.
	 */
	abstract class BaseTimerTask extends TimerTask {
		boolean isCanced;

		@Override
		public boolean cancel() {
			isCanced = super.cancel();
			return isCanced;
		}

		public boolean isCanced() {
			return isCanced;
		}
	}

	class AdTimerTask extends BaseTimerTask {
		/**
		 * Each tick adds 200 ms of show time to the current ad until it is enough. If refreshing
		 * is allowed and the ad asks for a new request, it sends a type-1 request for the missing
		 * ids plus the current zone.
		 */
		@Override
		public void run() {
			ClMsg msg = getCurrentAd();
			if (msg != null) {
				int zoneI = msg.getZoneid();
				if (!msg.isTimeEnough()) {
					msg.addShowTime(200);
				}
				if (isNeedRefreshAd()) {
					resetRefresh();
					if (msg.isNeedReqAd()) {
						adStrTemp = needReqAds(String.valueOf(zoneI));
						reqAds(adStrTemp, true, 1);
					}
				}
			}
		}
	}

	/**
	 * Called after each matching type-0 response, according to whether any ads are cached for
	 * adArray.
	 */
	public interface OnAdStatuListener {
		void onHasAds();

		void onNoneAd();
	}
}
