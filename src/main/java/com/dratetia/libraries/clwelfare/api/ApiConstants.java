/*
 * Shared request constants: millisecond time units, URL separators, a platform name, single-bit
 * flags and per-service base URLs. Each base URL is fixed once, when the class initializes, by
 * testing GlobalSettings.ENVIRONMENT against 0. Any other mode picks the second address, and later
 * changes to ENVIRONMENT leave the URLs as they were.
 */
package com.dratetia.libraries.clwelfare.api;

import com.dratetia.libraries.clwelfare.GlobalSettings;

public class ApiConstants {

    /**
     * Each unit builds on the previous one: 60 × 1000 = 60000, 60 × 60000 = 3600000, 24 × 3600000
     * = 86400000.
     */
    public static final long MILLIS_PER_SECOND = 1000;
    public static final long MILLIS_PER_MINUTE = 60000;
    public static final long MILLIS_PER_HOUR = 3600000;
    public static final long MILLIS_PER_DAY = 86400000;

    public static final String PARAM_SEPARATOR = "&";
    public static final String QUERY_SEPARATOR = "?";

    public static final String PLATFORM = "Android";

    /**
     * Each flag is a distinct bit, so they combine with OR (FLAG_1 | FLAG_4 = 0x5) and are tested
     * with AND.
     */
    public static final int FLAG_1 = 0x1;
    public static final int FLAG_2 = 0x2;
    public static final int FLAG_4 = 0x4;
    public static final int FLAG_8 = 0x8;
    public static final int FLAG_16 = 0x10;
    public static final int FLAG_32 = 0x20;
    public static final int FLAG_64 = 0x40;

    public static final String COMMON_BASE_URL = 0 == GlobalSettings.ENVIRONMENT ?
            "http://common.example/"
            : "http://common-dev.example/";

    public static String CHEPINGOU_BASE_URL = 0 == GlobalSettings.ENVIRONMENT ?
            "http://shop.example"
            : "http://shop-dev.example";

    /**
     * Base URL of the promotion pages.
     */
    public static String PROMOTION_URL = 0 == GlobalSettings.ENVIRONMENT ?
            "http://promotion.example/index.php"
            : "http://promotion-dev.example/index.php";

    /**
     * TOPIC_URL copies this value at initialization, so reassigning COMMUNITY_URL later does not
     * update it.
     */
    public static String COMMUNITY_URL = 0 == GlobalSettings.ENVIRONMENT ?
            "http://forum.example"
            : "http://forum-dev.example";

    /**
     * 论坛帖子地址的前缀
     */
    public static String TOPIC_URL = COMMUNITY_URL;

    public static String CWZ_URL = 0 == GlobalSettings.ENVIRONMENT ?
            "https://violation.example"
            : "https://violation-staging.example";

    public static String MSG_URL = 0 == GlobalSettings.ENVIRONMENT ?
            "http://msg.example/msg"
            : "http://203.0.113.76:8080/msg";
}
