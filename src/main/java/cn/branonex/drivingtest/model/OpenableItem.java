/*
 * Contract for items that expose an open URL, a show URL and a title.
 */
package cn.branonex.drivingtest.model;

public interface OpenableItem {
    String getOpenUrl();
    String getShowUrl();
    String getTitle();
}
