/*
 * Turns a deep-link Uri into a screen launch. handleUri splits the path into its first, second and
 * last segments, then branches on the host. Under ownerservice the first segment, sometimes with
 * the second, picks a welfare screen; under toolkit a path that starts with taobao and ends with
 * item opens the item browser. Query parameters and the last segment go to the launch methods
 * unchanged, as ids and price bounds. The class keeps no state, and callers learn from the boolean
 * result whether the link was taken.
 */
package com.dratetia.libraries.clwelfare;

import android.content.Context;
import android.net.Uri;

import com.dratetia.libraries.clwelfare.ui.ClWelfareActivity;
import com.dratetia.libraries.clwelfare.ui.ClwelfareContainerActivity;
import com.dratetia.libraries.clwelfare.ui.ShareOrderDetailActivity;
import com.dratetia.libraries.clwelfare.ui.TbUnionBrowserActivity;
import com.dratetia.libraries.clwelfare.ui.TimeLimitedBuyActivity;

import java.util.List;

/**
 * 深度链接路由
 */
public abstract class DeepLinkRouter {

    private static final String OWNER_SERVICE_HOST = "ownerservice";
    private static final String TOOLKIT_HOST = "toolkit";

    /**
     * Returns true only after a branch that sets handled. An unknown host, an unmatched first
     * segment, or a matched first segment with the wrong second one (ownerservice/main/close)
     * launches nothing and returns false.
     */
    public static boolean handleUri(Context ctx, Uri uri) {
        boolean handled = false;

        String host = uri.getHost();
        String firstPath = null;
        String lastPath = null;
        String secondPath = null;
        List<String> pathSegments = uri.getPathSegments();
        // With no segments all three stay null, so every equals test below fails. With one
        // segment, lastPath equals firstPath and secondPath stays null.
        if (pathSegments != null && pathSegments.size() > 0) {
            firstPath = pathSegments.get(0);
            lastPath = pathSegments.get(pathSegments.size() - 1);
            if (pathSegments.size() > 1) {
                secondPath = pathSegments.get(1);
            }
        }

        // Calling equals on the constant keeps a null host from throwing.
        if (OWNER_SERVICE_HOST.equals(host)) {
            if ("main".equals(firstPath)) {
                if ("open".equals(secondPath)) {
                    //进入列表
                    ClWelfareActivity.launch(ctx);

                    handled = true;
                }
            } else if ("shaidan".equals(firstPath)) {
                if ("toutiao".equals(secondPath)) {
                    //进入晒单详情
                    ShareOrderDetailActivity.launch(ctx);

                    handled = true;
                }
            } else if ("trialcenter".equals(firstPath)) {
                //进入试用中心
                ClwelfareContainerActivity.launchTryout(ctx);

                handled = true;
            } else if ("special".equals(firstPath)) {
                //进入专题详情
                String specialid = uri.getQueryParameter("itemId");
                String goodsid = uri.getQueryParameter("goodsid");
                String showSeeMore = uri.getQueryParameter("showSeeMore");

                ClwelfareContainerActivity.launchSpecial(ctx, specialid, goodsid, showSeeMore);

                handled = true;
            } else if ("freeship".equals(firstPath)) {
                //进入免邮专区
                String priceMin = uri.getQueryParameter("pricemin");
                String priceMax = uri.getQueryParameter("pricemax");
                ClwelfareContainerActivity.launchPriceMinMax(ctx, priceMin, priceMax);

                handled = true;
            } else if ("necessary".equals(firstPath)) {
                //进入车主必备，此项不置为已处理
                ClwelfareContainerActivity.launchAll(ctx);
            } else if ("category".equals(firstPath)) {
                // 进入分类
                if ("main".equals(secondPath)) {
                    // 分类专题页
                    ClwelfareContainerActivity.launchCategoryList(ctx);

                    handled = true;
                } else if ("item".equals(secondPath)) {
                    // 分类详情
                    ClwelfareContainerActivity.launchCategory(ctx, lastPath, 3);

                    // For ownerservice/category/item/42 the last segment, 42, becomes the category
                    // id.
                    handled = true;
                }
            } else if ("flashsale".equals(firstPath)) {
                //进入限时限量详情
                TimeLimitedBuyActivity.launch(ctx, lastPath);

                // lastPath is the final segment, so flashsale/7 passes 7, while a bare flashsale
                // passes the string flashsale itself.
                handled = true;
            }
        } else if (TOOLKIT_HOST.equals(host)) {
            // Only the first and last segments are checked, so both taobao/item and
            // taobao/any/item match.
            if ("taobao".equals(firstPath) && "item".equals(lastPath)) {
                // 打开淘宝商品详情页
                String itemId = uri.getQueryParameter("itemId");
                String pid = uri.getQueryParameter("dratetia_pid");
                TbUnionBrowserActivity.launch(ctx, 1, itemId, pid);

                handled = true;
            }
        }

        return handled;
    }
}
