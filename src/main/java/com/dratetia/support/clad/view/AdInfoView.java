/*
 * Shows one ad as a card with a title, body text, image and source label. Ads reach it through
 * onReqAdsSuccess or notifyViews, and both hand the first ad to fillAd; the banner also creates
 * these cards and fills them directly. A timer task adds show time to the current ad. After
 * onStart raises isNeedRefresh, the task requests fresh ads once and then clears the flag.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.clad.R;
import com.dratetia.support.clad.api.AdAgent;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.util.TextFormatUtil;
import com.dratetia.support.climageloader.CacheStrategy;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

import java.util.List;

public class AdInfoView extends AdBaseGroup {
    public TextView cl_content;
    public TextView cl_title;
    public ImageView cl_iv;
    public TextView cl_source;
    ClMsg mClMsg;
    AdImgWrapperView wrapperView;
    /**
     * Raised by onStart and cleared by the timer task before it requests, so each start allows one
     * refresh check.
     */
    boolean isNeedRefresh;

    public AdInfoView(Context context) {
        super(context);
        init();
    }

    public AdInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.clmsg_info__item, null);
        cl_iv = (ImageView) root.findViewById(R.id.clmsg_iv);
        cl_title = (TextView) root.findViewById(R.id.cl_msg_title);
        cl_content = (TextView) root.findViewById(R.id.cl_msg_cotent);
        cl_source = (TextView) root.findViewById(R.id.cl_msg_source);
        wrapperView = (AdImgWrapperView) root.findViewById(R.id.cl_msg_wrapper);
        addView(root);
        setVisibility(View.GONE);

    }

    /**
     * Non-positive sizes leave the image's layout size unchanged.
     */
    public void setAdImg(int width, int height) {
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams layoutParams = cl_iv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            cl_iv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onReqAdsSuccess(List<ClMsg> clMsgs) {
        if (getAdCount() > 0) {
            setVisibility(VISIBLE);
            mClMsg = clMsgs.get(0);
            fillAd(mClMsg);
            startAd();
        } else {
            setVisibility(GONE);
            stopAd();
        }
    }

    @Override
    public ClMsg getCurrentAd() {
        List<ClMsg> ads = AdAgent.instance().getAds(adArray);
        return ads != null && ads.size() > 0 ? ads.get(0) : null;
    }


    @Override
    protected void notifyViews() {
        List<ClMsg> ads = AdAgent.instance().getAds(adArray);
        if (ads != null && ads.size() > 0) {
            setVisibility(VISIBLE);
            fillAd(ads.get(0));
            showAd(ads.get(0));
        } else {
            setVisibility(GONE);
        }
    }

    void fillAd(final ClMsg clMsg) {
        setVisibility(VISIBLE);
        String title = clMsg.getName();
        // Without a name, the ad's text becomes the title and the body stays empty. With a name,
        // the text appears below it only while the title takes fewer than two lines.
        if (TextUtils.isEmpty(title)) {
            cl_content.setText("");
            String content = clMsg.getText();
            if (!TextUtils.isEmpty(content)) {
                cl_title.setText(content);
            } else cl_title.setText("");
        } else {
            cl_title.setText(title);
            if (cl_title.getLineCount() < 2) {
                cl_content.setText(TextFormatUtil.strAvoidNull(clMsg.getText()));
            } else cl_content.setText("");
        }
        wrapperView.initSourceWithType(clMsg, 2);
        String adSource = getAdSource(clMsg);
        // Falls back to a fixed label when getAdSource returns nothing.
        if (TextUtils.isEmpty(adSource)) cl_source.setText("推广");
        else cl_source.setText(adSource);

        // With no image URL the image is made INVISIBLE rather than GONE, so its space in the
        // layout is kept.
        if (!TextUtils.isEmpty(clMsg.getImgURL())) {
            ImageConfig config = new ImageConfig.Builder().url(clMsg.getImgURL()).cacheStrategy(CacheStrategy.SOURCE).into(cl_iv).build();
            ImageLoader.displayImage(getContext(), config);


            cl_iv.setVisibility(VISIBLE);
        } else cl_iv.setVisibility(INVISIBLE);


        // The listener is replaced on each fill, so clicks always refer to the ad filled last.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickAd(clMsg);
                openAd(clMsg);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        isNeedRefresh = true;
    }

    @Override
    public void resetRefresh() {

        isNeedRefresh = false;
    }

    @Override
    public boolean isNeedRefreshAd() {
        return isNeedRefresh;
    }

    /**
     * Prefers the ad's own source mark. Otherwise only image type 0 gets the fixed label, and
     * every other case, including a null ad, returns null.
     */
    public static String getAdSource(ClMsg clMsg) {
        String adSource = null;
        if (clMsg != null) {
            if (!TextUtils.isEmpty(clMsg.getAd_source_mark())) {
                adSource = clMsg.getAd_source_mark();
            } else {
                if (clMsg.getImgType() == 0) {
                    adSource = "广告";
                }
            }
        }
        return adSource;
    }


    @Override
    public BaseTimerTask createTimerTask() {
        return new AdInfoTimerTask();
    }

    class AdInfoTimerTask extends BaseTimerTask {

        /**
         * Each run adds 200 to the current ad's show time until isTimeEnough reports enough. The
         * refresh branch runs once per onStart, because the flag is cleared first, and only ads
         * that report isNeedReqAd trigger a request for their zone.
         */
        @Override
        public void run() {
            ClMsg clMsg = getCurrentAd();
            if (clMsg != null) {
                int zoneid = clMsg.getZoneid();
                if (!clMsg.isTimeEnough()) clMsg.addShowTime(200);
                if (isNeedRefreshAd()) {
                    resetRefresh();
                    if (clMsg.isNeedReqAd()) {
                        adStrTemp = needReqAds(String.valueOf(zoneid));
                        reqAds(adStrTemp, true, 0);
                    }
                }
            }
        }
    }
}
