/*
 * Holds the content of one share request: a title, a text, one image from one of three sources,
 * and a target URL. Each part has a flag that its content setter raises only when it accepts a
 * non-empty value. Consumers read the flags, or isEmpty, to decide which parts to send. They use
 * imageSourceType to choose between getResId, getWebImageUrl and getLocalImagePath. The content
 * setters never lower a flag, so later calls can add or replace content but not remove it.
 */
package com.dratetia.clshare.model;

import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.clshare.util.FileHelper;

import java.io.File;

/**
 * Share entity.
 */

public class ShareParams {

    /**
     * These are the values of imageSourceType. The last image setter that accepts its input
     * decides which value applies, and the other image fields keep their older values.
     */
    public static final int IMAGE_SOURCE_TYPE_RES = 0;
    public static final int IMAGE_SOURCE_TYPE_URL = 1;
    public static final int IMAGE_SOURCE_TYPE_LOCAL = 2;

    /**
     * The content setters raise these flags. isEmpty stays true only while all four remain false.
     */
    protected boolean hasTitle = false;
    protected boolean hasText = false;
    protected boolean hasImage = false;
    protected boolean hasUrl = false;

    protected String title = "";
    protected String text = "";
    protected int resId = 0;
    protected String webImageUrl = "";
    protected String localImagePath = "";
    protected String targetUrl = "";
    /**
     * This defaults to IMAGE_SOURCE_TYPE_RES, so it still reads 0 when no image has been set; read
     * it together with hasImage.
     */
    protected int imageSourceType = 0;

    public boolean hasTitle() {
        return hasTitle;
    }

    public boolean hasText() {
        return hasText;
    }

    public boolean hasImage() {
        return hasImage;
    }

    public boolean hasUrl() {
        return hasUrl;
    }

    public void setHasTitle(boolean flag) {
        hasTitle = flag;
    }

    public void setHasText(boolean flag) {
        hasText = flag;
    }

    public void setHasImage(boolean flag) {
        hasImage = flag;
    }

    public void setHasUrl(boolean flag) {
        hasUrl = flag;
    }

    public boolean isEmpty() {
        return !(hasTitle() || hasText() || hasImage() || hasUrl());
    }

    /**
     * Null or empty input is ignored and the earlier title is kept. Longer input is cut to its
     * first 100 chars, so a 150-char title keeps chars 0 to 99.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            setHasTitle(true);
            if (title.length() > 100) {
                this.title = title.substring(0, 100);
            } else {
                this.title = title;
            }
        }
    }

    /**
     * This follows the same rule as setTitle: empty input is ignored and longer input is cut to
     * 100 chars.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            setHasText(true);
            if (text.length() > 100) {
                this.text = text.substring(0, 100);
            } else {
                this.text = text;
            }
        }
    }

    /**
     * 微信朋友圈的文字，同 setText
     */
    public void setMomentsText(String text) {
        setText(text);
    }

    /**
     * 微信好友的文字，同 setText
     */
    public void setFriendText(String text) {
        setText(text);
    }

    /**
     * A value of zero is treated as no resource and is ignored.
     */
    public void setResId(int resId) {
        if (0 != resId) {
            setHasImage(true);
            setImageSourceType(IMAGE_SOURCE_TYPE_RES);
            this.resId = resId;
        }
    }

    /**
     * An http or https URL, with the scheme matched case-insensitively, is stored as a web image.
     * Any other non-empty path counts only if FileHelper reports that the file exists. A non-empty
     * path to a missing file still raises hasImage but leaves the source type and paths unchanged.
     */
    public void setImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            setHasImage(true);
            if (isHttpUrl(path)) {
                setImageSourceType(IMAGE_SOURCE_TYPE_URL);
                webImageUrl = path;
            } else {
                if (FileHelper.fileExists(path)) {
                    setImageSourceType(IMAGE_SOURCE_TYPE_LOCAL);
                    localImagePath = path;
                }
            }
        }
    }

    /**
     * This accepts any non-null File that is not a directory, without checking that it exists, and
     * stores its absolute path.
     */
    public void setLocalImage(File image) {
        if (null != image && !image.isDirectory()) {
            setHasImage(true);
            setImageSourceType(IMAGE_SOURCE_TYPE_LOCAL);
            localImagePath = image.getAbsolutePath();
        }
    }

    public void setImageSourceType(int imageSourceType) {
        this.imageSourceType = imageSourceType;
    }

    public void setTargetUrl(String targetUrl) {
        if (!TextUtils.isEmpty(targetUrl)) {
            setHasUrl(true);
            this.targetUrl = targetUrl;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }

    public String getWebImageUrl() {
        return webImageUrl;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public int getImageSourceType() {
        return imageSourceType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * This nulls the string fields but leaves the flags, resId and imageSourceType as they are, so
     * the string getters may return null afterwards.
     */
    public void clear() {
        title = null;
        text = null;
        webImageUrl = null;
        localImagePath = null;
        targetUrl = null;
    }

    /**
     * A path with no scheme, such as a plain file path, yields a null scheme and so counts as
     * non-HTTP.
     */
    private boolean isHttpUrl(String path) {
        Uri uri = Uri.parse(path);
        return (null != uri.getScheme())
                && (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"));
    }

}
