/*
 * Empty model class in the appointment package, with no fields or methods.
 */
package cn.branonex.drivingtest.model.appointment;

public class AppointmentModel {
}
