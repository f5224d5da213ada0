/*
 * Mutable holder for one video file path, set and read through its getter and setter.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget.model;

/**
 * 录制或挑选的视频文件，fileName 为完整路径
 */
public class RecordFile {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
