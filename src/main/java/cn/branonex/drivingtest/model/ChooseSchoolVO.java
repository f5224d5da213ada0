package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A school that can be bound, with its branches; isShowTitle marks the first school of a pinyin
 * group in the list.
 */
public class ChooseSchoolVO implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("pinyin_first_char")
    private String pinyin_first_char;

    @Expose
    @SerializedName("branch_schools")
    public List<ChooseSchoolVO> branch_schools;

    public transient boolean isShowTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin_first_char() {
        return pinyin_first_char;
    }

    public void setPinyin_first_char(String pinyin_first_char) {
        this.pinyin_first_char = pinyin_first_char;
    }
}
