/*
 * Gson model for routes grouped by type: "data" is an array of group objects, each read into the
 * inner PathGroup with a numeric path_type, a type_name label and a path_list array of
 * AppointmentPath.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.AppointmentPath;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PathListResponse extends BaseResponse {

    @SerializedName("data")
    ArrayList<PathGroup> data;

    public ArrayList<PathGroup> getData() {
        return data;
    }

    public void setData(ArrayList<PathGroup> data) {
        this.data = data;
    }

    public class PathGroup {

        /**
         * path_type is a plain int, so a group whose JSON omits it reads as type 0.
         */
        @SerializedName("path_type")
        private int pathType;

        @SerializedName("type_name")
        private String typeName;

        /**
         * A group without path_list leaves this null, not empty, so callers iterating it must
         * check first.
         */
        @SerializedName("path_list")
        private ArrayList<AppointmentPath> pathList;

        public int getPathType() {
            return pathType;
        }

        public void setPathType(int pathType) {
            this.pathType = pathType;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public ArrayList<AppointmentPath> getPathList() {
            return pathList;
        }

        public void setPathList(ArrayList<AppointmentPath> pathList) {
            this.pathList = pathList;
        }
    }
}
