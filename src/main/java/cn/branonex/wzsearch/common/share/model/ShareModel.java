/*
 * Holds the title, text, link, image and bitmap id of one shared item; only link can be changed
 * through a setter, and the other four fields are read through getters only.
 */
package cn.branonex.wzsearch.common.share.model;

/**
 * 分享的内容
 */
public class ShareModel {

    private String title;
    private String content;
    private String link;
    private String img;
    /**
     * An int field, so it reads as 0 when nothing has assigned it.
     */
    private int bitmapId;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public int getBitmapId() {
        return bitmapId;
    }
}
