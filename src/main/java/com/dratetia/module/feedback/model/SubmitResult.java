package com.dratetia.module.feedback.model;

/**
 * 提交反馈的结果
 */
public class SubmitResult extends BaseResult {
}
