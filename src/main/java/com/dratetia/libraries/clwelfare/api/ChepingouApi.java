/*
 * Declares the shop endpoints as a Retrofit interface. Each method maps to one GET path and
 * returns a Call that the caller executes or enqueues to get the parsed model. Query arguments
 * become URL parameters: Retrofit leaves out a String argument passed as null, while int arguments
 * are always sent. Several paths are shared by two methods that send different parameters and
 * parse the body into different models. The @HOST annotation declares the release and test base
 * URLs, a dynamic host key and a sign method for these calls.
 */
package com.dratetia.libraries.clwelfare.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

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

@HOST(
        dynamicHostKey = "chepingou",
        signMethod = 1,
        releaseUrl = "http://shop.example",
        testUrl = "http://shop-test.example")
public interface ChepingouApi {

    @GET("/v2-goods-dialog.html")
    Call<GoodsDialog> getGoodsDialog();

    @GET("/v4-special-mustlist.html")
    Call<SpecialMustList> getSpecialMustList(@Query("limit") int limit);

    /**
     * Shares its path with getAllGoods. This form asks by goodsids instead of pos, start and
     * limit, and both parse into GoodsList.
     */
    @GET("/v4-goods-alllist.html")
    Call<GoodsList> getAllGoodsByIds(@Query("goodsids") String goodsids);

    @GET("/v4-user-likegoods.html")
    Call<GoodsListResponse2> getLikedGoods(@Query("pos") String pos, @Query("limit") int limit);

    @GET("/v4-category-details.html")
    Call<CategoryDetails> getCategoryDetails(@Query("pos") String pos, @Query("limit") int limit, @Query("sort") int sort, @Query("categoryid") String categoryid);

    /**
     * Sends the same dataid and type as pushStatisticsV1 but to the v2 path; both bring back only
     * a BaseResponse.
     */
    @GET("/v2-statis-push.html")
    Call<BaseResponse> pushStatistics(@Query("dataid") String dataid, @Query("type") String type);

    @GET("/v4-goods-alllist.html")
    Call<GoodsList> getAllGoods(@Query("pos") String pos, @Query("start") String start, @Query("limit") int limit);

    @GET("/v4-search-goods.html")
    Call<SearchGoodsResult> searchGoods(@Query("keyword") String keyword,
                                         @Query("pos") String pos,
                                         @Query("sort") int sort,
                                         @Query("limit") int limit,
                                         @Query("type") String type,
                                         @Query("pricemin") String pricemin,
                                         @Query("pricemax") String pricemax);

    /**
     * Shares its path with getPriceColumnCategoryGoods, which adds pos, sort, limit and categoryid
     * and parses into PriceCategoryGoods instead of PriceColumn.
     */
    @GET("/v4-goods-pricecolumn.html")
    Call<PriceColumn> getPriceColumnGoods(@Query("type") String columnType, @Query("pricemin") String priceMin, @Query("pricemax") String priceMax);

    @GET("/v4-special-newGoods.html")
    Call<NewGoodsList> getNewGoodsInSpecial(@Query("specialid") String specialid, @Query("goodsid") String goodsid, @Query("pos") String pos, @Query("limit") int limit);

    @GET("/v4-goods-pricecolumn.html")
    Call<PriceCategoryGoods> getPriceColumnCategoryGoods(
            @Query("pos") String pos,
            @Query("pricemin") String priceMin,
            @Query("pricemax") String priceMax,
            @Query("sort") int sort,
            @Query("limit") int limit,
            @Query("categoryid") String categoryid);

    @GET("/v4-config-alllist.html")
    Call<ActivityModeResponse> getConfigList();

    @GET("/v4-user-viewgoods.html")
    Call<BaseResponse> recordViewedGoods(@Query("goodsids") String goodsids);

    @GET("/v1-statis-push.html")
    Call<BaseResponse> pushStatisticsV1(@Query("dataid") String dataid, @Query("type") String type);

    /**
     * Same path as getSpecialMustList. Here type and pos also go out, and the body parses into
     * ListResponse rather than SpecialMustList.
     */
    @GET("/v4-special-mustlist.html")
    Call<ListResponse> getMustListByType(@Query("type") String type, @Query("pos") String pos, @Query("limit") int limit);

    @GET("/v4-search-words.html")
    Call<SearchHotTagResponse> getSearchWords();

    /**
     * Same path as getAllCategories. A null categoryid is dropped from the query, so the request
     * URL is then identical to getAllCategories.
     */
    @GET("/v4-category-alllist.html")
    Call<CategoryList> getCategoryById(@Query("categoryid") String categoryId);

    /**
     * type, pos and limit select a slice of the flash-sale list; a null type or pos is simply
     * omitted.
     */
    @GET("/v5-flashsale-alllist.html")
    Call<GoodsListResponse> getFlashSaleList(@Query("type") String type, @Query("pos") String pos, @Query("limit") int limit);

    @GET("/v4-search-placeholder.html")
    Call<SearchHintResponse> getSearchPlaceholder();

    @GET("/v4-special-newdetails.html")
    Call<SpecialDetails> getSpecialDetails(@Query("specialid") String specialId);

    @GET("/v4-user-config.html")
    Call<CartOrderInfo> getUserConfig();

    /**
     * limit is a String here, unlike the int limits elsewhere, so passing null drops it from the
     * query instead of sending a number.
     */
    @GET("/v5-special-minicard.html")
    Call<AlbumResponse> getMiniCardList(@Query("limit") String limit);

    @GET("/v4-category-alllist.html")
    Call<CategoryList> getAllCategories();

    @GET("/v5-flashsale-allsite.html")
    Call<AlertListResponse> getFlashSaleAllSite(@Query("time") String time);

    /**
     * Reaches the v5 category path, while getAllCategories uses v4; both parse into CategoryList.
     */
    @GET("/v5-category-alllist.html")
    Call<CategoryList> getAllCategoriesV5();

    /**
     * state is sent as given, and the reply parses into OpenAlertResponse.
     */
    @GET("/v5-flashsale-noticeclose.html")
    Call<OpenAlertResponse> closeFlashSaleNotice(@Query("state") String state);
}
