/*
 * Mutable EventBus payload with a public int type and a Bundle; both setters return this, so an
 * event can be built and posted in one chained expression.
 */
package cn.branonex.wzsearch.ui.tab_forum.event;

import android.os.Bundle;

/**
 * EventBus 事件：type 为事件编号（3007 为投票结果），obj 为附带的数据
 */
public class ForumEvent {

    public int type;
    public Bundle obj;

    /**
     * Returns this for chaining; any previous type is overwritten.
     */
    public ForumEvent setType(int type) {
        this.type = type;
        return this;
    }

    public ForumEvent setObj(Bundle obj) {
        this.obj = obj;
        return this;
    }
}
