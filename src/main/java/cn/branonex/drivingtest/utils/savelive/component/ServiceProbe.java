/*
 * Contract for setting an app component's enabled state by an integer flag, which may fail with
 * ServiceException, and for listing service names.
 */
package cn.branonex.drivingtest.utils.savelive.component;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface ServiceProbe {


	void setComponentEnabled(
			Context context,
			ComponentName cn,
			int flag) throws ServiceException;


	List<String> listServiceNames();


}
