package cn.branonex.drivingtest.model.school;

/**
 * The learner's quote order (only carried through by the answers).
 */
public class MyOrder {
}
