package com.dratetia.libraries.clui.text.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A highlighted link of a rich text, as the server sends it with a topic.
 */
public class RichLinkModel implements Parcelable {

    public RichLinkModel() {
    }

    protected RichLinkModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RichLinkModel> CREATOR = new Creator<RichLinkModel>() {
        @Override
        public RichLinkModel createFromParcel(Parcel in) {
            return new RichLinkModel(in);
        }

        @Override
        public RichLinkModel[] newArray(int size) {
            return new RichLinkModel[size];
        }
    };
}
