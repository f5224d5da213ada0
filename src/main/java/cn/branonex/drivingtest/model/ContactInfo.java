/*
 * Plain holder pairing a name with a number string, both unchecked.
 */
package cn.branonex.drivingtest.model;

public class ContactInfo {
	public String name;
	public String number;
}
