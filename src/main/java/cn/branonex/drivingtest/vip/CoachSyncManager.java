/*
 * Sends locally stored exam records that are not yet uploaded to the user's bound coach and
 * reports progress to UI listeners. uploadExamData checks login, binding, pending records and
 * coach id, then announces the start and posts the records as JSON. On a success code it clears
 * the uploaded records before notifying success; other outcomes notify error. Listeners are held
 * through weak references so registered objects are not kept alive, and each notify call purges
 * cleared references, then calls back over a copy of the set.
 */
package cn.branonex.drivingtest.vip;

import android.text.TextUtils;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.supercoach.jsonbean.ExamUploadBean;

import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CoachSyncManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    static volatile CoachSyncManager instance;
    /**
     * WeakReference does not override equals, so this set cannot remove duplicates by listener;
     * addListener and removeListener compare the referents themselves.
     */
    public HashSet<WeakReference<SyncListener>> listeners = new HashSet<WeakReference<SyncListener>>();

    public interface  SyncListener{
        /**
         * 界面的刷新接口
         */
        void uploadSuccess();
        void uploadError();
        void bindCoachSuccess();
        void startUpload();
    }

    public static CoachSyncManager getInstance(){
        if (instance == null) {
            synchronized (CoachSyncManager.class) {
                if (instance == null) {
                    instance = new CoachSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when the data manager counts at least one record not yet uploaded.
     */
    public boolean hasPendingUploads() {
        return CustomApplication.getInstance().getDataManager().countUnuploaded() > 0;
    }

    public void uploadExamData(){
        UserInfoPrefs prefsProvider = PrefsProvider.getUserPrefs();
        if (prefsProvider.isLoggedIn() && prefsProvider.isCoachBound()) {
            String coachId = prefsProvider.getCoachId();
            List<ExamUploadBean> unUploadedBean = CustomApplication.getInstance().getDataManager().getUnuploadedExams();
            // Nothing happens, and no listener is called, when the user is not logged in, no coach
            // is bound, the list is null or empty, or the coach id is empty.
            if (unUploadedBean != null && unUploadedBean.size() != 0 && !TextUtils.isEmpty(coachId)) {
                // The start is announced before the request is queued, so listeners hear
                // startUpload even if the request later fails.
                notifyUploadStarted();

                String json = GsonHelper.getGsonInstance().toJson(unUploadedBean);
                ApiRequests.addToRequestQueue(ApiRequests.syncExamToCoach(json, coachId, new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse o) {
                        handleSyncResponse(o);
                    }

                    public void handleSyncResponse(BaseResponse response) {
                        if (response != null) {
                            // Only code 1 counts as success. Records are cleared before listeners
                            // are told, so a screen that refreshes on uploadSuccess sees none
                            // pending. A null response calls no listener at all.
                            if (response.getCode() == 1) {
                                CustomApplication.getInstance().getDataManager().clearUploaded();
                                notifySuccess();
                            } else {
                                // 同步失败
                                notifyError();
                                // The server message is shown after listeners have received
                                // uploadError.
                                ToastUtils.createCustomToast(response.getMessage());
                            }
                        }
                    }
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The base listener handles the error first, then the sync listeners are
                        // told.
                        super.onErrorResponse(error);
                        notifyError();
                    }
                }), "syncDataToCoach");
            }
        }
    }

    public void addListener(SyncListener listener) {
        // A linear identity scan over the referents keeps one entry per listener object.
        for (WeakReference<SyncListener> element : listeners) {
            if (element.get() == listener) {
                return;
            }
        }

        listeners.add(new WeakReference<SyncListener>(listener));
    }

    /**
     * Drops references whose listener has been collected; every notify method runs this first.
     */
    public void removeDeadListeners() {
        Iterator<WeakReference<SyncListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<SyncListener> element = iterator.next();
            SyncListener i = element.get();
            if (i == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Matches by identity; cleared references are left for removeDeadListeners.
     */
    public void removeListener(SyncListener listener) {
        Iterator<WeakReference<SyncListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<SyncListener> element = iterator.next();
            SyncListener i = element.get();
            if (i != null && listener == i) {
                iterator.remove();
            }
        }
    }

    public void notifySuccess() {
        removeDeadListeners();

        // Iterates over a copy so a callback that adds or removes listeners does not change the
        // set under the loop, which would make the HashSet iterator throw
        // ConcurrentModificationException.
        HashSet<WeakReference<SyncListener>> iteratorListeners = new HashSet<WeakReference<SyncListener>>(listeners);
        for (WeakReference<SyncListener> element : iteratorListeners) {
            SyncListener item = element.get();
            if (item != null) {
                item.uploadSuccess();
            }
        }
    }
    /**
     * Same purge, copy and call pattern as notifySuccess, calling uploadError.
     */
    public void notifyError() {
        removeDeadListeners();

        HashSet<WeakReference<SyncListener>> iteratorListeners = new HashSet<WeakReference<SyncListener>>(listeners);
        for (WeakReference<SyncListener> element : iteratorListeners) {
            SyncListener item = element.get();
            if (item != null) {
                item.uploadError();
            }
        }
    }
    /**
     * Same pattern, calling bindCoachSuccess on each live listener.
     */
    public void notifyCoachBound() {
        removeDeadListeners();

        HashSet<WeakReference<SyncListener>> iteratorListeners = new HashSet<WeakReference<SyncListener>>(listeners);
        for (WeakReference<SyncListener> element : iteratorListeners) {
            SyncListener item = element.get();
            if (item != null) {
                item.bindCoachSuccess();
            }
        }
    }
    /**
     * Same pattern, calling startUpload; uploadExamData calls this before sending.
     */
    public void notifyUploadStarted() {
        removeDeadListeners();

        HashSet<WeakReference<SyncListener>> iteratorListeners = new HashSet<WeakReference<SyncListener>>(listeners);
        for (WeakReference<SyncListener> element : iteratorListeners) {
            SyncListener item = element.get();
            if (item != null) {
                item.startUpload();
            }
        }
    }
}
