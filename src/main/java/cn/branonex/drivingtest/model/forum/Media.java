package cn.branonex.drivingtest.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A voice (or video) attached to a topic or reply: its file or URL, length and playing state
 * (the voice views use 0 idle, 2 paused, 3 stopped, 4 playing).
 */
public class Media {

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("voice_time")
    private int voiceTime;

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

    public void setSound_time(String sound_time) {
        this.sound_time = sound_time;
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
}
