/*
 * Response wrapper that adds a list of coach detail records to the fields inherited from
 * BaseResponse. The list can be read through the public field or the getter.
 */
package cn.branonex.drivingtest.model.coach;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.school.CsCoachDetail;

import java.util.List;

public class CoachDetailListResponse extends BaseResponse {
    public List<CsCoachDetail> data;

    public List<CsCoachDetail> getData() {
        return data;
    }

    public void setData(List<CsCoachDetail> data) {
        this.data = data;
    }
}
