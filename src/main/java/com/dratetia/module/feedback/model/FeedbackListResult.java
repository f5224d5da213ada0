/*
 * One page of earlier feedback records; a null data is read by the records screen as an empty
 * page.
 */
package com.dratetia.module.feedback.model;

import java.util.List;

/**
 * 之前提交的反馈（分页）
 */
public class FeedbackListResult extends BaseResult {
    private List<FeedbackRecordModel> data;

    public List<FeedbackRecordModel> getData() {
        return data;
    }
}
