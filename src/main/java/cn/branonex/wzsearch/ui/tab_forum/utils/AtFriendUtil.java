/*
 * Turns the at_friend JSON string into a uid-to-nickname map using the shared Gson instance.
 */
package cn.branonex.wzsearch.ui.tab_forum.utils;

import com.android.volley.extend.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 帖子的 at_friend 字段（JSON：uid 对昵称）转成 Map，解析不了时为 null
 */
public class AtFriendUtil {

    public static Map<String, String> getAtMap(String atFriend) {
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type, which a
        // plain class literal would lose.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        try {
            return GsonHelper.getGsonInstance().fromJson(atFriend, type);
        } catch (Exception e) {
            return null;
        }
    }
}
