package cn.branonex.drivingtest.api;

import android.text.TextUtils;
import cn.branonex.drivingtest.prefs.PrefsProvider;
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
import cn.branonex.drivingtest.model.TopicList;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;
import cn.branonex.wzsearch.model.dratetia.TieZiListModel;

import com.android.volley.Request;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;

/**
 * 通用API请求
 *
 */
public class ApiRequests extends ApiConfig {
    /**
     * 获取学员约车信息
     */
    public static ObjectRequest<DataResponse2<DateCarInfo>> getDatecarinfo(ResponseListener<DataResponse2<DateCarInfo>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/studentDateCarInfo";
        RequestParams params = new RequestParams();
        // A missing saved token is sent as an empty string rather than omitted, so the request
        // still carries a token key.
        String coach_token = PrefsProvider.getDefaultPrefs().getString("sc_coach_token", "");
        params.put("token", coach_token);
        // The GET variant returns the signed parameter set, and that replaces params. Anything put
        // after this line would not be covered by the signature.
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取约车列表
     */
    public static ObjectRequest<DataResponse2<DateCarList>> getDateCarList( String date,int course_type, ResponseListener<DataResponse2<DateCarList>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/dateCarList";
        RequestParams params = new RequestParams();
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
        String coach_token = PrefsProvider.getDefaultPrefs().getString("sc_coach_token", "");
        params.put("token", coach_token);
        params.put("subject",subject);
        params.put("scheduleid",scheduleid);
        // The POST variant signs over params and returns the url to post to. All body fields must
        // be put before this call.
        url = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取课程的动态配置
     */
    public static ObjectRequest<DataResponse2<DynamicConfigModel>> getDynamicConfigure(int course_type, ResponseListener<DataResponse2<DynamicConfigModel>> listener) {
        String url = JK_BASE_URL + "xc_v1/system/courseConfigure";
        RequestParams params = new RequestParams();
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
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取考试安排列表
     */
    public static ObjectRequest<DataResponse2<ExamArrangeList>> getExamList( ResponseListener<DataResponse2<ExamArrangeList>> listener) {
        String url = JK_BASE_URL + "xc_v6/findCoach/studentExam";
        RequestParams params = new RequestParams();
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
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url,params,CachePolicy.NETWORK_ELSE_CACHE,listener);
    }

    /**
     * 邀请教练开通预约
     */
    public static ObjectRequest<BaseResponse> inviteCoachOpenAppointment(String coach_id ,ResponseListener<BaseResponse> listener){
        String url = JK_BASE_URL + "xc_v6/findCoach/inviteOpenAppointment";
        RequestParams params = new RequestParams();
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
        // This request goes to HOME_BUSINESS rather than JK_BASE_URL, but it uses the same sign
        // mode 1.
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
        // url is a path relative to JK_BASE_URL that the caller supplies. The caller must not pass
        // a full URL or it will be prefixed twice.
        url = JK_BASE_URL + url;
        RequestParams params = new RequestParams();
        params.put("coach_mobile",coach_tel);
        params.put("coach_id",coach_id);
        // Page size is fixed at 10, and pageindex is passed through as given. Both are sent as
        // strings.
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
        // start is a 1-based page number converted to a row offset with 10 rows per page. Page 1
        // gives offset 0 and page 3 gives 20. A start of 0 would give -10.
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
        // Cached data is served first and only refetched once it is older than 1000 * 60 * 60 * 24
        // = 86,400,000 ms, which is one day. This suits the sort types, which change rarely.
        return new UserAgentRequest<>(url,params, CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(1000 * 60 * 60 * 24),listener);
    }
    /**
     * 获取学车资讯列表
     */
    public static ObjectRequest<DataResponse2<TopicList>> getInfoList(int type, String pos,int limit,ResponseListener<DataResponse2<TopicList>> listener) {
        // The same infoList endpoint serves both articles and videos. Only type tells them apart.
        String url = JK_BASE_URL + "xc_v1/Enroll/infoList";
        RequestParams params = new RequestParams();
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
        // The endpoint and parameters are identical to getInfoList; the caller's type value
        // selects videos.
        String url = JK_BASE_URL + "xc_v1/Enroll/infoList";
        RequestParams params = new RequestParams();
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
        // in_unread and cate_id are fixed values, so only pos varies between pages.
        params.put("in_unread", "0");
        params.put("cate_id", "1005");
        String url = DRATETIA_BASE_URL + "head_news/news_list";
        params = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * 获取比过菜单
     */
    public static ObjectRequest<DataResponse<BiGuoMenuItem>> getBiguoMenu(String cityId, String course, ResponseListener<DataResponse<BiGuoMenuItem>> listener) {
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
        // Every count and time is converted with String.valueOf, so a null record fails here
        // before any request is built.
        params.put("course", String.valueOf(record.getCourse()));
        params.put("right", String.valueOf(record.getRightQuestions()));
        params.put("wrong", String.valueOf(record.getWrongQuestions()));
        params.put("used_time", String.valueOf(record.getUserdTime()));
        params.put("total", String.valueOf(record.getTotalQuestions()));
        params.put("city", cityName);
        params.put("certtype", String.valueOf(cateId));
        params.put("answer_time", String.valueOf(record.getCreate()));
        // Parameters are signed before the url is built. The url is not part of the GET signature
        // here, so this order does not matter.
        params = buildGetUrlWithSign(params, 1);
        String url = JK_BASE_URL + "index/exam";
        // NETWORK_ONLY, so every finished exam is reported and never satisfied from cache.
        return new UserAgentRequest<>(url, params,CachePolicy.NETWORK_ONLY, listener);
    }

    /**
     * 校验优惠卷
     */
    public static ObjectRequest<DataResponse2<CheckCouponCode>> checkCouponCode(String couponCode, ResponseListener<DataResponse2<CheckCouponCode>> listener) {
        String url = JK_BASE_URL + "xc_v6/vipCourse/checkCouponCode";
        RequestParams params = new RequestParams();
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
        params.put("leads_id", leads_id);
        params.put("type", "" + type);
        params = buildGetUrlWithSign(params, 1);
        // The cache policy is passed as null here, so cache behaviour falls to whatever
        // UserAgentRequest does with no policy.
        return new UserAgentRequest<>(url, params, null, listener);
    }
    /**
     * 再次咨询
     *
     */
    public static ObjectRequest<BaseResponse> consultSchoolAgain(String leads_id, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/findSchool/consult_school_again";
        RequestParams params = new RequestParams();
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
        params.put("city_id", city_id);
        // city_name is read from the saved city prefs, not from the caller. It may not match
        // city_id if the two drift apart.
        params.put("city_name", PrefsProvider.getCityPrefs().getCityName());
        params.put("student_name", student_name);
        params.put("student_tel", student_tel);
        params.put("area", area);
        params.put("address",address);
        params.put("remark", remark);
        // Coordinates are sent only when both are non-zero, so an unknown location (0, 0) is left
        // out. A real point lying exactly on the equator or the prime meridian is also dropped.
        if (lat != 0 && lng != 0) {
            params.put("leads_lat", lat);
            params.put("leads_lng", lng);
        }
        url = buildPostUrlWithSign(params, url, null, 1);
        // NETWORK_ONLY, because a consult submission must never be answered from a cached
        // response.
        return new UserAgentRequest<>(Request.Method.POST, url, params, CachePolicy.NETWORK_ONLY, listener);
    }


    /**
     * 绑定驾校
     */
    public static ObjectRequest<BaseResponse> bindSchool(String school_id, ResponseListener<BaseResponse> listener) {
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
        // istree selects the tree endpoint. Otherwise the flat binding-schools endpoint is used.
        // Both receive the same city_id body.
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
        params.put("city_id", cityId);
        // Unlike consultSchoolRandomly, coordinates are sent even when zero.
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
        // course is sent only for a positive course_type. For 0 or a negative value the key is
        // omitted and the server returns all subjects.
        if (course_type > 0) {
            params.put("course", "" + course_type);
        }
        // tid is added only when district_id is non-empty. A null value is handled by
        // TextUtils.isEmpty.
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
        // A non-empty tagid switches to the by-type endpoint and adds tag_id. The tabid check
        // below runs afterwards, so a tabid of 0 still wins and tag_id is then sent to the
        // recommend endpoint as well.
        if(!TextUtils.isEmpty(tagid)) {
            url = DRATETIA_BASE_URL + "TopicAsk/GetByType";
            params.put("tag_id", tagid);
        }
        params.put("type", "" + tabid);
        // A null or empty position is sent as an empty string, so the pos key is always present
        // for the first page.
        params.put("pos", TextUtils.isEmpty(position) ? "" : position);
        params.put("limit", "" + limit);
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
        String url = DRATETIA_BASE_URL + "manage/topic_can_edit";
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params = buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(url, params, null, listener);
    }

}
