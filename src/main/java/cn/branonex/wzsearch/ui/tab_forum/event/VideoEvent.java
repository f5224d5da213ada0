/*
 * Like ForumEvent, but obj is any Object, e.g. the Video posted by LocalVideoActivity; both
 * setters return this for chaining.
 */
package cn.branonex.wzsearch.ui.tab_forum.event;

/**
 * EventBus 事件：type 为事件编号，obj 为附带的数据
 */
public class VideoEvent {

    public int type;
    public Object obj;

    public VideoEvent setType(int type) {
        this.type = type;
        return this;
    }

    public VideoEvent setObj(Object obj) {
        this.obj = obj;
        return this;
    }
}
