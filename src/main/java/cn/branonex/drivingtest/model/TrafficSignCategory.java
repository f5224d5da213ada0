/*
 * Groups traffic signs under one title and cover image. TrafficSignsRepository builds each
 * category by chaining add calls on a new instance.
 */
package cn.branonex.drivingtest.model;

import java.util.ArrayList;

/**
 * 一类交通标志：名称、代表图片和这一类的标志。
 */
public class TrafficSignCategory {

    private final String title;
    private final String image;
    private final ArrayList<TrafficSignsModel> list = new ArrayList<TrafficSignsModel>();

    public TrafficSignCategory(String title, String image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes change this category.
     */
    public ArrayList<TrafficSignsModel> getList() {
        return list;
    }

    /**
     * Package-private and returns this, so calls can be chained inside the model package.
     */
    TrafficSignCategory add(String image, String title, String desc) {
        TrafficSignsModel sign = new TrafficSignsModel();
        sign.setImage(image);
        sign.setTitle(title);
        sign.setDesc(desc);
        list.add(sign);
        return this;
    }
}
