package cn.branonex.drivingtest.api;
import android.text.TextUtils;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.LiveItem;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.model.HomeEntry;
import cn.branonex.drivingtest.model.apply.BannerItem;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.apply.KeyWord;
import cn.branonex.drivingtest.model.appointment.AppointmentResponse;
import cn.branonex.drivingtest.model.appointment.ValuePackage;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.LiveListResponse;
import cn.branonex.drivingtest.model.dratetia.LiveListResponse2;
import cn.branonex.drivingtest.model.dratetia.VideoListResponse;
import cn.branonex.drivingtest.model.UpdateInfo;
import cn.branonex.drivingtest.model.forum.KYQForumModel;
import cn.branonex.drivingtest.model.pay.PayOrderResponse;
import cn.branonex.drivingtest.model.pay.ServicePayInfo;
import cn.branonex.drivingtest.model.response.AdmireResponse;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.wrap.AppointResponse;
import cn.branonex.drivingtest.model.wrap.ChannelResponse;
import cn.branonex.drivingtest.model.wrap.CommentListResponse;
import cn.branonex.drivingtest.model.wrap.CommentResponse;
import cn.branonex.drivingtest.model.wrap.MapDataResponse;
import cn.branonex.drivingtest.model.wrap.SearchSchoolResponse;
import cn.branonex.drivingtest.model.wrap.TeachPlanResponse;
import cn.branonex.drivingtest.model.wrap.UpgradeClassListResponse;
import cn.branonex.drivingtest.model.wrap.UpgradeInfoResponse;
import cn.branonex.drivingtest.model.wrap.TeachPlanTipResponse;
import cn.branonex.drivingtest.model.wrap.CoachListResponse;

import com.android.volley.Request;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;
import com.baidu.mapapi.model.LatLng;

public class ApiRequests extends ApiConfig {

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
		String tag = JK_BASE_URL + "xc_v6/student/commentList";
		RequestParams params = new RequestParams();
		params.put("coach_id", coach_id);
		params.put("start", start);
		params.put("limit", limit);
		// The params object is replaced by what buildGetUrlWithSign returns, and only that result
		// reaches the request. Every put must come before this line; a put added after it would
		// act on the returned object and not go through the build step. All GET-style methods in
		// this class keep that order.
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
		RequestParams params = new RequestParams();
		params.put("coach_id", coachId);
		params.put("plan_id", planId);
		params.put("course", course);
		params = buildGetUrlWithSign(params, 1);
		// Booking, signing, paying and commenting all use NETWORK_ONLY. A cached reply would
		// report a stale result for an action that changes server state.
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
		RequestParams params = new RequestParams();
		params.put("time_id", timeId);
		params.put("course", course);
		params = buildGetUrlWithSign(params, 1);
		// The team-exam booking sends only time_id and course, with no coach or plan id.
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
		// The boolean is sent as 1 for attend and 0 for decline, under the key "agree".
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
		// Anonymity goes over the wire as 1 or 0, not as true or false.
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
		RequestParams params = new RequestParams();
		params = buildGetUrlWithSign(params, 1);
		// There are no request parameters; buildGetUrlWithSign still runs on the empty params so
		// this call follows the same build path as the others.
		return new UserAgentRequest<MapDataResponse>(tag, params, cachePolicy, listener);
	}
	
	public static ObjectRequest<UpgradeClassListResponse> upgradeClassList(String keyWord, CachePolicy cachePolicy,
			ResponseListener<UpgradeClassListResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/student/classList";
		RequestParams params = new RequestParams();
		// The argument named keyWord is sent under the key "class_id". Callers must pass a class
		// id value here, whatever the parameter name suggests.
		params.put("class_id", keyWord);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<UpgradeClassListResponse>(tag, params, cachePolicy, listener);
	}
	
	public static ObjectRequest<UpgradeInfoResponse> orderUpgrade(String orderId , String classId,ResponseListener<UpgradeInfoResponse> listener){
		String tag = JK_BASE_URL + "xc_v1/enroll/order_upgrade";
		RequestParams params2 = new RequestParams();
		params2.put("order_id", orderId);
		params2.put("class_id", classId);
		// For POST calls the same params object is passed both to buildPostUrlWithSign, which
		// returns the URL, and to the request as its body. Parameters changed after this line
		// would be in the body but not in what built the URL, so keep every put above it.
		String postUrl = buildPostUrlWithSign(params2, tag, null, 1);
		
		// Upgrading an order is a POST with no cache, like the other order-changing calls.
		return new UserAgentRequest<UpgradeInfoResponse>(Request.Method.POST, postUrl, params2, CachePolicy.NETWORK_ONLY, listener);
	}
	
	/**
	 * 请求报考当前订单所在城市的受训地点列表
	 * @param order_id
	 */
	public static ObjectRequest<DataResponse<FieldInfo>> availableFieldList(String order_id, ResponseListener<DataResponse<FieldInfo>> listener) {
		String tag = JK_BASE_URL + "xc_v1/Enroll/available_field_list";
		RequestParams rp = new RequestParams();
		rp.put("order_id", order_id);
		rp = buildGetUrlWithSign(rp, 1);
		// The field list is tied to one order and is always fetched fresh with NETWORK_ONLY.
		return new UserAgentRequest<DataResponse<FieldInfo>>(tag, rp, CachePolicy.NETWORK_ONLY, listener);
	}
	
	/** 互联网报名 获取教练列表 */
	public static ObjectRequest<CoachListResponse> internetCoachList(String school_id, int start, int limit, CachePolicy cachePolicy,
			ResponseListener<CoachListResponse> listener) {
		String tag = JK_BASE_URL + "xc_v1/Enroll/school_coach_list";
		RequestParams params = new RequestParams();
		params.put("school_id", school_id);
		params.put("start", start);
		params.put("limit", limit);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<CoachListResponse>(tag, params, cachePolicy, listener);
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
	public static ObjectRequest<CoachListResponse> timingCoachList(String ac_token, int course, int start, int table_id, CachePolicy cachePolicy, 
			ResponseListener<CoachListResponse> listener){
		String tag = JK_BASE_URL + "xc_v6/student/getTimingCoachList";
		RequestParams params = new RequestParams();
		params.put("ac_token", ac_token);
		params.put("course", course);
		params.put("start", start);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<CoachListResponse>(tag, params, cachePolicy, listener);
	}
	
	/**
	 * 准点报-获取教练的教学计划列表
	 * @param course
	 * @param coach_id
	 */
	public static ObjectRequest<TeachPlanResponse> timingCoachList(int course,
			String coach_id, CachePolicy cachePolicy, ResponseListener<TeachPlanResponse> listener){
		String tag = JK_BASE_URL + "xc_v6/student/getTimingTeachPlan";
		RequestParams params = new RequestParams();
		// The value is read each time this method runs, not cached in this class.
		params.put("ac_token", PrefsProvider.b().e());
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
		// As in the teaching-plan call, ac_token comes from PrefsProvider rather than from the
		// caller.
		params.put("ac_token", PrefsProvider.b().e());
		params.put("order_id", order_id);
		params.put("plan_id", plan_id);
		String postUrl = buildPostUrlWithSign(params, tag, null, 1);
		// Confirming hours is a POST and returns payment info, so it is never served from cache.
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
		params.put("coach_id", coachId);
		params.put("appointment_id", appointmentId);
		params.put("distance", distance);
		params.put("coach_ctime", coachCtime);
		
		// Latitude and longitude are added together or not at all, so the server never gets
		// coach_lat without coach_lng.
		if(coachLocation != null) {
			params.put("coach_lat", coachLocation.latitude);
			params.put("coach_lng", coachLocation.longitude);
		}
		
		if(userLocation != null) {
			params.put("lat", userLocation.latitude);
			params.put("lng", userLocation.longitude);
		}
		
		// This runs after the optional location keys so that they are part of the params handed to
		// buildGetUrlWithSign. Moving it above the if-blocks would drop them from the returned
		// params.
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<BaseResponse>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	public static ObjectRequest<BaseResponse> sendPlatformRedpack(String bill_no, ResponseListener<BaseResponse> listener) {

		String tag = JK_BASE_URL + "xc_v6/student/sendPlatformRedpack";

		RequestParams params2 = new RequestParams();
		params2.put("bill_no", bill_no);

		String postUrl = buildPostUrlWithSign(params2, tag, null, 1);
		// The red-pack send and pay calls both post only bill_no, and both use the same POST build
		// path.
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
	public static ObjectRequest<TeachPlanTipResponse> vipTeachPlan(int course,CachePolicy cachePolicy,ResponseListener<TeachPlanTipResponse>listener){
		String tag = JK_BASE_URL + "xc_v6/student/vipTeachPlan";
		RequestParams params = new RequestParams();
		params.put("course", course);
		params = buildGetUrlWithSign(params, 1);
		// The VIP plan query uses the caller's cache policy, unlike vipSetTraining below, which
		// always goes to the network.
		return new UserAgentRequest<TeachPlanTipResponse>(tag,params,cachePolicy,listener);
	}

	public static ObjectRequest<AppointResponse> vipSetTraining(String planId,int course,ResponseListener<AppointResponse> listener){
		String tag = JK_BASE_URL + "xc_v6/student/vipSetTraining";
		RequestParams params = new RequestParams();
		params.put("plan_id",planId);
		params.put("course",course);
		params = buildGetUrlWithSign(params, 1);
		// This booking sends plan_id and course only; no coach id is included.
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
		RequestParams params2 = new RequestParams();
		params2.put("coach_id", coach_id);
		params2.put("course", course);
		// Binding a coach is a POST carrying coach_id and course in the body.
		String postUrl = buildPostUrlWithSign(params2, tag, null, 1);

		return new UserAgentRequest<BaseResponse>(Request.Method.POST, postUrl, params2, CachePolicy.NETWORK_ONLY, listener);
	}

	/**
	 * V6,学车视图点评
	 * 
	 * @param cachePolicy
	 * @param listener
	 */
	public static ObjectRequest<VideoListResponse> videoList(int car_type, int course, int start, int limit, CachePolicy cachePolicy,
			ResponseListener<VideoListResponse> listener) {
		String tag = JK_BASE_URL + "xc_v6/video/videoList";
		RequestParams params = new RequestParams();
		params.put("car_type", car_type);
		params.put("course", course);
		params.put("start", start);
		params.put("limit", limit);
		// Paging for the video list uses start as an offset and limit as the page size. The live
		// and recommend lists use the same four keys.
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<VideoListResponse>(tag, params, cachePolicy, listener);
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
		// Request.Method.GET is given explicitly here; the other GET calls use the constructor
		// without a method.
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
		String tag = JK_BASE_URL + "xc_v6/search/searchkwd";
		RequestParams params = new RequestParams();
		params.put("wd", search_key);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("city_id", city_id);
		// school_id is only added when non-empty. For a null or "" value the key is absent from
		// both the built URL and the body, not sent as an empty value.
		if (!TextUtils.isEmpty(school_id)) {
			params.put("school_id", school_id);
		}
		params.put("size", size);
		// A search runs as POST with the caller's cache_policy, so cached results depend on the
		// policy passed in, not on a fixed NETWORK_ONLY.
		String postUrl = buildPostUrlWithSign(params, tag, null, 1);
		return new UserAgentRequest<SearchSchoolResponse>(Request.Method.POST, postUrl, params, cache_policy, listener);
	}
	
	/**
	 * 搜索相关学车的驾校
	 */
	public static ObjectRequest<SearchSchoolResponse> searchSchools(String lat, String lng, String city_id, String school_id, CachePolicy cache_policy, ResponseListener<SearchSchoolResponse> listener) {
		// All four values are always put, including school_id, even when it is null or empty,
		// unlike searchSchool above.
		String tag = JK_BASE_URL + "xc_v6/search/schools";
		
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
		RequestParams params = new RequestParams();
		// The video id goes under the generic key "id", and admireLive uses the same key for a
		// live id. The endpoint path alone decides which kind is liked.
		params.put("id", video_id);
		params = buildGetUrlWithSign(params, 1);
		// Liking uses the caller's cachePolicy. Passing a cache-reading policy could return an
		// earlier reply instead of sending the like.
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
	public static ObjectRequest<AppointmentResponse> getAddedServices(String order_id, int start, int size, CachePolicy cachePolicy,
			ResponseListener<AppointmentResponse> listener) {
		String tag = JK_BASE_URL + "xc_v1/enroll/getAddedServices";
		RequestParams params = new RequestParams();
		// order_id is optional here. When it is null or empty the key is left out, and only start
		// and limit are sent.
		if (!TextUtils.isEmpty(order_id)) {
			params.put("order_id", order_id);
		}
		params.put("start", start);
		// The caller's size is sent under the key "limit", so callers think in page size while the
		// server reads limit.
		params.put("limit", size);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<AppointmentResponse>(tag, params, cachePolicy, listener);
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
		params.put("service_id", service_id);
		// service_id is always sent, even when null; only order_id is skipped when empty.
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
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("service_id", service_id);
		params = buildGetUrlWithSign(params, 1);
		// Confirming a purchase is sent as GET, through buildGetUrlWithSign, with NETWORK_ONLY,
		// unlike confirmHour, which posts.
		return new UserAgentRequest<DataResponse2<ServicePayInfo>>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	/**
	 * 检查版本
	 * 
	 * @param listener
	 */
	public static ObjectRequest<DataResponse2<UpdateInfo>> checkVersion(ResponseListener<DataResponse2<UpdateInfo>> listener) {
		String tag = JK_BASE_URL + "xc_v1/system/checkVersion";
		RequestParams params = new RequestParams();
		params = buildGetUrlWithSign(params, 1);
		// The version check sends no parameters of its own and is never cached.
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
		params.put("order_id", order_id);
		// id_number is left out when null or empty, so a repeat payment can omit it. order_id and
		// payment_type are always sent.
		if (!TextUtils.isEmpty(id_number)) {
			params.put("id_number", id_number);
		}
		params.put("payment_type", payment_type);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<PayOrderResponse>(tag, params, CachePolicy.NETWORK_ONLY, listener);
	}

	public static ObjectRequest<DataResponse<BannerItem>> getApplyBanner(ResponseListener<DataResponse<BannerItem>> listener) {
		String tag = JK_BASE_URL + "xc_v6/xueche/banner";
		RequestParams params = buildGetUrlWithSign(new RequestParams(), 1);
		// Banner, menu and top-info calls use NETWORK_ELSE_CACHE, so a failed network fetch can
		// still show the last stored reply.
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
		params.put("city_id", city_id);
		// Both the internal city_id and gd_citycode are sent, and neither is checked for empty.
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
		params.put("city_id", city_id);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<DataResponse<KYQForumModel>>(tag, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
	}

	public static ObjectRequest<DataResponse2<Information>> getTopInfo(int course, ResponseListener<DataResponse2<Information>> listener) {
		String tag = JK_BASE_URL + "xc_v1/Enroll/topInfo";
		RequestParams params = new RequestParams();
		// Top info is chosen only by course and falls back to cache like the home menus.
		params.put("course", course);
		params = buildGetUrlWithSign(params, 1);
		return new UserAgentRequest<DataResponse2<Information>>(tag, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
	}

}
