package cn.branonex.drivingtest.utils;

/**
 * Prepares a PK game command for the socket. Commands travel as their JSON text.
 */
public class MessageEncoder {

    public static String encode(String message) {
        return message;
    }
}
