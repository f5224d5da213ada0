package cn.branonex.drivingtest.model.wrap;

/**
 * TeachPlanTipResponse under the name the VIP appointment screen uses.
 */
public class VipTeachPlanResponse extends TeachPlanTipResponse {
}
