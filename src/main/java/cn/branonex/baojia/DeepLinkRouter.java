/*
 * Maps in-app links to screens by host and path segments and reports whether the link was handled.
 * The scheme is not checked, so any scheme with a known host is routed. Each branch starts its
 * screen through that screen's static starter and returns true. Unknown hosts, paths or sub-paths
 * fall through to false, so the caller can handle the link another way.
 */
package cn.branonex.baojia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.branonex.baojia.model.CarFilter;
import cn.branonex.baojia.ui.ApplyForLoanActivity;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.BuyCarCalculatorActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.DepreciateActivity;
import cn.branonex.baojia.ui.FindCarActivity;
import cn.branonex.baojia.ui.MyCarCollectionActivity;
import cn.branonex.baojia.ui.ZhihuanActivity;
import cn.branonex.baojia.ui.car.RankSaleFragment;

import java.util.List;

public abstract class DeepLinkRouter {
    private static final String HOST_BAOJIA = "baojia";
    private static final String HOST_MAIN = "main";
    private static final String HOST_CLCHEXINGKU = "clchexingku";

    /**
     * 处理应用内跳转链接，已处理时返回 true。
     */
    public static boolean route(Context context, Uri uri) {

        // uri must not be null.
        String uriHost = uri.getHost();
        List<String> paths = uri.getPathSegments();
        String path_one = null;
        String path_last = null;
        String path_next = null;
        // path_one is the first segment, path_next the second and path_last the last. With one
        // segment, path_last equals path_one, so ".../baojia/depreciate" passes "depreciate" as
        // path_last, while ".../baojia/depreciate/123" passes "123".
        if (paths != null && paths.size() > 0) {
            path_one = paths.get(0);
            path_last = paths.get(paths.size() - 1);
            if (paths.size() > 1) {
                path_next = paths.get(1);
            }
        }
        if (HOST_BAOJIA.equals(uriHost)) {
            if ("calculator".equals(path_one)) {
                BuyCarCalculatorActivity.start(context);
                return true;
            } else if ("ranksale".equals(path_one)) {
                CommonActivity.start(context, RankSaleFragment.class.getName(), "热销");
                return true;
            } else if ("depreciate".equals(path_one)) {
                DepreciateActivity.start(context, path_last, "");
                return true;
            } else if ("garage".equals(path_one)) {
                String needPush = uri.getQueryParameter("needPush");
                // Only the exact query value "true" turns the flag on; a missing value counts as
                // false.
                MyCarCollectionActivity.start(context, TextUtils.equals(needPush, "true"));
                return true;
            } else if ("selector".equals(path_one)) {
                context.startActivity(new Intent(context, FindCarActivity.class));
                return true;
            } else if ("praise".equals(path_one)) {
                if (HOST_MAIN.equals(path_next)) {
                    BaojiaContainerActivity.startPraiseList(context, uri.getQueryParameter("serialID"));
                    return true;
                } else if ("post".equals(path_next)) {
                    String serialID = uri.getQueryParameter("serialID");
                    String carID = uri.getQueryParameter("carID");
                    String carName = uri.getQueryParameter("carName");
                    // Posting goes by car when either carID or carName is present, and by serialID
                    // only when both are empty.
                    if (TextUtils.isEmpty(carID) && TextUtils.isEmpty(carName)) {
                        BaojiaContainerActivity.startPostPraiseBySerial(context, serialID, 1002);
                    } else {
                        BaojiaContainerActivity.startPostPraiseByCar(context, carID, carName, 1002);
                    }
                    return true;
                }
            } else if ("features".equals(path_one)) {
                String tagIndex = uri.getQueryParameter("tagIndex");
                int i;
                try {
                    // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                    // tagIndex, so the tab falls back to 0.
                    i = Integer.parseInt(tagIndex);
                } catch (NumberFormatException e) {
                    i = 0;
                }
                BaojiaContainerActivity.startFeatures(context, i);
                return true;
            } else if ("carcompare".equals(path_one) && "list".equals(path_next)) {
                BaojiaContainerActivity.startCarCompareList(context);
                return true;
            }
        } else if (HOST_MAIN.equals(uriHost)) {
            // Only main/baojia is handled under this host.
            if ("baojia".equals(path_one)) {
                BaojiaContainerActivity.startMain(context);
            } else {
                return false;
            }
            return true;
        } else if (HOST_CLCHEXINGKU.equals(uriHost)) {
            if ("open".equals(path_one)) {
                BaojiaContainerActivity.startMain(context);
                return true;
            } else if ("car".equals(path_one)) {
                if ("series".equals(path_next)) {
                    // path_last is the series id here, so ".../car/series/123" opens series 123.
                    CarInfoMainActivity.enter(context, "", path_last, "0", "innerLink", new CarFilter());
                    return true;
                } else if ("depreciate".equals(path_next)) {
                    BaojiaContainerActivity.startDepreciate(context, path_last);
                    return true;
                } else if ("style".equals(path_next)) {
                    BaojiaContainerActivity.startCarStyle(context, path_last, null, "innerLink");
                    return true;
                }
            } else if ("parameter".equals(path_one)) {
                if ("series".equals(path_next)) {
                    BaojiaContainerActivity.startSeriesParameter(context, path_last, "");
                    return true;
                }
            } else if ("loan".equals(path_one)) {
                ApplyForLoanActivity.start(context, path_last, "innerLink", null);
                return true;
            } else if ("enquiry".equals(path_one)) {
                String flag = uri.getQueryParameter("flag");
                String from = uri.getQueryParameter("from");
                if ("price".equals(path_next)) {
                    // flag "1" asks for the floor price. A last segment of exactly "car", as in
                    // ".../enquiry/price/car?flag=1", is passed as an empty string instead.
                    if (TextUtils.equals(flag, "1")) {
                        AskFloorPriceActivity.start(context, TextUtils.equals(path_last, "car") ? "" : path_last,
                                1004, 1, from, "innerLink", 0);
                        return true;
                    } else if (TextUtils.equals(flag, "2")) {
                        ZhihuanActivity.start(context, path_last, from, "innerLink", 0);
                        return true;
                    } else {
                        AskFloorPriceActivity.start(context, path_last, 1000, 1, from, "innerLink", 0);
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        // Reached when a known host has no matching path, for example clchexingku/car/unknown.
        return false;
    }

}
