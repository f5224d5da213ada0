/*
 * An empty class in the launch package; it declares no members.
 */
package cn.branonex.drivingtest.utils.launch;

public class LaunchConstants {
}
