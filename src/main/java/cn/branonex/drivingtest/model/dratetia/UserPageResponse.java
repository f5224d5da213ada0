/*
 * Gson-mapped page of users whose data holds a UserInfo list and a pos string. It extends
 * BaseListResponse and exposes that list through getListData.
 */
package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPageResponse extends BaseListResponse {
    @Expose
    @SerializedName("data")
    private UserPageData data;

    public UserPageData getData() {
        return data;
    }

    public void setData(UserPageData data) {
        this.data = data;
    }

    /**
     * Returns null, not an empty list, when data is missing, and passes a null users list through
     * unchanged, so callers of getListData must check for null.
     */
    @Override
    public List<?> getListData() {
        return data == null ? null : data.getUsers();
    }

    public static class UserPageData {
        @Expose
        @SerializedName("users")
        private List<UserInfo> users;

        @Expose
        @SerializedName("pos")
        private String pos;

        public List<UserInfo> getUsers() {
            return users;
        }

        public void setUsers(List<UserInfo> users) {
            this.users = users;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }
}
