package com.dratetia.libraries.clwelfare.api;

import b.b.f;
import b.b.t;

import com.dratetia.libraries.clwelfare.model.AlbumResponse;
import com.dratetia.libraries.clwelfare.model.AlertListResponse;
import com.dratetia.libraries.clwelfare.model.BaseResponse;
import com.dratetia.libraries.clwelfare.model.CartOrderInfo;
import com.dratetia.libraries.clwelfare.model.CategoryDetails;
import com.dratetia.libraries.clwelfare.model.CategoryList;
import com.dratetia.libraries.clwelfare.model.GoodsDialog;
import com.dratetia.libraries.clwelfare.model.GoodsList;
import com.dratetia.libraries.clwelfare.model.GoodsListResponse;
import com.dratetia.libraries.clwelfare.model.GoodsListResponse2;
import com.dratetia.libraries.clwelfare.model.ListResponse;
import com.dratetia.libraries.clwelfare.model.NewGoodsList;
import com.dratetia.libraries.clwelfare.model.OpenAlertResponse;
import com.dratetia.libraries.clwelfare.model.PriceCategoryGoods;
import com.dratetia.libraries.clwelfare.model.PriceColumn;
import com.dratetia.libraries.clwelfare.model.SearchGoodsResult;
import com.dratetia.libraries.clwelfare.model.SearchHintResponse;
import com.dratetia.libraries.clwelfare.model.SearchHotTagResponse;
import com.dratetia.libraries.clwelfare.model.SpecialDetails;
import com.dratetia.libraries.clwelfare.model.SpecialMustList;
import com.dratetia.libraries.clwelfare.model.ActivityModeResponse;
import com.dratetia.support.cldata.HOST;

/**
 * This host has no preUrl, unlike the forum and violation hosts.
 */
@HOST(
        dynamicHostKey = "chepingou",
        signMethod = 1,
        releaseUrl = "http://shop.example",
        testUrl = "http://shop-test.example")
public interface ChepingouApi {

    @f(a = "/v2-goods-dialog.html")
    b.b_2<GoodsDialog> getGoodsDialog();

    @f(a = "/v4-special-mustlist.html")
    b.b_2<SpecialMustList> getSpecialMustList(@t(a = "limit") int limit);

    /**
     * The same path serves lookup by goodsids and the paged listing in getAllGoods.
     */
    @f(a = "/v4-goods-alllist.html")
    b.b_2<GoodsList> getAllGoodsByIds(@t(a = "goodsids") String goodsids);

    @f(a = "/v4-user-likegoods.html")
    b.b_2<GoodsListResponse2> getLikedGoods(@t(a = "pos") String pos, @t(a = "limit") int limit);

    @f(a = "/v4-category-details.html")
    b.b_2<CategoryDetails> getCategoryDetails(@t(a = "pos") String pos, @t(a = "limit") int limit, @t(a = "sort") int sort, @t(a = "categoryid") String categoryid);

    @f(a = "/v2-statis-push.html")
    b.b_2<BaseResponse> pushStatistics(@t(a = "dataid") String dataid, @t(a = "type") String type);

    /**
     * Paging uses pos as a cursor, start as a time and limit as the page size.
     */
    @f(a = "/v4-goods-alllist.html")
    b.b_2<GoodsList> getAllGoods(@t(a = "pos") String pos, @t(a = "start") String start, @t(a = "limit") int limit);

    /**
     * pricemin and pricemax are strings, so a null simply leaves out that bound.
     */
    @f(a = "/v4-search-goods.html")
    b.b_2<SearchGoodsResult> searchGoods(@t(a = "keyword") String keyword,
                                         @t(a = "pos") String pos,
                                         @t(a = "sort") int sort,
                                         @t(a = "limit") int limit,
                                         @t(a = "type") String type,
                                         @t(a = "pricemin") String pricemin,
                                         @t(a = "pricemax") String pricemax);

    /**
     * This path also backs getPriceColumnCategoryGoods; the two differ only in their parameters
     * and response model.
     */
    @f(a = "/v4-goods-pricecolumn.html")
    b.b_2<PriceColumn> getPriceColumnGoods(@t(a = "type") String columnType, @t(a = "pricemin") String priceMin, @t(a = "pricemax") String priceMax);

    @f(a = "/v4-special-newGoods.html")
    b.b_2<NewGoodsList> getNewGoodsInSpecial(@t(a = "specialid") String specialid, @t(a = "goodsid") String goodsid, @t(a = "pos") String pos, @t(a = "limit") int limit);

    @f(a = "/v4-goods-pricecolumn.html")
    b.b_2<PriceCategoryGoods> getPriceColumnCategoryGoods(
            @t(a = "pos") String pos,
            @t(a = "pricemin") String priceMin,
            @t(a = "pricemax") String priceMax,
            @t(a = "sort") int sort,
            @t(a = "limit") int limit,
            @t(a = "categoryid") String categoryid);

    @f(a = "/v4-config-alllist.html")
    b.b_2<ActivityModeResponse> getConfigList();

    @f(a = "/v4-user-viewgoods.html")
    b.b_2<BaseResponse> recordViewedGoods(@t(a = "goodsids") String goodsids);

    /**
     * The v1 variant of the v2 statistics endpoint, with the same two parameters.
     */
    @f(a = "/v1-statis-push.html")
    b.b_2<BaseResponse> pushStatisticsV1(@t(a = "dataid") String dataid, @t(a = "type") String type);

    /**
     * Shares its path with getSpecialMustList but sends type and pos as well.
     */
    @f(a = "/v4-special-mustlist.html")
    b.b_2<ListResponse> getMustListByType(@t(a = "type") String type, @t(a = "pos") String pos, @t(a = "limit") int limit);

    @f(a = "/v4-search-words.html")
    b.b_2<SearchHotTagResponse> getSearchWords();

    /**
     * Same path as getAllCategories; only the categoryid parameter is added.
     */
    @f(a = "/v4-category-alllist.html")
    b.b_2<CategoryList> getCategoryById(@t(a = "categoryid") String categoryId);

    @f(a = "/v5-flashsale-alllist.html")
    b.b_2<GoodsListResponse> getFlashSaleList(@t(a = "type") String type, @t(a = "pos") String pos, @t(a = "limit") int limit);

    @f(a = "/v4-search-placeholder.html")
    b.b_2<SearchHintResponse> getSearchPlaceholder();

    @f(a = "/v4-special-newdetails.html")
    b.b_2<SpecialDetails> getSpecialDetails(@t(a = "specialid") String specialId);

    @f(a = "/v4-user-config.html")
    b.b_2<CartOrderInfo> getUserConfig();

    /**
     * limit is a String here, while most other endpoints take an int.
     */
    @f(a = "/v5-special-minicard.html")
    b.b_2<AlbumResponse> getMiniCardList(@t(a = "limit") String limit);

    @f(a = "/v4-category-alllist.html")
    b.b_2<CategoryList> getAllCategories();

    @f(a = "/v5-flashsale-allsite.html")
    b.b_2<AlertListResponse> getFlashSaleAllSite(@t(a = "time") String time);

    /**
     * v5 of the category list; older callers still use the v4 paths above.
     */
    @f(a = "/v5-category-alllist.html")
    b.b_2<CategoryList> getAllCategoriesV5();

    @f(a = "/v5-flashsale-noticeclose.html")
    b.b_2<OpenAlertResponse> closeFlashSaleNotice(@t(a = "state") String state);
}
