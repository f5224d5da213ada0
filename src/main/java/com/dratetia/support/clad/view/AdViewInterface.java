package com.dratetia.support.clad.view;

import com.dratetia.support.clad.model.ClMsg;

/**
 * 广告视图接口 (what an ad view does with the ads of its zones)
 */
public interface AdViewInterface {

    /** Milliseconds before an empty zone is asked again. */
    long AD_REQ_EMPTY_DISTANCE_TIME = 60 * 1000L;

    /**
     * @param type 0: fill the view with the result, 1: refresh in the background
     */
    void reqAds(String adIds, boolean force, int type);

    void setIds(String... adArrays);

    void setScale(float scale);

    ClMsg getAd(int index);

    ClMsg getAd(String adId);

    ClMsg getCurrentAd();

    int getAdCount();

    void showAd(ClMsg msg);

    void clickAd(ClMsg msg);

    void openAd(ClMsg msg);

    void startAd();

    void stopAd();

    void closeAd();

    void startScrollDelay();

    void stopScroll();
}
