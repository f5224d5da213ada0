/*
 * Declares an empty public class with no declared members.
 */
package cn.branonex.drivingtest.utils;

public class Placeholder {

}
