/*
 * Lazily created singleton, synchronized on creation, that answers configuration lookups from the
 * online parameter store.
 */
package cn.branonex.drivingtest.config2;

import android.content.Context;

import com.dratetia.support.clonlineconfig.OnlineParams;

public class ConfigManager2 {

    private static ConfigManager2 instance = null;

    private ConfigManager2() {
    }

    public static synchronized ConfigManager2 getInstance() {
        if (null == instance) {
            instance = new ConfigManager2();
        }
        return instance;
    }

    /**
     * The context is not used; the key goes straight to OnlineParams and its value is returned
     * unchanged.
     */
    public String getConfig(Context context, String key) {
        return OnlineParams.getInstance().getConfigParam(key);
    }

}
