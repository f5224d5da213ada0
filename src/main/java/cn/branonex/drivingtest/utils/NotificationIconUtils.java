package cn.branonex.drivingtest.utils;

/**
 * NotificationIcons under the name the receiver uses.
 */
public class NotificationIconUtils extends NotificationIcons {
}
