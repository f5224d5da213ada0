/*
 * Shows a toast for a failed Volley request: a data-parse message for ParseError, the generic
 * network error for anything else, and nothing when the error is null.
 */
package cn.branonex.drivingtest.utils;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;

public class NetworkErrorHandler {

	public static void showRequestError(VolleyError ex) {
		if (ex != null) {
			if (ex instanceof ParseError) {
				ToastUtils.createCustomToast("数据解析失败");
			} else {
				ToastUtils.showNetworkError();
			}
		}
	}
}
