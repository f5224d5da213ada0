package cn.branonex.drivingtest.model.setting;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the city tree (a province with its cities as children). Field names are the JSON keys.
 */
public class CityInfo2 implements Serializable {
    private String id;
    private String fid;
    private String name;
    private String question_city_id;
    private List<CityInfo2> children;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getQuestion_city_id() {
        return question_city_id;
    }

    public List<CityInfo2> getChildren() {
        return children;
    }
}
