/*
 * Builds signed Volley requests for the app's backends, with one static factory method per
 * endpoint, each returning an ObjectRequest for the caller to dispatch. Each method puts its
 * arguments into a RequestParams, sometimes with values read at build time from PrefsProvider or
 * CustomApplication. It then signs them and wraps the result, a host URL, a CachePolicy and the
 * caller's listener in a UserAgentRequest. GET-style methods send the params returned by
 * buildGetUrlWithSign. POST methods call buildPostUrlWithSign, which returns a full URL carrying
 * system params and a sign, and they send their own params object as the body. The integer given
 * to either signing helper picks a signing routine and mostly follows the host: 1 for JK_BASE_URL,
 * SUPPLIER_BASE_URL, HOME_BUSINESS and one DRATETIA call, 4 for the remaining DRATETIA calls,
 * PASSPORT_URL and one COMMON_URL call, 3 for the other COMMON_URL call, and 2 for the push host.
 */
package cn.branonex.drivingtest.api;

import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.advert.BannerResponse;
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
import cn.branonex.drivingtest.model.question.QidTidResponse;
import cn.branonex.drivingtest.model.rank.RankResponse;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.setting.SettingChapterList;
import cn.branonex.drivingtest.model.wrap.DratetiaDataResponse;
import cn.branonex.drivingtest.model.wrap.DiscoveryMenuResponse;
import cn.branonex.drivingtest.model.wrap.ForumStatResponse;
import cn.branonex.drivingtest.model.wrap.ForumStatsResponse;
import cn.branonex.drivingtest.model.wrap.ScoreRankRatioResponse;
import cn.branonex.drivingtest.model.wrap.UserListResponse;
import cn.branonex.drivingtest.model.dratetia.VideoListResponse;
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
import android.content.Context;
import cn.branonex.drivingtest.model.NewHandItem;
import cn.branonex.drivingtest.model.dratetia.AuthTokenResponse;
import cn.branonex.drivingtest.model.dratetia.TopicDetailResponse;
import cn.branonex.drivingtest.model.dratetia.UnreadCount;
import cn.branonex.drivingtest.model.dratetia.UnreadCountResponse;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.model.forum.ForumTopicDetailResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicExtraResponse;
import cn.branonex.drivingtest.model.forum.InformationDetail;
import cn.branonex.drivingtest.model.forum.InformationIdResult;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.drivingtest.model.question.PracticeSession;
import cn.branonex.drivingtest.model.school.DriverBannerResponse;
import cn.branonex.drivingtest.model.school.RemarkList;
import cn.branonex.drivingtest.model.wrap.GroupNotice;
import cn.branonex.drivingtest.model.wrap.VipStatus;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.wzsearch.model.forum.TopicImageModel;
import com.dratetia.support.clutils.utils.CheckUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import cn.branonex.drivingtest.model.CityLocation;
import cn.branonex.drivingtest.model.PopUpInfo;
import cn.branonex.drivingtest.model.apply.ApplyRecommendListInfo;
import cn.branonex.drivingtest.model.apply.GroupMenu;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.forum.TopicBanner;
import cn.branonex.drivingtest.model.response.CoachListResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.response.GroupMenuResponse;
import cn.branonex.drivingtest.model.wrap.CityInfoResponse;
import cn.branonex.drivingtest.model.wrap.CityListResponse;
import cn.branonex.drivingtest.model.wrap.DataListResponse;
import cn.branonex.drivingtest.model.wrap.SingleDataResponse;
import cn.branonex.drivingtest.model.wrap.SchoolListResponse;
import cn.branonex.drivingtest.model.wrap.BooleanResponse;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.supercoach.jsonbean.CoachIndex;
import cn.branonex.supercoach.jsonbean.LearnerNewComment;
import cn.branonex.supercoach.jsonbean.MyComment;
import cn.branonex.supercoach.jsonbean.SuperBindCoachListNew;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;
import cn.branonex.supercoach.jsonbean.SuperCoachTagInfoMain;
import cn.branonex.supercoach.jsonbean.SuperJsonAllCoachListMain;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfoMain;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachList;
import cn.branonex.supercoach.jsonbean.SuperMyCoachInfo;
import cn.branonex.supercoach.ui.LearnerCommentCoachList;
import com.android.volley.extend.GsonHelper;
import cn.branonex.drivingtest.model.appointment.LearnProgress;
import cn.branonex.drivingtest.model.appointment.PersonTeachPlan;
import cn.branonex.drivingtest.model.appointment.TeamTeachPlan;
import cn.branonex.drivingtest.model.dratetia.OperationResult;
import cn.branonex.drivingtest.model.setting.JsonSchool;
import cn.branonex.drivingtest.model.wrap.MoniPlanResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentDataResponse;
import cn.branonex.drivingtest.model.wrap.OrderResponse;
import cn.branonex.drivingtest.model.wrap.OrderCommentResponse;
import cn.branonex.drivingtest.model.wrap.OrderListResponse;
import cn.branonex.drivingtest.model.wrap.ChannelResponse;
import cn.branonex.drivingtest.model.wrap.MapDataResponse;
import cn.branonex.drivingtest.model.wrap.ApplyResponse;
import cn.branonex.drivingtest.model.wrap.ClassInfoResponse;
import cn.branonex.drivingtest.model.wrap.CouponListResponse;
import cn.branonex.drivingtest.model.wrap.DailyPlanListResponse;
import cn.branonex.drivingtest.model.wrap.FieldInfoListResponse;
import cn.branonex.drivingtest.model.wrap.ApplyItemListResponse;
import cn.branonex.drivingtest.model.wrap.InstallmentListResponse;
import cn.branonex.drivingtest.model.wrap.AppointResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentListResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentResponse2;
import cn.branonex.drivingtest.model.wrap.PathListResponse;
import cn.branonex.drivingtest.model.wrap.CancelTimesResponse;
import cn.branonex.drivingtest.model.wrap.CoachResponse;
import cn.branonex.drivingtest.model.wrap.CommentListResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentExtraResponse;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.LiveItem;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.model.HomeEntry;
import cn.branonex.drivingtest.model.apply.BannerItem;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.apply.KeyWord;
import cn.branonex.drivingtest.model.appointment.ValuePackage;
import cn.branonex.drivingtest.model.dratetia.LiveListResponse;
import cn.branonex.drivingtest.model.dratetia.LiveListResponse2;
import cn.branonex.drivingtest.model.UpdateInfo;
import cn.branonex.drivingtest.model.forum.KYQForumModel;
import cn.branonex.drivingtest.model.pay.PayOrderResponse;
import cn.branonex.drivingtest.model.pay.ServicePayInfo;
import cn.branonex.drivingtest.model.response.AdmireResponse;
import cn.branonex.drivingtest.model.wrap.CommentResponse;
import cn.branonex.drivingtest.model.wrap.SearchSchoolResponse;
import cn.branonex.drivingtest.model.wrap.TeachPlanResponse;
import cn.branonex.drivingtest.model.wrap.UpgradeClassListResponse;
import cn.branonex.drivingtest.model.wrap.UpgradeInfoResponse;
import cn.branonex.drivingtest.model.wrap.TeachPlanTipResponse;
import cn.branonex.drivingtest.model.wrap.VipTeachPlanResponse;
import com.baidu.mapapi.model.LatLng;
import cn.branonex.drivingtest.model.CopyBindCoach;
import cn.branonex.drivingtest.model.DateCarOrderList;
import cn.branonex.drivingtest.model.FindCoachTopBanner;
import cn.branonex.drivingtest.model.IsFollowCoachModel;
import cn.branonex.drivingtest.model.KFConfigContain;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.shop.ShopCategories;
import cn.branonex.drivingtest.model.paging.PagedList;
import cn.branonex.drivingtest.model.vip.JsonVipComment;
import cn.branonex.drivingtest.model.vip.JsonVipCourseInfo;
import cn.branonex.drivingtest.model.vip.JsonVipOrder;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.model.AppConfig;
import cn.branonex.drivingtest.model.RecommendSection;
import cn.branonex.drivingtest.model.TopicList;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.utils.Md5Utils;
import com.tecxy.libapie.BranonexProtocol;
import cn.branonex.drivingtest.model.BiGuoMenuItem;
import cn.branonex.drivingtest.model.BusinessCommentVO;
import cn.branonex.drivingtest.model.CheckCouponCode;
import cn.branonex.drivingtest.model.ChooseSchoolVO;
import cn.branonex.drivingtest.model.CoachRankList;
import cn.branonex.drivingtest.model.DateCarInfo;
import cn.branonex.drivingtest.model.DateCarList;
import cn.branonex.drivingtest.model.DynamicConfigModel;
import cn.branonex.drivingtest.model.ExamArrangeList;
import cn.branonex.drivingtest.model.GoodAnswerCheck;
import cn.branonex.drivingtest.model.InfoList;
import cn.branonex.drivingtest.model.LeadsVO;
import cn.branonex.drivingtest.model.MaketingCommentListVO;
import cn.branonex.drivingtest.model.PKExamModel;
import cn.branonex.drivingtest.model.QuestionBannerListModel;
import cn.branonex.drivingtest.model.RecommendVO;
import cn.branonex.drivingtest.model.SchoolRankList;
import cn.branonex.drivingtest.model.SearchSchoolVO;
import cn.branonex.drivingtest.model.StatusVO;
import cn.branonex.wzsearch.model.dratetia.TieZiListModel;

/**
 * API 请求
 */
public class ApiRequests extends ApiConfig {

    /**
     * These three paths, like SIGN_URL, carry no host, unlike the request methods below, which
     * prepend a base URL constant themselves, so whoever reads them must join them to a base
     * first.
     */
    public static final String VIP_SERVICE_PATH = "insurance_v2/index";
    public static final String VIP_SERVICE_CODE_URL = "insurance_v2/exchange";
    public static final String VIP_SHARE_URL = "insurance_v2/share";
    //获取sign的url
    public static final String SIGN_URL = "xc_v2/H5/sign";

    /**
     * Both ints are put without String.valueOf, unlike wrongRank, so the text sent for them is
     * whatever RequestParams makes of an int. The cache policy argument is null, as in getURL, so
     * caching is left to UserAgentRequest's handling of null.
     */
    public static ObjectRequest<BaseResponse> feedbackPic(int course, int qid, ResponseListener<BaseResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("course",course);
        params.put("question_id",qid);
        // Parameters from this class's endpoints on JK_BASE_URL and SUPPLIER_BASE_URL are signed
        // with 1, and those on DRATETIA_BASE_URL and PASSPORT_URL with 4. Keep that pairing when
        // adding a request to either host.
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        String url = JK_BASE_URL + "index/pic_feedback";
        return new UserAgentRequest<>(url, signedParams, null, listener);
    }


    /**
     * 获取首页发现子菜单
     */
    public static ObjectRequest<DiscoveryMenuResponse> getDiscoveryMenus(CachePolicy policy, ResponseListener<DiscoveryMenuResponse> listener) {

        // Nothing is put before signing, so the request carries only what buildGetUrlWithSign
        // returns for an empty set; the caller's policy decides whether a stored menu can answer.
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 1);
        String url = JK_BASE_URL + "xc_v4/discovery/menu";
        return new UserAgentRequest<>(url, params, policy, listener);
    }
    
    
    public static ObjectRequest<BaseResponse> editStudyInfo(RequestParams params, ResponseListener<BaseResponse> listener) {
        // A null params is replaced so that buildPostUrlWithSign and the POST body never receive
        // null. Otherwise the caller's own object is run through fillSystemParam and then sent as
        // the body, so it must not be reused for another request.
        if (params==null)
            params = new RequestParams();
        // The returned string is the full request URL with query and sign; the fields themselves
        // travel in the body given to the constructor on the next line, so both must come from the
        // same params object.
        String finalUrl = buildPostUrlWithSign(params, JK_BASE_URL + "user/saveInfo", null, 1);
        return new UserAgentRequest<>(Request.Method.POST, finalUrl, params, CachePolicy.NETWORK_ONLY, listener);
    }


    /**
     * fillBannerParams runs before zoneIds is put and before signing, so the device fields and the
     * zone ids all sit in the set handed to buildGetUrlWithSign.
     */
    public static ObjectRequest<BannerResponse> getSupplier(String paras, CachePolicy policy, ResponseListener<BannerResponse> responseListener) {
        RequestParams params = new RequestParams();
        fillBannerParams(params);
        params.put("zoneIds", paras);

        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(SUPPLIER_BASE_URL + "supplier/msgs", signedParams, policy, responseListener);
    }


    /**
     * Uses the same device fields as getSupplier but without zoneIds, on the get_msg path, and the
     * listener receives the raw response String instead of a parsed BannerResponse.
     */
    public static ObjectRequest<String> hMsgs(CachePolicy policy, ResponseListener<String> responseListener) {
        String url = SUPPLIER_BASE_URL + "get_msg";
        RequestParams params = new RequestParams();
        fillBannerParams(params);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, policy, responseListener);
    }

    /**
     * Adds device and network fields used by the supplier endpoints. A null params returns at once
     * without touching the application. The bundle value is fixed, and every other field is read
     * from the CustomApplication instance at the time of the call.
     */
    static void fillBannerParams(RequestParams params) {
        if (params == null) return;
        CustomApplication application = CustomApplication.getInstance();
        params.put("bundle", "cn.branonex.drivingtest");

        String netName = NetworkUtils.getNetworkStr(application);
        // The network name is matched case-insensitively: "wifi" gives "1", "2G" gives "2", "3G"
        // "3" and "4G" "4". Any other name gives "0", and so does null, since
        // equalsIgnoreCase(null) returns false.
        params.put("nt", "WIFI".equalsIgnoreCase(netName) ? "1" : "2G".equalsIgnoreCase(netName) ? "2" : "3G".equalsIgnoreCase(netName) ? "3" : "4G".equalsIgnoreCase(netName) ? "4" : "0");
        String[] types = NetworkUtils.getISPType(application);
        // Only the first ISP entry is sent; a null or empty array falls back to "0", so the ct key
        // is always present.
        params.put("ct", (types != null) && (types.length > 0) ? types[0] : "0");
        params.put("ip", NetworkUtils2.getIpAddress());
        params.put("mac", AndroidUtils.getLocalMacAddress(application));
        params.put("aid", PackageUtils.getAndroidId(application));
        params.put("width", AndroidUtils.getDisplayWidth(application));
        params.put("height", AndroidUtils.getDisplayHeight(application));
        // Density is boxed as a Float, so it goes in as a number object rather than a preformatted
        // string.
        params.put("density", Float.valueOf(DensityUtils.getDensity(application)));
    }

    /**
     * refparams is left out entirely when paras is null or empty, so the server sees no key rather
     * than an empty value; the request is still built and signed.
     */
    public static ObjectRequest<BaseResponse> referMonitor(String paras, ResponseListener<BaseResponse> responseListener) {
        String url = JK_BASE_URL + "xc_v6/refmonitor/stats";

        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(paras))
            params.put("refparams", paras);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ONLY, responseListener);

    }

    public static ObjectRequest<String> getURL(String url, RequestParams requestParams, ResponseListener<String> responseListener) {
        // The caller supplies a full URL, not a path under a base constant, and it is signed with
        // 1 whatever host it points to; a null requestParams becomes a fresh empty set.
        RequestParams params = buildGetUrlWithSign(requestParams == null ? new RequestParams() : requestParams, 1);
        return new UserAgentRequest<>(url, params, null, responseListener);
    }

    //科目一二三四城市车型列表
    public static ObjectRequest<SettingChapterList> cityListDrivingTest(CachePolicy policy, ResponseListener<SettingChapterList> listener) {
        // No arguments are sent; the empty set is signed with 1 and the caller's policy decides
        // whether a cached city tree may answer.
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
        // ecapp is fixed, and both type ints are converted with String.valueOf, so subjectType 1
        // and videoType 2 go out as "1" and "2".
        params.put("ecapp", "kaoJiaZhao");
        params.put("subject_type", String.valueOf(subjectType));
        params.put("video_type", String.valueOf(videoType));
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    /**
     * 获取易错习题
     */
    public static ObjectRequest<QuestionListResponse> wrongRank(int course, int certtype, CachePolicy policy, ResponseListener<QuestionListResponse> listener) {
        // course and certtype are converted to text before signing; for example course 1 and
        // certtype 0 become "1" and "0".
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
        // Takes the same two params as wrongRank and differs only in the path, index/difficulty
        // instead of index/qrank, so both parse into QuestionListResponse.
        RequestParams params = new RequestParams();
        params.put("course", String.valueOf(course));
        params.put("certtype", String.valueOf(certtype));
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(JK_BASE_URL + "index/difficulty", signedParams, policy, listener);
    }


    public static ObjectRequest<ForumStatResponse> jkForumInfo(String fid, CachePolicy cachePolicy, ResponseListener<ForumStatResponse> listener){
        // Forum info comes from DRATETIA_BASE_URL, so this lookup passes 4 to the signing step
        // while the JK forum-id lookup below passes 1.
        String url = DRATETIA_BASE_URL + "kaojiazhao/getforuminfo";
        RequestParams params = new RequestParams();
        params.put("fid", fid);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    /**
     * Generic over T so the caller chooses which ForumIdsResponse subtype the listener receives;
     * the path and the empty signed params are the same for every T.
     */
    public static <T extends ForumIdsResponse> ObjectRequest<T> jkForumIds(CachePolicy cachePolicy, ResponseListener<T> listener){
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 1);
        String url = JK_BASE_URL + "index/forums";
        return new UserAgentRequest<>(url, params, cachePolicy, listener);
    }

    public static ObjectRequest<DataResponse<CategoryGroup>> kyqAskTopic(CachePolicy cachePolicy, ResponseListener<DataResponse<CategoryGroup>> listener){
        // No arguments: an empty set is signed with 1 and the ask tags come back as a DataResponse
        // of CategoryGroup items.
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 1);
        String url = JK_BASE_URL + "xc_v6/Ask/tags";
        return new UserAgentRequest<>(url, params, cachePolicy, listener);
    }



    //获取论坛人数
    public static ObjectRequest<ForumStatsResponse> jkForumList(String fids, CachePolicy cachePolicy, ResponseListener<ForumStatsResponse> listener){
        // fids is put as a single string with no joining or checking here; building the list text
        // is left to the caller.
        String url = DRATETIA_BASE_URL + "kaojiazhao/getforum";
        RequestParams params = new RequestParams();
        params.put("fids", fids);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    public static ObjectRequest<PersonCenterResponse> userInfo(String uid, CachePolicy cachePolicy, ResponseListener<PersonCenterResponse> listener){
        // Returns PersonCenterResponse from the DRATETIA host, signed with 4;
        // userSchoolAndCoachInfo below takes the same uid but goes to the JK host with 1.
        String url = DRATETIA_BASE_URL + "user/user_info_new";
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    //获取当前登录用户以及对应在学车校教练的一些信息
    public static ObjectRequest<PersonCenterResponse> userSchoolAndCoachInfo(String uid, CachePolicy cachePolicy, ResponseListener<PersonCenterResponse> listener){
        // Same response type and uid param as userInfo, but on the JK host's xc_v6 user path and
        // signed with 1.
        String url = JK_BASE_URL + "xc_v6/user/user_info";
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }


    public static ObjectRequest<DratetiaDataResponse> msgSessionList(int limit, String pos, ResponseListener<DratetiaDataResponse> listener){
        // limit is always sent and pos only when non-empty, so a first page is asked for with pos
        // null or "". The policy is fixed to NETWORK_ONLY whatever the caller wants.
        String url = JK_BASE_URL + "notify/my_page";
        RequestParams params = new RequestParams();
        params.put("limit", String.valueOf(limit));
        if (!TextUtils.isEmpty(pos))
            params.put("pos",pos);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> updateUserInfo(RequestParams params, ResponseListener<BaseResponse> listener){
        // The caller's params are signed and sent as given, through the GET-style signing step,
        // with no fields added here.
        String url = DRATETIA_BASE_URL + "user/save_info";
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> updatePhotos(String url, ResponseListener<BaseResponse> listener) {
        // The argument named url is the picture value sent under "pic"; the request URL itself is
        // the one buildPostUrlWithSign returns.
        RequestParams params = new RequestParams();
        params.put("pic", url);

        String signIt = buildPostUrlWithSign(params, DRATETIA_BASE_URL + "user/save_wallpaper", null, 4);
        return new UserAgentRequest<>(Request.Method.POST, signIt, params, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<ForumTopicListResponse> featuredTopicList(int limit, String pos, CachePolicy cachePolicy, ResponseListener<ForumTopicListResponse> listener) {
        // start is pinned to "0", so paging moves only through pos, while limit sets the page
        // size.
        String url = JK_BASE_URL + "xc_v1/Enroll/topPosts";
        RequestParams params = new RequestParams();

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
        // type is pinned to "2" and start to "0"; a caller pages with limit and pos only.
        params.put("type", "2");
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(limit));
        if (!TextUtils.isEmpty(pos))
            params.put("pos",pos);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }
    public static ObjectRequest<DratetiaMessageModel> forumInfo(String fid, CachePolicy cachePolicy, ResponseListener<DratetiaMessageModel> listener){
        String url = DRATETIA_BASE_URL + "forum/info";
        // The token is read from stored prefs when the request is built, and ac_token is left out
        // when it is null rather than sent as a null value.
        String acToken = PrefsProvider.getInstance().getAcToken();
        RequestParams params = new RequestParams();
        params.put("fid", fid);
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
        // String.valueOf on a String fid leaves the text as it is, except that a null fid is sent
        // as the text "null".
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
        // sortType picks the path: 1 gives topic/byptime, 2 topic/byctime and 3 topic/kernel. Any
        // other value, for example 0, falls back to topic/byctime, so the URL always has a path.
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
        // pos and tag_id are each left out when null or empty, so a first page with no tag filter
        // sends only fid, start and limit.
        if (!TextUtils.isEmpty(pos)) params.put("pos", pos);
        if (!TextUtils.isEmpty(tagId)) params.put("tag_id", tagId);
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    //排名占比
    public static ObjectRequest<ScoreRankRatioResponse> scoreRankRatio(int asc, int course, int score, int certType, String city, ResponseListener<ScoreRankRatioResponse> listener){
        String url = JK_BASE_URL + "index/score_rank_ratio";
        RequestParams params = new RequestParams();
        // All four ints are sent as text, and the city argument goes under the key "t", not
        // "city".
        params.put("asc",String.valueOf(asc));
        params.put("course",String.valueOf(course));
        params.put("score",String.valueOf(score));
        params.put("certtype",String.valueOf(certType));
        params.put("t",city);
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, CachePolicy.NETWORK_ONLY, listener);
    }
    //排行榜
    public static ObjectRequest<RankResponse> rankList(int course, String city, String t, int qno, CachePolicy policy, ResponseListener<RankResponse> listener){
        // qno is sent as certtype. A null city becomes "0" and a null t becomes "all", so all four
        // keys are always present; for example rankList(1, null, null, 2, ...) sends course=1,
        // certtype=2, city=0, t=all.
        RequestParams params = new RequestParams();
        params.put("course",String.valueOf(course));
        params.put("certtype",String.valueOf(qno));
        params.put("city",city==null?"0":city);
        params.put("t",t==null?"all":t);
        String url = JK_BASE_URL + "index/urank";
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, policy, listener);
    }

    //用户列表
    public static ObjectRequest<UserListResponse> userListByIds(String uids, CachePolicy policy, ResponseListener<UserListResponse> listener){
        RequestParams params = new RequestParams();
        // uids is passed whole as one value; the DRATETIA host means it is signed with 4.
        params.put("uids",uids);
        String url = ApiConfig.DRATETIA_BASE_URL + "user/byuid";
        RequestParams signedParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, signedParams, policy, listener);
    }

    /**
     * 获取 qid 和 tid的关系映射
     * @param course 科目
     */
    public static ObjectRequest<QidTidResponse> qidTidMapping(int course, CachePolicy cachePolicy, ResponseListener<QidTidResponse> listener){
        // The course is sent as text and is the only field; the mapping comes back as a
        // QidTidResponse.
        String url = JK_BASE_URL + "index/tid";
        RequestParams params = new RequestParams();
        params.put("course",String.valueOf(course));
        RequestParams signedParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    public static ObjectRequest<ReplyToMeResponse> topicReplyList( String fid, String tid,int start, int limit, String pos, int desc, String o, String ac_token, int type, CachePolicy cachePolicy, ResponseListener<ReplyToMeResponse> listener){
        RequestParams params = new RequestParams();
        // o1 starts empty and is set only for type 1 to 4, so any other type leaves the URL as
        // DRATETIA_BASE_URL with no path.
        String o1 ="";
        // fid and o are added only when non-empty, but tid is always put, and a null tid becomes
        // the text "null" through String.valueOf.
        if (!TextUtils.isEmpty(fid))
            params.put("fid", String.valueOf(fid));
        params.put("tid",String.valueOf(tid));
        params.put("start",String.valueOf(start));
        params.put("limit",String.valueOf(limit));
        params.put("desc",String.valueOf(desc));
        if(!TextUtils.isEmpty(o))
            params.put("o",o);
        // pos and ac_token are tested only against null, so an empty string is still sent for
        // them, unlike fid and o.
        if (pos!=null){
            params.put("pos", pos);
        }
        if (ac_token!=null){
            params.put("ac_token", String.valueOf(ac_token));
        }
        // Type 1 sorts by post time, 2 keeps only the topic starter's posts, 3 those with images
        // and 4 the user's own, going by the same paths getTieziReplyList uses.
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
        // Takes the same params as topicReplyList, but the path is always kaojiazhao/post_kernel,
        // with no type switch.
        RequestParams params = new RequestParams();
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
        // The token is read from stored prefs when the request is built, so a request made before
        // the token is stored carries whatever value is there then. start is pinned to "0" and pos
        // drives paging.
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
        // Uses the same token, start and paging rules as replyMeNotification; only the path
        // notify/topic_admire and the response type differ.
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
        // url stays "" for any type other than 1 or 2, and the request is then built on that empty
        // URL.
        String url = "";
        if (type == 1) {
            url = DRATETIA_BASE_URL + "notify/index";
        } else if (type == 2) {
            url = DRATETIA_BASE_URL + "notify/push_index";
        }
        RequestParams params = new RequestParams();
        // The token, start "0", limit and optional pos follow the same rules as the other
        // notification lists.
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
        // The token comes from the caller rather than from PrefsProvider, so any token can be
        // checked, not only the stored one.
        params.put("ac_token",token);
        String url = DRATETIA_BASE_URL + "user/logininfo";
        RequestParams signedParams = buildGetUrlWithSign(params, 4);

        return new UserAgentRequest<>(url, signedParams, cachePolicy, listener);
    }

    //passport 验证手机号是否已经存在
    public static ObjectRequest<BaseResponse> checkPhoneNum(String phoneNum, CachePolicy cachePolicy, ResponseListener<BaseResponse> listener){
        RequestParams params = new RequestParams();
        // The number is put as given, with no checking or formatting here.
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
        // The code argument is sent under "captcha". Being a POST, both fields travel in the body,
        // while the URL carries the system params and sign.
        params.put("phone",phone);
        params.put("captcha",code);

        String finalResponse = buildPostUrlWithSign(params, DRATETIA_BASE_URL + "user/bind_phone", null, 4);
        return new UserAgentRequest<>(Request.Method.POST, finalResponse, params, CachePolicy.NETWORK_ONLY, listener);

    }

    public static ObjectRequest<ItemListResponse> getDefaultAvatar(CachePolicy cachePolicy, ResponseListener<ItemListResponse> listener){
        // No fields of its own: an empty set is signed with 4 for the DRATETIA host.
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 4);
        String url = DRATETIA_BASE_URL + "user/default_avatar";
        return new UserAgentRequest<>(url, params, cachePolicy, listener);
    }



    /**
     * 判断是否有新消息
     */
    public static ObjectRequest<UnreadCountResponse> getNotifyCount(
            ResponseListener<UnreadCountResponse> lsn) {

        RequestParams requestParams = new RequestParams();
        // The token comes from getUserPrefs() here, whereas several methods above read it through
        // getInstance(); either way it is read once, at build time.
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        requestParams.put("ac_token", acToken);

        String url = DRATETIA_BASE_URL + "notify/notify_count";
        // For GETs the signing helper returns a new params set, and the request is built from that
        // set rather than from the raw one. Channel 4 pairs with DRATETIA_BASE_URL here and
        // throughout the class.
        RequestParams checkedGetParams = buildGetUrlWithSign(requestParams, 4);
        return new UserAgentRequest<UnreadCountResponse>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);
    }

    /**
     * 判断是否有新消息提醒
     */
    public static ObjectRequest<UnreadCount> getChattingMsgCount(
            ResponseListener<UnreadCount> lsn){

        // No fields of its own; the JK host's unread count is signed with 1, unlike
        // getNotifyCount's DRATETIA call.
        RequestParams params = new RequestParams();
        String url = JK_BASE_URL + "notify/unread_num";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<UnreadCount>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);
    }


    public static ObjectRequest<DataResponse<NewHandItem>> getNewHand(
            ResponseListener<DataResponse<NewHandItem>> lsn) {

        RequestParams requestParams = new RequestParams();

        // A fixed absolute URL is used instead of a base-URL constant, and the empty params are
        // still signed with 1.
        String url = "http://api.example/v1-tags-alllist.html";
        RequestParams checkedGetParams = buildGetUrlWithSign(requestParams, 1);
        return new UserAgentRequest<>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);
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
        // The leading 1 is Volley's Request.Method.POST, the same constant other methods spell out
        // by name.
        return new UserAgentRequest<AuthTokenResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
    }

    public static ObjectRequest<AuthTokenResponse> sinaRegister(RequestParams requestParams,
                                                                ResponseListener<AuthTokenResponse> lsn) {

        // All fields come from the caller; this method adds only the host path and, through
        // buildPostUrlWithSign, the system params and sign.
        String msgUrl = DRATETIA_BASE_URL + "oauth/sina";
        String pragmaUrl = buildPostUrlWithSign(requestParams, msgUrl, null, 4);
        return new UserAgentRequest<AuthTokenResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
    }

    public static ObjectRequest<AuthTokenResponse> qqRegister(RequestParams requestParams,
                                                              ResponseListener<AuthTokenResponse> lsn) {

        // Same shape as sinaRegister on the oauth/tencent path, also signed with 4 and posted with
        // the caller's params as the body.
        String msgUrl = DRATETIA_BASE_URL + "oauth/tencent";
        String pragmaUrl = buildPostUrlWithSign(requestParams, msgUrl, null, 4);
        return new UserAgentRequest<AuthTokenResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
    }


    public static ObjectRequest<TopicDetailResponse> sendQuestion(String title, String options,
                                                                  String desc, List<String> imgPath,
                                                                  ResponseListener<TopicDetailResponse> lsn) {

        RequestParams requestParams = new RequestParams();
        // title and options are always put; img is added later only if the joined path string is
        // not empty.
        requestParams.put("title", title);
        requestParams.put("options", options);
        StringBuilder imgStrBuilder = new StringBuilder();

        // The paths are joined with commas. For example, ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg".
        if (imgPath != null && imgPath.size() != 0) {

            for (int i = 0; i < imgPath.size(); i++) {
                String url = imgPath.get(i);

                imgStrBuilder.append(url);
                if (i < imgPath.size() - 1) {
                    imgStrBuilder.append(",");
                }
            }
        }

        // A null list, an empty list or a list of one empty path all leave img out. Two empty
        // paths still give "," and are sent.
        if (imgStrBuilder.length() > 0) {
            requestParams.put("img", imgStrBuilder.toString());
        }

        // This post goes to COMMON_URL with sign type 3, so both halves of the sign in
        // buildPostUrlWithSign use fixed literals instead of a BranonexProtocol routine.
        String url = COMMON_URL + "kjz_subjects/add";
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, null, 3);
        return new UserAgentRequest<TopicDetailResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
    }

    /**
     * 获取某人的帖子
     */
    public static ObjectRequest<ForumTopicListResponse> getTopicListByUid(String uid, int limit,
                                                                          String pos, CachePolicy cache,
                                                                          ResponseListener<ForumTopicListResponse> lsn) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        // start is pinned to "0" and pos carries paging; uid selects whose topics are listed.
        params.put("start", "0");
        params.put("limit", String.valueOf(limit));

        if (!TextUtils.isEmpty(pos)) {
            params.put("pos", pos);
        }

        String url = DRATETIA_BASE_URL + "user/topic";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<ForumTopicListResponse>(url,
                checkedGetParams, cache, lsn);
    }

    /**
     * 获取某人的回复
     */
    public static ObjectRequest<RemindResponse> getPostListByUid(String uid, int limit,
                                                                 String pos, CachePolicy cache,
                                                                 ResponseListener<RemindResponse> lsn) {
        RequestParams params = new RequestParams();
        // Mirrors getTopicListByUid on the user/post path, with the result parsed as
        // RemindResponse.
        params.put("uid", uid);
        params.put("start", "0");
        params.put("limit", String.valueOf(limit));

        if (!TextUtils.isEmpty(pos)) {
            params.put("pos", pos);
        }

        String url = DRATETIA_BASE_URL + "user/post";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<RemindResponse>(url,
                checkedGetParams, cache, lsn);
    }


    /**
     * 赞回复
     */
    public static ObjectRequest<BaseResponse> zanReply(Context context, String pid, String tid,
                                                       ResponseListener<BaseResponse> lsn) {

        RequestParams requestParams = new RequestParams();
        // The token is read from stored prefs. unadmire_post below takes the same three fields, so
        // a like and its undo differ only in path.
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        requestParams.put("ac_token", acToken);
        requestParams.put("pid", pid);
        requestParams.put("tid", tid);

        String url = DRATETIA_BASE_URL + "post/admire_post";
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, null, 4);
        return new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
    }

    /**
     * 取消赞回复
     */
    public static ObjectRequest<BaseResponse> canceReplyZan(Context context, String pid, String tid,
                                                            ResponseListener<BaseResponse> lsn) {

        RequestParams requestParams = new RequestParams();
        // Same fields and signing as zanReply; only the path differs.
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        requestParams.put("ac_token", acToken);
        requestParams.put("pid", pid);
        requestParams.put("tid", tid);

        String url = DRATETIA_BASE_URL + "post/unadmire_post";
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, null, 4);
        return new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
    }

    /***
     * 设置为最佳回复
     */
    public static ObjectRequest<BaseResponse> goodAnswer(String pid, String tid,
                                                         ResponseListener<BaseResponse> lsn) {
        RequestParams params = new RequestParams();
        // No ac_token is put here, unlike zanReply; only pid and tid are sent, through the
        // GET-style signing with 4.
        params.put("pid", pid);
        params.put("tid", tid);

        String url = DRATETIA_BASE_URL + "topic/set_good_answer";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<BaseResponse>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);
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

        // pintime and reason are each left out when null; an empty string is still sent.
        if (pintime != null) {
            requestParams.put("pintime", pintime);
        }

        if (reason != null) {
            requestParams.put("reason", reason);
        }

        String url = DRATETIA_BASE_URL + "manage/topic_pin";
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, null, 4);
        return new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
    }

    /**
     * 精华帖子
     */
    public static ObjectRequest<BaseResponse> jingHuaTopic(Context context, String tid,
                                                           String reason,
                                                           ResponseListener<BaseResponse> lsn) {
        RequestParams requestParams = new RequestParams();
        // Takes the same token and tid as zhiDingTopic, with reason as the only optional field and
        // no pintime, on the topic_kernel path.
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        requestParams.put("ac_token", acToken);
        requestParams.put("tid", tid);

        if (reason != null) {
            requestParams.put("reason", reason);
        }

        String url = DRATETIA_BASE_URL + "manage/topic_kernel";
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, null, 4);
        return new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
    }


    /***
     * 获取分享vip成功或失败
     */
    public static ObjectRequest<BaseResponse> shareVipService(ResponseListener<BaseResponse> lsn) {

        String url = JK_BASE_URL + "index/share";

        RequestParams params = new RequestParams();
        // The stored token is the only field; the share result comes from the JK host, signed with
        // 1.
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        params.put("ac_token", acToken);

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<BaseResponse>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);
    }

    /**
     * 获取用户是否开通特权类型
     */
    public static ObjectRequest<VipStatus> vipServiceStatus(CachePolicy cachePolicy,
                                                            ResponseListener<VipStatus> lsn) {

        String url = JK_BASE_URL + "index/ifvip";

        RequestParams params = new RequestParams();
        // Sends the stored token like shareVipService, but the caller picks the cache policy here.
        String acToken = PrefsProvider.getUserPrefs().getAcToken();
        params.put("ac_token", acToken);

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<VipStatus>(
                url, checkedGetParams, cachePolicy, lsn);
    }

    /**
     * 上报打开日志参数（证件类型、地区、驾校、位置）
     */
    public static ObjectRequest<BaseResponse> updateUserDeviceInfo(
            ResponseListener<BaseResponse> lsn) {

        CustomApplication.getInstance();

        String url = JK_BASE_URL + "index/openlog";
        RequestParams params = new RequestParams();

        // certtype always has a value, while province, city and school default to null when their
        // prefs keys are unset, and lat and lng default to "".
        params.put("certtype", String.valueOf(PrefsProvider.getDrivingPrefs().getCertType()));
        params.put("province", PrefsProvider.getDrivingPrefs().getString("prefs_province_id_new", null));
        params.put("city", PrefsProvider.getDrivingPrefs().getString("prefs_city_id", null));
        params.put("school", PrefsProvider.getDrivingPrefs().getString("prefs_set_school_id", null));

        params.put("lat", PrefsProvider.getLocationPrefs().getString(
                "pre_location_lat", ""));
        params.put("lng", PrefsProvider.getLocationPrefs().getString(
                "pre_location_lng", ""));

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<BaseResponse>(url,
                checkedGetParams, CachePolicy.NETWORK_ONLY, lsn);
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
        // acKey is put as ac_token without a null check, and content, fid and tag_id are put
        // whatever their values.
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
        // classfiy is sent as text under the key "classifty"; exposure_type and exposure_carno are
        // put even when null.
        requestParams.put("classifty", String.valueOf(classfiy));
        requestParams.put("exposure_type", exposure_type);
        requestParams.put("exposure_carno", exposure_carno);

        // Images go as indexed keys img[0], img[1] and so on, each with a matching description[i].
        // A null or empty description is sent as "" so both arrays keep the same length; two
        // images give img[0], img[1], description[0] and description[1].
        if (imgs != null && imgs.size() != 0) {

            int imgSize = imgs.size();

            for (int i = 0; i < imgSize; i++) {

                requestParams.put("img[" + i + "]", imgs.get(i).getUrl());
                String describe = imgs.get(i).getDescribe();
                if (CheckUtils.isEmpty(describe)) {
                    describe = "";
                }
                requestParams.put("description[" + i + "]", describe);
            }
        }

        // LocationManager.putPreLocation adds the stored location when the location_has_enable
        // flag is on or pub is 1. Otherwise only the stored city code is sent as gd_citycode, and
        // nothing at all when that is empty.
        if (PrefsProvider.getDrivingPrefs().getBoolean(
                "location_has_enable", false) || pub == 1) {
            LocationManager.putPreLocation(requestParams);
        } else {
            String cityCode = PrefsProvider.getLocationPrefs().getCityCode();
            if (!TextUtils.isEmpty(cityCode)) {
                requestParams.put("gd_citycode", cityCode);
            }
        }

        // pub is sent only when it is 1; any other value leaves the key out.
        if (pub == 1) {
            requestParams.put("pub", pub);
        }

        if (!TextUtils.isEmpty(atStr)) {
            requestParams.put("at_friend", atStr);
        }

        // 扩展信息
        if (draftExtra != null) {
            // Each extra field is put only when present. For the two video lists only the first
            // path is sent, so two short videos send just the first one as short_video.
            if (!TextUtils.isEmpty(draftExtra.getAsk_tag())) {
                requestParams.put("ask_tag", draftExtra.getAsk_tag());
            }
            if (!TextUtils.isEmpty(draftExtra.getUser_ask_tag())) {
                requestParams.put("user_ask_tag", draftExtra.getUser_ask_tag());
            }
            if (!TextUtils.isEmpty(draftExtra.getFeatureId())) {
                requestParams.put("feature_id", draftExtra.getFeatureId());
            }
            if(draftExtra.getVideoPath() != null && !draftExtra.getVideoPath().isEmpty()){
                requestParams.put("short_video", draftExtra.getVideoPath().get(0));
            }
            if(draftExtra.getLongVideoPath() != null && !draftExtra.getLongVideoPath().isEmpty()){
                requestParams.put("long_video", draftExtra.getLongVideoPath().get(0));
            }
        }

        String msgUrl = DRATETIA_BASE_URL + "topic/newtopic";
        // This post, like the other DRATETIA posts, is signed with 4; all the fields above travel
        // in the body.
        String pragmaUrl = buildPostUrlWithSign(requestParams, msgUrl, null, 4);
        return new UserAgentRequest<ForumTopicExtraResponse>(
                1, pragmaUrl, requestParams, CachePolicy.NETWORK_ONLY, lsn);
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
        // The school name and city id go in the body of a POST signed with 1; msgUrl below is only
        // a second name for url.
        String url = JK_BASE_URL + "index/addschool";
        RequestParams params = new RequestParams();
        params.put("name", school);
        params.put("city", city_id);

        String msgUrl = url;
        String pragmaUrl = buildPostUrlWithSign(params, msgUrl, null, 1);
        return new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, params, CachePolicy.NETWORK_ONLY, lsn);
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
        // acKey is put as ac_token and tid as text; quote is stringified, so 0 goes out as "0".
        requestParams.put("ac_token", acKey);
        requestParams.put("tid", String.valueOf(tid));

        requestParams.put("content", cont);
        requestParams.put("quote", String.valueOf(quote));

        if (!TextUtils.isEmpty(sound)) {
            requestParams.put("sound", sound);
        }
        // Images here get only img[i] keys, with no description[i], unlike sendTopicForum.
        if (imgs != null && imgs.size() != 0) {

            int imgSize = imgs.size();

            for (int i = 0; i < imgSize; i++) {

                requestParams.put("img[" + i + "]", imgs.get(i).getUrl());
            }
        }

        // Location is added only when the stored flag is on; there is no pub override here, unlike
        // sendTopicForum.
        if (PrefsProvider.getDrivingPrefs().getBoolean(
                "location_has_enable", false)) {
            LocationManager.putPreLocation(requestParams);
        }

        if (!TextUtils.isEmpty(atStr)) {
            requestParams.put("at_friend", atStr);
        }

        // extraParams is passed as systemParams, so buildPostUrlWithSign puts tid in the query
        // string before sign, as well as in the body: the URL becomes base + path + "?" + system
        // params including tid + "&sign=" + digest.
        RequestParams extraParams = new RequestParams();
        extraParams.put("tid", tid);

        // isKjz picks between two paths on the same host; the fields and signing are the same for
        // both.
        String url = DRATETIA_BASE_URL + (isKjz ? "post/newpost_kjz" : "post/newpost");
        String pragmaUrl = buildPostUrlWithSign(requestParams, url, extraParams, 4);
        return new UserAgentRequest<TopicDetailResponse>(
                1, pragmaUrl, requestParams,
                CachePolicy.NETWORK_ONLY, lsn);
    }

    public static ObjectRequest<JSONObject> syncToken(String token, String newFansChunk,
                                                      ResponseListener<JSONObject> lsn) {
        // The short form fixes start 8, duration 14, type 255 and enable true, and the long form
        // turns each into text.
        return syncToken(token, 8, 14, 255, true, newFansChunk, lsn);
    }

    public static ObjectRequest<JSONObject> syncToken(String token, int start,
                                                      int dur, int type, boolean enable,
                                                      String newFansChunk,
                                                      ResponseListener lsn) {
        // This is the only request in the class sent to PUSH_BASE_URL and the only one signed with
        // type 2, the token-sign routine.
        String url = PUSH_BASE_URL + "msg_push/msg_dest/send";

        RequestParams params = new RequestParams();
        params.put("device_token", token);
        params.put("start_time", String.valueOf(start));
        params.put("duration", String.valueOf(dur));
        params.put("type", String.valueOf(type));
        // enable is sent as "1" or "0", and tag only when newFansChunk is non-null.
        params.put("enable", enable ? "1" : "0");
        if (newFansChunk != null) {
            params.put("tag", newFansChunk);
        }

        String msgUrl = buildPostUrlWithSign(params, url, null, 2);
        return new UserAgentRequest<JSONObject>(
                1, msgUrl, params, CachePolicy.NETWORK_ONLY, lsn);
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
        String acKey = sinaToken;
        // sinaToken is sent as ac_token and expireTs as rf_token, as a GET signed with 4.
        params.put("ac_token", acKey);
        params.put("rf_token", expireTs);

        String url = DRATETIA_BASE_URL + "user/token_refresh";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);

        return new UserAgentRequest<AuthTokenResponse>(
                url, checkedGetParams, CachePolicy.NETWORK_ONLY, listener);
    }

    /**
     * 提交选择项目的结果
     *
     * @param data     序列化之后的json
     */
    public static ObjectRequest<BaseResponse> statisticsAnswered(String data,
                                                                 ResponseListener<BaseResponse> listener) {

        RequestParams params = new RequestParams();
        // data is a JSON string built by the caller and posted in the body, with the JK sign type
        // 1.
        params.put("data", data);

        String url = JK_BASE_URL + "index/answer";
        String msgUrl = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<BaseResponse>(
                1, msgUrl, params, CachePolicy.NETWORK_ONLY, listener);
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
        // bisExamRecord must be non-null, since its getters are called without a check. Each count
        // is stringified, and getCreate() is sent as answer_time.
        params.put("course", String.valueOf(bisExamRecord.getCourse()));
        params.put("right", String.valueOf(bisExamRecord.getRightQuestions()));
        params.put("wrong", String.valueOf(bisExamRecord.getWrongQuestions()));
        params.put("used_time", String.valueOf(bisExamRecord.getUserdTime()));
        params.put("total", String.valueOf(bisExamRecord.getTotalQuestions()));
        params.put("city", city_id);
        params.put("certtype", String.valueOf(certtype));

        params.put("answer_time", String.valueOf(bisExamRecord.getCreate()));

        // Signing happens before the URL is formed here; the order does not matter because
        // buildGetUrlWithSign receives only the params.
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);

        String url = JK_BASE_URL + "index/exam";

        return new UserAgentRequest<BaseResponse>(
                url, checkedGetParams, CachePolicy.NETWORK_ONLY, listener);
    }

    /**
     * 上报模拟练习结果
     */
    public static ObjectRequest<BaseResponse> statisticsPracticeSession(PracticeSession session,
                                                                        String city_id,
                                                                        ResponseListener<BaseResponse> listener) {
        RequestParams params = new RequestParams();
        // session and its getMode() must be non-null. mode is sent as the mode's index(), and
        // certtype comes from getSertType().
        params.put("course", String.valueOf(session.getCourse()));
        params.put("mode", String.valueOf(session.getMode().index()));
        params.put("right", String.valueOf(session.getRightTimes()));
        params.put("wrong", String.valueOf(session.getWrongTimes()));
        params.put("used_time", String.valueOf(session.getUsedTime()));
        params.put("certtype", String.valueOf(session.getSertType()));
        params.put("city", city_id);
        params.put("answer_time", String.valueOf(session.getCreated()));
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);

        String url = JK_BASE_URL + "index/training";

        return new UserAgentRequest<BaseResponse>(
                url, checkedGetParams, CachePolicy.NETWORK_ONLY, listener);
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
        // The token comes from the caller, not from prefs, and is put without a null check.
        params.put("ac_token", acToken);

        // A non-null uid reports a user and tid is then left out; with uid null, tid is put
        // whatever its value. pid is added on top when non-null, so uid=null, tid="9", pid="3"
        // sends tid and pid.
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
        return new UserAgentRequest<BaseResponse>(
                1, pragmaUrl, params, CachePolicy.NETWORK_ONLY, lsn);
    }

    public static ObjectRequest<InformationDetail> getInformationDetail(String info_tid,
                                                                        CachePolicy cachePolicy,
                                                                        ResponseListener<InformationDetail> lsn) {
        // Fetches by info_tid; getInformationIdByTid below looks up by a plain tid instead.
        RequestParams requestParams = new RequestParams();
        requestParams.put("info_tid", info_tid);

        RequestParams checkedGetParams = buildGetUrlWithSign(requestParams, 4);
        String url = DRATETIA_BASE_URL + "information/info";
        return new UserAgentRequest<InformationDetail>(
                url, checkedGetParams, cachePolicy, lsn);
    }


    public static ObjectRequest<InformationIdResult> getInformationIdByTid(String tid,
                                                                           CachePolicy cachePolicy,
                                                                           ResponseListener<InformationIdResult> lsn) {
        // The tid is the only field, signed with 4 for the DRATETIA host.
        RequestParams params = new RequestParams();
        params.put("tid", tid);

        String url = DRATETIA_BASE_URL + "information/get_bytid";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<InformationIdResult>(url,
                checkedGetParams, cachePolicy, lsn);
    }

    /**
     * 获取单个帖子
     */
    public static ObjectRequest<ForumTopicDetailResponse> getSingleTieModel(String tid, int noCont,
                                                                            int withForum, CachePolicy cache,
                                                                            ResponseListener<ForumTopicDetailResponse> lsn) {
        RequestParams params = new RequestParams();
        // noCont and withForum are sent as text, so 1 and 0 go out as "1" and "0".
        params.put("tid", tid);
        params.put("no_content", String.valueOf(noCont));
        params.put("with_forum", String.valueOf(withForum));

        String url = DRATETIA_BASE_URL + "topic/topic_get";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<ForumTopicDetailResponse>(url,
                checkedGetParams, cache, lsn);
    }

    /**
     * 获驾校相关banner
     */
    public static ObjectRequest<DriverBannerResponse> csDriverBanner(String cid,
                                                                     CachePolicy cache,
                                                                     ResponseListener<DriverBannerResponse> lsn) {
        // city_id is the only field, signed with 1; groupBanner and groupNotice below follow the
        // same pattern on other paths.
        RequestParams params = new RequestParams();
        params.put("city_id", cid);

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        String url = JK_BASE_URL + "xc_v1/student/banner";

        return new UserAgentRequest<DriverBannerResponse>(url,
                checkedGetParams, cache, lsn);
    }


    /**
     * 学员列表banner
     */
    public static ObjectRequest<DriverBannerResponse> groupBanner(String cid,
                                                                  CachePolicy cache,
                                                                  ResponseListener<DriverBannerResponse> lsn) {
        // Same single city_id field as csDriverBanner, on the student groupBanner path.
        RequestParams params = new RequestParams();
        params.put("city_id", cid);

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        String url = JK_BASE_URL + "xc_v1/student/groupBanner";

        return new UserAgentRequest<DriverBannerResponse>(url,
                checkedGetParams, cache, lsn);
    }

    /**
     * 报名公告
     */
    public static ObjectRequest<GroupNotice> groupNotice(String cid,
                                                         CachePolicy cache,
                                                         ResponseListener<GroupNotice> lsn) {
        // Same single city_id field, on the enroll good_notice path, parsed as GroupNotice.
        RequestParams params = new RequestParams();
        params.put("city_id", cid);

        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        String url = JK_BASE_URL + "xc_v1/enroll/good_notice";

        return new UserAgentRequest<GroupNotice>(url,
                checkedGetParams, cache, lsn);
    }


    /**
     * 获取学员评语列表
     */
    public static ObjectRequest<RemarkList> csRemarkList(CachePolicy cache,
                                                         ResponseListener<RemarkList> lsn) {
        // No fields of its own; an empty set is signed with 1 for the remark list.
        RequestParams params = new RequestParams();
        String url = JK_BASE_URL + "xc_v1/student/remarkList";
        RequestParams checkedGetParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<RemarkList>(
                url, checkedGetParams, cache, lsn);
    }

    public static ObjectRequest<BooleanResponse> checkCompleteInfo(ResponseListener<BooleanResponse> rl) {
        RequestParams params = new RequestParams();
        String url = DRATETIA_BASE_URL + "kaojiazhao/check_completed_info";
        // Every request built on DRATETIA_BASE_URL or COMMON_URL passes 4 as the last signing
        // argument, and every JK_BASE_URL request passes 1. Keep that value paired with the host
        // when you move an endpoint or copy a method.
        RequestParams sp = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<BooleanResponse>(url, sp, CachePolicy.NETWORK_ONLY, rl);
    }

    //推荐车系
    public static ObjectRequest<cn.branonex.drivingtest.model.wrap.ItemListResponse> recommendCarGroup(CachePolicy cachePolicy, ResponseListener<cn.branonex.drivingtest.model.wrap.ItemListResponse> l) {
        // The wrap ItemListResponse is written fully qualified because the dratetia model's
        // ItemListResponse is the one imported by simple name.
        String url = COMMON_URL + "client_miscellany/api_001";
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 4);
        return new UserAgentRequest<cn.branonex.drivingtest.model.wrap.ItemListResponse>(url, params, cachePolicy, l);
    }

    /**
     * 请求获取本地推送消息的接口
     */
    public static ObjectRequest<DataListResponse> localMsgs(ResponseListener<DataListResponse> l) {
        // No fields of its own; the push list comes from the JK host with NETWORK_ONLY.
        String url = JK_BASE_URL + "xc_v1/student/pushList";
        RequestParams sp = buildGetUrlWithSign(new RequestParams(), 1);
        return new UserAgentRequest<DataListResponse>(url, sp, CachePolicy.NETWORK_ONLY, l);
    }

    public static ObjectRequest<BaseResponse> geoSessions(List<CityLocation> locations, ResponseListener<BaseResponse> l) {
        RequestParams params = new RequestParams();
        // The whole list is serialized by GsonHelper's Gson into one JSON string under data; an
        // empty list gives "[]" and a null list "null".
        String paramJson = GsonHelper.getGsonInstance().toJson(locations);
        params.put("data", paramJson);
        String url = buildPostUrlWithSign(params, JK_BASE_URL + "xc_v1/student/geoSessions", null, 1);
        return new UserAgentRequest<BaseResponse>(Request.Method.POST, url, params, CachePolicy.NETWORK_ONLY, l);
    }

    /**
     * 获取用户微信信息
     */
    public static ObjectRequest<JSONObject> getWechatBind(ResponseListener<JSONObject> l) {
        // Posts no fields of its own; everything sent comes from buildPostUrlWithSign and
        // fillSystemParam.
        RequestParams params = new RequestParams();
        String url = buildPostUrlWithSign(params, DRATETIA_BASE_URL + "oauth/get_wechat_bind", null, 4);
        return new UserAgentRequest<JSONObject>(Request.Method.POST, url, params, CachePolicy.NETWORK_ONLY, l);
    }

    /**
     * 绑定用户微信
     */
    public static ObjectRequest<BaseResponse> userBindWechat(String code, String uid, String openID, ResponseListener<BaseResponse> l) {
        RequestParams params = new RequestParams();
        // Uses params.add rather than put. code is sent as access_token and uid as unionid.
        params.add("access_token", code);
        params.add("unionid", uid);
        params.add("openid", openID);
        String url = buildPostUrlWithSign(params, DRATETIA_BASE_URL + "oauth/bind_weixin", null, 4);
        return new UserAgentRequest<BaseResponse>(Request.Method.POST, url, params, CachePolicy.NETWORK_ONLY, l);
    }

    /**
     * 获取幸运赠送弹框信息
     */
    public static ObjectRequest<SingleDataResponse> luckyGift(String cityId, CachePolicy cache, ResponseListener<SingleDataResponse> l) {
        String url = JK_BASE_URL + "xc_v6/common/luckyGift";
        RequestParams params = new RequestParams();
        params.put("city_id", cityId);
        // params is reassigned to the set returned by signing, so the request sends that returned
        // object.
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, cache, l);
    }


    public static ObjectRequest<DataResponse<PopUpInfo>> dialogPop(String cityId, ResponseListener<DataResponse<PopUpInfo>> l) {
        // The policy is fixed to NETWORK_ELSE_CACHE; city_id is the only field.
        String url = JK_BASE_URL + "xc_v1/System/popupAd";
        RequestParams params = new RequestParams();
        params.put("city_id", cityId);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, l);
    }

    //超级教练
    /**
     * 超级教练 - 热门推荐
     */
    public static ObjectRequest<SuperJsonCoachList> superCoachList(String city_name, ResponseListener<SuperJsonCoachList> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/recommendCoach";
        // city_name is the only field, signed with 1, with the policy fixed to NETWORK_ELSE_CACHE.
        RequestParams params = new RequestParams();
        params.put("city_name", city_name);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<SuperJsonCoachList>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 超级教练 - 绑定
     */
    public static ObjectRequest<DataResponse2<CoachIndex>> superBindCoach(String token, String username, String mobile, String coach_user_id, ResponseListener<DataResponse2<CoachIndex>> l) {
        String url = JK_BASE_URL + "xc_v6/findCoach/bindcoach";
        // coach_user_id is sent as coach_id; all four fields go through the GET-style signing.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("coach_id", coach_user_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse2<CoachIndex>>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, l);
    }

    /**
     * 超级教练 - 解绑
     */
    public static ObjectRequest<BaseResponse> superUnBindCoach(String token, String coachId, ResponseListener<BaseResponse> l) {
        String url = JK_BASE_URL + "xc_v6/findCoach/unbindcoach";
        // token and coachId are the only fields; coachId goes under coach_id as in superBindCoach.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("coach_id", coachId);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<BaseResponse>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, l);
    }

    /**
     * 超级教练 - 邀请教练
     */
    public static ObjectRequest<BaseResponse> superInviteCoach(String token, String tel, String coachname, String student_name, ResponseListener<BaseResponse> l) {
        String url = JK_BASE_URL + "xc_v6/findCoach/invitation";
        // Sent as a POST with the four fields in the body, unlike the GET-style bind and unbind
        // calls above.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("tel", tel);
        params.put("coachname", coachname);
        params.put("student_name", student_name);
        String signUrl = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<BaseResponse>(Request.Method.POST, signUrl, params, CachePolicy.NETWORK_ELSE_CACHE, l);
    }

    /**
     * 超级教练 - 拉取驾校信息
     */
    public static ObjectRequest<DataResponse2<SchoolListResponse>> superSchoolList(String token, String cityId, ResponseListener<DataResponse2<SchoolListResponse>> l) {
        String url = JK_BASE_URL + "xc_v6/findCoach/jx";
        // token and cityId go under token and city_id, signed with 1.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("city_id", cityId);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, l);
    }

    /**
     * 超级教练 - 获取教练列表 （绑定时调用）
     */
    public static ObjectRequest<SuperBindCoachListNew> superSearchCoachList(String token, String city_id, String jx_id, String key, int pagesize, int pageindex, ResponseListener<SuperBindCoachListNew> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/bindcoachlist";
        // pagesize and pageindex are stringified; the other four fields are put as given.
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        params.put("jx_id", jx_id);
        params.put("token", token);
        params.put("pagesize", String.valueOf(pagesize));
        params.put("pageindex", String.valueOf(pageindex));
        params.put("key", key);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<SuperBindCoachListNew>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 超级教练 - 扫一扫
     */
    public static ObjectRequest<DataResponse2<SuperCoachInfo>> superGetCocahInfoFromCode(String token, String code, String mobile, ResponseListener<DataResponse2<SuperCoachInfo>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/scancoach";
        // code is sent as scanquery and mobile as coachmobile.
        RequestParams params = new RequestParams();
        params.put("scanquery", code);
        params.put("token", token);
        params.put("coachmobile", mobile);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse2<SuperCoachInfo>>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 超级教练 - 功能列表
     */
    public static ObjectRequest<SuperCoachTagInfoMain> superServices(ResponseListener<SuperCoachTagInfoMain> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/tags";
        RequestParams params = new RequestParams();
        // getCityInfo() is dereferenced without a check, so the app's city info must be set before
        // this is called.
        params.put("city_name", CustomApplication.getInstance().getCityInfo().getCityName());
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<SuperCoachTagInfoMain>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }


    /**
     * 获取教练分类列表
     *
     * @param district_id 区域id
     * @param isUserId    投票用
     * @param sorttype    排序
     * @param tag         标签
     * @param cityId      城市id
     * @param pageSize    每页请求的大小
     * @param pageIndex   请求的页数
     * @param listener    回调
     */
    public static ObjectRequest<SuperJsonAllCoachListMain> superCoachTypeList(String district_id, String isUserId, String sorttype, String tag, String cityId, int pageSize, int pageIndex, ResponseListener<SuperJsonAllCoachListMain> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/coachList";
        RequestParams params = new RequestParams();
        // cityid comes from the argument, while city_name is read from the app's city info;
        // isUserId is sent as userid.
        params.put("district_id", district_id);
        params.put("sorttype", sorttype);
        params.put("tag", tag);
        params.put("city_name", CustomApplication.getInstance().getCityInfo().getCityName());
        params.put("cityid", cityId);
        params.put("userid", isUserId);
        params.put("pagesize", String.valueOf(pageSize));
        params.put("pageindex", String.valueOf(pageIndex));
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<SuperJsonAllCoachListMain>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 超级教练 - 点击进入教练名片
     */
    public static ObjectRequest<SuperJsonCoachInfoMain> superCoachVisitingCard(String coachtel, ResponseListener<SuperJsonCoachInfoMain> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/coachCard";
        RequestParams params = new RequestParams();
        // coachtel goes as coachmobile, and city_name again requires the app's city info to be
        // set.
        params.put("coachmobile", coachtel);
        params.put("city_name", CustomApplication.getInstance().getCityInfo().getCityName());
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<SuperJsonCoachInfoMain>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 超级教练 - 我的教练
     */
    public static ObjectRequest<DataResponse2<SuperMyCoachInfo>> superMyCoach(String tel, ResponseListener<DataResponse2<SuperMyCoachInfo>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/mycoach";
        RequestParams params = new RequestParams();
        // tel is the caller's and token is read from stored prefs at build time.
        params.put("tel", tel);
        params.put("token", PrefsProvider.getL().getUserToken());
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse2<SuperMyCoachInfo>>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 机构评价信息  get
     */
    public static ObjectRequest<DataResponse2<MyComment>> commentMyCoach(String coach_id, ResponseListener<DataResponse2<MyComment>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/myComment";
        RequestParams params = new RequestParams();
        // The token is read from stored prefs, and coach_id is put as given.
        params.put("token", PrefsProvider.getL().getUserToken());
        params.put("coach_id", coach_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse2<MyComment>>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 机构评价
     */
    public static ObjectRequest<BaseResponse> commentMySchoolToServer(String schoolId, float stars, String content, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/set_comment";
        RequestParams params = new RequestParams();
        params.put("token", PrefsProvider.getL().getAccessToken());
        params.put("school_id", schoolId);
        // stars goes as a Float, so 4.5f is kept as 4.5; the coach version below truncates
        // instead.
        params.put("stars", Float.valueOf(stars));
        params.put("content", content);
        String signUrl = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<BaseResponse>(Request.Method.POST, signUrl, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 教练评价 - 点击评价我的教练
     */
    public static ObjectRequest<BaseResponse> commentMyCoachToServer(String coachId, float stars, String content, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/setComment";
        RequestParams params = new RequestParams();
        params.put("token", PrefsProvider.getL().getUserToken());
        params.put("coach_id", coachId);
        // The (int) cast truncates toward zero, so 4.5f is sent as 4 and 0.9f as 0.
        params.put("stars", (int) stars);
        params.put("content", content);
        String signUrl = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<BaseResponse>(Request.Method.POST, signUrl, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 教练评价 - 最关心的学习端返回的新评价
     */
    public static ObjectRequest<DataResponse2<LearnerNewComment>> getCoachNewComment(String coachTel, ResponseListener<DataResponse2<LearnerNewComment>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/newComment";
        RequestParams params = new RequestParams();
        // The coachTel argument is sent as coach_id.
        params.put("coach_id", coachTel);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse2<LearnerNewComment>>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 教练评价 - 获取全部的评价
     */
    public static ObjectRequest<DataResponse2<LearnerCommentCoachList>> getAllComment(String coachTel, int pageIndex, int pageCount, ResponseListener<DataResponse2<LearnerCommentCoachList>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/getCommentList";
        RequestParams params = new RequestParams();
        params.put("coach_id", coachTel);
        params.put("pageindex", pageIndex);
        // pagesize is left out when pageCount is zero or negative, while pageindex is always sent.
        if (pageCount > 0) {
            params.put("pagesize", pageCount);
        }
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse2<LearnerCommentCoachList>>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    //获取自己的评价
    public static ObjectRequest<DataResponse<LearnerNewComment.InfolistBean>> getMyComment(ResponseListener<DataResponse<LearnerNewComment.InfolistBean>> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/my_comment";
        RequestParams params = new RequestParams();
        // The stored access token goes as ac_token and is the only field.
        params.put("ac_token", PrefsProvider.getL().getAccessToken());
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse<LearnerNewComment.InfolistBean>>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    //删除自己的评价
    public static ObjectRequest<DataResponse2> deleteMyComment(String commonId, ResponseListener<DataResponse2> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/del_comment";
        RequestParams params = new RequestParams();
        // commonId is sent as id, together with the stored access token.
        params.put("id", commonId);
        params.put("ac_token", PrefsProvider.getL().getAccessToken());
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse2>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 报名简化
     *
     * @param coach_tel    教练电话
     * @param student_tel  学生电话
     * @param student_name 学生名字
     * @param classId      班型id
     * @param className    班型名称
     * @param area         报名的区域
     * @param address      详细地址
     */
    public static ObjectRequest<BaseResponse> superCoachApply(String coach_tel, String student_tel, String student_name, String classId, String className, String area, String address, String remark, double lat, double lng, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/setEnroll";
        RequestParams params = new RequestParams();
        // city_name is read from the app's city info, which must be set, and the other text fields
        // are put as given.
        params.put("city_name", CustomApplication.getInstance().getCityInfo().getCityName());
        params.put("coach_tel", coach_tel);
        params.put("student_tel", student_tel);
        params.put("student_name", student_name);
        params.put("area", area);
        params.put("address", address);
        params.put("remark", remark);
        // Coordinates are sent only when both are non-zero, so a point with lat or lng exactly 0
        // is dropped.
        if (lat != 0 && lng != 0) {
            params.put("leads_lat", Double.valueOf(lat));
            params.put("leads_lng", Double.valueOf(lng));
        }
        // classid and classname are each optional and are left out when null or empty.
        if (!TextUtils.isEmpty(classId)) {
            params.put("classid", classId);
        }
        if (!TextUtils.isEmpty(className)) {
            params.put("classname", className);
        }
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<BaseResponse>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    public static ObjectRequest<CityInfoResponse> initCityInfo(String cityId, String cityCode, String cityName, CachePolicy cachePolicy, ResponseListener<CityInfoResponse> listener) {
        String url = ApiConfig.JK_BASE_URL + "xc_v6/Enroll/init";
        RequestParams params = new RequestParams();
        // Any of the three city keys may be left out; with all three empty, only what
        // buildGetUrlWithSign returns for an empty set goes out.
        if (!TextUtils.isEmpty(cityId)) {
            params.put("city_id", cityId);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            params.put("city_code", cityCode);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city_name", cityName);
        }
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<CityInfoResponse>(url, params, cachePolicy, listener);
    }

    public static ObjectRequest<CityListResponse> cityList(CachePolicy cachePolicy, ResponseListener<CityListResponse> listener) {
        // No fields of its own; the enroll city list is signed with 1 and cached under the
        // caller's policy.
        String url = ApiConfig.JK_BASE_URL + "xc_v1/Enroll/city_list";
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 1);
        return new UserAgentRequest<CityListResponse>(url, params, cachePolicy, listener);
    }

    /**
     * 获取首页话题列表顶部轮播图
     */
    public static ObjectRequest<DataResponse<TopicBanner>> homeTopBanner(String cityId, int type, ResponseListener<DataResponse<TopicBanner>> listener) {
        String url = JK_BASE_URL + "xc_v1/student/homeTopBanner";
        RequestParams params = new RequestParams();
        params.put("city_id", cityId);
        // type is sent only when positive; the policy is fixed to CACHE_ELSE_NETWORK.
        if (type > 0) {
            params.put("type", type);
        }
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }

    /**
     * 获取通知页面顶部轮播图
     */
    public static ObjectRequest<DataResponse<TopicBanner>> notifyTopBanner(String cityId, ResponseListener<DataResponse<TopicBanner>> listener) {
        String url = JK_BASE_URL + "xc_v1/student/notifyTopBanner";
        RequestParams params = new RequestParams();
        // The cast picks TextHelper's CharSequence overload; city_id is left out when null or
        // empty.
        if (!TextHelper.isNullOrEmpty((CharSequence) cityId)) {
            params.put("city_id", cityId);
        }
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }

    /***
     * 获取报名页面 推荐列表数据
     */
    public static ObjectRequest<DataResponse2<ApplyRecommendListInfo>> homeRecommendInfo(String city_id, ResponseListener<DataResponse2<ApplyRecommendListInfo>> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/recommend_info";
        // city_id is the only field; this and the three calls below all use CACHE_ELSE_NETWORK.
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }

    /**
     * 获取报名指导主页 三个图标
     */
    public static ObjectRequest<GroupMenuResponse<GroupMenu>> applyGuidMenu(String city_id, ResponseListener<GroupMenuResponse<GroupMenu>> listener) {
        String url = JK_BASE_URL + "xc_v6/xueche/guide_menu";
        // Same single city_id field on the xueche guide_menu path, parsed as a GroupMenuResponse
        // of GroupMenu.
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }

    //获取首页推荐驾校
    public static ObjectRequest<CoachListResponse<School>> homeRecommendSchool(String city_id, ResponseListener<CoachListResponse<School>> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/recommend_school";
        // The generic CoachListResponse from the response package is used here with School items.
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }

    //获取首页推荐教练
    public static ObjectRequest<CoachListResponse<SuperJsonCoachInfo.InfolistEntity>> homeRecommendCoach(String city_id, ResponseListener<CoachListResponse<SuperJsonCoachInfo.InfolistEntity>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/recommend_coach";
        // Same pattern with coach items, parsed as CoachListResponse of
        // SuperJsonCoachInfo.InfolistEntity.
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }


    /* -------------------------- 学车相关接口 -------------------------- */

    public static ObjectRequest<SchoolListResponse> schoolList(String city_id, String district_id,
                                                               int cert_type, String badge, double lat, double lng, double bd_lat, double bd_lng,
                                                               CachePolicy cachePolicy, ResponseListener<SchoolListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/school_list";

        RequestParams params = new RequestParams();
        // city_id, district_id, cert_type and school_type are always put; badge is sent as
        // school_type.
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("cert_type", cert_type);
        params.put("school_type", badge);
        // The two coordinate pairs are independent: either or both may be sent, each only when
        // both of its values are non-zero.
        if (lat != 0 && lng != 0) {
            params.put("lat", lat);
            params.put("lng", lng);
        }

        if (bd_lat != 0 && bd_lng != 0) {
            params.put("bd_lat", bd_lat);
            params.put("bd_lng", bd_lng);
        }
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<SchoolListResponse>(
                url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<JsonSchool> schoolDetail(String school_id,
            CachePolicy cachePolicy, ResponseListener<JsonSchool> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/school_detail";
        RequestParams params = new RequestParams();
        // id is left out when school_id is null or empty, so the request is still built and
        // signed.
        if (!TextUtils.isEmpty(school_id)) {
            params.put("id", school_id);
        }
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<JsonSchool>(url, requestParams, cachePolicy, listener);
    }

    public static UserAgentRequest<OperationResult> postConsultStatsToServer(int type,  String class_id,
            String school_id, CachePolicy cachePolicy, ResponseListener<OperationResult> listener) {
        // Returns UserAgentRequest rather than ObjectRequest; school_id and class_id are each
        // optional.
        String url = JK_BASE_URL + "xc_v6/Enroll/consult_stats";

        RequestParams params = new RequestParams();
        params.put("type", type);
        if(!TextUtils.isEmpty(school_id)) {
            params.put("school_id", school_id);
        }
        if(!TextUtils.isEmpty(class_id)) {
            params.put("class_id", class_id);
        }
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<OperationResult>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<ClassInfoResponse> classDetail(String class_id, CachePolicy cachePolicy,
                                                               ResponseListener<ClassInfoResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/class_detail";
        // class_id is sent as id, the only field.
        RequestParams params = new RequestParams();
        params.put("id", class_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<ClassInfoResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<ApplyItemListResponse> groupList(String city_id, CachePolicy cachePolicy, ResponseListener<ApplyItemListResponse> listener) {
        // city_id is the only field; installmentList below follows the same shape.
        String url = JK_BASE_URL + "xc_v1/Enroll/group_list";
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<ApplyItemListResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<InstallmentListResponse> installmentList(String city_id, CachePolicy cachePolicy, ResponseListener<InstallmentListResponse> listener) {
        // Same single city_id field on the installment_list path.
        String url = JK_BASE_URL + "xc_v1/Enroll/installment_list";
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<InstallmentListResponse>(url, requestParams, cachePolicy, listener);
    }
    /* -------------------------- 学车下单相关接口 -------------------------- */

    public static ObjectRequest<OrderResponse> submitOrder(String inv_code, String class_id,
                                                           String name, String tel, int from_type, int orig_price_pay, int discount_price_pay,
                                                           ResponseListener<OrderResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/confirm";
        // class_id, name, tel and both price ints are always put, and inv_code only when
        // non-empty; everything travels in a POST body.
        RequestParams params = new RequestParams();
        params.put("class_id", class_id);
        params.put("name", name);
        params.put("tel", tel);
        if (!TextUtils.isEmpty(inv_code)) {
            params.put("inv_code", inv_code);
        }
        params.put("from_type", from_type);
        params.put("orig_price_pay", orig_price_pay);
        params.put("discount_price_pay", discount_price_pay);
        String action = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<OrderResponse>(Request.Method.POST, action, params, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> checkPhone(String tel, String code,
                                                         ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/valid_code";
        // tel and code travel in a POST body signed with 1.
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("code", code);
        String action = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<BaseResponse>(Request.Method.POST, action, params, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> createCode(String tel, boolean isVoice,
                                                         ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/create_code";
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        // voice is sent as "1" only when isVoice is true; otherwise the key is absent.
        if (isVoice) {
            params.put("voice", "1");
        }
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<BaseResponse>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<CouponListResponse> couponList(String order_id, CachePolicy cachePolicy,
                                                               ResponseListener<CouponListResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/coupon_list";
        RequestParams params = new RequestParams();
        // order_id is optional, so with none the coupon list is asked for without it.
        if (!TextUtils.isEmpty(order_id)) {
            params.put("order_id", order_id);
        }
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<CouponListResponse>(url, requestParams, cachePolicy, listener);
    }
    /* -------------------------- 学车用户相关接口 -------------------------- */

    public static ObjectRequest<OrderListResponse> orderList(CachePolicy cachePolicy,
                                                             ResponseListener<OrderListResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/order_list";
        // No fields of its own; an empty set is signed with 1.
        RequestParams params = new RequestParams();
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<OrderListResponse>(url, requestParams, cachePolicy, listener);
    }
    public static ObjectRequest<OrderResponse> order(String order_id, CachePolicy cachePolicy,
                                                     ResponseListener<OrderResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/order";
        // order_id is sent as id, the only field.
        RequestParams params = new RequestParams();
        params.put("id", order_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<OrderResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<ChannelResponse> orderPay(int is_pay_all, String service_ids,
                                                          String id_number, int payment_type, String order_id, String coupon_id, String upgrade_id, CachePolicy cachePolicy,
                                                          ResponseListener<ChannelResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/order_pay";
        RequestParams params = new RequestParams();
        // payment_type, is_pay_all, service_ids, order_id and coupon_id are always put; id_number
        // and upgrade_id only when non-empty.
        params.put("payment_type", payment_type);
        params.put("is_pay_all", is_pay_all);
        params.put("service_ids", service_ids);
        if(!TextUtils.isEmpty(id_number)){
            params.put("id_number", id_number);
        }
        params.put("order_id", order_id);
        params.put("coupon_id", coupon_id);
        if(!TextUtils.isEmpty(upgrade_id)) {
            params.put("upgrade_id", upgrade_id);
        }
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<ChannelResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<ClassInfoResponse> classHistory(String order_id, CachePolicy cachePolicy,
                                                                ResponseListener<ClassInfoResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/class_history";
        // order_id is the only field, and the result is parsed as ClassInfoResponse like
        // classDetail.
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<ClassInfoResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<BaseResponse> exchangeCoupon(String order_id, ResponseListener<BaseResponse> listener){
        String url = JK_BASE_URL + "xc_v1/Enroll/exchange_coupon";
        // The argument named order_id is sent as code.
        RequestParams params = new RequestParams();
        params.put("code", order_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }
    public static ObjectRequest<OperationResult> orderRefund(String order_id, String reason, ResponseListener<OperationResult> listener){
        String url = JK_BASE_URL + "xc_v1/Enroll/order_refund";
        // reason is sent as content; orderCancel below has the same shape on another path.
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        params.put("content", reason);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<OperationResult> orderCancel(String order_id, String reason, ResponseListener<OperationResult> listener){
        String url = JK_BASE_URL + "xc_v1/Enroll/order_cancel";
        // Same fields as orderRefund: order_id and reason as content.
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        params.put("content", reason);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<OrderCommentResponse> getOrderComment(String order_id, CachePolicy cachePolicy, ResponseListener<OrderCommentResponse> listener){
        String url = JK_BASE_URL + "xc_v1/Enroll/get_order_comment";
        // order_id is the only field; setOrderComment below writes to the matching path.
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }
    public static ObjectRequest<BaseResponse> setOrderComment(String order_id, int stars, String content, int anonymous,
                                                              ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/set_order_comment";
        RequestParams params = new RequestParams();
        // stars and anonymous are ints put as given, through the GET-style signing.
        params.put("order_id", order_id);
        params.put("stars", stars);
        params.put("content", content);
        params.put("anonymous", anonymous);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<BaseResponse>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<ApplyResponse> userNotice(ResponseListener<ApplyResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/user_notice";
        // No fields of its own; the result is parsed as ApplyResponse.
        RequestParams params = new RequestParams();
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<ApplyResponse>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<CommentListResponse> schoolCommentList(String id, int start,
            int limit, CachePolicy cachePolicy, ResponseListener<CommentListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/comment_list";
        // id, start and limit are put as given for paging.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("start", start);
        params.put("limit", limit);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<CommentListResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<FieldInfoListResponse> fieldList(String id, CachePolicy cachePolicy, ResponseListener<FieldInfoListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/field_list";
        // The id argument is sent as school_id.
        RequestParams params = new RequestParams();
        params.put("school_id", id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<FieldInfoListResponse>(url, requestParams, cachePolicy, listener);
    }

    /* -------------------------- 预约驾考接口 -------------------------- */

    public static ObjectRequest<AppointmentDataResponse> myStatus(CachePolicy cachePolicy, ResponseListener<AppointmentDataResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/myStatus";
        // No fields of its own; flowLinkTips below has the same shape.
        RequestParams params = new RequestParams();
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<AppointmentDataResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<MapDataResponse> flowLinkTips(CachePolicy cachePolicy, ResponseListener<MapDataResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/flowLinkTips";
        // No fields of its own, parsed as MapDataResponse.
        RequestParams params = new RequestParams();
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<MapDataResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<DailyPlanListResponse> examPlan(int course, CachePolicy cachePolicy,
            ResponseListener<DailyPlanListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/examPlan";
        // course is the only field; moniExamPlan below has the same shape.
        RequestParams params = new RequestParams();
        params.put("course", course);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }
    public static ObjectRequest<MoniPlanResponse> moniExamPlan(int course, CachePolicy cachePolicy,
            ResponseListener<MoniPlanResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/moniExamPlan";
        // Same single course field on the moniExamPlan path.
        RequestParams params = new RequestParams();
        params.put("course", course);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<DataResponse2<LearnProgress.CourseStatus>> checkCourseStatus(int course, String city, int certtype, CachePolicy cachePolicy,
            ResponseListener<DataResponse2<LearnProgress.CourseStatus>> listener) {
        String url = JK_BASE_URL + "xc_v6/student/checkCourseStatus";
        // course, city and certtype are put as given.
        RequestParams params = new RequestParams();
        params.put("course", course);
        params.put("city", city);
        params.put("certtype", certtype);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse2<LearnProgress.CourseStatus>>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<AppointResponse> confirmExam(String plan_id, ResponseListener<AppointResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/confirmExam";
        // plan_id is the only field, with NETWORK_ONLY.
        RequestParams params = new RequestParams();
        params.put("plan_id", plan_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<AppointResponse>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<AppointResponse> confirmMoniExam(int course, long start_time, long end_time, ResponseListener<AppointResponse> listener) {

        String url = JK_BASE_URL + "xc_v6/student/confirmMoniExam";
        RequestParams params = new RequestParams();
        // The long start and end times are put as given.
        params.put("course", course);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<AppointResponse>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> checkAppointment(int type, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/checkAppointment";
        // The int argument goes under plan_id.
        RequestParams params = new RequestParams();
        params.put("plan_id", type);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> cancelAppointment(String appointment_id, String cancel_reason, ResponseListener<BaseResponse> listener) {
        // Two-argument form on the student path; the one-argument overload further down uses
        // findCoach/studentCancelOrder with a stored coach token.
        String url = JK_BASE_URL + "xc_v6/student/cancelAppointment";
        RequestParams params = new RequestParams();
        params.put("appointment_id", appointment_id);
        params.put("cancel_reason", cancel_reason);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<CancelTimesResponse> cancelTrainingTips(String appointment_id, CachePolicy cachePolicy, ResponseListener<CancelTimesResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/cancelTraniningTips";
        // appointment_id is the only field.
        RequestParams params = new RequestParams();
        params.put("appointment_id", appointment_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<PathListResponse> busPath(String id, CachePolicy cachePolicy, ResponseListener<PathListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/busPath";
        // The id argument is sent as school_id.
        RequestParams params = new RequestParams();
        params.put("school_id", id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<cn.branonex.drivingtest.model.wrap.CoachListResponse> coachList(int course, int start, int limit, CachePolicy cachePolicy, ResponseListener<cn.branonex.drivingtest.model.wrap.CoachListResponse> listener) {
        // The wrap CoachListResponse is written fully qualified because the generic
        // response-package CoachListResponse is the one imported by simple name.
        String url = JK_BASE_URL + "xc_v6/student/coachList";
        RequestParams params = new RequestParams();
        params.put("course", course);
        params.put("start", start);
        params.put("limit", limit);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<CoachResponse> coachDetail(int course, String coach_id, CachePolicy cachePolicy, ResponseListener<CoachResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/coachDetail";
        // course and coach_id are put as given.
        RequestParams params = new RequestParams();
        params.put("course", course);
        params.put("coach_id", coach_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<DataResponse2<TeamTeachPlan>> getTeamTeachPlan(int course, CachePolicy cachePolicy,
            ResponseListener<DataResponse2<TeamTeachPlan>> listener) {
        String url = JK_BASE_URL + "xc_v6/student/getTeamTeachPlan";
        // course is the only field, parsed as DataResponse2 of TeamTeachPlan.
        RequestParams params = new RequestParams();
        params.put("course", course);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<DataResponse2<PersonTeachPlan>> getPersonalTeachPlan(String coach_id, int course, CachePolicy cachePolicy, ResponseListener<DataResponse2<PersonTeachPlan>> listener) {
        String url = JK_BASE_URL + "xc_v6/student/getPersonalTeachPlan";
        // coach_id and course select one coach's plan.
        RequestParams params = new RequestParams();
        params.put("coach_id", coach_id);
        params.put("course", course);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<AppointmentExtraResponse> checkExamStatus(int course, int type, CachePolicy cachePolicy, ResponseListener<AppointmentExtraResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/checkExamStatus";
        // course and type are put as given.
        RequestParams params = new RequestParams();
        params.put("course", course);
        params.put("type", type);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }


    public static ObjectRequest<AppointmentListResponse> myAppointments(int start, int limit, CachePolicy cachePolicy, ResponseListener<AppointmentListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/myAppointments";

        // start and limit page through the appointments.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);

        RequestParams requestParams = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<AppointmentResponse> appointmentDetail(String appointment_id, CachePolicy cachePolicy, ResponseListener<AppointmentResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/appointmentDetail";

        // appointment_id is the only field.
        RequestParams params = new RequestParams();
        params.put("appointment_id", appointment_id);

        RequestParams requestParams = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<AppointmentResponse2> appointmentRule(int leave_type, CachePolicy cachePolicy, ResponseListener<AppointmentResponse2> listener) {
        String url = JK_BASE_URL + "xc_v6/student/appointmentRule";
        // The leave_type argument is sent under course.
        RequestParams params = new RequestParams();
        params.put("course", leave_type);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

	/**
	 * 获取教练评论列表（教练详情页）
	 * 
	 * @param coach_id
	 * @param start
	 * @param limit
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<CommentListResponse> coachCommentList(String coach_id, int start, int limit, CachePolicy cachePolicy,
			ResponseListener<CommentListResponse> listener) {
		// The variable named tag holds the request URL, as in the methods that follow.
		String tag = JK_BASE_URL + "xc_v6/student/commentList";
		RequestParams params = new RequestParams();
		params.put("coach_id", coach_id);
		params.put("start", start);
		params.put("limit", limit);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<CommentListResponse>(tag, params, cachePolicy, listener);
	}

	/**
	 * 教练确认 预约（学员）
	 * 
	 * @param coachId
	 * @param planId
	 * @param course
	 * @param listener
	 */
	public static ObjectRequest<AppointResponse> setTraining(String coachId, String planId, int course, ResponseListener<AppointResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/student/setTraining";
		// coach_id, plan_id and course are put, with NETWORK_ONLY.
		RequestParams params = new RequestParams();
		params.put("coach_id", coachId);
		params.put("plan_id", planId);
		params.put("course", course);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<AppointResponse>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	/**
	 * 报名统考-预约统考
	 * 
	 * @param timeId
	 * @param course
	 * @param listener
	 */
	public static ObjectRequest<AppointResponse> setTeamTraining(String timeId, int course, ResponseListener<AppointResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/student/setTeamTraining";
		// time_id and course are the only fields.
		RequestParams params = new RequestParams();
		params.put("time_id", timeId);
		params.put("course", course);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<AppointResponse>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	/**
	 * 统考报名
	 * 
	 * @param appointmentId
	 * @param isAttend
	 * @param listener
	 */
	public static ObjectRequest<BaseResponse> attendExam(String appointmentId, boolean isAttend, ResponseListener<BaseResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/student/attendExam";
		RequestParams params = new RequestParams();
		params.put("appointment_id", appointmentId);
		// isAttend is sent as agree, 1 for true and 0 for false.
		params.put("agree", isAttend ? 1 : 0);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<BaseResponse>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	/**
	 * 提交评论
	 * 
	 * @param appointmentId
	 * @param stars
	 * @param content
	 * @param isAnonymous
	 * @param listener
	 */
	public static ObjectRequest<CommentResponse> setComment(String appointmentId, int stars, String content, boolean isAnonymous,
			ResponseListener<CommentResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/student/setComment";
		RequestParams params = new RequestParams();
		params.put("appointment_id", appointmentId);
		params.put("stars", stars);
		params.put("content", content);
		// isAnonymous becomes is_anonymous, 1 or 0; stars is an int put as given.
		params.put("is_anonymous", isAnonymous ? 1 : 0);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<CommentResponse>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	/**
	 * 读取备忘录
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<MapDataResponse> readme(CachePolicy cachePolicy, ResponseListener<MapDataResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/student/readme";
		// No fields of its own, parsed as MapDataResponse.
		RequestParams params = new RequestParams();
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<MapDataResponse>(tag, params, cachePolicy, listener);
	}
	
	public static ObjectRequest<UpgradeClassListResponse> upgradeClassList(String keyWord, CachePolicy cachePolicy,
			ResponseListener<UpgradeClassListResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/student/classList";
		// The keyWord argument is sent under class_id.
		RequestParams params = new RequestParams();
		params.put("class_id", keyWord);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<UpgradeClassListResponse>(tag, params, cachePolicy, listener);
	}
	
	public static ObjectRequest<UpgradeInfoResponse> orderUpgrade(String orderId , String classId,ResponseListener<UpgradeInfoResponse> listener){
		String tag = JK_BASE_URL + "xc_v1/enroll/order_upgrade";
		// order_id and class_id travel in a POST body; this path uses lowercase "enroll".
		RequestParams params2 = new RequestParams();
		params2.put("order_id", orderId);
		params2.put("class_id", classId);
		String postUrl = buildPostUrlWithSign(params2, tag, null, 1);
		
		return new UserAgentRequest<UpgradeInfoResponse>(Request.Method.POST, postUrl, params2, CachePolicy.NETWORK_ONLY, listener);
	}
	
	/**
	 * 请求报考当前订单所在城市的受训地点列表
	 * @param order_id
	 */
	public static ObjectRequest<DataResponse<FieldInfo>> availableFieldList(String order_id, ResponseListener<DataResponse<FieldInfo>> listener) {
		String tag = JK_BASE_URL + "xc_v1/Enroll/available_field_list";
		// order_id is the only field; rp is reassigned to the signed set before use.
		RequestParams rp = new RequestParams();
		rp.put("order_id", order_id);
		rp = buildGetUrlWithSign(rp, 1);
		return new UserAgentRequest<DataResponse<FieldInfo>>(tag, rp, CachePolicy.NETWORK_ONLY, listener);
	}
	
	/** 互联网报名 获取教练列表 */
	public static ObjectRequest<cn.branonex.drivingtest.model.wrap.CoachListResponse> internetCoachList(String school_id, int start, int limit, CachePolicy cachePolicy,
			ResponseListener<cn.branonex.drivingtest.model.wrap.CoachListResponse> listener) {
		String tag = JK_BASE_URL + "xc_v1/Enroll/school_coach_list";
		// school_id, start and limit are put as given.
		RequestParams params = new RequestParams();
		params.put("school_id", school_id);
		params.put("start", start);
		params.put("limit", limit);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<cn.branonex.drivingtest.model.wrap.CoachListResponse>(tag, params, cachePolicy, listener);
	}

	//选择准点报接口
	
	/**
	 * 预约前，获取可选的教练列表
	 * @param ac_token 当前用户的ac_token
	 * @param course 课程
	 * @param start 翻页游标(教练列表时使用)
	 * @param table_id 不随请求发送
	 * @param cachePolicy
	 */
	public static ObjectRequest<cn.branonex.drivingtest.model.wrap.CoachListResponse> timingCoachList(String ac_token, int course, int start, int table_id, CachePolicy cachePolicy, 
			ResponseListener<cn.branonex.drivingtest.model.wrap.CoachListResponse> listener){
		String tag = JK_BASE_URL + "xc_v6/student/getTimingCoachList";
		RequestParams params = new RequestParams();
		// ac_token comes from the argument here, with course and start.
		params.put("ac_token", ac_token);
		params.put("course", course);
		params.put("start", start);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<cn.branonex.drivingtest.model.wrap.CoachListResponse>(tag, params, cachePolicy, listener);
	}
	
	/**
	 * 准点报-获取教练的教学计划列表
	 * @param course
	 * @param coach_id
	 */
	public static ObjectRequest<TeachPlanResponse> timingCoachList(int course,
			String coach_id, CachePolicy cachePolicy, ResponseListener<TeachPlanResponse> listener){
		// The same method name as the one above with different parameters; this one reads ac_token
		// from stored prefs and returns TeachPlanResponse.
		String tag = JK_BASE_URL + "xc_v6/student/getTimingTeachPlan";
		RequestParams params = new RequestParams();
		params.put("ac_token", PrefsProvider.getUserInfoPrefs().getAccessToken());
		params.put("course", course);
		params.put("coach_id", coach_id);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<TeachPlanResponse>(tag, params, cachePolicy, listener);
		
	}

	/**
	 * 校验时长
	 * @param order_id
	 * @param plan_id
	 * @param listener
	 */
	public static ObjectRequest<DataResponse2<ServicePayInfo>> confirmHour(String order_id, String plan_id, ResponseListener<DataResponse2<ServicePayInfo>> listener){
		String tag = JK_BASE_URL + "xc_v1/Enroll/confirm_hour";
		RequestParams params = new RequestParams();
		// The stored access token, order_id and plan_id travel in a POST body.
		params.put("ac_token", PrefsProvider.getUserInfoPrefs().getAccessToken());
		params.put("order_id", order_id);
		params.put("plan_id", plan_id);
		String postUrl = buildPostUrlWithSign(params, tag, null, 1);
		return new UserAgentRequest<DataResponse2<ServicePayInfo>>(Request.Method.POST, postUrl, params, CachePolicy.NETWORK_ONLY, listener);
	}

	/**
	 * 确认签到-报到
	 * 
	 * @param coachId
	 * @param appointmentId
	 * @param distance
	 * @param coachCtime
	 * @param coachLocation
	 * @param userLocation
	 * @param listener
	 */
	public static ObjectRequest<BaseResponse> sign(String coachId, String appointmentId, int distance, long coachCtime,
			LatLng coachLocation, LatLng userLocation, ResponseListener<BaseResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/student/sign";
		RequestParams params = new RequestParams();
		// coach_id, appointment_id, distance and coach_ctime are always put.
		params.put("coach_id", coachId);
		params.put("appointment_id", appointmentId);
		params.put("distance", distance);
		params.put("coach_ctime", coachCtime);
		
		// Each location pair is sent only when its LatLng is non-null, so a missing coach or user
		// position leaves out just that pair.
		if(coachLocation != null) {
			params.put("coach_lat", coachLocation.latitude);
			params.put("coach_lng", coachLocation.longitude);
		}
		
		if(userLocation != null) {
			params.put("lat", userLocation.latitude);
			params.put("lng", userLocation.longitude);
		}
		
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<BaseResponse>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	public static ObjectRequest<BaseResponse> sendPlatformRedpack(String bill_no, ResponseListener<BaseResponse> listener) {

		String tag = JK_BASE_URL + "xc_v6/student/sendPlatformRedpack";

		// bill_no is the only field, sent as a POST body.
		RequestParams params2 = new RequestParams();
		params2.put("bill_no", bill_no);

		String postUrl = buildPostUrlWithSign(params2, tag, null, 1);
		return new UserAgentRequest<BaseResponse>(Request.Method.POST, postUrl, params2, CachePolicy.NETWORK_ONLY, listener);
	}
	/**
	 * 红包支付
	 *
	 * @param bill_no
	 * @param listener
	 */
	public static ObjectRequest<ChannelResponse> payRedpack(String  bill_no,ResponseListener<ChannelResponse> listener) {

		String tag = JK_BASE_URL + "xc_v6/student/payRedpack";
		// Same single bill_no field as sendPlatformRedpack, parsed as ChannelResponse.
		RequestParams params2 = new RequestParams();
		params2.put("bill_no", bill_no);
		String postUrl = buildPostUrlWithSign(params2, tag, null, 1);

		return new UserAgentRequest<ChannelResponse>(Request.Method.POST, postUrl, params2, CachePolicy.NETWORK_ONLY, listener);
	}
	/**
	 * vip专享准点报
	 * @param course
	 * @param listener
	 */
	public static ObjectRequest<VipTeachPlanResponse> vipTeachPlan(int course,CachePolicy cachePolicy,ResponseListener<VipTeachPlanResponse>listener){
		String tag = JK_BASE_URL + "xc_v6/student/vipTeachPlan";
		// course is the only field.
		RequestParams params = new RequestParams();
		params.put("course", course);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<VipTeachPlanResponse>(tag,params,cachePolicy,listener);
	}

	public static ObjectRequest<AppointResponse> vipSetTraining(String planId,int course,ResponseListener<AppointResponse> listener){
		String tag = JK_BASE_URL + "xc_v6/student/vipSetTraining";
		// plan_id and course are put, with NETWORK_ONLY.
		RequestParams params = new RequestParams();
		params.put("plan_id",planId);
		params.put("course",course);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<AppointResponse>(tag,params,CachePolicy.NETWORK_ONLY,listener);


	}

	/**
	 * 绑定教练
	 *
	 * @param coach_id
	 * @param course
	 * @param listener
	 */
	public static ObjectRequest<BaseResponse> setBindCoach(String  coach_id,
														  int  course,
														  ResponseListener<BaseResponse> listener) {

		String tag = JK_BASE_URL + "xc_v6/student/setBindCoach";
		// coach_id and course travel in a POST body.
		RequestParams params2 = new RequestParams();
		params2.put("coach_id", coach_id);
		params2.put("course", course);
		String postUrl = buildPostUrlWithSign(params2, tag, null, 1);

		return new UserAgentRequest<BaseResponse>(Request.Method.POST, postUrl, params2, CachePolicy.NETWORK_ONLY, listener);
	}

	/**
	 * V6,学车视图点评
	 * 
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<cn.branonex.drivingtest.model.dratetia.VideoListResponse> videoList(int car_type, int course, int start, int limit, CachePolicy cachePolicy,
			ResponseListener<cn.branonex.drivingtest.model.dratetia.VideoListResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/video/videoList";
		// car_type, course, start and limit are put; liveList and recommendLive below take the
		// same four.
		RequestParams params = new RequestParams();
		params.put("car_type", car_type);
		params.put("course", course);
		params.put("start", start);
		params.put("limit", limit);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<cn.branonex.drivingtest.model.dratetia.VideoListResponse>(tag, params, cachePolicy, listener);
	}

	/**
	 * V6,学车视图直播
	 * 
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<LiveListResponse> liveList(int car_type, int course, int start, int limit, CachePolicy cachePolicy,
			ResponseListener<LiveListResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/video/liveList";
		// Same four fields as videoList, on the liveList path.
		RequestParams params = new RequestParams();
		params.put("car_type", car_type);
		params.put("course", course);
		params.put("start", start);
		params.put("limit", limit);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<LiveListResponse>(tag, params, cachePolicy, listener);
	}

	/**
	 * V6,获取推荐直播列表
	 * 
	 * @param car_type
	 * @param course
	 * @param start
	 * @param limit
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<LiveListResponse2> recommendLive(int car_type, int course, int start, int limit, CachePolicy cachePolicy,
			ResponseListener<LiveListResponse2> listener) {
		String tag = JK_BASE_URL + "xc_v6/video/recommendLive";
		RequestParams params = new RequestParams();
		params.put("car_type", car_type);
		params.put("course", course);
		params.put("start", start);
		params.put("limit", limit);
		params = buildGetUrlWithSign(params, 1);
		// Passes Request.Method.GET explicitly; the four-argument constructor used elsewhere takes
		// no method.
		return new UserAgentRequest<LiveListResponse2>(Request.Method.GET, tag, params, cachePolicy, listener);
	}

	/**
	 * V6,学车视图点评点播
	 * 
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<DataResponse2<Video>> videoDetail(String id, CachePolicy cachePolicy,
			ResponseListener<DataResponse2<Video>> listener) {
		String tag = JK_BASE_URL + "xc_v6/video/videoDetail";
		// id is the only field; liveDetail below has the same shape.
		RequestParams params = new RequestParams();
		params.put("id", id);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<DataResponse2<Video>>(tag, params, cachePolicy, listener);
	}

	/**
	 * V6,学车视图直播详情
	 * 
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<DataResponse2<LiveItem>> liveDetail(String id, CachePolicy cachePolicy,
			ResponseListener<DataResponse2<LiveItem>> listener) {
		String tag = JK_BASE_URL + "xc_v6/video/liveDetail";
		// Same single id field on the liveDetail path.
		RequestParams params = new RequestParams();
		params.put("id", id);

		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<DataResponse2<LiveItem>>(tag, params, cachePolicy, listener);
	}

	/**
	 * 搜索接口
	 * 
	 * @param search_key
	 * @param lat
	 * @param lng
	 * @param city_id
	 * @param school_id
	 * @param size
	 * @param cache_policy
	 * @param listener
	 */
	public static ObjectRequest<SearchSchoolResponse> searchSchool(String search_key, String lat, String lng, String city_id,
		String school_id, String size, CachePolicy cache_policy, ResponseListener<SearchSchoolResponse> listener) {
		// search_key is sent as wd and school_id only when non-empty; it is a POST under the
		// caller's cache policy.
		String tag = JK_BASE_URL + "xc_v6/search/searchkwd";
		RequestParams params = new RequestParams();
		params.put("wd", search_key);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("city_id", city_id);
		if (!TextUtils.isEmpty(school_id)) {
			params.put("school_id", school_id);
		}
		params.put("size", size);
		String postUrl = buildPostUrlWithSign(params, tag, null, 1);
		return new UserAgentRequest<SearchSchoolResponse>(Request.Method.POST, postUrl, params, cache_policy, listener);
	}
	
	/**
	 * 搜索相关学车的驾校
	 */
	public static ObjectRequest<SearchSchoolResponse> searchSchools(String lat, String lng, String city_id, String school_id, CachePolicy cache_policy, ResponseListener<SearchSchoolResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/search/schools";
		
		// All four fields are put unconditionally, school_id included, unlike searchSchool.
		RequestParams params = new RequestParams();
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("city_id", city_id);
		params.put("school_id", school_id);
		
		String postUrl = buildPostUrlWithSign(params, tag, null, 1);
		return new UserAgentRequest<SearchSchoolResponse>(Request.Method.POST, postUrl, params, cache_policy, listener);
	}

	/**
	 * 搜索热词
	 * 
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<DataResponse<KeyWord>> hotWords(CachePolicy cachePolicy,
			ResponseListener<DataResponse<KeyWord>> listener) {
		String tag = JK_BASE_URL + "xc_v6/search/hot_words";
		// No fields of its own; an empty set is signed with 1.
		RequestParams params = new RequestParams();
		params = buildGetUrlWithSign(params, 1);

		return new UserAgentRequest<DataResponse<KeyWord>>(tag, params, cachePolicy, listener);
	}

	/**
	 * 点赞视频
	 * 
	 * @param video_id
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<AdmireResponse> admireVideo(String video_id, CachePolicy cachePolicy,
			ResponseListener<AdmireResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/video/admireVideo";
		// video_id is sent as id; admireLive below has the same shape.
		RequestParams params = new RequestParams();
		params.put("id", video_id);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<AdmireResponse>(tag, params, cachePolicy, listener);
	}

	/**
	 * 点赞直播
	 * 
	 * @param live_id
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<AdmireResponse> admireLive(String live_id, CachePolicy cachePolicy,
			ResponseListener<AdmireResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/video/admireLive";
		// live_id is sent as id.
		RequestParams params = new RequestParams();
		params.put("id", live_id);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<AdmireResponse>(tag, params, cachePolicy, listener);
	}

	/**
	 * 获取增值服务列表
	 * 
	 * @param order_id
	 * @param start
	 * @param size
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<cn.branonex.drivingtest.model.appointment.AppointmentResponse> getAddedServices(String order_id, int start, int size, CachePolicy cachePolicy,
			ResponseListener<cn.branonex.drivingtest.model.appointment.AppointmentResponse> listener) {
		String tag = JK_BASE_URL + "xc_v1/enroll/getAddedServices";
		RequestParams params = new RequestParams();
		// order_id is optional, and size is sent as limit.
		if (!TextUtils.isEmpty(order_id)) {
			params.put("order_id", order_id);
		}
		params.put("start", start);
		params.put("limit", size);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<cn.branonex.drivingtest.model.appointment.AppointmentResponse>(tag, params, cachePolicy, listener);
	}

	/**
	 * 获取推荐服务详情
	 * 
	 * @param order_id
	 * @param service_id
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<DataResponse2<ValuePackage>> getAddedServiceDetail(String order_id, String service_id, CachePolicy cachePolicy,
			ResponseListener<DataResponse2<ValuePackage>> listener) {
		String tag = JK_BASE_URL + "xc_v1/enroll/getAddedServiceDetail";
		RequestParams params = new RequestParams();
		// service_id is always put and order_id only when non-empty.
		params.put("service_id", service_id);
		if (!TextUtils.isEmpty(order_id)) {
			params.put("order_id", order_id);
		}
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<DataResponse2<ValuePackage>>(tag, params, cachePolicy, listener);
	}

	/**
	 * 确认购买推荐服务
	 * 
	 * @param order_id
	 * @param service_id
	 * @param listener
	 */
	public static ObjectRequest<DataResponse2<ServicePayInfo>> confirmAdded(String order_id, String service_id,
			ResponseListener<DataResponse2<ServicePayInfo>> listener) {
		String tag = JK_BASE_URL + "xc_v1/Enroll/confirm_added";
		// order_id and service_id are put, with NETWORK_ONLY.
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("service_id", service_id);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<DataResponse2<ServicePayInfo>>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	/**
	 * 检查版本
	 * 
	 * @param listener
	 */
	public static ObjectRequest<DataResponse2<UpdateInfo>> checkVersion(ResponseListener<DataResponse2<UpdateInfo>> listener) {
		String tag = JK_BASE_URL + "xc_v1/system/checkVersion";
		// No fields of its own; the version check always goes to the network.
		RequestParams params = new RequestParams();
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<DataResponse2<UpdateInfo>>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	/**
	 * @param id_number
	 *            身份证号
	 * @param order_id
	 *            学车主订单id
	 * @param payment_type
	 *            支付方式
	 * @param listener
	 */
	public static ObjectRequest<PayOrderResponse> payCommon(String id_number, String order_id, int payment_type,
			ResponseListener<PayOrderResponse> listener) {
		String tag = JK_BASE_URL + "xc_v1/Enroll/pay_common";
		RequestParams params = new RequestParams();
		// order_id and payment_type are always put, and id_number only when non-empty.
		params.put("order_id", order_id);
		if (!TextUtils.isEmpty(id_number)) {
			params.put("id_number", id_number);
		}
		params.put("payment_type", payment_type);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<PayOrderResponse>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	public static ObjectRequest<DataResponse<BannerItem>> getApplyBanner(ResponseListener<DataResponse<BannerItem>> listener) {
		String tag = JK_BASE_URL + "xc_v6/xueche/banner";
		// No fields of its own; the banner uses NETWORK_ELSE_CACHE.
		RequestParams params = buildGetUrlWithSign(new RequestParams(), 1);
		return new UserAgentRequest<DataResponse<BannerItem>>(tag, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
	}

	/**
	 * 获取特权菜单
	 * 
	 * @param city_id
	 * @param gd_citycode
	 * @param listener
	 */
	public static ObjectRequest<DataResponse<HomeEntry>> getWelfareMenu(String city_id, String gd_citycode,
			ResponseListener<DataResponse<HomeEntry>> listener) {
		String tag = JK_BASE_URL + "xc_v6/xueche/welfare_menu";
		RequestParams params = new RequestParams();
		// city_id and gd_citycode are put as given.
		params.put("city_id", city_id);
		params.put("gd_citycode", gd_citycode);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<DataResponse<HomeEntry>>(tag, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
	}

	/**
	 * 获取考友圈版块
	 * 
	 * @param city_id
	 * @param listener
	 */
	public static ObjectRequest<DataResponse<KYQForumModel>> getKYQMenu(String city_id,
			ResponseListener<DataResponse<KYQForumModel>> listener) {
		String tag = JK_BASE_URL + "xc_v6/xueche/kyq_menu";
		RequestParams params = new RequestParams();
		// city_id is the only field.
		params.put("city_id", city_id);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<DataResponse<KYQForumModel>>(tag, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
	}

	public static ObjectRequest<DataResponse2<Information>> getTopInfo(int course, ResponseListener<DataResponse2<Information>> listener) {
		String tag = JK_BASE_URL + "xc_v1/Enroll/topInfo";
		// course is the only field, parsed as DataResponse2 of Information.
		RequestParams params = new RequestParams();
		params.put("course", course);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<DataResponse2<Information>>(tag, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
	}

    /*
     * Encapsulate API requests method calls.
     */


    /**
     * 查看回复
     */
    public static ObjectRequest<ReplyToMeResponse> getTieziReplyList(String fid,
                                                                     String tid, int start, int limit, String pos, int desc, String order, int orderTag, ResponseListener<ReplyToMeResponse>
                                                                             listener) {

        RequestParams params = new RequestParams();

        String methodUrl = "";
        // fid and order are added only when non-empty, but pos only when non-null, so an empty pos
        // is still sent.
        if (!TextUtils.isEmpty(fid))
            params.put("fid", String.valueOf(fid));
        params.put("tid", String.valueOf(tid));
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        params.put("desc", String.valueOf(desc));// 排序回复时间倒序正序
        if (!TextUtils.isEmpty(order)) {
            params.put("o", order);
        }
        if (pos != null) {
            params.put("pos", pos);
        }
        // Only orderTag values 1 to 4 choose an endpoint. Any other value leaves methodUrl empty,
        // so the request goes to DRATETIA_BASE_URL itself.
        if (orderTag == 1) {
            methodUrl = "post/byctime";//按时间排序
        } else if (orderTag == 2) {
            methodUrl = "post/bylz";//按楼主排序
        } else if (orderTag == 3) {
            methodUrl = "post/byimg";//按图片排序
        } else if (orderTag == 4) {
            methodUrl = "post/byme";//按我的回复排序
        }
        String url = DRATETIA_BASE_URL + methodUrl;
        // Dratetia endpoints are signed with type 4, unlike the JK_BASE_URL requests below, which
        // use type 1.
        params = buildGetUrlWithSign(params, 4);

        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }


    /***
     * 获取头条
     */
    public static ObjectRequest getHeadLineList(int course, int limit, String pos, ResponseListener<DataResponse2<TopicList>> listener) {
        // Returns a plain, raw ObjectRequest rather than UserAgentRequest. It uses the same
        // infoList path as getInfoList below, with course instead of type.
        String url = JK_BASE_URL + "xc_v1/Enroll/infoList";
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(pos))
            params.put("pos", pos);
        params.put("course", course);
        params.put("limit", limit);
        params = buildGetUrlWithSign(params, 1);
        return new ObjectRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 上报设备统计信息
     */
    public static ObjectRequest submitDeviceStats(int course, ResponseListener<AdmireResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/common/device_stats";
        RequestParams params = new RequestParams();

        // The city fields are put only when both the settings and the app's city info are
        // non-null; learn_process is always sent.
        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        SettingsPrefs settings = PrefsProvider.getSettings();
        if (settings != null && cityInfo != null) {
            params.put("city_id", cityInfo.getCityId());
            params.put("city", settings.getEffectiveCityId());
            params.put("car_type", settings.getCertType());
        }
        params.put("learn_process", course);
        params = buildGetUrlWithSign(params, 1);
        // Built as a plain ObjectRequest, not a UserAgentRequest; the raw return type lets any
        // listener type through.
        return new ObjectRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    public static ObjectRequest<DataResponse<AppConfig>> checkQuestionVersion(ResponseListener<DataResponse<AppConfig>>
                                                                                       listener) {
        String url = JK_BASE_URL + "xc_v1/System/checkQuestionVersion";

        RequestParams params = new RequestParams();
        // Reads cert type and city from settings and falls back to 0 when no question table
        // version is stored.
        params.put("cert_type", String.valueOf(PrefsProvider.getSettings().getCertType()));
        params.put("city_id", PrefsProvider.getSettings().getEffectiveCityId());
        params.put("question_version", PrefsProvider.getSettings().getInt("last_online_question_table_version", 0));
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy
                .NETWORK_ELSE_CACHE, listener);
    }


    public static ObjectRequest<DataResponse<TopicBanner>> getTopicBanner(ResponseListener<DataResponse<TopicBanner>> listener) {
        String url = JK_BASE_URL + "xc_v1/student/kyqBanner";
        RequestParams params = new RequestParams();
        // city_id is put only when the app's city info is set, so this call does not require it.
        if (CustomApplication.getInstance().getCityInfo() != null) {
            params.put("city_id", CustomApplication.getInstance().getCityInfo().getCityId());
        }
        params = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(url, params,
                CachePolicy.NETWORK_ELSE_CACHE, listener);
    }


    /**
     * 小黄条 免费学车 智能报考
     */
    public static ObjectRequest<BaseResponse> submitEnquiryEnroll(String cityCode,
                                                                  String student_name, String student_tel, String area, String address, String remark, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/enquiryEnroll";
        RequestParams params = new RequestParams();
        // city_name is read from settings; the other fields are put as given and posted.
        params.put("city_code", cityCode);
        params.put("city_name", PrefsProvider.getSettings().getCsCityName());// 城市名称
        params.put("student_name", student_name);// 用户名
        params.put("student_tel", student_tel);// 用户电话
        params.put("area", area); // 区域
        params.put("address", address); // 地址
        params.put("remark", remark); // 备注

        url = buildPostUrlWithSign(params, url, null, 1);

        return new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ONLY, listener);
    }


    /**
     * 小黄条 提交报名线索
     * <p>
     * type 3 指定驾校, 1 随机驾校, 其他 智能报考
     */
    public static ObjectRequest<BaseResponse> submitEnrollSchoolClue(String cityId,
                                                                     String student_name, String student_tel, String area, String address, String remark, int type, String schoolId,
                                                                     double lat, double lng, String classId, String consultSchoolId, boolean isInterperSchoolId, ResponseListener<BaseResponse>
                                                                             listener) {
        String url;
        RequestParams params = new RequestParams();
        // type 3 consults a chosen school: with isInterperSchoolId false, a non-empty
        // consultSchoolId wins over schoolId. For example type 3, false, consultSchoolId "" sends
        // schoolId; type 1 sends no school_id; any other type goes to enquiryEnroll.
        if (type == 3) {
            url = JK_BASE_URL + "xc_v6/findSchool/consult_school";
            if (!isInterperSchoolId) { // 重新分配 使用新id
                if (!TextUtils.isEmpty(consultSchoolId)) {
                    params.put("school_id", consultSchoolId);
                } else {
                    params.put("school_id", schoolId);
                }
            } else {
                params.put("school_id", schoolId);
            }
            // 随机智能报考
        } else if (type == 1) {
            url = JK_BASE_URL + "xc_v6/findSchool/consult_school_randomly";
        } else {
            // 智能报考
            url = JK_BASE_URL + "xc_v6/findCoach/enquiryEnroll";
        }


        // class_id is optional, while the city and student fields below are always put.
        if (!TextUtils.isEmpty(classId)) {
            params.put("class_id", classId); // 班级id
        }

        params.put("city_id", cityId); // cityId
        params.put("city_name", PrefsProvider.getSettings().getCsCityName());// 城市名称
        params.put("student_name", student_name);// 用户名
        params.put("student_tel", student_tel);// 用户电话
        params.put("area", area); // 区域
        params.put("address", address); // 地址
        params.put("remark", remark); // 备注

        // Coordinates are sent only when both are non-zero.
        if (lat != 0 && lng != 0) {
            params.put("leads_lat", lat);// 纬度
            params.put("leads_lng", lng);// 经度
        }
        url = buildPostUrlWithSign(params, url, null, 1);

        return new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ONLY, listener);
    }


    /**
     * 更新用户最后一次网络请求的城市id
     */
    public static ObjectRequest<BaseResponse> submitIntentionCity(String cityId, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/xueche/intention_city";
        // city_id is the only field.
        RequestParams params = new RequestParams();
        params.put("city_id", cityId); // cityId
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);

    }


    /**
     * 新版同步考试成绩到教练
     */
    public static ObjectRequest<BaseResponse> syncExamToCoach(String scores, String token, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/syncscore";
        // scores and token travel in a POST body signed with 1.
        RequestParams params = new RequestParams();
        params.put("scores", scores);
        params.put("token", token);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ONLY, listener);
    }

    /**
     * 考驾照广告 获取广告商的广告列表接口
     */
    public static ObjectRequest<BannerResponse> getKYQSupplier(String areaId, ResponseListener<BannerResponse> listener) {

        // Same fields as getSupplier, but the zone id comes from areaId and the policy is fixed to
        // CACHE_ELSE_NETWORK.
        RequestParams params = new RequestParams();
        fillBannerParams(params);
        params.put("zoneIds", areaId);
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest<BannerResponse> objectRequest =
                new UserAgentRequest<>(SUPPLIER_BASE_URL + "supplier/msgs", params, CachePolicy.CACHE_ELSE_NETWORK, listener);

        return objectRequest;
    }

    /**
     * 获取通知红点数量
     */
    public static ObjectRequest<DataResponse2<RecommendSection>> getWelfareAndReduceMsg(ResponseListener<DataResponse2<RecommendSection>> listener) {
        RequestParams params = new RequestParams();
        // This count is on the JK host's xc_v1 path and signed with 1, separate from
        // getNotifyCount's DRATETIA notify_count.
        String geturl = JK_BASE_URL + "xc_v1/notify/notify_count"; // 获取红点数据
        params = buildGetUrlWithSign(params, 1);

        ObjectRequest<DataResponse2<RecommendSection>> objectRequest =
                new UserAgentRequest<>(geturl, params, CachePolicy.NETWORK_ONLY, listener);

        return objectRequest;
    }


    /***
     * post 请求时
     */
    public static String buildPostUrlWithSign(RequestParams params, String url, RequestParams systemParams, int signType) {
        // 默认添加系统参数
        fillSystemParam(params);
        // Both the body params and the system params go through fillSystemParam. Only the system
        // params go into the URL; the body fields reach the sign only through an MD5 of their
        // param string.
        if (systemParams == null) {
            systemParams = new RequestParams();
        }
        fillSystemParam(systemParams);
        // 组合参数到URL
        String paramString = systemParams.getParamString() + "&";
        String result = "";
        try {
            // The first half of the sign comes from getGetSign on the query string, using the same
            // signType as the body half.
            String signature = getGetSign(paramString, signType);//MD5(sign)


            String contentSign = null;
            // md5_content hashes the body's param string, so changing params after this call
            // leaves the sign out of step with the body.
            String md5_content = Md5Utils.md5String(params.getParamString());

            // signType picks the signing routine: 1 for driving-test requests, 2 for token
            // requests, 4 and 256 for Dratetia requests. Type 3 uses a fixed literal instead of a
            // computed signature. Any other value leaves contentSign null, and string
            // concatenation then adds the text "null".
            if (signType == 1) {// 考驾照
                contentSign = BranonexProtocol.generateDrivingTestSign(CustomApplication.getInstance(), md5_content);
            } else if (signType == 2) { // 存token
                contentSign = BranonexProtocol.generateTokenSign(CustomApplication.getInstance(), md5_content);
            } else if (signType == 3) { // 其他请求
                contentSign = "noyetimplments";
            } else if (signType == 4) { // 车轮请求
                contentSign = BranonexProtocol.generateDratetiaSign(CustomApplication.getInstance(), md5_content);
            } else if (signType == 256) {
                contentSign = BranonexProtocol.generateDratetiaSign(CustomApplication.getInstance(), md5_content);
            }
            // allSign joins the two halves, and the final sign is the MD5 of that join;
            // "url?a=1&b=2&sign=" plus that hash is the result.
            String allSign = signature + contentSign;
            // Any exception in signing leaves result as "", and that empty string is what the
            // caller receives as the request URL.
            result = url + "?" + paramString + "sign=" + Md5Utils.md5String(allSign);
        } catch (Exception e) {
            //ignore
        }

        return result;
    }

    /**
     * Hashes the query string and passes the hash to the routine picked by signType. Only 1 to 4
     * are handled; 256 and any other value leave signature null, and a caught exception returns
     * "".
     */
    public static String getGetSign(String paramString, int signType) {
        String result = "";
        try {

            // Every "sign=" is removed before hashing, except when paramString is exactly "&",
            // which is hashed as it is.
            String s = Md5Utils.md5String(!"&".equals(paramString) ? paramString.replace("sign=", "") : paramString);
            String signature = null;
            if (signType == 1) {// 考驾照
                signature = BranonexProtocol.generateDrivingTestSign(CustomApplication.getInstance(), s);
            } else if (signType == 2) {// 需要token
                signature = BranonexProtocol.generateTokenSign(CustomApplication.getInstance(), s);
            } else if (signType == 3) { // 其他请求
                signature = "noyetimplments";
            } else if (signType == 4) { // 车轮
                signature = BranonexProtocol.generateDratetiaSign(CustomApplication.getInstance(), s);
            }
            result = signature;
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    /**
     * 设置关注班级
     *
     * @param school_id 驾校id
     * @param class_id  班级id
     * @param isNotice  关注/取消关注
     */
    public static ObjectRequest<BaseResponse> setClassNotice(String
                                                                     school_id, String class_id, int isNotice, CachePolicy cachePolicy, ResponseListener<BaseResponse>
                                                                     listener) {
        String url = JK_BASE_URL + "xc_v1/enroll/set_class_notice";
        RequestParams params = new RequestParams();
        // school_id, class_id and type are all sent only when school_id is non-empty; otherwise
        // only the signing step's fields go out.
        if (!TextUtils.isEmpty(school_id)) {
            params.put("school_id", school_id); // 驾校id
            params.put("class_id", class_id); // 班级id
            params.put("type", isNotice);
        }
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, cachePolicy, listener);
    }

    /**
     * 获取开机子消息列表
     *
     * @param type 消息类型
     */
    public static ObjectRequest<DataResponse2<PagedList>> getKjzMsgList(int type, int
            start, int limit, ResponseListener<DataResponse2<PagedList>> listener) {
        String url = JK_BASE_URL + "xc_v1/notify/msg_list";
        RequestParams params = new RequestParams();
        // type is put as an int, while start and limit are stringified.
        params.put("type", type);
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ONLY, listener);
    }

    /**
     * 获取vip会员信息
     */
    public static ObjectRequest<DataResponse2<VipMembership>> getVipUserInfo(int car_type, ResponseListener<DataResponse2<VipMembership>>
            listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/courseStatus";
        RequestParams params = new RequestParams();
        // car_type is the only field, with NETWORK_ONLY.
        params.put("car_type", car_type);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ONLY,
                listener);
    }

    /**
     * 保存vip流程模拟考试成绩
     */
    public static ObjectRequest<DataResponse2<String>> saveVipExamScore(int carType, int
            couse, int score, int usedTime, long answerTime, ResponseListener<DataResponse2<String>> listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/saveExamScore";
        RequestParams params = new RequestParams();
        // The five fields travel in a POST body; the argument couse is sent as course.
        params.put("car_type", carType);
        params.put("course", couse);
        params.put("score", score);
        params.put("used_time", usedTime);
        params.put("answer_time", answerTime);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ONLY, listener);
    }


    /**
     * 上传vip流程阶段进度
     */
    public static ObjectRequest<DataResponse2<String>> saveVipStage(int carType, int couse, int
            stage, String answerQuestionIds, ResponseListener<DataResponse2<String>> listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/setStage";
        RequestParams params = new RequestParams();
        // answerQuestionIds is sent as question_ids, with car_type, course and stage.
        params.put("car_type", carType);
        params.put("course", couse);
        params.put("stage", stage);
        params.put("question_ids", answerQuestionIds);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<JsonVipComment> getVipCourseComments(ResponseListener<JsonVipComment> listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/comments";
        RequestParams params = new RequestParams();
        params = buildGetUrlWithSign(params, 1);
        // The leading 0 is Volley's Request.Method.GET.
        return new UserAgentRequest<>(0, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * vip流程获取课程信息
     */
    public static ObjectRequest<JsonVipCourseInfo> getVipCourseCourseInfo(ResponseListener<JsonVipCourseInfo> listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/courseInfo";
        RequestParams params = new RequestParams();
        // No fields of its own; the leading 0 again means GET.
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(0, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * vip流程模拟考试确认购买vip课程
     */
    public static ObjectRequest<JsonVipOrder> vipCourseConfirmBuy(int paymentType, int couse, String coupon, ResponseListener<JsonVipOrder>
            listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/confirmBuy";
        RequestParams params = new RequestParams();
        // payment_type, car_type from settings and course are always put, and coupon_code only
        // when non-empty.
        params.put("payment_type", paymentType);
        params.put("car_type", PrefsProvider.getSettings().getCertType());
        params.put("course", couse);
        if (!TextUtils.isEmpty(coupon)) {
            params.put("coupon_code", coupon);
        }

        // The three city fields are added only when the app's city info is set.
        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        if (cityInfo != null) {
            params.put("city_id", cityInfo.getCityId());
            params.put("city_name", cityInfo.getCityName());
            params.put("city_code", cityInfo.getCityCode());
        }

        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(1, url, params, CachePolicy
                .NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 模拟考试 设置考试时间
     */
    public static ObjectRequest<BaseResponse> setExamTime(int couse, long examTime, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/sprint/setExamTime";
        RequestParams params = new RequestParams();
        // is_share is pinned to 1, and car_type is read from settings.
        params.put("is_share", 1);
        params.put("car_type", PrefsProvider.getSettings().getCertType());
        params.put("course", couse);
        params.put("exam_time", examTime);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取业务首页配置
     */
    public static ObjectRequest<DataResponse2<ShopCategories>> getkjzIndex(ResponseListener<DataResponse2<ShopCategories>> listener) {

        // Goes to HOME_BUSINESS with no fields of its own, signed with 1.
        String url = HOME_BUSINESS + "BusinessConfig/kjzBusinessIndex";
        RequestParams params = new RequestParams();
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy
                .NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取客服配置
     */
    public static ObjectRequest<DataResponse2<KFConfigContain>> getKFConfig(ResponseListener<DataResponse2<KFConfigContain>> listener) {
        // No fields of its own; the service config uses NETWORK_ELSE_CACHE.
        String url = JK_BASE_URL + "xc_v1/system/baseConfigure";
        RequestParams params = new RequestParams();
        params = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(
                url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }
    /**
     * 查看绑定的教练信息
     */
    public static ObjectRequest<DataResponse2<CopyBindCoach>> getCopyBindCoach(String code,
                                                                         ResponseListener<DataResponse2<CopyBindCoach>> listener) {
        // code is the only field; this path uses "FindCoach" with a capital F.
        String url = JK_BASE_URL + "xc_v6/FindCoach/decodeCoach";
        RequestParams params = new RequestParams();
        params.put("code", code);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(
                url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }


    /**
     * 判断教练是否是被关注的
     */
    public static ObjectRequest<DataResponse2<IsFollowCoachModel>> getIsFollowCoach(ResponseListener<DataResponse2<IsFollowCoachModel>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/followPopup";
        RequestParams params = new RequestParams();

        // The stored user token is the only field.
        params.put("ac_token", PrefsProvider.getUserPrefs().getAcToken());

        params = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(url,
                params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }


    public static ObjectRequest<DataResponse2<School>> getMyBindSchoolInfo(ResponseListener<DataResponse2<School>> listener) {

        String url = JK_BASE_URL + "xc_v6/Enroll/my_school";
        RequestParams params = new RequestParams();
        // The stored user token is the only field.
        params.put("ac_token", PrefsProvider.getUserPrefs().getAcToken());

        params = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /***
     * 获得驾校预约学车顶部topBanner
     */
    public static ObjectRequest<DataResponse2<FindCoachTopBanner>> getTopBanner(ResponseListener<DataResponse2<FindCoachTopBanner>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/topBanner";
        RequestParams params = new RequestParams();
        // No fields of its own.
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params,
                CachePolicy.NETWORK_ELSE_CACHE, listener);
    }


    /***
     * 取消预约
     */
    public static ObjectRequest<BaseResponse> cancelAppointment(String orderid, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/studentCancelOrder";
        RequestParams params = new RequestParams();
        // The coach token is read from getUserPrefs(), defaulting to "", and orderid travels with
        // it in a POST body.
        params.put("token", PrefsProvider.getUserPrefs().getString("sc_coach_token", ""));
        params.put("orderid", orderid);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(
                1, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 预约列表
     */
    public static ObjectRequest<DataResponse2<DateCarOrderList>> getAppointmentList(int count, ResponseListener<DataResponse2<DateCarOrderList>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/studentOrderlist"; // 获取预约列表

        RequestParams params = new RequestParams();
        params.put("token", PrefsProvider.getUserPrefs().getString("sc_coach_token", ""));
        // Page size is pinned to "10" and count is sent as pageindex, so count 2 asks for the
        // second block of ten.
        params.put("pagesize", "10");
        params.put("pageindex", "" + count);
        params = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(url,
                params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /*
     * 通用API请求
     *
     */
    /**
     * 获取学员约车信息
     */
    public static ObjectRequest<DataResponse2<DateCarInfo>> getDatecarinfo(ResponseListener<DataResponse2<DateCarInfo>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/studentDateCarInfo";
        RequestParams params = new RequestParams();
        // The coach token is read from getDefaultPrefs() here, not getUserPrefs() as the two
        // methods above do, defaulting to "".
        String coach_token = PrefsProvider.getDefaultPrefs().getString("sc_coach_token", "");
        params.put("token", coach_token);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取约车列表
     */
    public static ObjectRequest<DataResponse2<DateCarList>> getDateCarList( String date,int course_type, ResponseListener<DataResponse2<DateCarList>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/dateCarList";
        RequestParams params = new RequestParams();
        // date and course_type come from the caller, and the token from getDefaultPrefs().
        params.put("date",date);
        params.put("course_type",course_type);
        String coach_token = PrefsProvider.getDefaultPrefs().getString("sc_coach_token", "");
        params.put("token", coach_token);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 确认预约
     */
    public static ObjectRequest<BaseResponse> sureAppointment(String subject, String scheduleid, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/studentAddOrder";
        RequestParams params = new RequestParams();
        // token, subject and scheduleid travel in a POST body.
        String coach_token = PrefsProvider.getDefaultPrefs().getString("sc_coach_token", "");
        params.put("token", coach_token);
        params.put("subject",subject);
        params.put("scheduleid",scheduleid);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取课程的动态配置
     */
    public static ObjectRequest<DataResponse2<DynamicConfigModel>> getDynamicConfigure(int course_type, ResponseListener<DataResponse2<DynamicConfigModel>> listener) {
        String url = JK_BASE_URL + "xc_v1/system/courseConfigure";
        RequestParams params = new RequestParams();
        // course_type is the only field.
        params.put("course_type", course_type);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取Maketing评论集合
     */
    public static ObjectRequest<DataResponse2<MaketingCommentListVO>> getMaketingCommentList(ResponseListener<DataResponse2<MaketingCommentListVO>> listener) {
        String url = JK_BASE_URL + "xc_v1/system/marketCommentList";
        RequestParams params = new RequestParams();
        // No fields of its own.
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取考试安排列表
     */
    public static ObjectRequest<DataResponse2<ExamArrangeList>> getExamList( ResponseListener<DataResponse2<ExamArrangeList>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/studentExam";
        RequestParams params = new RequestParams();
        // The coach token from getDefaultPrefs() is the only field.
        String coach_token = PrefsProvider.getDefaultPrefs().getString("sc_coach_token","");
        params.put("token", coach_token);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url,params,CachePolicy.NETWORK_ELSE_CACHE,listener);
    }

    /**
     * 获取系统状态
     */
    public static ObjectRequest<DataResponse2<StatusVO>> getSystemStatus(ResponseListener<DataResponse2<StatusVO>> listener) {
        String url = JK_BASE_URL + "xc_v1/system/status";
        RequestParams params = new RequestParams();
        // No fields of its own.
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url,params,CachePolicy.NETWORK_ELSE_CACHE,listener);
    }

    /**
     * 邀请教练开通预约
     */
    public static ObjectRequest<BaseResponse> inviteCoachOpenAppointment(String coach_id ,ResponseListener<BaseResponse> listener){
        String url = JK_BASE_URL + "xc_v6/findCoach/inviteOpenAppointment";
        RequestParams params = new RequestParams();
        // token and coach_id are sent through the GET-style signing.
        String coach_token = PrefsProvider.getDefaultPrefs().getString("sc_coach_token","");
        params.put("token",coach_token);
        params.put("coach_id",coach_id);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url,params,CachePolicy.NETWORK_ELSE_CACHE,listener);
    }
    /**
     * 获取kjzAnswer业务配置
     */
    public static ObjectRequest<DataResponse2<BusinessCommentVO>> getkjzAnswer(ResponseListener<DataResponse2<BusinessCommentVO>> listener) {
        // Goes to HOME_BUSINESS with no fields of its own, like getkjzIndex.
        String url = HOME_BUSINESS + "BusinessConfig/kjzAnswer";
        RequestParams params = new RequestParams();
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url,params,CachePolicy.NETWORK_ELSE_CACHE,listener);
    }

    /**
     * 提交报名线索
     */
    public static ObjectRequest<BaseResponse> submitClue(String class_id, String tel, String name, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/submit_clue";
        RequestParams params = new RequestParams();
        // token, class_id, tel and name travel in a POST body.
        String coach_token = PrefsProvider.getDefaultPrefs().getString("sc_coach_token", "");
        params.put("token", coach_token);
        params.put("class_id",class_id);
        params.put("tel",tel);
        params.put("name",name);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }
    /**
     * 获取教练排行列表,接口路径由调用方给出
     */
    public static ObjectRequest<DataResponse2<CoachRankList>> getCityOrSchoolRank(String url,int pageindex, String coach_id, String coach_tel,ResponseListener<DataResponse2<CoachRankList>> listener) {
        // The url argument is a path appended to JK_BASE_URL and then reused as the full URL;
        // pagesize is pinned to 10.
        url = JK_BASE_URL + url;
        RequestParams params = new RequestParams();
        params.put("coach_mobile",coach_tel);
        params.put("coach_id",coach_id);
        params.put("pageindex", "" + pageindex);
        params.put("pagesize",""+ 10);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取驾校排行
     */
    public static ObjectRequest<DataResponse2<SchoolRankList>> getSchoolRank(int start,String city_id,
                                                         ResponseListener<DataResponse2<SchoolRankList>> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/school_rank_list";
        RequestParams params = new RequestParams();
        params.put("city_id",city_id);
        // start is a 1-based page turned into an offset of ten per page: start 3 gives offset
        // (3-1)*10 = 20, with limit 10.
        params.put("start",(start-1) * 10);
        params.put("limit",10);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取排序类型列表
     */
    public static ObjectRequest<DataResponse2<InfoList>> getSortTypes(String city_id, ResponseListener<DataResponse2<InfoList>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/sorttypes";
        RequestParams params = new RequestParams();
        params.put("city_id",city_id);
        params = buildGetUrlWithSign(params,1);
        // The validity passed is 1000*60*60*24 = 86,400,000, and CACHE_ELSE_NETWORK is used for
        // the sort list.
        return new UserAgentRequest<>(url,params, CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(1000 * 60 * 60 * 24),listener);
    }
    /**
     * 获取学车资讯列表
     */
    public static ObjectRequest<DataResponse2<TopicList>> getInfoList(int type, String pos,int limit,ResponseListener<DataResponse2<TopicList>> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/infoList";
        RequestParams params = new RequestParams();
        // type and limit are stringified, and pos is put even when null.
        params.put("type",""+type);
        params.put("pos",pos);
        params.put("limit",""+limit);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取学车视频列表
     */
    public static ObjectRequest<DataResponse2<TopicList>> getVideoList(int type, String pos, int limit, ResponseListener<DataResponse2<TopicList>> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/infoList";
        RequestParams params = new RequestParams();
        // Same path and fields as getInfoList; only the caller's type value differs.
        params.put("type", "" + type);
        params.put("pos", pos);
        params.put("limit", "" + limit);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }


    /**
     * 获取学车视频列表
     * 测试
     */
    public static ObjectRequest<? extends BaseResponse> getVideoListTest(String pos, ResponseListener<? extends BaseResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("pos", pos);
        params.put("in_unread", "0");
        // in_unread and cate_id are fixed. Every other DRATETIA_BASE_URL call in this class passes
        // 4 to the signing step, while this one passes 1.
        params.put("cate_id", "1005");
        String url = DRATETIA_BASE_URL + "head_news/news_list";
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取比过菜单
     */
    public static ObjectRequest<DataResponse<BiGuoMenuItem>> getBiguoMenu(String cityId, String course, ResponseListener<DataResponse<BiGuoMenuItem>> listener) {
        // city_id and course are put as given.
        String url = JK_BASE_URL + "xc_v6/xueche/biguo_menu";
        RequestParams params = new RequestParams();
        params.put("city_id", cityId);
        params.put("course", course);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    //考试统计
    public static ObjectRequest<DataResponse2<PKExamModel>> pkStatisticsExam(BisExamRecord record,String cityName, int cateId, ResponseListener<DataResponse2<PKExamModel>> listener) {
        RequestParams params = new RequestParams();
        // record must be non-null; the fields match statisticsExam, with cityName sent as city and
        // cateId as certtype, on the same index/exam path.
        params.put("course", String.valueOf(record.getCourse()));
        params.put("right", String.valueOf(record.getRightQuestions()));
        params.put("wrong", String.valueOf(record.getWrongQuestions()));
        params.put("used_time", String.valueOf(record.getUserdTime()));
        params.put("total", String.valueOf(record.getTotalQuestions()));
        params.put("city", cityName);
        params.put("certtype", String.valueOf(cateId));
        params.put("answer_time", String.valueOf(record.getCreate()));
        params = buildGetUrlWithSign(params, 1);
        String url = JK_BASE_URL + "index/exam";
        return new UserAgentRequest<>(url, params,CachePolicy.NETWORK_ONLY, listener);
    }

    /**
     * 校验优惠卷
     */
    public static ObjectRequest<DataResponse2<CheckCouponCode>> checkCouponCode(String couponCode, ResponseListener<DataResponse2<CheckCouponCode>> listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/checkCouponCode";
        RequestParams params = new RequestParams();
        // coupon_code is posted in the body.
        params.put("coupon_code", couponCode);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 根据城市ID和关键字搜索学校列表
     *
     */
    public static ObjectRequest<DataResponse2<SearchSchoolVO>> getSearchSchoolList(String city_id, String kwd, int start, int limit, ResponseListener<DataResponse2<SearchSchoolVO>> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/search_school_list";
        RequestParams params = new RequestParams();
        // start and limit are sent as text, so start 0 and limit 20 become "0" and "20".
        params.put("city_id", city_id);
        params.put("kwd", kwd);
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 根据城市ID和关键字搜索教练列表
     *
     */
    public static ObjectRequest<DataResponse2<SuperJsonCoachInfo>> getSearchCoachList(String city_id, String kwd, int pageindex, int pagesize, ResponseListener<DataResponse2<SuperJsonCoachInfo>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/searchCoachList";
        RequestParams params = new RequestParams();
        // pageindex and pagesize are stringified, like start and limit in the school search above.
        params.put("city_id", city_id);
        params.put("kwd", kwd);
        params.put("pageindex", "" + pageindex);
        params.put("pagesize", "" + pagesize);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取智能顾问结果
     *
     */
    public static ObjectRequest<DataResponse2<RecommendVO>> getConsultResult(String leads_id, int type, ResponseListener<DataResponse2<RecommendVO>> listener) {
        String url = JK_BASE_URL + "xc_v6/findSchool/consult_result";
        RequestParams params = new RequestParams();
        // type is stringified, and the policy is null.
        params.put("leads_id", leads_id);
        params.put("type", "" + type);
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, null, listener);
    }
    /**
     * 再次咨询
     *
     */
    public static ObjectRequest<BaseResponse> consultSchoolAgain(String leads_id, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findSchool/consult_school_again";
        RequestParams params = new RequestParams();
        // leads_id is the only field, posted in the body.
        params.put("leads_id", leads_id);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }
    /**
     * 开始咨询
     *
     */
    public static ObjectRequest<DataResponse2<LeadsVO>> consultSchoolRandomly(String city_id, String student_name, String student_tel,
                                                                               String area, String address, String remark, double lat, double lng, ResponseListener<DataResponse2<LeadsVO>> listener) {
        RequestParams params = new RequestParams();
        String url = JK_BASE_URL + "xc_v6/findSchool/consult_school_randomly";
        // city_name is read from city prefs; coordinates go only when both are non-zero.
        params.put("city_id", city_id);
        params.put("city_name", PrefsProvider.getCityPrefs().getCityName());
        params.put("student_name", student_name);
        params.put("student_tel", student_tel);
        params.put("area", area);
        params.put("address",address);
        params.put("remark", remark);
        if (lat != 0 && lng != 0) {
            params.put("leads_lat", lat);
            params.put("leads_lng", lng);
        }
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ONLY, listener);
    }


    /**
     * 绑定驾校
     */
    public static ObjectRequest<BaseResponse> bindSchool(String school_id, ResponseListener<BaseResponse> listener) {
        // school_id is posted in the body.
        String url = JK_BASE_URL + "xc_v6/Enroll/bind_school";
        RequestParams params = new RequestParams();
        params.put("school_id", school_id);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取城市可以绑定的驾校列表
     * @param istree 是否构建tree
     */
    public static ObjectRequest<DataResponse<ChooseSchoolVO>> canBindsSchools(String cityId, boolean istree,ResponseListener<DataResponse<ChooseSchoolVO>> listener) {
        String bindurl = JK_BASE_URL + "xc_v6/Enroll/binding_schools";
        // istree picks the findCoach schoolTreeList path; false keeps binding_schools. Both take
        // the same city_id.
        String url = istree? JK_BASE_URL +  "xc_v6/findCoach/schoolTreeList" : bindurl;
        RequestParams params = new RequestParams();
        params.put("city_id", cityId);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取推荐驾校列表
     */
    public static ObjectRequest<DataResponse<School>> getRecommendSchools(String cityId, double lat, double lng, String area,String address,
                                                                          ResponseListener<DataResponse<School>> listener) {
        String url = JK_BASE_URL +  "xc_v6/findSchool/consult_recommend_school";
        RequestParams params = new RequestParams();
        // Both coordinates are always put here, even when zero, unlike the consult calls.
        params.put("city_id", cityId);
        params.put("leads_lat", lat);
        params.put("leads_lng",lng);
        params.put("area", area);
        params.put("address", address);
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取随机热门问答帖子
     * @param course_type 大于0时按科目筛选
     */
    public static ObjectRequest<DataResponse2<TieZiListModel>> getRecommendTieZi(int course_type, String district_id, ResponseListener<DataResponse2<TieZiListModel>> listener) {
        String url = JK_BASE_URL +  "xc_v6/ask/random_hot";
        RequestParams params = new RequestParams();
        // course is sent only when course_type is positive, and the district_id argument goes
        // under "tid" only when non-empty.
        if (course_type > 0) {
            params.put("course", "" + course_type);
        }
        if (!TextUtils.isEmpty(district_id)) {
            params.put("tid", district_id);
        }
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, null, listener);
    }

    /**
     * 获取问答banner数据
     */
    public static ObjectRequest<DataResponse2<QuestionBannerListModel>> getQuestionBanner(ResponseListener<DataResponse2<QuestionBannerListModel>> listener) {
        String url = JK_BASE_URL + "xc_v6/ask/init";
        RequestParams params = new RequestParams();
        // No fields of its own, and the cache policy is null.
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, null, listener);
    }

    /**
     * 问答列表
     * @param tabid 为0时请求推荐接口
     */
    public static ObjectRequest<DataResponse2<TieZiListModel>> getQuestionList(int tabid, String position, int limit, String tagid, int start,
                                                                               ResponseListener<DataResponse2<TieZiListModel>> listener) {
        String url = DRATETIA_BASE_URL + "topic/get_ask_topic";
        RequestParams params = new RequestParams();
        // A non-empty tagid moves the request to TopicAsk/GetByType. tabid 0 still overrides the
        // URL below, so tabid 0 with tagid "5" goes to recommends with tag_id left in the params.
        if(!TextUtils.isEmpty(tagid)) {
            url = DRATETIA_BASE_URL + "TopicAsk/GetByType";
            params.put("tag_id", tagid);
        }
        params.put("type", "" + tabid);
        params.put("pos", TextUtils.isEmpty(position) ? "" : position);
        params.put("limit", "" + limit);
        // pos is sent as "" when position is null or empty, so the key is always present.
        params.put("start", start);
        // tabid 0 moves the request to the JK recommend endpoint, signed with mode 1. Every other
        // tab stays on the DRATETIA endpoint, signed with mode 4. Signing comes after all params are
        // put so it covers type, pos, limit and start.
        if (tabid == 0) {
            url = JK_BASE_URL + "xc_v6/ask/recommends";
            params = buildGetUrlWithSign(params, 1);
        } else {
            params = buildGetUrlWithSign(params, 4);
        }
        return new UserAgentRequest<>(url, params, null, listener);
    }

    /**
     * 检查帖子中的优质回答
     */
    public static ObjectRequest<DataResponse2<GoodAnswerCheck>> checkGoodAnswer(String pid, String tid,
                                                                         ResponseListener<DataResponse2<GoodAnswerCheck>> listener) {
        String url =  DRATETIA_BASE_URL + "topic/check_good_answer";
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        params.put("tid", tid);
        // DRATETIA endpoints in this class are signed with mode 4, while JK endpoints use mode 1.
        params = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, params, null, listener);
    }

    /**
     * 查询帖子是否可编辑
     */
    public static ObjectRequest<BaseResponse> canEditTopic(String tid,
                                                                       ResponseListener<BaseResponse> listener) {
        // tid is the only field, signed with 4, and the cache policy is null.
        String url = DRATETIA_BASE_URL + "manage/topic_can_edit";
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, params, null, listener);
    }
}
