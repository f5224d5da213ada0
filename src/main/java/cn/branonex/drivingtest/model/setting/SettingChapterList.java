/*
 * Response whose data is a list of CityInfo2 entries; the list stays null until it is set.
 */
package cn.branonex.drivingtest.model.setting;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import java.util.List;

public class SettingChapterList extends BaseResponse {
    private List<CityInfo2> data;

    public List<CityInfo2> getData() {
        return data;
    }

    public void setData(List<CityInfo2> data) {
        this.data = data;
    }
}
