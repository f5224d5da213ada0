package cn.branonex.drivingtest.api.account;

import cn.branonex.drivingtest.model.dratetia.AuthTokenResponse;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.CaptchaResponse;

import com.dratetia.support.cldata.HOST;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The account server (ApiConfig's PASSPORT_URL): SMS or voice codes, login with a code, logout.
 * The captcha text, cookie and token come from the picture captcha shown before a code is sent.
 */
@HOST(releaseUrl = "https://passport.carforum.example/",
        testUrl = "http://passport-test.carforum.example/",
        signMethod = 4)
public interface PassportApi {

    /**
     * Sends a login code to the phone; voice 1 asks for a call instead of a text.
     */
    @FormUrlEncoded
    @POST("api/send_captcha")
    Call<CaptchaResponse> getSmsCaptcha(@Field("phone") String phone, @Field("captcha_text") String captchaText,
                                        @Field("captcha_cookie") String cookie, @Field("captcha_token") String token,
                                        @Field("voice") int voice);

    /**
     * As getSmsCaptcha, for verifying a phone number.
     */
    @FormUrlEncoded
    @POST("api/send_captcha")
    Call<CaptchaResponse> getVerifyCode(@Field("phone") String phone, @Field("captcha_text") String captchaText,
                                        @Field("captcha_cookie") String cookie, @Field("captcha_token") String token,
                                        @Field("voice") int voice);

    @FormUrlEncoded
    @POST("api/login_with_captcha")
    Call<AuthTokenResponse> loginWithCaptcha(@Field("phone") String phone, @Field("captcha") String code,
                                             @Field("city_code") String cityCode, @Field("captcha_text") String captchaText,
                                             @Field("captcha_cookie") String cookie, @Field("captcha_token") String token);

    @FormUrlEncoded
    @POST("api/login_with_captcha")
    Call<AuthTokenResponse> loginWithVerifyCode(@Field("phone") String phone, @Field("captcha") String code,
                                                @Field("city_code") String cityCode, @Field("captcha_text") String captchaText,
                                                @Field("captcha_cookie") String cookie, @Field("captcha_token") String token);

    @GET("api/logout")
    Call<BaseResponse> logout();
}
