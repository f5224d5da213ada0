/*
 * Builds Volley ObjectRequest objects for a few forum actions. Each one fills RequestParams, runs
 * them through the signing helpers inherited from ApiRequests and wraps the result in a
 * UserAgentRequest. POST calls get a signed URL from buildPostUrlWithSign and still send the
 * params as the body. GET calls replace their params with those returned by buildGetUrlWithSign.
 * Every method returns the request without sending it.
 */
package cn.branonex.wzsearch.api;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.api.UserAgentRequest;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.forum.FileUploadResponse;
import cn.branonex.wzsearch.model.forum.JsonToTuPiao;

import com.android.volley.Request;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 当网络请求为POST，且服务器检查签名信息的话，请使用 buildPostUrlWithSign 方法
 */
public class DratetiaClient extends ApiRequests {

    /**
     * topicId is sent as fid and pid as tid, and the whole oid list goes in as one entry. Both the
     * signed URL and the params go into the POST request.
     */
    public static ObjectRequest<JsonToTuPiao> touPiao(String ac_token, String topicId, String pid, ArrayList<String> oid, ResponseListener<JsonToTuPiao> listener){
        String url = DRATETIA_BASE_URL + "vote/add";
        RequestParams params = new RequestParams();
        params.put("ac_token", ac_token);
        params.put("fid", topicId);
        params.put("tid", pid);
        params.put("oid", oid);
        String lastUrl = ApiRequests.buildPostUrlWithSign(params, url, null, 4);
        return new UserAgentRequest<>(Request.Method.POST, lastUrl, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }

    /**
     * ac_token and tid must be put before signing, because only the RequestParams returned by
     * buildGetUrlWithSign reach the request.
     */
    public static ObjectRequest<BaseResponse> cancelTopicZan(String topicId, ResponseListener<BaseResponse> listener){
        RequestParams params = new RequestParams();
        params.put("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("tid", topicId);
        params = ApiRequests.buildGetUrlWithSign(params, 4);
        String url = DRATETIA_BASE_URL+"topic/unadmire";
        return new UserAgentRequest<>(url, params, null, listener);
    }

    /**
     * Same steps as cancelTopicZan; only the path differs.
     */
    public static ObjectRequest<BaseResponse> zanTopic(String topicId, ResponseListener<BaseResponse> listener){
        RequestParams params = new RequestParams();
        params.put("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("tid", topicId);
        params = ApiRequests.buildGetUrlWithSign(params, 4);
        String url = DRATETIA_BASE_URL+"topic/admire";
        return new UserAgentRequest<>(url, params, null, listener);
    }

    /**
     * 我的提问（topic/my_ask）或我的回答（topic/my_answer），同 ApiDratetiaBranonexCn 的接口；系统参数带上 ac_token
     */
    public static <T> ObjectRequest<T> myQuestions(String path, int limit, int start, ResponseListener<T> listener) {
        // start is sent under pos, so limit 20 and start 40 give limit=20 and pos=40 before
        // signing. T is taken from the listener.
        RequestParams params = new RequestParams();
        params.put("limit", String.valueOf(limit));
        params.put("pos", String.valueOf(start));
        params = ApiRequests.buildGetUrlWithSign(params, 4);
        return new UserAgentRequest<>(DRATETIA_BASE_URL + path, params, null, listener);
    }

    /**
     * The file is always attached with the fixed type video/mp4. The declared
     * FileNotFoundException passes straight to the caller.
     */
    public static ObjectRequest<FileUploadResponse> uploadVideo(String filePath, ResponseListener<FileUploadResponse> listener) throws FileNotFoundException {
        String url = VIDEO_URL + "api/upload_video";
        RequestParams params = new RequestParams();
        File file = new File(filePath);
        params.put("file", file, "video/mp4");
        String lastUrl = ApiRequests.buildPostUrlWithSign(params, url, null, 256);
        return new UserAgentRequest<>(Request.Method.POST, lastUrl, params, CachePolicy.NETWORK_ELSE_CACHE, listener);
    }
}
