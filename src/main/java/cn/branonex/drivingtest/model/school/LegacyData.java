package cn.branonex.drivingtest.model.school;

/**
 * An entry of the older school-list answer format (only carried through by the answers).
 */
public class LegacyData {
}
