/*
 * Acts as the entry point the host app reaches through the courier bridge under the exported name
 * "clbaojia". onApplication copies the host's environment, city, city code, device token and app
 * identity into static BaojiaConstants fields that later requests read. onAppStart then fetches
 * the home box list, merges it with the locally saved list and pushes the count of new items to
 * the host's tab badge. loadBadge reads tabName, carTypeId and cityCode, so onApplication (and
 * setCarTypeId, if used) should run first. The other public methods are thin bridges that open
 * screens, read the local compare list or set static car-type values.
 */
package cn.branonex.baojia.courier;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.DeepLinkRouter;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.CarModel;
import cn.branonex.baojia.model.CarPraiseResponse;
import cn.branonex.baojia.model.CommodityItem;
import cn.branonex.baojia.model.HomeResponse;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.car.CarTypePickFragment;
import cn.branonex.baojia.utils.BadgeHelper;
import cn.branonex.baojia.utils.CarSelectHelper;
import cn.branonex.baojia.utils.CityUtils;

import com.dratetia.support.cldata.CLData;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.Courier;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.interfaces.CourierCallBack;
import com.dratetia.support.courier.interfaces.CourierServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CourierExported(value = "clbaojia")
public class BaojiaCourierServer implements CourierServer {

    @Override
    public void onApplication(String tabName) {
        // Set before the proxy check, so the tab name survives even when init fails; loadBadge
        // later uses it to target the badge.
        BaojiaConstants.tabName = tabName;
        AppCourierClient mainAppProcess = Courier.getInstance().create(AppCourierClient.class);
        // On a null proxy every other constant keeps its previous value.
        if (mainAppProcess == null) {
            L.e("cannot get proxy of QueryViolations, init Baojia failed!");
            return;
        }
        Courier courier = Courier.getInstance();
        // The one host proxy serves as both the user helper and the badge listener.
        CarSelectHelper.userHelper = mainAppProcess;
        CarSelectHelper.badgeListener = mainAppProcess;
        // 2: test, 1: pre-publish, 0: online
        if (mainAppProcess.isTestEvn()) {
            BaojiaConstants.envType = 2;
        } else if (mainAppProcess.isPrePublishEvn()) {
            BaojiaConstants.envType = 1;
        } else {
            BaojiaConstants.envType = 0;
        }
        String loc = mainAppProcess.getCity();
        // A null city falls back to resolving "上海" against the app context.
        if (loc != null) {
            BaojiaConstants.currentCity = CityUtils.resolveCity(courier.getAppConstant().getAppContext(), loc);
        } else {
            BaojiaConstants.currentCity = CityUtils.resolveCity(courier.getAppConstant().getAppContext(), "上海");
            L.w("cannot get city from main project! " +
                    "set it as default 上海.");
        }

        String cityCode = mainAppProcess.getCityCode();
        // When null, the field is left unchanged and keeps whatever value it already held.
        if (cityCode != null) {
            BaojiaConstants.cityCode = cityCode;
        } else {
            L.w("cannot get cityCode from main project! " +
                    "set it as default \"021\"");
        }
        String deviceToken = mainAppProcess.getDeviceToken();
        // Same rule as cityCode: a null token leaves the existing value in place.
        if (deviceToken != null) {
            BaojiaConstants.deviceToken = deviceToken;
        } else {
            L.w("cannot get deviceToken from main project! set it as default null");
        }
        BaojiaConstants.appName = courier.getAppConstant().getAppName();
        BaojiaConstants.appSource = BaojiaConstants.getPlatformCode();
    }

    @Override
    public void onAppStart() {
        // Asynchronous: this returns before the request completes, and the badge updates later
        // from the callback.
        loadBadge();
    }

    @Override
    public void onAppExit() {
    }

    /**
     * Reads the saved function list first, then requests the current one for carTypeId and
     * cityCode. Any failure or non-success response leaves both the saved list and the badge
     * untouched.
     */
    private void loadBadge() {
        Context ctx = Courier.getInstance().getAppConstant().getAppContext();
        final BadgeHelper helper = new BadgeHelper(ctx);
        final ArrayList<CommodityItem> last = helper.loadFunctions();

        CLData.create(BaojiaApi.class)
                .getModelTag(BaojiaConstants.carTypeId, BaojiaConstants.cityCode)
                .enqueue(new Callback<HomeResponse>() {
                    @Override
                    public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                        HomeResponse data = response.body();
                        // Only code 1 with non-null data counts as success.
                        if (data == null || data.getCode() != 1 || data.data == null) {
                            return;
                        }
                        List<CommodityItem> boxList = data.data.boxList;
                        if (boxList != null && boxList.size() > 0) {
                            // The merge runs before saving, so the stored list keeps the
                            // carried-over seen state for the next launch.
                            ArrayList<CommodityItem> current = combineExtraFunctionInfo(last, boxList);
                            helper.saveFunctions(current);
                            int newCount = 0;
                            for (CommodityItem item : current) {
                                // Counts only items whose is_new is exactly "1". TextUtils.equals
                                // treats a null is_new as not equal, so items "1", "0" and null
                                // give 1.
                                newCount = TextUtils.equals(item.is_new, "1") ? newCount + 1 : newCount;
                            }
                            // A fresh proxy is fetched here. If it is null the badge is skipped,
                            // but the merged list was already saved.
                            AppCourierClient client = Courier.getInstance().create(AppCourierClient.class);
                            if (client != null) {
                                client.setTabBadge(BaojiaConstants.tabName, newCount);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Returns the current items in server order and mutates them in place. When a key was saved
     * before and the server version is not newer, the saved version and is_new are copied on, so a
     * dismissed flag survives a refresh. For example, saved v3 "0" with server v3 "1" gives "0",
     * while server v4 keeps "1". Keys absent from last keep the server values, and with duplicate
     * keys in last the later entry wins.
     */
    private ArrayList<CommodityItem> combineExtraFunctionInfo(List<CommodityItem> last, List<CommodityItem> current) {
        SimpleArrayMap<String, CommodityItem> items = new ArrayMap<>();
        if (last != null && !last.isEmpty()) {
            for (CommodityItem item : last) {
                items.put(item.key, item);
            }
        }
        ArrayList<CommodityItem> array = new ArrayList<>();
        for (CommodityItem item : current) {
            String key = item.key;
            // A null version counts as -1, so a server item without a version never beats a saved
            // one.
            Integer curVersion = item.version == null ? -1 : item.version;
            if (items.containsKey(key)) {
                CommodityItem last1 = items.get(key);
                int version = last1.version == null ? -1 : last1.version;
                // Uses <=, so equal versions keep the saved flag.
                if (curVersion <= version) {
                    item.version = version;
                    item.is_new = last1.is_new;
                }
            }

            array.add(item);
        }
        return array;
    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // The returned boolean tells the host whether the uri was routed.
        return DeepLinkRouter.route(context, uri);
    }

    public Class getFragmentCarTypeListClass() {
        return CarTypePickFragment.class;
    }

    /**
     * callBack fires only on a code-1 response with data. On failure or a bad body it is never
     * invoked, so callers must not wait on it. The key is spelled "switchStatue" as written.
     */
    public void getCarPraiseIcon(final CourierCallBack callBack) {
        CLData.create(BaojiaApi.class).getCarPraiseIcon().enqueue(new Callback<CarPraiseResponse>() {
            @Override
            public void onResponse(Call<CarPraiseResponse> call, Response<CarPraiseResponse> response) {
                if (response.body() == null || response.body().getCode() != 1 || response.body().data == null) return;
                CourierData data = new CourierData.Builder()
                        .addData("switchStatue", response.body().data.switchStatue)
                        .build();
                callBack.onResult(data);
            }

            @Override
            public void onFailure(Call<CarPraiseResponse> call, Throwable t) {}
        });
    }

    /**
     * Asks the DAO with "0" and the current compare count as strings, meaning the count is read
     * before the fetch. It never returns null; with no cars the list is empty. Each map uses the
     * keys carId, carName, carSeries and seriesLogo.
     */
    public List<Map<String, String>> getPKCarInfo(Context context) {
        List<Map<String, String>> pkCarInfo = new ArrayList();
        CompareCarDao compareCarDao = new CompareCarDao(context);
        List<CarModel> carModels = compareCarDao.getCompareCars("0", "" + compareCarDao.countCompareCars());
        if (carModels != null && carModels.size() > 0) {
            for (CarModel car : carModels) {
                Map<String, String> map = new HashMap<>();
                map.put("carId", car.getCar_id());
                map.put("carName", car.getCar_name());
                map.put("carSeries", car.getSeriesName());
                map.put("seriesLogo", car.getSeriesLogo());

                pkCarInfo.add(map);
            }
        }
        return pkCarInfo;
    }

    /**
     * fromTransparent picks the "outside" or "inside" source tag, and showSelectBar is passed as
     * "1" or "0".
     */
    public void selectCar(Context context, boolean showSelectBar, boolean fromTransparent) {
        if (fromTransparent) {
            SelectCarBrandActivity.enter(context, "outside", showSelectBar ? "1" : "0");
        } else {
            SelectCarBrandActivity.enter(context, "inside", showSelectBar ? "1" : "0");
        }
    }

    /**
     * Builds a new DAO on every call.
     */
    public int getPKCarCount(Context context) {
        CompareCarDao compareCarDao = new CompareCarDao(context);
        return compareCarDao.countCompareCars();
    }

    /**
     * Sets the static value that loadBadge sends with its request.
     */
    public void setCarTypeId(String carTypeId) {
        BaojiaConstants.carTypeId = carTypeId;
    }

    public void setCarTypeName(String carTypeName) {
        BaojiaConstants.carTypeName = carTypeName;
    }

    public void enterToCarConfigCompareFromTopic(Context context, String carId) {
        BaojiaContainerActivity.enterToCarConfigCompare(context, carId);
    }

    public void enterToVoteSelectCarList(Context context, String filterData) {
        BaojiaContainerActivity.enterToVoteSelectCarList(context, filterData);
    }
}
