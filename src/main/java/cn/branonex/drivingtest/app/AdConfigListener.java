/*
 * Every value is read fresh on each call, with no caching here. A login, a city change or a new
 * location fix is therefore picked up by the next ad request.
 */
package cn.branonex.drivingtest.app;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.dratetia.support.clad.AdConstant;
import com.dratetia.support.clad.model.ClMsg;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;

/**
 * 广告库的公共参数与点击：点开的广告在 WebActivity 打开其链接；token 为登录用户的，
 * 城市编码为所选城市的（没有则取定位的），经纬度为最近一次定位的。
 */
public class AdConfigListener implements AdConstant.OnConfigListener {

    @Override
    public void clickAdView(View v, ClMsg msg) {
        WebActivity.openUrl(v.getContext(), msg.getOpenURL());
    }

    @Override
    public String userToken() {
        String token = PrefsProvider.getUserInfoPrefs().getAcToken();
        // A missing token is sent as an empty string, never as null.
        return token != null ? token : "";
    }

    @Override
    public String getCityCode() {
        // CustomApplication.getCityInfo always returns an object (an empty CityInfo when no city
        // is known), so its code is read directly. A null or empty code falls back to the located
        // city's code.
        String code = CustomApplication.getInstance().getCityInfo().getCityCode();
        return !TextUtils.isEmpty(code) ? code : PrefsProvider.getLocationPrefs().getCityCode();
    }

    @Override
    public String getLatitude() {
        LatLng latLng = PrefsProvider.getLocationPrefs().getLatLng();
        // Coordinates go out in String.valueOf form; for example, 31.2 becomes "31.2".
        return String.valueOf(latLng.latitude);
    }

    @Override
    public String getLongitude() {
        LatLng latLng = PrefsProvider.getLocationPrefs().getLatLng();
        return String.valueOf(latLng.longitude);
    }
}
