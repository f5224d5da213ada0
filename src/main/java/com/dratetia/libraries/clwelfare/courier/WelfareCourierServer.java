/*
 * Bridges the welfare module to the rest of the app through Courier calls. onApplication copies
 * the user token, environment, area code and app name into GlobalSettings and starts the TUnion
 * SDK in the main process only, and onAppStart refreshes the tab badge. Most other public methods
 * start an async Retrofit request built by CLData and, where a CourierCallBack is given, answer it
 * with a CourierData under fixed keys, using fallback values when the body is unusable or the
 * request fails. The remaining methods open module screens or wrap the TUnion login service. State
 * is shared through the static GlobalSettings fields and the ActivityModeCache and HomeStats
 * stores.
 */
package com.dratetia.libraries.clwelfare.courier;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ali.auth.third.core.config.ConfigManager;
import com.alimama.tunion.sdk.ITUnionLoginService;
import com.alimama.tunion.sdk.TUnionLoginCallback;
import com.alimama.tunion.sdk.TUnionLogoutCallback;
import com.alimama.tunion.sdk.TUnionSDK;
import com.alimama.tunion.sdk.TUnionSDKFactory;
import com.alimama.tunion.sdk.TUnionSDKInitCallback;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.libraries.clwelfare.DeepLinkRouter;
import com.dratetia.libraries.clwelfare.GlobalSettings;
import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.api.WelfareApi;
import com.dratetia.libraries.clwelfare.model.ActivityModeResponse;
import com.dratetia.libraries.clwelfare.model.CartOrderInfo;
import com.dratetia.libraries.clwelfare.model.GoodsBase;
import com.dratetia.libraries.clwelfare.model.GoodsList;
import com.dratetia.libraries.clwelfare.model.MenuItem2;
import com.dratetia.libraries.clwelfare.model.SearchHintResponse;
import com.dratetia.libraries.clwelfare.model.WelfareButtonList;
import com.dratetia.libraries.clwelfare.ui.ClwelfareContainerActivity;
import com.dratetia.libraries.clwelfare.ui.ClwelfareMainFragment;
import com.dratetia.libraries.clwelfare.ui.TbUnionBrowserActivity;
import com.dratetia.libraries.clwelfare.utils.GsonHolder;
import com.dratetia.libraries.clwelfare.utils.image.ImageHelper;
import com.dratetia.libraries.clwelfare.utils.prefs.ActivityModeCache;
import com.dratetia.libraries.clwelfare.utils.prefs.HomeStats;
import com.dratetia.support.cldata.CLData;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.Courier;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.interfaces.CourierCallBack;
import com.dratetia.support.courier.interfaces.CourierServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@CourierExported("clwelfare")
public class WelfareCourierServer implements CourierServer {

    /**
     * Stores the token before checking the client proxy, so a missing AppCourierClient still
     * leaves USER_TOKEN set while the environment, area code, session id and SDK init are skipped.
     */
    @Override
    public void onApplication(String userToken) {
        GlobalSettings.USER_TOKEN = userToken;
        AppCourierClient courierClient = Courier.getInstance().create(AppCourierClient.class);
        if (courierClient == null) {
            L.e("cannot get proxy of QueryViolations, init ClWelfare failed!");
        } else {
            Courier courier = Courier.getInstance();
            // 2: test, 1: pre-release, 0: production
            if (courierClient.isTestEvn()) {
                GlobalSettings.ENVIRONMENT = 2;
            } else if (courierClient.isPrePublishEvn()) {
                GlobalSettings.ENVIRONMENT = 1;
            } else {
                GlobalSettings.ENVIRONMENT = 0;
            }

            String cityCode = courierClient.getCityCode();
            // A null city code leaves AREA_CODE at whatever value it already holds.
            if (cityCode != null) {
                GlobalSettings.AREA_CODE = cityCode;
            } else {
                L.w("cannot get cityCode from main project! set it as default \"021\"");
            }
            GlobalSettings.SESSION_ID = courier.getAppConstant().getAppName();
            Context appContext = courier.getAppConstant().getAppContext();
            // The test flag is read again here only to turn on TUnion debug logging.
            initTaobaoUnion(appContext, courierClient.isTestEvn());
        }
    }

    @Override
    public void onAppStart() {
        // Refreshes the badge on each app start.
        loadBadge();
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // Returns whatever DeepLinkRouter reports, so the caller knows whether the URI was taken.
        return DeepLinkRouter.handleUri(context, uri);
    }

    /**
     * Runs the SDK setup only when the current process name equals the package name. A secondary
     * process named like "pkg:push" differs from "pkg" and skips it, as does a process whose name
     * cannot be found. The app key comes from manifest meta-data through getAppMetaData.
     */
    private void initTaobaoUnion(Context context, boolean isTestEnv) {
        String currentProcessName = getProcessName(context);
        if (currentProcessName != null && TextUtils.equals(currentProcessName, getAppPackageName(context))) {
            TUnionSDK tunionSDK = TUnionSDKFactory.getTUnionSDK();
            tunionSDK.asyncInit(
                    context,
                    getAppMetaData(context, "com.alibaba.app.appkey"),
                    "YOUR_TUNION_ID",
                    new TUnionSDKInitCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
            // These flags are set right after asyncInit returns, not from its callback, and
            // ConfigManager debug is always off while SDK debug logging follows isTestEnv.
            ConfigManager.DEBUG = false;
            TUnionSDKFactory.getTUnionSDK().setEnableDebugLog(isTestEnv);
        }
    }

    /**
     * Returns the package name from the PackageInfo of this app, or null if the lookup throws
     * NameNotFoundException.
     */
    private String getAppPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the running process whose pid matches this one and returns its name, or null if none
     * matches.
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
            if (appProcess.pid == pid)
                return appProcess.processName;
        }
        return null;
    }

    /**
     * Hands out the main fragment class so the caller can create the fragment itself.
     */
    public Class getFragmentClwelfareMainClass() {
        return ClwelfareMainFragment.class;
    }

    /**
     * Lights the tab badge when any menu item counts as new, checking items in list order and
     * stopping at the first match. If the server version is higher than the stored badge version,
     * the server is_new flag decides; otherwise the stored is-new flag decides. For example,
     * server version 3 against stored 2 with is_new 1 sets the badge, while server 2 against
     * stored 2 with a stored flag of 0 moves on to the next item. This method only ever sets the
     * badge to 1 and never clears it.
     */
    public void loadBadge() {
        CLData.create(WelfareApi.class)
                .getButtonList()
                .enqueue(new Callback<WelfareButtonList>() {
                    @Override
                    public void onResponse(Call<WelfareButtonList> call, Response<WelfareButtonList> response) {
                        WelfareButtonList buttonList = response.body();
                        // The response must have code 0 and a non-empty item list before any item
                        // is checked.
                        if(buttonList != null && buttonList.getCode() == 0  && buttonList.data != null && buttonList.data.size() > 0) {
                            AppCourierClient courierClient = Courier.getInstance().create(AppCourierClient.class);
                            if (courierClient != null) {
                                for (MenuItem2 item2 : buttonList.data) {
                                    if(item2.getVersion() > HomeStats.getBadgeVersion(item2.getKey())){
                                        if(item2.getIs_new() > 0){
                                            courierClient.setTabBadge(GlobalSettings.USER_TOKEN, 1);
                                            break;
                                        }
                                    } else {
                                        if(HomeStats.getBadgeVersionIsNew(item2.getKey()) > 0){
                                            courierClient.setTabBadge(GlobalSettings.USER_TOKEN, 1);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WelfareButtonList> call, Throwable t) {

                    }
                });
    }

    /**
     * When the response has code 0, non-null data and isopen equal to 1, the data is saved as JSON
     * in ActivityModeCache; any other code, null data or isopen value saves an empty string
     * instead. A null body or a missing courier client returns before the cache is touched, so the
     * earlier cached value stays.
     */
    public void getActivityMode() {
        CLData.create(ChepingouApi.class).getConfigList().enqueue(new Callback<ActivityModeResponse>() {
            @Override
            public void onResponse(Call<ActivityModeResponse> call, final Response<ActivityModeResponse> response) {
                ActivityModeResponse configList = response.body();
                AppCourierClient courierClient = Courier.getInstance().create(AppCourierClient.class);
                if(courierClient == null) return;
                if(configList == null) return;
                if (configList.getCode() == 0 && configList.getData() != null) {
                    if (configList.getData().getIsopen() == 1) {
                        ActivityModeCache.setActivityModeData(GsonHolder.getGson().toJson(configList.getData()));
                        // A non-empty top image URL is fetched through ImageHelper with the app
                        // context, and the loaded bitmap is handed to setBitmap.
                        if (!TextUtils.isEmpty(configList.getData().getTop())) {
                            Courier courier = Courier.getInstance();
                            Context context = courier.getAppConstant().getAppContext();
                            ImageHelper.displayBitmap(context, configList.getData().getTop(), new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation transition) {
                                            setBitmap(resource, transition);
                                        }

                                        public void setBitmap(Bitmap resource, GlideAnimation transition) {
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable defaultDrawable) {
                                            super.onLoadFailed(e, defaultDrawable);
                                        }
                                    }

                            );
                        }
                    } else {
                        ActivityModeCache.setActivityModeData("");
                    }
                } else {
                    ActivityModeCache.setActivityModeData("");
                }
            }

            @Override
            public void onFailure(Call<ActivityModeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Always answers the callback once under "searchHint", using the server title when it is
     * present and non-empty and a fixed default text otherwise, on failure too; callBack must be
     * non-null.
     */
    public void getSearcTextHint(final CourierCallBack callBack) {
        CLData.create(ChepingouApi.class).getSearchPlaceholder().enqueue(new Callback<SearchHintResponse>() {
            @Override
            public void onResponse(Call<SearchHintResponse> call, Response<SearchHintResponse> response) {
                SearchHintResponse searchHintResponse = response.body();
                String hint;
                if(searchHintResponse != null && searchHintResponse.data != null && !TextUtils.isEmpty(searchHintResponse.data.title)){
                    hint = searchHintResponse.data.title;
                } else {
                    hint = "要啥搜一搜";
                }
                CourierData courierData = new CourierData.Builder()
                        .addData("searchHint",hint)
                        .build();
                callBack.onResult(courierData);
            }

            @Override
            public void onFailure(Call<SearchHintResponse> call, Throwable t) {
                String hint = "要啥搜一搜";
                CourierData courierData = new CourierData.Builder()
                        .addData("searchHint",hint)
                        .build();
                callBack.onResult(courierData);
            }
        });
    }

    /**
     * Answers under "menu_cart_url" and "menu_order_url"; both are empty strings unless the body
     * has code 0 and non-null data, in which case the server values are passed as they come.
     */
    public void getToolbarMenu(final CourierCallBack callBack){
        CLData.create(ChepingouApi.class).getUserConfig().enqueue(new Callback<CartOrderInfo>() {
            @Override
            public void onResponse(Call<CartOrderInfo> call, Response<CartOrderInfo> response) {
                CartOrderInfo orderInfo = response.body();
                String cart = "";
                String order = "";
                if (orderInfo != null && orderInfo.getCode() == 0 && orderInfo.getData() != null) {
                    cart = orderInfo.getData().getCart();
                    order = orderInfo.getData().getOrder();
                }
                CourierData courierData = new CourierData.Builder()
                        .addData("menu_cart_url",cart)
                        .addData("menu_order_url",order)
                        .build();
                callBack.onResult(courierData);
            }

            @Override
            public void onFailure(Call<CartOrderInfo> call, Throwable t) {
                CourierData courierData = new CourierData.Builder()
                        .addData("menu_cart_url","")
                        .addData("menu_order_url","")
                        .build();
                callBack.onResult(courierData);
            }
        });
    }

    public void enterForSearchMain(Context context){
        // Type 0 selects the search main screen in the container activity.
        ClwelfareContainerActivity.launchByType(context, 0);
    }

    /**
     * The dratetia_pid query parameter is passed along, and is null when the URL does not have it.
     */
    public void enterTaobaoUnionByUrl(Context context, String url){
        // Opens the browser activity with type 2 for any URL, with no host check, unlike
        // handleTaobaoUrl.
        TbUnionBrowserActivity.launch(context,2,url, Uri.parse(url).getQueryParameter("dratetia_pid"));
    }

    /**
     * Matches with contains rather than a suffix test, so a subdomain such as "m." plus one of the
     * five listed domains also matches. Returns false for a null host or any other host, so the
     * caller can handle the URL itself. On a match it opens the same type 2 browser activity and
     * returns true.
     */
    public boolean handleTaobaoUrl(Context context, String url){
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host != null && (host.contains("taobao.com") ||
                host.contains("tmall.com") ||
                host.contains("tmall.hk") ||
                host.contains("alibaba.com") ||
                host.contains("1688.com"))) {
            TbUnionBrowserActivity.launch(context,2,url, uri.getQueryParameter("dratetia_pid"));
            return true;
        }
        return false;
    }

    /**
     * Answers under "clwelfare_recommend_good", a list of maps built by change2Map for each good,
     * and "clwelfare_recommend_url". A response with a bad code or no goods gives an empty list
     * and an empty URL, while a request failure gives null for the list, so consumers must handle
     * both.
     */
    public void getRecommendationList(String ids, final CourierCallBack callBack){
        CLData.create(ChepingouApi.class).getAllGoodsByIds(ids).enqueue(new Callback<GoodsList>() {
            @Override
            public void onResponse(Call<GoodsList> call, Response<GoodsList> response) {
                GoodsList goodsList = response.body();
                List<Map<String,String>> goodsBases =  new ArrayList<>();
                String url = "";
                if(goodsList != null && goodsList.getCode() == 0 && goodsList.getData() != null && goodsList.getData().getGoods() != null && goodsList.getData().getGoods().size() > 0){
                    goodsBases = changeData(goodsList.getData().getGoods());
                    url = goodsList.getData().getUrl();
                }

                CourierData courierData = new CourierData.Builder()
                        .addData("clwelfare_recommend_good",goodsBases)
                        .addData("clwelfare_recommend_url",url)
                        .build();
                callBack.onResult(courierData);
            }

            @Override
            public void onFailure(Call<GoodsList> call, Throwable t) {
                CourierData courierData = new CourierData.Builder()
                        .addData("clwelfare_recommend_good",null)
                        .addData("clwelfare_recommend_url","")
                        .build();
                callBack.onResult(courierData);
            }
        });
    }

    /**
     * Returns null rather than an empty list for null or empty input, although
     * getRecommendationList only calls it with a non-empty list.
     */
    private List<Map<String,String>> changeData(List<GoodsBase> goodsBases){
        List<Map<String,String>> maps = new ArrayList<>();
        if(goodsBases != null && !goodsBases.isEmpty()){
            for(GoodsBase item : goodsBases){
                Map<String,String> map = item.change2Map();
                maps.add(map);
            }
        } else {
            maps = null;
        }
        return maps;
    }

    /**
     * Passes activity results to the login service so a login started by tbDoLogin can finish;
     * this does nothing while the service is not available.
     */
    public void tbLoginOnActivityResult(int requestCode, int resultCode, Intent data){
        ITUnionLoginService tUnionLoginService = TUnionSDKFactory.getTUnionSDK().getService(ITUnionLoginService.class);
        if (tUnionLoginService != null) {
            tUnionLoginService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reports false unless the SDK plugin status is COMPLETED and the login service exists.
     */
    public boolean isTbLogin(){
        TUnionSDK.PLUGIN_LOAD_STATUS status = TUnionSDKFactory.getTUnionSDK().getStatus();
        if(status == TUnionSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
            ITUnionLoginService tUnionLoginService = TUnionSDKFactory.getTUnionSDK().getService(ITUnionLoginService.class);
            if (tUnionLoginService != null) {
                return tUnionLoginService.isLogin();
            }
        }
        return false;
    }

    /**
     * The callback gets "tb_login_success_code" as "success" or as the failure code in decimal
     * text, and "tb_login_error_text" as empty or the failure message. If the login service is
     * missing, the callback is never called; callBack itself may be null.
     */
    public void tbDoLogin(Activity activity, final CourierCallBack callBack){
        ITUnionLoginService tUnionLoginService = TUnionSDKFactory.getTUnionSDK().getService(ITUnionLoginService.class);
        if (tUnionLoginService != null) {
            tUnionLoginService.showLogin(activity, new TUnionLoginCallback() {
                @Override
                public void onSuccess() {
                    if(callBack != null){
                        CourierData courierData = new CourierData.Builder()
                                .addData("tb_login_success_code","success")
                                .addData("tb_login_error_text","")
                                .build();
                        callBack.onResult(courierData);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if(callBack != null){
                        CourierData courierData = new CourierData.Builder()
                                .addData("tb_login_success_code",code+"")
                                .addData("tb_login_error_text",msg)
                                .build();
                        callBack.onResult(courierData);
                    }
                    L.d("淘宝客退出错误：" + code + msg);
                }
            });
        }
    }

    /**
     * Uses the same two keys and value format as tbDoLogin, so the caller tells login from logout
     * only by which method it called.
     */
    public void tbDoLogout(Activity activity, final CourierCallBack callBack){
        ITUnionLoginService tUnionLoginService = TUnionSDKFactory.getTUnionSDK().getService(ITUnionLoginService.class);
        if (tUnionLoginService != null) {
            tUnionLoginService.logout(activity, new TUnionLogoutCallback() {
                @Override
                public void onSuccess() {
                    if(callBack != null){
                        CourierData courierData = new CourierData.Builder()
                                .addData("tb_login_success_code","success")
                                .addData("tb_login_error_text","")
                                .build();
                        callBack.onResult(courierData);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if(callBack != null){
                        CourierData courierData = new CourierData.Builder()
                                .addData("tb_login_success_code",code+"")
                                .addData("tb_login_error_text",msg)
                                .build();
                        callBack.onResult(courierData);
                    }
                    L.d("淘宝客退出错误：" + code + msg);
                }
            });
        }
    }

    /**
     * Reads the meta-data entry with getInt and returns it as decimal text, so a manifest value of
     * 12345678 gives "12345678". The fixed fallback string is returned for a null context, a
     * missing key or any exception.
     */
    private String getAppMetaData(Context context, String key) {
        if (context == null) {
            return "YOUR_ALIBABA_APP_KEY";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null && bundle.containsKey(key)) {
                return bundle.getInt(key) + "";
            }
        } catch (Exception e) {
        }
        return "YOUR_ALIBABA_APP_KEY";
    }

}
