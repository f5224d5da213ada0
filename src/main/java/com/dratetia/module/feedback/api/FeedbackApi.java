package com.dratetia.module.feedback.api;

import b.b.c;
import b.b.e;
import b.b.f;
import b.b.o;
import b.b.t;

import com.dratetia.module.feedback.model.CategoryListResult;
import com.dratetia.module.feedback.model.FeedbackListResult;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.module.feedback.model.ReadCheckResult;
import com.dratetia.module.feedback.model.SubmitResult;
import com.dratetia.support.cldata.HOST;
import com.dratetia.support.cldata.cache.CacheStrategy;

import java.util.concurrent.TimeUnit;

/**
 * Feedback endpoints; each call returns a deferred call object for the caller to run.
 */
@HOST(releaseUrl = "https://promotion.service.example/", preUrl = "https://promotion.service.example/", testUrl = "http://promotion-test.service.example/", signMethod = 1)
public interface FeedbackApi {
    /**
     * 获取所有分类
     */
    @f(a = "feedBack/getCategories")
    @CacheStrategy(value = 2, validityTime = 1L, timeUnit = TimeUnit.DAYS)
    b.b_2<CategoryListResult<FeedbackTypeModel>> getCategories();

    /**
     * 检查反馈意见跟踪结果是否已读
     */
    @f(a = "feedBack/isReadCheck")
    b.b_2<ReadCheckResult> checkReadState();

    /**
     * 获取当前用户之前提交的反馈内容
     */
    @f(a = "feedBack/getList")
    b.b_2<FeedbackListResult> getFeedbackList(@t(a = "currentPage") String currentPage,
                                             @t(a = "pageSize") String pageSize);

    /**
     * 提交反馈
     *
     * @param imgs 上传后传过来的图片的URL
     */
    @o(a = "feedBack/submit")
    @e
    b.b_2<SubmitResult> submitFeedback(@c(a = "carNumber") String carNumber,
                                      @c(a = "category") String category,
                                      @c(a = "subCategory") String subCategory,
                                      @c(a = "subCategory3") String subCategory3,
                                      @c(a = "content") String content,
                                      @c(a = "contactInfo") String phoneNumber,
                                      @c(a = "imageUrl") String imgs,
                                      @c(a = "extraInfo") String extraInfo);
}
