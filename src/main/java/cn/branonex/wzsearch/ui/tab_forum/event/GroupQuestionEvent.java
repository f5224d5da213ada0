/*
 * Carries one ForumTopicModel in a public field, assigned once by the constructor.
 */
package cn.branonex.wzsearch.ui.tab_forum.event;

import cn.branonex.drivingtest.model.forum.ForumTopicModel;

/**
 * EventBus 事件：发帖结束后带上新帖子（可为 null）
 */
public class GroupQuestionEvent {

    public ForumTopicModel model;

    public GroupQuestionEvent(ForumTopicModel model) {
        this.model = model;
    }
}
