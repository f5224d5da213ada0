/*
 * Reuses the payment library's WeChat pay entry activity unchanged under this app's wxapi package.
 */
package cn.branonex.drivingtest.wxapi;

import com.dratetia.clpay.core.WechatPayEntryActivity;

public class WXPayEntryActivity extends WechatPayEntryActivity {
}
