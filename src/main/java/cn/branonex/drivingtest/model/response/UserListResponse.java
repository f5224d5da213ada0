/*
 * Same shape as UserPageResponse, a users list plus pos under data, but no field carries Expose or
 * SerializedName. Binding therefore depends on the field names matching the JSON keys and on how
 * the parser is configured.
 */
package cn.branonex.drivingtest.model.response;

import cn.branonex.drivingtest.model.dratetia.BaseListResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;

import java.util.List;

public class UserListResponse extends BaseListResponse{
    private UserListData data;


    /**
     * A missing data object gives null rather than throwing.
     */
    @Override
    public List<?> getListData() {
        return data == null?null:data.getUsers();
    }

    public UserListData getData() {
        return data;
    }

    public void setData(UserListData data) {
        this.data = data;
    }


    public static class UserListData{
        private String pos;

        private List<UserInfo> users;

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public List<UserInfo> getUsers() {
            return users;
        }

        public void setUsers(List<UserInfo> users) {
            this.users = users;
        }
    }
}
