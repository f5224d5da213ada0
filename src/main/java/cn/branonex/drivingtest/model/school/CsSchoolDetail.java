/*
 * Describes one driving school in full: counts, contact and location data, rating, features,
 * discount offers and training grounds, with two nested classes holding the offers and the
 * grounds. The fields use snake_case names and have no Gson annotations. All three classes
 * implement Parcelable by hand, writing fields in a fixed order that their Parcel constructors
 * read back in the same order, so a field change must be made in both places. The outer class
 * parcels the inner lists as typed lists and rebuilds them through each nested class's CREATOR.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CsSchoolDetail implements Parcelable {
	/**
	 * These constants share names with the has_inquiry and is_v fields, but this class only stores
	 * and returns those fields and never compares them against these values.
	 */
	public static final int HAS_INQUIRY = 0;
	public static final int IS_V = 1;

	private int coach_num;
	private String icon;
	private String desc;

	/**
	 * Declared apart from the other fields, but parcelled between name and features.
	 */
	private String tel;

	private int is_v;
	private int comments_num;
	/**
	 * Longitude here and latitude further down are doubles, parcelled at full precision with
	 * writeDouble.
	 */
	private double lng;
	/**
	 * Discount offers for this school; null when absent, and parcelled as a null list that reads
	 * back as null.
	 */
	private List<FavorInfoEntity> favor_info;
	private int id;
	private int has_inquiry;
	private int visits_num;
	private String address;
	/**
	 * Rating kept as a float and parcelled with writeFloat.
	 */
	private float stars;
	private String name;
	/**
	 * Plain string tags, parcelled with writeStringList and rebuilt as an ArrayList.
	 */
	private List<String> features;
	private int enrolls_num;
	private int queries_num;
	private String introduction;
	private double lat;
	/**
	 * Training grounds, each with its own coordinates and list of picture strings.
	 */
	private List<FieldsEntity> fields;

	public void setCoach_num(int coach_num) {
		this.coach_num = coach_num;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIs_v(int is_v) {
		this.is_v = is_v;
	}

	public void setComments_num(int comments_num) {
		this.comments_num = comments_num;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setFavor_info(List<FavorInfoEntity> favor_info) {
		this.favor_info = favor_info;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHas_inquiry(int has_inquiry) {
		this.has_inquiry = has_inquiry;
	}

	public void setVisits_num(int visits_num) {
		this.visits_num = visits_num;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setStars(float stars) {
		this.stars = stars;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFeatures(List<String> features) {
		this.features = features;
	}

	public void setEnrolls_num(int enrolls_num) {
		this.enrolls_num = enrolls_num;
	}

	public void setQueries_num(int queries_num) {
		this.queries_num = queries_num;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setFields(List<FieldsEntity> fields) {
		this.fields = fields;
	}

	public int getCoach_num() {
		return coach_num;
	}

	public String getIcon() {
		return icon;
	}

	public String getDesc() {
		return desc;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getIs_v() {
		return is_v;
	}

	public int getComments_num() {
		return comments_num;
	}

	public double getLng() {
		return lng;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made by the caller show up in
	 * this object.
	 */
	public List<FavorInfoEntity> getFavor_info() {
		return favor_info;
	}

	public int getId() {
		return id;
	}

	public int getHas_inquiry() {
		return has_inquiry;
	}

	public int getVisits_num() {
		return visits_num;
	}

	public String getAddress() {
		return address;
	}

	public float getStars() {
		return stars;
	}

	public String getName() {
		return name;
	}

	public List<String> getFeatures() {
		return features;
	}

	public int getEnrolls_num() {
		return enrolls_num;
	}

	public int getQueries_num() {
		return queries_num;
	}

	public String getIntroduction() {
		return introduction;
	}

	public double getLat() {
		return lat;
	}

	public List<FieldsEntity> getFields() {
		return fields;
	}

	/**
	 * One discount offer, with an id, an expiry value, three text fields and the has_get and favor
	 * integers. It parcels its own seven fields in a fixed order.
	 */
	public static class FavorInfoEntity implements Parcelable {

		/**
		 * Also returned by the static getHasGet().
		 */
		public static final int HAS_GET = 1;
		private int id;
		/**
		 * Stored as a long and parcelled with writeLong; the code does not fix its time unit.
		 */
		private long favor_etime;
		/**
		 * 优惠券
		 */
		private String favor_text;
		/**
		 * 驾校名
		 */
		private String school_name;
		/**
		 * 优惠名字
		 */
		private String favor_name;
		private int has_get;
		private int favor;

		public void setId(int id) {
			this.id = id;
		}

		public void setFavor_etime(long favor_etime) {
			this.favor_etime = favor_etime;
		}

		public void setFavor_text(String favor_text) {
			this.favor_text = favor_text;
		}

		public void setHas_get(int has_get) {
			this.has_get = has_get;
		}

		public void setFavor(int favor) {
			this.favor = favor;
		}

		public int getId() {
			return id;
		}

		public long getFavor_etime() {
			return favor_etime;
		}

		public String getFavor_text() {
			return favor_text;
		}

		public int getHas_get() {
			return has_get;
		}

		public int getFavor() {
			return favor;
		}

		/**
		 * A static accessor for the HAS_GET constant; it does not read any instance's has_get.
		 */
		public static int getHasGet() {
			return HAS_GET;
		}

		public String getFavor_name() {
			return favor_name;
		}

		public void setFavor_name(String favor_name) {
			this.favor_name = favor_name;
		}

		public String getSchool_name() {
			return school_name;
		}

		public void setSchool_name(String school_name) {
			this.school_name = school_name;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Field order: id, expiry, favor_text, school_name, favor_name, has_get, favor. The
			// Parcel constructor must read in exactly this order.
			dest.writeInt(this.id);
			dest.writeLong(this.favor_etime);
			dest.writeString(this.favor_text);
			dest.writeString(this.school_name);
			dest.writeString(this.favor_name);
			dest.writeInt(this.has_get);
			dest.writeInt(this.favor);
		}

		public FavorInfoEntity() {
		}

		/**
		 * Mirrors writeToParcel; readString returns null for any string that was written as null.
		 */
		protected FavorInfoEntity(Parcel in) {
			this.id = in.readInt();
			this.favor_etime = in.readLong();
			this.favor_text = in.readString();
			this.school_name = in.readString();
			this.favor_name = in.readString();
			this.has_get = in.readInt();
			this.favor = in.readInt();
		}

		public static final Creator<FavorInfoEntity> CREATOR = new Creator<FavorInfoEntity>() {
			@Override
			public FavorInfoEntity createFromParcel(Parcel source) {
				return new FavorInfoEntity(source);
			}

			@Override
			public FavorInfoEntity[] newArray(int size) {
				return new FavorInfoEntity[size];
			}
		};
	}

	/**
	 * One training ground, with an id, a list of picture strings, an address, a name and
	 * coordinates.
	 */
	public static class FieldsEntity implements Parcelable {
		private int id;
		/**
		 * Declared as ArrayList, which matches the type createStringArrayList hands back when the
		 * object is read from a Parcel.
		 */
		private ArrayList<String> pics;
		private String address;
		private String name;
		private double lng;
		private double lat;

		public void setId(int id) {
			this.id = id;
		}

		public void setPics(ArrayList<String> pics) {
			this.pics = pics;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public int getId() {
			return id;
		}

		public ArrayList<String> getPics() {
			return pics;
		}

		public String getAddress() {
			return address;
		}

		public String getName() {
			return name;
		}

		public double getLng() {
			return lng;
		}

		public double getLat() {
			return lat;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.id);
			// A null list is written with a -1 length and comes back as null from
			// createStringArrayList.
			dest.writeStringList(this.pics);
			dest.writeString(this.address);
			dest.writeString(this.name);
			dest.writeDouble(this.lng);
			dest.writeDouble(this.lat);
		}

		public FieldsEntity() {
		}

		protected FieldsEntity(Parcel in) {
			// Reads id, pics, address, name, lng, lat, matching the write order above.
			this.id = in.readInt();
			this.pics = in.createStringArrayList();
			this.address = in.readString();
			this.name = in.readString();
			this.lng = in.readDouble();
			this.lat = in.readDouble();
		}

		public static final Creator<FieldsEntity> CREATOR = new Creator<FieldsEntity>() {
			@Override
			public FieldsEntity createFromParcel(Parcel source) {
				return new FieldsEntity(source);
			}

			@Override
			public FieldsEntity[] newArray(int size) {
				return new FieldsEntity[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Wire order: coach_num, icon, desc, is_v, comments_num, lng, favor_info, id, has_inquiry,
		// visits_num, address, stars, name, tel, features, enrolls_num, queries_num, introduction,
		// lat, fields.
		dest.writeInt(this.coach_num);
		dest.writeString(this.icon);
		dest.writeString(this.desc);
		dest.writeInt(this.is_v);
		dest.writeInt(this.comments_num);
		dest.writeDouble(this.lng);
		// writeTypedList stores a count and then each offer through its own writeToParcel, without
		// a class name, so the reader must supply FavorInfoEntity.CREATOR.
		dest.writeTypedList(favor_info);
		dest.writeInt(this.id);
		dest.writeInt(this.has_inquiry);
		dest.writeInt(this.visits_num);
		dest.writeString(this.address);
		dest.writeFloat(this.stars);
		dest.writeString(this.name);
		// tel sits between name and features both here and in the Parcel constructor.
		dest.writeString(this.tel);
		dest.writeStringList(this.features);
		dest.writeInt(this.enrolls_num);
		dest.writeInt(this.queries_num);
		dest.writeString(this.introduction);
		dest.writeDouble(this.lat);
		// The grounds list is written last, so any new field appended after it must also be read
		// after the grounds.
		dest.writeTypedList(this.fields);
	}

	public CsSchoolDetail() {
	}

	/**
	 * Reads each value in the order writeToParcel wrote it; one extra or missing read misaligns
	 * every later field.
	 */
	protected CsSchoolDetail(Parcel in) {
		this.coach_num = in.readInt();
		this.icon = in.readString();
		this.desc = in.readString();
		this.is_v = in.readInt();
		this.comments_num = in.readInt();
		this.lng = in.readDouble();
		// Needs the matching CREATOR because writeTypedList stored no type name; a null list
		// written earlier comes back as null.
		this.favor_info = in.createTypedArrayList(FavorInfoEntity.CREATOR);
		this.id = in.readInt();
		this.has_inquiry = in.readInt();
		this.visits_num = in.readInt();
		this.address = in.readString();
		this.stars = in.readFloat();
		this.name = in.readString();
		this.tel = in.readString();
		this.features = in.createStringArrayList();
		this.enrolls_num = in.readInt();
		this.queries_num = in.readInt();
		this.introduction = in.readString();
		this.lat = in.readDouble();
		this.fields = in.createTypedArrayList(FieldsEntity.CREATOR);
	}

	/**
	 * Lets Android rebuild school details and arrays of them from a Parcel.
	 */
	public static final Creator<CsSchoolDetail> CREATOR = new Creator<CsSchoolDetail>() {
		@Override
		public CsSchoolDetail createFromParcel(Parcel source) {
			return new CsSchoolDetail(source);
		}

		@Override
		public CsSchoolDetail[] newArray(int size) {
			return new CsSchoolDetail[size];
		}
	};
}
