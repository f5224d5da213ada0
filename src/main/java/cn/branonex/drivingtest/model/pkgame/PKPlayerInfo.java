/*
 * Player id, name, avatar and time. toPKUser copies only the first three into a new PKData.PKUser
 * and drops time.
 */
package cn.branonex.drivingtest.model.pkgame;

/**
 * 玩家信息
 */

public class PKPlayerInfo {
    public String id;
    public String name;
    public String avatar;
    public String time;

    public PKData.PKUser toPKUser() {
        PKData.PKUser user = new PKData.PKUser();
        user.id = id;
        user.name = name;
        user.avatar = avatar;
        return user;
    }
}
