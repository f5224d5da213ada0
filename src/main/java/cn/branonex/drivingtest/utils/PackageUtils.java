/*
 * Starts companion apps when they are installed and otherwise falls back to a web page or a
 * download prompt. It also exposes a fixed key and reads the Android ID. Installed-app checks
 * decide between three paths: launching a package's StartPageActivity or an ACTION_VIEW intent,
 * opening the URL in WebActivity through a "url" extra, or showing a DownloadDialog.
 */
package cn.branonex.drivingtest.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.widget.DownloadDialog;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

	public final static String DRATETIA_PACKAGE = "cn.branonex.dratetia";

	public final static String DRATETIA_URL = "http://www.app.example/m/cl/index.html";

    public final static String WEIZHANG_URL = "http://www.app.example/pinfo3.html";
    public final static String GUESSCAR_URL = "http://www.app.example/pinfo23.html";
    public final static String QICHEZHANGBEN_URL = "http://www.app.example/pinfo4.html";
    public final static String QUNAMAICHE_URL = "http://www.app.example/pinfo18.html";

	public final static String QV_PACKAGE = "cn.branonex.wzsearch";

	public static final String FLDQ_PACKAGE = "cn.branonex.chelunwelfare";

	/**
	 * 检测其他应用
	 */
	public static void enterApp(Context context, String packageName, String path) {

		// The target activity name is built as packageName plus ".ui.StartPageActivity"; if the
		// installed app has no such activity, startActivity throws.
		if (isAvilible(context, packageName)) {

			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, packageName + ".ui.StartPageActivity"));

			context.startActivity(intent);

		} else {

			downloadApp(context, path);
		}
	}

	/**
	 * 下载其他应用
	 */
	public static void downloadApp(Context context, String path) {

		// Opens the path inside WebActivity, passed as the "url" extra.
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", path);
		context.startActivity(intent);
	}

	/**
	 * 判断是否安装指定应用
	 */
	public static boolean isAvilible(Context context, String packageName) {

		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();

		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();

		// 从pinfo中将包名字逐一取出，压入pName list中
		if (packageInfos != null) {
			// Scans every installed package name, and returns false when the list is null or the
			// name is absent. isPackageAvailable below looks up a single name instead.
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}

		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}

	/**
	 * When the app is installed, type decides the action. Type 1 opens a forum URL through the
	 * app's topic scheme, using its tid, and any other URL through ACTION_VIEW, falling back to
	 * WebActivity. Type 2 opens the start page, and any other type does nothing. When the app is
	 * not installed, the URL always opens in WebActivity, whatever the type.
	 */
	public static void enterToDratetia(Context activity, String url, int type) {

		if (isAvilible(activity, "cn.branonex.dratetia")) {

			if (type == 1) {

				Uri webUri = Uri.parse(url);

				if (WebActivity.isForumUrl(webUri)) {

					// 论坛帖子地址 通过协议进入

					Uri topicUri = Uri.parse("dratetia://topic/open/" + webUri.getQueryParameter("tid"));

					// A URL without a tid parameter puts the text "null" into the topic path,
					// because string concatenation turns null into that word.
					Intent intent = new Intent(Intent.ACTION_VIEW, topicUri);

					activity.startActivity(intent);

				} else {

					// Only an exception from parsing or starting, such as no handler for the URI,
					// triggers the WebActivity fallback.
					try {

						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);

					} catch (Exception e) {

						Intent intent = new Intent(activity, WebActivity.class);
						intent.putExtra("url", url);
						activity.startActivity(intent);
					}
				}

				// 帖子

			} else if (type == 2) {

				// 首页

				Intent intentApp = new Intent();
				intentApp.setComponent(new ComponentName(DRATETIA_PACKAGE, DRATETIA_PACKAGE + ".ui.StartPageActivity"));
				activity.startActivity(intentApp);

			}

		} else {

			Intent intentWeb = new Intent(activity, WebActivity.class);
			intentWeb.putExtra("url", url);
			activity.startActivity(intentWeb);
		}
	}

	/**
	 * With the app installed, an empty url opens its start page and any other url opens through
	 * ACTION_VIEW. Without it, a DownloadDialog shows the intro text and the url is not opened.
	 */
	public static void enterDratetiaWithTip(final Activity activity, final String intro, final String url) {

		if (isAvilible(activity, "cn.branonex.dratetia")) {

			if (TextUtils.isEmpty(url)) {

				Intent intent = new Intent();
				intent.setComponent(new ComponentName(DRATETIA_PACKAGE, DRATETIA_PACKAGE + ".ui.StartPageActivity"));
				activity.startActivity(intent);

			} else {

				try {

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(intent);

				} catch (Exception e) {

					Intent intent = new Intent(activity, WebActivity.class);
					intent.putExtra("url", url);
					activity.startActivity(intent);
				}
			}

		} else {

			DownloadDialog dialog = new DownloadDialog(activity, intro);
			dialog.show();
		}
	}

	public final static String KEY = "YOUR_APP_KEY";

	/**
	 * Returns KEY unchanged.
	 */
	public static String justTellMe() {
		return KEY;
	}

	/**
	 * Returns null for a null context or when the lookup throws.
	 */
	public static String getAndroidId(Context context) {

		String androidId = null;

		if (context != null) {

			try {
				androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
			}
		}

		return androidId;
	}

    /**
     * Asks PackageManager for one package; NameNotFoundException means it is not installed and
     * yields false.
     */
    public static boolean isPackageAvailable(Context context, String packageName) {
        boolean available = false;
        final PackageManager packageManager = context.getPackageManager();
        try {
            if (packageManager.getPackageInfo(packageName, 0) != null) {
                // app found
                available = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return available;
    }
}
