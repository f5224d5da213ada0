/*
 * Declares an empty interface, so implementing it adds no methods or obligations.
 */
package cn.branonex.drivingtest.model.forum;

public interface MediaPlayerControl {
}
