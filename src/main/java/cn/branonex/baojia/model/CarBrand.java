/*
 * Gson-mapped brand entry whose field names match the response keys; name and coverPhoto have
 * setters so callers can replace them, and the other fields have only getters.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 一个品牌：编号、名称、拼音（首字母用来分组）、图标和标签图（字段名按接口的键）。
 */
public class CarBrand implements Serializable {
    public long masterID;
    public String name;
    public String spelling;
    public String coverPhoto;
    public String tagurl;

    public long getMasterID() {
        return masterID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpelling() {
        return spelling;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getTagurl() {
        return tagurl;
    }
}
