/*
 * Response wrapper whose data is one coach card, held as a CoachCardInfo.
 */
package cn.branonex.supercoach.jsonbean;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import java.io.Serializable;

public class SuperJsonCoachInfoMain extends BaseResponse implements Serializable {


	public CoachCardInfo data;

}
