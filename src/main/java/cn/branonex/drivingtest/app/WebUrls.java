/*
 * Holds the fixed h5 and external link addresses as constants, and when the class loads it picks
 * the base address for order pages from a stored preference. The static block runs once, the first
 * time WebUrls is initialised, so changing the test-server preference later has no effect on
 * orderBaseUrl within the same process.
 */
package cn.branonex.drivingtest.app;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.apply.CityInfo;

/**
 * 所有h5链接
 *
 */
public class WebUrls {
    /**
     * 智考说明页面
     */
    public static final String zhikaoNoticeUrl = "http://static.example/kaojiazhao/400/zhikao/zhikaoxuzhi.html";
    /**
     * 外部地址
     */
    public static final String aboutUrl = "http://short.example/url/6f8RaP";//关于
    public static final String jobsUrl = "http://short.example/url/7xG8eA";//工作机会
    public static final String userNoticeUrl = "http://short.example/url/jpNKy2";//用户须知
    public static final String infringementUrl = "http://short.example/url/pKX2Wc";//侵权处理
    public static final String confusingItemsUrl = "http://short.example/url/TXfK3S";
    public static final String pointsDeductUrl = "http://short.example/url/8bG29E";
    public static final String pointsAddUrl = "http://short.example/url/kQb29k";
    public static final String yellowPlateUrl = "http://short.example/url/hnK29Q";
    public static final String carPrepareUrl = "http://short.example/url/Eey29r";
    public static final String course1Url = "http://short.example/url/8Gk2mt";//科目一
    public static final String course2Url = "http://short.example/url/BU72ar";//科目二
    public static final String course3Url = "http://short.example/url/DmcK7G";//科目三
    public static final String course4Url = "http://short.example/url/JK3y4p";//科目四
    public static final String registerAgreementUrl = "http://short.example/url/Qw2PBg";//注册协议
    private static final String generalAgreementUrl = "http://short.example/url/UbJ29m";//通用协议

    public static final String trainingAgreementUrl = "http://short.example/url/cnSPya";
    public static String orderBaseUrl;

    static {
        // If the preference is missing, the default false selects the second branch, so the test
        // address is used only when "pref_use_test_server" has been stored as true.
        if (PrefsProvider.getB2().getBoolean("pref_use_test_server", false)) {
            orderBaseUrl = "http://dev.example/kaojiazhao2/xc_v6/h5/self_class_list?orderId=";//测试服
        } else {
            orderBaseUrl = "http://short.example/url/xBfKx9?orderId=";//正式服
        }
    }

    public static String buildOrderUrl(String orderId) {
        // Plain string concatenation: a null orderId yields the base followed by the text "null".
        return orderBaseUrl + orderId;
    }


    public static String buildUserAgent(String os , String ver) {
        StringBuilder builder = new StringBuilder();

        // With a city, the result is "城市:" + name + " 系统 : android"; with no city, only " 系统 :
        // android" remains, and it starts with a space.
        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        if (cityInfo != null) {
            builder.append("城市:").append(cityInfo.getCityName());
        }
        builder.append(" ").append("系统 : android");
        return builder.toString();
    }
}
