/*
 * Holds the state of one PK game and passes it through Android parcels: id, certificate type,
 * course, start and end times, timeout, question ids, status, members keyed by string, duration,
 * last update time and winner. writeToParcel and the Parcel constructor follow one field order.
 * isRestart, isRobot and is_createroom are never parceled, so a copy read back has them at false,
 * 0 and 0 whatever the source held.
 */
package cn.branonex.drivingtest.model.pkgame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PKGameModel implements Parcelable {
    public boolean isRestart = false;
    public int isRobot = 0;

    public String id;
    public int cert_type;
    public int course;
    public long startTime;
    public long endTime;
    public int timeout;
    public List<String> questions;
    public int status;
    public Map<String, MemberItemVO> members;

    public int duration;
    public long last_update_time;
    public int is_createroom = 0;
    public MemberItemVO winner;

    public PKGameModel() {
    }

    protected PKGameModel(Parcel in) {
        this.id = in.readString();
        this.cert_type = in.readInt();
        this.course = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.timeout = in.readInt();
        // writeStringList writes -1 for a null list, so a null questions list reads back as null,
        // not as an empty list.
        this.questions = in.createStringArrayList();
        this.status = in.readInt();
        int membersSize = in.readInt();
        // Rebuilt as a HashMap whatever map type the source held. members must be non-null when
        // writing, since its size is written first.
        this.members = new HashMap<String, MemberItemVO>(membersSize);
        for (int i = 0; i < membersSize; i++) {
            String key = in.readString();
            MemberItemVO value = in.readParcelable(MemberItemVO.class.getClassLoader());
            this.members.put(key, value);
        }
        this.duration = in.readInt();
        this.last_update_time = in.readLong();
        // A null winner survives the round trip as null.
        this.winner = in.readParcelable(MemberItemVO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.cert_type);
        dest.writeInt(this.course);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.timeout);
        dest.writeStringList(this.questions);
        dest.writeInt(this.status);
        dest.writeInt(this.members.size());
        for (Map.Entry<String, MemberItemVO> entry : this.members.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeInt(this.duration);
        dest.writeLong(this.last_update_time);
        dest.writeParcelable(this.winner, flags);
    }

    public static final Parcelable.Creator<PKGameModel> CREATOR = new Parcelable.Creator<PKGameModel>() {
        @Override
        public PKGameModel createFromParcel(Parcel source) {
            return new PKGameModel(source);
        }

        @Override
        public PKGameModel[] newArray(int size) {
            return new PKGameModel[size];
        }
    };
}
