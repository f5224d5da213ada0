/*
 * Integer connection states, plus nested holders for close codes and reason strings; 1000 and 1001
 * are the WebSocket standard normal and going-away codes.
 */
package cn.branonex.drivingtest.pksocket;

public class SocketStatus {
    public static final int STATUS_INIT = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_ERROR = -1;

    class CloseCode {
        public static final int CODE_NORMAL = 1000;
        public static final int CODE_GOING_AWAY = 1001;
    }

    class CloseReason {
        public static final String NORMAL_CLOSE_MSG = "normal close";
        public static final String ABNORMAL_CLOSE_MSG = "abnormal close";
    }
}
