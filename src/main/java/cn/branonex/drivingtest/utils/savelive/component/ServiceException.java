/*
 * Checked exception that carries a message and, optionally, the exception that caused it.
 */
package cn.branonex.drivingtest.utils.savelive.component;

public class ServiceException extends Exception {
	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Exception e) {
		super(message, e);
	}
}
