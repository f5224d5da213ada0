/*
 * Declares the quote module's HTTP endpoints as Retrofit calls; each method returns an unexecuted
 * Call that the caller runs with execute or enqueue, and the response body is converted into the
 * named model. The HOST annotation carries the release, pre and test base addresses and a dynamic
 * host key. GET methods send their arguments as query parameters, while the FormUrlEncoded POST
 * methods send a form body built from a field map or a single field.
 */
package cn.branonex.baojia.api;

import org.json.JSONObject;

import java.util.Map;

import cn.branonex.baojia.model.AskPriceListModel;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarInfoResponse;
import cn.branonex.baojia.model.CarListResponse;
import cn.branonex.baojia.model.CarPictureResponse;
import cn.branonex.baojia.model.CarPraiseResponse;
import cn.branonex.baojia.model.CarSeriesResponse;
import cn.branonex.baojia.model.CarTagResponse;
import cn.branonex.baojia.model.DealerResponse;
import cn.branonex.baojia.model.DepreciateResponse;
import cn.branonex.baojia.model.FindCarResponse;
import cn.branonex.baojia.model.GroupListResponse;
import cn.branonex.baojia.model.HomeResponse;
import cn.branonex.baojia.model.ItemListResponse;
import cn.branonex.baojia.model.MessageConfigResponse;
import cn.branonex.baojia.model.ModelImageYearColorResponse;
import cn.branonex.baojia.model.PriceCarResponse;
import cn.branonex.baojia.model.SeriesCarListResponse;
import cn.branonex.baojia.model.praise.OwnerPraise;
import cn.branonex.baojia.model.praise.PraiseDetailResponse;
import cn.branonex.baojia.model.praise.PraiseIndex;
import cn.branonex.baojia.model.praise.PraiseListResponse;
import cn.branonex.baojia.model.praise.ThreePartyPraise;

import com.dratetia.support.cldata.HOST;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 报价接口：首页、品牌车系、车型详情、图片、口碑、标签找车、条件选车、贷款询价、经销商询底价、置换。
 * 路径和参数按调用处和返回的模型定出。
 */
@HOST(releaseUrl = "http://baojia.example/",
        preUrl = "http://baojia-pre.example/",
        testUrl = "http://baojia-test.example/",
        signMethod = 1,
        dynamicHostKey = "baojia")
public interface BaojiaApi {

    /**
     * 首页：提示条、条件标签、活动、功能入口和品牌标签。
     */
    @GET("v1/home")
    Call<HomeResponse> getHomeData(@Query("appSource") String appSource, @Query("cityCode") String cityCode);

    /**
     * 与首页同一份数据，按驾照类型取，用于启动时刷新功能入口的角标。
     */
    @GET("v1/home")
    Call<HomeResponse> getModelTag(@Query("carTypeId") String carTypeId, @Query("cityCode") String cityCode);

    /**
     * The switch value comes back in data.switchStatue.
     */
    @GET("v1/praise/icon")
    Call<CarPraiseResponse> getCarPraiseIcon();

    @GET("v1/brand/list")
    Call<ItemListResponse> getBrandList();

    @GET("v1/brand/serials")
    Call<GroupListResponse> getBrandSerials(@Query("brandId") long brandId);

    /**
     * Returns one CarSeries in data, with its car models in its list.
     */
    @GET("v1/serial/info")
    Call<CarInfoResponse> getCarInfoAndList(@Query("serialId") String serialId, @Query("cityId") String cityId,
                                            @Query("isAll") String isAll);

    @GET("v1/serial/competitors")
    Call<SeriesCarListResponse> getCompetitorList(@Query("serialId") String serialId);

    /**
     * Retrofit leaves out a query parameter whose value is null, so carId or colorId can be passed
     * as null to skip that filter.
     */
    @GET("v1/serial/images")
    Call<CarPictureResponse> getImageList(@Query("serialId") String serialId, @Query("carId") String carId,
                                          @Query("colorId") String colorId);

    @GET("v1/serial/colors")
    Call<ModelImageYearColorResponse> getModelImageYearColor(@Query("serialId") String serialId);

    @GET("v1/praise/index")
    Call<PraiseIndex> getPraiseIndex(@Query("serialId") String serialId);

    /**
     * 热销排行（RankSaleFragment）。
     */
    @GET("v1/rank/sale")
    Call<CarListResponse> getRankSale(@Query("cityCode") String cityCode);

    /**
     * 降价车型（DepreciateActivity），serialId 为空时不限车系。
     */
    @GET("v1/depreciate")
    Call<DepreciateResponse> getDepreciate(@Query("serialId") String serialId, @Query("cityCode") String cityCode);

    /**
     * 车主口碑列表，rate 为评价项（为空时不限）。
     */
    @GET("v1/praise/owner")
    Call<PraiseListResponse<OwnerPraise>> getOwnerPraiseList(@Query("serialId") String serialId, @Query("rate") String rate,
                                                             @Query("page") int page);

    /**
     * 媒体口碑列表。
     */
    @GET("v1/praise/other")
    Call<PraiseListResponse<ThreePartyPraise>> getOtherPraiseList(@Query("serialId") String serialId, @Query("page") int page);

    @GET("v1/tag/list")
    Call<CarTagResponse> getTagList();

    @GET("v1/tag/cars")
    Call<CarListResponse> getTagCarList(@Query("page") int page, @Query("tagId") String tagId);

    /**
     * 按价格区间和其它条件（级别等，值为编号）选车。
     */
    @GET("v1/pick/cars")
    Call<CarSeriesResponse> getCarPickList(@Query("price") String price, @QueryMap Map<String, Integer> conditions,
                                           @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 条件选车：每个条件是逗号分隔的取值。
     */
    @GET("v1/choose/cars")
    Call<FindCarResponse> queryChooseCar(@Query("price") String price, @Query("model_level") String modelLevel,
                                         @Query("country") String country, @Query("construct") String construct,
                                         @Query("config") String config, @Query("exhaust") String exhaust,
                                         @Query("fuel_type") String fuelType, @Query("drive_type") String driveType,
                                         @Query("transmission_type") String transmissionType,
                                         @Query("seat_num") String seatNum, @Query("page") int page,
                                         @Query("page_size") int pageSize, @Query("price_order") String priceOrder,
                                         @Query("get_count") int getCount);

    /**
     * downPayment is a float and is written with its string form, so 0.3f is sent as "0.3".
     */
    @GET("v1/loan/finance")
    Call<MessageConfigResponse> getFinanceList(@Query("carId") String carId, @Query("carPrice") String carPrice,
                                               @Query("cityId") String cityId, @Query("downPayment") float downPayment,
                                               @Query("periods") int periods, @Query("page") int page,
                                               @Query("pageSize") int pageSize);

    /**
     * The map's entries become the urlencoded form body; Retrofit encodes each key and value and
     * throws if the map holds a null value.
     */
    @FormUrlEncoded
    @POST("v1/loan/submit")
    Call<BaseResponse> submitAutoLoan(@FieldMap Map<String, String> params);

    @GET("v1/price/links")
    Call<PriceCarResponse> getBottomLinks(@Query("carId") String carId, @Query("cityId") String cityId);

    /**
     * All six values, phone included, travel in the URL's query string.
     */
    @GET("v1/valuation/submit")
    Call<BaseResponse> getCategoryImages(@Query("channelId") String channelId, @Query("cityId") String cityId,
                                         @Query("cityName") String cityName, @Query("phone") String phone,
                                         @Query("appSource") String appSource, @Query("carLabel") String carLabel);

    /**
     * The body is converted to an org.json JSONObject, so the Retrofit instance needs a converter
     * that produces that type, or creating the call fails.
     */
    @GET("v1/secondhand/link")
    Call<JSONObject> getTkescLink();

    /**
     * 询底价：车型在城市里的经销商（list），城市外的为附近经销商（nearbys）。
     */
    @GET("v1/dealer/list")
    Call<DealerResponse> getDealerList(@Query("carId") String carId, @Query("cityId") String cityId);

    /**
     * 最近询底价的用户。
     */
    @GET("v1/ask/list")
    Call<AskPriceListModel> getAskPriceList(@Query("carId") String carId);

    /**
     * The form body comes from params, as in submitAutoLoan.
     */
    @FormUrlEncoded
    @POST("v1/ask/submit")
    Call<BaseResponse> submitAskPrice(@FieldMap Map<String, String> params);

    /**
     * The form body comes from params, as in submitAutoLoan.
     */
    @FormUrlEncoded
    @POST("v1/replace/submit")
    Call<BaseResponse> submitReplace(@FieldMap Map<String, String> params);

    /**
     * 媒体口碑详情：data 为各方面的评价，praise 为这条口碑。
     */
    @GET("v1/praise/detail")
    Call<PraiseDetailResponse> getPraiseDetail(@Query("itemId") String itemId);

    /**
     * 写口碑：rates 为“评价项:1或0”的逗号列表。
     */
    @FormUrlEncoded
    @POST("v1/praise/post")
    Call<BaseResponse> postPraise(@FieldMap Map<String, String> params);

    @GET
    Call<BaseResponse> getByUrl(@Url String url);

    /**
     * Sends the single form field refparams; Retrofit omits it from the body when refParams is
     * null.
     */
    @FormUrlEncoded
    @POST("v1/event/push")
    Call<BaseResponse> pushEvent(@retrofit2.http.Field("refparams") String refParams);
}
