/*
 * Holds a voice or video's JSON fields and carries them between Android components as a
 * Parcelable. Gson fills the fields by the keys shown, and the setters let the voice views change
 * the file, length, temporary time and playing state afterwards. The parcel constructor reads the
 * five fields in exactly the order writeToParcel writes them, and CREATOR is what Android calls to
 * rebuild an instance, so adding a field means changing both methods in step.
 */
package cn.branonex.drivingtest.model.forum;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A voice (or video) attached to a topic or reply: its file or URL, length and playing state (the voice views use 0 idle, 2 paused, 3 stopped, 4 playing).
 */
public class Media implements Parcelable {

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("voice_time")
    private int voiceTime;

    /**
     * Kept as the text sent under "sound_time"; it has a getter but no setter, so only Gson or the
     * parcel constructor sets it.
     */
    @Expose
    @SerializedName("sound_time")
    private String sound_time;

    @Expose
    @SerializedName("temp_time")
    private String tempTime;

    @Expose
    @SerializedName("state")
    private int state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getSound_time() {
        return sound_time;
    }

    public String getTempTime() {
        return tempTime;
    }

    public void setTempTime(String tempTime) {
        this.tempTime = tempTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Media() {
    }

    /**
     * Reads url, voiceTime, sound_time, tempTime and state in writeToParcel's order; reading one
     * out of place would shift every later value.
     */
    protected Media(Parcel in) {
        url = in.readString();
        voiceTime = in.readInt();
        sound_time = in.readString();
        tempTime = in.readString();
        state = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(voiceTime);
        dest.writeString(sound_time);
        dest.writeString(tempTime);
        dest.writeInt(state);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
