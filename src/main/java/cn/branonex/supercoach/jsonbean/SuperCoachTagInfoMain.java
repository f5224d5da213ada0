/*
 * Response wrapper that carries a SuperCoachTagInfo as data beside the BaseResponse fields.
 */
package cn.branonex.supercoach.jsonbean;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import java.io.Serializable;

public class SuperCoachTagInfoMain extends BaseResponse implements Serializable{

    public SuperCoachTagInfo data;

}
