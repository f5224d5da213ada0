/*
 * Eight String constants used as ad slot identifiers, grouped in _1/_2 pairs. They are
 * compile-time constants, so their values are inlined into callers, and changing one means
 * recompiling every user.
 */
package cn.branonex.drivingtest.model;

public class AdSlotIds {

    public static final String AD_KJK_KYQ_1 = "1270";
    public static final String AD_KJK_KYQ_2 = "1271";
    public static final String AD_KJK_JXHT_1 = "1286";
    public static final String AD_KJK_JXHT_2 = "1287";
    public static final String AD_KJK_CYS_1 = "1294";
    public static final String AD_KJK_CYS_2 = "1295";
    public static final String AD_KJK_SPQW_1 = "1290";
    public static final String AD_KJK_SPQW_2 = "1291";

}
