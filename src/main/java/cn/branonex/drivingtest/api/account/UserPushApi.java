/*
 * Retrofit service for the push server with two form-encoded POSTs. Each parameter is sent under
 * the field name in its @Field annotation. The HOST annotation carries the release address and a
 * sign method.
 */
package cn.branonex.drivingtest.api.account;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.dratetia.support.cldata.HOST;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The push server (ApiConfig's PUSH_BASE_URL): the device's push id with the user's push
 * settings, and its city for local pushes.
 */
@HOST(releaseUrl = "http://apipush.carforum.example/",
        signMethod = 4)
public interface UserPushApi {

    /**
     * Ints are sent as decimal text. The flags go under "switch", a word Java does not allow as a
     * parameter name.
     */
    @FormUrlEncoded
    @POST("user/update_settings")
    Call<BaseResponse> updateUserSettings(@Field("platform") int platform, @Field("registration_id") String registrationId,
                                          @Field("app") int app, @Field("hour_start") int hourStart,
                                          @Field("switch") int switchFlags, @Field("enable") int enable,
                                          @Field("tags") String tags, @Field("uid") String uid);

    /**
     * Reports the city for this registration id; source is sent as given.
     */
    @FormUrlEncoded
    @POST("user/update_location")
    Call<BaseResponse> updateLocation(@Field("registration_id") String registrationId, @Field("source") String source,
                                      @Field("city_id") String cityId);
}
