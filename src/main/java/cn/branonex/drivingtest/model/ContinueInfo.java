/*
 * Holds one int flag behind a getter and setter; the setter accepts any int, not just 1 or 0.
 */
package cn.branonex.drivingtest.model;

public class ContinueInfo {

    private int if_continue;// 1 继续 0 退出

    public int getIf_continue() {
        return if_continue;
    }

    public void setIf_continue(int if_continue) {
        this.if_continue = if_continue;
    }
}
