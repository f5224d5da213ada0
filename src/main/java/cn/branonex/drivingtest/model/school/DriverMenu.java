package cn.branonex.drivingtest.model.school;

/**
 * An entry of the driver menu answer (only carried through by it).
 */
public class DriverMenu {
}
