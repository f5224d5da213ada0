/*
 * Fetches a group of config from a server, decrypts it, stores it per group through the accessor,
 * and hands the stored map to a waiting listener on the main thread. Callers either register a
 * listener with loadConfigParam or simply call updateOnlineConfig. The request runs on a new
 * thread and posts its outcome as message 1 to a main-looper handler, which passes the group's map
 * to its listener once and then unregisters it. getConfigParam reads only the local database and
 * returns null until updateOnlineConfig has set the accessor. An update stamp from the server is
 * kept in a reserved local group and sent back with the next request.
 */
package com.dratetia.support.clonlineconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.dratetia.support.clutils.helper.AES256Encryption;
import com.dratetia.support.clutils.helper.HttpRequest;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.L;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * OnlineParams 在线参数配置管理器
 */
public class OnlineParams {
    /**
     * This is the group used by every overload that takes no groupKey.
     */
    private static final String DEFAULT_GROUP_KEY = "common";

    /**
     * This reserved group holds the update stamp apart from fetched groups, since saving a group
     * deletes only that group's rows.
     */
    private static final String LOCAL_GROUP_KEY = "__local__";
    private static final String LOCAL_GROUP_PARAM_UPDATE_TIME = "update_time";

    /**
     * Holds pending listeners by group key. Registering again for the same group replaces the
     * earlier listener, and the handler removes an entry after delivering to it.
     */
    private Map<String, OnlineConfigListener> map = new HashMap<String, OnlineConfigListener>();

    /**
     * Stays null until the first accepted updateOnlineConfig call; each later call replaces it
     * with a new accessor over the same shared database.
     */
    private OnlineConfigDbAccessor dbAccessor;

    private OnlineParams() {
    }

    /**
     * Being bound to the main looper means listener callbacks run on the main thread, whichever
     * thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final Object[] objs = (Object[]) msg.obj;
                    // Message 1 carries {groupKey, map}. The map can be null after a failed fetch,
                    // and the listener receives that null unchanged.
                    if (objs == null || objs.length < 2) {
                        return;
                    }

                    String groupKey = (String) objs[0];
                    OnlineConfigListener onlineConfigListener = map.get(groupKey);
                    if (onlineConfigListener != null) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> configs = (Map<String, String>) objs[1];
                        onlineConfigListener.success(configs);
                    }
                    // The entry is removed even when no listener was registered, so a listener is
                    // called at most once per registration.
                    map.remove(groupKey);
            }
        }
    };

    private static volatile OnlineParams params = null;

    public static OnlineParams getInstance() {
        if (params == null) {
            synchronized (OnlineParams.class) {
                if (params == null) {
                    params = new OnlineParams();
                }
            }
        }
        return params;
    }

    /**
     * 检查线上配置
     */
    public void updateOnlineConfig(Context context) {
        updateOnlineConfig(context, DEFAULT_GROUP_KEY);
    }

    public void updateOnlineConfig(Context context, String groupKey) {
        // A null context or an empty group does nothing: no accessor is set and no request starts.
        if (context == null || TextUtils.isEmpty(groupKey)) return;

        dbAccessor = new OnlineConfigDbAccessor(context);  // 操作数据库

        // The project name is resolved on the calling thread, before the worker thread starts.
        final String project = getProjectName(context);

        // 异步请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                initConfig(project, groupKey);
            }
        }).start();
    }

    /**
     * 根据key取参数
     *
     * @param key
     * @return
     */
    public String getConfigParam(String key) {
        return getConfigParam(DEFAULT_GROUP_KEY, key);
    }

    public String getConfigParam(String groupKey, String key) {
        // Returns null before any updateOnlineConfig call, when the key is absent, or when the
        // stored value is NULL.
        return dbAccessor == null ? null : dbAccessor.loadConfig(groupKey, key);
    }


    /**
     * 根据key取参数,返回值为long
     *
     * @param key
     * @return
     */
    public long getConfigParamLong(String key) {
        return getConfigParamLong(DEFAULT_GROUP_KEY, key);
    }

    public long getConfigParamLong(String groupKey, String key) {
        String time = getConfigParam(groupKey, key);
        try {
            // Anything that does not parse as a long, null included, falls through to -1. For
            // example, "1500" gives 1500 and "15s" gives -1, so a stored -1 cannot be told apart
            // from a failure.
            return Long.valueOf(time);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 加载参数
     *
     * @param context
     * @param listener
     */
    public void loadConfigParam(Context context, OnlineConfigListener listener) {
        loadConfigParam(context, DEFAULT_GROUP_KEY, listener);
    }


    /**
     * 加载参数
     *
     * @param context
     * @param groupKey
     * @param listener
     */
    public void loadConfigParam(Context context, String groupKey, OnlineConfigListener listener) {
        if (context == null || listener == null || TextUtils.isEmpty(groupKey)) return;
        // The listener is registered before the fetch starts so the handler finds it when the
        // result arrives.
        map.put(groupKey, listener);
        updateOnlineConfig(context, groupKey);
    }

    /**
     * 获取项目名
     *
     * @param context
     * @return
     */
    private String getProjectName(Context context) {
        String packageName = context.getPackageName();
        String project = null;
        // The package-name checks run in order before the meta-data app-name check, and any app
        // that matches none of them gets the fallback set below.
        if (TextUtils.equals("cn.branonex.dratetia", packageName)) {
            project = "dratetia";
        } else if (TextUtils.equals("cn.branonex.wzsearch", packageName)) {
            project = "chaweizhang";
        } else if (TextUtils.equals("cn.branonex.drivingtest", packageName)) {
            project = "kaojiazhao";
        } else if (TextUtils.equals("com.fzcx.supercoach.assistant", packageName)) {
            project = "supercoach";
        } else if (TextUtils.equals("cn.branonex.chelunheadline", packageName)) {
            project = "headline";
        } else if (TextUtils.equals("DrivingTest", AndroidUtils.getAppNameFromMetaData(context))) {
            project = "kaojiazhao";
        }

        if (TextUtils.isEmpty(project)) {
            project = "chaweizhang";
        }
        return project;
    }

    /**
     * 启动配置初始化
     *
     * @param project
     * @param groupKey
     */
    private void initConfig(String project, String groupKey) {
        try {

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("https://passport.config.example/app/config?");

            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append("project=").append(project);
            paramsBuilder.append("&");
            paramsBuilder.append("key=").append(groupKey);

            urlBuilder.append(paramsBuilder);

            // The stamp comes from the reserved local group. When it is absent or empty, as on a
            // first run, the parameter is left out of the query.
            String updateTime = getConfigParam(LOCAL_GROUP_KEY, LOCAL_GROUP_PARAM_UPDATE_TIME);
            if (updateTime != null && updateTime.length() > 0) {
                urlBuilder.append("&")
                        .append(LOCAL_GROUP_PARAM_UPDATE_TIME)
                        .append("=")
                        .append(updateTime);
            }

            HttpRequest httpRequest = HttpRequest.get(urlBuilder.toString());
            httpRequest.connectTimeout(10000);
            httpRequest.readTimeout(10000);
            // A non-OK response or an empty body skips straight to delivering the locally stored
            // map below.
            boolean ok = httpRequest.ok();
            if (ok) {
                String body = httpRequest.body();
                if (!TextUtils.isEmpty(body)) {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    // Any code other than 1 clears the group's rows first, so the listener then
                    // receives an empty map. Code 1 with no config field leaves the stored rows in
                    // place and delivers them.
                    if (code == 1) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject != null && jsonObject.has("config")) {
                            // 保存配置

                            String originValue = jsonObject.getString("config");
                            String config = parse(originValue);//解密
                            JSONObject jsonObj = new JSONObject(config);
                            // The config is saved before the listener is told, and the map sent is
                            // read back from the database, so the listener sees exactly what was
                            // stored.
                            dbAccessor.saveConfig(jsonObj, groupKey);

                            // 通知监听者
                            Object[] objs = new Object[]{groupKey, dbAccessor.loadConfig(groupKey)};
                            Message msg = handler.obtainMessage(1, objs);
                            msg.sendToTarget();


                            // The stamp is read from the data object, not the top-level response,
                            // and a missing stamp keeps the previously stored one.
                            updateTime = jsonObject.optString(LOCAL_GROUP_PARAM_UPDATE_TIME, null);
                            if (updateTime != null) {
                                dbAccessor.saveConfig(LOCAL_GROUP_KEY, LOCAL_GROUP_PARAM_UPDATE_TIME, updateTime);
                            }
                            // Returning here skips the local-fallback delivery below.
                            return;
                        }
                    } else {
                        dbAccessor.clearConfig(groupKey);
                    }
                }
            }

            Object[] objs = new Object[]{groupKey, dbAccessor.loadConfig(groupKey)};
            Message msg = handler.obtainMessage(1, objs);
            msg.sendToTarget();

        } catch (Throwable e) {
            // Any throw, such as a network error, malformed JSON, a body with no data object
            // (which makes getJSONObject throw) or a decryption failure, delivers null instead of
            // a map.
            Object[] objs = new Object[]{groupKey, null};
            Message msg = handler.obtainMessage(1, objs);
            msg.sendToTarget();
        }
    }

    /**
     * 解密配置内容
     *
     * @param content
     * @return
     * @throws Throwable
     */
    private String parse(String content) throws Throwable {
        // When no cipher is available the method returns null without decoding anything.
        Cipher cipher = AES256Encryption.getDecryptCipherForAppHost();
        String result = null;
        if (cipher != null) {
            // The content is Base64 without line wrapping and is decoded before decryption; the
            // plaintext bytes become a string using the default charset.
            byte[] doFinal = cipher.doFinal(Base64.decode(content.getBytes(), Base64.NO_WRAP));
            result = new String(doFinal);
            if (L.isEnable()) {
                L.d(result);
            }
        }
        return result;
    }


}
