package cn.branonex.drivingtest.api;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.CityLocation;
import cn.branonex.drivingtest.model.PopUpInfo;
import cn.branonex.drivingtest.model.apply.ApplyRecommendListInfo;
import cn.branonex.drivingtest.model.apply.GroupMenu;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.forum.TopicBanner;
import cn.branonex.drivingtest.model.response.CoachListResponse;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.response.GroupMenuResponse;
import cn.branonex.drivingtest.model.wrap.CityInfoResponse;
import cn.branonex.drivingtest.model.wrap.CityListResponse;
import cn.branonex.drivingtest.model.wrap.DataListResponse;
import cn.branonex.drivingtest.model.wrap.SingleDataResponse;
import cn.branonex.drivingtest.model.wrap.ItemListResponse;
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

import com.android.volley.Request;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;
import java.util.List;

import org.json.JSONObject;

public class ApiRequests extends ApiConfig {

    public static ObjectRequest<BooleanResponse> checkCompleteInfo(ResponseListener<BooleanResponse> rl) {
        RequestParams params = new RequestParams();
        String url = DRATETIA_BASE_URL + "kaojiazhao/check_completed_info";
        // Every request built on DRATETIA_BASE_URL or COMMON_URL passes 4 as the last signing
        // argument, and every JK_BASE_URL request passes 1. Keep that value paired with the host
        // when you move an endpoint or copy a method.
        RequestParams sp = buildGetUrlWithSign(params, 4);
        // This call is user-specific, so it always goes to the network and never answers from the
        // cache.
        return new UserAgentRequest<BooleanResponse>(url, sp, CachePolicy.NETWORK_ONLY, rl);
    }

    //推荐车系
    public static ObjectRequest<ItemListResponse> recommendCarGroup(CachePolicy cachePolicy, ResponseListener<ItemListResponse> l) {
        String url = COMMON_URL + "client_miscellany/api_001";
        RequestParams params = buildGetUrlWithSign(new RequestParams(), 4);
        return new UserAgentRequest<ItemListResponse>(url, params, cachePolicy, l);
    }

    /**
     * 请求获取本地推送消息的接口
     */
    public static ObjectRequest<DataListResponse> localMsgs(ResponseListener<DataListResponse> l) {
        String url = JK_BASE_URL + "xc_v1/student/pushList";
        RequestParams sp = buildGetUrlWithSign(new RequestParams(), 1);
        return new UserAgentRequest<DataListResponse>(url, sp, CachePolicy.NETWORK_ONLY, l);
    }

    public static ObjectRequest<BaseResponse> geoSessions(List<CityLocation> locations, ResponseListener<BaseResponse> l) {
        RequestParams params = new RequestParams();
        // The whole location list is serialized with the shared Gson instance and sent as a single
        // "data" field, not as one field per location.
        String paramJson = GsonHelper.getGsonInstance().toJson(locations);
        params.put("data", paramJson);
        // Signing reads the params as they are at this point, and the signature is carried in the
        // returned URL. The same params object is then sent as the POST body, so a field added
        // after this line would be sent but not signed.
        String url = buildPostUrlWithSign(params, JK_BASE_URL + "xc_v1/student/geoSessions", null, 1);
        return new UserAgentRequest<BaseResponse>(Request.Method.POST, url, params, CachePolicy.NETWORK_ONLY, l);
    }

    /**
     * 获取用户微信信息
     */
    public static ObjectRequest<JSONObject> getWechatBind(ResponseListener<JSONObject> l) {
        RequestParams params = new RequestParams();
        // The params are empty, so the signature covers only what the signing helper adds itself.
        String url = buildPostUrlWithSign(params, DRATETIA_BASE_URL + "oauth/get_wechat_bind", null, 4);
        return new UserAgentRequest<JSONObject>(Request.Method.POST, url, params, CachePolicy.NETWORK_ONLY, l);
    }

    /**
     * 绑定用户微信
     */
    public static ObjectRequest<BaseResponse> userBindWechat(String code, String uid, String openID, ResponseListener<BaseResponse> l) {
        RequestParams params = new RequestParams();
        // The incoming code is sent under the key "access_token", and uid is sent as "unionid".
        // The server keys differ from the argument names.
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
        // The signed params replace the originals. The request must be built from the returned
        // object, or the signature would be lost.
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, cache, l);
    }


    public static ObjectRequest<DataResponse<PopUpInfo>> dialogPop(String cityId, ResponseListener<DataResponse<PopUpInfo>> l) {
        String url = JK_BASE_URL + "xc_v1/System/popupAd";
        RequestParams params = new RequestParams();
        params.put("city_id", cityId);
        params = buildGetUrlWithSign(params, 1);
        // Network first, so a popup shown while offline can come from the last cached response.
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, l);
    }

    //超级教练
    /**
     * 超级教练 - 热门推荐
     */
    public static ObjectRequest<SuperJsonCoachList> superCoachList(String city_name, ResponseListener<SuperJsonCoachList> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/recommendCoach";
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
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("username", username);
        params.put("mobile", mobile);
        // The argument coach_user_id is sent under the key "coach_id".
        params.put("coach_id", coach_user_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse2<CoachIndex>>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, l);
    }

    /**
     * 超级教练 - 解绑
     */
    public static ObjectRequest<BaseResponse> superUnBindCoach(String token, String coachId, ResponseListener<BaseResponse> l) {
        String url = JK_BASE_URL + "xc_v6/findCoach/unbindcoach";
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
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("tel", tel);
        params.put("coachname", coachname);
        params.put("student_name", student_name);
        // This is a POST, so the signature goes into signUrl and the params travel as the body.
        // Finish all puts before this line.
        String signUrl = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<BaseResponse>(Request.Method.POST, signUrl, params, CachePolicy.NETWORK_ELSE_CACHE, l);
    }

    /**
     * 超级教练 - 拉取驾校信息
     */
    public static ObjectRequest<DataResponse2<SchoolListResponse>> superSchoolList(String token, String cityId, ResponseListener<DataResponse2<SchoolListResponse>> l) {
        String url = JK_BASE_URL + "xc_v6/findCoach/jx";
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
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        params.put("jx_id", jx_id);
        params.put("token", token);
        // The page numbers are turned into strings before they are put. getAllComment puts its
        // ints directly, so keep the form each endpoint already uses.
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
        // The city name is read from the application's current city info when the request is
        // built. A city change after that is not reflected, and city info must already be set.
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
        params.put("district_id", district_id);
        params.put("sorttype", sorttype);
        params.put("tag", tag);
        // Two city fields are sent. city_name always comes from the application's current city,
        // while cityid comes from the caller, so the two can disagree if the caller passes a
        // different city.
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
        params.put("tel", tel);
        // The token comes from stored preferences at build time rather than from a parameter. A
        // logged-out user sends whatever token is stored then.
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
        // This endpoint sends the access token under the key "token". The coach comment endpoints
        // send the user token under the same key, so the two tokens are not interchangeable.
        params.put("token", PrefsProvider.getL().getAccessToken());
        params.put("school_id", schoolId);
        // The school rating keeps its fraction, so 4.5 is sent as 4.5.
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
        // The coach rating is truncated to an int, so 4.5 is sent as 4 and 0.9 is sent as 0.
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
        // The value is sent under the key "coach_id" whatever the argument is named.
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
        // pagesize is sent only when positive. For 0 or a negative value the key is left out, and
        // the page size is whatever the server picks.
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
        // This endpoint and del_comment expect the access token under the key "ac_token", not
        // "token".
        params.put("ac_token", PrefsProvider.getL().getAccessToken());
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse<LearnerNewComment.InfolistBean>>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    //删除自己的评价
    public static ObjectRequest<DataResponse2> deleteMyComment(String commonId, ResponseListener<DataResponse2> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/del_comment";
        RequestParams params = new RequestParams();
        params.put("id", commonId);
        params.put("ac_token", PrefsProvider.getL().getAccessToken());
        RequestParams sp = buildGetUrlWithSign(params, 1);
        // A delete goes through NETWORK_ELSE_CACHE like the other calls here. Its result listener
        // may therefore be given a cached response.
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
        params.put("city_name", CustomApplication.getInstance().getCityInfo().getCityName());
        params.put("coach_tel", coach_tel);
        params.put("student_tel", student_tel);
        params.put("student_name", student_name);
        params.put("area", area);
        params.put("address", address);
        params.put("remark", remark);
        // The coordinates are sent only when both are nonzero. A location with a latitude or
        // longitude of exactly 0 is dropped together with its partner, and neither key is sent.
        if (lat != 0 && lng != 0) {
            params.put("leads_lat", Double.valueOf(lat));
            params.put("leads_lng", Double.valueOf(lng));
        }
        // An empty or null class id leaves the "classid" key out entirely, instead of sending an
        // empty value. The same applies to className below.
        if (!TextUtils.isEmpty(classId)) {
            params.put("classid", classId);
        }
        if (!TextUtils.isEmpty(className)) {
            params.put("classname", className);
        }
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<BaseResponse>(url, sp, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * All three city identifiers are optional, and each one is sent only when non-empty. If all
     * three are empty, the request carries only what the signing helper adds.
     */
    public static ObjectRequest<CityInfoResponse> initCityInfo(String cityId, String cityCode, String cityName, CachePolicy cachePolicy, ResponseListener<CityInfoResponse> listener) {
        String url = ApiConfig.JK_BASE_URL + "xc_v6/Enroll/init";
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(cityId)) {
            params.put("city_id", cityId);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            params.put("city_code", cityCode);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city_name", cityName);
        }
        // The signed params replace the originals, and the request is built from them.
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<CityInfoResponse>(url, params, cachePolicy, listener);
    }

    public static ObjectRequest<CityListResponse> cityList(CachePolicy cachePolicy, ResponseListener<CityListResponse> listener) {
        String url = ApiConfig.JK_BASE_URL + "xc_v1/Enroll/city_list";
        // City list requests have no parameters of their own. Only the caller's cache policy
        // changes how they are served.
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
        // type is sent only when greater than 0, so 0 or a negative value means no type filter is
        // passed. city_id, by contrast, is always put, even when null.
        if (type > 0) {
            params.put("type", type);
        }
        RequestParams sp = buildGetUrlWithSign(params, 1);
        // With CACHE_ELSE_NETWORK, a cached banner is returned without contacting the server. New
        // banners show up only once that cache entry is gone.
        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }

    /**
     * 获取通知页面顶部轮播图
     */
    public static ObjectRequest<DataResponse<TopicBanner>> notifyTopBanner(String cityId, ResponseListener<DataResponse<TopicBanner>> listener) {
        String url = JK_BASE_URL + "xc_v1/student/notifyTopBanner";
        RequestParams params = new RequestParams();
        // Unlike homeTopBanner, a null or empty city id is left out here rather than put.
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
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        // Recommendation data is served from the cache first, as with the other home-page requests
        // below.
        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }

    /**
     * 获取报名指导主页 三个图标
     */
    public static ObjectRequest<GroupMenuResponse<GroupMenu>> applyGuidMenu(String city_id, ResponseListener<GroupMenuResponse<GroupMenu>> listener) {
        String url = JK_BASE_URL + "xc_v6/xueche/guide_menu";
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }

    //获取首页推荐驾校
    public static ObjectRequest<CoachListResponse<School>> homeRecommendSchool(String city_id, ResponseListener<CoachListResponse<School>> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/recommend_school";
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }

    //获取首页推荐教练
    public static ObjectRequest<CoachListResponse<SuperJsonCoachInfo.InfolistEntity>> homeRecommendCoach(String city_id, ResponseListener<CoachListResponse<SuperJsonCoachInfo.InfolistEntity>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/recommend_coach";
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams sp = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(url, sp, CachePolicy.CACHE_ELSE_NETWORK, listener);
    }


}
