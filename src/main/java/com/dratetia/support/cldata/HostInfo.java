package com.dratetia.support.cldata;

/**
 * The base urls that an API interface declares in its {@link HOST}, kept under its dynamic host key.
 */
class HostInfo {

    final String releaseUrl;
    final String preUrl;
    final String testUrl;

    HostInfo(HOST host) {
        releaseUrl = host.releaseUrl();
        preUrl = host.preUrl();
        testUrl = host.testUrl();
    }

    /** The url for the environment (0 release, 1 pre-release, 2 test); an empty one falls back to release. */
    String getUrl(int env) {
        String url = env == 1 ? preUrl : env == 2 ? testUrl : releaseUrl;
        return url == null || url.length() == 0 ? releaseUrl : url;
    }
}
