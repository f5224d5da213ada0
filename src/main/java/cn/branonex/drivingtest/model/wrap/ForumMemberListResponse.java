/*
 * Holds DiscoveryMenu entries; lacking annotations, Gson binds them to the JSON key named like the
 * field, data, so a rename breaks parsing.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.forum.DiscoveryMenu;

import java.util.List;

public class ForumMemberListResponse extends BaseResponse{
    private List<DiscoveryMenu> data;

    public List<DiscoveryMenu> getData() {
        return data;
    }

    public void setData(List<DiscoveryMenu> data) {
        this.data = data;
    }
}
