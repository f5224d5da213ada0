/*
 * A category tree node that passes between activities as a Parcelable; the child list is written
 * and read recursively with the same CREATOR.
 */
package com.dratetia.module.feedback.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 反馈分类，最多三级；没有子分类的是叶子分类，可直接选中
 */
public class FeedbackTypeModel implements Parcelable {

    private String id;
    private String name;
    private ArrayList<FeedbackTypeModel> subCategories;

    public FeedbackTypeModel() {
    }

    public FeedbackTypeModel(String id, String name, ArrayList<FeedbackTypeModel> subCategories) {
        this.id = id;
        this.name = name;
        this.subCategories = subCategories;
    }

    /**
     * Must read fields in the same order writeToParcel writes them (id, name, then children);
     * changing one order without the other corrupts the data.
     */
    protected FeedbackTypeModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        // A null child list is written as a marker by writeTypedList, which createTypedArrayList
        // turns back into null, so a leaf's null subCategories stays null.
        subCategories = in.createTypedArrayList(CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FeedbackTypeModel> getSubCategories() {
        return subCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Writes each child through its own writeToParcel, so the whole subtree below this node is
        // copied.
        dest.writeTypedList(subCategories);
    }

    public static final Creator<FeedbackTypeModel> CREATOR = new Creator<FeedbackTypeModel>() {
        @Override
        public FeedbackTypeModel createFromParcel(Parcel in) {
            return new FeedbackTypeModel(in);
        }

        @Override
        public FeedbackTypeModel[] newArray(int size) {
            return new FeedbackTypeModel[size];
        }
    };
}
