/*
 * A banner item built from id, order, jump_url, pic_url and small_pic that can be passed through a
 * Parcel and used as an OpenableItem. Through the OpenableItem methods, the full picture becomes
 * the shown URL and jump_url the opened URL. It never supplies a title.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.OpenableItem;

public class DriverBanner implements Parcelable, OpenableItem {
	private int id;
	private int order;
	private String jump_url;
	private String pic_url;
	/**
	 * Kept and parcelled, but not used by any of the OpenableItem methods.
	 */
	private String small_pic;
	
	public String getSmall_pic() {
		return small_pic;
	}

	public void setSmall_pic(String small_pic) {
		this.small_pic = small_pic;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public int getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public String getJump_url() {
		return jump_url;
	}

	public String getPic_url() {
		return pic_url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is id, order, jump_url, pic_url, small_pic; the Parcel constructor reads in the
		// same order.
		dest.writeInt(this.id);
		dest.writeInt(this.order);
		dest.writeString(this.jump_url);
		dest.writeString(this.pic_url);
		dest.writeString(this.small_pic);
	}

	public DriverBanner() {
	}

	protected DriverBanner(Parcel in) {
		this.id = in.readInt();
		this.order = in.readInt();
		this.jump_url = in.readString();
		this.pic_url = in.readString();
		this.small_pic = in.readString();
	}

	public static final Creator<DriverBanner> CREATOR = new Creator<DriverBanner>() {
		@Override
		public DriverBanner createFromParcel(Parcel source) {
			return new DriverBanner(source);
		}

		@Override
		public DriverBanner[] newArray(int size) {
			return new DriverBanner[size];
		}
	};

	@Override
	public String getShowUrl() {
		// Uses pic_url, not small_pic.
		return getPic_url();
	}

	@Override
	public String getOpenUrl() {
		return getJump_url();
	}

	@Override
	public String getTitle() {
		// Always null, so any code reading the title of a banner must handle a missing value.
		return null;
	}
}
