/*
 * Defines what a playable video entry must supply to list and playback code: ids, titles, school
 * and course data, counters, a play Uri and an auto-play decision. It extends Parcelable, so each
 * entry can also be passed between Android components.
 */
package cn.branonex.drivingtest.model;

import android.net.Uri;
import android.os.Parcelable;

public interface PlayItem extends Parcelable {
    public String getId();

    public String getTitle();

    public String getVideoPic();

    public String getTid();

    public String getCityId();

    public String getSchoolId();

    public String getSchoolName();

    public int getIsOfficial();

    public int getCourse();

    public int getCarType();

    public int getAdmiresNum();

    /**
     * The only mutator in the interface, letting callers update the admire count on any
     * implementation.
     */
    public void setAdmiresNum(int admiresNum);


    public int getPlayNum();

    public String getInfo();

    public int getPosts();

    public int getSchoolMode();

    /**
     * May return null; LiveItem does so when it has no URL or the URL cannot be parsed.
     */
    public Uri getPlayUri();

    public boolean autoPlay();

}
