package cn.branonex.drivingtest.api;

import android.text.TextUtils;

import cn.branonex.drivingtest.model.appointment.LearnProgress;
import cn.branonex.drivingtest.model.appointment.PersonTeachPlan;
import cn.branonex.drivingtest.model.appointment.TeamTeachPlan;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.OperationResult;
import cn.branonex.drivingtest.model.setting.JsonSchool;
import cn.branonex.drivingtest.model.wrap.MoniPlanResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentDataResponse;
import cn.branonex.drivingtest.model.wrap.OrderResponse;
import cn.branonex.drivingtest.model.wrap.OrderCommentResponse;
import cn.branonex.drivingtest.model.wrap.OrderListResponse;
import cn.branonex.drivingtest.model.wrap.ChannelResponse;
import cn.branonex.drivingtest.model.wrap.MapDataResponse;
import cn.branonex.drivingtest.model.wrap.SchoolListResponse;
import cn.branonex.drivingtest.model.wrap.ApplyResponse;
import cn.branonex.drivingtest.model.wrap.ClassInfoResponse;
import cn.branonex.drivingtest.model.wrap.CoachListResponse;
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
import cn.branonex.drivingtest.model.response.DataResponse2;

import com.android.volley.Request;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;

/**
 * Static factories for the signed API requests. Each one only builds the request object; nothing
 * here sends it, and the caller owns queuing it. Every endpoint is signed with mode 1 through the
 * builders inherited from ApiConfig.
 */
public class ApiRequests extends ApiConfig {

    /* -------------------------- 学车相关接口 -------------------------- */

    public static ObjectRequest<SchoolListResponse> schoolList(String city_id, String district_id,
                                                               int cert_type, String badge, double lat, double lng, double bd_lat, double bd_lng,
                                                               CachePolicy cachePolicy, ResponseListener<SchoolListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/school_list";

        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("cert_type", cert_type);
        params.put("school_type", badge);
        // Coordinates are sent only when both parts of a pair are non-zero. A zero latitude or
        // longitude therefore means "no location", and a real point on the equator or prime
        // meridian would be dropped. Omitting both keys lets the server fall back to city and
        // district filtering.
        if (lat != 0 && lng != 0) {
            params.put("lat", lat);
            params.put("lng", lng);
        }

        // The second coordinate pair is checked on its own, so the request may carry one pair,
        // both pairs or neither. A caller with only one coordinate system passes zeros for the
        // other.
        if (bd_lat != 0 && bd_lng != 0) {
            params.put("bd_lat", bd_lat);
            params.put("bd_lng", bd_lng);
        }
        // The signature is computed over the parameters as they stand here, so any key added after
        // this line would not be covered by it. All puts must come before this call.
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<SchoolListResponse>(
                url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<JsonSchool> schoolDetail(String school_id,
            CachePolicy cachePolicy, ResponseListener<JsonSchool> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/school_detail";
        RequestParams params = new RequestParams();
        // An empty or null id is left out rather than sent as an empty value, so the server sees
        // no id key at all.
        if (!TextUtils.isEmpty(school_id)) {
            params.put("id", school_id);
        }
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<JsonSchool>(url, requestParams, cachePolicy, listener);
    }

    public static UserAgentRequest<OperationResult> postConsultStatsToServer(int type,  String class_id,
            String school_id, CachePolicy cachePolicy, ResponseListener<OperationResult> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/consult_stats";

        RequestParams params = new RequestParams();
        params.put("type", type);
        // Both ids are optional and are sent only when non-empty. The request stays valid with
        // just the type, which the caller uses to report a consult for a school, a class or
        // neither.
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
        RequestParams params = new RequestParams();
        // Unlike schoolDetail, the id is put without an emptiness check, so a null or empty class
        // id still reaches the signed parameters.
        params.put("id", class_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<ClassInfoResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<ApplyItemListResponse> groupList(String city_id, CachePolicy cachePolicy, ResponseListener<ApplyItemListResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/group_list";
        RequestParams params = new RequestParams();
        params.put("city_id", city_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<ApplyItemListResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<InstallmentListResponse> installmentList(String city_id, CachePolicy cachePolicy, ResponseListener<InstallmentListResponse> listener) {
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
        RequestParams params = new RequestParams();
        params.put("class_id", class_id);
        params.put("name", name);
        params.put("tel", tel);
        // The invitation code is optional. An empty string is omitted so it is not signed or
        // submitted as a blank code.
        if (!TextUtils.isEmpty(inv_code)) {
            params.put("inv_code", inv_code);
        }
        params.put("from_type", from_type);
        params.put("orig_price_pay", orig_price_pay);
        params.put("discount_price_pay", discount_price_pay);
        // For POST the signature goes into the returned action URL, while the same params object
        // travels as the request body. The body must not be changed after this call, or it will no
        // longer match the signature. A null third argument means no extra values are folded into
        // the signature.
        String action = buildPostUrlWithSign(params, url, null, 1);
        // Order submission always bypasses cache whatever the caller wants, because a cached
        // response could report an order that was never placed.
        return new UserAgentRequest<OrderResponse>(Request.Method.POST, action, params, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> checkPhone(String tel, String code,
                                                         ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/valid_code";
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("code", code);
        // The code check is sent as a signed POST with no caching, so every attempt reaches the
        // server.
        String action = buildPostUrlWithSign(params, url, null, 1);
        return new UserAgentRequest<BaseResponse>(Request.Method.POST, action, params, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> createCode(String tel, boolean isVoice,
                                                         ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/create_code";
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        // The voice flag is sent only when requested. Its absence, not "0", selects the default
        // delivery.
        if (isVoice) {
            params.put("voice", "1");
        }
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        // Code creation has a side effect on the server, so caching is forced off even though it
        // is a GET.
        return new UserAgentRequest<BaseResponse>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<CouponListResponse> couponList(String order_id, CachePolicy cachePolicy,
                                                               ResponseListener<CouponListResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/coupon_list";
        RequestParams params = new RequestParams();
        // With no order id the key is omitted, so the server is asked for coupons not tied to an
        // order.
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
        RequestParams params = new RequestParams();
        // The parameter set is empty, but the call still goes through signing so the request
        // carries the same signature fields as the other endpoints.
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<OrderListResponse>(url, requestParams, cachePolicy, listener);
    }
    public static ObjectRequest<OrderResponse> order(String order_id, CachePolicy cachePolicy,
                                                     ResponseListener<OrderResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/order";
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
        // Payment type, the pay-all flag, service ids, order id and coupon id are always sent,
        // even when null or empty. Only the id number and upgrade id are left out when empty.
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
        // Payment is built as a signed GET with a caller-chosen cache policy. Callers should pass
        // a network-only policy, since a cached channel response would replay an earlier payment
        // setup.
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<ChannelResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<ClassInfoResponse> classHistory(String order_id, CachePolicy cachePolicy,
                                                                ResponseListener<ClassInfoResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/class_history";
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<ClassInfoResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<BaseResponse> exchangeCoupon(String order_id, ResponseListener<BaseResponse> listener){
        String url = JK_BASE_URL + "xc_v1/Enroll/exchange_coupon";
        RequestParams params = new RequestParams();
        // The argument named order_id is sent under the key "code", so callers pass the coupon
        // code here.
        params.put("code", order_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }
    public static ObjectRequest<OperationResult> orderRefund(String order_id, String reason, ResponseListener<OperationResult> listener){
        String url = JK_BASE_URL + "xc_v1/Enroll/order_refund";
        RequestParams params = new RequestParams();
        // Refund and cancel share the same key layout. The free-text reason goes out as "content".
        params.put("order_id", order_id);
        params.put("content", reason);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<OperationResult> orderCancel(String order_id, String reason, ResponseListener<OperationResult> listener){
        String url = JK_BASE_URL + "xc_v1/Enroll/order_cancel";
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        params.put("content", reason);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<OrderCommentResponse> getOrderComment(String order_id, CachePolicy cachePolicy, ResponseListener<OrderCommentResponse> listener){
        String url = JK_BASE_URL + "xc_v1/Enroll/get_order_comment";
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }
    /**
     * stars and anonymous are sent as the given ints without range checks. Validation is left to
     * the caller or the server.
     */
    public static ObjectRequest<BaseResponse> setOrderComment(String order_id, int stars, String content, int anonymous,
                                                              ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/set_order_comment";
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        params.put("stars", stars);
        params.put("content", content);
        params.put("anonymous", anonymous);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<BaseResponse>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<ApplyResponse> userNotice(ResponseListener<ApplyResponse> listener) {
        String url = JK_BASE_URL + "xc_v1/Enroll/user_notice";
        RequestParams params = new RequestParams();
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<ApplyResponse>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<CommentListResponse> schoolCommentList(String id, int start,
            int limit, CachePolicy cachePolicy, ResponseListener<CommentListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/comment_list";
        RequestParams params = new RequestParams();
        params.put("id", id);
        // start and limit page through the list, for example start 20 and limit 10 asks for the
        // third page of ten.
        params.put("start", start);
        params.put("limit", limit);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<CommentListResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<FieldInfoListResponse> fieldList(String id, CachePolicy cachePolicy, ResponseListener<FieldInfoListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/Enroll/field_list";
        RequestParams params = new RequestParams();
        // The id is sent under the key "school_id", not "id" as in the school detail request.
        params.put("school_id", id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<FieldInfoListResponse>(url, requestParams, cachePolicy, listener);
    }

    /* -------------------------- 预约驾考接口 -------------------------- */

    public static ObjectRequest<AppointmentDataResponse> myStatus(CachePolicy cachePolicy, ResponseListener<AppointmentDataResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/myStatus";
        RequestParams params = new RequestParams();
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<AppointmentDataResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<MapDataResponse> flowLinkTips(CachePolicy cachePolicy, ResponseListener<MapDataResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/flowLinkTips";
        RequestParams params = new RequestParams();
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<MapDataResponse>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<DailyPlanListResponse> examPlan(int course, CachePolicy cachePolicy,
            ResponseListener<DailyPlanListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/examPlan";
        RequestParams params = new RequestParams();
        // course selects which exam subject's plans are returned. Values are passed through
        // unchecked.
        params.put("course", course);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }
    public static ObjectRequest<MoniPlanResponse> moniExamPlan(int course, CachePolicy cachePolicy,
            ResponseListener<MoniPlanResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/moniExamPlan";
        RequestParams params = new RequestParams();
        params.put("course", course);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<DataResponse2<LearnProgress.CourseStatus>> checkCourseStatus(int course, String city, int certtype, CachePolicy cachePolicy,
            ResponseListener<DataResponse2<LearnProgress.CourseStatus>> listener) {
        String url = JK_BASE_URL + "xc_v6/student/checkCourseStatus";
        RequestParams params = new RequestParams();
        params.put("course", course);
        params.put("city", city);
        params.put("certtype", certtype);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<DataResponse2<LearnProgress.CourseStatus>>(url, requestParams, cachePolicy, listener);
    }

    /**
     * Confirming an exam changes server state, so it never uses a cached response.
     */
    public static ObjectRequest<AppointResponse> confirmExam(String plan_id, ResponseListener<AppointResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/confirmExam";
        RequestParams params = new RequestParams();
        params.put("plan_id", plan_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<AppointResponse>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    /**
     * start_time and end_time are sent as given longs. Their unit and ordering are not checked
     * here.
     */
    public static ObjectRequest<AppointResponse> confirmMoniExam(int course, long start_time, long end_time, ResponseListener<AppointResponse> listener) {

        String url = JK_BASE_URL + "xc_v6/student/confirmMoniExam";
        RequestParams params = new RequestParams();
        params.put("course", course);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<AppointResponse>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<BaseResponse> checkAppointment(int type, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/checkAppointment";
        RequestParams params = new RequestParams();
        // The int argument named type is sent under the key "plan_id".
        params.put("plan_id", type);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    /**
     * Cancelling is state-changing and always goes to the network. A null reason is still put into
     * the params.
     */
    public static ObjectRequest<BaseResponse> cancelAppointment(String appointment_id, String cancel_reason, ResponseListener<BaseResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/cancelAppointment";
        RequestParams params = new RequestParams();
        params.put("appointment_id", appointment_id);
        params.put("cancel_reason", cancel_reason);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, CachePolicy.NETWORK_ONLY, listener);
    }

    public static ObjectRequest<CancelTimesResponse> cancelTrainingTips(String appointment_id, CachePolicy cachePolicy, ResponseListener<CancelTimesResponse> listener) {
        // The endpoint path is spelled "cancelTraniningTips", and it must stay spelled exactly
        // that way to match the server.
        String url = JK_BASE_URL + "xc_v6/student/cancelTraniningTips";
        RequestParams params = new RequestParams();
        params.put("appointment_id", appointment_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<PathListResponse> busPath(String id, CachePolicy cachePolicy, ResponseListener<PathListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/busPath";
        RequestParams params = new RequestParams();
        // The bus path lookup also keys on "school_id".
        params.put("school_id", id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    /**
     * Coaches are paged by start and limit for the given course, the same way as the comment list.
     */
    public static ObjectRequest<CoachListResponse> coachList(int course, int start, int limit, CachePolicy cachePolicy, ResponseListener<CoachListResponse> listener) {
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
        RequestParams params = new RequestParams();
        params.put("course", course);
        params.put("coach_id", coach_id);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<DataResponse2<TeamTeachPlan>> getTeamTeachPlan(int course, CachePolicy cachePolicy,
            ResponseListener<DataResponse2<TeamTeachPlan>> listener) {
        String url = JK_BASE_URL + "xc_v6/student/getTeamTeachPlan";
        RequestParams params = new RequestParams();
        params.put("course", course);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<DataResponse2<PersonTeachPlan>> getPersonalTeachPlan(String coach_id, int course, CachePolicy cachePolicy, ResponseListener<DataResponse2<PersonTeachPlan>> listener) {
        String url = JK_BASE_URL + "xc_v6/student/getPersonalTeachPlan";
        RequestParams params = new RequestParams();
        params.put("coach_id", coach_id);
        params.put("course", course);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<AppointmentExtraResponse> checkExamStatus(int course, int type, CachePolicy cachePolicy, ResponseListener<AppointmentExtraResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/checkExamStatus";
        RequestParams params = new RequestParams();
        params.put("course", course);
        params.put("type", type);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }


    /**
     * Appointments are paged, for example start 0 and limit 20 for the first screen.
     */
    public static ObjectRequest<AppointmentListResponse> myAppointments(int start, int limit, CachePolicy cachePolicy, ResponseListener<AppointmentListResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/myAppointments";

        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);

        RequestParams requestParams = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    public static ObjectRequest<AppointmentResponse> appointmentDetail(String appointment_id, CachePolicy cachePolicy, ResponseListener<AppointmentResponse> listener) {
        String url = JK_BASE_URL + "xc_v6/student/appointmentDetail";

        RequestParams params = new RequestParams();
        params.put("appointment_id", appointment_id);

        RequestParams requestParams = buildGetUrlWithSign(params, 1);

        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

    /**
     * leave_type is sent under the key "course", so the rule lookup is per course value.
     */
    public static ObjectRequest<AppointmentResponse2> appointmentRule(int leave_type, CachePolicy cachePolicy, ResponseListener<AppointmentResponse2> listener) {
        String url = JK_BASE_URL + "xc_v6/student/appointmentRule";
        RequestParams params = new RequestParams();
        // The parameter name differs from the wire key. Keep the key "course" when renaming.
        params.put("course", leave_type);
        RequestParams requestParams = buildGetUrlWithSign(params, 1);
        return new UserAgentRequest<>(url, requestParams, cachePolicy, listener);
    }

}
