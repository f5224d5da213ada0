package com.ali.auth.third.core.config;

/**
 * Stand-in for Alibaba Baichuan auth's ConfigManager (a sign-in service that is not served): its
 * debug switch.
 */
public class ConfigManager {

    public static boolean DEBUG = false;
}
