package cn.branonex.drivingtest.config;

import cn.branonex.drivingtest.config2.ConfigManager2;

/**
 * The online configuration (ConfigManager2) under the name some screens use.
 */
public class ConfigManager {

    public static ConfigManager2 getInstance() {
        return ConfigManager2.getInstance();
    }
}
