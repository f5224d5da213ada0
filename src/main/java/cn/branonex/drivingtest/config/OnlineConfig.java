package cn.branonex.drivingtest.config;

import cn.branonex.drivingtest.config2.ConfigManager2;

/**
 * The online configuration (ConfigManager2) under the name the settings screen uses.
 */
public class OnlineConfig {

    public static ConfigManager2 getInstance() {
        return ConfigManager2.getInstance();
    }
}
