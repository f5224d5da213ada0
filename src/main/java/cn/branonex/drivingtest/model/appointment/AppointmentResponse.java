/*
 * Fixes DataResponse2<DataResponse3<ValuePackage>> as a concrete type, so its type arguments stay
 * readable at runtime.
 */
package cn.branonex.drivingtest.model.appointment;

import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.response.DataResponse3;

public class AppointmentResponse extends DataResponse2<DataResponse3<ValuePackage>> {
}
