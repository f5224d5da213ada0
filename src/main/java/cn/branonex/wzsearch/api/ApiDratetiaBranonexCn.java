/*
 * Declares the endpoints of one forum host as Retrofit methods. Each method returns a Call, which
 * the caller then executes or enqueues. Every method carries @GET, so reads and changes alike
 * (deletes, likes, publishing, invitations, gold awards, profile saves) go out as query parameters
 * with no request body. The HOST annotation on the interface lists pre, release and test base
 * URLs, a sign method and a dynamic host key. Many methods also carry CacheStrategy; the code that
 * reads these annotations decides what they do. Many list calls page with a pos string, often
 * together with an int limit.
 */
package cn.branonex.wzsearch.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.ItemListResponse;
import cn.branonex.drivingtest.model.dratetia.NotifyResponse;
import cn.branonex.drivingtest.model.dratetia.RemindResponse;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeResponse;
import cn.branonex.drivingtest.model.forum.InformationDetail;
import cn.branonex.drivingtest.model.forum.InformationIdResult;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.response.UserListResponse;
import cn.branonex.drivingtest.model.TopicResponse;
import cn.branonex.drivingtest.model.wrap.TopicListResponse;
import cn.branonex.wzsearch.model.JsonGlobalResult;
import cn.branonex.wzsearch.model.JsonResultMap;
import cn.branonex.wzsearch.model.PageData;
import cn.branonex.wzsearch.model.PageData3;
import cn.branonex.wzsearch.model.car.JsonCarModelList;
import cn.branonex.wzsearch.model.carchannel.CarChannelMainModel;
import cn.branonex.wzsearch.model.carchannel.JsonCarChannelMainList;
import cn.branonex.wzsearch.model.dratetia.JsonTokenUserInfo;
import cn.branonex.wzsearch.model.forum.InvitePageData;
import cn.branonex.wzsearch.model.forum.InviteUserInfo;
import cn.branonex.wzsearch.model.forum.TieZiResultJson;
import cn.branonex.wzsearch.model.forum.activity.JsonActivityIdResult;
import cn.branonex.wzsearch.model.forum.activity.JsonToActivityModel;
import cn.branonex.wzsearch.model.forum.carlist.AskDriverAdmireModel;
import cn.branonex.wzsearch.model.forum.carlist.AskDriverModel;
import cn.branonex.wzsearch.model.forum.carlist.AskDriverNoticeModel;
import cn.branonex.wzsearch.model.forum.carlist.CarListDetailModel;
import cn.branonex.wzsearch.model.forum.carlist.CarListTagModel;
import cn.branonex.wzsearch.model.forum.carlist.MyCarListModel;
import cn.branonex.wzsearch.model.forum.carlist.Tag;
import cn.branonex.wzsearch.model.forum.collision.CollisionListModel;
import cn.branonex.wzsearch.model.friends.JsonFriendsList;
import cn.branonex.wzsearch.model.information.JsonInformationAltas;
import cn.branonex.wzsearch.model.information.JsonInformationRecommend;
import cn.branonex.wzsearch.model.main.JsonToUserInfo;
import cn.branonex.wzsearch.model.main.MainBannerModel;
import cn.branonex.wzsearch.model.main.MainCarModel;
import cn.branonex.wzsearch.model.main.MainTopicModel;
import cn.branonex.wzsearch.model.message.JsonForumMsgModel;
import cn.branonex.wzsearch.model.profile.AskTip;
import cn.branonex.wzsearch.model.tools.AskEntranceModel;
import cn.branonex.wzsearch.model.tools.JsonToSingleTieModel;
import cn.branonex.wzsearch.ui.tab_forum.question.model.JsonNewCarBanner;
import cn.branonex.wzsearch.ui.tab_forum.question.model.JsonNewCarRank;
import cn.branonex.wzsearch.ui.tab_forum.question.model.JsonQuestionMsg;
import cn.branonex.wzsearch.ui.tab_forum.question.model.QuestionBannerModel;
import cn.branonex.wzsearch.ui.tab_forum.question.model.QuestionInfoModel;
import cn.branonex.wzsearch.ui.tab_forum.question.model.QuestionLabelModel;
import cn.branonex.wzsearch.ui.tab_forum.question.model.QuestionRankModel;
import cn.branonex.wzsearch.ui.tab_forum.question.model.QuestionTagModel;

import com.dratetia.support.cldata.HOST;
import com.dratetia.support.cldata.cache.CacheStrategy;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Each of these base URLs ends right after the host, so Retrofit resolves a path the same way with
 * or without a leading slash: "topic/carCrash" and "/topic/carCrash" both land on the host root
 * plus topic/carCrash.
 */
@HOST(preUrl = "http://forum-pre.example/",
        releaseUrl = "http://forum.example/",
        testUrl = "http://forum-test.example/",
        signMethod = 1,
        dynamicHostKey = "dratetia")
public interface ApiDratetiaBranonexCn {

    /**
     * Retrofit writes the int as its decimal text, so type 2 becomes type=2.
     */
    @GET("topic/carCrash")
    Call<CollisionListModel> requestCollisionList(@Query("type") int type);

    /**
     * This post path sends only tid and pid, while the manage path below also sends ban and
     * reason.
     */
    @GET("post/post_del")
    Call<BaseResponse> requestDeleteMyReply(@Query("tid") String tid,
                                            @Query("pid") String pid);

    /**
     * ban goes out as a decimal number. A null reason is left out of the query entirely, because
     * Retrofit skips null query values.
     */
    @GET("manage/post_del")
    Call<BaseResponse> requestDeleteReplyItem(@Query("tid") String tid,
                                              @Query("pid") String pid,
                                              @Query("ban") int ban,
                                              @Query("reason") String reason);

    /**
     * The first argument is sent under fid and the second under uid, whatever the Java parameter
     * names say. For example, ("12", "34", "x") gives fid=12&uid=34&reason=x.
     */
    @GET("manage/unban")
    Call<BaseResponse> requestCancelShutReply(@Query("fid") String tid,
                                              @Query("uid") String pid,
                                              @Query("reason") String reason);



    @GET
    Call<ReplyToMeResponse> requestReplyList(@Url String url,
                                             @Query("fid") String fid,
                                             @Query("tid") String tid,
                                             @Query("start") String start,
                                             @Query("limit") String limit,
                                             @Query("desc") String desc,
                                             @Query("o") String o,
                                             @Query("pos") String pos);


    /**
     * Sends exactly the same request as requestReplyList; the CacheStrategy annotation is the only
     * difference, so picking this variant changes caching, not the query.
     */
    @CacheStrategy(validityTime = 1, value = 8,
            timeUnit = TimeUnit.DAYS)
    @GET
    Call<ReplyToMeResponse> requestReplyListWithCache(@Url String url,
                                                      @Query("fid") String fid,
                                                      @Query("tid") String tid,
                                                      @Query("start") String start,
                                                      @Query("limit") String limit,
                                                      @Query("desc") String desc,
                                                      @Query("o") String o,
                                                      @Query("pos") String pos);

    /**
     * Shares the topic_get path with getInformationAltas, which writes it with a leading slash,
     * has a different cache annotation and parses the reply into JsonInformationAltas instead.
     */
    @CacheStrategy(validityTime = 1, value = 8,
            timeUnit = TimeUnit.DAYS)
    @GET("topic/topic_get")
    Call<JsonToSingleTieModel> requestCollisionDetail(@Query("tid") String tid);

    /**
     * Liking and unliking a topic differ only in path; both send just tid.
     */
    @GET("/topic/admire")
    Call<BaseResponse> requestAdmireTopic(@Query("tid") String tid);

    @GET("/topic/unadmire")
    Call<BaseResponse> requestUnAdmireTopic(@Query("tid") String tid);

    /**
     * Reply likes need both ids: tid for the topic and pid for the post.
     */
    @GET("post/admire_post")
    Call<BaseResponse> requestReplyZan(@Query("tid") String tid,
                                       @Query("pid") String pid);

    @GET("post/unadmire_post")
    Call<BaseResponse> requestCancelReplyZan(@Query("tid") String tid,
                                             @Query("pid") String pid);

    /**
     * limit goes out as decimal text and pos as given, for example limit=20&pos=0.
     */
    @GET("topic/get_admire_list")
    Call<UserListResponse> reqZanTopicList(@Query("tid") String tid,
                                           @Query("limit") int limit,
                                           @Query("pos") String pos);


    /**
     * Takes no arguments, so the request URL never varies and the banner list inside
     * JsonGlobalResult is the whole payload.
     */
    @CacheStrategy(validityTime = 1, value = 8,
            timeUnit = TimeUnit.DAYS)
    @GET("homepage/getVideoBanner")
    Call<JsonGlobalResult<List<MainBannerModel>>> getVideoBanner();

    /**
     * The Java parameter page is sent under the key pos, next to info_uid.
     */
    @GET("homepage/getVideoList")
    Call<JsonGlobalResult<PageData3<MainTopicModel>>> getVideoList(
            @Query("info_uid") String info_uid,
            @Query("pos") String page);

    /**
     * type is a string here, unlike the int type of requestCollisionList.
     */
    @CacheStrategy(validityTime = 1, value = 8,
            timeUnit = TimeUnit.DAYS)
    @GET("banner/exposure_banner")
    Call<JsonGlobalResult<List<MainBannerModel>>> getCarBanner(
            @Query("type") String type);

    /**
     * Reads the channel entries as a list inside JsonGlobalResult, while the two channel list
     * calls below share the JsonCarChannelMainList model.
     */
    @GET("TopicCar/getEntries")
    Call<JsonGlobalResult<List<CarChannelMainModel>>> getCarChannelMainTopData();

    @CacheStrategy(validityTime = 1, value = 8,
            timeUnit = TimeUnit.DAYS)
    @GET("TopicCar/getChannelList")
    Call<JsonCarChannelMainList> getCarChannelMainList(
            @Query("pos") String pos,
            @Query("limit") int limit);

    /**
     * Same reply model as getCarChannelMainList, with channel_id added to the pos and limit
     * paging.
     */
    @GET("TopicCar/getChannelContentList")
    Call<JsonCarChannelMainList> getCarChannelDetailList(
            @Query("channel_id") String channel_id,
            @Query("pos") String pos,
            @Query("limit") int limit);

    /**
     * Reads video categories into the same Tag model that requestCarTag uses.
     */
    @CacheStrategy(validityTime = 24, value = 1,
            timeUnit = TimeUnit.HOURS)
    @GET("/homepage/getVideoCategory")
    Call<JsonGlobalResult<List<Tag>>> requestVideoTag();

    /**
     * The parameter m1 is sent as dratetia_id.
     */
    @GET("Common/GetStyleList")
    Call<DataResponse2<JsonCarModelList>> getCarModelList(@Query("dratetia_id") String m1);

    @GET("Common/getAskEnter")
    Call<JsonGlobalResult<List<AskEntranceModel>>> getAskEntrance();

    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("/topic/topic_get")
    Call<JsonInformationAltas> getInformationAltas(@Query("tid") String tid);

    /**
     * Each argument becomes one query parameter, and imgs goes out under the key img. carids and
     * tagids are single strings, so any list they carry must already be in one value. A null tid
     * is omitted. The raw JsonObject result leaves all parsing to the caller.
     */
    @GET("TopicCar/newTopicCar")
    Call<JsonObject> publishCarList(@Query("title") String title,
                                    @Query("img") String imgs,
                                    @Query("carids") String carids,
                                    @Query("tagids") String tagids,
                                    @Query("tid")String tid);

    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("/head_news/news_list")
    Call<TopicResponse> getInformatinImgs();

    /**
     * getTagList and requestCarTag call the same getTags path. This one sends no type and parses
     * into CarListTagModel, while requestCarTag adds type and reads a Tag list inside
     * JsonGlobalResult.
     */
    @CacheStrategy(validityTime = 24, value = 1,
            timeUnit = TimeUnit.HOURS)
    @GET("/TopicCar/getTags")
    Call<CarListTagModel> getTagList();

    @CacheStrategy(validityTime = 24, value = 1,
            timeUnit = TimeUnit.HOURS)
    @GET("/TopicCar/getTags")
    Call<JsonGlobalResult<List<Tag>>> requestCarTag(@Query("type") String type);


    @GET("/TopicCar/getDetail")
    Call<CarListDetailModel> getCarListDetail(@Query("tid") String tid);

    /**
     * There are two getCarList overloads, and Java picks one by the type of the second argument.
     * getCarList("0", 20) calls myTopicCar with pos=0&limit=20. getCarList("5", "0") calls
     * getByTag with tagid=5&pos=0.
     */
    @GET("/TopicCar/myTopicCar")
    Call<MyCarListModel> getCarList(@Query("pos") String pos,
                                    @Query("limit") int limit);

    @GET("TopicCar/getByTag")
    Call<JsonGlobalResult<PageData<MainCarModel>>> getCarList(@Query("tagid") String tagId,
                                                              @Query("pos") String pos);

    /**
     * GetRank is reached by two methods. This one sends an int type and reads QuestionRankModel;
     * getNewCarRank sends only pos and reads JsonNewCarRank.
     */
    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("TopicAsk/GetRank")
    Call<QuestionRankModel> getQuestionRank(@Query("type") int type);


    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("TopicAsk/GetRank")
    Call<JsonNewCarRank> getNewCarRank(@Query("pos") String pos);

    /**
     * Passing a null tag drops it from the query, leaving only type and pos.
     */
    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("topic/get_ask_list")
    Call<TieZiResultJson> getNewCarQA(@Query("type") int type,
                                      @Query("pos") String pos,
                                      @Query("tag") String tag);


    /**
     * DratetiaClient.myQuestions can also build requests for the my_answer and my_ask paths. Here
     * limit is an int sent as decimal text, and pos is passed through unchanged.
     */
    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("topic/my_answer")
    Call<JsonQuestionMsg> getMyNewCarQuestion(@Query("limit") int limit,
                                              @Query("pos") String pos);

    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("topic/my_ask")
    Call<TieZiResultJson> getMyNewCarAsk(@Query("limit") int limit,
                                         @Query("pos") String pos);

    /**
     * The recommended and normal invite lists both read AskDriverModel. Only the normal list
     * pages, with pos and limit.
     */
    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("/TopicAsk/GetCarRecommendUser")
    Call<AskDriverModel> getAskDriverRecommendList(@Query("cartype") String cartype);

    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("/TopicAsk/GetCarInviteUser")
    Call<AskDriverModel> getAskDriverNormalList(@Query("cartype") String cartype,
                                                @Query("pos") String pos,
                                                @Query("limit") int limit);

    /**
     * The parameters run limit then pos, the reverse of getAskDriverNormalList, so positional
     * arguments must follow this order.
     */
    @GET("/Topic/CarAsk")
    Call<TieZiResultJson> getAskDriverTopic(@Query("cartype") String cartype,
                                            @Query("limit") int limit,
                                            @Query("pos") String pos);

    @GET("TopicAsk/GetUserAskInfo")
    Call<JsonGlobalResult<AskTip>> getPersonAskTip(@Query("uid") String uid);


    /**
     * featureId is sent under feature_id.
     */
    @GET("TopicAsk/GetAskFeature")
    Call<QuestionInfoModel> getQuestionInfo(@Query("feature_id") String featureId,
                                            @Query("limit") int limit,
                                            @Query("pos") String pos);

    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("topic/get_ask_topic")
    Call<TieZiResultJson> getQuestionList(@Query("limit") int limit,
                                          @Query("type") int type,
                                          @Query("pos") String pos);

    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("TopicAsk/GetIndex")
    Call<QuestionBannerModel> getQuestionBanner();

    /**
     * GetByType is called both with and without a tag. getNewQuestionTag below sends the same
     * request with tag_id added between type and pos.
     */
    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("TopicAsk/GetByType")
    Call<TieZiResultJson> getNewQuestion(@Query("type") int type,
                                         @Query("pos") String pos,
                                         @Query("limit") int limit);

    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("TopicAsk/GetByType")
    Call<TieZiResultJson> getNewQuestionTag(@Query("type") int type,
                                            @Query("tag_id") String tagId,
                                            @Query("pos") String pos,
                                            @Query("limit") int limit);

    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("Common/categoryTagIndex")
    Call<QuestionLabelModel> getQuestionLabelList();

    /**
     * uptime is a long written in full decimal form, so 42L becomes uptime=42.
     */
    @GET("Common/getOfficialTags")
    Call<QuestionTagModel> getQuestionPostTag(@Query("uptime") long uptime);

    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("TopicAsk/GetCommonInfo")
    Call<JsonNewCarBanner> getNewCarBanner();

    @CacheStrategy(validityTime = 30, value = 2,
            timeUnit = TimeUnit.MINUTES)
    @GET("TopicAsk/GetInviteUserList")
    Call<JsonGlobalResult<InvitePageData<InviteUserInfo>>> getInvitePerson(@Query("tid") String tid);

    /**
     * uids and tid are each sent as a single query value.
     */
    @GET("TopicAsk/SendInvite")
    Call<BaseResponse> sendInvite(@Query("uids") String uids, @Query("tid") String tid);

    /**
     * CheckAward and AwardUser are separate requests. AwardUser sends gold as a string and returns
     * raw JSON for the caller to read.
     */
    @GET("/Gold/CheckAward")
    Call<AskDriverAdmireModel> getAskDriverAdmire(@Query("touid") String touid);

    @GET("/Gold/AwardUser")
    Call<JsonObject> getAskDriverAdmireResult(@Query("touid") String touid,
                                              @Query("gold") String gold);

    @GET("/Gold/AwardNotice")
    Call<AskDriverNoticeModel> getAskDriverNotice();

    /**
     * The index and good lists share TopicListResponse and differ only in path.
     */
    @GET("information/index")
    Call<TopicListResponse> getMyInformationList(@Query("pos") String pos);

    @GET("information/good")
    Call<TopicListResponse> getHotInformationList(@Query("pos") String pos);

    /**
     * The recommend and info calls send their id under info_tid, whereas getInformationIdByTid
     * below sends tid.
     */
    @GET("/information/recommend")
    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    Call<JsonInformationRecommend> requestInformationRecommend(@Query("info_tid") String tid);

    @GET("information/info")
    @CacheStrategy(validityTime = 5, value = 2,
            timeUnit = TimeUnit.MINUTES)
    Call<InformationDetail> getInformationDetail(
            @Query("info_tid") String info_tid);

    @GET("information/get_bytid")
    Call<InformationIdResult> getInformationIdByTid(@Query("tid") String tid);

    @GET("/topic/set_good_answer")
    Call<BaseResponse> requestGoodAnswer(@Query("pid") String pid,
                                         @Query("tid") String tid);


    /**
     * All three notify calls page with an int limit and a pos string; each parses into its own
     * model.
     */
    @GET("notify/my_forum_notify")
    Call<JsonForumMsgModel> getForumMessage(@Query("limit") int limit,
                                            @Query("pos") String pos);

    @GET("notify/index")
    Call<NotifyResponse> getSystemNotification(@Query("limit") int limit,
                                               @Query("pos") String pos);

    @GET("notify/remind")
    Call<RemindResponse> getReplyMeNotification(@Query("limit") int limit,
                                                @Query("pos") String pos);

    @GET("homepage/indexInformation")
    Call<JsonGlobalResult<PageData3<MainTopicModel>>> getInfoList(@Query("pos") String pos);

    /**
     * The ids string is sent unchanged under the key uids.
     */
    @GET("user/byuid")
    Call<JsonToUserInfo> getUserInfoList(@Query("uids") String ids);

    /**
     * Here the access token is an explicit query argument, unlike DratetiaClient's like calls,
     * which read it from PrefsProvider.
     */
    @GET("user/logininfo")
    Call<JsonTokenUserInfo> getUserInfoFromToken(@Query("ac_token") String acToken);

    /**
     * Each map entry becomes one query parameter named by its key; Retrofit rejects a null key or
     * value with an exception.
     */
    @GET("user/save_info")
    Call<BaseResponse> updateUserInfo(@QueryMap Map<String, String> params);

    @GET("auth_user/apply_status")
    Call<JsonResultMap> getApplyAuthUserStatus();

    /**
     * start=0 is fixed in the path, and Retrofit appends the annotated parameters after it, giving
     * for example user/post?start=0&uid=7&limit=20&pos=0.
     */
    @GET("user/post?start=0")
    Call<RemindResponse> getPostListByUid(@Query("uid") String myUid,
                                          @Query("limit") int limit,
                                          @Query("pos") String pos);

    /**
     * Same fixed start=0 and parameter set as getPostListByUid, but on the topic path and parsed
     * as TieZiResultJson.
     */
    @GET("user/topic?start=0")
    Call<TieZiResultJson> getTopicListByUid(@Query("uid") String myUid,
                                            @Query("limit") int limit,
                                            @Query("pos") String pos);

    /**
     * The argument is sent as dratetia_id, and the reply is left as raw JSON.
     */
    @GET("Common/GetYiCheId")
    Call<JsonObject> getCommonCarSerialId(@Query("dratetia_id") String dratetiaId);


    @GET("notify/push_index")
    Call<NotifyResponse> getRecommendMsg(@Query("limit") int limit,
                                         @Query("pos") String pos);

    /**
     * Following and follower lists share the JsonFriendsList model, the uid/limit/pos parameters
     * and the cache annotation; only the path differs.
     */
    @GET("user/friend_following")
    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    Call<JsonFriendsList> getAttentiveList(@Query("uid") String uid,
                                           @Query("limit") int limit,
                                           @Query("pos") String pos);

    @GET("user/friend_follower")
    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    Call<JsonFriendsList> getFansList(@Query("uid") String uid,
                                      @Query("limit") int limit,
                                      @Query("pos") String pos);

    @GET("user/default_avatar")
    Call<ItemListResponse> getDefaultAvatar();

    @GET("notify/push_msg")
    @CacheStrategy(validityTime = 10, value = 2,
            timeUnit = TimeUnit.MINUTES)
    Call<NotifyResponse> getNoLoginMsgList(@Query("limit") int limit,
                                           @Query("pos") String pos);

    /**
     * data_source is sent under its own name, and the data of the reply is read as a map from
     * string to string.
     */
    @GET("auth_user/if_view_power")
    Call<DataResponse2<Map<String, String>>> searchCarNo(@Query("carno") String carno,
                                                         @Query("data_source") String data_source);

    @GET("activity2/get_bytid")
    Call<JsonActivityIdResult> getActIdByTid(@Query("tid") String tid);

    /**
     * As with updateUserInfo, every map entry becomes a query parameter; the result is raw JSON.
     */
    @GET("activity2/new_create_act")
    Call<JsonObject> createActivityNew(@QueryMap Map<String, String> params);

    @GET("activity2/info")
    Call<JsonToActivityModel> getActivitInfo(@Query("act2_id") String acId);

    @GET("activity2/close_act")
    Call<BaseResponse> closeActivity(@Query("act2_id") String acId);

    /**
     * Takes the same ban-and-reason pair as requestDeleteReplyItem, keyed by act2_id instead of
     * tid and pid.
     */
    @GET("activity2/del")
    Call<BaseResponse> delActivity(@Query("act2_id") String acId,
                                   @Query("ban") int ban,
                                   @Query("reason") String reason);

    @GET("activity2/members")
    Call<UserListResponse> getAcitivtyMembers(@Query("act2_id") String acId,
                                              @Query("limit") int limit,
                                              @Query("pos") String pos);

    /**
     * The fully qualified BaseResponse is the same class imported at the top.
     */
    @GET("operate/apply_cartype")
    Call<cn.branonex.drivingtest.model.dratetia.BaseResponse> addCarType(@Query("name") String name,
                                                                      @Query("pic") String pic);
}
