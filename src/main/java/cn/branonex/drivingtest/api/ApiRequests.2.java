package cn.branonex.drivingtest.api;

import android.content.Context;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.NewHandItem;
import cn.branonex.drivingtest.model.dratetia.AuthTokenResponse;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.RemindResponse;
import cn.branonex.drivingtest.model.dratetia.TopicDetailResponse;
import cn.branonex.drivingtest.model.dratetia.UnreadCount;
import cn.branonex.drivingtest.model.dratetia.UnreadCountResponse;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.model.forum.ForumTopicDetailResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicExtraResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicListResponse;
import cn.branonex.drivingtest.model.forum.InformationDetail;
import cn.branonex.drivingtest.model.forum.InformationIdResult;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.drivingtest.model.question.PracticeSession;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.school.DriverBannerResponse;
import cn.branonex.drivingtest.model.school.RemarkList;
import cn.branonex.drivingtest.model.wrap.GroupNotice;
import cn.branonex.drivingtest.model.wrap.VipStatus;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.wzsearch.model.forum.TopicImageModel;

import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;
import com.dratetia.support.clutils.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Static factories for the app's API calls. Each one builds RequestParams, passes them through the
 * inherited signing helpers, and wraps the result in a UserAgentRequest. None of them sends
 * anything; the caller has to queue the returned request.
 */
public class ApiRequests extends ApiConfig {

    /**
     * 判断是否有新消息
     */
    public static ObjectRequest<UnreadCountResponse> getNotifyCount(
            ResponseListener<UnreadCountResponse> lsn) {

        RequestParams requestParams = new RequestParams();
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        requestParams.put("ac_token", acToken);

        String url = DRATETIA_BASE_URL + "notify/notify_count";
        // For GETs the signing helper returns a new params set, and the request is built from that
        // set rather than from the raw one. Channel 4 pairs with DRATETIA_BASE_URL here and
        // throughout the class.
        RequestParams checkedGetParams = buildGetUrlWithSign(requestParams, 4);
        UserAgentRequest<UnreadCountResponse> request = new UserAgentRequest<UnreadCountResponse>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);
        return request;
    }

    /**
     * 判断是否有新消息提醒
     */
    public static ObjectRequest<UnreadCount> getChattingMsgCount(
            ResponseListener<UnreadCount> lsn){

        RequestParams params = new RequestParams();
        String url = JK_BASE_URL + "notify/unread_num";
        // Signed with channel 1, the channel used with JK_BASE_URL. The params are empty, so only
        // what the signing step adds goes on the wire.
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        UserAgentRequest<UnreadCount> request = new UserAgentRequest<UnreadCount>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }


    public static ObjectRequest<DataResponse<NewHandItem>> getNewHand(
            ResponseListener<DataResponse<NewHandItem>> lsn) {

        RequestParams requestParams = new RequestParams();

        String url = "http://api.example/v1-tags-alllist.html";
        // The URL is hard-coded rather than built from a base constant, but it is still signed
        // with channel 1.
        RequestParams checkedGetParams = buildGetUrlWithSign(requestParams, 1);
        UserAgentRequest<DataResponse<NewHandItem>> request = new UserAgentRequest<>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }

    /***
     * 补充用户信息
     */
    public static ObjectRequest<AuthTokenResponse> fillUserInfo(String url,
                                                                RequestParams requestParams, ResponseListener<AuthTokenResponse> lsn) {

        String msgUrl = DRATETIA_BASE_URL + url;
        // The caller passes a path relative to DRATETIA_BASE_URL and owns requestParams. The same
        // object is signed here and then posted as the body, so the caller must not change it
        // afterwards.
        String pragmaUrl = buildPostUrlWithSign(requestParams, msgUrl, null, 4);
        ObjectRequest<AuthTokenResponse> request = new UserAgentRequest<AuthTokenResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }

    public static ObjectRequest<AuthTokenResponse> sinaRegister(RequestParams requestParams,
                                                                ResponseListener<AuthTokenResponse> lsn) {

        String msgUrl = DRATETIA_BASE_URL + "oauth/sina";
        // This is the same flow as fillUserInfo with a fixed OAuth path. The caller supplies every
        // field.
        String pragmaUrl = buildPostUrlWithSign(requestParams, msgUrl, null, 4);
        ObjectRequest<AuthTokenResponse> request = new UserAgentRequest<AuthTokenResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
        return request;
    }

    public static ObjectRequest<AuthTokenResponse> qqRegister(RequestParams requestParams,
                                                              ResponseListener<AuthTokenResponse> lsn) {

        String msgUrl = DRATETIA_BASE_URL + "oauth/tencent";
        String pragmaUrl = buildPostUrlWithSign(requestParams, msgUrl, null, 4);
        ObjectRequest<AuthTokenResponse> request = new UserAgentRequest<AuthTokenResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
        return request;
    }


    public static ObjectRequest<TopicDetailResponse> sendQuestion(String title, String options,
                                                                  String desc, List<String> imgPath,
                                                                  ResponseListener<TopicDetailResponse> lsn) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("title", title);
        requestParams.put("options", options);
        StringBuilder imgStrBuilder = new StringBuilder();

        // The paths are concatenated back to back with no separator. For example,
        // ["a.jpg","b.jpg"] becomes "a.jpgb.jpg".
        if (imgPath != null && imgPath.size() != 0) {

            for (int i = 0; i < imgPath.size(); i++) {
                String url = imgPath.get(i);

                imgStrBuilder.append(url);
            }
        }

        // The "img" key is sent only when at least one non-empty path produced text.
        if (imgStrBuilder.length() > 0) {
            requestParams.put("img", imgStrBuilder.toString());
        }

        String url = COMMON_URL + "kjz_subjects/add";
        // This is the only request signed with channel 3, and it is paired with COMMON_URL.
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, null, 3);
        ObjectRequest<TopicDetailResponse> request = new UserAgentRequest<TopicDetailResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }

    /**
     * 获取某人的帖子
     */
    public static ObjectRequest<ForumTopicListResponse> getTopicListByUid(String uid, int limit,
                                                                          String pos, CachePolicy cache,
                                                                          ResponseListener<ForumTopicListResponse> lsn) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        // start is always "0". Paging is carried by pos, which is sent only when non-empty, so the
        // first page omits it.
        params.put("start", "0");
        params.put("limit", String.valueOf(limit));

        if (!TextUtils.isEmpty(pos)) {
            params.put("pos", pos);
        }

        String url = DRATETIA_BASE_URL + "user/topic";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);
        ObjectRequest<ForumTopicListResponse> request = new UserAgentRequest<ForumTopicListResponse>(url,
                checkedGetParams, cache, lsn);

        return request;
    }

    /**
     * 获取某人的回复
     */
    public static ObjectRequest<RemindResponse> getPostListByUid(String uid, int limit,
                                                                 String pos, CachePolicy cache,
                                                                 ResponseListener<RemindResponse> lsn) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        // start is always "0" here too, and pos is sent only when non-empty, matching
        // getTopicListByUid.
        params.put("start", "0");
        params.put("limit", String.valueOf(limit));

        if (!TextUtils.isEmpty(pos)) {
            params.put("pos", pos);
        }

        String url = DRATETIA_BASE_URL + "user/post";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);
        ObjectRequest<RemindResponse> request = new UserAgentRequest<RemindResponse>(url,
                checkedGetParams, cache, lsn);

        return request;
    }


    /**
     * 赞回复
     */
    public static ObjectRequest<BaseResponse> zanReply(Context context, String pid, String tid,
                                                       ResponseListener<BaseResponse> lsn) {

        RequestParams requestParams = new RequestParams();
        // The token is read from preferences when the request is built, so a later token refresh
        // does not update a request that was already created. The context parameter is not read.
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        requestParams.put("ac_token", acToken);
        requestParams.put("pid", pid);
        requestParams.put("tid", tid);

        String url = DRATETIA_BASE_URL + "post/admire_post";
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, null, 4);
        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }

    /**
     * 取消赞回复
     */
    public static ObjectRequest<BaseResponse> canceReplyZan(Context context, String pid, String tid,
                                                            ResponseListener<BaseResponse> lsn) {

        RequestParams requestParams = new RequestParams();
        // Built the same way as zanReply except for the endpoint path.
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        requestParams.put("ac_token", acToken);
        requestParams.put("pid", pid);
        requestParams.put("tid", tid);

        String url = DRATETIA_BASE_URL + "post/unadmire_post";
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, null, 4);
        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }

    /***
     * 设置为最佳回复
     */
    public static ObjectRequest<BaseResponse> goodAnswer(String pid, String tid,
                                                         ResponseListener<BaseResponse> lsn) {
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        params.put("tid", tid);

        String url = DRATETIA_BASE_URL + "topic/set_good_answer";
        // Unlike the other forum actions, this one is sent as a GET and adds no ac_token here.
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);
        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }

    /**
     * 置顶帖子
     */
    public static ObjectRequest<BaseResponse> zhiDingTopic(Context context, String tid,
                                                           String pintime,
                                                           String reason,
                                                           ResponseListener<BaseResponse> lsn) {
        RequestParams requestParams = new RequestParams();
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        requestParams.put("ac_token", acToken);
        requestParams.put("tid", tid);

        // Only a null value omits the key. An empty string is still sent.
        if (pintime != null) {
            requestParams.put("pintime", pintime);
        }

        if (reason != null) {
            requestParams.put("reason", reason);
        }

        String url = DRATETIA_BASE_URL + "manage/topic_pin";
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, null, 4);
        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }

    /**
     * 精华帖子
     */
    public static ObjectRequest<BaseResponse> jingHuaTopic(Context context, String tid,
                                                           String reason,
                                                           ResponseListener<BaseResponse> lsn) {
        RequestParams requestParams = new RequestParams();
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        requestParams.put("ac_token", acToken);
        requestParams.put("tid", tid);

        // As with pintime in zhiDingTopic, only null suppresses reason.
        if (reason != null) {
            requestParams.put("reason", reason);
        }

        String url = DRATETIA_BASE_URL + "manage/topic_kernel";
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, null, 4);
        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }


    /***
     * 获取分享vip成功或失败
     */
    public static ObjectRequest<BaseResponse> shareVipService(ResponseListener<BaseResponse> lsn) {

        String url = JK_BASE_URL + "index/share";

        RequestParams params = new RequestParams();
        // The token is read from preferences at build time and sent on a GET signed with channel
        // 1.
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        params.put("ac_token", acToken);

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);
        return request;
    }

    /**
     * 获取用户是否开通特权类型
     */
    public static ObjectRequest<VipStatus> vipServiceStatus(CachePolicy cachePolicy,
                                                            ResponseListener<VipStatus> lsn) {

        String url = JK_BASE_URL + "index/ifvip";

        // The caller chooses the cache policy, so a cached VIP status may be returned without
        // contacting the server.
        RequestParams params = new RequestParams();
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        params.put("ac_token", acToken);

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        ObjectRequest<VipStatus> request = new UserAgentRequest<VipStatus>(
                url, checkedGetParams, cachePolicy, lsn);

        return request;
    }

    /**
     * 上报打开日志参数（证件类型、地区、驾校、位置）
     */
    public static ObjectRequest<BaseResponse> updateUserDeviceInfo(
            ResponseListener<BaseResponse> lsn) {

        // The return value is discarded; only the side effect of the call is relied on.
        CustomApplication.getInstance();

        String url = JK_BASE_URL + "index/openlog";
        RequestParams params = new RequestParams();

        params.put("certtype", String.valueOf(PrefsProvider.getDrivingPrefs().getCertType()));
        // A missing preference becomes a null value for province, city or school. Coordinates
        // default to an empty string instead.
        params.put("province", PrefsProvider.getDrivingPrefs().getString("prefs_province_id_new", null));
        params.put("city", PrefsProvider.getDrivingPrefs().getString("prefs_city_id", null));
        params.put("school", PrefsProvider.getDrivingPrefs().getString("prefs_set_school_id", null));

        params.put("lat", PrefsProvider.getLocationPrefs().getString(
                "pre_location_lat", ""));
        params.put("lng", PrefsProvider.getLocationPrefs().getString(
                "pre_location_lng", ""));

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);
        return request;
    }

    /**
     * 发布带图片信息的话题，带扩展内容
     */
    public static ObjectRequest<ForumTopicExtraResponse> sendTopicForum(String acKey,ForumDraftModel.DraftExtra draftExtra,
                                                                        String fid,
                                                                        String title,
                                                                        String cont,
                                                                        ArrayList<TopicImageModel> imgs,
                                                                        int classfiy,
                                                                        String tagId,
                                                                        String sound,
                                                                        int pub,
                                                                        String atStr,String exposure_type,String exposure_carno,
                                                                        ResponseListener<ForumTopicExtraResponse> lsn) {

        RequestParams requestParams = new RequestParams();
        // The token comes from the caller rather than from preferences.
        requestParams.put("ac_token", acKey);

        if (!TextUtils.isEmpty(title)) {
            requestParams.put("title", title);
        }

        requestParams.put("content", cont);
        requestParams.put("fid", fid);
        requestParams.put("tag_id", tagId);

        if (!TextUtils.isEmpty(sound)) {
            requestParams.put("sound", sound);
        }
        // The value is sent under the key "classifty", spelled exactly as it appears here.
        requestParams.put("classifty", String.valueOf(classfiy));
        // The exposure fields are added even when null, unlike title and sound, which are skipped
        // when empty.
        requestParams.put("exposure_type", exposure_type);
        requestParams.put("exposure_carno", exposure_carno);

        if (imgs != null && imgs.size() != 0) {

            int imgSize = imgs.size();

            for (int i = 0; i < imgSize; i++) {

                // Images are sent as indexed keys, and each image always gets a matching
                // description entry. For three images the keys are img[0..2] and
                // description[0..2], and an empty describe is sent as "".
                requestParams.put("img[" + i + "]", imgs.get(i).getUrl());
                String describe = imgs.get(i).getDescribe();
                if (CheckUtils.isEmpty(describe)) {
                    describe = "";
                }
                requestParams.put("description[" + i + "]", describe);
            }
        }

        // Full location is attached when the user enabled it or when pub is 1. Otherwise only a
        // non-empty city code is sent.
        if (PrefsProvider.getDrivingPrefs().getBoolean(
                "location_has_enable", false) || pub == 1) {
            LocationManager.putPreLocation(requestParams);
        } else {
            String cityCode = PrefsProvider.getLocationPrefs().getCityCode();
            if (!TextUtils.isEmpty(cityCode)) {
                requestParams.put("gd_citycode", cityCode);
            }
        }

        // pub is sent only when it equals 1. Any other value leaves the key out.
        if (pub == 1) {
            requestParams.put("pub", pub);
        }

        if (!TextUtils.isEmpty(atStr)) {
            requestParams.put("at_friend", atStr);
        }

        // 扩展信息
        if (draftExtra != null) {
            if (!TextUtils.isEmpty(draftExtra.getAsk_tag())) {
                requestParams.put("ask_tag", draftExtra.getAsk_tag());
            }
            if (!TextUtils.isEmpty(draftExtra.getUser_ask_tag())) {
                requestParams.put("user_ask_tag", draftExtra.getUser_ask_tag());
            }
            if (!TextUtils.isEmpty(draftExtra.getFeatureId())) {
                requestParams.put("feature_id", draftExtra.getFeatureId());
            }
            // Only the first entry of each video list is sent. Empty or null lists send nothing.
            if(draftExtra.getVideoPath() != null && !draftExtra.getVideoPath().isEmpty()){
                requestParams.put("short_video", (String) draftExtra.getVideoPath().get(0));
            }
            if(draftExtra.getLongVideoPath() != null && !draftExtra.getLongVideoPath().isEmpty()){
                requestParams.put("long_video", (String) draftExtra.getLongVideoPath().get(0));
            }
        }

        String msgUrl = DRATETIA_BASE_URL + "topic/newtopic";
        String pragmaUrl = buildPostUrlWithSign(requestParams, msgUrl, null, 4);
        ObjectRequest<ForumTopicExtraResponse> request = new UserAgentRequest<ForumTopicExtraResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }

    /**
     * 提交本地没有的驾校
     *
     * @param school  驾校名称
     * @param city_id 城市
     */
    public static ObjectRequest<BaseResponse> submitSchool(String school,
                                                           String city_id,
                                                           ResponseListener<BaseResponse> lsn) {
        String url = JK_BASE_URL + "index/addschool";
        RequestParams params = new RequestParams();
        params.put("name", school);
        params.put("city", city_id);

        String msgUrl = url;
        // The user-typed school name is signed and then posted with channel 1.
        String pragmaUrl = buildPostUrlWithSign(params, msgUrl, null, 1);
        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, params, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }


    /**
     * 回复话题，可带图片和语音
     */
    public static ObjectRequest<TopicDetailResponse> replyForum(String acKey, String tid,
                                                                String cont,
                                                                int quote,
                                                                ArrayList<TopicImageModel> imgs,
                                                                String sound,
                                                                boolean isKjz,
                                                                String atStr,
                                                                ResponseListener<TopicDetailResponse> lsn) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("ac_token", acKey);
        // tid is already a String, so String.valueOf only matters when it is null: in that case it
        // sends the text "null".
        requestParams.put("tid", String.valueOf(tid));

        requestParams.put("content", cont);
        requestParams.put("quote", String.valueOf(quote));

        if (!TextUtils.isEmpty(sound)) {
            requestParams.put("sound", sound);
        }
        // Unlike sendTopicForum, replies send image URLs without descriptions.
        if (imgs != null && imgs.size() != 0) {

            int imgSize = imgs.size();

            for (int i = 0; i < imgSize; i++) {

                requestParams.put("img[" + i + "]", imgs.get(i).getUrl());
            }
        }

        // Location is added only when the preference is enabled; there is no city-code fallback
        // here.
        if (PrefsProvider.getDrivingPrefs().getBoolean(
                "location_has_enable", false)) {
            LocationManager.putPreLocation(requestParams);
        }

        if (!TextUtils.isEmpty(atStr)) {
            requestParams.put("at_friend", atStr);
        }

        // tid is passed as a separate extra-params set to the signing helper, in addition to being
        // in the body. It is passed as the raw string, without the String.valueOf conversion used
        // in the body.
        RequestParams extraParams = new RequestParams();
        extraParams.put("tid", tid);

        // isKjz switches only the endpoint path; the fields and signing stay the same.
        String url = DRATETIA_BASE_URL + (isKjz ? "post/newpost_kjz" : "post/newpost");
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, extraParams, 4);
        ObjectRequest<TopicDetailResponse> request = new UserAgentRequest<TopicDetailResponse>(
                1, pragmaUrl, requestParams,
                CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }

    public static ObjectRequest<JSONObject> syncToken(String token, String newFansChunk,
                                                      ResponseListener<JSONObject> lsn) {
        // Fills in the fixed push settings for the short overload: start 8, duration 14, type 255,
        // enabled. Callers that need other values use the long overload.
        return syncToken(token, 8, 14, 255, true, newFansChunk, lsn);
    }

    public static ObjectRequest<JSONObject> syncToken(String token, int start,
                                                      int dur, int type, boolean enable,
                                                      String newFansChunk,
                                                      ResponseListener lsn) {
        // Push registration is the only request signed with channel 2; the other requests in this
        // class use 1, 3 or 4.
        String url = PUSH_BASE_URL + "msg_push/msg_dest/send";

        RequestParams params = new RequestParams();
        params.put("device_token", token);
        params.put("start_time", String.valueOf(start));
        params.put("duration", String.valueOf(dur));
        params.put("type", String.valueOf(type));
        // The server receives the boolean as "1" or "0", not as "true" or "false".
        params.put("enable", enable ? "1" : "0");
        // A null tag is left out entirely rather than sent as an empty value.
        if (newFansChunk != null) {
            params.put("tag", newFansChunk);
        }

        // For POSTs the signing helper returns the URL to post to, and the same params object
        // becomes the form body. Any key added after this line is sent in the body but is not
        // covered by the signature.
        String msgUrl = buildPostUrlWithSign(params, url, null, 2);
        // The leading 1 is the request method that every POST factory in this class passes. GET
        // factories use the constructor without it.
        ObjectRequest<JSONObject> request = new UserAgentRequest<JSONObject>(
                1, msgUrl, params, CachePolicy.NETWORK_ONLY, lsn);
        return request;
    }


    /**
     * 刷新token
     *
     * @param sinaToken 当前的 ac_token
     * @param expireTs  用于刷新的 rf_token
     */
    public static ObjectRequest<AuthTokenResponse> refreshNewToken(String sinaToken, String expireTs,
                                                                   ResponseListener<AuthTokenResponse> listener) {
        RequestParams params = new RequestParams();
        // The names are misleading: sinaToken carries the current ac_token and expireTs carries
        // the rf_token, as the javadoc states. The refresh is sent as a signed GET.
        String acKey = sinaToken;
        params.put("ac_token", acKey);
        params.put("rf_token", expireTs);

        String url = DRATETIA_BASE_URL + "user/token_refresh";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);

        ObjectRequest<AuthTokenResponse> request = new UserAgentRequest<AuthTokenResponse>(
                url, checkedGetParams, CachePolicy.NETWORK_ONLY, listener);
        return request;
    }

    /**
     * 提交选择项目的结果
     *
     * @param data     序列化之后的json
     */
    public static ObjectRequest<BaseResponse> statisticsAnswered(String data,
                                                                 ResponseListener<BaseResponse> listener) {

        RequestParams params = new RequestParams();
        // data is posted as a single field holding the already-serialized JSON.
        params.put("data", data);

        String url = JK_BASE_URL + "index/answer";
        String msgUrl = buildPostUrlWithSign(params, url, null, 1);
        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(
                1, msgUrl, params, CachePolicy.NETWORK_ONLY, listener);
        return request;
    }

    /**
     * 上报考试结果
     *
     * @param bisExamRecord 考试记录
     * @param city_id       最后选择的城市
     * @param certtype      证件类型
     * @param listener      结果监听器
     */
    public static ObjectRequest<BaseResponse> statisticsExam(BisExamRecord bisExamRecord,
                                                             String city_id,
                                                             int certtype,
                                                             ResponseListener<BaseResponse> listener) {

        RequestParams params = new RequestParams();
        // bisExamRecord must not be null. Every field is converted to a string, so numeric zeros
        // are sent as "0".
        params.put("course", String.valueOf(bisExamRecord.getCourse()));
        params.put("right", String.valueOf(bisExamRecord.getRightQuestions()));
        params.put("wrong", String.valueOf(bisExamRecord.getWrongQuestions()));
        params.put("used_time", String.valueOf(bisExamRecord.getUserdTime()));
        params.put("total", String.valueOf(bisExamRecord.getTotalQuestions()));
        params.put("city", city_id);
        params.put("certtype", String.valueOf(certtype));

        // The record's creation value is sent as answer_time.
        params.put("answer_time", String.valueOf(bisExamRecord.getCreate()));

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);

        String url = JK_BASE_URL + "index/exam";

        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(
                url, checkedGetParams, CachePolicy.NETWORK_ONLY, listener);
        return request;
    }

    /**
     * 上报模拟练习结果
     */
    public static ObjectRequest<BaseResponse> statisticsPracticeSession(PracticeSession session,
                                                                        String city_id,
                                                                        ResponseListener<BaseResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("course", String.valueOf(session.getCourse()));
        // getMode() must not be null, since its index() is sent as the mode.
        params.put("mode", String.valueOf(session.getMode().index()));
        params.put("right", String.valueOf(session.getRightTimes()));
        params.put("wrong", String.valueOf(session.getWrongTimes()));
        params.put("used_time", String.valueOf(session.getUsedTime()));
        params.put("certtype", String.valueOf(session.getSertType()));
        params.put("city", city_id);
        params.put("answer_time", String.valueOf(session.getCreated()));
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);

        String url = JK_BASE_URL + "index/training";

        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(
                url, checkedGetParams, CachePolicy.NETWORK_ONLY, listener);
        return request;
    }


    /**
     * 举报请求
     *
     * @param uid  如果举报用户，则为用户ID 否则为Null，如果举报用户 TID为空
     * @param pid  如果举报回复，则为回复ID
     * @param type 举报类型
     */
    public static ObjectRequest<BaseResponse> sendJuBao(String uid, String tid, String pid,
                                                        int type, String acToken,
                                                        ResponseListener<BaseResponse> lsn) {
        RequestParams params = new RequestParams();
        params.put("ac_token", acToken);

        // Only one target is sent. A non-null uid means a user report and tid is dropped;
        // otherwise tid is sent, even if it is null. pid is added on its own whenever it is
        // non-null.
        if (uid != null) {
            params.put("uid", uid);
        } else {
            params.put("tid", tid);
        }

        if (pid != null) {
            params.put("pid", pid);
        }

        params.put("type", String.valueOf(type));

        String msgUrl = DRATETIA_BASE_URL + "common/report";
        String pragmaUrl = buildPostUrlWithSign(params, msgUrl, null, 4);
        ObjectRequest<BaseResponse> request = new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, params, CachePolicy.NETWORK_ONLY, lsn);

        return request;
    }

    public static ObjectRequest<InformationDetail> getInformationDetail(String info_tid,
                                                                        CachePolicy cachePolicy,
                                                                        ResponseListener<InformationDetail> lsn) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("info_tid", info_tid);

        // Params are signed before the URL is composed; order does not matter because the URL is
        // not part of the GET signature call.
        RequestParams checkedGetParams = buildGetUrlWithSign(requestParams, 4);
        String url = DRATETIA_BASE_URL + "information/info";
        UserAgentRequest<InformationDetail> request = new UserAgentRequest<InformationDetail>(
                url, checkedGetParams, cachePolicy, lsn);

        return request;
    }


    public static ObjectRequest<InformationIdResult> getInformationIdByTid(String tid,
                                                                           CachePolicy cachePolicy,
                                                                           ResponseListener<InformationIdResult> lsn) {
        RequestParams params = new RequestParams();
        params.put("tid", tid);

        String url = DRATETIA_BASE_URL + "information/get_bytid";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);
        ObjectRequest<InformationIdResult> request = new UserAgentRequest<InformationIdResult>(url,
                checkedGetParams, cachePolicy, lsn);

        return request;
    }

    /**
     * 获取单个帖子
     */
    public static ObjectRequest<ForumTopicDetailResponse> getSingleTieModel(String tid, int noCont,
                                                                            int withForum, CachePolicy cache,
                                                                            ResponseListener<ForumTopicDetailResponse> lsn) {
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        // The two flags are forwarded as integers converted to strings, with no range check.
        params.put("no_content", String.valueOf(noCont));
        params.put("with_forum", String.valueOf(withForum));

        String url = DRATETIA_BASE_URL + "topic/topic_get";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);
        ObjectRequest<ForumTopicDetailResponse> request = new UserAgentRequest<ForumTopicDetailResponse>(url,
                checkedGetParams, cache, lsn);

        return request;
    }

    /**
     * 获驾校相关banner
     */
    public static ObjectRequest<DriverBannerResponse> csDriverBanner(String cid,
                                                                     CachePolicy cache,
                                                                     ResponseListener<DriverBannerResponse> lsn) {
        RequestParams params = new RequestParams();
        params.put("city_id", cid);

        // The banner, notice and remark requests all use channel 1 against JK_BASE_URL, with
        // caching chosen by the caller.
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        String url = JK_BASE_URL + "xc_v1/student/banner";

        ObjectRequest<DriverBannerResponse> request = new UserAgentRequest<DriverBannerResponse>(url,
                checkedGetParams, cache, lsn);
        return request;
    }


    /**
     * 学员列表banner
     */
    public static ObjectRequest<DriverBannerResponse> groupBanner(String cid,
                                                                  CachePolicy cache,
                                                                  ResponseListener<DriverBannerResponse> lsn) {
        RequestParams params = new RequestParams();
        params.put("city_id", cid);

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        String url = JK_BASE_URL + "xc_v1/student/groupBanner";

        ObjectRequest<DriverBannerResponse> request = new UserAgentRequest<DriverBannerResponse>(url,
                checkedGetParams, cache, lsn);
        return request;
    }

    /**
     * 报名公告
     */
    public static ObjectRequest<GroupNotice> groupNotice(String cid,
                                                         CachePolicy cache,
                                                         ResponseListener<GroupNotice> lsn) {
        RequestParams params = new RequestParams();
        params.put("city_id", cid);

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        String url = JK_BASE_URL + "xc_v1/enroll/good_notice";

        ObjectRequest<GroupNotice> request = new UserAgentRequest<GroupNotice>(url,
                checkedGetParams, cache, lsn);
        return request;
    }


    /**
     * 获取学员评语列表
     */
    public static ObjectRequest<RemarkList> csRemarkList(CachePolicy cache,
                                                         ResponseListener<RemarkList> lsn) {
        RequestParams params = new RequestParams();
        String url = JK_BASE_URL + "xc_v1/student/remarkList";
        // No parameters are set, so only the fields added by the signing step are sent.
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        ObjectRequest<RemarkList> request = new UserAgentRequest<RemarkList>(
                url, checkedGetParams, cache, lsn);
        return request;
    }
}
