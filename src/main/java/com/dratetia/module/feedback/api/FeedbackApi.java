/*
 * Retrofit interface for the feedback service: the category list, a check for unread replies, a
 * paged list of the user's own past feedback, and a form-encoded submission.
 */
package com.dratetia.module.feedback.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.dratetia.module.feedback.model.CategoryListResult;
import com.dratetia.module.feedback.model.FeedbackListResult;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.module.feedback.model.ReadCheckResult;
import com.dratetia.module.feedback.model.SubmitResult;
import com.dratetia.support.cldata.HOST;
import com.dratetia.support.cldata.cache.CacheStrategy;

import java.util.concurrent.TimeUnit;

/**
 * HOST picks the base address for each build environment; category responses are cached and stay
 * valid for one day. In submitFeedback the phoneNumber argument is sent under the contactInfo
 * field, and imgs carries the URLs of images already uploaded.
 */
@HOST(releaseUrl = "https://promotion.service.example/", preUrl = "https://promotion.service.example/", testUrl = "http://promotion-test.service.example/", signMethod = 1)
public interface FeedbackApi {
    /**
     * 获取所有分类
     */
    @GET("feedBack/getCategories")
    @CacheStrategy(value = 2, validityTime = 1L, timeUnit = TimeUnit.DAYS)
    Call<CategoryListResult<FeedbackTypeModel>> getCategories();

    /**
     * 检查反馈意见跟踪结果是否已读
     */
    @GET("feedBack/isReadCheck")
    Call<ReadCheckResult> checkReadState();

    /**
     * 获取当前用户之前提交的反馈内容
     */
    @GET("feedBack/getList")
    Call<FeedbackListResult> getFeedbackList(@Query("currentPage") String currentPage,
                                             @Query("pageSize") String pageSize);

    /**
     * 提交反馈
     *
     * @param imgs 上传后传过来的图片的URL
     */
    @POST("feedBack/submit")
    @FormUrlEncoded
    Call<SubmitResult> submitFeedback(@Field("carNumber") String carNumber,
                                      @Field("category") String category,
                                      @Field("subCategory") String subCategory,
                                      @Field("subCategory3") String subCategory3,
                                      @Field("content") String content,
                                      @Field("contactInfo") String phoneNumber,
                                      @Field("imageUrl") String imgs,
                                      @Field("extraInfo") String extraInfo);
}
