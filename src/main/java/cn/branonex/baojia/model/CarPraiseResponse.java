/*
 * switchStatue is text, not a boolean, so callers compare strings.
 */
package cn.branonex.baojia.model;

/**
 * 口碑入口开关：switchStatue 由主 app 决定是否显示口碑图标。
 */
public class CarPraiseResponse extends BaseResponse {
    public PraiseSwitch data;

    public static class PraiseSwitch {
        public String switchStatue;
    }
}
