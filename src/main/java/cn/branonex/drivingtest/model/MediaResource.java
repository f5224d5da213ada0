/*
 * Bundles media references: car models, rank texts, video paths and long video paths as lists,
 * plus a single voice path. The setters keep the very list passed in without copying, so later
 * changes by the caller show through the getters, and each field stays null until set.
 */
package cn.branonex.drivingtest.model;

import cn.branonex.wzsearch.model.forum.ForumCarModel;

import java.util.List;

public class MediaResource {
    private List<ForumCarModel> carModels;
    private List<String> rankTexts;
    private List<String> videoPath;
    /**
     * The only single-valued path; the video fields hold lists.
     */
    private String voicePath;
    private List<String> longVideoPath;

    public List<ForumCarModel> getCarModels() {
        return carModels;
    }

    public void setCarModels(List<ForumCarModel> carModels) {
        this.carModels = carModels;
    }

    public List<String> getRankTexts() {
        return rankTexts;
    }

    public void setRankTexts(List<String> rankTexts) {
        this.rankTexts = rankTexts;
    }

    public List<String> getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(List<String> videoPath) {
        this.videoPath = videoPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public List<String> getLongVideoPath() {
        return longVideoPath;
    }

    public void setLongVideoPath(List<String> longVideoPath) {
        this.longVideoPath = longVideoPath;
    }
}
