/*
 * Holds host data shared across this package: a check against one fixed host, and static maps that
 * InitWorker fills with dynamic hosts.
 */
package com.dratetia.support.cldata;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

class Hosts {

    static boolean isCwzHost(String host) {
        return "lookup.host.example".equals(host);
    }

    static final Map<String, HostInfo> dynamicOriginalHostMap = new HashMap<>();
    static final Map<String, HttpUrl> dynamicHostMap = new HashMap<>();

}
