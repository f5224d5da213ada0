/*
 * Read-only pair of a topic list and a uid-to-UserInfo map; with getters only, either can be null,
 * and QuestionActivity null-checks both.
 */
package cn.branonex.wzsearch.model.dratetia;

import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;

import java.util.List;
import java.util.Map;

/**
 * 帖子列表：话题与其作者（按 uid）
 */
public class TieZiListModel {

    private List<ForumTopicModel> topic;
    private Map<String, UserInfo> user;

    public List<ForumTopicModel> getTopic() {
        return topic;
    }

    public Map<String, UserInfo> getUser() {
        return user;
    }
}
