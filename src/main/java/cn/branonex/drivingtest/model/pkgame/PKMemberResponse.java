/*
 * PKResponse variant whose "data" field holds one MemberItemVO.
 */
package cn.branonex.drivingtest.model.pkgame;

public class PKMemberResponse extends PKResponse {
    public MemberItemVO data;
}
