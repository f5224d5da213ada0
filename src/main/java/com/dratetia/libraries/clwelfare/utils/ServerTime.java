/*
 * Whole seconds from the device clock, with the milliseconds dropped by integer division.
 */
package com.dratetia.libraries.clwelfare.utils;

/**
 * 当前时间（秒），与接口里的开始、结束时间同一单位
 */
public class ServerTime {

    public static long currentTime() {
        return System.currentTimeMillis() / 1000;
    }
}
