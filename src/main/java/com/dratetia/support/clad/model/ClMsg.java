package com.dratetia.support.clad.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告资源 (an ad of a zone, as the ad server sends it). A third-party ad comes as its supplierAdvert,
 * with its own show and click report urls. na_status records what was reported: 1 shown, 2 clicked.
 */
public class ClMsg implements Serializable {

    private int zoneid;
    private String name;
    private String text;
    private String imgURL;
    private int imgWidth;
    private int imgHeight;
    /** 0: an image ad, else an ad of text and a small image */
    private int imgType;
    private String openURL;
    private String showURL;
    /** 0: to show */
    private int status;
    private String ad_source_mark;
    /** seconds the ad is to be shown before the zone asks for the next one; 0: no limit */
    private int duration;
    private List<ClMsg> ext_adverts;
    private ClMsg supplierAdvert;

    private List<String> clickUrls;
    private List<String> showUrls;
    private String deepLink;
    private String extraTitle;
    private String extraLogo;
    private String adLogo;
    private String reportShowPercent;

    private int na_status;
    private transient long showTime;

    /** The user agent of the view that shows the ad, sent with its reports. */
    public String userAgent;

    public int getZoneid() {
        return zoneid;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getImgURL() {
        return imgURL;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgType() {
        return imgType;
    }

    public String getOpenURL() {
        return openURL;
    }

    public String getShowURL() {
        return showURL;
    }

    public int getStatus() {
        return status;
    }

    public String getAd_source_mark() {
        return ad_source_mark;
    }

    public List<ClMsg> getExt_adverts() {
        return ext_adverts;
    }

    public ClMsg getSupplierAdvert() {
        return supplierAdvert;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getShowUrls() {
        return showUrls;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getExtraTitle() {
        return extraTitle;
    }

    public String getExtraLogo() {
        return extraLogo;
    }

    public String getAdLogo() {
        return adLogo;
    }

    /** Percent of the view that must be on screen to count as shown. */
    public String getReportShowPercent() {
        return reportShowPercent;
    }

    public void setNa_status(int na_status) {
        this.na_status = na_status;
    }

    public boolean isHadShow() {
        return na_status >= 1;
    }

    public boolean isHasClick() {
        return na_status == 2;
    }

    public void addShowTime(long millis) {
        showTime += millis;
    }

    public boolean isTimeEnough() {
        return duration > 0 && showTime >= duration * 1000L;
    }

    /** Whether the zone asks for its next ad: this one has been shown its time. */
    public boolean isNeedReqAd() {
        return isTimeEnough();
    }
}
