/*
 * Response wrapper whose data is an ApplyIndex, beside the BaseResponse fields.
 */
package cn.branonex.supercoach.jsonbean;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import java.io.Serializable;

public class SuperJsonCoachList extends BaseResponse implements Serializable {



    public ApplyIndex data;
}
