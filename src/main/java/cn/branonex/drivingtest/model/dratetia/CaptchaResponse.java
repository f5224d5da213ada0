/*
 * Holds a captcha reply: a status code, a message, and a nested block with a ticket, an integer
 * interval and a URL. Unlike the other responses, it declares its own code and message fields
 * instead of extending BaseResponse. msg has no setter, so only reflective deserialization can
 * fill it.
 */
package cn.branonex.drivingtest.model.dratetia;

/**
 * 验证码
 */
public class CaptchaResponse {

    private int code;
    private String msg;

    private CaptchaData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public CaptchaData getData() {
        return data;
    }

    public void setData(CaptchaData data) {
        this.data = data;
    }

    /**
     * The field names keep snake_case, and the accessors repeat them, which gives names such as
     * getGet_captcha_interval.
     */
    public static class CaptchaData{
        private String api_ticket;
        private int get_captcha_interval;
        private String captcha_url;

        public void setApi_ticket(String api_ticket) {
            this.api_ticket = api_ticket;
        }

        public int getGet_captcha_interval() {
            return get_captcha_interval;
        }

        public void setGet_captcha_interval(int get_captcha_interval) {
            this.get_captcha_interval = get_captcha_interval;
        }

        public String getApi_ticket() {
            return api_ticket;
        }

        public String getCaptcha_url() {
            return captcha_url;
        }

        public void setCaptcha_url(String captcha_url) {
            this.captcha_url = captcha_url;
        }
    }
}
