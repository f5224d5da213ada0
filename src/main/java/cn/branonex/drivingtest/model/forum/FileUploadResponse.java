package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a voice or video upload: the address of the stored file.
 */
public class FileUploadResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private FileData data;

    public FileData getData() {
        return data;
    }

    public static class FileData {
        @Expose
        @SerializedName("file")
        private String file;

        public String getFile() {
            return file;
        }
    }
}
