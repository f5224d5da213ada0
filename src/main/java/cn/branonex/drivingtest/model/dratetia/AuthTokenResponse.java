package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login or token response. data is also a public field, so it can be read without the getter.
 */
public class AuthTokenResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    public AuthTokenData data;

    public AuthTokenData getData() {
        return data;
    }

    public void setData(AuthTokenData data) {
        this.data = data;
    }

    /**
     * Token pair plus account flags. Any field missing from the JSON stays null, 0 or false.
     */
    public static class AuthTokenData {
        @Expose
        @SerializedName("uid")
        private String uid;
        @Expose
        @SerializedName("ac_token")
        private String ac_token;
        @Expose
        @SerializedName("rf_token")
        private String rf_token;
        /**
         * A long with its unit decided by the server. Here 0 means the key was absent.
         */
        @Expose
        @SerializedName("expire")
        private long expire;
        /**
         * Package-private, unlike the other fields. It defaults to false when the key is missing.
         */
        @Expose
        @SerializedName("new_user")
        boolean newUser;
        @Expose
        @SerializedName("api_ticket")
        private String apiTicket;
        @Expose
        @SerializedName("captcha_url")
        private String captchaUrl;
        @Expose
        @SerializedName("oauth_pwd")
        private String oauthPwd;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getOauthPwd() {
            return oauthPwd;
        }

        public void setOauthPwd(String oauthPwd) {
            this.oauthPwd = oauthPwd;
        }

        public String getCaptchaUrl() {
            return captchaUrl;
        }

        public void setCaptchaUrl(String captchaUrl) {
            this.captchaUrl = captchaUrl;
        }

        public String getApiTicket() {
            return apiTicket;
        }

        public void setApiTicket(String apiTicket) {
            this.apiTicket = apiTicket;
        }

        public boolean isNewUser() {
            return newUser;
        }

        public void setNewUser(boolean newUser) {
            this.newUser = newUser;
        }

        public String getAc_token() {
            return ac_token;
        }

        public void setAc_token(String ac_token) {
            this.ac_token = ac_token;
        }

        public String getRf_token() {
            return rf_token;
        }

        public void setRf_token(String rf_token) {
            this.rf_token = rf_token;
        }

        public long getExpire() {
            return expire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }
    }
}
