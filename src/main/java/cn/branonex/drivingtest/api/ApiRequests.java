package cn.branonex.drivingtest.api;

import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.banner.BannerResponse;
import cn.branonex.drivingtest.model.category.CategoryGroup;
import cn.branonex.drivingtest.model.dratetia.AdmireListResponse;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.DratetiaMessageModel;
import cn.branonex.drivingtest.model.dratetia.ItemListResponse;
import cn.branonex.drivingtest.model.dratetia.NotifyResponse;
import cn.branonex.drivingtest.model.dratetia.PersonCenterResponse;
import cn.branonex.drivingtest.model.dratetia.RemindResponse;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfoResponse;
import cn.branonex.drivingtest.model.forum.ForumFeedResponse;
import cn.branonex.drivingtest.model.forum.ForumIdsResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicListResponse;
import cn.branonex.drivingtest.model.question.QuestionListResponse;
import cn.branonex.drivingtest.model.question.TidMappingResponse;
import cn.branonex.drivingtest.model.rank.RankResponse;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.setting.SettingChapterList;
import cn.branonex.drivingtest.model.wrap.DratetiaDataResponse;
import cn.branonex.drivingtest.model.wrap.DiscoveryMenuResponse;
import cn.branonex.drivingtest.model.wrap.ForumStatResponse;
import cn.branonex.drivingtest.model.wrap.ForumStatsResponse;
import cn.branonex.drivingtest.model.wrap.ScoreRankRatioResponse;
import cn.branonex.drivingtest.model.wrap.UserListResponse;
import cn.branonex.drivingtest.model.wrap.VideoListResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.NetworkUtils2;
import cn.branonex.drivingtest.utils.PackageUtils;

import com.android.volley.Request;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.NetworkUtils;

/**
 * API 请求
 */
public class ApiRequests extends ApiConfig {

    /**
     * These are relative paths, with no host.
     */
    public static final String VIP_SERVICE_PATH = "insurance_v2/index";
    public static final String VIP_SERVICE_CODE_URL = "insurance_v2/exchange";
    public static final String VIP_SHARE_URL = "insurance_v2/share";
    //获取sign的url
    public static final String SIGN_URL = "xc_v2/H5/sign";

    public static ObjectRequest<BaseResponse> feedbackPic(int course, int qid, ResponseListener<BaseResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("course",course);
        params.put("question_id",qid);
        // Parameters from this class's endpoints on JK_BASE_URL and SUPPLIER_BASE_URL are signed
        // with 1, and those on DRATETIA_BASE_URL and PASSPORT_URL with 4. Keep that pairing when
        // adding a request to either host.
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        String url = JK_BASE_URL + "index/pic_feedback";
        // A null cache policy is passed here, and in getURL, rather than an explicit policy.
        return new UserAgentRequest<>(url, signedParams, null, listener);
    }


    /**
     * 获取首页发现子菜单
     */
    public static ObjectRequest<DiscoveryMenuResponse> getDiscoveryMenus(CachePolicy policy, ResponseListener<DiscoveryMenuResponse> listener) {

        RequestParams params = buildGetUrlWithSign(new RequestParams(), 1);
        String url = JK_BASE_URL + "xc_v4/discovery/menu";
        return new UserAgentRequest<>(url, params, policy, listener);
    }
    
    
    public static ObjectRequest<BaseResponse> editStudyInfo(RequestParams params, ResponseListener<BaseResponse> listener) {
        // A null argument is replaced with an empty set so signing always receives an object.
        if (params==null)
            params = new RequestParams();
        // For POST requests, signing yields the final URL string, while params is still sent as
        // the request body. All puts must therefore be done before this call.
        String finalUrl = buildPostUrlWithSign(params, JK_BASE_URL + "user/saveInfo", null, 1);
        return new UserAgentRequest<>(Request.Method.POST, finalUrl, params, CachePolicy.NETWORK_ONLY, listener);
    }


    public static ObjectRequest<BannerResponse> getSupplier(String paras, CachePolicy policy, ResponseListener<BannerResponse> responseListener) {
        RequestParams params = new RequestParams();
        fillBannerParams(params);
        params.put("zoneIds", paras);

        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(SUPPLIER_BASE_URL + "supplier/msgs", signedParams, policy, responseListener);
    }


    public static ObjectRequest<String> hMsgs(CachePolicy policy, ResponseListener<String> responseListener) {
        String url = SUPPLIER_BASE_URL + "get_msg";
        RequestParams params = new RequestParams();
        fillBannerParams(params);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, policy, responseListener);
    }

    /**
     * Adds the shared device and network fields used by the supplier and message requests. It must
     * run before signing so these fields are part of the parameter set passed to the sign call.
     */
    static void fillBannerParams(RequestParams params) {
        // A null params object is ignored without error, so callers get no banner fields and no
        // exception.
        if (params == null) return;
        CustomApplication application = CustomApplication.getInstance();
        params.put("bundle", "cn.branonex.drivingtest");

        String netName = NetworkUtils.getNetworkStr(application);
        // Maps the network name to a code, ignoring case: WIFI gives "1", 2G "2", 3G "3" and 4G
        // "4". Any other name gives "0", and so does a null name, because equalsIgnoreCase(null)
        // returns false.
        params.put("nt", "WIFI".equalsIgnoreCase(netName) ? "1" : "2G".equalsIgnoreCase(netName) ? "2" : "3G".equalsIgnoreCase(netName) ? "3" : "4G".equalsIgnoreCase(netName) ? "4" : "0");
        String[] types = NetworkUtils.getISPType(application);
        // Only the first ISP entry is sent. A null or empty array gives "0", so the key is always
        // present.
        params.put("ct", (types != null) && (types.length > 0) ? types[0] : "0");
        params.put("ip", NetworkUtils2.getIpAddress());
        params.put("mac", AndroidUtils.getLocalMacAddress(application));
        params.put("aid", PackageUtils.getAndroidId(application));
        params.put("width", AndroidUtils.getDisplayWidth(application));
        params.put("height", AndroidUtils.getDisplayHeight(application));
        // The density is boxed as a Float, so the float value itself is what gets passed to put.
        params.put("density", Float.valueOf(DensityUtils.getDensity(application)));
    }

    public static ObjectRequest<BaseResponse> referMonitor(String paras, ResponseListener<BaseResponse> responseListener) {
        String url = JK_BASE_URL + "xc_v6/refmonitor/stats";

        RequestParams params = new RequestParams();
        // "refparams" is left out entirely when the string is null or empty, rather than sent
        // blank.
        if (!TextUtils.isEmpty(paras))
            params.put("refparams", paras);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ONLY, responseListener);

    }

    public static ObjectRequest<String> getURL(String url, RequestParams requestParams, ResponseListener<String> responseListener) {
        // A null requestParams becomes an empty set. The caller's own object is otherwise handed
        // to signing as is.
        RequestParams params = buildGetUrlWithSign(requestParams == null ? new RequestParams() : requestParams, 1);
        return new UserAgentRequest<>(url, params, null, responseListener);
    }

    //科目一二三四城市车型列表
    public static ObjectRequest<SettingChapterList> cityListDrivingTest(CachePolicy policy, ResponseListener<SettingChapterList> listener) {
        String url = JK_BASE_URL + "xc_v1/system/city_tree";
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 1);
        return new UserAgentRequest<>(url, params, policy, listener);
    }

    /**
     *
     * @param subjectType 科目
     * @param videoType 类型
     */
    public static ObjectRequest<VideoListResponse> videosBySubject(int subjectType, int videoType, CachePolicy cachePolicy, ResponseListener<VideoListResponse> listener) {
        String url = JK_BASE_URL + "video/get_all_list";
        RequestParams params = new RequestParams();
        params.put("ecapp", "kaoJiaZhao");
        // Both type arguments are sent as strings, and "ecapp" is a fixed value.
        params.put("subject_type", String.valueOf(subjectType));
        params.put("video_type", String.valueOf(videoType));
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    /**
     * 获取易错习题
     */
    public static ObjectRequest<QuestionListResponse> wrongRank(int course, int certtype, CachePolicy policy, ResponseListener<QuestionListResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("course", String.valueOf(course));
        params.put("certtype", String.valueOf(certtype));

        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(JK_BASE_URL + "index/qrank", signedParams, policy, listener);
    }

    /**
     * 获取履错习题
     */
    public static ObjectRequest<QuestionListResponse> difficultRank(int course, int certtype, CachePolicy policy, ResponseListener<QuestionListResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("course", String.valueOf(course));
        params.put("certtype", String.valueOf(certtype));
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(JK_BASE_URL + "index/difficulty", signedParams, policy, listener);
    }


    public static ObjectRequest<ForumStatResponse> jkForumInfo(String fid, CachePolicy cachePolicy, ResponseListener<ForumStatResponse> listener){
        String url = DRATETIA_BASE_URL + "kaojiazhao/getforuminfo";
        RequestParams params = new RequestParams();
        params.put("fid", fid);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    public static ObjectRequest<ForumIdsResponse> jkForumIds(CachePolicy cachePolicy, ResponseListener<ForumIdsResponse> listener){
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 1);
        String url = JK_BASE_URL + "index/forums";
        return new UserAgentRequest<>(url, params, cachePolicy, listener);
    }

    public static ObjectRequest<DataResponse<CategoryGroup>> kyqAskTopic(CachePolicy cachePolicy, ResponseListener<DataResponse<CategoryGroup>> listener){
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 1);
        String url = JK_BASE_URL + "xc_v6/Ask/tags";
        return new UserAgentRequest<>(url, params, cachePolicy, listener);
    }



    //获取论坛人数
    public static ObjectRequest<ForumStatsResponse> jkForumList(String fids, CachePolicy cachePolicy, ResponseListener<ForumStatsResponse> listener){
        String url = DRATETIA_BASE_URL + "kaojiazhao/getforum";
        RequestParams params = new RequestParams();
        params.put("fids", fids);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    public static ObjectRequest<PersonCenterResponse> userInfo(String uid, CachePolicy cachePolicy, ResponseListener<PersonCenterResponse> listener){
        String url = DRATETIA_BASE_URL + "user/user_info_new";
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    //获取当前登录用户以及对应在学车校教练的一些信息
    public static ObjectRequest<PersonCenterResponse> userSchoolAndCoachInfo(String uid, CachePolicy cachePolicy, ResponseListener<PersonCenterResponse> listener){
        String url = JK_BASE_URL + "xc_v6/user/user_info";
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }


    public static ObjectRequest<DratetiaDataResponse> msgSessionList(int limit, String pos, ResponseListener<DratetiaDataResponse> listener){
        String url = JK_BASE_URL + "notify/my_page";
        RequestParams params = new RequestParams();
        params.put("limit", String.valueOf(limit));
        // pos is only sent when it is non-empty. The first page is requested without it.
        if (!TextUtils.isEmpty(pos))
            params.put("pos",pos);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> updateUserInfo(RequestParams params, ResponseListener<BaseResponse> listener){
        String url = DRATETIA_BASE_URL + "user/save_info";
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> updatePhotos(String url, ResponseListener<BaseResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("pic", url);

        // The wallpaper address is sent as "pic" in the POST body. The signed URL only carries the
        // path.
        String signIt = buildPostUrlWithSign(params, DRATETIA_BASE_URL + "user/save_wallpaper", null, 4);
        return new UserAgentRequest<>(Request.Method.POST, signIt, params, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<ForumTopicListResponse> featuredTopicList(int limit, String pos, CachePolicy cachePolicy, ResponseListener<ForumTopicListResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/topPosts";
        RequestParams params = new RequestParams();

        // start is fixed at 0. Paging here relies on limit plus the pos cursor.
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(limit));
        if (!TextUtils.isEmpty(pos))
            params.put("pos",pos);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ONLY, listener);
    }
    public static ObjectRequest<ForumFeedResponse> getMainTopicList(int limit, String pos, ResponseListener<ForumFeedResponse> listener) {
        String url = DRATETIA_BASE_URL + "kaojiazhao/TodayNews";
        RequestParams params = new RequestParams();
        // type "2" and start "0" are always sent with this feed request.
        params.put("type", "2");
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(limit));
        if (!TextUtils.isEmpty(pos))
            params.put("pos",pos);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        // This feed always uses NETWORK_ELSE_CACHE, whatever the caller expects.
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }
    public static ObjectRequest<DratetiaMessageModel> forumInfo(String fid, CachePolicy cachePolicy, ResponseListener<DratetiaMessageModel> listener){
        String url = DRATETIA_BASE_URL + "forum/info";
        String acToken = PrefsProvider.getInstance().getAcToken();
        RequestParams params = new RequestParams();
        params.put("fid", fid);
        // ac_token is added only when a token is stored. Logged-out users get the request without
        // it.
        if (acToken != null) {
            params.put("ac_token", acToken);
        }
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    /**
     * 论坛置顶列表
     */
    public static ObjectRequest<ForumTopicListResponse> forumTopPins(String fid, CachePolicy cachePolicy, ResponseListener<ForumTopicListResponse> listener){
        String url = DRATETIA_BASE_URL + "topic/pin";
        RequestParams params = new RequestParams();
        // String.valueOf turns a null fid into the text "null".
        params.put("fid", String.valueOf(fid));
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    /**
     * 获取论坛话题列表
     */
    public static ObjectRequest<ForumTopicListResponse> forumTopics(String fid, int start, int max, String pos,
                                                                    String tagId, int sortType, CachePolicy cachePolicy,
                                                                    ResponseListener<ForumTopicListResponse> listener){
        // sortType 1 sorts by ptime, 2 by ctime and 3 selects kernel topics. Any other value falls
        // back to ctime, the same as 2.
        String sortMethod = "";
        if (sortType == 1) {
            sortMethod = "topic/byptime";
        } else if (sortType == 2) {
            sortMethod = "topic/byctime";
        } else if (sortType == 3) {
            sortMethod = "topic/kernel";
        } else  {
            sortMethod = "topic/byctime";
        }
        String url = DRATETIA_BASE_URL + sortMethod;
        RequestParams params = new RequestParams();
        params.put("fid", fid);
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(max));
        // pos and tag_id are optional and are omitted when null or empty.
        if (!TextUtils.isEmpty(pos)) params.put("pos", pos);
        if (!TextUtils.isEmpty(tagId)) params.put("tag_id", tagId);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    //排名占比
    public static ObjectRequest<ScoreRankRatioResponse> scoreRankRatio(int asc, int course, int score, int certType, String city, ResponseListener<ScoreRankRatioResponse> listener){
        String url = JK_BASE_URL + "index/score_rank_ratio";
        RequestParams params = new RequestParams();
        params.put("asc",String.valueOf(asc));
        params.put("course",String.valueOf(course));
        params.put("score",String.valueOf(score));
        params.put("certtype",String.valueOf(certType));
        // The city goes in the "t" key here. rankList instead uses "city" for the city and "t" for
        // a separate value.
        params.put("t",city);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ONLY, listener);
    }
    //排行榜
    public static ObjectRequest<RankResponse> rankList(int course, String city, String t, int qno, CachePolicy policy, ResponseListener<RankResponse> listener){
        RequestParams params = new RequestParams();
        params.put("course",String.valueOf(course));
        // certtype is filled from qno.
        params.put("certtype",String.valueOf(qno));
        // A null city is sent as "0" and a null t as "all", so both keys are always present.
        params.put("city",city==null?"0":city);
        params.put("t",t==null?"all":t);
        String url = JK_BASE_URL + "index/urank";
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, policy, listener);
    }

    //用户列表
    public static ObjectRequest<UserListResponse> userListByIds(String uids, CachePolicy policy, ResponseListener<UserListResponse> listener){
        RequestParams params = new RequestParams();
        params.put("uids",uids);
        String url = ApiConfig.DRATETIA_BASE_URL + "user/byuid";
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, policy, listener);
    }

    /**
     * 获取 qid 和 tid的关系映射
     * @param course 科目
     */
    public static ObjectRequest<TidMappingResponse> qidTidMapping(int course, CachePolicy cachePolicy, ResponseListener<TidMappingResponse> listener){
        String url = JK_BASE_URL + "index/tid";
        RequestParams params = new RequestParams();
        params.put("course",String.valueOf(course));
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    public static ObjectRequest<ReplyToMeResponse> topicReplyList( String fid, String tid,int start, int limit, String pos, int desc, String o, String ac_token, int type, CachePolicy cachePolicy, ResponseListener<ReplyToMeResponse> listener){
        RequestParams params = new RequestParams();
        String o1 ="";
        // fid is dropped when null or empty. tid is always sent, and a null tid becomes "null".
        if (!TextUtils.isEmpty(fid))
            params.put("fid", String.valueOf(fid));
        params.put("tid",String.valueOf(tid));
        params.put("start",String.valueOf(start));
        params.put("limit",String.valueOf(limit));
        params.put("desc",String.valueOf(desc));
        if(!TextUtils.isEmpty(o))
            params.put("o",o);
        // Unlike the other list calls, only null is checked here, so an empty pos is still sent.
        if (pos!=null){
            params.put("pos", pos);
        }
        if (ac_token!=null){
            params.put("ac_token", String.valueOf(ac_token));
        }
        // The endpoint path is picked by type: 1 gives ctime order, 2 bylz, 3 byimg and 4 byme.
        if (type == 1) {
            o1 = "post/byctime";
        } else if (type == 2) {
            o1 = "post/bylz";
        } else if (type == 3) {
            o1 = "post/byimg";
        } else if (type == 4) {
            o1 = "post/byme";
        }
        String url = DRATETIA_BASE_URL + o1;
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    public static ObjectRequest<ReplyToMeResponse> questionReplyList(String fid, String tid, int start,int limit, String pos,int desc, String o, String ac_token, CachePolicy cachePolicy, ResponseListener<ReplyToMeResponse> listener){
        RequestParams params = new RequestParams();
        // This mirrors topicReplyList but always targets post_kernel, so it has no type choice.
        if (!TextUtils.isEmpty(fid))
            params.put("fid", String.valueOf(fid));
        params.put("tid",String.valueOf(tid));
        params.put("start",String.valueOf(start));
        params.put("limit",String.valueOf(limit));
        params.put("desc",String.valueOf(desc));
        if(!TextUtils.isEmpty(o))
            params.put("o",o);
        if (pos!=null){
            params.put("pos", pos);
        }
        if (ac_token!=null){
            params.put("ac_token", String.valueOf(ac_token));
        }
        String url = DRATETIA_BASE_URL + "kaojiazhao/post_kernel";
        RequestParams signedParams = buildGetUrlWithSign(params, 4);

        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }


    //回复我的
    public static ObjectRequest<RemindResponse> replyMeNotification(int limit, String pos, CachePolicy cachePolicy, ResponseListener<RemindResponse> listener){
        String url = DRATETIA_BASE_URL + "notify/remind";
        RequestParams params = new RequestParams();
        // The stored token is put without a null check, unlike forumInfo.
        params.put("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("start","0");
        params.put("limit",String.valueOf(limit));
        if (!TextUtils.isEmpty(pos))
            params.put("pos",pos);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);

        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    //赞我的
    public static ObjectRequest<AdmireListResponse> getAdmireMeNotification(int limit, String pos, CachePolicy cachePolicy, ResponseListener<AdmireListResponse> listener){
        RequestParams params = new RequestParams();
        params.put("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("start","0");
        params.put("limit",String.valueOf(limit));
        if (!TextUtils.isEmpty(pos))
            params.put("pos",pos);
        String url = DRATETIA_BASE_URL + "notify/topic_admire";
        RequestParams signedParams = buildGetUrlWithSign(params, 4);

        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    /**
     * 获取系统通知
     * @param type 获取系统类型  1 -- 系统消息  2 -- 推送消息
     */
    public static ObjectRequest<NotifyResponse> systemNotification(int type, int limit, String pos, CachePolicy cachePolicy, ResponseListener<NotifyResponse> listener){
        String url = "";
        // type 1 is system messages and type 2 is push messages, as documented above.
        if (type == 1) {
            url = DRATETIA_BASE_URL + "notify/index";
        } else if (type == 2) {
            url = DRATETIA_BASE_URL + "notify/push_index";
        }
        RequestParams params = new RequestParams();
        params.put("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("start","0");
        params.put("limit",String.valueOf(limit));
        if (!TextUtils.isEmpty(pos))
            params.put("pos",pos);

        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    //根据ac_token 获取用户信息
    public static ObjectRequest<UserInfoResponse> getUserInfoFromToken(String token, CachePolicy cachePolicy, ResponseListener<UserInfoResponse> listener){
        RequestParams params = new RequestParams();
        // The token is supplied by the caller, not read from prefs, so it can be checked before it
        // is stored.
        params.put("ac_token",token);
        String url = DRATETIA_BASE_URL + "user/logininfo";
        RequestParams signedParams = buildGetUrlWithSign(params, 4);

        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    //passport 验证手机号是否已经存在
    public static ObjectRequest<BaseResponse> checkPhoneNum(String phoneNum, CachePolicy cachePolicy, ResponseListener<BaseResponse> listener){
        RequestParams params = new RequestParams();
        params.put("phone", phoneNum);
        // This check goes to PASSPORT_URL but is signed the same way as the DRATETIA_BASE_URL
        // requests.
        String url = PASSPORT_URL + "api/is_valid_phone";
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    //绑定手机号
    public static ObjectRequest<BaseResponse> bindPhone(String phone, String code, ResponseListener<BaseResponse> listener){
        RequestParams params = new RequestParams();
        params.put("phone",phone);
        params.put("captcha",code);

        // The phone number and captcha travel in the POST body next to the signed URL.
        String finalResponse = buildPostUrlWithSign(params, DRATETIA_BASE_URL + "user/bind_phone", null, 4);
        return new UserAgentRequest<>(Request.Method.POST, finalResponse, params, CachePolicy.NETWORK_ONLY, listener);

    }

    public static ObjectRequest<ItemListResponse> getDefaultAvatar(CachePolicy cachePolicy, ResponseListener<ItemListResponse> listener){
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 4);
        String url = DRATETIA_BASE_URL + "user/default_avatar";
        return new UserAgentRequest<>(url, params, cachePolicy, listener);
    }
}
