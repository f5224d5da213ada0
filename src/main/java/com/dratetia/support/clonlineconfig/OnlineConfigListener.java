package com.dratetia.support.clonlineconfig;

import java.util.Map;

/**
 * 在线参数加载回调 (called once, on the main thread, with a group's config after it is loaded)
 */
public interface OnlineConfigListener {

    void success(Map<String, String> configs);
}
