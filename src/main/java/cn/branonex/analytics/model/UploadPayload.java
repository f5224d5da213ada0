/*
 * Upload body that holds a map of extra values under JSON key "c" and a list of LogRecord entries
 * under "d".
 */
package cn.branonex.analytics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class UploadPayload {
    @SerializedName("c")
    @Expose
    public Map<String, Object> extras;
    @SerializedName("d")
    @Expose
    public List<LogRecord> requests;
}
