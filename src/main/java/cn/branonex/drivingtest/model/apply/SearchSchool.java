package cn.branonex.drivingtest.model.apply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.branonex.drivingtest.model.apply.School;
import java.util.List;

/**
 * A school search's answer: the ids of all matching schools, the first of them in full, or a page to open.
 */
public class SearchSchool {

    @Expose
    @SerializedName("list")
    private List<String> list;

    @Expose
    @SerializedName("school_list")
    private List<School> schoolList;

    @Expose
    @SerializedName("url")
    private String url;

    public List<String> getList() {
        return list;
    }

    public List<School> getSchoolList() {
        return schoolList;
    }

    public String getUrl() {
        return url;
    }
}
