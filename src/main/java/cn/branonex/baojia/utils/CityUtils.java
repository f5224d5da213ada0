/*
 * Normalises a city name by trimming it and dropping a trailing city suffix character.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 把主 app 给的城市名规整为报价用的城市名：去掉首尾空白和末尾的“市”，如“上海市”得“上海”。
 */
public class CityUtils {

    public static String resolveCity(Context context, String city) {
        if (TextUtils.isEmpty(city)) {
            // Null or empty input is returned unchanged.
            return city;
        }
        String name = city.trim();
        // A name that is only the suffix character is kept as-is, since the length must exceed
        // one.
        if (name.length() > 1 && name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }
}
