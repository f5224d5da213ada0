/*
 * Groups series for display: each CarGroup carries a name, an id and its list of CarSerial
 * entries.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class GroupListResponse extends BaseResponse {

    private List<CarGroup> data;

    public List<CarGroup> getData() {
        return data;
    }

    public void setData(List<CarGroup> data) {
        this.data = data;
    }


    public static class CarGroup {
        public String GroupName;
        public String GroupId;
        public List<CarSerial> GroupList;
    }
}
