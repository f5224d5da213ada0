/*
 * An ad view that starts hidden and hands its UI to a CustomViewListener: prepareUI runs before
 * ids are stored, and fillData receives the cached ads after each matching type-0 response. The
 * current ad is always the first cached one. Timer refreshes can be turned off through
 * CustomTaskRefreshListener, and with no listener set they stay on.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.clad.api.AdAgent;
import com.dratetia.support.clad.model.ClMsg;

import java.util.List;

public class AdCustomView extends AdBaseGroup {

	CustomTaskRefreshListener refreshListener;
	CustomViewListener customViewListener;

	public AdCustomView(Context context) {
		super(context);
		init();
	}

	public AdCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init() {
		// Stays hidden until the caller shows it, usually from a listener callback.
		setVisibility(GONE);
	}

	public void setCustomViewListener(CustomViewListener customViewListener) {
		this.customViewListener = customViewListener;
	}

	public void setRefreshListener(CustomTaskRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * When isAlone is set and there are several ids, only one is used; an index of 0 or less, or
	 * one past the end, falls back to the first id. For example, with {"a","b","c"}, index 2 picks
	 * "c" and index 3 picks "a".
	 */
	public void setIds(boolean isAlone, int index, String... adArrays) {
		if (adArrays != null) {
			if (isAlone && adArrays.length > 1) {
				if (index <= 0 || index >= adArrays.length) {
					index = 0;
				}
				setIds(adArrays[index]);
			} else {
				setIds(adArrays);
			}
		}
	}

	/**
	 * 单独拉取广告
	 */
	public void reqAd(String adStr) {
		// The response is handled only if its key equals adStr, so a string that differs from the
		// ids set here is ignored in onEvent.
		reqAds(adStr, true, 0);
	}

	@Override
	public void setIds(String... adArrays) {
		if (customViewListener != null) {
			customViewListener.prepareUI(this);
		}
		super.setIds(adArrays);
	}

	@Override
	public void onReqAdsSuccess(List<ClMsg> list) {
		super.onReqAdsSuccess(list);
		if (customViewListener != null) {
			customViewListener.fillData(list);
		}
	}

	@Override
	public ClMsg getCurrentAd() {
		ClMsg ad = null;
		List<ClMsg> list = AdAgent.instance().getAds(adArray);
		if (list != null && list.size() > 0) {
			ad = list.get(0);
		}
		return ad;
	}

	@Override
	public boolean isNeedRefreshAd() {
		// A refresh listener overrides the base default of always refreshing.
		return refreshListener != null ? refreshListener.isExralRefresh() : super.isNeedRefreshAd();
	}

	public interface CustomTaskRefreshListener {
		// 如果不需要刷新，就返回false;
		boolean isExralRefresh();
	}

	public interface CustomViewListener {
		void prepareUI(AdCustomView customView);

		void fillData(List<ClMsg> list);
	}

}
