/*
 * Builds JSON command messages for the PK game socket and sends them through BusManager. Each
 * static method puts an integer "cmd" code plus its arguments into a HashMap, serializes the map
 * with the shared Gson instance, and passes the string to BusManager.send. Some calls pass a
 * CommitCallback and some do not. The int constants group the codes: client requests in the 10000
 * range, server broadcasts in the 20000 range, robot commands in the 30000 range, -1 for the
 * heartbeat, and negative -6000x codes for socket events. The class holds no state, so calls can
 * be made in any order as far as this code is concerned.
 */
package cn.branonex.drivingtest.model.pkgame;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.pksocket.PkSocketClient.CommitCallback;

import com.android.volley.extend.GsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * PK指令制作
 */

public class PKGameRequests {
    /**
     * JSON key names for the outgoing maps. Several methods write the literals "cmd", "time",
     * "course" and "cert_type" instead of these constants, with identical text, so renaming a
     * constant alone does not change those messages.
     */
    public static final String CERT_TYPE = "cert_type";
    public static final String TIME = "time";
    public static final String COURSE = "course";
    public static final String CMD = "cmd";
    public static final String KEY = "key";
    public static final String SCORE = "score";
    /**
     * Sent with SCORE by commitAnswer, so each submitted score carries its position.
     */
    public static final String SCORE_INDEX = "score_index";

    /**
     * Keys used only by commitAllAnswer (RIGHT) and submitRobotGame (all six).
     */
    public static final String RIGHT = "right";
    public static final String TOTAL = "total";
    public static final String USETIME = "used_time";
    public static final String ISWINNER = "is_winner";
    public static final String ROBOT_NAME = "robot_name";
    public static final String ROBOT_AVATAR = "robot_avatar";
    /**
     * -1 用于长连接心跳
     */
    public static final int CMD_HEARTBEAT = -1;
    public static final int CMD_CONNECTED = 10000;
    /**
     * 创建房间 请求
     */
    public static final int CMD_NEW_ROOM = 10001;

    /**
     * Sends cmd 10001 with time, course and cert_type, and hands the callback to BusManager.send.
     * For example, createRoom(60, 1, 2, cb) serializes to an object holding cmd 10001, time 60,
     * course 1 and cert_type 2. HashMap gives no fixed key order in the JSON text.
     */
    public static void createRoom(int time, int course, int certType, CommitCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_NEW_ROOM);
        map.put("time", time);
        map.put("course", course);
        map.put(CERT_TYPE, certType);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result, callback);
    }

    /**
     * 销毁房间 请求
     */
    public static final int CMD_CLOSE_ROOM = 10002;

    /**
     * Sends only cmd 10002, using the one-argument send, so no callback is attached.
     */
    public static void deleteRoom() {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_CLOSE_ROOM);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result);
    }

    /**
     * 进入房间 请求
     */
    public static final int CMD_JOIN_ROOM = 10003;

    /**
     * Sends cmd 10003 with the given key under "key". The key string is passed through unchanged,
     * and null is put into the map as is.
     */
    public static void enterRoom(String key, CommitCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_JOIN_ROOM);
        map.put(KEY, key);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result, callback);
    }

    /**
     * 离开房间 请求
     */
    public static final int CMD_LEFT_ROOM = 10004;

    /**
     * Sends only cmd 10004, with no callback.
     */
    public static void exitRoom() {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_LEFT_ROOM);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result);
    }

    /**
     * 获取当前房间状况 请求
     */
    public static final int CMD_ROOM_STATUS = 10011;

    /**
     * 开始 请求
     */
    public static final int CMD_START_GAME = 10005;
    /**
     * Request code that runRoom sends. It is kept separate from CMD_START_GAME (10005), which
     * startGame sends.
     */
    public static final int CMD_GAME_RUN = 10009;

    /**
     * Sends only cmd 10009, with no callback.
     */
    public static void runRoom() {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_GAME_RUN);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result);
    }

    /**
     * 查看历史记录 请求
     */
    public static final int CMD_GAME_HISTORY = 10008;

    /**
     * Sends only cmd 10008, with no callback.
     */
    public static void getHistoryRecord() {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_GAME_HISTORY);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result);
    }

    /**
     * Unlike the other no-argument senders, this one calls the two-argument send and passes an
     * explicit null callback.
     */
    public static void getRoomStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_ROOM_STATUS);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result, null);
    }

    /**
     * Sends cmd 10005 and passes the caller's callback to send.
     */
    public static void startGame(CommitCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_START_GAME);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result, callback);
    }

    /*---------------------------------------------------------游戏规则-------------------------------------------------------------*/

    /**
     * 提交答案 请求
     */
    public static final int CMD_SUBMIT_GAME = 10006;

    /**
     * Submits one answer as cmd 10006 with score and score_index, with no callback.
     * commitAllAnswer sends the overall right count.
     */
    public static void commitAnswer(int score, int scoreIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_SUBMIT_GAME);
        map.put(SCORE, score);
        map.put(SCORE_INDEX, scoreIndex);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result);
    }

    /**
     * 提交总答案
     */
    public static final int CMD_PUT_ALL = 10010;

    /**
     * Sends cmd 10010 with only the right count under "right", plus the callback. No total or time
     * is included, unlike submitRobotGame.
     */
    public static void commitAllAnswer(int right, CommitCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_PUT_ALL);
        map.put(RIGHT, right);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result, callback);
    }

    /**
     * 游戏结算 请求
     */
    public static final int CMD_GAME_RESULT = 10007;

    /**
     * Sends only cmd 10007, with no callback.
     */
    public static void gameIsOver() {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", CMD_GAME_RESULT);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result);
    }

    /*---------------------------------------------------------broadcast 回复-------------------------------------------------------------*/

    /**
     * 有玩家加入 回复
     */
    public static final int CMD_BROADCAST_JOIN_ROOM = 20001;

    /**
     * 有玩家离开 回复
     */
    public static final int CMD_BROADCAST_LEFT_ROOM = 20002;

    /**
     * 房间被销毁，通知所有用户关闭房间
     */
    public static final int CMD_BROADCAST_CLOASE_ROOM = 20003;

    /**
     * 开始游戏 回复
     */
    public static final int CMD_BROADCAST_BEGIN_GAME = 20004;

    /**
     * 提交答案 广播
     */
    public static final int CMD_BROADCAST_SUBMIT_GAME = 20005;

    /**
     * 结算 广播
     */
    public static final int CMD_BROADCAST_END_GAME = 20006;

    /**
     * 超时 广播
     */
    public static final int CMD_BROADCAST_END_GAME_CHAOSHI = 20007;

    /*---------------------------------------------------------robot操作-------------------------------------------------------------*/
    /**
     * 请求机器人接入
     */
    public static final int CMD_ROBOT_COME = 30001;

    /**
     * Sends cmd 30001 with the given course. cert_type is not a parameter: it is read from
     * PrefsProvider.getB2().getCertType() at call time, so the stored preference decides the
     * value.
     */
    public static void getRobot(int course){
        Map<String,Object> map = new HashMap<>();
        map.put("course",course);
        map.put("cert_type", PrefsProvider.getB2().getCertType());
        map.put("cmd",CMD_ROBOT_COME);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result);
    }

    /**
     * 机器人对战结果 上传
     */
    public static final int CMD_ROBOT_SUBMIT_GAME = 30002;
    /**
     * 机器人对战结果 服务器返回消息
     */
    public static final int CMD_ROBOT_SUBMIT_LOACAL = 30003;

    /**
     * Sends cmd 30002 with seven fields. isWinner is sent as an int, not a boolean, and usedTime
     * goes under the key "used_time". With no callback, the only reply path is whatever BusManager
     * delivers, such as a message carrying CMD_ROBOT_SUBMIT_LOACAL.
     */
    public static void submitRobotGame(int isWinner,String robotName,String robotAvatar,int course,int usedTime,int right,int total){
        Map<String,Object> map = new HashMap<>();
        map.put("cmd",CMD_ROBOT_SUBMIT_GAME);
        map.put(ISWINNER,isWinner);
        map.put(ROBOT_NAME,robotName);
        map.put(ROBOT_AVATAR,robotAvatar);
        map.put(COURSE,course);
        map.put(USETIME,usedTime);
        map.put(RIGHT,right);
        map.put(TOTAL,total);
        String result = GsonHelper.getGsonInstance().toJson(map);
        BusManager.getInstance().send(result);
    }
    /*---------------------------------------------------------socket 操作-------------------------------------------------------------*/
    /**
     * socket 连接上了
     */
    public static final int CMD_SOCKET_OPEN = -60001;

    /**
     * socket 重连
     */
    public static final int CMD_SOCKET_RECONNECT = -60002;
    /**
     * socket 错误
     */
    public static final int CMD_SOCKET_ERROR = -60003;

    /**
     * These two codes, with 282 and 284, continue the negative -6000x series after open, reconnect
     * and error. Because they are negative and below -1, none of them can equal a positive
     * request, broadcast or robot code, or the heartbeat.
     */
    public static final int CMD_SOCKET_ANOTHER_DEVICE_LANDED = -60004;

    public static final int CMD_SOCKET_LAST_COMMIT_ANWSER_ERROR = -60005;

    public static final int CMD_SOCKET_NO_USER_ERROR = -60006;
}
