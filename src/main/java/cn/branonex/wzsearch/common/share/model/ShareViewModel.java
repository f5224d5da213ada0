/*
 * Mutable bean for one share-panel button: a drawable resource id, a label and the
 * EnumShareChannel it triggers, each with a plain getter and setter that store and return the
 * value as given.
 */
package cn.branonex.wzsearch.common.share.model;

import cn.branonex.wzsearch.common.share.EnumShareChannel;

/**
 * 分享面板上的一个按钮
 */
public class ShareViewModel {

    /**
     * Resource id; reads as 0 until setImgRes is called.
     */
    private int imgRes;
    private String name;
    private EnumShareChannel type;

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EnumShareChannel getType() {
        return type;
    }

    public void setType(EnumShareChannel type) {
        this.type = type;
    }
}
