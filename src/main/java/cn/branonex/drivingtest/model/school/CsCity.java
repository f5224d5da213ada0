package cn.branonex.drivingtest.model.school;

/**
 * A city where the quote service is open or opening (only carried through by the answer).
 */
public class CsCity {
}
