package cn.branonex.drivingtest.api;

import android.content.Context;

import cn.branonex.drivingtest.model.forum.TagListResponse;
import cn.branonex.drivingtest.model.wrap.TopicListResponse;

import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;

/**
 * Builds Volley-style ObjectRequests whose params are signed with sign type 4 through
 * buildGetUrlWithSign.
 */
public class ForumApi extends ApiConfig{

    /**
     * 获取标签列表
     */
    public static ObjectRequest<TagListResponse> tagList(String fid, CachePolicy cache_policy, ResponseListener<TagListResponse> listener) {
        String url = DRATETIA_BASE_URL+"tag/tag_list";
        RequestParams params = new RequestParams();
        params.put("fid",fid);

        // Signing must run after all params are put, because the returned params replace the
        // originals.
        params = buildGetUrlWithSign(params, 4);

        return new ObjectRequest<>(url,params,cache_policy,listener);
    }


    public static ObjectRequest informationByUid(CachePolicy cache_policy,int limit,String pos,int info_uid,ResponseListener<TopicListResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("limit",limit);
        params.put("pos",pos);
        params.put("info_uid", info_uid);

        // The URL is built after signing here. Only params go through the signing step, so the
        // order does not matter.
        params = buildGetUrlWithSign(params, 4);
        String url = DRATETIA_BASE_URL+"information/get_by_info_uid";
        return new ObjectRequest<>(url,params,cache_policy,listener);
    }

    public static ObjectRequest unreadNews(Context context,int limit,int time,ResponseListener<TopicListResponse> listener){
        RequestParams params = new RequestParams();
        params.put("limit",limit);
        params.put("info_uid",time);
        params = buildGetUrlWithSign(params, 4);
        String url = DRATETIA_BASE_URL+"head_news/unread_news";
        // A null cache policy is passed, leaving caching to ObjectRequest's handling of null.
        return new ObjectRequest<TopicListResponse>(url,params,null,listener);
    }

}
