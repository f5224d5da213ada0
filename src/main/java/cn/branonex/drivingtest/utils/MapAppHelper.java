/*
 * Finds which packages listed in mapPackageNames are installed and describes each one as a
 * MapAppInfo. getInstalledMapApps asks the application context's PackageManager for all installed
 * packages and keeps those whose name is in the list. For each match it copies the label, version
 * and icon, in the order the package manager returns them. The private launch methods build an
 * Intent from a URI and start it only when isAppInstalled finds a data directory for the package.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.branonex.drivingtest.app.CustomApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapAppHelper {

	public static String [] mapPackageNames = new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};
	
	private void launchBaiduMap(Context context) {
		
		Uri uri = Uri.parse("intent://map/marker location=40.047669,116.313082&title=我的位置&content=百度奎科大厦&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
		Intent intent = new Intent();
		intent.setData(uri);
		if (isAppInstalled("com.baidu.BaiduMap")) {
			context.startActivity(intent);
		}
		
	}
	
	private void launchGaodeMap(Context context) {
		Uri uri = Uri.parse("");
		Intent intent = new Intent();
		intent.setData(uri);
		if (isAppInstalled("com.autonavi.minimap")) {
			context.startActivity(intent);
		}
	}
	
	/**
	 * Checks for a directory under /data/data instead of querying the PackageManager, so the
	 * result depends on whether this process can see that path.
	 */
	private boolean isAppInstalled(String packagename) {
		File file = new File("/data/data/" + packagename);
		return file.exists();
	}

	public static List<MapAppInfo> getInstalledMapApps() {
		List<MapAppInfo> mapList = new ArrayList<MapAppHelper.MapAppInfo>();
		
		List<PackageInfo> packageInfos = CustomApplication
				.getAppContext().getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			
			PackageInfo info = packageInfos.get(i);
			if (info == null) {
				continue;
			}
			
			for (int j = 0; j < mapPackageNames.length; j++) {
				if (mapPackageNames[j].equals(info.packageName)) {
					MapAppInfo mapAppInfo = new MapAppInfo();
					mapAppInfo.appName = info.applicationInfo
							.loadLabel(
									CustomApplication.getAppContext()
											.getPackageManager())
							.toString();
					mapAppInfo.packageName = info.packageName;
					mapAppInfo.versionName = info.versionName;
					mapAppInfo.versionCode = info.versionCode;
					mapAppInfo.icon = info.applicationInfo
							.loadIcon(CustomApplication.getAppContext().getPackageManager());
					mapList.add(mapAppInfo);
					// Setting j to the array length ends the inner loop after the first match, so
					// each package yields at most one record.
					j = mapPackageNames.length;
				}
			}
		}
		
		return mapList;

	}
	
	public static class MapAppInfo {
		
		public MapAppInfo() {}
		
		public String appName, packageName;
		public int versionCode;
		public String versionName;
		public Drawable icon;
		
	}
}
