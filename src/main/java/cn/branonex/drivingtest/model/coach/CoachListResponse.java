/*
 * Response wrapper that adds a list of coach records to BaseResponse. The public field can be read
 * directly or through the getter.
 */
package cn.branonex.drivingtest.model.coach;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.school.CsCoach;

import java.util.List;

public class CoachListResponse extends BaseResponse{
    public List<CsCoach> data;

    public List<CsCoach> getData() {
        return data;
    }

    public void setData(List<CsCoach> data) {
        this.data = data;
    }
}
