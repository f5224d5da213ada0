/*
 * Carries one coach's summary, with mobile and realmobile kept in stored form and decrypted by
 * their getters. getSuperCoachInfo builds a partial instance for display from a few values.
 */
package cn.branonex.supercoach.jsonbean;

import android.text.TextUtils;

import cn.branonex.drivingtest.utils.DesCipher;

import java.io.Serializable;

public class SuperCoachInfo implements Serializable{
	public int status;
	public String cid;
	public String name;
	public String schoolid;
	public String schoolname;
	public String avatar;
	public String face;

	private String mobile;

	public float stars;

	public int stuCount;
	public int svip;
	public int auth;
	/**
	 * Values longer than 11 characters go through DesCipher.decrypt. Shorter or empty values, and
	 * failed decryptions, return the stored value.
	 */
	public String getRealmobile() {
		String moblieNumber = realmobile;
		try {
			if(!TextUtils.isEmpty(realmobile) && realmobile.length() > 11){
				moblieNumber = DesCipher.decrypt(realmobile);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return moblieNumber;
	}

	public void setRealmobile(String realmobile) {
		this.realmobile = realmobile;
	}

	private String realmobile;

	/**
	 * Applies the same rule as getRealmobile to mobile.
	 */
	public String getMobile() {
		String moblieNumber = mobile;
		try {
			if(!TextUtils.isEmpty(mobile) && mobile.length() > 11){
				moblieNumber = DesCipher.decrypt(mobile);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return moblieNumber;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * isPeacock is stored in svip, and fields that are not passed, such as cid and mobile, stay
	 * null or zero.
	 */
	public static SuperCoachInfo getSuperCoachInfo(String avatar, String name, String schoolname, int stuCount, int isPeacock, float stars){
		SuperCoachInfo info = new SuperCoachInfo();
		info.avatar = avatar;
		info.name = name;
		info.schoolname = schoolname;
		info.stuCount = stuCount;
		info.svip = isPeacock;
		info.stars = stars;
		return info;
	}
}
