/*
 * Holds a TagModel list in field data; having no Gson annotations, it is bound by the field name.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import java.util.List;

public class TagListResponse extends BaseResponse {
    private List<TagModel> data;

    public List<TagModel> getData() {
        return data;
    }

    public void setData(List<TagModel> data) {
        this.data = data;
    }
}
