package cn.branonex.drivingtest.model.dratetia;

/**
 * ExpGoldUpInfo under the name the topic answers use for their "ex_info" part.
 */
public class ExtraInfo extends ExpGoldUpInfo {
}
