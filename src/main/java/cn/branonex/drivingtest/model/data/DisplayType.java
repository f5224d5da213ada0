/*
 * Enumerates two display kinds: an image and a more entry.
 */
package cn.branonex.drivingtest.model.data;

public enum DisplayType {
    IMAGE, MORE
}
