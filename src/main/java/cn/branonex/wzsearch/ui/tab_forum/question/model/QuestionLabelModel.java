/*
 * Response body for question tags, where data is itself the list. Each ListBean is one section
 * name with its tags, and each TagsBean carries an id, a display name and a badge string.
 */
package cn.branonex.wzsearch.ui.tab_forum.question.model;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import java.util.List;

/**
 * 问答标签：按分区（section）分组的标签列表
 */
public class QuestionLabelModel extends BaseResponse {

    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public static class ListBean {
        private String section;
        private List<TagsBean> tags;

        public String getSection() {
            return section;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public static class TagsBean {
            /**
             * All three tag fields are strings with getters only; nothing in this class sets them.
             */
            private String id;
            private String name;
            private String badge;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBadge() {
                return badge;
            }
        }
    }
}
