package cn.branonex.drivingtest.model.dratetia;

import cn.branonex.drivingtest.model.forum.ForumTopicModel;

import java.util.HashMap;
import java.util.List;

public class AdmireListResponse extends BaseResponse {

    private AdmireListData data;

    public AdmireListData getData() {
        return data;
    }

    public void setData(AdmireListData data) {
        this.data = data;
    }

    /**
     * admire_list items point at entries in the users and topics maps, which are keyed by string
     * ids. pos is the paging cursor.
     */
    public static class AdmireListData {
        private List<AdmireMeModel> admire_list;

        public List<AdmireMeModel> getAdmire_list() {
            return admire_list;
        }

        public void setAdmire_list(List<AdmireMeModel> admire_list) {
            this.admire_list = admire_list;
        }

        private HashMap<String, UserInfo> users;

        public HashMap<String, UserInfo> getUsers() {
            return users;
        }

        public void setUsers(HashMap<String, UserInfo> users) {
            this.users = users;
        }

        private HashMap<String, ForumTopicModel> topics;

        public HashMap<String, ForumTopicModel> getTopics() {
            return topics;
        }

        public void setTopics(HashMap<String, ForumTopicModel> topics) {
            this.topics = topics;
        }

        private String pos;

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }
}
