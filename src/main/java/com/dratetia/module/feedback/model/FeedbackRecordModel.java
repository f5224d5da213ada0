/*
 * One entry in the feedback record list as parsed from the server. It carries category
 * descriptions at up to three levels, plus text, time and image urls.
 */
package com.dratetia.module.feedback.model;

import java.util.List;

/**
 * 一条反馈记录：type 1 为用户的反馈，其它为客服的回复
 */
public class FeedbackRecordModel {
    private int type;
    private String carNumber;
    private String categoryDesc;
    private String subCategoryDesc;
    private String subCategory3Desc;
    private String userName;
    private String content;
    private String cTime;
    private List<String> imageUrl;
    /**
     * Transient, so Gson neither reads nor writes it. It only holds local view state: false on
     * every freshly parsed record and changed through setExpanded.
     */
    private transient boolean expanded;

    public int getType() {
        return type;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getSubCategoryDesc() {
        return subCategoryDesc;
    }

    public String getSubCategory3Desc() {
        return subCategory3Desc;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getcTime() {
        return cTime;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
