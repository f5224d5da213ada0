/*
 * Wraps a single ForumTopicModel, stored by the constructor in a public field.
 */
package cn.branonex.wzsearch.ui.tab_forum.event;

import cn.branonex.drivingtest.model.forum.ForumTopicModel;

/**
 * EventBus 事件：发帖结束后带上新帖子（可为 null）
 */
public class QuestionEvent {

    public ForumTopicModel model;

    public QuestionEvent(ForumTopicModel model) {
        this.model = model;
    }
}
