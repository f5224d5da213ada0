/*
 * Holds a forum post draft as a Parcelable bean: text fields, two image lists, voice clip data,
 * tag, exposure fields and a nested DraftExtra with a feature id, car models, ranking texts and
 * video paths. Drafts travel between Android components through writeToParcel and the Parcel
 * constructor, and CREATOR rebuilds them on the other side. Image and DraftExtra are parcelled
 * inside the outer draft, so three write/read pairs must each stay in step. Apart from parcelling,
 * the code only gets and sets fields.
 */
package cn.branonex.drivingtest.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.wzsearch.model.forum.ForumCarModel;
import cn.branonex.wzsearch.model.forum.TopicImageModel;

import java.util.ArrayList;
import java.util.List;

public class ForumDraftModel implements Parcelable {

	private String fid;
	private String tid;
	private int did;
	private String bname;
	private String title;
	private String content;
	private List<TopicImageModel> imgPath;
	private String uid;
	/**
	 * Boxed Long so the creation time can be unset; writeValue tags the type, so a null ctime
	 * still comes back as null.
	 */
	private Long ctime;
	private String ac_token;
	private int state;
	private int stype;
	private int quote;
	private int imgSuccess;// 是否上传图片完成
	private String imgPathSuccess;
	private boolean isLoading;

	/**
	 * Per-image records parcelled as a typed list of Image, unlike imgPath, which goes through
	 * writeList with a class loader.
	 */
	private List<Image> imgs;

	private String voicePath;
	private int voiceSec;
	private String tagId; // 标签ID
	private String tagName; // 标签名字

	public int getPub() {
		return pub;
	}

	public void setPub(int pub) {
		this.pub = pub;
	}

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	/**
	 * Where these fields are declared has no effect on the parcel; only the order of calls in
	 * writeToParcel and the Parcel constructor matters.
	 */
	private int pub;
	private String authId;
    private String at_friend;

    public String getAt_friend() {
        return at_friend;
    }

    public void setAt_friend(String at_friend) {
        this.at_friend = at_friend;
    }

	private DraftExtra draftExtra;

	public DraftExtra getDraftExtra() {
		return draftExtra;
	}

	public void setDraftExtra(DraftExtra draftExtra) {
		this.draftExtra = draftExtra;
	}

	/**
	 * Extra draft data parcelled as one nested Parcelable through writeParcelable, so the whole
	 * group may be null.
	 */
	public static class DraftExtra implements Parcelable {

		private String featureId;
		private List<ForumCarModel> carModels;

		private List<String> rankTexts;
		private List<String> videoPath;
		private String  ask_tag;
		private String user_ask_tag;
		private List<String> longVideoPath;

		public List<String> getLongVideoPath() {
			return longVideoPath;
		}

		public void setLongVideoPath(List<String> longVideoPath) {
			this.longVideoPath = longVideoPath;
		}

		public String getAsk_tag() {
			return ask_tag;
		}

		public void setAsk_tag(String ask_tag) {
			this.ask_tag = ask_tag;
		}

		public String getUser_ask_tag() {
			return user_ask_tag;
		}

		public void setUser_ask_tag(String user_ask_tag) {
			this.user_ask_tag = user_ask_tag;
		}

		public String getFeatureId() {
			return featureId;
		}

		public void setFeatureId(String featureId) {
			this.featureId = featureId;
		}

		public List<ForumCarModel> getCarModels() {
			return carModels;
		}

		public void setCarModels(List<ForumCarModel> carModels) {
			this.carModels = carModels;
		}

		public List<String> getRankTexts() {
			return rankTexts;
		}

		public void setRankTexts(List<String> rankTexts) {
			this.rankTexts = rankTexts;
		}
		public List<String> getVideoPath() {
			return videoPath;
		}

		public void setVideoPath(List<String> videoPath) {
			this.videoPath = videoPath;
		}

		public DraftExtra() {

		}


		/**
		 * Returns 0 because no file descriptors are written.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Written order is featureId, carModels, rankTexts, videoPath, longVideoPath, ask_tag,
			// user_ask_tag; the Parcel constructor must read in exactly this order, though
			// longVideoPath is declared last.
			dest.writeString(this.featureId);
			// A null list is written as length -1, and createTypedArrayList then returns null, so
			// null lists stay null here rather than becoming empty.
			dest.writeTypedList(this.carModels);
			dest.writeStringList(this.rankTexts);
			dest.writeStringList(this.videoPath);
			dest.writeStringList(this.longVideoPath);
			dest.writeString(this.ask_tag);
			dest.writeString(this.user_ask_tag);

		}

		protected DraftExtra(Parcel in) {
			this.featureId = in.readString();
			this.carModels = in.createTypedArrayList(ForumCarModel.CREATOR);
			this.rankTexts = in.createStringArrayList();
			this.videoPath = in.createStringArrayList();
			this.longVideoPath = in.createStringArrayList();
			this.ask_tag= in.readString();
			this.user_ask_tag = in.readString();
		}

		/**
		 * The framework rebuilds a DraftExtra through this CREATOR, for example from the outer
		 * readParcelable; newArray only allocates a typed array.
		 */
		public static final Creator<DraftExtra> CREATOR = new Creator<DraftExtra>() {
			public DraftExtra createFromParcel(Parcel source) {
				return new DraftExtra(source);
			}

			public DraftExtra[] newArray(int size) {
				return new DraftExtra[size];
			}
		};
	}


	private String exposureType; // 曝光分类


	private String exposureCarno; // 曝光车牌号

	public String getExposureType() {
		return exposureType;
	}

	public void setExposureType(String exposureType) {
		this.exposureType = exposureType;
	}

	public String getExposureCarno() {
		return exposureCarno;
	}

	public void setExposureCarno(String exposureCarno) {
		this.exposureCarno = exposureCarno;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImgPath(List<TopicImageModel> imgPath) {
		this.imgPath = imgPath;
	}

	public List<TopicImageModel> getImgPath(){
		return imgPath;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}

	public String getAc_token() {
		return ac_token;
	}

	public void setAc_token(String ac_token) {
		this.ac_token = ac_token;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getStype() {
		return stype;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}

	public int getQuote() {
		return quote;
	}

	public void setQuote(int quote) {
		this.quote = quote;
	}

	public int getImgSuccess() {
		return imgSuccess;
	}

	public void setImgSuccess(int imgSuccess) {
		this.imgSuccess = imgSuccess;
	}

	public String getImgPathSuccess() {
		return imgPathSuccess;
	}

	public void setImgPathSuccess(String imgPathSuccess) {
		this.imgPathSuccess = imgPathSuccess;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public List<Image> getImgs() {
		return imgs;
	}

	public void setImgs(List<Image> imgs) {
		this.imgs = imgs;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public int getVoiceSec() {
		return voiceSec;
	}

	public void setVoiceSec(int voiceSec) {
		this.voiceSec = voiceSec;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public ForumDraftModel() {

	}

	/**
	 * Returns 0 because the draft holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every call here has a matching read at the same position in the Parcel constructor; did
		// comes first even though fid is declared first. Inserting or removing one call without
		// the other shifts every later read onto the wrong bytes.
		dest.writeInt(this.did);
		dest.writeString(this.fid);
		dest.writeString(this.tid);
		dest.writeString(this.bname);
		dest.writeString(this.title);
		dest.writeString(this.content);
		// writeList writes each element with writeValue. A null imgPath is written as length -1,
		// the reader's loop adds nothing, and imgPath comes back as an empty list rather than
		// null.
		dest.writeList(this.imgPath);
		dest.writeString(this.uid);
		dest.writeValue(this.ctime);
		dest.writeString(this.ac_token);
		dest.writeInt(this.state);
		dest.writeInt(this.stype);
		dest.writeInt(this.quote);
		dest.writeInt(this.imgSuccess);
		dest.writeString(this.imgPathSuccess);
		dest.writeString(this.voicePath);
		dest.writeInt(this.voiceSec);
		dest.writeString(this.tagId);
		dest.writeString(this.tagName);
		dest.writeInt(this.pub);
		dest.writeString(this.authId);
		dest.writeTypedList(this.imgs);
		// The boolean goes out as one byte, 1 or 0; the reader treats any nonzero byte as true.
		dest.writeByte(this.isLoading ? (byte) 1 : (byte) 0);
        dest.writeString(this.at_friend);
		// Writes the class name and then the contents, or a null marker when draftExtra is null;
		// readParcelable then returns null.
		dest.writeParcelable(draftExtra, flags);
		// The exposure fields are written last, so the reader must read them after draftExtra.
		dest.writeString(this.exposureType);
		dest.writeString(this.exposureCarno);
	}

	protected ForumDraftModel(Parcel in) {
		this.did = in.readInt();
		this.fid = in.readString();
		this.tid = in.readString();
		this.bname = in.readString();
		this.title = in.readString();
		this.content = in.readString();
		// A fresh list is needed because readList appends into the list it is given rather than
		// creating one.
		this.imgPath = new ArrayList<TopicImageModel>();
		in.readList(this.imgPath, TopicImageModel.class.getClassLoader());
		this.uid = in.readString();
		// readValue returns the boxed value written by writeValue, or null if ctime was null.
		this.ctime = (Long) in.readValue(Long.class.getClassLoader());
		this.ac_token = in.readString();
		this.state = in.readInt();
		this.stype = in.readInt();
		this.quote = in.readInt();
		this.imgSuccess = in.readInt();
		this.imgPathSuccess = in.readString();
		this.voicePath = in.readString();
		this.voiceSec = in.readInt();
		this.tagId = in.readString();
		this.tagName = in.readString();
		this.pub = in.readInt();
		this.authId = in.readString();
		// Uses Image.CREATOR to rebuild the list written by writeTypedList; a null imgs list is
		// read back as null.
		this.imgs = in.createTypedArrayList(Image.CREATOR);
		this.isLoading = in.readByte() != 0;
        this.at_friend = in.readString();
		this.draftExtra = in.readParcelable(DraftExtra.class.getClassLoader());
		this.exposureType=in.readString();
		this.exposureCarno=in.readString();
	}

	/**
	 * Rebuilds a whole draft from a parcel through the protected Parcel constructor.
	 */
	public static final Creator<ForumDraftModel> CREATOR = new Creator<ForumDraftModel>() {
		public ForumDraftModel createFromParcel(Parcel source) {
			return new ForumDraftModel(source);
		}

		public ForumDraftModel[] newArray(int size) {
			return new ForumDraftModel[size];
		}
	};

	/**
	 * One image of a draft, parcelled as an element of the outer imgs list.
	 */
	public static class Image implements Parcelable{

		public static final int SUCCESS_STATE = 1;
		public static final int FAIL_STATE = 0;
		/**
		 * Boxed Integer so an image can have no id; writeValue and readValue keep that null
		 * through the parcel.
		 */
		private Integer imageId;
		private String imageUrl;

		private String imageDescribe;
		private int imageState;
		private int imageDraftId;

		private String imageSuccessUrl;

		public Integer getImageId() {
			return imageId;
		}

		public void setImageId(Integer imageId) {
			this.imageId = imageId;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public int getImageState() {
			return imageState;
		}

		public void setImageState(int imageState) {
			this.imageState = imageState;
		}

		public int getImageDraftId() {
			return imageDraftId;
		}

		public void setImageDraftId(int imageDraftId) {
			this.imageDraftId = imageDraftId;
		}

		public String getImageSuccessUrl() {
			return imageSuccessUrl;
		}

		public void setImageSuccessUrl(String imageSuccessUrl) {
			this.imageSuccessUrl = imageSuccessUrl;
		}


		public String getImageDescribe() {
			return imageDescribe;
		}

		public void setImageDescribe(String imageDescribe) {
			this.imageDescribe = imageDescribe;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Order here is imageId, imageUrl, imageDescribe, imageState, imageDraftId,
			// imageSuccessUrl, and the Parcel constructor below reads the same sequence.
			dest.writeValue(this.imageId);
			dest.writeString(this.imageUrl);
			dest.writeString(this.imageDescribe);
			dest.writeInt(this.imageState);
			dest.writeInt(this.imageDraftId);
			dest.writeString(this.imageSuccessUrl);
		}


		public Image() {

		}


		protected Image(Parcel in) {
			this.imageId = (Integer) in.readValue(Integer.class.getClassLoader());
			this.imageUrl = in.readString();
			this.imageDescribe = in.readString();
			this.imageState = in.readInt();
			this.imageDraftId = in.readInt();
			this.imageSuccessUrl = in.readString();
		}

		/**
		 * Used by the outer draft's createTypedArrayList to rebuild each Image element.
		 */
		public static final Creator<Image> CREATOR = new Creator<Image>() {
			public Image createFromParcel(Parcel source) {
				return new Image(source);
			}

			public Image[] newArray(int size) {
				return new Image[size];
			}
		};

	}

}
