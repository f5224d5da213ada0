package cn.branonex.drivingtest.api;

import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.CopyBindCoach;
import cn.branonex.drivingtest.model.DateCarOrderList;
import cn.branonex.drivingtest.model.FindCoachTopBanner;
import cn.branonex.drivingtest.model.IsFollowCoachModel;
import cn.branonex.drivingtest.model.KFConfigContain;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.banner.BannerResponse;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeResponse;
import cn.branonex.drivingtest.model.shop.ShopCategories;
import cn.branonex.drivingtest.model.forum.TopicBanner;
import cn.branonex.drivingtest.model.paging.PagedList;
import cn.branonex.drivingtest.model.response.AdmireResponse;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.vip.JsonVipComment;
import cn.branonex.drivingtest.model.vip.JsonVipCourseInfo;
import cn.branonex.drivingtest.model.vip.JsonVipOrder;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.model.AppConfig;
import cn.branonex.drivingtest.model.RecommendSection;
import cn.branonex.drivingtest.model.TopicList;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.utils.Md5Utils;

import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;
import com.tecxy.libapie.BranonexProtocol;

/**
 * Encapsulate API requests method calls.
 */
public class ApiRequests extends ApiConfig {


    /**
     * 查看回复
     */
    public static ObjectRequest<ReplyToMeResponse> getTieziReplyList(String fid,
                                                                     String tid, int start, int limit, String pos, int desc, String order, int orderTag, ResponseListener<ReplyToMeResponse>
                                                                             listener) {

        RequestParams params = new RequestParams();

        String methodUrl = "";
        // fid is optional and is sent only when it is non-empty, while tid is always sent.
        // String.valueOf turns a null tid into the text "null".
        if (!TextUtils.isEmpty(fid))
            params.put("fid", String.valueOf(fid));
        params.put("tid", String.valueOf(tid));
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        params.put("desc", String.valueOf(desc));// 排序回复时间倒序正序
        if (!TextUtils.isEmpty(order)) {
            params.put("o", order);
        }
        // An empty pos is still sent here; only null is left out. getHeadLineList, by contrast,
        // leaves out an empty pos as well.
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

        ObjectRequest<ReplyToMeResponse> objectRequest = new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);

        return objectRequest;
    }


    /***
     * 获取头条
     */
    public static ObjectRequest getHeadLineList(int course, int limit, String pos, ResponseListener<DataResponse2<TopicList>> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/infoList";
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(pos))
            params.put("pos", pos);
        params.put("course", course);
        params.put("limit", limit);
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest objectRequest = new ObjectRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
        return objectRequest;
    }

    /**
     * 上报设备统计信息
     */
    public static ObjectRequest submitDeviceStats(int course, ResponseListener<AdmireResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/common/device_stats";
        RequestParams params = new RequestParams();

        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        SettingsPrefs settings = PrefsProvider.getSettings();
        // All three city fields are sent together, and only when both the settings and the city
        // info exist. Otherwise only learn_process goes out.
        if (settings != null && cityInfo != null) {
            params.put("city_id", cityInfo.getCityId());
            params.put("city", settings.getEffectiveCityId());
            params.put("car_type", settings.getCertType());
        }
        params.put("learn_process", course);
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest objectRequest = new ObjectRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
        return objectRequest;
    }

    public static ObjectRequest<DataResponse<AppConfig>> checkQuestionVersion(ResponseListener<DataResponse<AppConfig>>
                                                                                       listener) {
        String url = JK_BASE_URL + "xc_v1/System/checkQuestionVersion";

        RequestParams params = new RequestParams();
        params.put("cert_type", String.valueOf(PrefsProvider.getSettings().getCertType()));
        params.put("city_id", PrefsProvider.getSettings().getEffectiveCityId());
        // Sends the question table version stored on the device, or 0 if none is stored yet.
        params.put("question_version", PrefsProvider.getSettings().getInt("last_online_question_table_version", 0));
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest<DataResponse<AppConfig>> objectRequest = new UserAgentRequest<>(url, params, CachePolicy
                .NETWORK_ELSE_CACHE, listener);

        return objectRequest;
    }


    public static ObjectRequest<DataResponse<TopicBanner>> getTopicBanner(ResponseListener<DataResponse<TopicBanner>> listener) {
        String url = JK_BASE_URL + "xc_v1/student/kyqBanner";
        RequestParams params = new RequestParams();
        if (CustomApplication.getInstance().getCityInfo() != null) {
            params.put("city_id", CustomApplication.getInstance().getCityInfo().getCityId());
        }
        params = buildGetUrlWithSign(params, 1);

        ObjectRequest<DataResponse<TopicBanner>> objectRequest = new UserAgentRequest<>(url, params,
                CachePolicy.NETWORK_ELSE_CACHE, listener);
        return objectRequest;
    }


    /**
     * 小黄条 免费学车 智能报考
     */
    public static ObjectRequest<BaseResponse> submitEnquiryEnroll(String cityCode,
                                                                  String student_name, String student_tel, String area, String address, String remark, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/enquiryEnroll";
        RequestParams params = new RequestParams();
        params.put("city_code", cityCode);
        params.put("city_name", PrefsProvider.getSettings().getCsCityName());// 城市名称
        params.put("student_name", student_name);// 用户名
        params.put("student_tel", student_tel);// 用户电话
        params.put("area", area); // 区域
        params.put("address", address); // 地址
        params.put("remark", remark); // 备注

        url = buildPostUrlWithSign(params, url, null, 1);

        // The leading 1 is the Volley POST method code. Requests built without it use the default
        // method and carry their params on a GET.
        ObjectRequest<BaseResponse> objectRequest = new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ONLY, listener);

        return objectRequest;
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
        // type 3 targets a chosen school; type 1 lets the server pick a school and sends no
        // school_id; any other value uses the enquiry endpoint.
        if (type == 3) {
            url = JK_BASE_URL + "xc_v6/findSchool/consult_school";
            // When isInterperSchoolId is false and a reassigned consultSchoolId exists, that id
            // takes priority. In every other case the original schoolId is sent.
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

        // Coordinates are sent only when both are non-zero. A reading exactly on the equator or
        // the prime meridian is therefore treated as having no location.
        if (lat != 0 && lng != 0) {
            params.put("leads_lat", lat);// 纬度
            params.put("leads_lng", lng);// 经度
        }
        url = buildPostUrlWithSign(params, url, null, 1);

        ObjectRequest<BaseResponse> objectRequest = new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ONLY, listener);

        return objectRequest;
    }


    /**
     * 更新用户最后一次网络请求的城市id
     */
    public static ObjectRequest<BaseResponse> submitIntentionCity(String cityId, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/xueche/intention_city";
        RequestParams params = new RequestParams();
        params.put("city_id", cityId); // cityId
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest<BaseResponse> objectRequest = new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
        return objectRequest;

    }


    /**
     * 新版同步考试成绩到教练
     */
    public static ObjectRequest<BaseResponse> syncExamToCoach(String scores, String token, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/syncscore";
        RequestParams params = new RequestParams();
        params.put("scores", scores);
        params.put("token", token);
        url = buildPostUrlWithSign(params, url, null, 1);
        ObjectRequest<BaseResponse> objectRequest = new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ONLY, listener);
        return objectRequest;
    }

    /**
     * 考驾照广告 获取广告商的广告列表接口
     */
    public static ObjectRequest<BannerResponse> getKYQSupplier(String areaId, ResponseListener<BannerResponse> listener) {

        RequestParams params = new RequestParams();
        fillBannerParams(params);
        // Banner parameters are filled in first and zoneIds is added after them. All of these must
        // be present before signing.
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
        String geturl = JK_BASE_URL + "xc_v1/notify/notify_count"; // 获取红点数据
        // No request parameters are added; only what the signing step adds is sent.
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
        // Callers may pass null; a fresh set is then built so the URL still carries the system
        // parameters.
        if (systemParams == null) {
            systemParams = new RequestParams();
        }
        fillSystemParam(systemParams);
        // 组合参数到URL
        String paramString = systemParams.getParamString() + "&";
        String result = "";
        try {
            // First half of the final signature: a signature over the query string, made by
            // getGetSign with the same signType.
            String signature = getGetSign(paramString, signType);//MD5(sign)


            String contentSign = null;
            // Second half: the body parameter string is hashed first and that hash is what gets
            // signed. Any later change to params, such as a reordered or added key, changes this
            // value.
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
            // The two halves are concatenated and hashed once more. For example, if signature is
            // "A" and contentSign is "B", the URL ends with sign=MD5("AB").
            String allSign = signature + contentSign;
            result = url + "?" + paramString + "sign=" + Md5Utils.md5String(allSign);
        } catch (Exception e) {
            //ignore
        }

        return result;
    }

    /**
     * Signs a query string. Returns null for a signType other than 1 to 4, and returns an empty
     * string if signing throws.
     */
    public static String getGetSign(String paramString, int signType) {
        String result = "";
        try {

            // Any "sign=" text is removed before hashing so that a string which already holds a
            // sign key hashes the same as one without it. The bare "&" produced when there are no
            // system parameters is hashed unchanged.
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
        // class_id and type are sent only together with a non-empty school_id. Without one, the
        // request carries only the signing parameters.
        if (!TextUtils.isEmpty(school_id)) {
            params.put("school_id", school_id); // 驾校id
            params.put("class_id", class_id); // 班级id
            params.put("type", isNotice);
        }
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest<BaseResponse> objectRequest = new UserAgentRequest<>(url, params, cachePolicy, listener);
        return objectRequest;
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
        params.put("type", type);
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest objectRequest = new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ONLY, listener);
        return objectRequest;
    }

    /**
     * 获取vip会员信息
     */
    public static ObjectRequest<DataResponse2<VipMembership>> getVipUserInfo(int car_type, ResponseListener<DataResponse2<VipMembership>>
            listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/courseStatus";
        RequestParams params = new RequestParams();
        params.put("car_type", car_type);
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest<DataResponse2<VipMembership>> objectRequest = new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ONLY,
                listener);
        return objectRequest;
    }

    /**
     * 保存vip流程模拟考试成绩
     */
    public static ObjectRequest<DataResponse2<String>> saveVipExamScore(int carType, int
            couse, int score, int usedTime, long answerTime, ResponseListener<DataResponse2<String>> listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/saveExamScore";
        RequestParams params = new RequestParams();
        params.put("car_type", carType);
        params.put("course", couse);
        params.put("score", score);
        params.put("used_time", usedTime);
        params.put("answer_time", answerTime);
        url = buildPostUrlWithSign(params, url, null, 1);
        ObjectRequest<DataResponse2<String>> objectRequest = new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ONLY, listener);
        return objectRequest;
    }


    /**
     * 上传vip流程阶段进度
     */
    public static ObjectRequest<DataResponse2<String>> saveVipStage(int carType, int couse, int
            stage, String answerQuestionIds, ResponseListener<DataResponse2<String>> listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/setStage";
        RequestParams params = new RequestParams();
        params.put("car_type", carType);
        params.put("course", couse);
        params.put("stage", stage);
        params.put("question_ids", answerQuestionIds);
        url = buildPostUrlWithSign(params, url, null, 1);
        ObjectRequest<DataResponse2<String>> objectRequest = new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ONLY, listener);
        return objectRequest;
    }

    public static ObjectRequest<JsonVipComment> getVipCourseComments(ResponseListener<JsonVipComment> listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/comments";
        RequestParams params = new RequestParams();
        params = buildGetUrlWithSign(params, 1);
        // The 0 here is the Volley GET method code, given explicitly; other GET requests in this
        // class rely on the default.
        ObjectRequest<JsonVipComment> objectRequest = new UserAgentRequest<>(0, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
        return objectRequest;
    }

    /**
     * vip流程获取课程信息
     */
    public static ObjectRequest<JsonVipCourseInfo> getVipCourseCourseInfo(ResponseListener<JsonVipCourseInfo> listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/courseInfo";
        RequestParams params = new RequestParams();
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest<JsonVipCourseInfo> objectRequest = new UserAgentRequest<>(0, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
        return objectRequest;
    }

    /**
     * vip流程模拟考试确认购买vip课程
     */
    public static ObjectRequest<JsonVipOrder> vipCourseConfirmBuy(int paymentType, int couse, String coupon, ResponseListener<JsonVipOrder>
            listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/confirmBuy";
        RequestParams params = new RequestParams();
        params.put("payment_type", paymentType);
        // The car type always comes from the settings here, not from a parameter.
        params.put("car_type", PrefsProvider.getSettings().getCertType());
        params.put("course", couse);
        if (!TextUtils.isEmpty(coupon)) {
            params.put("coupon_code", coupon);
        }

        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        if (cityInfo != null) {
            params.put("city_id", cityInfo.getCityId());
            params.put("city_name", cityInfo.getCityName());
            params.put("city_code", cityInfo.getCityCode());
        }

        url = buildPostUrlWithSign(params, url, null, 1);
        // This POST uses NETWORK_ELSE_CACHE, unlike the other submissions, which use NETWORK_ONLY.
        ObjectRequest<JsonVipOrder> objectRequest = new UserAgentRequest<>(1, url, params, CachePolicy
                .NETWORK_ELSE_CACHE, listener);
        return objectRequest;
    }

    /**
     * 模拟考试 设置考试时间
     */
    public static ObjectRequest<BaseResponse> setExamTime(int couse, long examTime, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/sprint/setExamTime";
        RequestParams params = new RequestParams();
        params.put("is_share", 1);
        params.put("car_type", PrefsProvider.getSettings().getCertType());
        params.put("course", couse);
        params.put("exam_time", examTime);
        url = buildPostUrlWithSign(params, url, null, 1);
        ObjectRequest<BaseResponse> objectRequest = new UserAgentRequest<>(1, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
        return objectRequest;
    }

    /**
     * 获取业务首页配置
     */
    public static ObjectRequest<DataResponse2<ShopCategories>> getkjzIndex(ResponseListener<DataResponse2<ShopCategories>> listener) {

        String url = HOME_BUSINESS + "BusinessConfig/kjzBusinessIndex";
        RequestParams params = new RequestParams();
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest<DataResponse2<ShopCategories>> objectRequest = new UserAgentRequest<>(url, params, CachePolicy
                .NETWORK_ELSE_CACHE, listener);

        return objectRequest;
    }

    /**
     * 获取客服配置
     */
    public static ObjectRequest<DataResponse2<KFConfigContain>> getKFConfig(ResponseListener<DataResponse2<KFConfigContain>> listener) {
        String url = JK_BASE_URL + "xc_v1/system/baseConfigure";
        RequestParams params = new RequestParams();
        params = buildGetUrlWithSign(params, 1);

        ObjectRequest<DataResponse2<KFConfigContain>> objectRequest = new UserAgentRequest<>(
                url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);

        return objectRequest;
    }
    /**
     * 查看绑定的教练信息
     */
    public static ObjectRequest<DataResponse2<CopyBindCoach>> getCopyBindCoach(String code,
                                                                         ResponseListener<DataResponse2<CopyBindCoach>> listener) {
        String url = JK_BASE_URL + "xc_v6/FindCoach/decodeCoach";
        RequestParams params = new RequestParams();
        params.put("code", code);
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest<DataResponse2<CopyBindCoach>> objectRequest = new UserAgentRequest<>(
                url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);

        return objectRequest;
    }


    /**
     * 判断教练是否是被关注的
     */
    public static ObjectRequest<DataResponse2<IsFollowCoachModel>> getIsFollowCoach(ResponseListener<DataResponse2<IsFollowCoachModel>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/followPopup";
        RequestParams params = new RequestParams();

        // The access token is read at build time, so a request built before login keeps the token
        // that was stored then.
        params.put("ac_token", PrefsProvider.getUserPrefs().getAcToken());

        params = buildGetUrlWithSign(params, 1);

        ObjectRequest<DataResponse2<IsFollowCoachModel>> objectRequest = new UserAgentRequest<>(url,
                params, CachePolicy.NETWORK_ELSE_CACHE, listener);


        return objectRequest;
    }


    public static ObjectRequest<DataResponse2<School>> getMyBindSchoolInfo(ResponseListener<DataResponse2<School>> listener) {

        String url = JK_BASE_URL + "xc_v6/Enroll/my_school";
        RequestParams params = new RequestParams();
        params.put("ac_token", PrefsProvider.getUserPrefs().getAcToken());

        params = buildGetUrlWithSign(params, 1);

        ObjectRequest<DataResponse2<School>> objectRequest = new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);

        return objectRequest;
    }

    /***
     * 获得驾校预约学车顶部topBanner
     */
    public static ObjectRequest<DataResponse2<FindCoachTopBanner>> getTopBanner(ResponseListener<DataResponse2<FindCoachTopBanner>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/topBanner";
        RequestParams params = new RequestParams();
        params = buildGetUrlWithSign(params, 1);
        ObjectRequest<DataResponse2<FindCoachTopBanner>> objectRequest = new UserAgentRequest<>(url, params,
                CachePolicy.NETWORK_ELSE_CACHE, listener);

        return objectRequest;
    }


    /***
     * 取消预约
     */
    public static ObjectRequest<BaseResponse> cancelAppointment(String orderid, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/studentCancelOrder";
        RequestParams params = new RequestParams();
        // Both appointment calls send the stored sc_coach_token. When no token is stored, an empty
        // string is sent.
        params.put("token", PrefsProvider.getUserPrefs().getString("sc_coach_token", ""));
        params.put("orderid", orderid);
        url = buildPostUrlWithSign(params, url, null, 1);
        ObjectRequest<BaseResponse> objectRequest = new UserAgentRequest<>(
                1, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
        return objectRequest;
    }

    /**
     * 预约列表
     */
    public static ObjectRequest<DataResponse2<DateCarOrderList>> getAppointmentList(int count, ResponseListener<DataResponse2<DateCarOrderList>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/studentOrderlist"; // 获取预约列表

        RequestParams params = new RequestParams();
        params.put("token", PrefsProvider.getUserPrefs().getString("sc_coach_token", ""));
        // The page size is fixed at 10, and count is sent as the page index, not as an item count.
        params.put("pagesize", "10");
        params.put("pageindex", "" + count);
        params = buildGetUrlWithSign(params, 1);

        ObjectRequest<DataResponse2<DateCarOrderList>> objectRequest = new UserAgentRequest<>(url,
                params, CachePolicy.NETWORK_ELSE_CACHE, listener);

        return objectRequest;
    }

}
