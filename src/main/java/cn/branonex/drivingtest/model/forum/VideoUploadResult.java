package cn.branonex.drivingtest.model.forum;

/**
 * FileUploadResponse under the name the video upload request uses.
 */
public class VideoUploadResult extends FileUploadResponse {
}
