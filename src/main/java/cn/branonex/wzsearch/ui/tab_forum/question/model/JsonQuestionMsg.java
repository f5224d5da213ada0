/*
 * Response body for the answered-questions list: data holds the message entries and a map from uid
 * to UserInfo, so a question's author is found by looking up an entry's topic_uid in that map.
 */
package cn.branonex.wzsearch.ui.tab_forum.question.model;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * 我的回答：回答过的问题（QuestionMessageModel）与问题作者（按 uid）
 */
public class JsonQuestionMsg extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<QuestionMessageModel> list;
        private Map<String, UserInfo> user;

        public List<QuestionMessageModel> getList() {
            return list;
        }

        public Map<String, UserInfo> getUser() {
            return user;
        }
    }
}
