/*
 * Upload result; FillFeedbackActivity treats an empty data as a failed upload.
 */
package com.dratetia.module.feedback.model;

/**
 * 上传图片的结果，data 为图片地址
 */
public class UploadResult extends BaseResult {
    private String data;

    public String getData() {
        return data;
    }
}
