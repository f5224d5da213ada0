/*
 * Holds one comment entry (question id, user name, avatar, title and time, all strings) and lets
 * Android pass it between components as a Parcel. Parcelling runs through writeToParcel and the
 * CREATOR below, and both must visit the five fields in the same order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class CommentModel implements Parcelable {
	
	private String avatar;
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	private String username;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	private String title;
	
	private String q_id;
	private String ctime;
	
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getQ_id() {
		return q_id;
	}
	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order is q_id, username, ctime, title, avatar. A Parcel carries no field names, so
	 * createFromParcel reads the strings back purely by position, and a null field comes back as
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(q_id);
		dest.writeString(username);
		dest.writeString(ctime);
		dest.writeString(title);
		dest.writeString(avatar);
	}
	
	public static final Parcelable.Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
		
		@Override
		public CommentModel[] newArray(int size) {
			return new CommentModel[size];
		}
		
		@Override
		public CommentModel createFromParcel(Parcel source) {
			CommentModel account = new CommentModel();
			account.setQ_id(source.readString());
			account.setUsername(source.readString());
			account.setCtime(source.readString());
			account.setTitle(source.readString());
			account.setAvatar(source.readString());
			return account;
		}
	};
}
