/*
 * Fetches one ad entry from the ad API, keeps it in a single shared instance and turns it into
 * forum list items flagged as fake. requestAd clears the stored entry and sends the request. On a
 * reply it stores the entry for the slot id, passes it to AdAgent and tells the optional listener;
 * an error only tells the listener.
 */
package cn.branonex.drivingtest.vip;

import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.model.forum.KYQForumModel;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.support.clad.api.AdAgent;
import com.dratetia.support.clad.api.ApiClientAd;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.model.JsonClMsgModel;

public class AdManager {

    private static AdManager instance = new AdManager();
    private ClMsg adMsg = null;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static AdManager getDefaultInstance() {
        return instance;
    }

    private AdManager() {
    }

    public ClMsg getAdMsg() {
        return adMsg;
    }

    /**
     * Does more than clear: it drops the stored entry and starts a new request with no listener.
     */
    public void clearAd() {
        requestAd(null);
    }

    public void requestAd(final AdListener listener) {
        adMsg = null;
        ApiClientAd.requestAds("581", new ResponseListener<JsonClMsgModel>() {
            @Override
            public void onResponse(JsonClMsgModel jsonClMsg) {
                handleAdResponse(jsonClMsg);
            }

            public void handleAdResponse(JsonClMsgModel jsonClMsg) {
                if (jsonClMsg != null && jsonClMsg.getData() != null) {
                    // The id string sent in the request is also the key looked up in the returned
                    // map.
                    adMsg = jsonClMsg.getData().get("581"); // 一个广告位
                    AdAgent.instance().showAd(adMsg);
                }
                // The listener is told on every response, even one that carried no data.
                if (listener != null) {
                    listener.onAdFinished();
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onAdFinished();
                }
            }
        });
    }

    public ForumModel getForumModel() {
        // Both model getters return null until a response has stored an entry, including while a
        // request is in flight, since requestAd nulls the field first.
        if (adMsg == null) {
            return null;
        }
        ForumModel model = new ForumModel();
        model.setName(adMsg.getName());
        model.isFake = true;
        model.setPicture(adMsg.getImgURL());
        return model;
    }

    public KYQForumModel getKyqForumModel() {
        if (adMsg == null) {
            return null;
        }

        KYQForumModel model = new KYQForumModel();
        model.setTitle(adMsg.getName());
        model.isFake = true;
        model.setUrl(adMsg.getOpenURL());
        model.setIcon(adMsg.getImgURL());

        return model;
    }

    public interface AdListener {
        void onAdFinished();
    }
}
