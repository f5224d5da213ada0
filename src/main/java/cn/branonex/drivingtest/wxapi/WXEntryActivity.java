/*
 * Reuses the share library's WeChat entry activity unchanged under this app's wxapi package.
 */
package cn.branonex.drivingtest.wxapi;

import com.dratetia.clshare.sdk.WechatShareEntryActivity;

public class WXEntryActivity extends WechatShareEntryActivity {
}
