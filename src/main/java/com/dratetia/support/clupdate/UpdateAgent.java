/*
 * Asks a release server whether a newer build of this app exists and hands the answer to the
 * caller, either as a dialog or as a callback. Both public update overloads choose the mode from
 * the listener type and call one private method. It builds a query from the package name, version,
 * device id and channel, then fetches and parses the JSON reply on a new thread. Results are
 * posted back to the main thread through a shared Handler, and only when the server reports a new
 * release.
 */
package com.dratetia.support.clupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dratetia.support.clutils.helper.HttpRequest;
import com.dratetia.support.clutils.utils.AndroidUtils;

import org.json.JSONObject;

public class UpdateAgent {

    private static final String BASE_URL = "https://passport.vendor.example/app/release";
    /**
     * Bound to the main looper, so the dialog and callbacks run on the UI thread although the
     * request runs on a worker thread.
     */
    static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 检测更新
     *
     * @param mContext  上下文
     * @param openUdid  openUdid
     * @param listener  更新回调
     */
    public static void update(Context mContext, String openUdid, UpdateDialogListener listener) {
        // Dialog mode: the listener is attached to an UpdateDialog instead of receiving
        // onUpdateReturned.
        update(mContext, true, openUdid, listener);
    }

    /**
     * 检测更新
     *
     * @param mContext  上下文
     * @param openUdid  openUdid
     * @param listener  更新回调
     */
    public static void update(Context mContext, String openUdid, UpdateCustomListener listener) {
        // Callback mode: onUpdateReturned receives the parsed response on the main thread.
        update(mContext, false, openUdid, listener);
    }

    /**
     * 检测更新
     *
     * @param mContext   上下文
     * @param showDialog 是否直接显示Dialog
     * @param openUdid   openUdid
     * @param listener   更新回调
     */
    private static void update(final Context mContext, final boolean showDialog, String openUdid, final UpdateListener listener) {

        // A null context returns silently, and the listener is never called.
        if (mContext == null) {
            return;
        }

        StringBuilder query = new StringBuilder();
        query.append("?os=Android");
        query.append("&package=").append(mContext.getPackageName());
        query.append("&appVersion=").append(AndroidUtils.getAppVersionName(mContext));
        query.append("&versionCode=").append(AndroidUtils.getAppVersionCode(mContext));
        // A null openUdid is appended as the text "null".
        query.append("&openUDID=").append(openUdid);
        query.append("&appChannel=").append(AndroidUtils.getUmengChannel(mContext));

        Runnable task = new Runnable() {

            @Override
            public void run() {

                // Starts from defaults, so any failure below leaves newRelease false.
                final UpdateResponse updateResponse = new UpdateResponse();

                // Every failure from the request through JSON parsing is caught and ignored, so
                // the caller hears nothing rather than an error.
                try {

                    HttpRequest request = HttpRequest.get(BASE_URL + query.toString());

                    // When ok() is false the body is not read, and the response keeps its
                    // defaults.
                    if (request.ok()) {

                        String body = request.body();
                        JSONObject json = new JSONObject(body);
                        // optJSONObject gives null when "data" is missing or not an object, which
                        // leaves every default in place.
                        JSONObject data = json.optJSONObject("data");

                        if (data != null) {
                            // The opt getters fall back to false or an empty string, so a missing
                            // new_release means no update is reported.
                            boolean newRelease = data.optBoolean("new_release");
                            boolean forceUpgrade = data.optBoolean("force_upgrade");
                            String versionNumber = data.optString("version_number");
                            String releaseLink = data.optString("release_link");
                            String promptTitle = data.optString("prompt_title");
                            String promptContent = data.optString("prompt_content");
                            String promptCancelButtonText = data.optString("prompt_cancel_button_text");
                            String promptConfirmButtonText = data.optString("prompt_confirm_button_text");
                            String promptInterval = data.optString("prompt_interval");

                            updateResponse.newRelease = newRelease;
                            updateResponse.forceUpgrade = forceUpgrade;
                            updateResponse.versionNumber = versionNumber;
                            updateResponse.releaseLink = releaseLink;
                            updateResponse.promptTitle = promptTitle;
                            updateResponse.promptContent = promptContent;
                            updateResponse.promptCancelButtonText = promptCancelButtonText;
                            updateResponse.promptConfirmButtonText = promptConfirmButtonText;
                            updateResponse.promptInterval = promptInterval;
                        }

                    }

                } catch (Throwable ignored) {

                }

                // With no new release the listener is never called, so the caller cannot tell "no
                // update" apart from a failed request.
                if (updateResponse.newRelease) {

                    if (showDialog) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                UpdateDialog updateDialog = new UpdateDialog(mContext, updateResponse);
                                updateDialog.setUpdateListener(listener);
                                updateDialog.show();
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The null check guards only the callback path; the dialog path
                                // passes the listener on as it is.
                                if (listener != null) {
                                    listener.onUpdateReturned(updateResponse);
                                }
                            }
                        });
                    }

                }

            }

        };
        // Each call starts its own thread, so repeated calls run overlapping requests.
        new Thread(task).start();
    }

    public static void startDownload(Context mContext, UpdateResponse updateResponse) {
        DownloadUtils.updateApkDownload(mContext, updateResponse);
    }

}
